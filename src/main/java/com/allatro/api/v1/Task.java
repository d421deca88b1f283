package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of an asynchronous task.
 */
public class Task {

  @SerializedName("status") private TaskState status;

  public TaskState getStatus() {
    return status;
  }
}
