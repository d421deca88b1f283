/*
 * Holds the two attributes an app install PATCH sends; AppInstall inherits them, so Gson writes
 * them on create too.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of an app install that an update changes.
 */
public class AppInstallUpdate {

  /**
   * Primitive, so an update always sends is_hidden, false unless set.
   */
  @SerializedName("is_hidden") private boolean hidden;
  @SerializedName("message_platform_id") private String messagePlatformId;

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public String getMessagePlatformId() {
    return messagePlatformId;
  }

  public void setMessagePlatformId(String messagePlatformId) {
    this.messagePlatformId = messagePlatformId;
  }
}
