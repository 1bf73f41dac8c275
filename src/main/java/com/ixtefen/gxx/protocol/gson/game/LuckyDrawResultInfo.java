package com.ixtefen.gxx.protocol.gson.game;

/**
 * The lucky draw API's answer to a draw: the prize and the times of the next chance.
 */
public class LuckyDrawResultInfo {
    public int result;
    public LuckyDrawResult data;

    public static class LuckyDrawResult {
        private PrizeResultInfo prize;
        private int serverTime;
        private int expiryTime;

        public PrizeResultInfo getPrize() {
            return prize;
        }

        public int getServerTime() {
            return serverTime;
        }

        public int getExpiryTime() {
            return expiryTime;
        }

        @Override
        public String toString() {
            return "LuckyDrawResult{" + prize + ", next " + expiryTime + "}";
        }
    }
}
