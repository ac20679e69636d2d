/*
 * Answers the data-binding runtime's lookups from layout id to binding class; only the single-view
 * lookup knows any layout, and every other query always answers null or zero.
 */
package androidx.databinding;

import android.view.View;

import com.syleren.bh.R;
import com.syleren.bh.databinding.ActivityFontSizeBinding;

/**
 * The mapper DataBindingUtil creates by this name (the data-binding compiler generates it in an
 * app): it maps the app's one data-binding layout, activity_font_size, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id yields null, which tells the runtime there is no binding for that view.
    return layoutId == R.layout.activity_font_size ? new ActivityFontSizeBinding(component, view) : null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
