/*
 * Concrete binding that finds the layout's views by id, puts them in an indexed array and passes
 * them to the parent constructor in the parent's field order. The layout has no variables or
 * observable fields, so setVariable, onFieldChange and executeBindings do nothing beyond clearing
 * the dirty flag. One dirty bit in mDirtyFlags, read and written under synchronized(this), records
 * whether a rebind is pending.
 */
package com.talralor.genme.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talralor.genme.widget.round.RoundTextView;

public class HomeActivityBindingImpl extends HomeActivityBinding {
  /**
   * No included layouts, so mapBindings receives null here.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each of sixteen view ids to array slots 1 through 16; slot 0 is left for the root view.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    // view ids mapped to their index in the bindings array
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131361927, 1);
    sViewsWithIds.put(2131361942, 2);
    sViewsWithIds.put(2131362368, 3);
    sViewsWithIds.put(2131362469, 4);
    sViewsWithIds.put(2131362495, 5);
    sViewsWithIds.put(2131362494, 6);
    sViewsWithIds.put(2131363471, 7);
    sViewsWithIds.put(2131362500, 8);
    sViewsWithIds.put(2131362499, 9);
    sViewsWithIds.put(2131363172, 10);
    sViewsWithIds.put(2131361943, 11);
    sViewsWithIds.put(2131361966, 12);
    sViewsWithIds.put(2131361967, 13);
    sViewsWithIds.put(2131361951, 14);
    sViewsWithIds.put(2131361948, 15);
    sViewsWithIds.put(2131361960, 16);
  }

  /**
   * 0x1 means a rebind is pending; 0 means none.
   */
  private long mDirtyFlags;

  @NonNull
  private final ConstraintLayout mboundView0;

  public HomeActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the sixteen mapped ids plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index order differs from field order; for example, calleRixHomeTab comes from index 11. Each
    // cast must match the view type for that id.
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (FrameLayout) bindings[2]
        , (FrameLayout) bindings[11]
        , (FrameLayout) bindings[15]
        , (FrameLayout) bindings[14]
        , (FrameLayout) bindings[16]
        , (FrameLayout) bindings[12]
        , (FrameLayout) bindings[13]
        , (ConstraintLayout) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (View) bindings[6]
        , (AppCompatTextView) bindings[5]
        , (View) bindings[9]
        , (AppCompatTextView) bindings[8]
        , (RoundTextView) bindings[10]
        , (ConstraintLayout) bindings[7]
        );
    // Starts with every bit set; invalidateAll below narrows it to 0x1.
    this.mDirtyFlags = -1L;
    // The root ConstraintLayout sits at index 0 and is kept privately instead of being exposed as
    // a public field.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding as the root's tag, so the binding can later be found from the root view.
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Called after the lock is released, so the scheduling runs without holding this binding's
    // monitor.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Reports every id as set without storing the value, since this binding keeps no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Only clears the dirty bit, because there are no expressions to evaluate.
        mDirtyFlags = 0;
    }
  }
}
