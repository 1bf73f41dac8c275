/*
 * Keeps a rotating list of connection servers in a key-value store named by getPrefsName, along
 * with a current index and a last-update time. setServerList saves a comma-joined list and rewinds
 * the index. advanceServer moves the index and clears the list once it has run past the end.
 * getCurrentServer reads the list and falls back to built-in addresses, chosen by environment,
 * when it is empty. isCacheValid needs both a stored list and a recent update time, which
 * setLastUpdate records separately.
 */
package com.ixtefen.gxx.commons.server;

import android.content.Context;
import android.text.TextUtils;

import com.ixtefen.gxx.commons.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerListCache extends PrefsStore {

    /**
     * The host string is used as given, for example with a port suffix as in the defaults; entries
     * parsed from the stored list always have isTest false.
     */
    public static class ServerAddress {
        public final String host;
        public final boolean isTest;

        public ServerAddress(String host) {
            this(host, false);
        }

        public ServerAddress(String host, boolean isTest) {
            this.host = host;
            this.isTest = isTest;
        }

        @Override
        public String toString() {
            return "[host: " + host + ", isTest: " + isTest + "]";
        }
    }

    public ServerListCache(Context context) {
        super(context);

    }

    @Override
    protected String getPrefsName() {
        return "server_info";
    }

    public void setLastUpdate(int time) {
        putInt("key_last_update", time);
    }

    public int getLastUpdate() {
        return getInt("key_last_update", 0);
    }

    public boolean isCacheValid() {
        // An empty list fails here whatever the timestamp, so reset or an empty setServerList
        // invalidates the cache.
        if (TextUtils.isEmpty(getString("key_server_list", ""))) {
            return false;
        }

        // a stored list is trusted for 120 time units after the last update
        return TimeUtil.now() - getLastUpdate() < 120;
    }

    public void reset() {
        putString("key_server_list", "");
        putInt("key_tcp_index", 0);
        setLastUpdate(0);
    }

    /**
     * The index may reach list.size(): with three entries, index 2 becomes 3, which
     * getCurrentServer rewinds to 0. A further advance while still at 3 clears the list, so the
     * defaults are used next.
     */
    public void advanceServer() {
        int currentIndex = getInt("key_tcp_index", 0);
        if (currentIndex >= parseServerList().size()) {
            putString("key_server_list", "");
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        putInt("key_tcp_index", currentIndex);
    }

    public ServerAddress getCurrentServer() {
        int currentIndex = getInt("key_tcp_index", 0);
        List<ServerAddress> list = parseServerList();
        if (list.isEmpty()) {
            list = defaultServers();
        }
        // This also covers the switch to defaults, where an index saved against a longer parsed
        // list may exceed the default count; the rewind is stored.
        if (currentIndex >= list.size()) {
            putInt("key_tcp_index", 0);
            currentIndex = 0;
        }
        return list.get(currentIndex);
    }

    public void setServerList(List<String> servers) {
        // The update time is not touched here, so callers set it through setLastUpdate for
        // isCacheValid to pass.
        putString("key_server_list", TextUtils.join(",", servers));
        putInt("key_tcp_index", 0);
    }

    private List<ServerAddress> parseServerList() {
        List<ServerAddress> addressList = new ArrayList<>();
        String serverList = getString("key_server_list", "");
        if (!TextUtils.isEmpty(serverList)) {
            for (String s : serverList.split(",")) {
                addressList.add(new ServerAddress(s));
            }
        }
        return addressList;
    }

    private List<ServerAddress> defaultServers() {
        List<ServerAddress> serverAddresses = new ArrayList<>();

        // There are two production entries or one test entry, so the fallback list is never empty
        // and get(0) succeeds.
        if (!Environment.isTestEnv()) {
            serverAddresses.add(new ServerAddress("mconnect.chat-service.example:19000"));
            serverAddresses.add(new ServerAddress("mconnectbak.chat-service.example:443"));
        } else {
            serverAddresses.add(new ServerAddress("mconnect.test.chat-service.example:19000", true));
        }
        return serverAddresses;
    }

    public ServerAddress getUdpServer() {
        if (!Environment.isTestEnv()) {
            return new ServerAddress("udp.chat-service.example:19900");
        } else {
            return new ServerAddress("udp.test.chat-service.example:19900", true);
        }
    }

    public ServerAddress getBackupServer() {
        if (!Environment.isTestEnv()) {
            return new ServerAddress("lastbak.chat-service.example:19900");
        } else {
            return new ServerAddress("udp.test.chat-service.example:19900", true);
        }
    }
}
