package com.ixtefen.gxx.protocol.gson.glive.stream.response;

import java.util.List;

/**
 * The games that have live channels in a region.
 */
public class ChannelGamesByRegionResponse extends Response {
    public List<ChannelGames> data;

    public static class ChannelGames {
        public String name;
        public String category;
        public String iconUrl;
        public int channelCount;
    }
}
