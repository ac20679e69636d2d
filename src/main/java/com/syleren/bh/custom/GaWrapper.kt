/*
 * Sends Google Analytics screen-view hits under a name the caller gives.
 */
package com.syleren.bh.custom

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.syleren.bh.R

/**
 * Reports screens to Google Analytics through the app's tracker.
 */
class GaWrapper(context: Context) {

    /**
     * Each wrapper builds its own tracker from the tracking-id string resource.
     */
    private val tracker =
        GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id))

    fun setCurrentScreen(screenName: String) {
        // The screen name stays set on the tracker, so the hit sent next carries it.
        tracker.setScreenName(screenName)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }
}
