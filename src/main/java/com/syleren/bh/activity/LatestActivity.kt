/*
 * Builds the latest-news screen: it inflates the layout, installs the toolbar as action bar with
 * no title, reports the screen through sendLotame, marks its bottom-navigation item and fills a
 * pager with two LatestChildFragment pages that the tab strip mirrors. Screen tracking runs again
 * on each resume.
 */
package com.syleren.bh.activity

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.syleren.bh.R
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.fragments.LatestChildFragment
import com.syleren.bh.utils.FooterHelper

/**
 * Bottom-tab screen with a two-page pager of the latest and the most popular articles.
 */
class LatestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_latest)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(null)

        sendLotame(resources.getString(R.string.eventLotame), resources.getString(R.string.nav_latest_title))

        val naviView = findViewById<BottomNavigationView>(R.id.naviView)
        // Set before FooterHelper.initBottomNavigation runs, so whatever that helper installs
        // starts with this tab already selected.
        naviView.selectedItemId = R.id.tabItemLatest
        FooterHelper.initBottomNavigation(this, naviView)

        val adapter = BaseTabAdapter(supportFragmentManager)
        // Page order follows add order: TYPE_LATEST is page 0 and TYPE_POPULAR page 1, each titled
        // from its string resource.
        adapter.addFragment(LatestChildFragment.create(LatestChildFragment.TYPE_LATEST), getString(R.string.latest_latest))
        adapter.addFragment(LatestChildFragment.create(LatestChildFragment.TYPE_POPULAR), getString(R.string.latest_popular))
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = adapter
        // setupWithViewPager builds one tab per adapter page from getPageTitle, so it has to come
        // after the adapter is set on the pager.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(pager)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in onCreate, so each return to this screen is
        // reported again.
        sendCurrentScreen("LatestTab", "LatestActivity")
    }
}
