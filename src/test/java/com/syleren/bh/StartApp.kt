/*
 * Walks the app from launch to the home screen. Each screen is created through Robolectric.
 * runUntil pumps the main looper until the screen either finishes or lists feed rows. show prints
 * the screen's toolbar, tabs and rows. The next activity the screen started is then built from its
 * intent. firstRows also serves as the readiness check, and texts and views flatten the view tree
 * for it.
 */
package com.syleren.bh

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.syleren.bh.activity.HomeActivity
import com.syleren.bh.activity.MainActivity
import newsserver.NewsServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start command (README), not a test: starts the stand-in news server on a free port, points the
 * app at it, launches MainActivity under Robolectric, follows each activity the app starts until the
 * home screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp") // a tall screen, so that the first rows of the feed are laid out
class StartApp {

    @Test
    fun start() {
        // Port 0 lets the system choose a free port.
        val server = NewsServer.start(0)
        System.setProperty("bh.api.url", server.url())
        System.setProperty("bh.remoteconfig.url", server.url() + "/remote-config")
        println("news server: " + server.url())
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (true) {
            val current = activity
            // A screen counts as done once it is finishing or shows feed rows. If neither happens
            // within 15 s, it is printed anyway.
            runUntil { current.isFinishing || firstRows(current).isNotEmpty() }
            show(activity)
            // Reading nextStartedActivity consumes it. Null means nothing further was started,
            // which ends the walk.
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            // The activity is built with the started intent, so its extras reach the new screen.
            activity = Robolectric.buildActivity(type, next).setup().get()
            // The home screen is the last stop, and the walk waits there for feed rows only.
            if (activity is HomeActivity) {
                val home = activity
                runUntil { firstRows(home).isNotEmpty() }
                show(home)
                break
            }
        }
        // Reached only when nothing above has thrown.
        server.stop()
    }

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper. The sleep gives background threads, such
            // as server calls, time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun show(activity: Activity) {
        println("\n== " + activity.javaClass.simpleName)
        val root = activity.window.decorView
        // Joins the toolbar's shown texts, or prints its title when it has none.
        views(root).filterIsInstance<Toolbar>().forEach { println("toolbar: " + texts(it).joinToString(" ").ifEmpty { "" + it.title }) }
        views(root).filterIsInstance<TabLayout>().forEach { tabs ->
            println("tabs: " + (0 until tabs.tabCount).joinToString(" | ") { "" + tabs.getTabAt(it)?.text })
        }
        firstRows(activity).forEach { println("  - $it") }
    }

    /** The first rows of the shown feed: each row's texts, joined. */
    private fun firstRows(activity: Activity): List<String> =
        views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown && it.childCount > 0 && it.getGlobalVisibleRect(Rect()) }
            .flatMap { list -> (0 until minOf(list.childCount, 5)).map { texts(list.getChildAt(it)).joinToString(" · ") } }
            .filter { it.isNotBlank() }

    /**
     * Only TextViews that are shown and have non-blank text count.
     */
    private fun texts(view: View): List<String> =
        views(view).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }

    /**
     * Depth-first, parent before children, with the starting view included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
