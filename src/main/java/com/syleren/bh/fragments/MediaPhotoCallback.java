/*
 * Routes a reactive result to MediaPhotoFragment: type 0 passes an ArrayList to onPhotosLoaded,
 * and any other type passes a Throwable to onPhotosFailed.
 */
package com.syleren.bh.fragments;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

// Dispatches list results and errors to MediaPhotoFragment; "type" selects the handler.
public final class MediaPhotoCallback
    implements Consumer {
  public final int type;

  public final MediaPhotoFragment f;

  public MediaPhotoCallback(MediaPhotoFragment f, int type) {
    this.type = type;
    this.f = f;
  }

  @Override
  public final void accept(Object result) {
    switch (type) {
      case 0: MediaPhotoFragment.onPhotosLoaded(f, (ArrayList) result); break;
      // A result of the wrong class for the chosen branch throws ClassCastException.
      default: MediaPhotoFragment.onPhotosFailed(f, (Throwable) result); break;
    }
  }
}
