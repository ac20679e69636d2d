/*
 * Runs the media tab, which pages between a videos list and a photos list. onCreate binds the
 * views, shows a toolbar with no title and no up arrow, sends the sendLotame event for this
 * screen, marks the media item in the bottom bar and then builds the pager. The pager's page order
 * is fixed by the order of the addFragment calls, and the page listener depends on that order.
 * onResume reports the screen again each time the activity returns to the foreground.
 */
package com.syleren.bh.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.syleren.bh.R
import com.syleren.bh.adapter.BaseTabAdapter
import com.syleren.bh.fragments.MediaPhotoFragment
import com.syleren.bh.fragments.MediaVideoFragment
import com.syleren.bh.utils.EventListenerUtils
import com.syleren.bh.utils.FooterHelper

class MediaActivity : BaseActivity() {
    private lateinit var adapter: BaseTabAdapter

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.appLogo)
    lateinit var appLogo: ImageView

    @BindView(R.id.naviView)
    lateinit var naviView: BottomNavigationView

    @BindView(R.id.pager)
    lateinit var pager: ViewPager

    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    /**
     * Needs pager and tabLayout to be bound first, so it must run after ButterKnife.bind in
     * onCreate.
     */
    private fun setupPager() {
        adapter = BaseTabAdapter(supportFragmentManager)
        // Add order sets the page index: videos are page 0 and photos are page 1.
        adapter.addFragment(MediaVideoFragment.create(), getString(R.string.media_videos))
        adapter.addFragment(MediaPhotoFragment.create(), getString(R.string.media_photos))
        pager.adapter = adapter

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Position 1 is the photos page only because of the add order above; reordering
                // the fragments means changing this check.
                if (position == 1) {
                    EventListenerUtils.onEventChange()
                }
            }

            // No-op overrides that the interface requires.
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }
        })

        // Called after the adapter is assigned so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(pager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media)
        // Fills every @BindView field; it must follow setContentView, and every later use of
        // toolbar, naviView or pager depends on it.
        ButterKnife.bind(this, window.decorView)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.setTitle(null)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }


        val action = resources.getString(R.string.eventLotame)
        val screen = resources.getString(R.string.nav_media_title)
        sendLotame(action, screen)

        // Marks this screen's item before FooterHelper.initBottomNavigation receives the bar.
        naviView.setSelectedItemId(R.id.tabItemMedia)
        FooterHelper.initBottomNavigation(this, naviView)
        setupPager()

    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen reports this tab again.
        sendCurrentScreen("MediaTab", "MediaActivity")
    }
}
