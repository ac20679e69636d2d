/*
 * Wraps FirebaseAnalytics so that a single call logs a screen view with both its name and its
 * class.
 */
package com.syleren.bh.custom

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports screens to Firebase Analytics as screen_view events.
 */
class FirebaseAnalyticsWrapper(context: Context) {

    /**
     * getInstance returns the app-wide FirebaseAnalytics object, so all wrappers share it.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun sendCurrentScreen(screenName: String, screenClass: String) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }
}
