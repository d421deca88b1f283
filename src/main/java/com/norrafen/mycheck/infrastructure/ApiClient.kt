package com.norrafen.mycheck.infrastructure

import okhttp3.OkHttpClient

/**
 * Settings shared by every MyCheck API: the bearer token and the HTTP client builder.
 */
object ApiClient {
    @Volatile
    var accessToken: String? = null

    val builder: OkHttpClient.Builder = OkHttpClient.Builder()
}
