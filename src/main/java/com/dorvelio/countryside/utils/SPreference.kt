package com.dorvelio.countryside.utils

import android.content.Context
import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under name; reads give default when nothing is
 * stored. Holds String and Boolean values.
 */
class SPreference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        /**
         * Set by BaseApplication.onCreate before any preference is read.
         */
        lateinit var context: Context

        /**
         * Looked up on each use, so a new context set later is the one used.
         */
        private val prefs: SharedPreferences
            get() = context.getSharedPreferences("countryside", Context.MODE_PRIVATE)
    }

    /**
     * The type of default, not of T, picks the getter; any other default type throws on the first
     * read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is String -> prefs.getString(name, default)
        is Boolean -> prefs.getBoolean(name, default)
        else -> throw IllegalArgumentException("SPreference holds String and Boolean only")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A write goes by the value's own type, which can differ from the default's.
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(name, value)
            is Boolean -> editor.putBoolean(name, value)
            else -> throw IllegalArgumentException("SPreference holds String and Boolean only")
        }
        // apply makes the value readable at once and writes the file in the background.
        editor.apply()
    }
}
