package com.allatro.api.v1.dks;

import com.allatro.api.v1.Document;
import com.allatro.api.v1.Resource;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Digital Key Service. Methods return the parsed body directly, so each call blocks its caller.
 */
public interface DigitalKeyService {

  /**
   * The credential of an active key; 404 for an unknown key, 403 when the key is not active.
   */
  @GET("/keys/{key_id}/credential")
  Document<Resource<KeyCredential>> getKeyCredential(@Path("key_id") String keyId);
}
