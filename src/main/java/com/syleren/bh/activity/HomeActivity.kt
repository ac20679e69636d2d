/*
 * Builds the home screen from a toolbar, a scrollable tab strip backed by a ViewPager of
 * HomeChildFragment pages, a horizontal subtopic menu, an optional microsite link, a banner ad and
 * a thumbnail ad. onCreate binds the views, then getRemoteData reads remote config and a local
 * topic list and runs the rest of the setup in a fixed order. topicList and currentTabIndex are
 * the shared state: tab selection updates the index, and the submenu contents and the fragment
 * that receives submenu clicks are both looked up by that index. A deep link in the launching
 * intent opens an article screen.
 */
package com.syleren.bh.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import com.syleren.bh.R
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.adapter.SubFeedAdapter
import com.syleren.bh.fragments.HomeChildFragment
import com.syleren.bh.model.TopicResponse
import com.syleren.bh.model.Topics
import com.syleren.bh.utils.FooterHelper
import com.syleren.bh.utils.JsonFileHelper
import com.syleren.bh.utils.SecureDataUtils
import com.ogury.core.OguryError
import com.ogury.ed.OguryThumbnailAdListener
import com.ogury.ed.OguryThumbnailGravity
import com.ogury.mobileads.OguryThumbnailAdForAdmob
import com.ogury.mobileads.OguryThumbnailAdForGoogle
import java.util.ArrayList

