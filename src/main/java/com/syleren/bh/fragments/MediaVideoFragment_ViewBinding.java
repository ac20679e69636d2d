/*
 * Binds a MediaVideoFragment's refresh layout and recycler view from the videoSrl and videoRv ids,
 * and unbind nulls both. target goes null on the first unbind, so a second call throws.
 */
package com.syleren.bh.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

public final class MediaVideoFragment_ViewBinding implements Unbinder {
  private MediaVideoFragment target;

  public MediaVideoFragment_ViewBinding(MediaVideoFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw IllegalStateException naming the
    // field.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.videoSrl, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.videoRv, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recycler = null;
  }
}
