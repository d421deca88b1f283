/*
 * Narrows an app install state to AllatroAppInstall with a cast; any other state throws
 * IllegalStateException, which fails the stream when this runs inside an Rx map.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroAppInstall
import com.allatro.mobilesdk.digitalkey.internal.api.models.AppInstallState
import io.reactivex.functions.Function

/** Gives the registered app install; fails when none is registered. */
internal object AppInstallUnwrapper : Function<AppInstallState, AllatroAppInstall> {
    override fun apply(appInstallState: AppInstallState): AllatroAppInstall =
        appInstallState as? AllatroAppInstall ?: throw IllegalStateException("No app install is registered")
}
