/*
 * Assigns MicroWebView's toolbar and wv fields from the source view and resets both to null on
 * unbind, throwing IllegalStateException at construction if either id is absent or holds another
 * view type.
 */
package com.syleren.bh.activity;

import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds MicroWebView's toolbar and web view.
 */
public final class MicroWebView_ViewBinding implements Unbinder {
  private MicroWebView target;

  public MicroWebView_ViewBinding(MicroWebView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
  }

  @Override
  public void unbind() {
    MicroWebView target = this.target;
    // Calling unbind twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.wv = null;
  }
}
