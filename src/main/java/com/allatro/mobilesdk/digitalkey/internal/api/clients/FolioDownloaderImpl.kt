/*
 * Downloads a folio with a blocking GET through the com.squareup OkHttpClient, run inside
 * safeSingleFromRunnable, and parses the body with Gson into a Folio. A non-2xx response instead
 * throws FolioException with the status code and message.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.api.Folio
import com.google.gson.Gson
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import io.reactivex.Single

internal class FolioDownloaderImpl(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val logger: Logger
) : FolioDownloader {

    override fun downloadFolio(url: String): Single<Folio> =
        safeSingleFromRunnable(logger) {
            val response = okHttpClient.newCall(Request.Builder().url(url).get().build()).execute()
            // The body is read before the status check, so it is consumed whether or not the call
            // succeeded.
            val body = response.body().string()
            if (!response.isSuccessful) {
                throw FolioException(response.code(), response.message())
            }
            gson.fromJson(body, Folio::class.java)
        }
}
