/*
 * Shows a two-column grid of images fetched page by page, with endless scrolling and
 * pull-to-refresh. onCreateView binds the views, sets up the grid with spacing and a scroll
 * listener, and loads page 0. The scroll listener uses previousTotalItemCount and isLoading to
 * tell when a pending page has arrived, then bumps currentPage and calls loadContent once the last
 * visible item comes within visibleThreshold of the end. onRefresh resets that paging state and
 * calls adapter.invalidated() before loading page 0 again. Responses pass through onImagesLoad,
 * which filters by caption before appending, and subscriptions live in a CompositeDisposable
 * cleared in onDestroyView.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.syleren.bh.R
import com.syleren.bh.adapter.MediaPhotoAdapter
import com.syleren.bh.decor.SpacingDecor
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.net.FeedServices

import java.util.ArrayList

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MediaPhotoFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.container)
    lateinit var container: RecyclerView
    @BindView(R.id.swipe_refresh)
    lateinit var swipeRefresh: SwipeRefreshLayout
    @BindView(R.id.empty_note)
    lateinit var emptyNote: TextView

    private val composite = CompositeDisposable()
    private val visibleThreshold = 6
    private var previousTotalItemCount = 0
    /**
     * Starts true so the page requested from onCreateView counts as in flight until the item count
     * grows.
     */
    private var isLoading = true
    /**
     * Sent to searchEmptyImages along with a fixed 10.
     */
    private var currentPage = 0

    private val adapter = MediaPhotoAdapter()

    // Loads the next page once the user scrolls close to the end of the grid.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)


            // Only downward scrolls can trigger a load.
            if (dy > 0) {
                val layoutManager = this@MediaPhotoFragment.container.layoutManager as GridLayoutManager
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // A shrinking count, as after reset, rebases the counter; at zero the list is
                // waiting for its first page, so loading stays pending.
                if (totalItemCount < this@MediaPhotoFragment.previousTotalItemCount) {
                    this@MediaPhotoFragment.previousTotalItemCount = totalItemCount
                    if (totalItemCount == 0) {
                        isLoading = true
                    }
                }
                // Growth past the baseline means the pending page arrived: with a baseline of 10
                // and 19 items now, isLoading clears and the baseline becomes 19.
                if (isLoading && totalItemCount > this@MediaPhotoFragment.previousTotalItemCount) {
                    isLoading = false
                    this@MediaPhotoFragment.previousTotalItemCount = totalItemCount
                }
                // With 19 items and the last visible position at 14, 19 < 14 + 6 holds and the
                // next page loads; at position 12, 19 < 18 fails and nothing happens.
                if (!isLoading && totalItemCount < lastVisibleItemPosition + this@MediaPhotoFragment.visibleThreshold) {
                    this@MediaPhotoFragment.currentPage++
                    this@MediaPhotoFragment.loadContent()
                    // Set after the request so further scroll events do not ask for another page
                    // until the count grows.
                    isLoading = true
                }
            }
        }
    }


    private fun loadContent() {
        context?.apply {
            // The spinner shows for every page, scroll-triggered ones included.
            this@MediaPhotoFragment.swipeRefresh.isRefreshing = true
            composite.add(this@MediaPhotoFragment.loadImage(this).subscribe(
                MediaPhotoCallback(this@MediaPhotoFragment, 0), MediaPhotoCallback(this@MediaPhotoFragment, 1)))
        }
    }

    private fun loadImage(context: Context) = FeedServices.create(context)
        .searchEmptyImages(currentPage, 10)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Returns the paging fields to their starting values so the scroll listener's checks line up
     * with a fresh page 0.
     */
    private fun reset() {
        currentPage = 0
        previousTotalItemCount = 0
        isLoading = true
        adapter.invalidated()
    }

    // Keeps only images with a caption that is not a generic placeholder caption.
    private fun onImagesLoad(images: ArrayList<ImageResponse>) {
        // An empty response changes neither the adapter nor isLoading; it only stops the spinner.
        if (!images.isEmpty()) {
            val newImages = ArrayList<ImageResponse>()
            for (resp in images) {
                // Images with a null or empty caption are dropped.
                resp.field_image_caption?.apply {
                    if (this.isNotEmpty()) {
                        // Matching is a case-insensitive substring test, so a caption containing
                        // either string anywhere is excluded.
                        if (!this.contains(
                                "foto hiasan",
                                ignoreCase = true
                            ) && !this.contains(
                                "gambar",
                                ignoreCase = true
                            )
                        ) {
                            newImages.add(resp)
                        }
                    }
                }
            }
            if (currentPage == 0) {
                adapter.addData(newImages)
            } else {
                if (newImages.isNotEmpty()) {
                    newImages.removeAt(0)
                }
                adapter.addData(newImages)
            }
            // A page that keeps no photo adds no item, so loading is marked done here.
            if (newImages.isEmpty()) isLoading = false
        }
        // The spinner stops whether or not any image was kept.
        swipeRefresh.isRefreshing = false
    }

    private fun setupRecycler() {
        val layoutManager = GridLayoutManager(context, 2,
            GridLayoutManager.VERTICAL, false)
        container.layoutManager = layoutManager
        container.adapter = adapter
        container.addItemDecoration(SpacingDecor(16))
        container.addOnScrollListener(scrollListener)
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        return inflater.inflate(R.layout.media_photo_layout,
                container, false).apply {
            ButterKnife.bind(this@MediaPhotoFragment, this)
            swipeRefresh.setOnRefreshListener(this@MediaPhotoFragment)
            swipeRefresh.isRefreshing = true
            setupRecycler()
            loadContent()
        }
    }

    override fun onRefresh() {
        swipeRefresh.isRefreshing = true
        reset()
        loadContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the container usable for a recreated view whose
        // onCreateView loads again.
        composite.clear()
    }

    companion object {

        fun create(): MediaPhotoFragment {
            return MediaPhotoFragment()
        }

        @JvmStatic
        fun onPhotosLoaded(f: MediaPhotoFragment, images: ArrayList<ImageResponse>) = f.onImagesLoad(images)

        @JvmStatic
        fun onPhotosFailed(f: MediaPhotoFragment, throwable: Throwable?) {
            // Only stops the spinner: the error is not logged and the grid keeps its current
            // items.
            f.swipeRefresh.isRefreshing = false
        }
    }

}
