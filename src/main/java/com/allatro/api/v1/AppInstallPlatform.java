package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Device type of an app install.
 */
public enum AppInstallPlatform {
  @SerializedName(value = "android") ANDROID,
}
