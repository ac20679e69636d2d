/*
 * Shows one kind of search result (articles, videos or images) in a refreshable, paged list, with
 * the kind fixed by the argument given to the create factory. onCreateView binds the views, sets
 * up the list and starts the first load. Each load builds an RxJava request for the page in
 * currentPage, runs it on the io scheduler and delivers the result on the main thread; the
 * disposable goes into a shared CompositeDisposable. The static companion handlers either replace
 * the adapter's data on page 0 or append to it on later pages. The scroll listener and resetData
 * share the paging fields that decide when the next page is asked for.
 */
package com.syleren.bh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.syleren.bh.R
import com.syleren.bh.adapter.SearchAdapter
import com.syleren.bh.decor.SpacingDecor
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.model.VideoResponse
import com.syleren.bh.net.FeedServices
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchChildFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds every in-flight request so that onDestroyView can cancel them all at once.
     */
    private val composite = CompositeDisposable()

    @BindView(R.id.container)
    lateinit var container: RecyclerView

    @BindView(R.id.empty_note)
    lateinit var emptyNote: TextView

    @BindView(R.id.swipe_refresh)
    lateinit var swipeRefresh: SwipeRefreshLayout

    /**
     * An empty value switches each search method to its searchEmpty* endpoint instead of a keyword
     * search.
     */
    var keywords = ""
    private var contentType = TYPE_ARTICLE
    private val adapter = SearchAdapter()
    /**
     * Zero-based page index sent with each request; the page size is always 10.
     */
    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * Starts true so that the first scroll only records the item count and does not request a page
     * before any data has arrived.
     */
    private var isLoading = true
    /**
     * Number of items from the end of the list at which the next page is requested.
     */
    private val visibleThreshold = 7
    private fun searchArticle(context: Context): Single<ArrayList<TopicDetailResponse>> {
        return if (keywords.isEmpty()) FeedServices.create(context).searchEmptyArticles(currentPage, 10).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) else FeedServices.create(
            context).searchArticleX(keywords, currentPage, 10).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
    }

    private fun searchVideo(context: Context): Single<ArrayList<VideoResponse>> {
        return if (keywords.isEmpty()) FeedServices.create(context).searchEmptyVideos(currentPage, 10).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) else FeedServices.create(
            context).searchVideoX(keywords, currentPage, 10).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
    }

    private fun searchImage(context: Context): Single<ArrayList<ImageResponse>> {
        return if (keywords.isEmpty()) FeedServices.create(context).searchEmptyImages(currentPage, 10).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) else FeedServices.create(
            context).searchImageX(keywords, currentPage, 10).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
    }

    private fun setupRecycler() {
        val lm: LinearLayoutManager
        // GridLayoutManager extends LinearLayoutManager, so both fit this variable, and the scroll
        // listener can read both the same way.
        lm = if (contentType == TYPE_ARTICLE) {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        } else {
            GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        }
        container.layoutManager = lm
        container.adapter = adapter
        container.addItemDecoration(SpacingDecor(16))
        // Each call adds another decoration and listener, so this should run only once per
        // inflated view.
        container.addOnScrollListener(scrollListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        if (args != null) {
            // Bundle.getInt returns 0 when the key is missing, so contentType becomes 0 and
            // loadSearchData only stops the refresh spinner.
            contentType = args.getInt(CONTENT_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(R.layout.latest_child_layout, container, false)
        ButterKnife.bind(this, v)
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.isRefreshing = true
        setupRecycler()
        // The first load runs after setupRecycler, so the adapter is already attached when results
        // arrive.
        loadSearchData()
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes pending requests but leaves the composite usable, so a recreated view
        // can add new ones.
        composite.clear()
    }

    override fun onRefresh() {
        swipeRefresh.isRefreshing = true
        // Resets the page to 0 before loading, so the result replaces the list instead of being
        // appended.
        resetData()
        loadSearchData()
    }

    fun loadSearchData() {
        val context: Context? = context
        if (context != null) {
            swipeRefresh.isRefreshing = true
            // Each subscribe gets a success callback and an error callback, both built with this
            // fragment and an integer code.
            when (contentType) {
                TYPE_VIDEO -> {
                    val disposable = searchVideo(context).subscribe(SearchChildCallback(this, 2), SearchChildCallback(this, 3))
                    composite.add(disposable)
                }

                TYPE_ARTICLE -> {
                    val disposable2 = searchArticle(context).subscribe(SearchChildCallback(this, 0), SearchChildCallback(this, 1))
                    composite.add(disposable2)
                }

                TYPE_IMAGE -> {
                    val disposable3 = searchImage(context).subscribe(SearchChildCallback(this, 4), SearchChildCallback(this, 5))
                    composite.add(disposable3)
                }

                else -> swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Brings the paging state back to its starting values so the scroll listener waits for fresh
     * data again.
     */
    fun resetData() {
        currentPage = 0
        previousTotalItemCount = 0
        isLoading = true
        adapter.invalidated()
    }

    // Loads the next page when scrolling down close to the end of the list
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0) {
                val lm: LinearLayoutManager = if (contentType == TYPE_ARTICLE) {
                    container.layoutManager as LinearLayoutManager
                } else {
                    container.layoutManager as GridLayoutManager
                }
                val totalItemCount = lm.getItemCount()
                val lastItem = lm.findLastVisibleItemPosition()
                // A smaller count than before means the list was cleared or shrunk; at zero,
                // loading is marked pending again.
                if (totalItemCount < previousTotalItemCount) {
                    previousTotalItemCount = totalItemCount
                    if (totalItemCount == 0) {
                        isLoading = true
                    }
                }
                // A larger count means the requested page has arrived, so the next threshold check
                // is allowed.
                if (isLoading && totalItemCount > previousTotalItemCount) {
                    isLoading = false
                    previousTotalItemCount = totalItemCount
                }
                // With 10 items and a threshold of 7, the last visible position 3 gives 10, which
                // is not above 10, so nothing loads; position 4 gives 11, so page 1 is requested.
                if (!isLoading && lastItem + visibleThreshold > totalItemCount) {
                    currentPage += 1
                    loadSearchData()
                    // Set after the call because the request finishes later on the main thread, so
                    // this blocks repeat requests until the count grows.
                    isLoading = true
                }
            }
        }
    }

    companion object {
        const val CONTENT_TYPE = "CONTENT_TYPE"
        const val TYPE_ARTICLE = 1001
        const val TYPE_VIDEO = 1002
        const val TYPE_IMAGE = 1003

        @JvmStatic
        fun onArticleLoaded(f: SearchChildFragment, article: ArrayList<TopicDetailResponse>) = with(f) {
            // An empty page leaves the list as it is and only stops the spinner.
            if (article.size > 0) {
                emptyNote.visibility = View.GONE
                if (currentPage == 0) {
                    adapter.updateData(article)
                } else {
                    // On every page after the first, the first article is dropped before the rest
                    // is appended; size > 0 makes this removal safe.
                    article.removeAt(0)
                    adapter.addData(article)
                }
            }
            swipeRefresh.isRefreshing = false
        }

        @JvmStatic
        fun onArticleError(f: SearchChildFragment, e: Throwable?) = with(f) {
            e?.printStackTrace()
            swipeRefresh.isRefreshing = false
        }

        @JvmStatic
        fun onVideoLoaded(f: SearchChildFragment, videos: ArrayList<VideoResponse>) = with(f) {
            if (videos.size > 0) {
                emptyNote.visibility = View.GONE
                if (currentPage == 0) {
                    adapter.updateData(videos)
                } else {
                    // Unlike articles and images, later video pages are appended whole.
                    adapter.addData(videos)
                }
            }
            swipeRefresh.isRefreshing = false
        }

        @JvmStatic
        fun onVideoError(f: SearchChildFragment, e: Throwable?) = with(f) {
            e?.printStackTrace()
            swipeRefresh.isRefreshing = false
        }

        @JvmStatic
        fun onImageLoaded(f: SearchChildFragment, images: ArrayList<ImageResponse>) = with(f) {
            if (images.size > 0) {
                emptyNote.visibility = View.GONE
                val newImages = ArrayList<ImageResponse>()
                // Skip images without a caption or with a decorative placeholder caption
                for (image in images) {
                    // The caption is checked for null first, so the !! reads after it cannot
                    // throw.
                    if (image.field_image_caption == null || image.field_image_caption!!.isBlank() || image.field_image_caption.equals(
                            "Gambar hiasan",
                            ignoreCase = true) || image.field_image_caption!!.contains("Foto Hiasan", ignoreCase = true)) {
                        continue
                    }
                    newImages.add(image)
                }
                if (currentPage == 0) {
                    // If every image was filtered out, page 0 is replaced with an empty list.
                    adapter.updateData(newImages)
                } else {
                    val filteredImages = ArrayList(newImages)
                    // The filter may leave nothing, so the guard keeps removeAt(0) from throwing
                    // on an empty list.
                    if (filteredImages.isNotEmpty()) {
                        filteredImages.removeAt(0)
                    }
                    adapter.addData(filteredImages)
                }
            }
            swipeRefresh.isRefreshing = false
        }

        @JvmStatic
        fun onImageError(f: SearchChildFragment, e: Throwable?) = with(f) {
            e?.printStackTrace()
            swipeRefresh.isRefreshing = false
        }

        @JvmStatic
        fun create(contentType: Int): SearchChildFragment {
            val fragment = SearchChildFragment()
            val args = Bundle()
            args.putInt(CONTENT_TYPE, contentType)
            fragment.arguments = args
            return fragment
        }
    }
}
