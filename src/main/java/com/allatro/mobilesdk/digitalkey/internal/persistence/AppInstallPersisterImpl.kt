/*
 * Maps the install state to one SharedPreferences string: stored JSON means an AllatroAppInstall,
 * and a missing key means AbsentAppInstall.
 */
package com.allatro.mobilesdk.digitalkey.internal.persistence

import android.content.SharedPreferences
import com.allatro.mobilesdk.digitalkey.internal.api.models.AbsentAppInstall
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroAppInstall
import com.allatro.mobilesdk.digitalkey.internal.api.models.AppInstallState
import com.google.gson.Gson

/** Stores the registered app install as JSON; setting AbsentAppInstall removes it. */
internal class AppInstallPersisterImpl(
    private val prefs: SharedPreferences,
    private val gson: Gson
) : AppInstallPersister {

    /**
     * Each read parses the stored JSON again, so callers get a fresh object. apply() updates
     * memory at once, so a read right after a set already sees the new value.
     */
    override var appInstall: AppInstallState
        get() = prefs.getString(APP_INSTALL_KEY, null)
            ?.let { gson.fromJson(it, AllatroAppInstall::class.java) }
            ?: AbsentAppInstall
        set(value) {
            when (value) {
                is AllatroAppInstall -> prefs.edit().putString(APP_INSTALL_KEY, gson.toJson(value)).apply()
                AbsentAppInstall -> prefs.edit().remove(APP_INSTALL_KEY).apply()
            }
        }

    private companion object {
        const val APP_INSTALL_KEY = "com.allatro.mobilesdk.appInstall"
    }
}
