/*
 * Reports any failure in the key scanning chain to JS as UNLOCK_FAIL, after logging the error
 * message.
 */
package com.norrafen.sdk

import com.allatro.mobilesdk.digitalkey.UnlockResult
import io.reactivex.functions.Consumer

internal class StartLockScanningErrorConsumer(private val module: NorrafenSdkRnBridgeModule) : Consumer<Throwable> {

    /**
     * Notify the JS side about the error
     */
    override fun accept(e: Throwable) {
        logDebug("Error during key scanning: ${e.message}")
        // Only UNLOCK_FAIL reaches JS; the throwable's details go to the debug log alone.
        module.notifyJsAboutLockScanningResult(module.reactContext, UnlockResult.UNLOCK_FAIL)
    }
}
