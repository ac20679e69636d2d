/*
 * Checks ArticleDetails and its ArticleChild pages against a local news server. It covers opening
 * from a list extra or from a nid alone, how a page shows an article under saved font and theme
 * settings, opening a recommended article, and the share link. Pages are reached through the
 * pager's BaseTabAdapter, and waitFor covers the parts that load in the background.
 */
package com.syleren.bh.home

import android.content.Intent
import android.util.TypedValue
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.syleren.bh.activity.ArticleDetails
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.fragments.ArticleChild
import com.syleren.bh.model.ArticleAuthor
import com.syleren.bh.model.ArticleTopic
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.utils.SecureDataUtils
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ArticleScreensTest {
    private lateinit var server: NewsServer

    /**
     * Each test gets a fresh server, which is stopped after it.
     */
    @Before fun setUp() { server = startNewsServer() }

    @After fun tearDown() = server.stop()

    /**
     * The body carries a newline, an empty paragraph, a mailto link and a sized iframe, which
     * articleChildShowsTheArticle expects to be reshaped.
     */
    private fun article(nid: String, title: String) = TopicDetailResponse(
        nid = nid, title = title, changed = "1717200397", url = "https://news.example/berita/$nid",
        bodyInline = "<p>Isi</p>\n<p></p><a href=\"mailto:meja@news.example\">meja@news.example</a><iframe width=\"560\" height=\"315\" src=\"v\"></iframe>",
        field_image_listing_featured = "https://news.example/a.png", field_article_lead = "Ringkasan",
        field_article_topic = ArticleTopic(tid = 1, name = "Nasional"), field_article_author = ArticleAuthor("Ali"))

    private fun open(vararg extras: Pair<String, Any>): ArticleDetails {
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleDetails::class.java)
        // Int values go in as Int extras. Anything else is cast to String, and that cast fails if
        // the value is not one.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return Robolectric.buildActivity(ArticleDetails::class.java, intent).setup().get()
    }

    private fun page(details: ArticleDetails, i: Int) = (details.container.adapter as BaseTabAdapter).getItem(i) as ArticleChild

    /**
     * Two articles are passed as one JSON list. Position 1 opens the second article, and tid 1 is
     * its topic.
     */
    private fun fromList() = open(
        ArticleDetails.EXTRA_TOPIC_DETAIL_DATA to Gson().toJson(listOf(article("1", "Satu"), article("2", "Dua"))),
        ArticleDetails.EXTRA_ARTICLE_POSITION to 1, ArticleDetails.EXTRA_ARTICLE_TID to "1")

    @Test fun opensTheListExtraAtItsPosition() {
        val details = fromList()
        assertEquals(2, details.container.adapter!!.count)
        assertEquals(1, details.container.currentItem)
        assertEquals("Dua", page(details, 1).title.text.toString())
    }

    @Test fun opensByNidAlone() {
        val details = open(ArticleDetails.EXTRA_ARTICLE_NID to "1001")
        // With only a nid, the article comes from the server, so the pager adapter appears later.
        waitFor { details.container.adapter != null }
        assertEquals("Sindiket penipuan tumpas", page(details, 0).title.text.toString())
    }

    @Test fun articleChildShowsTheArticle() {
        SecureDataUtils.saveFontSize("18")
        SecureDataUtils.saveDarkMode("dark_mode_theme")
        val child = page(fromList(), 1)
        assertEquals("Nasional", child.category.text.toString())
        // The shown time is changed multiplied by 1000, used as epoch milliseconds and formatted
        // in the device locale.
        assertEquals(SimpleDateFormat("dd MMM yy hh:mm", Locale.getDefault()).format(Date(1717200397000)), child.duration.text.toString())
        assertEquals("Oleh Ali", child.author.text.toString())
        assertEquals("meja@news.example", child.email.text.toString())
        // The title size is read back in sp: the saved size of 18 gives 22, which is 4 sp larger.
        assertEquals(22f, child.title.textSize / child.resources.displayMetrics.scaledDensity, 0.01f)
        assertEquals(18, child.webView.settings.defaultFontSize)
        val html = shadowOf(child.webView).lastLoadDataWithBaseURL.data
        // Dark mode adds a white text color. The newline, the empty paragraph and the mailto link
        // are removed, and the iframe loses its width and height, which leaves two spaces.
        assertTrue(html.contains("body{color: #fff;}") && html.endsWith("<p>Isi</p><iframe  src=\"v\"></iframe>"))
        // Not reached when an assertion above fails.
        SecureDataUtils.saveDarkMode("light_mode_theme")
    }

    @Test fun recommendedItemOpensANewArticleDetails() {
        val details = fromList()
        val child = page(details, 1)
        // The recommended list fills in the background, and it needs more than one item before
        // position 1 can be clicked.
        waitFor { (child.rvCommend.adapter?.itemCount ?: 0) > 1 }
        assertEquals(View.VISIBLE, child.recommendHeader.visibility)
        child.rvCommend.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(details).nextStartedActivity
        assertEquals(ArticleDetails::class.java.name, started.component!!.className)
        assertEquals(1, started.getIntExtra(ArticleDetails.EXTRA_ARTICLE_POSITION, -1))
        // The current screen finishes once the new one starts.
        assertTrue(details.isFinishing)
    }

    @Test fun shareBuildsALinkFromTheArticleUrlAndTheRemotePrefix() {
        SecureDataUtils.saveLinkPrefix("")
        val details = fromList()
        // The prefix was cleared first, so this waits until it has been saved again in the
        // background.
        waitFor { SecureDataUtils.getLinkPrefix().isNotEmpty() }
        page(details, 1).shareArticle.performClick()
        var shared: Intent? = null
        // also keeps the polled intent, because each read of nextStartedActivity consumes it.
        waitFor { shadowOf(details).nextStartedActivity?.also { shared = it } != null }
        assertEquals(Intent.ACTION_SEND, shared!!.action)
        val link = android.net.Uri.parse(shared!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(link.toString().startsWith(server.url() + "/link"))
        // The link parameter is the article url plus topicID from the tid extra and articleID from
        // the nid.
        assertEquals("https://news.example/berita/2?topicID=1&articleID=2", link.getQueryParameter("link"))
        // st only has to be present and non-empty.
        assertFalse(link.getQueryParameter("st").isNullOrEmpty())
    }
}
