/*
 * Fetches one reservation's details on the IO scheduler. On the main thread it resolves the
 * promise with a native map built by the module's convertReservationIntoJson. The Disposable is
 * handed back to the caller.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class ReservationByIdFetch(
  private val module: NorrafenSdkRnBridgeModule,
  private val reservationId: String,
  private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Disposable {

  /**
   * subscribe takes three callbacks: the details, an error and completion. If the source completes
   * without a value, the third callback resolves the promise with null. An error rejects with code
   * RESERVATION_BY_ID and the reservation id.
   */
  override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable =
    sdk.getReservationById(reservationId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ details: AllatroReservationWithDetails ->
        promise.resolve(Arguments.makeNativeMap(module.convertReservationIntoJson(details)))
      }, { e: Throwable ->
        promise.reject("RESERVATION_BY_ID", "Error during fetching details for reservation '$reservationId''",
            e)
      }) { promise.resolve(null) }

}
