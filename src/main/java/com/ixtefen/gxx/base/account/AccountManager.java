/*
 * Stores the saved accounts as one JSON list under a single key in the preferences that GuideFlags
 * returns. Each change reads the whole list, edits it in memory and writes the whole list back.
 * Accounts are matched by uid only.
 */
package com.ixtefen.gxx.base.account;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtefen.gxx.commons.server.GuideFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device, newest first, kept with the session flags.
 */
public final class AccountManager {
    private static final String KEY_ACCOUNTS = "key_saved_accounts";

    private AccountManager() {
    }

    public static List<AccountInfo> getAccounts() {
        String json = GuideFlags.getPreferences().getString(KEY_ACCOUNTS, null);
        // A missing key, or JSON that Gson reads as null, falls back to a new empty list, so
        // callers always get a mutable list.
        List<AccountInfo> accounts = json == null ? null
                : new Gson().<List<AccountInfo>>fromJson(json, new TypeToken<List<AccountInfo>>() {}.getType());
        return accounts != null ? accounts : new ArrayList<AccountInfo>();
    }

    public static boolean hasAccounts() {
        return !getAccounts().isEmpty();
    }

    /** Saves the account first in the list, replacing an earlier entry of the same user. */
    public static void saveAccount(AccountInfo account) {
        List<AccountInfo> accounts = getAccounts();
        // Walking from the end keeps removals from shifting entries not yet visited, and every
        // entry with the uid goes: in [A, B, A'] with A's uid, index 2 then index 0 are removed.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).uid == account.uid) {
                accounts.remove(i);
            }
        }
        accounts.add(0, account);
        store(accounts);
    }

    public static void removeAccount(AccountInfo account) {
        List<AccountInfo> accounts = getAccounts();
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).uid == account.uid) {
                accounts.remove(i);
            }
        }
        store(accounts);
    }

    private static void store(List<AccountInfo> accounts) {
        SharedPreferences.Editor editor = GuideFlags.getPreferences().edit();
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following getAccounts sees the new list.
        editor.putString(KEY_ACCOUNTS, new Gson().toJson(accounts)).apply();
    }
}
