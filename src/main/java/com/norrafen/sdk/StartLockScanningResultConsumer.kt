package com.norrafen.sdk

import com.allatro.mobilesdk.digitalkey.UnlockResult
import io.reactivex.functions.Consumer

internal class StartLockScanningResultConsumer(private val module: NorrafenSdkRnBridgeModule) : Consumer<UnlockResult> {
    /**
     * Notify the JS side with lock scanning result
     */
    override fun accept(result: UnlockResult) {
        // Runs once per emitted result, so JS may be notified several times during one scan.
        module.notifyJsAboutLockScanningResult(module.reactContext, result)
    }
}
