package com.norrafen.mycheck.apis

import com.google.gson.Gson
import com.norrafen.mycheck.infrastructure.ApiClient
import com.norrafen.mycheck.infrastructure.ClientException
import com.norrafen.mycheck.models.RefreshTokenResponse
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The MyCheck wallet gateway at [basePath]. Calls block and authenticate with
 * ApiClient.accessToken.
 */
class MyCheckGatewayApi(private val basePath: String) {

    /** Issues a new wallet refresh token; a non-2xx answer throws ClientException. */
    fun refreshToken(): RefreshTokenResponse {
        val request = Request.Builder()
            .url("$basePath/wallet/refresh-token")
            .header("Authorization", "Bearer ${ApiClient.accessToken}")
            .post(ByteArray(0).toRequestBody())
            .build()
        ApiClient.builder.build().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw ClientException(response.code)
            return Gson().fromJson(response.body!!.charStream(), RefreshTokenResponse::class.java)
        }
    }
}
