/*
 * Starts mobile check-in with a payment token, then streams the reservation's check-in states to
 * JS through the bridge module. This works the same way as plain check-in; only the start call
 * takes the token. Errors from starting or observing reach JS as CheckInState.ERROR, not as a
 * rejected promise.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MobileCheckInWithPaymentTokenRequest(
  private val module: NorrafenSdkRnBridgeModule,
  private val reservationId: String,
  private val token: String,
  private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Unit {

  override fun invoke(sdk: AllatroMobileSdkWithRx) {
    sdk.startMobileCheckInWithPaymentToken(reservationId, token)
        .andThen(sdk.observeMobileCheckInState(reservationId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ state: CheckInState ->
          module.notifyJsAboutCheckInResult(module.reactContext, state)
        }, { e: Throwable ->
          module.notifyJsAboutCheckInResult(module.reactContext, CheckInState.ERROR)
        })

    // Resolving true confirms only that the chain was subscribed, not that check-in or the token
    // was accepted.
    promise.resolve(true)
  }
}
