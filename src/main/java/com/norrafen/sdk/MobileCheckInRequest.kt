/*
 * Starts mobile check-in for a reservation, then forwards every check-in state the SDK reports to
 * JS through the bridge module. andThen subscribes to the state stream only after the start call
 * completes. A failure in either step is sent to JS as CheckInState.ERROR.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MobileCheckInRequest(
  private val module: NorrafenSdkRnBridgeModule,
  private val reservationId: String,
  private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Unit {

  override fun invoke(sdk: AllatroMobileSdkWithRx) {
    // The subscription starts here, but promise.resolve below runs straight after it, before any
    // state has arrived.
    sdk.startMobileCheckIn(reservationId)
        .andThen(sdk.observeMobileCheckInState(reservationId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ state: CheckInState ->
          module.notifyJsAboutCheckInResult(module.reactContext, state)
        }, { e: Throwable ->
          module.notifyJsAboutCheckInResult(module.reactContext, CheckInState.ERROR)
        })

    // Results reach JS as events; the promise only confirms that the request started.
    promise.resolve(true)
  }
}
