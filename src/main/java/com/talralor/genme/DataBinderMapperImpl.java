/*
 * Resolves data-binding requests for this module. It looks up the layout id in a static table,
 * checks the view's tag against the expected tag string, and builds a HomeActivityBindingImpl for
 * the one known layout. The mappers returned by collectDependencies cover layouts from other
 * modules, and the data binding library consults them alongside this one. Only the single-view
 * path can return a binding; the array path and unknown layouts yield null.
 */
package com.talralor.genme;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talralor.genme.databinding.HomeActivityBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Despite the name, keys are layout resource ids and values are internal indexes starting at 1.
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not handled here.
   */
  private static final SparseIntArray viewIdToLayoutId;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray(1);
    viewIdToLayoutId = sparseIntArray;
    sparseIntArray.put(R.layout.home_activity, 1);
  }

  @Override // androidx.databinding.DataBinderMapper
  public List<DataBinderMapper> collectDependencies() {
    ArrayList mappers = new ArrayList(3);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.renvozo.library.account.DataBinderMapperImpl());
    mappers.add(new com.talralor.genme.edit.DataBinderMapperImpl());
    return mappers;
  }

  @Override // androidx.databinding.DataBinderMapper
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.home_activity gives 1 and leads to the tag check; any other id gives 0 and
    // falls through to return null.
    int index = viewIdToLayoutId.get(layoutId);
    if (index > 0) {
      // The tag records which layout variant the view was inflated from. A view with no tag for a
      // known layout is rejected with an exception rather than a null result.
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (index == 1) {
        // Only this exact tag is accepted; any other tag throws IllegalArgumentException naming
        // the received value.
        if ("layout/home_activity_0".equals(tag)) {
          return new HomeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override // androidx.databinding.DataBinderMapper
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checks only the first view's tag, and only for a known layout, then returns null in every
    // case, so array requests never get a binding from this mapper.
    if (views != null && views.length != 0 && viewIdToLayoutId.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override // androidx.databinding.DataBinderMapper
  public int getLayoutId(String tag) {
    // Reverses the tag check in getDataBinder: the same tag string maps back to
    // R.layout.home_activity, and any other tag, including null, yields 0.
    return "layout/home_activity_0".equals(tag) ? R.layout.home_activity : 0;
  }

  @Override // androidx.databinding.DataBinderMapper
  public String convertBrIdToString(int localId) {
    // Only BR id 0 has a name here, "_all"; every other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
