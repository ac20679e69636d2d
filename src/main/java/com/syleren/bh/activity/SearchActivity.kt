/*
 * Hosts a three-tab search screen whose tabs each hold a SearchChildFragment for articles, videos
 * or photos, with a banner ad and the bottom navigation. onCreate binds the views, loads the ad
 * and builds the pager, then wires the listeners. A submitted query goes to the fragment on the
 * current tab. Switching tabs pushes the search box's current text into the newly selected
 * fragment and reloads it, and the page field ties the two paths together.
 */
package com.syleren.bh.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.syleren.bh.R
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.fragments.SearchChildFragment
import com.syleren.bh.utils.FooterHelper

class SearchActivity : BaseActivity() {

    /**
     * BUTTERKNIFE
     */

    @BindView(R.id.pager)
    lateinit var pager: ViewPager

    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.searchView)
    lateinit var searchView: SearchView

    @BindView(R.id.adsView)
    lateinit var adsView: AdView

    @BindView(R.id.toolbar)
    lateinit var toolbar : Toolbar

    @BindView(R.id.naviView)
    lateinit var naviView : BottomNavigationView

    /**
     * VIARABLES
     */
    private lateinit var adapter : BaseTabAdapter
    /**
     * Index of the selected tab. It is kept current by onPageSelected and read by searchData, and
     * it starts at 0, the articles tab added first in setupPager.
     */
    private var page = 0

    private fun addEventListeners(){
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false here means typing alone never searches; only a submit reaches
                // searchData.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                Log.e("Search", "Search query submitted")
                searchView.clearFocus()
                searchData(query)
                return false
            }
        })

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                page = position
                // Submitting "cat" on Articles and then swiping to Videos also searches videos for
                // "cat", because the text still sits in the search view.
                resetKeywordsAndData(page)

                trackScreenFirebase(page)
            }
        })
    }

    private fun resetKeywordsAndData(position: Int){
        // The cast holds only because setupPager adds nothing but SearchChildFragment instances;
        // any other fragment type would throw ClassCastException here.
        val fragment = adapter.getItem(position) as SearchChildFragment
        fragment.keywords = searchView.query.toString()
        fragment.resetData()
        fragment.loadSearchData()
    }

    /**
     * On Query Submited
     */
    private fun searchData(query : String?) {
        val fragment = adapter.getItem(page) as SearchChildFragment
        // A null query becomes an empty string, so the fragment's keywords are never null.
        fragment.keywords = query ?: ""
        fragment.resetData()
        fragment.loadSearchData()
    }

    /**
     * Setup advertisment
     */
    private fun setupAdvertisment(){
        val builder = AdRequest.Builder()
        val adRequest = builder.build()
        adsView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                // GONE rather than INVISIBLE, so a failed banner leaves no empty space in the
                // layout.
                adsView.visibility = View.GONE
            }
        })
        adsView.loadAd(adRequest)
    }

    private fun setupPager() {
        adapter = BaseTabAdapter(supportFragmentManager)
        // This add order fixes the page indexes used elsewhere: 0 is articles, 1 is videos and 2
        // is photos, matching trackScreenFirebase.
        adapter.addFragment(SearchChildFragment.create(SearchChildFragment.TYPE_ARTICLE), getString(R.string.search_articles_my))
        adapter.addFragment(SearchChildFragment.create(SearchChildFragment.TYPE_VIDEO), getString(R.string.search_videos_my))
        adapter.addFragment(SearchChildFragment.create(SearchChildFragment.TYPE_IMAGE), getString(R.string.search_photos_my))
        pager.adapter = adapter
        tabLayout.setupWithViewPager(pager)
    }

    private fun trackScreenFirebase(page: Int) {
        // Any other index falls through and sends no screen event.
        when (page) {
            0 -> sendCurrentScreen("SearchArticles", "SearchArticles")
            1 -> sendCurrentScreen("SearchVideos", "SearchVideos")
            2 -> sendCurrentScreen("SearchPhotos", "SearchPhotos")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Binding must follow setContentView, since the @BindView fields are looked up in the
        // inflated views; before this, every lateinit view throws on access.
        ButterKnife.bind(this, window.decorView)

        this.setSupportActionBar(toolbar)
        if(supportActionBar != null){
            supportActionBar?.setTitle(null)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

        sendLotame(resources.getString(R.string.eventLotame), resources.getString(R.string.nav_search_title))

        setupAdvertisment()
        naviView.selectedItemId = R.id.tabItemSearch
        FooterHelper.initBottomNavigation(this, naviView)
        setupPager()
        addEventListeners()
    }

    override fun onResume() {
        super.onResume()
        // Sent from onResume, so the screen is recorded on each return to the foreground, not only
        // on creation.
        sendCurrentScreen("SearchTab", "SearchActivity");
    }
}
