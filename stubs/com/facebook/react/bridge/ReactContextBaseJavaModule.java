/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react.bridge;

/** Base of Java/Kotlin native modules, created over the host's context. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
  }
}
