package com.syleren.bh.fragments;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

// Dispatches list results and errors to ArticleChild; "type" selects the handler.
public final class ArticleChildCallback
    implements Consumer {
  public final int type;

  public final ArticleChild f;

  public ArticleChildCallback(ArticleChild f, int type) {
    this.type = type;
    this.f = f;
  }

  @Override
  public final void accept(Object result) {
    // Types 0 and 2 expect an ArrayList. Any other value, 3 included, goes to
    // onCollectionArticlesFailed and must carry a Throwable. A mismatched result throws
    // ClassCastException.
    switch (type) {
      case 0: ArticleChild.onTopicArticlesLoaded(f, (ArrayList) result); break;
      case 1: ArticleChild.onTopicArticlesFailed(f, (Throwable) result); break;
      case 2: ArticleChild.onCollectionArticlesLoaded(f, (ArrayList) result); break;
      default: ArticleChild.onCollectionArticlesFailed(f, (Throwable) result); break;
    }
  }
}
