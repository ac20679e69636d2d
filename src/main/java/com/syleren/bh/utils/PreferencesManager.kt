/*
 * Wraps a single app-wide SharedPreferences file with typed getters and setters. The file is
 * opened through BaseApplication.instance's application context, so that instance must exist
 * before the first call to getInstance. Setters write through the androidx edit extension, which
 * applies changes asynchronously by default. Doubles are stored as the Long of their raw bits and
 * decoded the same way on read.
 */
package com.syleren.bh.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.syleren.bh.core.BaseApplication

class PreferencesManager {

    private val prefs: SharedPreferences =
        BaseApplication.instance
            .applicationContext
            .getSharedPreferences(
                SHARED_PREFS_NAME,
                Context.MODE_PRIVATE
            )

    fun getAll(): MutableMap<String, *> = prefs.all
    fun getBoolean(key: String, defValue: Boolean = false) = prefs.getBoolean(key, defValue)
    fun getDouble(key: String): Double = getDouble(key, 0.0)
    /**
     * The default is passed as its raw bits, so a missing key decodes back to defValue, for
     * example 0.0.
     */
    private fun getDouble(key: String, defValue: Double) =
        Double.fromBits(prefs.getLong(key, defValue.toRawBits()))

    fun getFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)
    fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
    fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
    /**
     * The elvis operator keeps the result non-null for Kotlin callers.
     */
    fun getString(key: String, defValue: String = ""): String = prefs.getString(key, defValue) ?: defValue

    fun setBoolean(key: String, value: Boolean) {
        prefs.edit {
            putBoolean(key, value)
        }
    }

    fun setDouble(key: String, value: Double) {
        prefs.edit {
            putLong(key, value.toRawBits())
        }
    }

    fun setFloat(key: String, value: Float) {
        prefs.edit {
            putFloat(key, value)
        }
    }

    fun setInt(key: String, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }

    fun setLong(key: String, value: Long) {
        prefs.edit {
            putLong(key, value)
        }
    }

    /**
     * Passing null removes the key, so a later getString returns its default.
     */
    fun setString(key: String, value: String?) {
        prefs.edit {
            putString(key, value)
        }
    }

    companion object {

        private const val SHARED_PREFS_NAME = "nstp_shared_prefs"

        @Volatile
        private var instance: PreferencesManager? = null

        fun getInstance(): PreferencesManager {

            return instance ?: synchronized(this) {

                PreferencesManager().also { instance = it }

            }
        }
    }
}