class HomeActivity : BaseActivity() {
    /**
     * The first back press sets this flag, and a delayed task clears it after 2000 ms; a back
     * press while it is true exits.
     */
    var doubleBackToExitPressedOnce = false

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.naviView)
    lateinit var naviView: BottomNavigationView

    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.pager)
    lateinit var pager: ViewPager

    @BindView(R.id.appLogo)
    lateinit var appLogo: ImageView

    @BindView(R.id.submenu)
    lateinit var submenu: RecyclerView

    @BindView(R.id.microSite)
    lateinit var microSite: TextView

    @BindView(R.id.adsView)
    lateinit var adsView: com.google.android.gms.ads.AdView

    @BindView(R.id.appbar)
    lateinit var appbar: com.google.android.material.appbar.AppBarLayout

    @BindView(R.id.mcontainer)
    lateinit var mcontainer: LinearLayout

    private lateinit var thumbnailAd: OguryThumbnailAdForAdmob

    private lateinit var pagerAdapter: BaseTabAdapter

    private var microSiteUrl: String? = null

    private var microSiteTitle: String? = null

    /**
     * Holds one entry per tab, in tab order, and stays null when the topic file yields no data.
     */
    private var topicList: ArrayList<TopicResponse>? = null

    /**
     * Index of the selected tab, which loadSubtopic and the submenu click handler use to pick the
     * matching topic and fragment; it starts at 0, the tab selected first.
     */
    private var currentTabIndex = 0

    private val composite = CompositeDisposable()

    private val subFeedAdapter = SubFeedAdapter()

    /**
     * Measured height is known only after layout, so it is read in a global layout listener; the
     * listener removes itself, so the height is saved once per call.
     */
    private fun adjustTopHeight() {
        mcontainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Remove the listener to prevent it from being called multiple times
                mcontainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Store the measured height as the home top margin
                val height = mcontainer.measuredHeight
                Log.e("height","measurement:  $height")
                SecureDataUtils.saveHomeTopMargin(height)

            }
        })
    }

    /**
     * Order matters here: topicList must be parsed before loadTabs reads it, and listeners are
     * attached after the tabs are added so the first tab's initial selection does not fire
     * onTabSelected. If the JSON is null or empty, Gson returns null and no tabs are built.
     */
    private fun getRemoteData() {
        microSiteTitle = firebaseRemoteConfig.getString("microSiteTitle")
        microSiteUrl = firebaseRemoteConfig.getString("microSiteUrl")

        val topicListJson = JsonFileHelper.readFromFile(this, "topicList.json")
        topicList = Gson().fromJson(
            topicListJson,
            object : TypeToken<List<TopicResponse>>() {}.type
        )

        showMicrositeIfAvailable()
        adjustTopHeight()
        loadTabs()
        setupEventListeners()

        initDeepLink()
    }

    /**
     * For a link ending in ?topicID=12&articleID=345, tid is 12&articleID=345, textTID is 12 and
     * nid is 345. If &articleID= is absent, textTID is all the text after ?topicID= and nid is the
     * whole link.
     */
    private fun initDeepLink() {
        val deeplink = getIntent().getDataString()
        if (deeplink?.length == 0 || deeplink == null) return

        val tid = deeplink.substringAfter("?topicID=")
        val textTID = tid.substringBefore("&articleID=", tid)
        val nid = deeplink.substringAfter("&articleID=")

        val articleIntent = Intent(applicationContext, ArticleDetails::class.java)
        articleIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        articleIntent.putExtra("EXTRA_ARTICLE_NID", nid)
        articleIntent.putExtra("EXTRA_ARTICLE_TID", textTID)

        startActivity(articleIntent)
    }

    private fun initSubRecycler() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        submenu.layoutManager = layoutManager

        subFeedAdapter.setListener(submenuEvent)
        submenu.adapter = subFeedAdapter
    }

    /**
     * Shows the subtopics of the tab at currentTabIndex; getOrNull makes an out-of-range index act
     * like an empty list, which hides the submenu and clears its adapter.
     */
    private fun loadSubtopic() {
        val subTopics: ArrayList<Topics>? = topicList?.getOrNull(currentTabIndex)?.getTopics()

        if (subTopics == null || subTopics.isEmpty()) {
            Log.e("subtopic", "item is empty")
            submenu.visibility = View.GONE
            subFeedAdapter.clearData()
        } else {
            // Handle the case when the list is not empty
            Log.e("subtopic", "item is not empty")
            submenu.visibility = View.VISIBLE
            subFeedAdapter.addData(subTopics)
        }
    }

    /**
     * Each topic adds one tab and one HomeChildFragment at the same index, so tab position,
     * topicList index and pager page line up; the casts in the selection handlers rely on every
     * page being a HomeChildFragment.
     */
    private fun loadTabs() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER)
        pagerAdapter = BaseTabAdapter(supportFragmentManager)

        // The do-while runs its body before testing, so it is entered only when the list has at
        // least one item.
        if ((topicList != null) && (!topicList!!.isEmpty()) && (topicList!!.size > 0)) {
            var i = 0
            val len = topicList!!.size

            do {
                val item: TopicResponse = topicList!![i]
                val tab: TabLayout.Tab = tabLayout.newTab()
                tab.setText(item.getName())
                // Only the first tab added is selected, because tabCount is 0 just for that one.
                tabLayout.addTab(tab, tabLayout.tabCount == 0)

                pagerAdapter.addFragment(
                    HomeChildFragment.create(item.getTid().toString()),
                    item.getName().toString()
                )
                ++i
            } while (i < len)
        }

        // This is called directly because the selection listener is not yet attached when the
        // first tab gets selected.
        loadSubtopic()

        pager.setAdapter(pagerAdapter)
        // Keeps every page alive off screen; with 5 topics the limit is 4.
        pager.offscreenPageLimit = pagerAdapter.tabFragmentArr.size - 1
        tabLayout.setupWithViewPager(pager)
    }

    /**
     * If the banner fails to load, it is hidden so no empty space remains.
     */
    private fun setupAdvertisment() {
        val builder = com.google.android.gms.ads.AdRequest.Builder()

        val adRequest = builder.build()
        adsView.setAdListener(object: com.google.android.gms.ads.AdListener() {
            override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
                super.onAdFailedToLoad(error)
                adsView.setVisibility(View.GONE)
            }
        })
        adsView.loadAd(adRequest)
    }

    private fun setupEventListeners() {
        val selectListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to index 0, and the new index then drives both the submenu
                // reload and the fragment refresh.
                currentTabIndex = tab?.position ?: 0
                loadSubtopic()
                (pagerAdapter.getItem(currentTabIndex) as HomeChildFragment).updateFromMainMenu()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // No operation needed for unselected tab
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // No operation needed for reselected tab
            }
        }

        tabLayout.addOnTabSelectedListener(selectListener)
    }

    /**
     * Remote config returns an empty string for a missing key, so the link shows only when a
     * non-empty title is configured; the URL is read at click time.
     */
    private fun showMicrositeIfAvailable() {
        if (microSiteTitle != null && microSiteTitle!!.isNotEmpty()) {
            microSite.setVisibility(View.VISIBLE)
            microSite.setText(microSiteTitle)
            microSite.setOnClickListener { view ->
                val microIntent = Intent(this@HomeActivity, MicroWebView::class.java)
                // Pass extra data to MicroWebView
                microIntent.putExtra("MICRO_URL", microSiteUrl)
                startActivity(microIntent)
            }
        } else {
            microSite.visibility = View.GONE // Hide the view if title is null or empty
        }
    }

    /**
     * A first press only shows a toast; a second press within 2 s goes to the default back
     * handling and exits.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
        Handler(Looper.getMainLooper()).postDelayed({
            doubleBackToExitPressedOnce = false
        }, 2000)
    }

    /**
     * Shows the thumbnail ad as soon as it loads, and the other callbacks only log. thumbnailAd is
     * assigned in onCreate before load is called, so it is set when onAdLoaded runs.
     */
    private val thumbListener = object : OguryThumbnailAdListener {
        override fun onAdLoaded() {
            Log.e("Ogury","onAdsLoaded")
            thumbnailAd.show(this@HomeActivity) // Show the ad when it's loaded
        }

        override fun onAdClosed() {
            Log.e("Ogury","onAdClosed")
            // Callback: When the ad is closed
        }

        override fun onAdClicked() {
            Log.e("Ogury","onAdsClicked")
            // Callback: When the ad is clicked
        }

        override fun onAdDisplayed() {
            Log.e("Ogury","onAdsDiplayed")
            // Callback: When the ad is displayed
        }

        override fun onAdError(exception: OguryError?) {
            Log.e("Ogury","onAdError")
            exception?.let { error ->
                Log.e("OguryError", "Error: ${error.message} with code: ${error.errorCode}")
                // Callback: When an error occurs during ad loading or showing
            }
        }
    }

    /**
     * ButterKnife.bind must follow setContentView and come before any use of bound views.
     * initSubRecycler runs before getRemoteData because loadSubtopic fills the submenu adapter
     * that it sets up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setTitle(null)
        }
        initSubRecycler()

        val event = resources.getString(R.string.eventLotame)
        val activity = resources.getString(R.string.mainActivity)
        sendLotame(event, activity)

        getRemoteData()
        setupAdvertisment()
        naviView.setSelectedItemId(R.id.tabItemHome)
        FooterHelper.initBottomNavigation(this, naviView)

        // The listener is set before load so that the loaded callback can show the ad.
        thumbnailAd = OguryThumbnailAdForAdmob(this, getString(R.string.ogury_thumb_id), 180, 180) // Create the ad object
        thumbnailAd.setPosition(OguryThumbnailGravity.BOTTOM_RIGHT, 8, 114) // Set the position of the thumbnail ad
        thumbnailAd.setListener(thumbListener) // Add a listener
        thumbnailAd.load() // Load the ad
    }

    /**
     * Passes a submenu selection to the page of the selected tab and ignores a null id.
     */
    private val submenuEvent = object : SubFeedAdapter.SubMenuEvent {
        override fun onSubmenuClick(selectedId: String?) {
            selectedId?.let {
                // Get the fragment for the selected tab
                (pagerAdapter.getItem(currentTabIndex) as HomeChildFragment).updateFromSubmenu(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes anything added to composite when the activity is destroyed.
        composite.dispose()
    }

    override fun onResume() {
        super.onResume()
        sendCurrentScreen("Main", "HomeActivity")
    }
}
