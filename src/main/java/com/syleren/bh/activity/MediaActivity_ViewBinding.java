/*
 * Wires the view fields MediaActivity declares to their ids in the given source view, and clears
 * them in unbind. Each lookup is required and typed, so a layout lacking one of these ids, or
 * holding a different view class under it, stops construction with an IllegalStateException.
 */
package com.syleren.bh.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.syleren.bh.R;

/**
 * Binds MediaActivity's toolbar, logo, bottom navigation, pager and tabs.
 */
public final class MediaActivity_ViewBinding implements Unbinder {
  private MediaActivity target;

  public MediaActivity_ViewBinding(MediaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.appLogo, "field 'appLogo'", ImageView.class);
    target.naviView = Utils.findRequiredViewAsType(source, R.id.naviView, "field 'naviView'", BottomNavigationView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // tabLayout is bound after pager, but nothing here links the two; the binder only assigns
    // references.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MediaActivity target = this.target;
    // Reading target into a local and then nulling the field lets a second unbind fail fast at the
    // check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appLogo = null;
    target.naviView = null;
    target.pager = null;
    target.tabLayout = null;
  }
}
