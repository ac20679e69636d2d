package com.syleren.bh.net

import com.syleren.bh.utils.OAuth1Helper
import newsserver.NewsServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class FeedServicesTest {
    private lateinit var server: NewsServer
    private lateinit var feed: FeedServices

    @Before
    fun setUp() {
        server = NewsServer.start(0)
        System.setProperty("bh.api.url", server.url())
        feed = FeedServices.create(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("bh.api.url")
    }

    @Test
    fun signedRequestGetsTheArticle() {
        val article = feed.articleDetailRx("1001").blockingGet()
        assertEquals("1001", article.nid)
        assertEquals("Sindiket penipuan tumpas", article.title)
    }

    @Test
    fun alteredOrMissingSignatureIsRefused() {
        val client = OkHttpClient()
        fun code(url: String) = client.newCall(Request.Builder().url(url).build()).execute().use { it.code }
        val plain = server.url() + "/api/1.0/article/1001"
        val signed = OAuth1Helper.getOauthURL("GET", plain)
        assertEquals(200, code(signed))
        val altered = signed.replace(Regex("oauth_signature=(.)")) { m ->
            "oauth_signature=" + (if (m.groupValues[1] == "A") "B" else "A")
        }
        assertEquals(401, code(altered))
        assertEquals(401, code(plain))
    }

    @Test
    fun unknownNidIsNotFound() {
        val e = runCatching { feed.articleDetailRx("9999").blockingGet() }.exceptionOrNull()
        assertEquals(404, (e as HttpException).code())
    }

    @Test
    fun pagesJoinAsTheListsJoinThem() {
        // The lists drop the first item of every page after page 0.
        val all = feed.getLatestArticle(100).blockingGet().map { it.nid }
        val first = feed.searchEmptyArticles(0, 10).blockingGet().map { it.nid }
        val second = feed.searchEmptyArticles(1, 10).blockingGet().map { it.nid }
        assertEquals(all.take(20), first + second.drop(1))
        assertTrue(feed.searchEmptyArticles(all.size / 10 + 1, 10).blockingGet().isEmpty())
    }

    @Test
    fun searchMatchesEveryWordOfTitleOrCaption() {
        // keywords arrive twice in the signed URL; the signature must still hold.
        val articles = feed.searchArticleX("BANJIR kilat", 0, 10).blockingGet()
        assertEquals(listOf("Banjir kilat di pantai timur"), articles.map { it.title })
        val images = feed.searchImageX("foto hiasan", 0, 10).blockingGet()
        assertEquals(3, images.size)
        assertTrue(images.all { it.field_image_caption!!.contains("foto hiasan", ignoreCase = true) })
    }
}
