package com.allatro.api.v1.mix;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Response of generatePresignedS3UploadUrl; a URL missing from the JSON leaves its field null.
 */
public class KcsmixUploadUrlEndpoint implements Parcelable {

  @SerializedName("upload_url") private String uploadUrl;
  @SerializedName("result_url") private String resultUrl;

  public KcsmixUploadUrlEndpoint() {
  }

  /**
   * @return The presigned URL for uploading the contents
   */
  public String getUploadUrl() {
    return uploadUrl;
  }

  /**
   * @param uploadUrl
   *     The presigned URL for uploading the contents
   */
  public void setUploadUrl(String uploadUrl) {
    this.uploadUrl = uploadUrl;
  }

  /**
   * @return The URL where the uploaded contents can be accessed on success
   */
  public String getResultUrl() {
    return resultUrl;
  }

  /**
   * @param resultUrl
   *     The URL where the uploaded contents can be accessed on success
   */
  public void setResultUrl(String resultUrl) {
    this.resultUrl = resultUrl;
  }

  @Override public String toString() {
    return "KcsmixUploadUrlEndpoint: {\n" +
        "  uploadUrl=\"" + uploadUrl + "\",\n" +
        "  resultUrl=\"" + resultUrl + "\"\n" +
        "}";
  }

  @Override public int describeContents() { return 0; }

  /**
   * Order must match the Parcel constructor below: upload URL first, then result URL.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.uploadUrl);
    dest.writeString(this.resultUrl);
  }

  /**
   * Reads in the same order writeToParcel wrote.
   */
  KcsmixUploadUrlEndpoint(Parcel in) {
    this.uploadUrl = in.readString();
    this.resultUrl = in.readString();
  }

  public static final Parcelable.Creator<KcsmixUploadUrlEndpoint> CREATOR
      = new Parcelable.Creator<KcsmixUploadUrlEndpoint>() {
    public KcsmixUploadUrlEndpoint createFromParcel(Parcel source) {
      return new KcsmixUploadUrlEndpoint(source);
    }

    public KcsmixUploadUrlEndpoint[] newArray(int size) {
      return new KcsmixUploadUrlEndpoint[size];
    }
  };
}
