/*
 * Loads the current user from the SDK and resolves the promise with a native map of the user's id,
 * first name, last name and email.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class UserInfoFetch(
  private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Disposable {

  /**
   * Keys use snake_case: user_id, first_name, last_name and email. Any failure rejects with code
   * USER_DATA_FETCH and a fixed message.
   */
  override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable =
    sdk.getUserInfo()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ user: AllatroUser ->
        promise.resolve(Arguments.makeNativeMap(mapOf(
          "user_id" to user.userId,
          "first_name" to user.firstName,
          "last_name" to user.lastName,
          "email" to user.email
        )))
      }, { e: Throwable ->
        promise.reject("USER_DATA_FETCH", "Error during current user data fetch")
      })

}
