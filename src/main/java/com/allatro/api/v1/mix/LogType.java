/*
 * Upload kinds to request; Gson writes the annotated lowercase strings.
 */
package com.allatro.api.v1.mix;

import com.google.gson.annotations.SerializedName;

public enum LogType {
  @SerializedName(value = "log") LOG,
  @SerializedName(value = "attachment") ATTACHMENT,
}
