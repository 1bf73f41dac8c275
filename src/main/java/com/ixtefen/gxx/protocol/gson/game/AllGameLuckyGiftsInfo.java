/*
 * Wraps the lucky draw reply: a result code and a data block with the server time, the next-draw
 * time and each game's wheel. getGiftInfoByID finds one game's wheel in that list.
 */
package com.ixtefen.gxx.protocol.gson.game;

import java.util.List;

/**
 * The lucky draw API's answer listing the games' wheels. Times are server seconds; expiryTime is
 * when the user's next draw opens.
 */
public class AllGameLuckyGiftsInfo {
    public int result;
    public AllGameGifts data;

    public static class AllGameGifts {
        private int serverTime;
        private int expiryTime;
        private List<GameLuckyGiftsInfo> gameGiftsList;

        public int getServerTime() {
            return serverTime;
        }

        public void setServerTime(int serverTime) {
            this.serverTime = serverTime;
        }

        public int getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(int expiryTime) {
            this.expiryTime = expiryTime;
        }

        public List<GameLuckyGiftsInfo> getGameGiftsList() {
            return gameGiftsList;
        }

        /**
         * Scans the list in order and returns the first entry whose id equals gameId; null when
         * the list is absent or nothing matches.
         */
        public GameLuckyGiftsInfo getGiftInfoByID(long gameId) {
            if (gameGiftsList != null) {
                for (GameLuckyGiftsInfo info : gameGiftsList) {
                    if (info.getId() == gameId) {
                        return info;
                    }
                }
            }
            return null;
        }
    }
}
