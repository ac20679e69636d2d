/*
 * Routes a reactive result to MediaVideoFragment: type 0 sends an ArrayList to onVideosLoaded, and
 * every other type sends a Throwable to onVideosFailed.
 */
package com.syleren.bh.fragments;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

// Dispatches list results and errors to MediaVideoFragment; "type" selects the handler.
public final class MediaVideoCallback
    implements Consumer {
  public final int type;

  public final MediaVideoFragment f;

  public MediaVideoCallback(MediaVideoFragment f, int type) {
    this.type = type;
    this.f = f;
  }

  @Override
  public final void accept(Object result) {
    switch (type) {
      case 0: MediaVideoFragment.onVideosLoaded(f, (ArrayList) result); break;
      // Reached for type 1 and any other nonzero value. A result that is not a Throwable throws
      // ClassCastException.
      default: MediaVideoFragment.onVideosFailed(f, (Throwable) result); break;
    }
  }
}
