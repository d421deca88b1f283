/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.List;

/** What a native library hands to the React Native host: its modules and view managers. */
public interface ReactPackage {
  List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

  List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext);
}
