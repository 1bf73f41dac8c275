package com.ixtefen.gxx.commons.server;

/**
 * Which backend the build talks to. This build uses the live environment in a single process.
 */
public final class Environment {
    private Environment() {
    }

    public static boolean isTestEnv() {
        return false;
    }

    public static boolean isTestServer() {
        return isTestEnv();
    }

    public static boolean isTest() {
        return isTestEnv();
    }

    public static boolean isMultiProcess() {
        return false;
    }
}
