package com.syleren.bh.fragments;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

// Dispatches list results and errors to LatestChildFragment; "type" selects the handler.
public final class LatestChildCallback
    implements Consumer {
  public final int type;

  public final LatestChildFragment f;

  public LatestChildCallback(LatestChildFragment f, int type) {
    this.type = type;
    this.f = f;
  }

  @Override
  public final void accept(Object result) {
    // Types 0 and 2 expect an ArrayList. Every other value reaches onPopularFailed and must
    // be a Throwable. A result of the wrong class throws ClassCastException.
    switch (type) {
      case 0: LatestChildFragment.onLatestLoaded(f, (ArrayList) result); break;
      case 1: LatestChildFragment.onLatestFailed(f, (Throwable) result); break;
      case 2: LatestChildFragment.onPopularLoaded(f, (ArrayList) result); break;
      default: LatestChildFragment.onPopularFailed(f, (Throwable) result); break;
    }
  }
}
