/*
 * Binds twelve views of an ArticleChild's layout to its fields and later releases them. The
 * constructor looks up each view in source by id and casts it to the field's type. unbind nulls
 * the same twelve fields so the fragment no longer references its views. unbind can succeed only
 * once per binding.
 */
package com.syleren.bh.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.syleren.bh.R;
import com.syleren.bh.webviewhelper.baseView.ObservableWebView;

public final class ArticleChild_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null afterwards marks the bindings as cleared.
   */
  private ArticleChild target;

  public ArticleChild_ViewBinding(ArticleChild target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field text, if source has
    // no view with this id or the view is not of the given class. A failure partway through leaves
    // the fields assigned before it set.
    target.articleImg = Utils.findRequiredViewAsType(source, R.id.articleImg, "field 'articleImg'", ImageView.class);
    target.nestScroll = Utils.findRequiredViewAsType(source, R.id.nestScroll, "field 'nestScroll'", NestedScrollView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.categoryTV, "field 'category'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.durationTV, "field 'duration'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wbview, "field 'webView'", ObservableWebView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView_DFP, "field 'adView'", AdView.class);
    target.recommendHeader = Utils.findRequiredViewAsType(source, R.id.tv_recommend_header, "field 'recommendHeader'", TextView.class);
    target.rvCommend = Utils.findRequiredViewAsType(source, R.id.rv_recommended, "field 'rvCommend'", RecyclerView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.authorTV, "field 'author'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'email'", TextView.class);
    target.shareArticle = Utils.findRequiredViewAsType(source, R.id.sharebtn, "field 'shareArticle'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleChild target = this.target;
    // A second call finds target null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleImg = null;
    target.nestScroll = null;
    target.category = null;
    target.title = null;
    target.duration = null;
    target.webView = null;
    target.adView = null;
    target.recommendHeader = null;
    target.rvCommend = null;
    target.author = null;
    target.email = null;
    target.shareArticle = null;
  }
}
