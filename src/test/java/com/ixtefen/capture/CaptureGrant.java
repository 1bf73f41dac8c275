/*
 * Stands in for the screen-capture permission with a dynamic proxy of IMediaProjection. The proxy
 * appends each called method's name to a shared list and answers with default values. projection()
 * wraps the proxy in a MediaProjection directly. resultData() packs it into an Intent as a binder
 * extra.
 */
package com.ixtefen.capture;

import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.List;

/** The system's screen-capture grant for tests: a projection whose calls are recorded. */
public final class CaptureGrant {
  private CaptureGrant() {
  }

  static IMediaProjection grant(final List<String> calls) {
    return (IMediaProjection) Proxy.newProxyInstance(
        IMediaProjection.class.getClassLoader(), new Class<?>[] {IMediaProjection.class},
        (proxy, method, args) -> {
          calls.add(method.getName());
          // The framework treats the interface as a binder object, so asBinder returns a real
          // Binder.
          if (method.getName().equals("asBinder")) return new Binder();
          Class<?> type = method.getReturnType();
          // Every other call returns true for boolean, 0 for int and null for anything else,
          // including void methods.
          return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
        });
  }

  static MediaProjection projection(Context context, List<String> calls) {
    return new MediaProjection(context, grant(calls));
  }

  /** The result data of the capture permission screen, as MediaProjectionManager reads it. */
  public static Intent resultData(List<String> calls) {
    Binder binder = new Binder();
    // attachInterface makes this binder hand back the proxy for the IMediaProjection descriptor,
    // so no cross-process call is made.
    binder.attachInterface(grant(calls), "android.media.projection.IMediaProjection");
    Bundle extras = new Bundle();
    extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
    return new Intent().putExtras(extras);
  }
}
