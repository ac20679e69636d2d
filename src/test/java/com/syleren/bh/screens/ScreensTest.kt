/*
 * Covers the Latest, Search, More, font size, web page and bottom navigation screens under
 * Robolectric, against one news server started once for the whole class, so all tests share its
 * state. The helpers wrap the common steps. waitFor pumps the main looper and labels its timeout.
 * row() waits until a position has a laid-out holder. tapped() clicks a row and returns the intent
 * it started. sliderCaption() builds a slider from an intent and reads the caption of its first
 * visible slide. Started activities are only recorded, so each check reads the next started intent
 * from the application shadow.
 */
package com.syleren.bh.screens

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.instantapps.InstantApps
import com.syleren.bh.R
import com.syleren.bh.activity.*
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.adapter.LatestAdapter
import com.syleren.bh.core.Constants.FontSize
import com.syleren.bh.fragments.LatestChildFragment
import com.syleren.bh.fragments.SearchChildFragment
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.utils.SecureDataUtils
import newsserver.NewsServer
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    companion object {
        private lateinit var server: NewsServer

        @BeforeClass @JvmStatic fun up() {
            server = NewsServer.start(0)
            System.setProperty("bh.api.url", server.url())
            System.setProperty("bh.remoteconfig.url", server.url() + "/remote-config")
        }

        @AfterClass @JvmStatic fun down() = server.stop()
    }

    /**
     * A getter, so each use reads the shadow of the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun RecyclerView.row(i: Int): View {
        // row() only waits; it does not scroll, so callers scroll first when the position may be
        // off screen.
        waitFor("row $i") { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun tapped(row: View): Intent { row.performClick(); return app.nextStartedActivity }
    private fun sliderCaption(open: Intent): String {
        val slider = Robolectric.buildActivity(PhotoHMSliderActivity::class.java, open).setup().get().sliderMain
        waitFor("slider") { slider.childCount > 0 }
        val lm = slider.layoutManager as LinearLayoutManager
        return lm.findViewByPosition(lm.findFirstVisibleItemPosition())!!.text(R.id.captionContent)
    }

    @Test fun latestListsLatestAndNumberedPopularAndOpensTheTappedArticle() {
        val activity = Robolectric.buildActivity(LatestActivity::class.java).setup().get()
        val tabs = activity.findViewById<ViewPager>(R.id.pager).adapter as BaseTabAdapter
        // Tab 0 is the latest list and tab 1 the popular list, and each fragment's container is
        // its RecyclerView.
        val (latest, popular) = (0..1).map { (tabs.getItem(it) as LatestChildFragment).container }
        // Latest holds five articles and popular holds ten.
        waitFor("both lists") { latest.adapter!!.itemCount == 5 && popular.adapter!!.itemCount == 10 }
        assertEquals("Sindiket penipuan tumpas", latest.row(0).text(R.id.title))
        // Popular rows show a number counted from 1, so row 1 shows "2".
        assertEquals("2", popular.row(1).text(R.id.numbering))
        assertEquals("Pesta musim panas dibuka", popular.row(1).text(R.id.title))

        val open = tapped(popular.row(1))
        assertEquals(ArticleDetails::class.java.name, open.component!!.className)
        assertEquals("1017", open.getStringExtra("EXTRA_ARTICLE_NID"))
        // The position extra is the tapped row's index: 1 for this popular row and 2 for the
        // latest row below.
        assertEquals(1, open.getIntExtra("EXTRA_ARTICLE_POSITION", -1))
        assertEquals(2, tapped(latest.row(2)).getIntExtra("EXTRA_ARTICLE_POSITION", -1))

        // a refresh that brings a new ranking numbers and opens the rows by the new list
        val ranking = (popular.adapter as LatestAdapter).currentList.reversed()
        LatestChildFragment.onPopularLoaded(tabs.getItem(1) as LatestChildFragment, ArrayList(ranking))
        // Scrolls to the top on each round and finishes once row 0 shows what used to be the last
        // article.
        waitFor("new ranking") { popular.scrollToPosition(0); popular.row(0).text(R.id.title) == ranking[0].title }
        // The numbers still run 1 to 10 after the reorder, and tapping row 9 opens with position
        // 9.
        assertEquals((1..10).map { "$it" }, (0..9).map { popular.scrollToPosition(it); popular.row(it).text(R.id.numbering) })
        assertEquals(9, tapped(popular.row(9)).getIntExtra("EXTRA_ARTICLE_POSITION", -1))
    }

    @Test fun searchListsPagesFiltersSearchesAndOpensEachKind() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Lambdas, so each call looks the fragment up again. Tab 0 is articles, tab 1 videos and
        // tab 2 photos.
        val list = { i: Int -> ((activity.pager.adapter as BaseTabAdapter).getItem(i) as SearchChildFragment).container }
        val count = { i: Int -> list(i).adapter!!.itemCount }
        // an empty query lists the newest articles; scrolling down loads the next page
        waitFor("article listing") { count(0) == 10 }
        assertEquals("Sindiket penipuan tumpas", list(0).row(0).text(R.id.title))
        // Ten more rows after the scroll show that the next page was appended.
        list(0).scrollBy(0, 5000)
        waitFor("second page") { count(0) == 20 }
        // the photo listing leaves out the placeholder ("Foto hiasan") and empty captions: 7 of 10
        activity.pager.currentItem = 1
        waitFor("photo listing") { count(2) == 7 }
        assertEquals("Peserta larian amal", list(2).row(1).text(R.id.title))
        activity.pager.currentItem = 0
        // Returning to tab 0 reloads it, so the count drops from 20 back to 10.
        waitFor("article listing again") { count(0) == 10 }
        // a submitted query searches the shown tab, and each other tab when it is shown
        activity.searchView.setQuery("banjir", true)
        waitFor("article search") { count(0) == 3 }
        assertTrue(list(0).row(0).text(R.id.title).contains("banjir", true))
        val article = tapped(list(0).row(0))
        assertEquals(ArticleDetails::class.java.name, article.component!!.className)
        // The detail extra must contain the tapped article's nid.
        assertTrue(article.getStringExtra("EXTRA_TOPIC_DETAIL_DATA")!!.contains(article.getStringExtra("EXTRA_ARTICLE_NID")!!))
        activity.pager.currentItem = 1
        // Showing tab 1 runs the query there and finds one video, while tab 2 keeps its unfiltered
        // seven photos until it is shown itself.
        waitFor("video search") { count(1) == 1 && count(2) == 7 }
        val player = tapped(list(1).row(0))
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertTrue(player.getStringExtra("EXTRA_VIDEO_DATA")!!.contains("3010"))
        activity.pager.currentItem = 2
        // Tab 2 searches only once it is shown, which leaves one photo.
        waitFor("photo search") { count(2) == 1 }
        // on a fresh install, and after a Media photo stored its grid, the slider opens on the tapped photo
        activity.searchView.setQuery("baharu", true)
        // A new query, submitted while tab 2 is shown, finds two photos.
        waitFor("two photos") { count(2) == 2 }
        val slider = tapped(list(2).row(1))
        assertEquals(PhotoHMSliderActivity::class.java.name, slider.component!!.className)
        // With no grid stored for these results, the slider still opens on the tapped photo, row
        // 1.
        assertEquals(list(2).row(1).text(R.id.title), sliderCaption(slider))
        // After a one-photo grid is stored, tapping row 0 must still open the slider on row 0's
        // own caption.
        SecureDataUtils.setList("ArrayList", listOf(ImageResponse(nid = "2001", field_image_caption = "Suasana di tapak pameran")))
        assertEquals(list(2).row(0).text(R.id.title), sliderCaption(tapped(list(2).row(0))))
    }

    @Test fun darkModeSwitchSavesTheThemeAndRestartsMain() {
        val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        // Checking the switch must save the dark theme name, restart MainActivity with CLEAR_TOP
        // and finish this screen.
        activity.darkSwitch.isChecked = true
        assertEquals("dark_mode_theme", SecureDataUtils.getDarkMode())
        val restart = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }

    @Test fun moreRowsOpenTextSizeFeedbackMailAndAboutPages() {
        // The about URLs are stored before the screen is built, and each row must pass its URL on
        // to MicroWebView.
        SecureDataUtils.saveUrlAboutApp(server.url() + "/about")
        SecureDataUtils.saveUrlAboutTeam(server.url() + "/team")
        // Registers a mail activity for mailto SENDTO intents, so that the feedback row has a
        // handler to resolve to.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        assertEquals(FontSizeActivity::class.java.name, tapped(activity.adjustText).component!!.className)
        val feedback = tapped(activity.sendfeedback)
        assertEquals(Intent.ACTION_SENDTO, feedback.action)
        assertEquals("mailto", feedback.data!!.scheme)
        for ((row, page) in listOf(activity.aboutApp to "/about", activity.aboutTeam to "/team")) {
            val open = tapped(row)
            assertEquals(MicroWebView::class.java.name, open.component!!.className)
            assertEquals(server.url() + page, open.getStringExtra(MicroWebView.MICRO_URL))
        }
    }

    @Test fun textSizeFollowsSeekBarAndButtons() {
        val activity = Robolectric.buildActivity(FontSizeActivity::class.java).setup().get()
        val b = activity.binding
        // shows() idles the looper, then checks that the saved size, seek bar, title, sample text
        // size and tick marks all agree with size. Ticks up to and including its ordinal must be
        // red.
        fun shows(size: FontSize) {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(size.value, SecureDataUtils.retrieveFontSize())
            assertEquals(size.ordinal, b.fontSizeSB.progress)
            assertEquals(size.title, b.sizeTitleTV.text.toString())
            assertEquals(size.value.toFloat(), b.sampleTextTV.textSize, 0.01f)
            val ticks = listOf(b.tickmark1IV, b.tickmark2IV, b.tickmark3IV, b.tickmark4IV)
            ticks.forEachIndexed { i, tick ->
                val red = i <= size.ordinal
                assertEquals(if (red) R.mipmap.ellipse_red else R.mipmap.ellipse_white, shadowOf(tick.drawable).createdFromResId)
            }
        }
        // Progress 3 is FONT_LARGEST, and the reduce button steps down one, to FONT_LARGE.
        b.fontSizeSB.progress = 3
        shows(FontSize.FONT_LARGEST)
        activity.findViewById<View>(R.id.reduceBtn).performClick()
        shows(FontSize.FONT_LARGE)
        // From progress 0, one increase must land on FONT_DEFAULT.
        b.fontSizeSB.progress = 0
        activity.findViewById<View>(R.id.increaseBtn).performClick()
        shows(FontSize.FONT_DEFAULT)
        // The next button must close the screen.
        activity.findViewById<View>(R.id.nextBtn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun microWebViewLoadsItsUrl() {
        val url = server.url() + "/about"
        val intent = Intent(RuntimeEnvironment.getApplication(), MicroWebView::class.java).putExtra(MicroWebView.MICRO_URL, url)
        val activity = Robolectric.buildActivity(MicroWebView::class.java, intent).setup().get()
        // The web view shadow records the last URL it loaded.
        assertEquals(url, shadowOf(activity.wv).lastLoadedUrl)
    }

    @Test fun bottomNavigationOpensEachTabOrAsksToInstall() {
        // Each menu item maps to the activity it must start, including More when selected on the
        // More screen itself.
        val tabs = mapOf(R.id.tabItemHome to HomeActivity::class.java, R.id.tabItemSearch to SearchActivity::class.java,
            R.id.tabItemLatest to LatestActivity::class.java, R.id.tabItemMedia to MediaActivity::class.java,
            R.id.tabItemMore to MoreActivity::class.java)
        for ((item, screen) in tabs) {
            // A freshly built screen for each item, so every selection starts from the same state.
            val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
            activity.naviView.selectedItemId = item
            assertEquals(screen.name, app.nextStartedActivity.component!!.className)
        }
        // With bh.instantapp set, selecting a tab must start nothing and record exactly one
        // install prompt. Prompts are cleared first, so only this selection counts, and the
        // property is cleared in finally for later tests.
        System.setProperty("bh.instantapp", "true")
        try {
            val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
            InstantApps.installPrompts.clear()
            activity.naviView.selectedItemId = R.id.tabItemHome
            assertNull(app.nextStartedActivity)
            assertEquals(1, InstantApps.installPrompts.size)
        } finally {
            System.clearProperty("bh.instantapp")
        }
    }
}
