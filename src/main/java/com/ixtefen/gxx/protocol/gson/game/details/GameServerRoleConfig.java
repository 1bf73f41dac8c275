package com.ixtefen.gxx.protocol.gson.game.details;

import java.util.List;

/**
 * The user's roles on a game's servers.
 */
public class GameServerRoleConfig {
    public List<GameServerRoleInfo> list;

    public static class GameServerRoleInfo {
        public int serverId;
        public String serverName;
        public int roleId;
        public String roleName;
    }
}
