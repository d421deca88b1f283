/*
 * Requests the folio for one reservation and resolves the promise with a bridge map of the current
 * balance, its currency code and a list of bill-item maps. Errors reject with code GET_FOLIO and a
 * message that names the reservation id. When the stream completes, the third handler resolves
 * null.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.api.Folio
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GetFolioLambda(private val reservationId: String, private val promise: Promise): (AllatroMobileSdkWithRx) -> Disposable {

    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable {
        val requestChain = sdk.getFolio(reservationId)
        return requestChain.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Folio> { folio ->
                    val billItems = folio.billItems.map {
                        // Null text fields become empty strings, so every bill-item map has all
                        // six keys; for example, a missing transaction code gives transaction_code
                        // = "". The date is sent in its toString form.
                        mapOf(
                                "currencyCode" to (it.amount.currencyCode ?: ""),
                                "amount" to it.amount.amount,
                                "date" to it.date.toString(),
                                "description" to (it.itemDescription ?: ""),
                                "transaction_code" to (it.transactionCode ?: ""),
                                "original_room" to (it.originalRoom ?: "")
                        )
                    }
                    // The top-level currency code comes from the current balance rather than from
                    // the bill items, and the amount is passed unchanged from the SDK.
                    promise.resolve(Arguments.makeNativeMap(mapOf(
                            "currencyCode" to (folio.currentBalance.currencyCode ?: ""),
                            "current_balance" to folio.currentBalance.amount,
                            "bill_items" to billItems
                    )))
                }, Consumer<Throwable> { error ->
                    promise.reject("GET_FOLIO", "Error during folio request for $reservationId", error)
                }, Action {
                    promise.resolve(null)
                })
    }
}
