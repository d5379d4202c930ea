/*
 * Supplies the concrete eraser binding: it maps the inflated layout into a 32-slot array, hands
 * the slots to the parent constructor by position, and binds three included sub-layouts into
 * private holders. Slots 6 to 31 come from the id table in the static block, while slots 0 to 5
 * hold the other mapped views and the includes. No variables or observable fields are bound, so
 * the dirty-flag methods only track whether a rebind is pending, and executeBindings just clears
 * that flag.
 */
package eraser.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ProgressLayoutBinding;
import com.talralor.genme.edit.R;
import topbar.IncludedTopBarBinding;

public class FragmentEraserBindingImpl extends FragmentEraserBinding {

    /**
     * Null, so mapBindings gets no include table; the included layouts in slots 3 to 5 are bound
     * separately in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Each id gets a fixed index from 6 to 31,
     * and the constructor's casts rely on those indices.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_player_container, 6);
        sViewsWithIds.put(R.id.eraser_preview_img, 7);
        sViewsWithIds.put(R.id.eraser_img_origin, 8);
        sViewsWithIds.put(R.id.layerView, 9);
        sViewsWithIds.put(R.id.first_funciont_container, 10);
        sViewsWithIds.put(R.id.rl_undo, 11);
        sViewsWithIds.put(R.id.rl_redo, 12);
        sViewsWithIds.put(R.id.ll_super_start_remove, 13);
        sViewsWithIds.put(R.id.ifv_super_start_remove, 14);
        sViewsWithIds.put(R.id.super_start_remove, 15);
        sViewsWithIds.put(R.id.rl_compare, 16);
        sViewsWithIds.put(R.id.eraser_size, 17);
        sViewsWithIds.put(R.id.sb_eraser_size, 18);
        sViewsWithIds.put(R.id.root_super_remove, 19);
        sViewsWithIds.put(R.id.super_eraser_size, 20);
        sViewsWithIds.put(R.id.sb_super, 21);
        sViewsWithIds.put(R.id.ll_brush, 22);
        sViewsWithIds.put(R.id.ifv_brush, 23);
        sViewsWithIds.put(R.id.tv_brush, 24);
        sViewsWithIds.put(R.id.ll_frame, 25);
        sViewsWithIds.put(R.id.ifv_frame, 26);
        sViewsWithIds.put(R.id.tv_frame, 27);
        sViewsWithIds.put(R.id.ll_recover, 28);
        sViewsWithIds.put(R.id.ifv_recover, 29);
        sViewsWithIds.put(R.id.tv_recover, 30);
        sViewsWithIds.put(R.id.shield, 31);
    }
    /**
     * Holders for the three included layouts; each one stays null when its slot in the bindings
     * array is empty.
     */
    @Nullable
    private final ProgressLayoutBinding mIncludedPanel;
    @Nullable
    private final IncludedTopBarBinding mIncludedTopBar;
    @Nullable
    private final ModuleSelectBinding mIncludedModule;

    public FragmentEraserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array size, one more than the highest slot used (31, the shield view), so
        // every index read in the constructor is in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast picks a slot by position: for example, bindings[0] becomes superContainer,
     * bindings[1] becomes videoContainer and bindings[2] becomes rootLayout. If the table above
     * changes without these indices changing too, a view could be cast to the wrong field or fail
     * with ClassCastException.
     */
    private FragmentEraserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.talralor.genme.widget.round.RoundConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[6]
            , (com.talralor.genme.ttf.IconFontView) bindings[23]
            , (com.talralor.genme.ttf.IconFontView) bindings[26]
            , (com.talralor.genme.ttf.IconFontView) bindings[29]
            , (com.talralor.genme.ttf.IconFontView) bindings[14]
            , (com.talralor.genme.widget.video.VideoFrameLayerView) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[13]
            , (com.talralor.genme.widget.round.RoundFrameLayout) bindings[16]
            , (com.talralor.genme.widget.round.RoundFrameLayout) bindings[12]
            , (com.talralor.genme.widget.round.RoundFrameLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.talralor.genme.widget.seekbar.TwoDirSeekBar) bindings[18]
            , (com.talralor.genme.widget.seekbar.TwoDirSeekBar) bindings[21]
            , (android.view.View) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (com.talralor.genme.widget.video.VideoContainerLayout) bindings[1]
            );
        // Clears the tag that was used to find this view during mapping, which leaves the tag
        // free; the same is done for superContainer and videoContainer below.
        this.rootLayout.setTag(null);
        // Slot 5 holds the root view of the included progress panel, and binding it with its own
        // class gives typed access to the panel's children.
        Object temp_56 = bindings[5];
        this.mIncludedPanel = temp_56 != null ? ProgressLayoutBinding.bind((View)temp_56) : null;
        Object temp_57 = bindings[3];
        this.mIncludedTopBar = temp_57 != null ? IncludedTopBarBinding.bind((View)temp_57) : null;
        Object temp_58 = bindings[4];
        // The module include is bound with ModuleSelectBinding.bindView, which throws if any of
        // its required child views is missing.
        this.mIncludedModule = temp_58 != null ? ModuleSelectBinding.bindView((View)temp_58) : null;
        this.superContainer.setTag(null);
        this.videoContainer.setTag(null);
        // Stores this binding on the root view so that it can later be found from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind; with no bound expressions, that pass
        // only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as the read in hasPendingBindings and the reset in executeBindings,
        // so the long flag is never seen half-written.
        synchronized(this) {
                // Only bit 0 is used, and a value of 1 means a full rebind is pending.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value, so the
            // binding reports pending work until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so no observable is registered and no
        // field change ever asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, executing only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones; invalidateAll in the constructor sets it to 1, and executeBindings sets
     * it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
