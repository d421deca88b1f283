package com.allatro.mobilesdk.digitalkey.internal.persistence

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson

/**
 * Writes values as [clazz], the declared type, so a type adapter registered for a base class
 * (such as the one labelling PersistedState subtypes) is used for every subtype.
 */
internal class GsonPreferenceConverter<T : Any>(
    private val gson: Gson,
    private val clazz: Class<T>
) : Preference.Converter<T> {

    override fun deserialize(serialized: String): T = gson.fromJson(serialized, clazz)

    override fun serialize(value: T): String = gson.toJson(value, clazz)
}
