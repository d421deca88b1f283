/*
 * Uploads in two blocking steps: generateLogUrl returns an upload URL and a result URL, the file
 * body is PUT to the first, and the second is returned.
 */
package com.allatro.android.archivarius.uploaders

import com.allatro.android.archivarius.data.LogType

import java.io.File
import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/** Asks [logUrlGeneratorApi] for a presigned URL, then PUTs the log file to it. */
open class CloudLogUploader(
    private val logUrlGeneratorApi: LogUrlGeneratorApi,
    private val client: OkHttpClient
) : LogUploader {

    override fun upload(logFile: File, logName: String, logType: LogType): String {
        val logUrl = logUrlGeneratorApi.generateLogUrl(logName, logType)
        val request = Request.Builder()
            .url(logUrl.uploadUrl)
            .put(logFile.asRequestBody())
            .build()
        // use closes the response either way; a non-2xx status throws IOException, so the result
        // URL is returned only after a successful PUT.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Log upload failed with HTTP ${response.code}")
            }
        }
        return logUrl.resultUrl
    }

    interface LogUrlGeneratorApi {
        fun generateLogUrl(logName: String, logType: LogType): LogUrl

        data class LogUrl(val uploadUrl: String, val resultUrl: String)
    }
}
