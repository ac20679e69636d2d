/*
 * Looks up MoreActivity's view fields by id in source and stores them in the activity; unbind sets
 * them all back to null. Every lookup is required and typed, so the layout must contain each id
 * with a matching view class or construction throws IllegalStateException naming the field.
 */
package com.syleren.bh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kyleduo.switchbutton.SwitchButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleren.bh.R;

/**
 * Binds MoreActivity's toolbar, bottom navigation, setting rows, logo and dark-mode switch.
 */
public final class MoreActivity_ViewBinding implements Unbinder {
  private MoreActivity target;

  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.naviView = Utils.findRequiredViewAsType(source, R.id.naviView, "field 'naviView'", BottomNavigationView.class);
    target.adjustText = Utils.findRequiredViewAsType(source, R.id.adjustText, "field 'adjustText'", RelativeLayout.class);
    // sendfeedback is the one row expected as a LinearLayout while the other rows are
    // RelativeLayouts; changing its view type in the layout makes this cast fail.
    target.sendfeedback = Utils.findRequiredViewAsType(source, R.id.sendfeedback, "field 'sendfeedback'", LinearLayout.class);
    target.aboutApp = Utils.findRequiredViewAsType(source, R.id.aboutApp, "field 'aboutApp'", RelativeLayout.class);
    target.aboutTeam = Utils.findRequiredViewAsType(source, R.id.aboutTeam, "field 'aboutTeam'", RelativeLayout.class);
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.appLogo, "field 'appLogo'", ImageView.class);
    // darkSwitch is the SwitchButton class from the kyleduo library, not a platform Switch, and
    // the layout has to use that class.
    target.darkSwitch = Utils.findRequiredViewAsType(source, R.id.darkSwitch, "field 'darkSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    MoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.naviView = null;
    target.adjustText = null;
    target.sendfeedback = null;
    target.aboutApp = null;
    target.aboutTeam = null;
    target.appLogo = null;
    target.darkSwitch = null;
  }
}
