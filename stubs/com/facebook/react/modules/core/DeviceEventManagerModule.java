/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react.modules.core;

/** Holds the JS module through which native code emits device events. */
public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {
  }

  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
