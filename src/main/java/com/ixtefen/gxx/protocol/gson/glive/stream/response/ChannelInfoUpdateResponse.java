/*
 * Channel info update reply with no body beyond the inherited result string.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.response;

public class ChannelInfoUpdateResponse extends Response {
}
