/*
 * Maps animation resource names to fixed int IDs that code passes to Android resource and
 * animation APIs, such as AnimationUtils.loadAnimation or activity transitions, instead of file
 * names. Every field is a static final compile-time constant, so callers in other classes have the
 * value inlined when they compile.
 */
package com.renvozo.library.mtsub;

/**
 * Final with no public constructor, so the class only groups these constants and cannot be
 * subclassed or created.
 */
public final class R$anim {
  /**
   * Each ID must match the entry in the packaged resource table; a value that matches no packaged
   * resource makes a lookup fail with Resources.NotFoundException instead of loading an animation.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  public static final int accountsdk_activity_slide_top = 0x7f01000c;
  public static final int accountsdk_dialog_activity_enter = 0x7f01000d;
  public static final int accountsdk_dialog_activity_exit = 0x7f01000e;
  public static final int accountsdk_focus_inner_gone = 0x7f01000f;
  public static final int accountsdk_focus_inner_visible = 0x7f010010;
  public static final int accountsdk_focus_outer_gone = 0x7f010011;
  public static final int accountsdk_focus_outer_visible = 0x7f010012;
  public static final int accountsdk_slide_in_bottom = 0x7f010013;
  public static final int accountsdk_slide_in_left = 0x7f010014;
  public static final int accountsdk_slide_in_right = 0x7f010015;
  public static final int accountsdk_slide_no_anim = 0x7f010016;
  public static final int accountsdk_slide_out_bottom = 0x7f010017;
  public static final int accountsdk_slide_out_left = 0x7f010018;
  public static final int accountsdk_slide_out_right = 0x7f010019;
  /**
   * The checkbox and radio entries come in forward and reverse sets, one for each state change in
   * each direction.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001b;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001c;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01001d;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001e;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001f;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010020;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010021;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010022;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010023;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010024;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010025;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010026;
  public static final int fragment_fast_out_extra_slow_in = 0x7f01003e;
  /**
   * Blocks instantiation; only the static fields are meant to be used.
   */
  private R$anim() {}
}
