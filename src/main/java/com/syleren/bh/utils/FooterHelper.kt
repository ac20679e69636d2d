/*
 * Wires a BottomNavigationView so that each tab opens its own activity in place of the current
 * one. initBottomNavigation checks once, at the time it is called, whether the app runs as an
 * instant app, and passes that flag to handleTabItemSelected on every selection. In an instant
 * app, any tab shows the install prompt with the stored post-install intent, and the selection is
 * refused. Otherwise a matching tab starts its activity without animation and finishes the caller.
 */
package com.syleren.bh.utils

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import com.google.android.gms.instantapps.InstantApps
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.syleren.bh.R
import com.syleren.bh.activity.HomeActivity
import com.syleren.bh.activity.LatestActivity
import com.syleren.bh.activity.MediaActivity
import com.syleren.bh.activity.MoreActivity
import com.syleren.bh.activity.SearchActivity

object FooterHelper {

    private const val REFERRER = "InstallApiActivity"
    /**
     * The request code and referrer tag are both passed to showInstallPrompt.
     */
    private const val REQUEST_CODE = 7

    private fun handleTabItemSelected(
        needsInstall: Boolean,
        context: Activity,
        tabItem: MenuItem
    ): Boolean {

        // While needsInstall is true, no tab opens its activity; only the install prompt runs with
        // postInstallIntent.
        if (needsInstall) {

            InstantApps.showInstallPrompt(context, postInstallIntent, REQUEST_CODE, REFERRER)

            // Returning false tells the view not to show the tapped tab as selected.
            return false
        }

        when (tabItem.itemId) {
            R.id.tabItemHome -> {
                context.startActivity(
                    Intent(
                        context,
                        HomeActivity::class.java
                    )
                )
                // Zero for both animations makes the switch between tab screens appear instant.
                context.overridePendingTransition(0, 0)
                // Finishing the caller stops tab screens from piling up on the back stack as the
                // user moves between tabs.
                context.finish()
            }

            R.id.tabItemSearch -> {
                context.startActivity(
                    Intent(
                        context,
                        SearchActivity::class.java
                    )
                )
                context.overridePendingTransition(0, 0)
                context.finish()
            }

            R.id.tabItemLatest -> {
                context.startActivity(
                    Intent(
                        context,
                        LatestActivity::class.java
                    )
                )
                context.overridePendingTransition(0, 0)
                context.finish()
            }

            R.id.tabItemMedia -> {
                context.startActivity(
                    Intent(
                        context,
                        MediaActivity::class.java
                    )
                )
                context.overridePendingTransition(0, 0)
                context.finish()
            }

            R.id.tabItemMore -> {
                context.startActivity(
                    Intent(
                        context,
                        MoreActivity::class.java
                    )
                )
                context.overridePendingTransition(0, 0)
                context.finish()
            }

        }
        // An id that matches no tab still returns true, so the view marks it selected without
        // starting anything.
        return true

    }

    fun initBottomNavigation(context: Activity, view: BottomNavigationView) {
        // The flag is read only once here and stays fixed for the life of this listener.
        val isEnabled = InstantApps.getPackageManagerCompat(context).isInstantApp()
        view.setOnNavigationItemSelectedListener { tabItem ->
            handleTabItemSelected(isEnabled, context, tabItem)
        }
    }

    /**
     * Intent launched after installation: the main entry point of the named package, in the
     * default category.
     */
    private val postInstallIntent = Intent(
        Intent.ACTION_MAIN
    ).addCategory(Intent.CATEGORY_DEFAULT).setPackage("com.syleren.mymetro")

}
