/*
 * Rx mapping function that reads the app install id from a registered app install.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroAppInstall
import io.reactivex.functions.Function

internal object AppInstallIdMapper : Function<AllatroAppInstall, String> {
    override fun apply(appInstall: AllatroAppInstall): String = appInstall.appInstallId
}
