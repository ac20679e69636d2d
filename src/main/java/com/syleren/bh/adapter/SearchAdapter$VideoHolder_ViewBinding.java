/*
 * Gives a VideoHolder its image and three text views, looked up by id in the video result row, and
 * releases them on unbind. The lookups are required and typed: a missing id, or a view under it
 * that is not the expected ImageView or TextView, throws IllegalStateException at construction.
 */
package com.syleren.bh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds a video result's image, section, title and date.
 */
public final class SearchAdapter$VideoHolder_ViewBinding implements Unbinder {
  private SearchAdapter.VideoHolder target;

  public SearchAdapter$VideoHolder_ViewBinding(SearchAdapter.VideoHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.section = Utils.findRequiredViewAsType(source, R.id.section, "field 'section'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.VideoHolder target = this.target;
    // Clearing target before the fields makes unbind a one-time call; repeating it throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.section = null;
    target.title = null;
    target.duration = null;
  }
}
