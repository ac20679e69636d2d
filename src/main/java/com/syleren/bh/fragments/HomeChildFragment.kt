/*
 * Shows a paged two-column feed of topic items in a FeedAdapter, fetched through FeedServices with
 * RxJava. create() stores the topic id in the arguments, onAttach copies it into pageTid, and
 * onCreateView binds the views, builds the grid and loads page 0. isFromSubmenu chooses the
 * source: topic collections for pageTid, or topic details for subpageTid. Scrolling near the end
 * loads the next page, while pull-to-refresh and the two update methods reset paging and clear the
 * adapter before loading. Every subscription goes into composite, which onDestroy disposes.
 */
package com.syleren.bh.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.instantapps.InstantApps
import com.google.gson.Gson
import com.syleren.bh.R
import com.syleren.bh.activity.ArticleDetails
import com.syleren.bh.adapter.FeedAdapter
import com.syleren.bh.decor.TopMarginDecor
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.net.FeedServices
import com.syleren.bh.utils.SecureDataUtils
import kotlinx.coroutines.launch
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomeChildFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keeps its empty default when the arguments carry no TOPIC_ID.
     */
    private var pageTid: String = ""
    private var subpageTid: String = ""
    /**
     * Zero-based page index sent with each request; the scroll listener raises it, a failure
     * lowers it again, and reset sets it to 0.
     */
    private var currentPage: Int = 0
    private var isFromSubmenu: Boolean = false

    @BindView(R.id.recycler)
    lateinit var recycler: RecyclerView

    @BindView(R.id.swipe_refresh)
    lateinit var swipeRefresh: SwipeRefreshLayout

    private val hadapter = FeedAdapter()

    private val composite = CompositeDisposable()

    /**
     * A page is requested once the last visible position plus 4 exceeds the item count, e.g. 10
     * items with position 7 visible.
     */
    private val visibleThreshold = 4

    /**
     * Item count seen after the last page arrived; it lets the scroll listener tell when a new
     * page has landed.
     */
    private var previousTotalItemCount = 0
    /**
     * Starts true, so nothing more is requested until the first page has grown the item count.
     */
    private var isLoading = true

    private var topHeight: Int = 0

    private lateinit var gridManager: GridLayoutManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let { bundle ->
            bundle.getString(TOPIC_ID)?.let {
                this.pageTid = it
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.home_child_fragment, container, false)

        ButterKnife.bind(this, view)

        swipeRefresh.setOnRefreshListener(this)

        //Save the top margin
        topHeight = SecureDataUtils.getHomeTopMargin()

        // Moves the refresh spinner down by the top margin so it shows below it.
        swipeRefresh.setProgressViewOffset(false, 0, topHeight)
        swipeRefresh.isRefreshing = true
        setupRecycler()
        // The first load always uses the main-menu source.
        loadContents()
        return view;
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops results from reaching this fragment once it is destroyed.
        composite.dispose()
    }

    companion object {
        const val TOPIC_ID: String = "TOPIC_ID"
        @JvmStatic
        fun create(topicId: String): HomeChildFragment {
            return HomeChildFragment().also {
                val bundle = Bundle()
                bundle.putString(TOPIC_ID, topicId)
                it.arguments = bundle
            }
        }

        @JvmStatic
        fun onContentsFailed(f: HomeChildFragment, t: Throwable?) = with(f) {
            t?.printStackTrace()
            swipeRefresh.isRefreshing = false
            // The next scroll down asks for the failed page again.
            if (currentPage > 0) currentPage--
            isLoading = false
        }

        @JvmStatic
        fun onSubcontentsFailed(f: HomeChildFragment, t: Throwable?) = onContentsFailed(f, t)

        @JvmStatic
        fun onContentsLoaded(f: HomeChildFragment, ls: ArrayList<TopicDetailResponse>) = with(f) {
            swipeRefresh.isRefreshing = false
            if(ls.isNotEmpty()) {
                lifecycle.coroutineScope.launch {
                    if (currentPage == 0) {       //current Page is at zero
                        hadapter.addData(ls)
                    } else {
                        ls.removeAt(0)      //don't display the first item of a following page
                        hadapter.addData(ls)
                    }
                }
            }
        }

        @JvmStatic
        fun onSubcontentsLoaded(f: HomeChildFragment, ls: ArrayList<TopicDetailResponse>) = with(f) {
            swipeRefresh.isRefreshing = false
            if(ls.isNotEmpty()) {
                lifecycle.coroutineScope.launch {
                    if (currentPage == 0) {       //current Page is at zero
                        hadapter.addData(ls)
                    } else {
                        ls.removeAt(0)      //don't display the first item of a following page
                        hadapter.addData(ls)
                    }
                }
            }
        }
    }

    /**
     * Must run after topHeight is read, because the decoration is built from it.
     */
    private fun setupRecycler() {
        gridManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        gridManager.spanSizeLookup = HomeSpanSizeLookup()
        hadapter.currentTid = pageTid
        hadapter.listener = openArticleListener
        recycler.layoutManager = gridManager
        recycler.addItemDecoration(TopMarginDecor(16, topHeight))
        recycler.adapter = hadapter
        recycler.addOnScrollListener(scrollListener)
    }

    /**
     * Ignored while detached or refreshing. In an instant app it shows the install prompt;
     * otherwise it decodes the json list, takes the item at pos, and sends the json on only when
     * that item has a body.
     */
    private val openArticleListener = object : FeedAdapter.ReadEvent {
        override fun OnOpenArticle(json: String, pos: Int, tid: String, nid: String?) {

            if (activity == null) return

            if (swipeRefresh.isRefreshing) return

            val applicationContext = activity!!.applicationContext
            if (InstantApps.getPackageManagerCompat(applicationContext).isInstantApp) {
                InstantApps.showInstallPrompt(activity!!, postInstallIntent, REQUEST_CODE, REFERRER)
            } else {
                var intent: Intent

                val type = TopicDetailListType().type
                val ls = Gson().fromJson<java.util.ArrayList<TopicDetailResponse>>(json, type)

                val model: TopicDetailResponse = ls[pos]

                intent = Intent(applicationContext, ArticleDetails::class.java)
                intent.putExtra("EXTRA_ARTICLE_NID", nid)
                intent.putExtra("EXTRA_ARTICLE_POSITION", pos)
                intent.putExtra("EXTRA_ARTICLE_TID", tid)
                //the topic data is only passed along when the item has a body
                if (model.body == null) {
                    intent.putExtra("EXTRA_TOPIC_DETAIL_DATA", "")
                } else {
                    intent.putExtra("EXTRA_TOPIC_DETAIL_DATA", json)
                }

                startActivity(intent)

            }
        }
    }


    private fun loadContents() {
        if(context != null)swipeRefresh.isRefreshing = true
        context?.let { ctx ->
            getTopicCollections(ctx)
                .subscribe(HomeChildCallback(this, 0), HomeChildCallback(this, 1)).also {
                    composite.add(it)
                }
        }
    }

    private fun loadSubcontents() {
        if(context != null)swipeRefresh.isRefreshing = true
        context?.let { ctx ->
            getTopicDetails(ctx)
                .subscribe(HomeChildCallback(this, 2), HomeChildCallback(this, 3)).also {
                    composite.add(it)
                }
        }
    }

    private fun getTopicCollections(context: Context): Observable<ArrayList<TopicDetailResponse>> {
        // Asks for page currentPage with 10 items; the work runs on the io scheduler and results
        // arrive on the main thread.
        return FeedServices.create(context).topicDetailCollectionX(pageTid, currentPage, 10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    private fun getTopicDetails(context: Context): Observable<ArrayList<TopicDetailResponse>> {
        // Same as getTopicCollections, but reads subpageTid.
        return FeedServices.create(context).topicDetailRx(subpageTid, currentPage, 10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    override fun onRefresh() {
        reset()
        // Reloads from whichever source was chosen last.
        if (!isFromSubmenu) loadContents()  else loadSubcontents()
    }

    fun updateFromMainMenu() {
        this.isFromSubmenu = false
        this.subpageTid = ""
        reset()
        loadContents()
    }

    /**
     * A null tid is ignored and the current source is kept.
     */
    fun updateFromSubmenu(tid: String?) {
        tid?.let {
            this.subpageTid = it
            this.isFromSubmenu = true
            reset()
            loadSubcontents()
        }
    }


    /**
     * isLoading is set true so the scroll listener waits until fresh items grow the count; the
     * adapter is cleared through the lifecycle coroutine scope.
     */
    private fun reset() {
        currentPage = 0
        previousTotalItemCount = 0
        isLoading = true
        lifecycle.coroutineScope.launch {
            hadapter.invalidate()
        }

    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls can trigger paging.
            if (dy > 0) { //check for scroll down

                val lm = recycler.layoutManager as GridLayoutManager
                val totalItemCount = lm.itemCount
                val lastVisibleItem = lm.findLastVisibleItemPosition()

                // The count shrank, for example after invalidate, so the baseline drops with it;
                // at zero items, loading is assumed.
                if (totalItemCount < previousTotalItemCount) {
                    previousTotalItemCount = totalItemCount
                    if (totalItemCount == 0) {
                        isLoading = true
                    }
                }

                // A count above the baseline means the requested page has arrived.
                if (isLoading && (totalItemCount > previousTotalItemCount)) {
                    isLoading = false
                    previousTotalItemCount = totalItemCount
                }

                // With 20 items and position 17 visible, 17 + 4 = 21 > 20, so the next page is
                // requested; currentPage is raised first so the request uses it.
                if (!isLoading && (lastVisibleItem + visibleThreshold) > totalItemCount) {
                    currentPage++

                    if (!isFromSubmenu) loadContents()  else loadSubcontents()
                    isLoading = true
                }
            }
        }
    }

    /**
     * Request code and referrer passed to showInstallPrompt.
     */
    private val REQUEST_CODE = 7
    private val REFERRER = "InstallApiActivity"


    /**
     * Main entry of this package, given to the install prompt as the intent to launch after
     * install.
     */
    private val postInstallIntent: Intent =
        Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage("com.syleren.bh")

}
