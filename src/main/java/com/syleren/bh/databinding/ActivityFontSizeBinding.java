/*
 * Connects the font-size screen's views to a FontSizeActivityViewModel. The constructor looks up
 * each view once and wires three buttons to the model. setViewModel marks the binding dirty and
 * asks for a rebind. executeBindings then writes the size title and registers its ObservableField,
 * so a later change of the title reaches onFieldChange, marks the binding dirty again and triggers
 * another pass. mDirty is the only record of pending work.
 */
package com.syleren.bh.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.syleren.bh.R;
import com.syleren.bh.viewmodel.FontSizeActivityViewModel;

/**
 * Binding of activity_font_size, as the data-binding compiler would generate it: the views by id,
 * the viewModel variable, the size title shown from viewModel.sizeTitle (rebound when it changes)
 * and the next / larger / smaller buttons calling the view model's click handlers.
 */
public class ActivityFontSizeBinding extends ViewDataBinding {
  public final SeekBar fontSizeSB;
  public final TextView sampleTextTV;
  public final TextView sizeTitleTV;
  public final ImageView tickmark1IV;
  public final ImageView tickmark2IV;
  public final ImageView tickmark3IV;
  public final ImageView tickmark4IV;

  private FontSizeActivityViewModel mViewModel;
  private boolean mDirty;

  public ActivityFontSizeBinding(DataBindingComponent component, View root) {
    // The 1 reserves one observed-field slot, which the sizeTitle registration uses as id 0.
    super(component, root, 1);
    fontSizeSB = root.findViewById(R.id.fontSizeSB);
    sampleTextTV = root.findViewById(R.id.sampleTextTV);
    sizeTitleTV = root.findViewById(R.id.sizeTitleTV);
    tickmark1IV = root.findViewById(R.id.tickmark1IV);
    tickmark2IV = root.findViewById(R.id.tickmark2IV);
    tickmark3IV = root.findViewById(R.id.tickmark3IV);
    tickmark4IV = root.findViewById(R.id.tickmark4IV);
    // Each listener checks mViewModel when clicked, so a tap before setViewModel, or after the
    // model is set to null, does nothing.
    root.findViewById(R.id.nextBtn).setOnClickListener(v -> { if (mViewModel != null) mViewModel.nextClick(v); });
    root.findViewById(R.id.increaseBtn).setOnClickListener(v -> { if (mViewModel != null) mViewModel.increaseTextSizeClick(v); });
    root.findViewById(R.id.reduceBtn).setOnClickListener(v -> { if (mViewModel != null) mViewModel.reduceTextSizeClick(v); });
    setRootTag(root);
    invalidateAll();
  }

  public FontSizeActivityViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(FontSizeActivityViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any change of the registered title counts, and returning true tells the base class that a
    // rebind is needed.
    mDirty = true;
    return true;
  }

  @Override
  public void invalidateAll() {
    mDirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirty;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before binding, so a change raised during this pass marks the binding
    // dirty again.
    mDirty = false;
    ObservableField<String> title = mViewModel == null ? null : mViewModel.getSizeTitle();
    // Passing null when there is no view model drops the earlier registration.
    updateRegistration(0, title);
    sizeTitleTV.setText(title == null ? null : title.get());
  }
}
