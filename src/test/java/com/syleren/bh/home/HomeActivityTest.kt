/*
 * Drives HomeActivity under Robolectric against a local news server that each test starts fresh,
 * with a two-topic list written into the app's files directory before launch. A test launches the
 * activity with launch() and usually reaches the first tab's HomeChildFragment through feed(),
 * which blocks until that page has rows and its refresh spinner has stopped. items() then reads
 * the feed adapter's snapshot as TopicDetailResponse values. The cases cover tab building, grid
 * span sizes, paging, subtopic chips, an empty topic list, exiting on a second back press, opening
 * articles by tap or by deep link, and the quick-return top menu.
 */
package com.syleren.bh.home

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import org.robolectric.RuntimeEnvironment
import com.syleren.bh.activity.ArticleDetails
import com.syleren.bh.activity.HomeActivity
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.adapter.FeedAdapter
import com.syleren.bh.fragments.HomeChildFragment
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.utils.TopMenuQuickReturn
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private lateinit var server: NewsServer

    /**
     * The server has to start, and its URL has to be in the system properties, before any activity
     * is built. The topic file written here is what the tabs and the submenu are built from: two
     * topics, and only the first one has a subtopic, with tid 11.
     */
    @Before fun setUp() {
        server = startNewsServer()
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "json")
        dir.mkdirs()
        File(dir, "topicList.json").writeText("""[{"tid":"1","name":"Nasional","topics":[{"tid":"11","name":"Politik"}]},{"tid":"4","name":"Hiburan","topics":[]}]""")
    }

    @After fun tearDown() = server.stop()

    /**
     * A null intent gives a plain launch. setup() takes the activity through create, start and
     * resume before it is returned.
     */
    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

    private fun feed(home: HomeActivity): HomeChildFragment {
        // getItem(0) must return the same fragment instance the pager shows, or its views would
        // not be live. The cast fails if the first tab is built as another fragment type.
        val page = (home.pager.adapter as BaseTabAdapter).getItem(0) as HomeChildFragment
        // Both conditions are needed, because the adapter can already hold rows while a refresh is
        // still running, and later assertions expect the first load to have settled.
        waitFor { (page.recycler.adapter?.itemCount ?: 0) > 0 && !page.swipeRefresh.isRefreshing }
        return page
    }

    /**
     * Every snapshot item is cast, so a row in the feed that is not an article would throw here.
     */
    private fun items(page: HomeChildFragment) = (page.recycler.adapter as FeedAdapter).snapshot().items.map { it as TopicDetailResponse }

    @Test fun showsATabPerTopicAndTheFirstTopicsArticlesEverySeventhWide() {
        val home = launch()
        // Tabs follow the file's top-level entries in order; subtopics never become tabs.
        assertEquals(listOf("Nasional", "Hiburan"), (0 until home.tabLayout.tabCount).map { home.tabLayout.getTabAt(it)!!.text.toString() })
        val page = feed(home)
        assertEquals(10, items(page).size)
        val lm = page.recycler.layoutManager as GridLayoutManager
        // Positions 0 and 7 span two columns and every other position spans one, so every seventh
        // item, counted from 0, is wide.
        assertEquals(listOf(2, 1, 1, 1, 1, 1, 1, 2, 1), (0..8).map { lm.spanSizeLookup.getSpanSize(it) })
        // Scrolling lays out more rows so that position 1 gets a holder. The wide row must then
        // measure more than one and a half times a narrow one.
        page.recycler.scrollBy(0, 300)
        waitFor { page.recycler.findViewHolderForAdapterPosition(1) != null }
        val wide = page.recycler.findViewHolderForAdapterPosition(0)!!.itemView.width
        assertTrue(wide > 1.5 * page.recycler.findViewHolderForAdapterPosition(1)!!.itemView.width)
    }

    @Test fun scrollingDownLoadsTheNextPage() {
        val page = feed(launch())
        // A 5000-pixel scroll passes the end of the first ten rows, which makes the fragment
        // request the next page. The nid check shows that the appended page repeats no article.
        page.recycler.scrollBy(0, 5000)
        waitFor { items(page).size > 10 }
        assertEquals(items(page).size, items(page).distinctBy { it.nid }.size)
    }

    @Test fun subtopicChipLoadsThatSubtopic() {
        val home = launch()
        val page = feed(home)
        assertEquals(View.VISIBLE, home.submenu.visibility)
        // Chip 0 is the first topic's only subtopic, tid 11. After the tap, every article in the
        // reloaded feed must carry that topic.
        home.submenu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { !page.swipeRefresh.isRefreshing && items(page).isNotEmpty() && items(page).all { it.field_article_topic?.tid == 11 } }
    }

    @Test fun anEmptyTopicListShowsNoTabsAndNoSubtopics() {
        // Overwrites the file that setUp just wrote, before launch, so the activity reads an empty
        // array.
        File(RuntimeEnvironment.getApplication().filesDir, "json/topicList.json").writeText("[]")
        val home = launch()
        assertEquals(0, home.tabLayout.tabCount)
        assertEquals(View.GONE, home.submenu.visibility)
    }

    @Test fun secondBackPressExits() {
        val home = launch()
        // The first press only arms the exit, so the activity must still be alive.
        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test fun itemOpensArticleDetails() {
        val home = launch()
        val page = feed(home)
        page.recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric records started intents instead of launching them, so the next one is read
        // from the shadow.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ArticleDetails::class.java.name, started.component!!.className)
        assertEquals(items(page)[0].nid, started.getStringExtra(ArticleDetails.EXTRA_ARTICLE_NID))
        // The detail extra is a string, and the test checks only that it contains the tapped
        // item's title.
        assertTrue(started.getStringExtra(ArticleDetails.EXTRA_TOPIC_DETAIL_DATA)!!.contains(items(page)[0].title!!))
    }

    @Test fun deepLinkOpensArticleDetails() {
        // The query's topicID and articleID must come out as the tid and nid extras, and launching
        // with this data must forward straight to ArticleDetails.
        val link = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .setData(Uri.parse("https://news.example/berita?topicID=12&articleID=34"))
        val started = shadowOf(launch(link)).nextStartedActivity
        assertEquals(ArticleDetails::class.java.name, started.component!!.className)
        assertEquals("34", started.getStringExtra(ArticleDetails.EXTRA_ARTICLE_NID))
        assertEquals("12", started.getStringExtra(ArticleDetails.EXTRA_ARTICLE_TID))
    }

    @Test fun topMenuHidesOnLongScrollDownAndShowsOnScrollUp() {
        val home = launch()
        val page = feed(home)
        // The quick-return behavior must sit on the menu container's layout params, or the drags
        // below would not move the menu.
        assertTrue((home.mcontainer.layoutParams as CoordinatorLayout.LayoutParams).behavior is TopMenuQuickReturn)
        val rv = page.recycler
        // drag runs one touch-type nested scroll cycle of dy pixels, then idles the main looper
        // for 400 ms so that any hide or show animation finishes.
        fun drag(dy: Int) {
            assertTrue(rv.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH))
            rv.dispatchNestedPreScroll(0, dy, IntArray(2), null, ViewCompat.TYPE_TOUCH)
            rv.stopNestedScroll(ViewCompat.TYPE_TOUCH)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        }
        val menu = home.mcontainer
        // Half the menu's height is not enough to hide it. A further full height is, and it leaves
        // the menu invisible and translated fully up. An upward drag of just 5 pixels brings it
        // back to zero offset.
        drag(menu.height / 2)
        assertEquals(View.VISIBLE, menu.visibility)
        drag(menu.height)
        assertEquals(View.INVISIBLE, menu.visibility)
        assertEquals(-menu.height.toFloat(), menu.translationY)
        drag(-5)
        assertEquals(View.VISIBLE, menu.visibility)
        assertEquals(0f, menu.translationY)
    }
}
