/*
 * Reports whether a reservation has a digital key. It subscribes to the SDK's hasDigitalKey stream
 * on the IO scheduler and settles the React Native promise on the main thread.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class HasDigitalKeyCheck(
  private val reservationId: String,
  private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Disposable {

  /**
   * take(1) settles the promise once, with the first Boolean, and then ends the subscription. An
   * error before that value rejects with code HAS_DIGITAL_KEY and passes the cause on.
   */
  override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable =
    sdk.hasDigitalKey(reservationId)
      .take(1)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ hasKey: Boolean ->
        promise.resolve(hasKey)
      }, { e: Throwable ->
        promise.reject("HAS_DIGITAL_KEY", "Error during hasDigitalKey check for reservation $reservationId", e)
      })
}
