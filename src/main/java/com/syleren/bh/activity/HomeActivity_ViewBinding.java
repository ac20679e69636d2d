/*
 * Fills HomeActivity's view fields from the inflated hierarchy at bind time and drops them at
 * unbind, so the activity keeps no view references after teardown. The source view must already
 * contain every id, because each lookup is required and typed and throws IllegalStateException
 * naming the field when its id is absent or holds a different class. One binding instance serves
 * exactly one bind and one unbind.
 */
package com.syleren.bh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.syleren.bh.R;

/**
 * Binds HomeActivity's views from activity_home and clears them again on unbind.
 */
public final class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The quoted text is only used to name the field in the exception message when the lookup
    // fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.naviView = Utils.findRequiredViewAsType(source, R.id.naviView, "field 'naviView'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.appLogo, "field 'appLogo'", ImageView.class);
    target.submenu = Utils.findRequiredViewAsType(source, R.id.submenu, "field 'submenu'", RecyclerView.class);
    target.microSite = Utils.findRequiredViewAsType(source, R.id.microSite, "field 'microSite'", TextView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", AdView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.mcontainer = Utils.findRequiredViewAsType(source, R.id.mcontainer, "field 'mcontainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind fail here
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound; each assignment is independent, so the order
    // has no effect.
    target.toolbar = null;
    target.naviView = null;
    target.tabLayout = null;
    target.pager = null;
    target.appLogo = null;
    target.submenu = null;
    target.microSite = null;
    target.adsView = null;
    target.appbar = null;
    target.mcontainer = null;
  }
}
