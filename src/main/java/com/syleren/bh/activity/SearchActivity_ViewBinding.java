/*
 * Gives SearchActivity direct references to the views it declares as fields, each found by id in
 * source with a required typed lookup, so a missing id or a view of another class throws
 * IllegalStateException at construction. unbind hands those fields back to null, so the activity
 * stops pointing at a torn-down hierarchy.
 */
package com.syleren.bh.activity;

import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds SearchActivity's pager, tabs, search view, banner, toolbar and bottom navigation.
 */
public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The cast is to the appcompat SearchView, so the layout has to declare that class rather than
    // the platform android.widget.SearchView.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", AdView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.naviView = Utils.findRequiredViewAsType(source, R.id.naviView, "field 'naviView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
    target.searchView = null;
    target.adsView = null;
    target.toolbar = null;
    target.naviView = null;
  }
}
