/*
 * Holds the create-time attributes of an app install: Gson writes these four, plus the hidden flag
 * and message platform id inherited from AppInstallUpdate, into one attributes object.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of an app install, sent when it is created: those an update changes, and the rest.
 */
public class AppInstall extends AppInstallUpdate {

  /**
   * AppInstallPlatform has one constant, ANDROID, which Gson writes as "android".
   */
  @SerializedName("device_type") private AppInstallPlatform deviceType;
  @SerializedName("application_id") private String applicationId;
  @SerializedName("certificate_signing_request") private String certificateSigningRequest;
  /**
   * Sent beside the inherited messagePlatformId, the field under which the backend's app install
   * reports the push token after updateFcmToken.
   */
  @SerializedName("message_platform") private PushMessagePlatform messagePlatform;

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
}
