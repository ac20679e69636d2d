package com.syleren.bh.fragments;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

// Dispatches list results and errors to SearchChildFragment; "type" selects the handler.
public final class SearchChildCallback
    implements Consumer {
  public final int type;

  public final SearchChildFragment f;

  public SearchChildCallback(SearchChildFragment f, int type) {
    this.type = type;
    this.f = f;
  }

  @Override
  public final void accept(Object result) {
    // Types 0, 2 and 4 carry an ArrayList, and 1, 3 and any other value carry a Throwable. Values
    // below 0 or above 4 reach onImageError. A mismatch throws ClassCastException.
    switch (type) {
      case 0: SearchChildFragment.onArticleLoaded(f, (ArrayList) result); break;
      case 1: SearchChildFragment.onArticleError(f, (Throwable) result); break;
      case 2: SearchChildFragment.onVideoLoaded(f, (ArrayList) result); break;
      case 3: SearchChildFragment.onVideoError(f, (Throwable) result); break;
      case 4: SearchChildFragment.onImageLoaded(f, (ArrayList) result); break;
      default: SearchChildFragment.onImageError(f, (Throwable) result); break;
    }
  }
}
