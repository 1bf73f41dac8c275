/*
 * Saves a channel name, creating the channel when none exists yet and renaming it otherwise, and
 * emits the id of the saved channel. The session key comes from the base task, and runWithSession
 * then picks the register or update request from the stored channel id. Server failures become
 * StreamException errors tagged with the stage and carrying the server's result code, or
 * "error_unknow" for a null response.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.live.streaming.exception.StreamException;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelInfoUpdateRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelRegisterRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelInfoUpdateResponse;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelRegisterResponse;

import rx.Observable;
import rx.functions.Func1;

public class ChannelSaveTask extends SessionBoundTask<Long> {
    /**
     * Zero means no channel exists yet and selects registration.
     */
    private final long channelId;
    private final String channelName;
    public ChannelSaveTask(long channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    @Override
    protected Observable<Long> runWithSession(AppComponent component, String sessionKey) {
        // Example: ChannelSaveTask(0, "My stream") registers a channel and emits the id from the
        // server, while ChannelSaveTask(42, "My stream") renames channel 42 and emits 42.
        if (channelId == 0) {
            return registerChannel(component, sessionKey);
        } else {
            return updateChannel(component, sessionKey);
        }
    }

    private Observable<Long> registerChannel(final AppComponent component, final String sessionKey) {
        ChannelRegisterRequest request = new ChannelRegisterRequest.Builder()
                .sessionKey(sessionKey)
                .name(channelName)
                .build();

        // On success the emitted id is the one assigned in the register reply.
        return component.apiFactory.create(GLiveStreamService.CONFIG).registerChannel(request).map(new Func1<ChannelRegisterResponse, Long>() {
            @Override
            public Long call(ChannelRegisterResponse channelRegisterResponse) {
                if (channelRegisterResponse == null || !channelRegisterResponse.isSuccess()) {
                    throw new StreamException("register channel", (channelRegisterResponse == null)? "error_unknow" : channelRegisterResponse.result);
                } else {
                    return channelRegisterResponse.reply.channelId;
                }
            }
        });
    }

    private Observable<Long> updateChannel(AppComponent component, String sessionKey) {
        ChannelInfoUpdateRequest request = new ChannelInfoUpdateRequest.Builder()
                .sessionKey(sessionKey)
                .name(channelName)
                .build();

        // The emitted value is the id stored in this task rather than anything read from the
        // update reply, so both paths emit the same kind of value.
        return component.apiFactory.create(GLiveStreamService.CONFIG).updateChannelInfo(request).map(new Func1<ChannelInfoUpdateResponse, Long>() {
            @Override
            public Long call(ChannelInfoUpdateResponse updateResponse) {
                if (updateResponse == null || !updateResponse.isSuccess()) {
                    throw new StreamException("update channel info", (updateResponse == null)? "error_unknow" : updateResponse.result);
                } else {
                    return channelId;
                }
            }
        });
    }

}
