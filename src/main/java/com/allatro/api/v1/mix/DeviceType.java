/*
 * Device kinds; Gson writes each as its annotated lowercase string.
 */
package com.allatro.api.v1.mix;

import com.google.gson.annotations.SerializedName;

public enum DeviceType {
  @SerializedName(value = "kaos") KAOS,
  @SerializedName(value = "android") ANDROID,
}
