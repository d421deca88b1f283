/*
 * Request body for the upload URL POST. Gson sends the upload type, filename prefix and device
 * type under snake_case keys, with the enums as their annotated strings. As a Parcelable, the
 * enums travel as ordinals, with -1 standing for null.
 */
package com.allatro.api.v1.mix;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LogUrlGenerationRequestBody implements Parcelable {

  @SerializedName("upload_type") private LogType uploadType;
  @SerializedName("name_prefix") private String namePrefix;
  @SerializedName("device_type") private DeviceType deviceType;

  public LogUrlGenerationRequestBody() {
  }

  /**
   * @return Type of requested URL (accepts "log" and "attachment")
   */
  public LogType getUploadType() {
    return uploadType;
  }

  /**
   * @param uploadType
   *     Type of requested URL (accepts "log" and "attachment")
   */
  public void setUploadType(LogType uploadType) {
    this.uploadType = uploadType;
  }

  /**
   * @return Filename prefix for uploaded file
   */
  public String getNamePrefix() {
    return namePrefix;
  }

  /**
   * @param namePrefix
   *     Filename prefix for uploaded file
   */
  public void setNamePrefix(String namePrefix) {
    this.namePrefix = namePrefix;
  }

  /**
   * @return Type of device
   */
  public DeviceType getDeviceType() {
    return deviceType;
  }

  /**
   * @param deviceType
   *     Type of device
   */
  public void setDeviceType(DeviceType deviceType) {
    this.deviceType = deviceType;
  }

  @Override public String toString() {
    return "LogUrlGenerationRequestBody: {\n" +
        "  uploadType=\"" + uploadType + "\",\n" +
        "  namePrefix=\"" + namePrefix + "\",\n" +
        "  deviceType=\"" + deviceType + "\"\n" +
        "}";
  }

  @Override public int describeContents() { return 0; }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Writes the ordinal, or -1 for null; for example, ATTACHMENT is written as 1. Because
    // ordinals are positional, reordering LogType constants changes what earlier parcels decode
    // to.
    dest.writeInt(this.uploadType == null ? -1 : this.uploadType.ordinal());
    dest.writeString(this.namePrefix);
    dest.writeInt(this.deviceType == null ? -1 : this.deviceType.ordinal());
  }

  /**
   * Reads the fields in the exact order writeToParcel wrote them: upload type int, prefix string,
   * device type int.
   */
  LogUrlGenerationRequestBody(Parcel in) {
    int tmpUploadType = in.readInt();
    // -1 restores null; any other value indexes values(), so for example 0 yields LOG, and an
    // out-of-range value throws ArrayIndexOutOfBoundsException.
    this.uploadType = tmpUploadType == -1 ? null : LogType.values()[tmpUploadType];
    this.namePrefix = in.readString();
    int tmpDeviceType = in.readInt();
    // Same -1 convention for DeviceType; for example, 1 yields ANDROID.
    this.deviceType = tmpDeviceType == -1 ? null : DeviceType.values()[tmpDeviceType];
  }

  public static final Parcelable.Creator<LogUrlGenerationRequestBody> CREATOR
      = new Parcelable.Creator<LogUrlGenerationRequestBody>() {
    public LogUrlGenerationRequestBody createFromParcel(Parcel source) {
      return new LogUrlGenerationRequestBody(source);
    }

    public LogUrlGenerationRequestBody[] newArray(int size) {
      return new LogUrlGenerationRequestBody[size];
    }
  };
}
