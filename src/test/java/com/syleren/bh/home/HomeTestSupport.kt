/*
 * Helpers shared by the home tests: one starts the news server on a free port and publishes its
 * URLs as system properties, and the other pumps the main looper until a condition holds or 15
 * seconds pass.
 */
package com.syleren.bh.home

import android.os.Looper
import newsserver.NewsServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the stand-in news server and points the app's feed and remote config at it. */
fun startNewsServer(): NewsServer = NewsServer.start(0).also {
    System.setProperty("bh.api.url", it.url())
    System.setProperty("bh.remoteconfig.url", it.url() + "/remote-config")
}

/** Runs the main looper until cond holds (network answers arrive from other threads). */
fun waitFor(cond: () -> Boolean) {
    // The condition is checked before each round, so a condition that already holds returns at
    // once. Sleeping lets the network threads work, and idling delivers what they posted.
    val end = System.currentTimeMillis() + 15000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
