/*
 * Declares the live-stream Retrofit endpoints, which ApiFactory builds from CONFIG. The two reads
 * are GETs with query parameters. The streamer's channel and stream calls are POSTs with JSON
 * bodies, using EmptyRequest where no fields are sent. No call takes a token header, unlike the
 * forum API.
 */
package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelInfoUpdateRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelRegisterRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamInitRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamStopRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamVerifyRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.EmptyRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelInfoGetResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelInfoUpdateResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelRegisterResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelStreamInitResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelStreamVerifyResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.HeartbeatResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.Response;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelGamesByRegionResponse;
import com.ixtefen.gxx.protocol.gson.glive.view.response.ChannelDetailGetResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The live-stream HTTP API: the streamer's channel and its stream; a channel as its viewers see it.
 */
public interface GLiveStreamService {
    /** The API's base URL; the ApiFactory host setting can point it elsewhere. */
    KeyTypeHolder<GLiveStreamService> CONFIG = new KeyTypeHolder<GLiveStreamService>() {
        @Override
        public String getKey() {
            return "https://glive.gaslite.app/";
        }

        @Override
        public Class<GLiveStreamService> getType() {
            return GLiveStreamService.class;
        }
    };

    /**
     * The region goes as a plain query string, and the games come back grouped under
     * ChannelGamesByRegionResponse.
     */
    @GET("glive/channel/games")
    Observable<ChannelGamesByRegionResponse> getChannelGamesByRegion(@Query("region") String region);

    /**
     * channelId is a String here, sent as a query parameter.
     */
    @GET("glive/channel/detail")
    Observable<ChannelDetailGetResponse> getChannelDetail(@Query("channelId") String channelId);

    /**
     * This takes no id, and its body is an EmptyRequest.
     */
    @POST("glive/channel/info/get")
    Observable<ChannelInfoGetResponse> getChannelInfo(@Body EmptyRequest request);

    /**
     * Registers the streamer's channel from the fields of ChannelRegisterRequest.
     */
    @POST("glive/channel/register")
    Observable<ChannelRegisterResponse> registerChannel(@Body ChannelRegisterRequest request);

    @POST("glive/channel/info/update")
    Observable<ChannelInfoUpdateResponse> updateChannelInfo(@Body ChannelInfoUpdateRequest request);

    /**
     * Starts a stream; stopStream ends it and is answered only with the base Response type.
     */
    @POST("glive/stream/init")
    Observable<ChannelStreamInitResponse> initStream(@Body ChannelStreamInitRequest request);

    @POST("glive/stream/stop")
    Observable<Response> stopStream(@Body ChannelStreamStopRequest request);

    /**
     * The check is sent as a ChannelStreamVerifyRequest body and answered with
     * ChannelStreamVerifyResponse.
     */
    @POST("glive/stream/verify")
    Observable<ChannelStreamVerifyResponse> verifyStream(@Body ChannelStreamVerifyRequest request);

    /**
     * Like getChannelInfo, this posts an EmptyRequest, and each call is answered with a
     * HeartbeatResponse.
     */
    @POST("glive/stream/heartbeat")
    Observable<HeartbeatResponse> heartbeat(@Body EmptyRequest request);
}
