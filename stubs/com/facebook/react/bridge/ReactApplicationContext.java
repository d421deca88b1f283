/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.Map;

/**
 * The host's context over an Android Context. JS modules (such as the device event emitter) are
 * the host's implementations, given at construction.
 */
public class ReactApplicationContext extends ContextWrapper {
  private final Map<Class<?>, Object> jsModules;

  public ReactApplicationContext(Context base, Map<Class<?>, Object> jsModules) {
    super(base);
    this.jsModules = jsModules;
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(jsModules.get(jsInterface));
  }
}
