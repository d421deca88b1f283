package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of an app install, sent when it is created.
 */
public class AppInstall {

  @SerializedName("device_type") private AppInstallPlatform deviceType;
  @SerializedName("application_id") private String applicationId;
  @SerializedName("certificate_signing_request") private String certificateSigningRequest;
  @SerializedName("message_platform") private PushMessagePlatform messagePlatform;
  @SerializedName("is_hidden") private boolean hidden;
  @SerializedName("message_platform_id") private String messagePlatformId;

  public AppInstallPlatform getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(AppInstallPlatform deviceType) {
    this.deviceType = deviceType;
  }

  public String getApplicationId() {
    return applicationId;
  }

  public void setApplicationId(String applicationId) {
    this.applicationId = applicationId;
  }

  public String getCertificateSigningRequest() {
    return certificateSigningRequest;
  }

  public void setCertificateSigningRequest(String certificateSigningRequest) {
    this.certificateSigningRequest = certificateSigningRequest;
  }

  public PushMessagePlatform getMessagePlatform() {
    return messagePlatform;
  }

  public void setMessagePlatform(PushMessagePlatform messagePlatform) {
    this.messagePlatform = messagePlatform;
  }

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
