/*
 * Asks the Kcsmix client for a presigned S3 upload URL for one log, and returns its upload URL and
 * result URL as a CloudLogUploader LogUrl.
 */
package com.allatro.android.archivarius.uploaders

import com.allatro.android.archivarius.data.LogType
import com.allatro.api.v1.mix.DeviceType
import com.allatro.api.v1.mix.Kcsmix
import com.allatro.api.v1.mix.LogUrlGenerationRequestBody

internal class KcsLogUrlGeneratorApi(
    private val kcsmix: Kcsmix,
    private val deviceClassifier: DeviceType?,
) : CloudLogUploader.LogUrlGeneratorApi {

    override fun generateLogUrl(
        logName: String,
        logType: LogType,
    ): CloudLogUploader.LogUrlGeneratorApi.LogUrl {
        val body = LogUrlGenerationRequestBody().apply {
            namePrefix = logName
            // JSON logs upload as LOG and raw logs as ATTACHMENT; because this when is an
            // expression, a new local LogType will not compile until it is mapped here.
            uploadType = when (logType) {
                LogType.JSON -> com.allatro.api.v1.mix.LogType.LOG
                LogType.RAW -> com.allatro.api.v1.mix.LogType.ATTACHMENT
            }
            // deviceType stays unset when no classifier was given.
            deviceClassifier?.let { deviceType = it }
        }
        return with(kcsmix.generatePresignedS3UploadUrl(body)) {
            CloudLogUploader.LogUrlGeneratorApi.LogUrl(uploadUrl, resultUrl)
        }
    }
}
