/*
 * Rx helpers for API clients: running a blocking call as a Single, retrying once after forcing a
 * token update on auth failures, and turning external reservation IDs into bounded numeric
 * strings.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import io.reactivex.Single
import java.security.MessageDigest
import kotlin.math.abs
import retrofit.RetrofitError

private const val MAX_RESERVATION_ID = 999999999

private val DASHED_NUMBER_REGEX by lazy { "^[0-9]+-[0-9]+$".toRegex() }

/**
 * Runs the lambda on subscribe and emits its value; a thrown error goes to the emitter unless the
 * subscriber already disposed, in which case it is only logged.
 */
internal fun <T> safeSingleFromRunnable(logger: Logger, runnable: () -> T): Single<T> {
    return Single.create { emitter ->
        try {
            emitter.onSuccess(runnable())
        } catch (error: Throwable) {
            if (!emitter.isDisposed) {
                emitter.onError(error)
            } else {
                logger.error("Undelivered RX error", error)
            }
        }
    }
}

internal fun <T> Single<T>.handleOutdatedToken(logger: Logger, credentialsProvider: AllatroSdkCredentialsProvider): Single<T> {
    // retry(1) with a predicate resubscribes at most once, and only when the predicate returns
    // true, so the whole upstream runs again after the token update.
    return this.retry(1) { throwable ->
        handleTokenRetryFunc(throwable, logger, credentialsProvider)
    }
}

private fun handleTokenRetryFunc(
    throwable: Throwable,
    logger: Logger,
    credentialsProvider: AllatroSdkCredentialsProvider
): Boolean {
    // Only an HTTP 401 inside a Retrofit error counts as an expired token; errors without a
    // response return false and fail at once.
    if (throwable is RetrofitError) {
        val response = throwable.response
        if (response != null && response.status == 401) {
            logger.error("Looks like API token is expired - force token update", throwable)
            credentialsProvider.forceTokenUpdate()
            return true
        }
    }
    return false
}

internal fun <T> Single<T>.handleOutdatedTokenOpenApi(logger: Logger, credentialsProvider: AllatroSdkCredentialsProvider): Single<T> {
    return this.retry(1) { throwable ->
        if (throwable is AuthError) {
            logger.error("Looks like API token is expired - force token update", throwable)
            credentialsProvider.forceTokenUpdate()
            true
        } else {
            false
        }
    }
}

fun AllatroSdkCredentialsProvider.getAuthTokenAsync(logger: Logger): Single<String> {
    return safeSingleFromRunnable(logger) { apiToken }
}

internal fun String.normalizeReservationExternalId(logger: Logger): String {
    // All-digit strings are kept as they are, "1234-1" style strings keep the part before the
    // dash, and anything else becomes null and is hashed below.
    val idString = if (isNumeric()) this else {
        if (DASHED_NUMBER_REGEX.matches(this)) {
            // If it looks like number in form of "1234-1" then we use only first part (before "-")
            this.substringBefore("-")
        } else null
    }

    // Zero, the empty string (which passes isNumeric) and numbers too large for toInt, such as
    // "99999999999", all end up as 0 here.
    var id = try {
        // Will cause NumberFormatException if not a number
        if (idString != null && idString.toInt() > 0) idString.toInt() else 0
    } catch (e: NumberFormatException) {
        logger.debug("External ID is not a positive integer: $this")
        0
    }

    if (id == 0) {
        // External ID is non-numeric or not a positive integer:
        // we will use the first 4 bytes of its MD5 digest as integer
        val md5 = MessageDigest.getInstance("MD5")
        // The first four digest bytes are added together, with byte i shifted left by 8*i, and abs
        // is then applied to the sum.
        val md5Digest: ByteArray = md5.digest(this.toByteArray())
        // Simple conversion of bytes to int
        id = abs(md5Digest[0] + (md5Digest[1].shl(8)) + (md5Digest[2].shl(16)) +
            (md5Digest[3].shl(24)))
    }

    // The modulo keeps the value under MAX_RESERVATION_ID; for example, "1234-1" gives 1234 %
    // 999999999, which is "1234".
    return (id % MAX_RESERVATION_ID).toString()
}

/**
 * Returns true for the empty string, because all() over no characters is true.
 */
private fun String.isNumeric(): Boolean {
    return this.all {
        Character.isDigit(it)
    }
}

/**
 * The byte is sign-extended to Int before the shift.
 */
private fun Byte.shl(shift: Int): Int {
    return toInt() shl shift
}
