/*
 * Shows a YouTube player above a two-column grid of videos that are fetched page by page, with
 * swipe-to-refresh and loading triggered by scrolling. onCreateView binds the views, sets up the
 * grid and the player, and then starts the first load. loadContent picks the plain or the
 * tag-filtered request for currentPage, runs it on an IO thread and hands the result to
 * MediaVideoCallback on the main thread. The first page picks the video loaded into the player,
 * and later pages are appended to the grid. The scroll listener, reset and the loaders share
 * isLoading, previousTotalItemCount and currentPage to decide when the next page is fetched.
 */
package com.syleren.bh.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.syleren.bh.R
import com.syleren.bh.adapter.MediaVideoAdapter
import com.syleren.bh.core.EventManageListener
import com.syleren.bh.decor.NoneTopSpacing
import com.syleren.bh.model.VideoResponse
import com.syleren.bh.net.FeedServices
import com.syleren.bh.utils.EventListenerUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MediaVideoFragment: Fragment(), SwipeRefreshLayout.OnRefreshListener,
    YouTubePlayer.OnInitializedListener,EventManageListener {

    @BindView(R.id.swipe_refresh_process)
    lateinit var swipeRefresh:SwipeRefreshLayout
    @BindView(R.id.my_recycler_view)
    lateinit var recycler: RecyclerView

    private val mAdapter = MediaVideoAdapter()
    private val composite = CompositeDisposable()
    /**
     * True while a page request is outstanding; it starts true because onCreateView fires the
     * first load.
     */
    private var isLoading: Boolean = true
    private val visibleThreshold = 7
    /**
     * Adapter item count seen when the last page arrived, so growth past it marks that page as
     * delivered.
     */
    private var previousTotalItemCount = 0
    private var currentPage = 0
    private val RECOVERY_DIALOG_REQUEST = 1
    private val youtubePlayerFrg = YouTubePlayerSupportFragment()
    private var youtubePlayer:YouTubePlayer? = null
    /**
     * Sent with videoWithTagsX, which is used only when isWithTag is true.
     */
    private var tags = ""
    private var isWithTag:Boolean = false
    private var selectedVideo: VideoResponse? = null

    private fun setupRecycler(){
        context?.let { ctx ->
            val layoutManager = GridLayoutManager(ctx,2,GridLayoutManager.VERTICAL,false)
            // Position 0 fills both columns, and every later item takes one of the two.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    when (position) {
                        0 -> return 2
                        else -> return 1
                    }
                }
            }
            recycler.layoutManager = layoutManager
            recycler.adapter = mAdapter
            recycler.addItemDecoration(NoneTopSpacing(16))
            recycler.addOnScrollListener(scrollListener)

        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The first check catches a shrunken list, such as after a reset, and re-arms loading
            // once it is empty. The second treats any growth as the end of the pending load. The
            // third fetches early: with 20 items, a last visible position of 14 gives 21 > 20 and
            // loads the next page, while position 13 gives 20 and does not.
            if (dy > 0) { //check for scroll down
                val layoutManager = recycler.layoutManager as GridLayoutManager
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (totalItemCount < previousTotalItemCount) {
                    previousTotalItemCount = totalItemCount
                    if (totalItemCount == 0) {
                        isLoading = true
                    }
                }
                if (isLoading && totalItemCount > previousTotalItemCount) {
                    isLoading = false
                    previousTotalItemCount = totalItemCount
                }
                if (!isLoading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
                    currentPage++
                    loadContent()
                    // Set after loadContent so that further scroll events wait until the count
                    // grows again.
                    isLoading = true
                }
            }
        }
    }

    private fun setupPlayer(){
        // fragmentManager is null when the fragment is not attached, and then no player is set up
        // at all.
        val transaction = fragmentManager?.beginTransaction()
        if (transaction != null) {
                    transaction.replace(R.id.playerView, youtubePlayerFrg)
                    transaction.commit()
                    // The outcome arrives in onInitializationSuccess or onInitializationFailure,
                    // not as a return value.
                    youtubePlayerFrg.initialize("YOUR_YOUTUBE_API_KEY", this)
        }

    }

    private fun onVideosLoaded(videos:ArrayList<VideoResponse>){
        if (videos.isNotEmpty()){
            // Page 0 loads its first video into the player, which only happens if initialization
            // has already stored youtubePlayer.
            if (currentPage == 0){
                selectedVideo = videos[0]
                val videoId = selectedVideo?.field_video_id
                videoId?.let { id ->
                    youtubePlayer?.loadVideo(id)
                }
                mAdapter.addData(videos)
            }else{
                // Later pages drop their first element before being appended, and a one-item page
                // then appends nothing.
                videos.removeAt(0)
                mAdapter.addData(videos)

            }
        }
        swipeRefresh.isRefreshing = false

    }

    private fun onVideosFailed(throwable: Throwable?){
        throwable?.printStackTrace()
        swipeRefresh.isRefreshing = false

    }

    private fun loadContent(){
        context?.let { ctx ->
            swipeRefresh.isRefreshing = true
            val observable = if (isWithTag) getVideoWithTags(ctx) else getVideo(ctx)
            // The two MediaVideoCallback instances act as RxJava's success and error consumers.
            // The disposable is kept so that onDestroyView can cancel it.
            val subs = observable.subscribe(MediaVideoCallback(this@MediaVideoFragment, 0),
                MediaVideoCallback(this@MediaVideoFragment, 1))
            composite.add(subs)
        }
    }

    private fun getVideo(context: Context):Single<ArrayList<VideoResponse>>{
        // currentPage is sent as the page index with a page size of 10.
        return FeedServices.create(context).videoX(
            currentPage,10
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun getVideoWithTags(context: Context):
            Single<ArrayList<VideoResponse>>{
        return FeedServices.create(context).videoWithTagsX(
            currentPage,10,tags
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun onRefresh() {
        // A released player takes no more calls, so a new one is asked for.
        youtubePlayer?.let { play ->
            play.release()
            youtubePlayer = null
            // Re-initialization happens only if a player existed, so a refresh before the first
            // success does not request a second player.
            youtubePlayerFrg.initialize("YOUR_YOUTUBE_API_KEY", this)
        }
        swipeRefresh.isRefreshing = true
        reset()
        loadContent()
    }

    /**
     * Must run before loadContent in onRefresh so that the request asks for page 0 and the scroll
     * state matches an empty list.
     */
    private fun reset(){
        currentPage = 0
        previousTotalItemCount = 0
        isLoading = true
        mAdapter.invalidated()
    }

    private val videoListener = object :MediaVideoAdapter.VideoLoadListener{
        // cueVideo prepares the chosen video without starting playback, unlike the loadVideo used
        // for the first page. The double-bang is reached only after selectedVideo was just set to
        // a non-null value.
        override fun clickToPlayVideo(video: VideoResponse) {
            Log.e("videoItem","item click")
            mAdapter.moveItem(video)
            selectedVideo = video
            youtubePlayer?.let { play ->
                val videoId = selectedVideo!!.field_video_id
                play.cueVideo(videoId)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View?{
        val view = inflater.inflate(R.layout.media_video_layout,container,false)
        // Binding must come first, because swipeRefresh and recycler are lateinit and are read by
        // the calls below.
        ButterKnife.bind(this,view)
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.isRefreshing = true
        mAdapter.setVideoListener(videoListener)
        setupRecycler()
        // The player is requested before the first load, but the response may arrive before
        // initialization succeeds.
        setupPlayer()
        loadContent()
        EventListenerUtils.addEventListener(this)
        return view
    }


    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {

        // The player is always stored, and styled only when it was not restored.
        youtubePlayer = player
        if (!wasRestored) {
            //set the player style default
            youtubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
            youtubePlayer?.setFullscreen(false);
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing pending requests keeps late results from touching views that are already gone.
        // clear() also leaves the composite usable if the view is created again.
        composite.clear()
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        // A null result falls through to the toast, with "null" in the message.
        if (result != null && result.isUserRecoverableError) {
            // Let the user fix the problem, the outcome comes back in onActivityResult
            result.getErrorDialog(activity, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val errorMessage = "Youtube Error: $result"
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RECOVERY_DIALOG_REQUEST) {
                // Retry initialization if user performed a recovery action
                youtubePlayerFrg.initialize("YOUR_YOUTUBE_API_KEY",this)

        }
    }
    /**
     * Called through EventManageListener after registration in onCreateView, and it pauses the
     * player fragment.
     */
    override fun onStopEvent() {
        youtubePlayerFrg.onPause()
        Log.d("onStopEvent","onStopEvent")
    }
    companion object {
        fun create():MediaVideoFragment{
            return MediaVideoFragment()
        }

        /**
         * These give code outside the class access to the private result handlers.
         */
        @JvmStatic
        fun onVideosLoaded(f: MediaVideoFragment, videos: ArrayList<VideoResponse>) = f.onVideosLoaded(videos)

        @JvmStatic
        fun onVideosFailed(f: MediaVideoFragment, throwable: Throwable?) = f.onVideosFailed(throwable)
    }

}
