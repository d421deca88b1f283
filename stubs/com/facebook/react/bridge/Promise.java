/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react.bridge;

/** Settles the JS promise of a @ReactMethod call; the host implements it. */
public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String code, Throwable throwable);

  void reject(String code, String message, Throwable throwable);

  void reject(Throwable throwable);
}
