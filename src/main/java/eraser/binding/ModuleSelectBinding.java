/*
 * Holds typed references to the twelve child views of the module selection layout, whose root is a
 * ConstraintLayout. bindView looks up each child by id in a fixed order and builds the holder only
 * when all of them are found. The first missing id stops the lookup and is reported by resource
 * name in a NullPointerException. getRoot returns the root view that was passed in.
 */
package eraser.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talralor.genme.edit.R;
import com.talralor.genme.ttf.IconFontView;
import com.talralor.genme.widget.GenMeRoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Final, and it can only be built through bindView because the constructor is private; it holds no
 * state other than the views.
 */
public final class ModuleSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ifvApply;

  @NonNull
  public final IconFontView ifvCancel;

  @NonNull
  public final IconFontView ifvModule;

  @NonNull
  public final IconFontView ifvSecondModule;

  @NonNull
  public final AppCompatImageView imgModuleProTopFirstModule;

  @NonNull
  public final AppCompatImageView imgModuleProTopSecondModule;

  @NonNull
  public final ConstraintLayout moduleContainer;

  @NonNull
  public final GenMeRoundTextView moduleSelectBg;

  @NonNull
  public final ConstraintLayout secondModuleContainer;

  @NonNull
  public final GenMeRoundTextView secondModuleSelectBg;

  @NonNull
  public final AppCompatTextView tvModuleName;

  @NonNull
  public final AppCompatTextView tvSecondModuleName;

  private ModuleSelectBinding(@NonNull ConstraintLayout rootView, @NonNull IconFontView ifvApply,
      @NonNull IconFontView ifvCancel, @NonNull IconFontView ifvModule,
      @NonNull IconFontView ifvSecondModule, @NonNull AppCompatImageView imgModuleProTopFirstModule,
      @NonNull AppCompatImageView imgModuleProTopSecondModule,
      @NonNull ConstraintLayout moduleContainer, @NonNull GenMeRoundTextView moduleSelectBg,
      @NonNull ConstraintLayout secondModuleContainer,
      @NonNull GenMeRoundTextView secondModuleSelectBg, @NonNull AppCompatTextView tvModuleName,
      @NonNull AppCompatTextView tvSecondModuleName) {
    this.rootView = rootView;
    this.ifvApply = ifvApply;
    this.ifvCancel = ifvCancel;
    this.ifvModule = ifvModule;
    this.ifvSecondModule = ifvSecondModule;
    this.imgModuleProTopFirstModule = imgModuleProTopFirstModule;
    this.imgModuleProTopSecondModule = imgModuleProTopSecondModule;
    this.moduleContainer = moduleContainer;
    this.moduleSelectBg = moduleSelectBg;
    this.secondModuleContainer = secondModuleContainer;
    this.secondModuleSelectBg = secondModuleSelectBg;
    this.tvModuleName = tvModuleName;
    this.tvSecondModuleName = tvSecondModuleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * FragmentEraserBindingImpl calls this for its included module layout.
   */
  @NonNull
  public static ModuleSelectBinding bindView(@NonNull View rootView) {
    // Leaving the block means the view with this id is missing.
    int id;
    // id is updated before each lookup, so after a break it still names the view that failed.
    // Example: if ifv_apply and ifv_cancel are found but ifv_module is not, id holds
    // R.id.ifv_module when control reaches the throw.
    missingId: {
      id = R.id.ifv_apply;
      // Searches the descendants of rootView for this id and returns null when none has it, which
      // is what triggers the break.
      IconFontView ifvApply = ViewBindings.findChildViewById(rootView, id);
      if (ifvApply == null) {
        break missingId;
      }

      id = R.id.ifv_cancel;
      IconFontView ifvCancel = ViewBindings.findChildViewById(rootView, id);
      if (ifvCancel == null) {
        break missingId;
      }

      id = R.id.ifv_module;
      IconFontView ifvModule = ViewBindings.findChildViewById(rootView, id);
      if (ifvModule == null) {
        break missingId;
      }

      id = R.id.ifv_second_module;
      IconFontView ifvSecondModule = ViewBindings.findChildViewById(rootView, id);
      if (ifvSecondModule == null) {
        break missingId;
      }

      id = R.id.img_module_pro_top_first_module;
      AppCompatImageView imgModuleProTopFirstModule = ViewBindings.findChildViewById(rootView, id);
      if (imgModuleProTopFirstModule == null) {
        break missingId;
      }

      id = R.id.img_module_pro_top_second_module;
      AppCompatImageView imgModuleProTopSecondModule = ViewBindings.findChildViewById(rootView, id);
      if (imgModuleProTopSecondModule == null) {
        break missingId;
      }

      id = R.id.module_container;
      ConstraintLayout moduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (moduleContainer == null) {
        break missingId;
      }

      id = R.id.module_select_bg;
      GenMeRoundTextView moduleSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (moduleSelectBg == null) {
        break missingId;
      }

      id = R.id.second_module_container;
      ConstraintLayout secondModuleContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondModuleContainer == null) {
        break missingId;
      }

      id = R.id.second_module_select_bg;
      GenMeRoundTextView secondModuleSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (secondModuleSelectBg == null) {
        break missingId;
      }

      id = R.id.tv_module_name;
      AppCompatTextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tv_second_module_name;
      AppCompatTextView tvSecondModuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondModuleName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails with
      // ClassCastException even when every child is present.
      return new ModuleSelectBinding((ConstraintLayout) rootView, ifvApply, ifvCancel, ifvModule,
          ifvSecondModule, imgModuleProTopFirstModule, imgModuleProTopSecondModule, moduleContainer,
          moduleSelectBg, secondModuleContainer, secondModuleSelectBg, tvModuleName,
          tvSecondModuleName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller either gets a complete holder or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
