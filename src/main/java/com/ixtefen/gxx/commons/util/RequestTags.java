package com.ixtefen.gxx.commons.util;

public final class RequestTags {

    private RequestTags() {
    }

    /** A tag for a request from its class name: the simple name, e.g. "MobileRegister". */
    public static String fromClassName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
