package com.syleren.bh.fragments;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

// Dispatches list results and errors to HomeChildFragment; "type" selects the handler.
public final class HomeChildCallback
    implements Consumer {
  public final int type;

  public final HomeChildFragment f;

  public HomeChildCallback(HomeChildFragment f, int type) {
    this.type = type;
    this.f = f;
  }

  @Override
  public final void accept(Object result) {
    // Types 0 and 2 expect an ArrayList. Every other value reaches onSubcontentsFailed and must
    // be a Throwable. A result of the wrong class throws ClassCastException.
    switch (type) {
      case 0: HomeChildFragment.onContentsLoaded(f, (ArrayList) result); break;
      case 1: HomeChildFragment.onContentsFailed(f, (Throwable) result); break;
      case 2: HomeChildFragment.onSubcontentsLoaded(f, (ArrayList) result); break;
      default: HomeChildFragment.onSubcontentsFailed(f, (Throwable) result); break;
    }
  }
}
