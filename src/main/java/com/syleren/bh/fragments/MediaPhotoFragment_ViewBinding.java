/*
 * Binds a MediaPhotoFragment's refresh layout, recycler container and empty-state text by id, and
 * unbind nulls the same three fields. Calling unbind again throws IllegalStateException.
 */
package com.syleren.bh.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

public final class MediaPhotoFragment_ViewBinding implements Unbinder {
  private MediaPhotoFragment target;

  public MediaPhotoFragment_ViewBinding(MediaPhotoFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or holds a view of another class, so the layout in
    // source needs all three ids.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.photosrly, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.photosCntr, "field 'container'", RecyclerView.class);
    target.emptyNote = Utils.findRequiredViewAsType(source, R.id.emptyDefaultTV, "field 'emptyNote'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeat call fails at the check above.
    this.target = null;

    target.swipeRefresh = null;
    target.container = null;
    target.emptyNote = null;
  }
}
