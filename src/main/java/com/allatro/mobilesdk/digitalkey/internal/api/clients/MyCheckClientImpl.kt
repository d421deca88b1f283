/*
 * Wraps each generated gateway call in an Rx Single that first fetches the SDK auth token, stores
 * it in the generated client's shared configuration, and then runs the blocking call. A 401 from
 * the client becomes AuthError, which forces one token update and reruns the whole chain.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.norrafen.mycheck.apis.MyCheckGatewayApi
import com.norrafen.mycheck.infrastructure.ApiClient
import com.norrafen.mycheck.infrastructure.ClientException
import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import io.reactivex.Single

@Suppress("TooManyFunctions")
internal class MyCheckClientImpl(
    private val myCheckGatewayApi: MyCheckGatewayApi,
    private val credentialsProvider: AllatroSdkCredentialsProvider,
    private val logger: Logger
) : MyCheckClient {

    @SuppressWarnings("TooGenericExceptionCaught","ThrowsCount")
    private fun <T> createRequest(apiRequest: () -> T): Single<T> {
        // Because retry resubscribes from here, the second attempt fetches the token again after
        // forceTokenUpdate and rewrites ApiClient.accessToken before calling the API.
        return credentialsProvider
            .getAuthTokenAsync(logger)
            .doOnSuccess {
                // The generated API client reads the bearer token from its shared configuration
                ApiClient.accessToken = it
            }
            .flatMap {
                safeSingleFromRunnable(logger) {
                    apiRequest.invoke()
                }
            }
            .onErrorResumeNext { e ->
                if (e is ClientException && e.statusCode == 401) {
                    // Only this mapped AuthError is recognised by handleOutdatedTokenOpenApi;
                    // every other error passes through unchanged and is not retried.
                    Single.error(AuthError())
                } else {
                    Single.error(e)
                }
            }
            .handleOutdatedTokenOpenApi(logger, credentialsProvider)
    }

    override fun getRefreshToken(): Single<String> {
        return createRequest {
            myCheckGatewayApi.refreshToken()
        }.map { it.refreshToken }
    }
}
