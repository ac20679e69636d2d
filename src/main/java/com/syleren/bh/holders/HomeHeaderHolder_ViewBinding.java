/*
 * Fills the holder's image and text fields by id when constructed and sets them back to null on
 * unbind. It holds the holder only until then.
 */
package com.syleren.bh.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds HomeHeaderHolder's views from home_full_header or home_full_content.
 */
public final class HomeHeaderHolder_ViewBinding implements Unbinder {
  private HomeHeaderHolder target;

  public HomeHeaderHolder_ViewBinding(HomeHeaderHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has a different type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.section = Utils.findRequiredViewAsType(source, R.id.section, "field 'section'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeHeaderHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.section = null;
    target.duration = null;
  }
}
