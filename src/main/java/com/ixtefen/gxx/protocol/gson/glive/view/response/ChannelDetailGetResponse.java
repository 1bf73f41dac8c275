package com.ixtefen.gxx.protocol.gson.glive.view.response;

import com.ixtefen.gxx.protocol.gson.glive.stream.response.Response;
import com.ixtefen.gxx.protocol.gson.glive.view.ChannelDetailInfo;

/**
 * A live channel's detail by its id, as its viewers get it.
 */
public class ChannelDetailGetResponse extends Response {
    public ChannelDetailInfo reply;
}
