/*
 * Assigns PhotoHMSliderActivity's view fields from the inflated source, failing construction with
 * IllegalStateException if an id is absent or holds another class, and nulls the same fields in
 * unbind.
 */
package com.syleren.bh.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.syleren.bh.R;

/**
 * Binds PhotoHMSliderActivity's toolbar, slider list and app bar.
 */
public final class PhotoHMSliderActivity_ViewBinding implements Unbinder {
  private PhotoHMSliderActivity target;

  public PhotoHMSliderActivity_ViewBinding(PhotoHMSliderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sliderMain = Utils.findRequiredViewAsType(source, R.id.sliderMain, "field 'sliderMain'", RecyclerView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    PhotoHMSliderActivity target = this.target;
    // target is read and cleared before the fields, so only the first unbind reaches the nulling
    // below and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sliderMain = null;
    target.appbar = null;
  }
}
