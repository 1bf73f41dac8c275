/*
 * Sets PushNotifier's package-private component field from outside the package.
 */
package com.ixtefen.gxx.base.push;

import com.ixtefen.gxx.base.task.AppComponent;

public final class PushNotifierBinder {

    public static void bindComponent(PushNotifier pushNotifier, AppComponent component) {
        pushNotifier.component = component;
    }

}
