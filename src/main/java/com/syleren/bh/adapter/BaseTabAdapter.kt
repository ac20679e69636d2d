/*
 * Feeds a ViewPager from two parallel lists, fragments and titles, kept the same length because
 * addFragment always appends to both together. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the
 * page on screen reach the resumed state.
 */
package com.syleren.bh.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over the fragments added with addFragment, one page each, titled as added.
 */
class BaseTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val tabFragmentArr = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * Pages belong here before the adapter is set on a pager, since nothing in this class calls
     * notifyDataSetChanged.
     */
    fun addFragment(fragment: Fragment, title: String) {
        tabFragmentArr.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = tabFragmentArr[position]

    override fun getCount(): Int = tabFragmentArr.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
