/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

/** A map handed to JS; nested maps and lists are WritableNativeMap and WritableNativeArray. */
public class WritableNativeMap implements WritableMap {
  private final HashMap<String, Object> values = new HashMap<>();

  void put(String key, Object value) {
    values.put(key, value);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    return values;
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
