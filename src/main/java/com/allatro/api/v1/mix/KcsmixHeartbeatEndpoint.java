/*
 * Holds the service name and version returned by the heartbeat GET. Gson fills the fields through
 * their serialized names, and the object can also be passed between Android components as a
 * Parcelable.
 */
package com.allatro.api.v1.mix;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KcsmixHeartbeatEndpoint implements Parcelable {

  @SerializedName("service") private String service;
  @SerializedName("version") private String version;

  public KcsmixHeartbeatEndpoint() {
  }

  /**
   * @return The service name
   */
  public String getService() {
    return service;
  }

  /**
   * @param service
   *     The service name
   */
  public void setService(String service) {
    this.service = service;
  }

  /**
   * @return The service version
   */
  public String getVersion() {
    return version;
  }

  /**
   * @param version
   *     The service version
   */
  public void setVersion(String version) {
    this.version = version;
  }

  @Override public String toString() {
    return "KcsmixHeartbeatEndpoint: {\n" +
        "  service=\"" + service + "\",\n" +
        "  version=\"" + version + "\"\n" +
        "}";
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  @Override public int describeContents() { return 0; }

  /**
   * Writes service, then version; the Parcel constructor reads them back in that same order, so
   * both methods must change together.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.service);
    dest.writeString(this.version);
  }

  /**
   * Rebuilds the object from a Parcel written by writeToParcel; a null string written there comes
   * back as null here.
   */
  KcsmixHeartbeatEndpoint(Parcel in) {
    this.service = in.readString();
    this.version = in.readString();
  }

  public static final Parcelable.Creator<KcsmixHeartbeatEndpoint> CREATOR
      = new Parcelable.Creator<KcsmixHeartbeatEndpoint>() {
    // Called by Android when unmarshalling; it simply delegates to the package-private Parcel
    // constructor.
    public KcsmixHeartbeatEndpoint createFromParcel(Parcel source) {
      return new KcsmixHeartbeatEndpoint(source);
    }

    public KcsmixHeartbeatEndpoint[] newArray(int size) {
      return new KcsmixHeartbeatEndpoint[size];
    }
  };
}
