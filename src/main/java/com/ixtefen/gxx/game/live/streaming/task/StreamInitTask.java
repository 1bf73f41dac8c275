/*
 * Prepares a new live stream and emits the StreamStarterKit holding the session key, channel id,
 * stream URL and key, avatar and device id. With channel id 0 it first registers a channel under
 * the given name and uses the id the server returns; otherwise it uses the stored id. createStream
 * then runs the stream-init request and the user's avatar lookup together and combines their
 * results. When the server reports a stream already running and replaceExisting is set, the old
 * stream is stopped and init is retried once.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.user.UserRecordTask;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.commons.BuildFlags;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.DeviceUtil;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.game.live.streaming.StreamStarterKit;
import com.ixtefen.gxx.game.live.streaming.exception.StreamException;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelRegisterRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamInitRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamStopRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelRegisterResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelStreamInitResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.Response;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class StreamInitTask extends SessionBoundTask<StreamStarterKit> {

    /**
     * 0 means a channel must be registered first.
     */
    private final long channelId;
    private final String channelName;
    private final int categoryId;
    /**
     * When true, an init that fails with "error_streaming" stops the running stream and tries
     * again.
     */
    private final boolean replaceExisting;

    public StreamInitTask(long channelId, String channelName, int categoryId, boolean replaceExisting) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.categoryId = categoryId;
        this.replaceExisting = replaceExisting;
    }

    @Override
    protected Observable<StreamStarterKit> runWithSession(final AppComponent component, final String sessionKey) {
        if (channelId == 0) {
            ChannelRegisterRequest request = new ChannelRegisterRequest.Builder()
                    .sessionKey(sessionKey)
                    .name(channelName)
                    .build();

            return component.apiFactory.create(GLiveStreamService.CONFIG).registerChannel(request)
                    .flatMap(new Func1<ChannelRegisterResponse, Observable<StreamStarterKit>>() {
                        @Override
                        public Observable<StreamStarterKit> call(ChannelRegisterResponse channelRegisterResponse) {
                            // A successful reply whose channel id is 0 or below also fails here,
                            // under the "register channel" stage.
                            if (channelRegisterResponse == null || !channelRegisterResponse.isSuccess() || channelRegisterResponse.reply.channelId <= 0) {
                                throw new StreamException("register channel", (channelRegisterResponse == null) ? "error_unknow" : channelRegisterResponse.result);
                            } else {
                                return createStream(component, sessionKey, channelRegisterResponse.reply.channelId);
                            }
                        }
                    });
        } else {
            // startup stream
            return createStream(component, sessionKey, this.channelId);
        }
    }

    private Observable<StreamStarterKit> createStream(final AppComponent component, final String sessionKey, final long channelId) {
        // The avatar comes from the first user record for the current user; any error, including a
        // record stream that ends empty, becomes a null avatar, so a failed lookup does not fail
        // the stream start.
        Observable<AvatarInfo> avatar = new UserRecordTask(GuideFlags.getUserId()).execute(component).first().map(new Func1<UserRecord, AvatarInfo>() {
            @Override
            public AvatarInfo call(UserRecord userRecord) {
                return AvatarInfo.fromUser(userRecord);
            }
        }).onErrorReturn(new Func1<Throwable, AvatarInfo>() {
            @Override
            public AvatarInfo call(Throwable throwable) {
                return null;
            }
        });
        // zip waits for one item from each source; because the avatar side turns its errors into
        // null, the init response alone decides whether the task succeeds.
        return Observable.zip(initStream(component, sessionKey, channelId), avatar,
                new Func2<ChannelStreamInitResponse, AvatarInfo, StreamStarterKit>() {
                    @Override
                    public StreamStarterKit call(ChannelStreamInitResponse channelStreamInitResponse, AvatarInfo avatarInfo) {
                        // A null init response gets here because initStream passes nulls through,
                        // and it fails as "init" with "error_unknow". A failed retried init is
                        // also reported here, since initStream returns the retry's response
                        // without checking it.
                        if (channelStreamInitResponse == null || !channelStreamInitResponse.isSuccess()) {
                            String errorCode = (channelStreamInitResponse == null) ? "error_unknow" : channelStreamInitResponse.result;
                            throw new StreamException("init", errorCode);
                        } else {
                            // Example: server address "srv" and stream key "k1" give the URL
                            // "srv/k1"; the key is also stored on its own.
                            String streamUrl = channelStreamInitResponse.reply.streamServerAddress + "/" + channelStreamInitResponse.reply.streamKey;
                            return new StreamStarterKit.Builder()
                                    .sessionKey(sessionKey)
                                    .channelId(channelId)
                                    .streamUrl(streamUrl)
                                    .streamKey(channelStreamInitResponse.reply.streamKey)
                                    .avatarInfo(avatarInfo)
                                    .deviceId(DeviceUtil.getDeviceId())
                                    .build();
                        }
                    }
                }
        );
    }

    private Observable<ChannelStreamInitResponse> initStream(final AppComponent component, final String sessionKey, final long channelId) {
        // The build flag decides which client type is sent to the server.
        final int clientType = BuildFlags.isGooglePlay ? Constant.ClientType.CLIENT_ANDROID_GOOGLE_PLAY.getValue() : Constant.ClientType.CLIENT_ANDROID_GARENA.getValue();

        // Resolution 480 and bitrate 1500 are the same in every request; categoryId is the value
        // passed to the constructor.
        ChannelStreamInitRequest request = new ChannelStreamInitRequest.Builder()
                .sessionKey(sessionKey)
                .region(GuideFlags.getRegion())
                .categoryId(categoryId)
                .resolution(480)
                .bitrate(1500)
                .deviceId(DeviceUtil.getDeviceId())
                .clientType(clientType)
                .build();

        return component.apiFactory.create(GLiveStreamService.CONFIG).initStream(request)
                .flatMap(new Func1<ChannelStreamInitResponse, Observable<ChannelStreamInitResponse>>() {
                    @Override
                    public Observable<ChannelStreamInitResponse> call(ChannelStreamInitResponse initResponse) {
                        // Null and successful responses go on unchanged for createStream to check.
                        if (initResponse == null || initResponse.isSuccess()) {
                            return Observable.just(initResponse);
                        }

                        // Only "error_streaming" with replaceExisting set takes the stop-and-retry
                        // path, and its stop request carries no device id; any other failure fails
                        // as "init" with the server's code.
                        if (replaceExisting && "error_streaming".equals(initResponse.result)) {
                            // stop the prev stream and re-do
                            ChannelStreamStopRequest stopRequest = new ChannelStreamStopRequest.Builder()
                                    .sessionKey(sessionKey)
                                    .reason("stopped_by_user")
                                    .build();

                            // The old stream is stopped first, then init is retried once with the
                            // same request. A retry that again gets "error_streaming" fails as
                            // "init" with that code.
                            return component.apiFactory.create(GLiveStreamService.CONFIG).stopStream(stopRequest)
                                    .flatMap(new Func1<Response, Observable<ChannelStreamInitResponse>>() {
                                        @Override
                                        public Observable<ChannelStreamInitResponse> call(Response response) {
                                            String errorCode;
                                            // A successful stop and the "error_not_streaming" code
                                            // both lead to one more init with the same request,
                                            // whose result goes straight to createStream.
                                            if (response != null)
                                                if (response.isSuccess())
                                                    return component.apiFactory.create(GLiveStreamService.CONFIG).initStream(request);
                                                else if ("error_not_streaming".equals(response.result))
                                                    return component.apiFactory.create(GLiveStreamService.CONFIG).initStream(request);
                                                else
                                                    errorCode = response.result;
                                            else
                                                errorCode = "error_unknow";
                                            // Any other stop result, or "error_unknow" for a null
                                            // stop response, fails the task under the "stop" stage
                                            // without retrying init.
                                            throw new StreamException("stop", errorCode);
                                        }
                                    });
                        } else {
                            throw new StreamException("init", initResponse.result);
                        }
                    }
                });
    }
}
