/*
 * Sets VideoPlayerActivity's playerView to the YouTubePlayerView found by id in source and nulls
 * it in unbind; a missing or differently typed view throws IllegalStateException at construction.
 */
package com.syleren.bh.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.syleren.bh.R;

/**
 * Binds VideoPlayerActivity's player view.
 */
public final class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", YouTubePlayerView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A repeat unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
