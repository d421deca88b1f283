package com.allatro.android.archivarius.uploaders

import com.allatro.api.v1.mix.DeviceType
import com.allatro.api.v1.mix.Kcsmix

import okhttp3.OkHttpClient

/**
 * Uploads logs to KCS AWS S3 bucket.
 *
 * @param kcsmix The initialized KCSMix client.
 * @param deviceClassifier Device type used to classify logs.
 * @param client The [OkHttpClient] used to send the HTTP requests.
 */
class KcsLogUploader @JvmOverloads constructor(
    kcsmix: Kcsmix,
    deviceClassifier: DeviceType? = null,
    client: OkHttpClient = OkHttpClient(),
) : CloudLogUploader(
    KcsLogUrlGeneratorApi(kcsmix, deviceClassifier),
    client
)
