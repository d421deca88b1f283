package com.allatro.mobilesdk.digitalkey.listeners

import com.allatro.mobilesdk.digitalkey.UnlockResult

interface DigitalKeyWithListeners {
    val keyId: String

    /**
     * Scans for locks until the returned Runnable is run; each lock's answer goes to onUnlockResult
     * on the main thread.
     */
    fun startScanning(onUnlockResult: Consumer<UnlockResult>, onError: Consumer<Throwable>): Runnable
}
