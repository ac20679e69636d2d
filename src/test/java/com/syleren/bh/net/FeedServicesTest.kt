/*
 * Checks the request signing of FeedServices against the local news server. One test calls through
 * the service, including a search whose query parameter sorts before the oauth_ names. The other
 * builds raw OkHttp calls to show that a changed or absent signature gets 401.
 */
package com.syleren.bh.net

import com.syleren.bh.utils.OAuth1Helper
import newsserver.NewsServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedServicesTest {
    private lateinit var server: NewsServer
    private lateinit var feed: FeedServices

    @Before
    fun setUp() {
        server = NewsServer.start(0)
        System.setProperty("bh.api.url", server.url())
        // The property is set before create(), so the service is built while the server's URL is
        // in place. tearDown clears the property again.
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
        // "keywords" sorts before the oauth_ names: the query still goes out once, and is signed
        assertEquals(3, feed.searchArticleX("banjir", 0, 10).blockingGet().size)
    }

    @Test
    fun alteredOrMissingSignatureIsRefused() {
        val client = OkHttpClient()
        fun code(url: String) = client.newCall(Request.Builder().url(url).build()).execute().use { it.code }
        val plain = server.url() + "/api/1.0/article/1001"
        // getOauthURL adds the OAuth parameters for a GET of the plain URL, and the server answers
        // 200.
        val signed = OAuth1Helper.getOauthURL("GET", plain)
        assertEquals(200, code(signed))
        // Replaces the signature's first character with A, or with B when it already is A, so the
        // value always changes.
        val altered = signed.replace(Regex("oauth_signature=(.)")) { m ->
            "oauth_signature=" + (if (m.groupValues[1] == "A") "B" else "A")
        }
        assertEquals(401, code(altered))
        // A URL with no signature at all is also refused with 401.
        assertEquals(401, code(plain))
    }
}
