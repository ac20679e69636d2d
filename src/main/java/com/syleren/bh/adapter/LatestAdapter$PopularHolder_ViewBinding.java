/*
 * Stores four TextView references from a popular row's root view in the PopularHolder's fields and
 * drops them in unbind. The lookups are required and typed, so the row layout must hold each id as
 * a TextView or construction throws IllegalStateException.
 */
package com.syleren.bh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds a popular-article row's section, title, date and number.
 */
public final class LatestAdapter$PopularHolder_ViewBinding implements Unbinder {
  private LatestAdapter.PopularHolder target;

  public LatestAdapter$PopularHolder_ViewBinding(LatestAdapter.PopularHolder target, View source) {
    this.target = target;

    target.section = Utils.findRequiredViewAsType(source, R.id.section, "field 'section'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.numbering = Utils.findRequiredViewAsType(source, R.id.numbering, "field 'numbering'", TextView.class);
  }

  @Override
  public void unbind() {
    LatestAdapter.PopularHolder target = this.target;
    // Nulling target first makes a second unbind fail here instead of silently repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.section = null;
    target.title = null;
    target.duration = null;
    target.numbering = null;
  }
}
