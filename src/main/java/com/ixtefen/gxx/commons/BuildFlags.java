package com.ixtefen.gxx.commons;

/**
 * Flags of this build: it is the Google Play build (its purchases go through Play Billing).
 */
public final class BuildFlags {
    public static final boolean isGooglePlay = true;

    private BuildFlags() {
    }
}
