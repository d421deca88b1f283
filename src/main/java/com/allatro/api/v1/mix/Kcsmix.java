/*
 * Retrofit interface for the log service: one POST requests upload URLs, one GET returns heartbeat
 * info.
 */
package com.allatro.api.v1.mix;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface Kcsmix {
  String DEFAULT_URL = "https://api.sample-host.example/logs";

  @POST("/generate_upload_url")
  KcsmixUploadUrlEndpoint generatePresignedS3UploadUrl(
      @Body LogUrlGenerationRequestBody requestBody);

  @GET("/hb")
  KcsmixHeartbeatEndpoint heartbeatEndpoint();
}
