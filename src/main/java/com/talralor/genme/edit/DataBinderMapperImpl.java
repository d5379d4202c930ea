/*
 * Maps layout ids to generated data-binding classes for this module, which knows a single layout,
 * fragment_eraser, under local index 1. getDataBinder checks the root view's tag before building
 * FragmentEraserBindingImpl, and returns null for unknown ids.
 */
package com.talralor.genme.edit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eraser.binding.FragmentEraserBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a local index; a missing id reads as 0, which the getters treat
   * as unknown.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(1);

  static {
    layoutIdLookup.put(R.layout.fragment_eraser, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers from the base adapters and the account library, listed alongside this one.
    ArrayList<DataBinderMapper> elements = new ArrayList<DataBinderMapper>(2);
    elements.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    elements.add(new com.renvozo.library.account.DataBinderMapperImpl());
    return elements;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A known layout with a different tag throws instead of returning null.
          if("layout/fragment_eraser_0".equals(tag)) {
            return new FragmentEraserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eraser is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has multiple root views, so nothing matches and null follows the tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check: any other tag gives 0.
    return "layout/fragment_eraser_0".equals(tag) ? R.layout.fragment_eraser : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name here; every other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
