/*
 * Starts mobile check-out and relays the check-out states to JS through
 * notifyJsAboutCheckOutResult. The states still use the CheckInState type. Observation begins only
 * after the start call completes. Any failure is sent to JS as CheckInState.ERROR, and the promise
 * resolves true right away.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MobileCheckOutRequest(
  private val module: NorrafenSdkRnBridgeModule,
  private val reservationId: String,
  private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Unit {

  override fun invoke(sdk: AllatroMobileSdkWithRx) {
    sdk.startMobileCheckOut(reservationId)
        .andThen(sdk.observeMobileCheckOutState(reservationId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ state: CheckInState ->
          module.notifyJsAboutCheckOutResult(module.reactContext, state)
        }, { e: Throwable ->
          module.notifyJsAboutCheckOutResult(module.reactContext, CheckInState.ERROR)
        })

    promise.resolve(true)
  }
}
