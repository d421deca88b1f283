/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array handed to or from JS. */
public class WritableNativeArray implements WritableArray {
  private final ArrayList<Object> values = new ArrayList<>();

  void push(Object value) {
    values.add(value);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    return values;
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
