/*
 * Makes the Application instance reachable from a static field once onCreate has run.
 */
package com.syleren.bh.core

import android.app.Application

/**
 * The application class; keeps the running instance that PreferencesManager opens its file through.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException. The
         * private setter leaves onCreate as the only writer.
         */
        lateinit var instance: BaseApplication
            private set
    }
}
