package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Push platform an app install's message_platform_id belongs to.
 */
public enum PushMessagePlatform {
  @SerializedName(value = "gcm") GCM,
}
