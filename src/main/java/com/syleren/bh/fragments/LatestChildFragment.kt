/*
 * Shows a vertical list of topics fetched as either the latest or the popular feed, chosen by an
 * int that create stores in the arguments bundle and onAttach reads back. onCreateView binds the
 * views, wires pull-to-refresh, builds the adapter for that content type and starts the first
 * fetch, and each refresh fetches again. Requests run on the io scheduler and deliver on the main
 * thread to LatestChildCallback objects tagged 0 to 3. The companion's JvmStatic handlers stop the
 * spinner and append results. Every subscription goes into one CompositeDisposable, which is
 * disposed in onDestroy.
 */
package com.syleren.bh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.syleren.bh.R
import com.syleren.bh.adapter.LatestAdapter
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.net.FeedServices

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LatestChildFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.container)
    lateinit var container: RecyclerView
    @BindView(R.id.swipe_refresh)
    lateinit var swipeRefresh: SwipeRefreshLayout
    @BindView(R.id.empty_note)
    lateinit var emptyNote: TextView

    private lateinit var ladapter: LatestAdapter
    /**
     * Stays TYPE_LATEST only when there are no arguments; if arguments exist without the key,
     * Bundle.getInt yields 0, and loadData then takes the popular branch.
     */
    private var contentType = TYPE_LATEST
    /**
     * Once disposed in onDestroy, RxJava disposes any subscription added afterwards at once.
     */
    private val composite: CompositeDisposable = CompositeDisposable()

    /**
     * Subscribing on io and observing on the main thread lets the callbacks touch views directly.
     */
    private fun getLatestArticle(context: Context) = FeedServices.create(context).getLatestArticle(5)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun getPopularArticle(context: Context) = FeedServices.create(context)
            .getPopularArticle(10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Does nothing while the fragment has no context, and any contentType other than TYPE_LATEST
     * requests the popular feed.
     */
    private fun loadData() {
        context?.apply {
            if (contentType == TYPE_LATEST) {
                composite.add(this@LatestChildFragment.getLatestArticle(this).subscribe(
                    LatestChildCallback(this@LatestChildFragment, 0), LatestChildCallback(this@LatestChildFragment, 1)))
            } else {
                composite.add(this@LatestChildFragment.getPopularArticle(this).subscribe(
                    LatestChildCallback(this@LatestChildFragment, 2), LatestChildCallback(this@LatestChildFragment, 3)))
            }
        }
    }

    private fun setupRecycler() {
        // contentType must already hold its final value here, which holds because onAttach runs
        // before onCreateView.
        ladapter = LatestAdapter(contentType)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        container.layoutManager = layoutManager
        container.adapter = ladapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.apply {
            // Read here, before onCreateView, so setupRecycler and loadData both see the requested
            // type.
            contentType = this.getInt(CONTENT_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        return inflater.inflate(R.layout.latest_child_layout,
                container, false).apply {
            // Binding must come first because the following steps use the bound views, and
            // setupRecycler must precede loadData so ladapter is initialized before results
            // arrive.
            ButterKnife.bind(this@LatestChildFragment, this)
            swipeRefresh.setOnRefreshListener(this@LatestChildFragment)
            setupRecycler()
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        composite.dispose()
    }

    override fun onRefresh() {
        swipeRefresh.setRefreshing(true)
        loadData()
    }

    companion object {

        const val CONTENT_TYPE = "CONTENT_TYPE"

        const val TYPE_LATEST = 1001
        const val TYPE_POPULAR = 1002
        const val TYPE_RECOMMENDED = 1003

        @JvmStatic
        fun onLatestLoaded(f: LatestChildFragment, list: ArrayList<TopicDetailResponse>) {
            // Results are appended to what the adapter already holds, not swapped in.
            f.swipeRefresh.setRefreshing(false); f.ladapter.addData(list)
        }

        @JvmStatic
        fun onLatestFailed(f: LatestChildFragment, it: Throwable?) {
            // A failure only logs the stack trace and stops the spinner, leaving the list
            // unchanged.
            it?.apply { this.printStackTrace() }; f.swipeRefresh.setRefreshing(false)
        }

        // The popular list is handled as the latest one is.
        @JvmStatic
        fun onPopularLoaded(f: LatestChildFragment, list: ArrayList<TopicDetailResponse>) = onLatestLoaded(f, list)

        @JvmStatic
        fun onPopularFailed(f: LatestChildFragment, it: Throwable?) = onLatestFailed(f, it)

        @JvmStatic
        fun create(type: Int): LatestChildFragment {
            // Storing the type in the arguments bundle, rather than a field, keeps it when the
            // system recreates the fragment.
            return LatestChildFragment().apply {
                val ag = Bundle()
                ag.putInt(CONTENT_TYPE, type)
                arguments = ag
            }
        }
    }

}
