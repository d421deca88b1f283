/*
 * Outcome of one lock-opening attempt reported while a key scans.
 */
package com.allatro.mobilesdk.digitalkey

enum class UnlockResult {
    UNLOCK_SUCCESS,
    UNLOCK_FAIL,
    UNLOCK_FAIL_KEY_REVOKED
}
