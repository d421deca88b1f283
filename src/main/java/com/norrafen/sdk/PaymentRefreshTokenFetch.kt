/*
 * Fetches the payment refresh token off the main thread and resolves the promise with it on the
 * main thread. The Disposable is returned so the caller can cancel the fetch.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class PaymentRefreshTokenFetch(
  val promise: Promise
) : (AllatroMobileSdkWithRx) -> Disposable {

  /**
   * On failure the promise is rejected with code PAYMENT_REFRESH_TOKEN_FETCH and a fixed message.
   */
  override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable =
    sdk.getPaymentRefreshToken()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ token: String ->
        promise.resolve(token)
      }, { e: Throwable ->
        promise.reject("PAYMENT_REFRESH_TOKEN_FETCH", "Error during payment refresh token fetch")
      })

}
