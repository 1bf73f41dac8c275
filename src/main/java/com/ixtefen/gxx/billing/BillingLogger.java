/*
 * Contract for billing log output: a tag, a message and formatting arguments.
 */
package com.ixtefen.gxx.billing;

interface BillingLogger {
    void log(String tag, String message, Object... args);
}
