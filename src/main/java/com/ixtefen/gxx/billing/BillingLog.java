/*
 * Forwards billing log messages to an optional static logger set through setLogger, and does
 * nothing while none is set.
 */
package com.ixtefen.gxx.billing;

class BillingLog {
    private static BillingLogger logger;

    static void setLogger(BillingLogger l) {
        logger = l;
    }

    public static void log(String tag, String message, Object ... args) {
        BillingLogger current = logger;
        if (current != null) {
            current.log(tag, message, args);
        }
    }
}
