/*
 * Plays one YouTube video. onCreate binds the player view, creates the analytics wrappers and
 * calls initVideo, which parses the video JSON passed under EXTRA_VIDEO_DATA and starts
 * asynchronous player initialization. The player is set up and the video cued only in the success
 * callback. Screen views go to both analytics wrappers through sendCurrentScreen.
 */
package com.syleren.bh.activity

import android.os.Bundle
import android.util.Log
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.syleren.bh.R
import com.syleren.bh.custom.FirebaseAnalyticsWrapper
import com.syleren.bh.custom.GaWrapper
import com.syleren.bh.model.VideoResponse
import com.google.gson.Gson

class VideoPlayerActivity : YouTubeBaseActivity() {

    /**
     * BUTTERKNIFE
     */
    @BindView(R.id.playerView)
    lateinit var playerView: YouTubePlayerView

    /**
     * Null until initialization succeeds with a fresh player.
     */
    private var playeryt: YouTubePlayer? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
    private lateinit var gaWrapper: GaWrapper

    private fun initVideo() {
        // The listener below captures the parsed video and reads it only on success.
        val video = Gson().fromJson(intent.getStringExtra(EXTRA_VIDEO_DATA), VideoResponse::class.java)

        playerView.initialize("YOUR_YOUTUBE_API_KEY",
            object : YouTubePlayer.OnInitializedListener{
                override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
                    // On failure the call is only logged, and the activity stays open with an
                    // empty player.
                    Log.d("Video Player", "Youtube Result: " + result?.toString())
                }

                override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
                    // Only a fresh player is configured and cued; a restored one keeps its state.
                    if (!wasRestored) {
                        playeryt = player
                        playeryt?.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                        playeryt?.setFullscreen(false)
                        // cueVideo loads the video without starting it, so the user must press
                        // play.
                        playeryt?.cueVideo(video.field_video_id)
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        ButterKnife.bind(this, window.decorView)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalyticsWrapper = FirebaseAnalyticsWrapper(this)
        gaWrapper = GaWrapper(this)

        // The wrappers are created in onCreate, which runs before onResume calls
        // sendCurrentScreen.
        initVideo()
    }

    override fun onResume() {
        super.onResume()
        sendCurrentScreen("FullVideoView", "FullVideoView");
    }

    companion object {
        /**
         * Key under which callers put the video as a JSON string matching VideoResponse.
         */
        const val EXTRA_VIDEO_DATA = "EXTRA_VIDEO_DATA"
    }

    fun sendCurrentScreen(screenName: String, screenClass: String) {
        try {
            firebaseAnalyticsWrapper.sendCurrentScreen(screenName, screenClass)
            gaWrapper.setCurrentScreen(screenName)
        } catch (e: Exception) {
            // The exception is printed and swallowed, so analytics cannot crash the player. If the
            // Firebase call throws, the GA call is skipped.
            e.printStackTrace()
        }
    }
}
