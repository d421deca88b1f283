package com.allatro.mobilesdk.digitalkey.internal.persistence

import android.content.Context

/** Keeps the credential of each digital key, by key id, in the SDK's own preferences file. */
class Keystore(context: Context) {

    private val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun putCredential(keyId: String, credential: String) {
        preferences.edit().putString(keyId, credential).apply()
    }

    fun getCredential(keyId: String): String? = preferences.getString(keyId, null)

    fun removeCredential(keyId: String) {
        preferences.edit().remove(keyId).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val FILE_NAME = "com.allatro.mobilesdk.keystore"
    }
}
