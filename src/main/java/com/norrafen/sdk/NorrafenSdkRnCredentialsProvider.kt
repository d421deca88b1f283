/*
 * Supplies API tokens to the SDK through a BehaviorSubject that holds the latest token.
 * forceTokenUpdate clears the token and asks JS for a new one, setApiToken stores it, and
 * getApiToken blocks the calling thread until a non-null token is present or the timeout passes.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.ReactApplicationContext
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider

import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class NorrafenSdkRnCredentialsProvider(
    private val reactContext: ReactApplicationContext,
    private val refreshTimeoutInSeconds: Long = 10
) : AllatroSdkCredentialsProvider {

    private val tokenSubject: BehaviorSubject<TokenWrapper> = BehaviorSubject.createDefault(TokenWrapper(null))

    @Synchronized
    override fun forceTokenUpdate() {
        logDebug("Native 'forceTokenUpdate' was called")
        // The subject starts with an empty wrapper, so a value is present and each call clears the
        // token before notifying JS.
        tokenSubject.value?.let {
            tokenSubject.onNext(TokenWrapper(null))
            reactContext.sendEventToJs(EVENT_FORCE_TOKEN_UPDATE)
        }
    }

    @Synchronized
    fun setApiToken(token: String) {
        tokenSubject.onNext(TokenWrapper(token))
    }

    override fun getApiToken(): String {
        logDebug("Native 'getApiToken' was called")
        return try {
            tokenSubject.filter { it.token != null }
                .timeout(refreshTimeoutInSeconds, TimeUnit.SECONDS)
                .blockingFirst().token!!
        } catch (e: Throwable) {
            // RxJava's blockingFirst wraps the checked TimeoutException from timeout in a
            // RuntimeException; this rethrows it as a TimeoutException with a readable message.
            if (e is RuntimeException && e.cause is TimeoutException) {
                throw TimeoutException("During ${refreshTimeoutInSeconds} timeout new token was not set. Call setApiToken")
            }
            throw e
        }
    }

    private data class TokenWrapper(val token: String?)
}
