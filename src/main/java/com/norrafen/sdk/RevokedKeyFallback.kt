package com.norrafen.sdk

import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

// Replaces a failed key lookup with a revoked key.
internal object RevokedKeyFallback : Function<Throwable, SingleSource<out DigitalKeyWithRx>> {
  /**
   * Any error, whatever its cause, yields a RevokedKey instead of failing.
   */
  override fun apply(it: Throwable) = Single.just(NorrafenSdkRnBridgeModule.RevokedKey())
}
