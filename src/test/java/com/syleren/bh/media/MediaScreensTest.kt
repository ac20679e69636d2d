/*
 * Exercises the media screens under Robolectric: the video and photo tabs of MediaActivity, the
 * photo slider and the single video player, all fed by a local news server restarted for each
 * test. Lists are read in one of two ways. One waits on adapter counts with the local waitFor,
 * which idles the main looper in 50 ms steps for up to 10 seconds. The other is titles(), which
 * binds every position into a freshly created holder, so rows off screen are read too. The photo
 * tests depend on the grid being stored under the key "ArrayList" through SecureDataUtils, which
 * the slider reads back.
 */
package com.syleren.bh.media

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.android.youtube.player.YouTubePlayerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syleren.bh.R
import com.syleren.bh.activity.MediaActivity
import com.syleren.bh.activity.PhotoHMSliderActivity
import com.syleren.bh.activity.VideoPlayerActivity
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.adapter.SlideHMHolder
import com.syleren.bh.fragments.MediaPhotoFragment
import com.syleren.bh.fragments.MediaVideoFragment
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.model.VideoResponse
import com.syleren.bh.utils.SecureDataUtils
import com.sun.net.httpserver.HttpServer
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
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {
    private lateinit var server: NewsServer

    @Before fun setUp() {
        server = NewsServer.start(0)
        // The properties are set only after start, because the URL carries the chosen port. One
        // test calls setUp again to bring up a server with edited data.
        System.setProperty("bh.api.url", server.url())
        System.setProperty("bh.remoteconfig.url", server.url() + "/remote-config")
    }

    @After fun tearDown() = server.stop()

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The title shown by each item of the list, bound through the list's own adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun titles(rv: RecyclerView): List<String> {
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        // View type 0 is used for every row.
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(rv, 0)
            adapter.bindViewHolder(holder, i)
            holder.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    @Test fun videoPageLoadsPlaysTheFirstAndCuesATappedOneMovedToTop() {
        val activity = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.videoRv)
        waitFor { rv.adapter!!.itemCount > 0 }
        // single() asserts that exactly one player fragment exists. Its player records the cued
        // video id and whether it is playing.
        val player = activity.supportFragmentManager.fragments.filterIsInstance<YouTubePlayerSupportFragment>().single().player
        assertEquals(10, rv.adapter!!.itemCount)
        assertEquals("aqz-KE-bpKQ", player.videoId)
        assertTrue(player.playing)

        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(rv, 0)
        // Binds position 3 into a detached holder and clicks it. That must cue the video without
        // playing it and move the item to the top of the list, as the titles check below shows.
        adapter.bindViewHolder(holder, 3)
        holder.itemView.performClick()
        assertEquals("ScMzIvxBSi4", player.videoId)
        assertFalse(player.playing)
        assertEquals(listOf("Ramalan cuaca minggu ini", "Sorotan perlawanan akhir", "Temu bual menteri", "Resipi rendang mudah"),
            titles(rv).take(4))

        // pull to refresh: the first video plays again, on a new player
        ((activity.pager.adapter as BaseTabAdapter).getItem(0) as MediaVideoFragment).onRefresh()
        // The fragment is looked up again because the refresh replaces the player, and single()
        // also proves that the old one is gone.
        val frame = activity.supportFragmentManager.fragments.filterIsInstance<YouTubePlayerSupportFragment>().single()
        // The new player starts the first video only once the reload has finished.
        waitFor { frame.player.playing }
        assertEquals("aqz-KE-bpKQ", frame.player.videoId)
    }

    @Test fun photoPageDropsPlaceholderCaptionsPagesAndOpensTheSliderAtATappedPhoto() {
        val activity = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        // Showing page 1 brings up the photo tab, whose fragment then loads its grid.
        activity.pager.currentItem = 1
        val rv = activity.findViewById<RecyclerView>(R.id.photosCntr)
        waitFor { rv.adapter!!.itemCount > 0 }
        val firstPage = listOf("Suasana di tapak pameran", "Peserta larian amal", "Pemandangan matahari terbenam",
            "Orang ramai membeli juadah", "Jambatan baharu dirasmikan", "Pemain meraikan gol")
        // The six expected captions are what the first page keeps once placeholder captions are
        // dropped.
        assertEquals(firstPage, titles(rv))

        waitFor { rv.findViewHolderForAdapterPosition(3) != null }
        // Position 3 is tapped. The slider must receive that index and the tapped photo as JSON,
        // and the whole shown grid must already be stored under "ArrayList".
        rv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoHMSliderActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra(PhotoHMSliderActivity.DATA_INDEX, -1))
        val tapped = Gson().fromJson(intent.getStringExtra(PhotoHMSliderActivity.CONVERTED_DATA), ImageResponse::class.java)
        assertEquals("2006", tapped.nid)
        assertEquals(firstPage, SecureDataUtils.getList("ArrayList").map { it.field_image_caption })

        // Scrolling down asks for the next page, which repeats the last photo shown: it is dropped.
        rv.scrollBy(0, 400)
        // The scroll triggers the next-page request. Fourteen rows with no repeated title show
        // that the repeated last photo was dropped.
        waitFor { rv.adapter!!.itemCount > 6 }
        val all = titles(rv)
        assertEquals(14, all.size)
        assertEquals(all.distinct(), all)
        assertEquals("Kanak-kanak bermain di taman", all[6])
    }

    @Test fun aPhotoPageOfOnlyPlaceholderCaptionsStillLetsTheNextPageLoad() {
        // The data file path is relative to the working directory, so the test must run from the
        // project root.
        val data = Gson().fromJson(File("stubs/newsserver/news-data.json").readText(), JsonObject::class.java)
        // Sets the caption of images 10 through 19 to the placeholder, so that a whole page of
        // photos carries only the placeholder caption.
        for (i in 10..19) data.getAsJsonArray("images")[i].asJsonObject.addProperty("field_image_caption", "Foto hiasan")
        val file = File.createTempFile("news-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        // The running server is stopped and setUp runs again with bh.newsserver.data pointing at
        // the edited copy. The property is cleared right after, so later tests get the default
        // data.
        server.stop()
        System.setProperty("bh.newsserver.data", file.path)
        try { setUp() } finally { System.clearProperty("bh.newsserver.data") }
        val activity = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        activity.pager.currentItem = 1
        val rv = activity.findViewById<RecyclerView>(R.id.photosCntr)
        // Six rows means the first page has loaded.
        waitFor { rv.adapter!!.itemCount == 6 }
        // page 1 keeps nothing; scrolling again asks for page 2
        val page = (activity.pager.adapter as BaseTabAdapter).getItem(1) as MediaPhotoFragment
        // The first scroll asks for the page that holds only placeholders. The spinner shows, and
        // once it stops the count is still six.
        rv.scrollBy(0, 400)
        assertTrue(page.swipeRefresh.isRefreshing)
        waitFor { !page.swipeRefresh.isRefreshing }
        assertEquals(6, rv.adapter!!.itemCount)
        // Scrolling up and then down again must trigger another request, now for the following
        // page. If the empty page had stopped paging, the count would stay at six and waitFor
        // would time out.
        rv.scrollBy(0, -400)
        rv.scrollBy(0, 400)
        waitFor { rv.adapter!!.itemCount > 6 }
        assertEquals("Pesta buku antarabangsa", titles(rv)[6])
    }

    @Test fun sliderShowsTheStoredPhotosFromTheGivenIndexWithCaptions() {
        // Three photos with nids 1 to 3 and captions "Foto 1" to "Foto 3", whose image files are
        // served by the news server.
        val photos = (1..3).map { ImageResponse(nid = "$it", field_image = server.url() + "/files/image-200$it.png", field_image_caption = "Foto $it") }
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoHMSliderActivity::class.java)
            .putExtra(PhotoHMSliderActivity.CONVERTED_DATA, Gson().toJson(photos[1]))
            .putExtra(PhotoHMSliderActivity.DATA_INDEX, 1)
        // nothing stored yet: the slider opens empty
        assertEquals(0, Robolectric.buildActivity(PhotoHMSliderActivity::class.java, intent).setup().get().sliderMain.adapter!!.itemCount)
        // The slider built before this line, with nothing stored, had no items, so the slider
        // shows what SecureDataUtils holds and not the photo passed in the intent. Once the list
        // is stored, it gives three slides, opened at index 1.
        SecureDataUtils.setList("ArrayList", photos)
        val slider = Robolectric.buildActivity(PhotoHMSliderActivity::class.java, intent).setup().get()
        waitFor { slider.sliderMain.childCount > 0 }
        assertEquals(3, slider.sliderMain.adapter!!.itemCount)
        val lm = slider.sliderMain.layoutManager as LinearLayoutManager
        // Index 1 must be the first visible slide, and its caption must be the second photo's.
        assertEquals(1, lm.findFirstVisibleItemPosition())
        val shown = lm.findViewByPosition(1)!!.findViewById<TextView>(R.id.captionContent)
        assertEquals("Foto 2", shown.text.toString())
    }

    @Test fun aRecycledSlideShowsItsNewPhotoAndNotTheLateEarlierOne() {
        // the earlier photo (tall) answers a second late; the new one (wide) comes from the news server
        val tall = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val answered = CountDownLatch(1)
        // Every request waits one second before answering. The latch counts down in finally, so it
        // reaches zero even if writing the answer fails.
        slow.createContext("/") {
            try { Thread.sleep(1000); it.sendResponseHeaders(200, tall.size.toLong()); it.responseBody.use { o -> o.write(tall) } } finally { answered.countDown() }
        }
        slow.start()
        try {
            // Photo 1 points at the slow server and photo 2 at the news server.
            val photos = listOf(ImageResponse(nid = "1", field_image = "http://127.0.0.1:${slow.address.port}/a.png", field_image_caption = "Foto 1"),
                ImageResponse(nid = "2", field_image = server.url() + "/files/b.png", field_image_caption = "Foto 2"))
            SecureDataUtils.setList("ArrayList", photos)
            val intent = Intent(RuntimeEnvironment.getApplication(), PhotoHMSliderActivity::class.java)
                .putExtra(PhotoHMSliderActivity.CONVERTED_DATA, Gson().toJson(photos[0]))
                .putExtra(PhotoHMSliderActivity.DATA_INDEX, 0)
            val slider = Robolectric.buildActivity(PhotoHMSliderActivity::class.java, intent).setup().get()
            waitFor { slider.sliderMain.findViewHolderForAdapterPosition(0) != null }
            val holder = slider.sliderMain.findViewHolderForAdapterPosition(0) as SlideHMHolder
            // Rebinding the same holder to photo 2 while photo 1's request may still be pending
            // mimics a recycled slide.
            holder.bind(photos[1])
            // until the late answer has come (when it was asked for at all) and had time to land
            val end = System.currentTimeMillis() + 3000
            // Waits until some image is shown and either the slow answer has been sent or three
            // seconds have passed. The time limit covers the case where photo 1 was never
            // requested.
            waitFor { holder.img.drawable != null && (answered.count == 0L || System.currentTimeMillis() > end) }
            // One more second gives a late answer time to reach the view, if it is going to.
            val settled = System.currentTimeMillis() + 1000
            waitFor { System.currentTimeMillis() > settled }
            // An image wider than it is tall means the slide kept photo 2's image.
            assertTrue(holder.img.drawable.intrinsicWidth > holder.img.drawable.intrinsicHeight)
        } finally {
            // stop(0) shuts the slow server down without waiting for open exchanges.
            slow.stop(0)
        }
    }

    @Test fun videoPlayerCuesTheGivenVideo() {
        val video = VideoResponse(nid = "3005", title = "Gol terbaik bulan ini", field_video_id = "9bZkp7q19f0")
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra(VideoPlayerActivity.EXTRA_VIDEO_DATA, Gson().toJson(video))
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        // The player view exposes its cued video, which must be cued but not playing.
        val player = activity.findViewById<YouTubePlayerView>(R.id.playerView).player
        assertEquals("9bZkp7q19f0", player.videoId)
        assertFalse(player.playing)
    }
}
