/*
 * Shows one or more articles as swipeable pages. onCreate wires the toolbar and pager adapter,
 * starts a remote-config fetch whose flags are only saved for later, reads the intent extras, and
 * then builds the pages. The caller can pass a JSON array of articles, which is parsed locally;
 * without one, a single article is fetched by nid. Either path fills contents, and viewPagerSetup
 * turns each entry into a fragment. A thumbnail ad is requested last and shown from its listener
 * once it has loaded.
 */
package com.syleren.bh.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.syleren.bh.R
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.fragments.ArticleChild
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.net.FeedServices
import com.syleren.bh.utils.SecureDataUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.ogury.core.OguryError
import com.ogury.ed.OguryThumbnailAdListener
import com.ogury.ed.OguryThumbnailGravity
import com.ogury.mobileads.OguryThumbnailAdForAdmob

class ArticleDetails : BaseActivity() {

    @BindView(R.id.container)
    lateinit var container: ViewPager
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    private lateinit var pagerAdapter: BaseTabAdapter
    private lateinit var thumbnailAd: OguryThumbnailAdForAdmob
    /**
     * Holds the fetch subscription from loadDetails so that onDestroy can cancel it.
     */
    private val composite = CompositeDisposable()
    /**
     * Filled either by setupData or by onTopicDetailReceived, and read only by viewPagerSetup.
     */
    private val contents = ArrayList<TopicDetailResponse>()
    /**
     * A JSON array of articles from the caller; when it is null or empty, the article named by nid
     * is fetched instead.
     */
    var topicDetail: String? = null
    var nid: String? = null
    var currentTid: String = ""
    var currentPosition = 0

    /**
     * Only errors and loading are acted on; click, close and display events are ignored.
     */
    private val thumbListener = object : OguryThumbnailAdListener {
        override fun onAdError(error: OguryError?) {
            Log.e("Ogury", "onAdError")
            error?.apply { Log.e("OguryError", "Error: $message with code: $errorCode") }
        }

        override fun onAdClicked() {
            /* Nothing to do here */
        }

        override fun onAdClosed() {
            /* Nothing to do here */
        }

        override fun onAdDisplayed() {
            /* Nothing to do here */
        }

        override fun onAdLoaded() {
            // Showing happens here rather than after load(), so the ad appears only once it is
            // ready.
            thumbnailAd.show(this@ArticleDetails)
        }
    }

    companion object {
        const val EXTRA_ARTICLE_NID = "EXTRA_ARTICLE_NID"
        const val EXTRA_ARTICLE_TID = "EXTRA_ARTICLE_TID"
        const val EXTRA_TOPIC_DETAIL_DATA = "EXTRA_TOPIC_DETAIL_DATA"
        const val EXTRA_ARTICLE_POSITION = "EXTRA_ARTICLE_POSITION"
    }

    private fun initOgury() {
        val appId = getString(R.string.ogury_thumb_id)
        // Requests a 180 by 180 thumbnail, which setPosition anchors to the bottom-right corner
        // with offsets of 8 and 8.
        thumbnailAd = OguryThumbnailAdForAdmob(this, appId, 180, 180)
        thumbnailAd.setPosition(OguryThumbnailGravity.BOTTOM_RIGHT, 8, 8)
        thumbnailAd.setListener(thumbListener)
        thumbnailAd.load()
    }

    private fun onDataReceived() {
        nid = intent?.getStringExtra(EXTRA_ARTICLE_NID)
        topicDetail = intent.getStringExtra(EXTRA_TOPIC_DETAIL_DATA)
        // A missing tid becomes an empty string, so each child fragment always receives a non-null
        // value.
        currentTid = intent.getStringExtra(EXTRA_ARTICLE_TID) ?: ""
        currentPosition = intent.getIntExtra(EXTRA_ARTICLE_POSITION, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.article_details_main)
        // Binding has to come before setSupportActionBar, because toolbar is a lateinit filled
        // here and reading it earlier throws.
        ButterKnife.bind(this, window.decorView)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setTitle(null)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // The adapter must exist before loadArticleData, because setupData calls viewPagerSetup
        // synchronously.
        pagerAdapter = BaseTabAdapter(supportFragmentManager)
        remoteConfigSetup()
        // Extras must be read before loadArticleData, which picks its path from topicDetail and
        // nid.
        onDataReceived()
        loadArticleData()
        initOgury()
    }

    private fun remoteConfigSetup() {
        // Nothing on this screen reads the result; the two values are only stored, and a failed
        // fetch stores nothing.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val isDynamicLinkEnabled = firebaseRemoteConfig.getBoolean("dynamiclink_enabled")

                val dynamicLinkPrefix =
                    firebaseRemoteConfig.getString("dynamiclink_prefix")
                SecureDataUtils.saveDLinkEnabled(isDynamicLinkEnabled)
                SecureDataUtils.saveLinkPrefix(dynamicLinkPrefix)

            }
        }
    }

    private fun loadDetails() {
        // When nid is also null, no request is made and the pager never gets an adapter.
        nid?.let {
            // subscribeOn runs the request on the io scheduler, while observeOn delivers the
            // callbacks on the main thread, where they may touch the ViewPager.
            val observer = FeedServices.create(this).articleDetailRx(it)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { response -> onTopicDetailReceived(response) },
                { throwable -> onTopicDetailError(throwable) }
            )
            composite.add(observer)
        }
    }

    private fun loadArticleData() {
        // For example, an empty string counts like null and leads to a network fetch.
        if (topicDetail.isNullOrEmpty()) loadDetails() else setupData()
    }

    private fun onTopicDetailReceived(topicDetailResponse: TopicDetailResponse) {
        contents.add(topicDetailResponse)
        viewPagerSetup()
    }

    private fun onTopicDetailError(throwable: Throwable?) {
        // A failure is only printed, so the screen stays without pages.
        throwable?.printStackTrace()
    }


    private fun setupData() {
        // Each element of the JSON array becomes one page, in array order.
        val result: ArrayList<TopicDetailResponse> = Gson().fromJson(
            topicDetail,
            object : TypeToken<List<TopicDetailResponse>>() {}.type
        )
        Log.e("any", "result:$result")
        contents.addAll(result)
        viewPagerSetup()
    }

    private fun viewPagerSetup() {
        // Each article is serialized back to JSON for its fragment, together with currentTid, and
        // its title becomes the tab title.
        for (topicDetailResponse in contents) {
            pagerAdapter.addFragment(
                ArticleChild.create(
                    Gson().toJson(
                        topicDetailResponse,
                        TopicDetailResponse::class.java
                    ),
                    currentTid
                ),
                topicDetailResponse.title.toString()
            )
        }
        container.adapter = pagerAdapter
        // The adapter is attached first so the target page exists; for example, with three
        // articles and position 2, the third page is selected with a smooth scroll.
        container.setCurrentItem(currentPosition, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a pending fetch, so its callback cannot build pages on a destroyed
        // activity.
        composite.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        sendCurrentScreen("ArticleDetail", "ArticleDetail")
    }
}
