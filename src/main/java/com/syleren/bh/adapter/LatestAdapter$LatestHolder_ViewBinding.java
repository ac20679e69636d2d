/*
 * Binds one row holder's duration and title TextViews from the row's root view and clears them on
 * unbind; a missing id, or a view under it that is not a TextView, throws IllegalStateException.
 */
package com.syleren.bh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds a latest-article row's date and title.
 */
public final class LatestAdapter$LatestHolder_ViewBinding implements Unbinder {
  private LatestAdapter.LatestHolder target;

  public LatestAdapter$LatestHolder_ViewBinding(LatestAdapter.LatestHolder target, View source) {
    this.target = target;

    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    LatestAdapter.LatestHolder target = this.target;
    // unbind works once; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.duration = null;
    target.title = null;
  }
}
