/*
 * Stand-in for React Native's bridge API (com.facebook.react), which needs React Native's native
 * libraries and cannot load on the JVM: only the members this library and its host example call.
 */
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

/** Turns Java maps and lists (nested ones too) into the values the bridge hands to JS. */
public final class Arguments {
  private Arguments() {
  }

  public static WritableNativeMap makeNativeMap(Map<String, ?> map) {
    WritableNativeMap nativeMap = new WritableNativeMap();
    for (Map.Entry<String, ?> entry : map.entrySet()) {
      nativeMap.put(entry.getKey(), toNative(entry.getValue()));
    }
    return nativeMap;
  }

  public static WritableArray fromList(List<?> list) {
    WritableNativeArray array = new WritableNativeArray();
    for (Object value : list) {
      array.push(toNative(value));
    }
    return array;
  }

  @SuppressWarnings("unchecked")
  private static Object toNative(Object value) {
    if (value instanceof Map) {
      return makeNativeMap((Map<String, ?>) value);
    }
    if (value instanceof List) {
      return fromList((List<?>) value);
    }
    return value;
  }
}
