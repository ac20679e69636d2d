/*
 * Robolectric tests that run the app's start screens and its messaging service inside the JVM,
 * then check what reached the ad, analytics, update and logging classes those screens call. A test
 * that needs a working start calls startServer, which starts a NewsServer and passes its address
 * on through System properties. stopServer runs after every test and clears those properties
 * again, so a test that skips startServer sees none of them. The fetch finishes off the main
 * thread, so every wait goes through runUntil. launchToHome is the shared route from MainActivity
 * to the HomeActivity intent.
 */
package com.syleren.bh.start

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.ogury.cm.OguryChoiceManager
import com.syleren.bh.R
import com.syleren.bh.activity.HomeActivity
import com.syleren.bh.activity.MainActivity
import com.syleren.bh.messaging.MessagingService
import com.sun.net.httpserver.HttpServer
import com.syleren.bh.utils.SecureDataUtils
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The start path: MainActivity fetches remote config, asks consent, starts the ads and opens HomeActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private var server: NewsServer? = null

    private fun startServer(): NewsServer {
        val started = NewsServer.start(0)
        server = started
        // Set before any activity is built, so code that reads them during setup() already sees
        // this server; the remote-config one is url() plus "/remote-config".
        System.setProperty("bh.api.url", started.url())
        System.setProperty("bh.remoteconfig.url", started.url() + "/remote-config")
        return started
    }

    /**
     * Runs after every test: `?.` skips stop() when no server was started, and clearing the
     * properties keeps later tests from seeing this address.
     */
    @After
    fun stopServer() {
        server?.stop()
        System.clearProperty("bh.api.url")
        System.clearProperty("bh.remoteconfig.url")
    }

    /** The fetch runs on background threads and reports on the main looper: run that until [done]. */
    private fun runUntil(done: () -> Boolean) {
        // On timeout the loop just ends without failing and leaves the assertions after it to
        // report. At 20 ms a round, that is at most about 500 rounds.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Launches MainActivity and follows it to the HomeActivity it opens. */
    private fun launchToHome(): android.content.Intent {
        // Read first because the count lives on the class and is not reset between tests; only a
        // growth of exactly one is checked.
        val asked = OguryChoiceManager.asked
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { main.isFinishing }

        assertEquals("consent asked once", asked + 1, OguryChoiceManager.asked)
        assertNotNull("ad SDK initialised", MobileAds.getInitializationStatus())
        // nextStartedActivity takes intents off the front of the started list, so this is the
        // first one started and the call below sees anything started after it.
        val home = shadowOf(main).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // No interstitial (nor anything else) was shown on the way.
        assertNull(shadowOf(main).nextStartedActivity)
        return home
    }

    @Test
    fun launchRunsThroughConsentAndAdsToHome() {
        startServer()
        launchToHome()
        // The fetched remote values were activated and stored for the other screens.
        val aboutApp = com.google.firebase.remoteconfig.FirebaseRemoteConfig
            .getInstance(com.google.firebase.FirebaseApp.getInstance()).getString("about_app_url")
        // A non-empty value shows that about_app_url was fetched and activated; the equality shows
        // the same value reached SecureDataUtils.
        assertTrue(aboutApp.isNotEmpty())
        assertEquals(aboutApp, SecureDataUtils.retrieveUrlAboutApp())
    }

    @Test
    fun failedRemoteConfigFetchShowsNoInternetDialog() {
        // No remote-config source: the fetch fails.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_connection), message)
        assertNull("Home is not opened", shadowOf(main).nextStartedActivity)
    }

    @Test
    fun homeScreenNameReachesAnalytics() {
        startServer()
        val home = launchToHome()
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        // FirebaseAnalytics gives one shared instance whose events are never cleared, so only the
        // events past this count belong to HomeActivity.
        val before = analytics.events.size

        Robolectric.buildActivity(HomeActivity::class.java, home).setup()

        val screen = analytics.events.drop(before).single { it.first == FirebaseAnalytics.Event.SCREEN_VIEW }
        assertEquals("Main", screen.second.getString(FirebaseAnalytics.Param.SCREEN_NAME))
        assertEquals("HomeActivity", screen.second.getString(FirebaseAnalytics.Param.SCREEN_CLASS))
        // Tracker copies the last screen name it was given, under "&cd", into each hit it sends,
        // so the latest hit carries that name.
        assertEquals("Main", Tracker.sent.last()["&cd"])
    }

    @Test
    fun updateNotTakenAsksAgainAndNoEndsTheTask() {
        // No remote-config source: wait for the "no internet" dialog so the next dialog is the update one.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val flow = Intent("update")
        main.startActivityForResult(flow, 1110)
        // receiveResult matches the intent to its startActivityForResult call and delivers
        // RESULT_CANCELED with no data to onActivityResult under request code 1110.
        shadowOf(main).receiveResult(flow, Activity.RESULT_CANCELED, null)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.update_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun updateNotTakenAndRetriedStartsTheUpdateAgain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Play offers an update from here on
        val play = FakeAppUpdateManager(main).apply { setUpdateAvailable(2) }
        // Swapped in by reflection on the field named updateManager, so renaming that field in
        // MainActivity makes getDeclaredField throw NoSuchFieldException.
        MainActivity::class.java.getDeclaredField("updateManager").apply { isAccessible = true }.set(main, play)
        val flow = Intent("update")
        main.startActivityForResult(flow, 1110)
        shadowOf(main).receiveResult(flow, Activity.RESULT_CANCELED, null)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // True only once an immediate update flow has been started on the fake, so the positive
        // answer must start a new one.
        assertTrue(play.isImmediateFlowVisible)
    }

    @Test
    fun pushMessageAndNewTokenAreLogged() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "/topics/berita")
            putString("gcm.notification.body", "Berita terkini")
        }))
        service.onNewToken("token-1")
        // Text and order must match exactly, including the trailing space after the token; logs
        // under other tags are not read.
        assertEquals(listOf("From: /topics/berita", "Message Notification body: Berita terkini", "refresh token : token-1 "),
            ShadowLog.getLogsForTag("MessagingService").map { it.msg })
    }

    @Test
    fun openingAScreenSendsItsAudienceSegment() {
        val requests = LinkedBlockingQueue<String>()
        val lotame = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Records the path and query, then answers 204 with length -1, which means no body, before
        // closing the exchange.
        lotame.createContext("/") { requests.add(it.requestURI.toString()); it.sendResponseHeaders(204, -1); it.close() }
        lotame.start()
        System.setProperty("bh.lotame.url", "http://127.0.0.1:${lotame.address.port}/seg")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val sent = Uri.parse(requests.poll(10, TimeUnit.SECONDS))
            assertEquals("Example - Android User : Splash : open", sent.getQueryParameter("seg"))
            // A second request within 500 ms fails the test, so opening the screen must send
            // exactly one.
            assertNull("one request", requests.poll(500, TimeUnit.MILLISECONDS))
        } finally {
            lotame.stop(0)
            System.clearProperty("bh.lotame.url")
        }
    }
}
