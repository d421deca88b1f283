/*
 * Fetches an activated key's credential from the Digital Key Service. The service call runs in a
 * block handed to safeSingleFromRunnable with the logger. The resulting Single then goes through
 * handleOutdatedToken with the credentials provider.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.android.logger.Logger
import com.allatro.api.v1.dks.DigitalKeyService
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import io.reactivex.Single

internal class DksClientImpl(
    private val dksService: DigitalKeyService,
    private val credentialsProvider: AllatroSdkCredentialsProvider,
    private val logger: Logger
) : DksClient {

    override fun getKeyCredential(keyId: String): Single<String> =
        safeSingleFromRunnable(logger) { dksService.getKeyCredential(keyId).data.attributes.credential }
            .handleOutdatedToken(logger, credentialsProvider)
}
