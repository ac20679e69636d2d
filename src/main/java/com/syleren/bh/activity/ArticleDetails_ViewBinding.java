/*
 * Looks up ArticleDetails' pager and toolbar by id in the inflated source view and writes them
 * into its fields, then nulls them on unbind. Construction throws IllegalStateException if either
 * id is missing or holds a view of another class.
 */
package com.syleren.bh.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds ArticleDetails' pager and toolbar from article_details_main.
 */
public final class ArticleDetails_ViewBinding implements Unbinder {
  private ArticleDetails target;

  public ArticleDetails_ViewBinding(ArticleDetails target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ArticleDetails target = this.target;
    // target is cleared before the fields, so unbind works only once and a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
  }
}
