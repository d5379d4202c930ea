/*
 * Declares a final class that holds only public static final int constants, each set from a
 * hexadecimal literal, with no methods and no state that changes. Names are listed in byte-wise
 * order, and within each run the value rises by one from one constant to the next, so a name's
 * place in the list fixes its number. Every initializer is a constant expression, so javac copies
 * the values into any class that reads them. Editing a number here has no effect on those classes
 * until they are recompiled too.
 */
package com.talralor.genme;

// Resource identifier constants for attributes.
public final class R$attr {
	/**
	 * First constant of a run of 383 values that climbs by one per name up to
	 * colorControlHighlight at 0x7f04017e, since 0x17e is 382. The order is byte-wise by name, so
	 * the uppercase FV_ names (capital F is 0x46) sit ahead of every lowercase name. Keeping both
	 * the order and the step of one means an inserted name pushes every later value in the run up
	 * by one, while callers compiled earlier keep the old numbers.
	 */
	public static final int FV_HEAD_WIDTH=0x7f040000;
    public static final int FV_LIST_CAN_FOLD=0x7f040001;
    public static final int FV_LIST_FOOTER_VISIBLE=0x7f040002;
    /**
     * FV_LIST_HEADER_VISIBLE (0x7f040003) comes before FV_LIST_HEAD_ANIM_HEIGHT (0x7f040004).
     * After the shared HEAD, the next byte is E (0x45) in the first name and the underscore (0x5F)
     * in the second, and the ordering compares bytes, not words.
     */
    public static final int FV_LIST_HEADER_VISIBLE=0x7f040003;
    public static final int FV_LIST_HEAD_ANIM_HEIGHT=0x7f040004;
    /**
     * FV_LIST_HEIGHT lands after both HEAD names at 0x7f040005 because its fourth letter I (0x49)
     * outranks A (0x41), so names that look related are not always adjacent.
     */
    public static final int FV_LIST_HEIGHT=0x7f040005;
    public static final int FV_SUB_WIDTH=0x7f040006;
    public static final int FV_TITLE_HEIGHT=0x7f040007;
    public static final int FV_TITLE_LINE_COLOR=0x7f040008;
    public static final int FV_TITLE_LINE_MARGIN=0x7f040009;
    public static final int FV_TITLE_LINE_WIDTH=0x7f04000a;
    public static final int FV_TITLE_MARGIN_TOP=0x7f04000b;
    public static final int FV_TITLE_TEXT_COLOR=0x7f04000c;
    public static final int FV_TITLE_TEXT_MARGIN=0x7f04000d;
    public static final int FV_TITLE_TEXT_SIZE=0x7f04000e;
    public static final int FV_TITLE_VISIBLE=0x7f04000f;
    /**
     * SharedValue is the last name that starts with an uppercase letter and takes 0x7f040010, one
     * past FV_TITLE_VISIBLE at 0x7f04000f. SharedValueId follows at 0x7f040011 because a name that
     * is a prefix of another sorts first.
     */
    public static final int SharedValue=0x7f040010;
    public static final int SharedValueId=0x7f040011;
    /**
     * accountRadius at 0x7f040012 is the first name that starts with a lowercase letter. Every
     * name from here on sorts after S (0x53) because lowercase a is 0x61.
     */
    public static final int accountRadius=0x7f040012;
    public static final int accountText=0x7f040013;
    public static final int accountTextColor=0x7f040014;
    public static final int accountTextSize=0x7f040015;
    /**
     * account_barGackground follows accountTextSize (0x7f040015) at 0x7f040016 because the
     * underscore (0x5F) outranks uppercase T (0x54). As a result, the account_ names with an
     * underscore form their own block after all the camel-case account names.
     */
    public static final int account_barGackground=0x7f040016;
    public static final int account_barTitle=0x7f040017;
    public static final int account_card_offset=0x7f040018;
    public static final int account_card_show=0x7f040019;
    public static final int account_crop_color=0x7f04001a;
    public static final int account_crop_padding=0x7f04001b;
    public static final int account_crop_radius=0x7f04001c;
    public static final int account_crop_rect_height=0x7f04001d;
    public static final int account_crop_rect_width=0x7f04001e;
    public static final int account_crop_width=0x7f04001f;
    public static final int account_hide_icon=0x7f040020;
    public static final int account_leftMenu=0x7f040021;
    public static final int account_leftMenuDrawableLeft=0x7f040022;
    public static final int account_leftSubMenu=0x7f040023;
    public static final int account_login_top_content=0x7f040024;
    public static final int account_login_top_title=0x7f040025;
    public static final int account_md_label_text_size=0x7f040026;
    public static final int account_md_left_image_src=0x7f040027;
    public static final int account_md_right_image_src=0x7f040028;
    public static final int account_md_right_label=0x7f040029;
    public static final int account_md_right_label_text_size=0x7f04002a;
    public static final int account_md_title=0x7f04002b;
    public static final int account_right_btn_src=0x7f04002c;
    public static final int account_right_text=0x7f04002d;
    public static final int account_title=0x7f04002e;
    /**
     * action holds 0x7f04002f and precedes actionBarDivider (0x7f040030) because it is a prefix of
     * every actionXxx name. These ids are plain ints, so code that passes one where another was
     * meant gets no compiler error; the type system cannot tell one constant from another.
     */
    public static final int action=0x7f04002f;
    public static final int actionBarDivider=0x7f040030;
    public static final int actionBarItemBackground=0x7f040031;
    public static final int actionBarPopupTheme=0x7f040032;
    public static final int actionBarSize=0x7f040033;
    public static final int actionBarSplitStyle=0x7f040034;
    public static final int actionBarStyle=0x7f040035;
    public static final int actionBarTabBarStyle=0x7f040036;
    public static final int actionBarTabStyle=0x7f040037;
    public static final int actionBarTabTextStyle=0x7f040038;
    public static final int actionBarTheme=0x7f040039;
    public static final int actionBarWidgetTheme=0x7f04003a;
    public static final int actionButtonStyle=0x7f04003b;
    public static final int actionDropDownStyle=0x7f04003c;
    public static final int actionLayout=0x7f04003d;
    public static final int actionMenuTextAppearance=0x7f04003e;
    public static final int actionMenuTextColor=0x7f04003f;
    public static final int actionModeBackground=0x7f040040;
    public static final int actionModeCloseButtonStyle=0x7f040041;
    public static final int actionModeCloseContentDescription=0x7f040042;
    public static final int actionModeCloseDrawable=0x7f040043;
    public static final int actionModeCopyDrawable=0x7f040044;
    public static final int actionModeCutDrawable=0x7f040045;
    public static final int actionModeFindDrawable=0x7f040046;
    public static final int actionModePasteDrawable=0x7f040047;
    public static final int actionModePopupWindowStyle=0x7f040048;
    public static final int actionModeSelectAllDrawable=0x7f040049;
    public static final int actionModeShareDrawable=0x7f04004a;
    public static final int actionModeSplitBackground=0x7f04004b;
    public static final int actionModeStyle=0x7f04004c;
    public static final int actionModeTheme=0x7f04004d;
    public static final int actionModeWebSearchDrawable=0x7f04004e;
    public static final int actionOverflowButtonStyle=0x7f04004f;
    public static final int actionOverflowMenuStyle=0x7f040050;
    public static final int actionProviderClass=0x7f040051;
    public static final int actionTextColorAlpha=0x7f040052;
    public static final int actionViewClass=0x7f040053;
    /**
     * action_crop_aspect_ratio_x (0x7f040054) comes after actionViewClass (0x7f040053) because the
     * underscore sorts above uppercase V (0x56). The thirteen action_crop_ names run on from here
     * to 0x7f040060.
     */
    public static final int action_crop_aspect_ratio_x=0x7f040054;
    public static final int action_crop_aspect_ratio_y=0x7f040055;
    public static final int action_crop_corner_stroke_size=0x7f040056;
    public static final int action_crop_dimmed_color=0x7f040057;
    public static final int action_crop_frame_color=0x7f040058;
    public static final int action_crop_frame_stroke_size=0x7f040059;
    public static final int action_crop_grid_color=0x7f04005a;
    /**
     * grid_column_count (0x7f04005b) precedes grid_row_count (0x7f04005c) and grid_stroke_size
     * (0x7f04005d) because c, r and s come in ascending byte order.
     */
    public static final int action_crop_grid_column_count=0x7f04005b;
    public static final int action_crop_grid_row_count=0x7f04005c;
    public static final int action_crop_grid_stroke_size=0x7f04005d;
    public static final int action_crop_show_frame=0x7f04005e;
    public static final int action_crop_show_grid=0x7f04005f;
    public static final int action_crop_show_oval_crop_frame=0x7f040060;
    /**
     * activityChooserViewStyle follows the action_crop_ names at 0x7f040061. The two spellings
     * part at the fifth letter, where v (0x76) outranks o (0x6F).
     */
    public static final int activityChooserViewStyle=0x7f040061;
    public static final int alertDialogButtonGroupStyle=0x7f040062;
    public static final int alertDialogCenterButtons=0x7f040063;
    public static final int alertDialogStyle=0x7f040064;
    public static final int alertDialogTheme=0x7f040065;
    public static final int allowStacking=0x7f040066;
    public static final int alpha=0x7f040067;
    public static final int alphabeticModifiers=0x7f040068;
    public static final int altSrc=0x7f040069;
    public static final int animateCircleAngleTo=0x7f04006a;
    public static final int animateRelativeTo=0x7f04006b;
    public static final int animationDuration=0x7f04006c;
    public static final int animationInterpolator=0x7f04006d;
    public static final int animationMode=0x7f04006e;
    public static final int appBarLayoutStyle=0x7f04006f;
    /**
     * app_enable_trangle takes 0x7f040070, right after appBarLayoutStyle (0x7f04006f), while
     * applyMotionScene waits until 0x7f04007c. After app, uppercase B (0x42) sorts below the
     * underscore (0x5F), which sorts below lowercase l (0x6C), so the twelve app_ names sit
     * between the two camel-case names.
     */
    public static final int app_enable_trangle=0x7f040070;
    public static final int app_end_color=0x7f040071;
    public static final int app_gradient_colors=0x7f040072;
    public static final int app_gradient_positions=0x7f040073;
    public static final int app_is_below=0x7f040074;
    public static final int app_need_stroke=0x7f040075;
    public static final int app_radius_size=0x7f040076;
    public static final int app_start_color=0x7f040077;
    public static final int app_stroke_color=0x7f040078;
    public static final int app_stroke_width=0x7f040079;
    public static final int app_trangle_height=0x7f04007a;
    public static final int app_trangle_width=0x7f04007b;
    public static final int applyMotionScene=0x7f04007c;
    public static final int arcMode=0x7f04007d;
    public static final int argType=0x7f04007e;
    public static final int arrowHeadLength=0x7f04007f;
    public static final int arrowShaftLength=0x7f040080;
    public static final int assetName=0x7f040081;
    public static final int attributeName=0x7f040082;
    public static final int autoCompleteMode=0x7f040083;
    public static final int autoCompleteTextViewStyle=0x7f040084;
    public static final int autoSingleDrag=0x7f040085;
    public static final int autoSizeMaxTextSize=0x7f040086;
    public static final int autoSizeMinTextSize=0x7f040087;
    public static final int autoSizePresetSizes=0x7f040088;
    public static final int autoSizeStepGranularity=0x7f040089;
    public static final int autoSizeTextType=0x7f04008a;
    public static final int autoTransition=0x7f04008b;
    public static final int auto_play=0x7f04008c;
    /**
     * background at 0x7f04008d heads the background names, and background_color closes them at
     * 0x7f040098, eleven values later. background_color comes last because its underscore sorts
     * after every camel-case continuation, such as backgroundTintMode at 0x7f040097.
     */
    public static final int background=0x7f04008d;
    public static final int backgroundColor=0x7f04008e;
    public static final int backgroundInsetBottom=0x7f04008f;
    public static final int backgroundInsetEnd=0x7f040090;
    public static final int backgroundInsetStart=0x7f040091;
    public static final int backgroundInsetTop=0x7f040092;
    public static final int backgroundOverlayColorAlpha=0x7f040093;
    public static final int backgroundSplit=0x7f040094;
    public static final int backgroundStacked=0x7f040095;
    public static final int backgroundTint=0x7f040096;
    public static final int backgroundTintMode=0x7f040097;
    public static final int background_color=0x7f040098;
    public static final int badgeGravity=0x7f040099;
    public static final int badgeStyle=0x7f04009a;
    public static final int badgeTextColor=0x7f04009b;
    public static final int bannerHeight=0x7f04009c;
    public static final int barLength=0x7f04009d;
    public static final int barrierAllowsGoneWidgets=0x7f04009e;
    public static final int barrierDirection=0x7f04009f;
    public static final int barrierMargin=0x7f0400a0;
    /**
     * The eleven behavior_ names fill 0x7f0400a1 to 0x7f0400ab as one block. behavior_autoHide
     * precedes behavior_autoShrink because H (0x48) is below S (0x53).
     */
    public static final int behavior_autoHide=0x7f0400a1;
    public static final int behavior_autoShrink=0x7f0400a2;
    public static final int behavior_draggable=0x7f0400a3;
    public static final int behavior_expandedOffset=0x7f0400a4;
    public static final int behavior_fitToContents=0x7f0400a5;
    public static final int behavior_halfExpandedRatio=0x7f0400a6;
    public static final int behavior_hideable=0x7f0400a7;
    public static final int behavior_overlapTop=0x7f0400a8;
    public static final int behavior_peekHeight=0x7f0400a9;
    public static final int behavior_saveFlags=0x7f0400aa;
    public static final int behavior_skipCollapsed=0x7f0400ab;
    public static final int blendSrc=0x7f0400ac;
    public static final int blk_alpha=0x7f0400ad;
    public static final int blk_blurRadius=0x7f0400ae;
    public static final int blk_cornerRadius=0x7f0400af;
    public static final int blk_downscaleFactor=0x7f0400b0;
    public static final int blk_fps=0x7f0400b1;
    /**
     * borderRound (0x7f0400b2) is a prefix of borderRoundPercent (0x7f0400b3) and so comes first.
     * borderWidth then follows at 0x7f0400b4 because W outranks R.
     */
    public static final int borderRound=0x7f0400b2;
    public static final int borderRoundPercent=0x7f0400b3;
    public static final int borderWidth=0x7f0400b4;
    public static final int borderlessButtonStyle=0x7f0400b5;
    public static final int bottomAppBarStyle=0x7f0400b6;
    public static final int bottomNavigationStyle=0x7f0400b7;
    public static final int bottomSheetDialogTheme=0x7f0400b8;
    public static final int bottomSheetStyle=0x7f0400b9;
    public static final int boxBackgroundColor=0x7f0400ba;
    public static final int boxBackgroundMode=0x7f0400bb;
    public static final int boxCollapsedPaddingTop=0x7f0400bc;
    public static final int boxCornerRadiusBottomEnd=0x7f0400bd;
    public static final int boxCornerRadiusBottomStart=0x7f0400be;
    public static final int boxCornerRadiusTopEnd=0x7f0400bf;
    public static final int boxCornerRadiusTopStart=0x7f0400c0;
    public static final int boxStrokeColor=0x7f0400c1;
    public static final int boxStrokeErrorColor=0x7f0400c2;
    public static final int boxStrokeWidth=0x7f0400c3;
    public static final int boxStrokeWidthFocused=0x7f0400c4;
    public static final int brand=0x7f0400c5;
    public static final int brightness=0x7f0400c6;
    /**
     * The bsb_ names run from 0x7f0400c7 to 0x7f04010f, which is 73 consecutive values: 0x10f
     * minus 0xc7 is 0x48, or 72, plus one.
     */
    public static final int bsb_anim_duration=0x7f0400c7;
    public static final int bsb_auto_adjust_section_mark=0x7f0400c8;
    public static final int bsb_auto_section_mark_offset=0x7f0400c9;
    public static final int bsb_baseline_type=0x7f0400ca;
    public static final int bsb_beauty_num_array=0x7f0400cb;
    public static final int bsb_beauty_str_array=0x7f0400cc;
    public static final int bsb_bubble_bottom_offset=0x7f0400cd;
    public static final int bsb_bubble_height=0x7f0400ce;
    public static final int bsb_bubble_width=0x7f0400cf;
    public static final int bsb_center_color=0x7f0400d0;
    public static final int bsb_center_point_is_circle=0x7f0400d1;
    public static final int bsb_center_ratio=0x7f0400d2;
    public static final int bsb_default_value=0x7f0400d3;
    public static final int bsb_default_value_point_is_circle=0x7f0400d4;
    public static final int bsb_dot_thumb_radius=0x7f0400d5;
    public static final int bsb_dot_thumb_radius_list=0x7f0400d6;
    public static final int bsb_enable_draw_shader=0x7f0400d7;
    public static final int bsb_enable_draw_stroke=0x7f0400d8;
    public static final int bsb_enable_thumb_stroke=0x7f0400d9;
    public static final int bsb_fix_width=0x7f0400da;
    public static final int bsb_is_float_type=0x7f0400db;
    public static final int bsb_is_stroke=0x7f0400dc;
    /**
     * bsb_max (0x7f0400dd) precedes bsb_min (0x7f0400de) because a (0x61) is below i (0x69). The
     * two values differ by only one, so code that computes an id by adding an offset to a
     * neighbour would silently land on the wrong name.
     */
    public static final int bsb_max=0x7f0400dd;
    public static final int bsb_min=0x7f0400de;
    public static final int bsb_need_vibrate=0x7f0400df;
    public static final int bsb_need_vibrate_draw=0x7f0400e0;
    public static final int bsb_progress=0x7f0400e1;
    public static final int bsb_second_track_color=0x7f0400e2;
    public static final int bsb_second_track_size=0x7f0400e3;
    public static final int bsb_section_array=0x7f0400e4;
    public static final int bsb_section_count=0x7f0400e5;
    public static final int bsb_section_text_align_bottom=0x7f0400e6;
    public static final int bsb_section_text_color=0x7f0400e7;
    public static final int bsb_section_text_size=0x7f0400e8;
    public static final int bsb_seek_by_section=0x7f0400e9;
    public static final int bsb_seek_step_section=0x7f0400ea;
    public static final int bsb_show_alpha_animation=0x7f0400eb;
    public static final int bsb_show_bubble=0x7f0400ec;
    public static final int bsb_show_minus=0x7f0400ed;
    public static final int bsb_show_none_on_zero=0x7f0400ee;
    public static final int bsb_show_num_desc=0x7f0400ef;
    public static final int bsb_show_plus_minus=0x7f0400f0;
    public static final int bsb_show_progress_in_float=0x7f0400f1;
    public static final int bsb_show_section_begin_and=0x7f0400f2;
    public static final int bsb_show_section_mark=0x7f0400f3;
    public static final int bsb_show_section_text=0x7f0400f4;
    public static final int bsb_show_text_blow_section_bottom=0x7f0400f5;
    public static final int bsb_show_thumb_text=0x7f0400f6;
    public static final int bsb_show_thumb_text_shadow=0x7f0400f7;
    public static final int bsb_text_space=0x7f0400f8;
    public static final int bsb_thumb_bold=0x7f0400f9;
    public static final int bsb_thumb_color=0x7f0400fa;
    public static final int bsb_thumb_line_round=0x7f0400fb;
    public static final int bsb_thumb_radius=0x7f0400fc;
    public static final int bsb_thumb_radius_on_dragging=0x7f0400fd;
    public static final int bsb_thumb_tap_animator=0x7f0400fe;
    public static final int bsb_thumb_text_color=0x7f0400ff;
    /**
     * The low byte carries here. bsb_thumb_text_color is 0x7f0400ff, and one more gives
     * 0x7f040100. The step between neighbours stays one across the carry.
     */
    public static final int bsb_thumb_text_enlarge=0x7f040100;
    public static final int bsb_thumb_text_shadow_color=0x7f040101;
    public static final int bsb_thumb_text_shadow_dx=0x7f040102;
    public static final int bsb_thumb_text_shadow_dy=0x7f040103;
    public static final int bsb_thumb_text_shadow_radius=0x7f040104;
    public static final int bsb_thumb_text_size=0x7f040105;
    public static final int bsb_thumb_touch_animator=0x7f040106;
    public static final int bsb_touch_to_seek=0x7f040107;
    public static final int bsb_track_color=0x7f040108;
    public static final int bsb_track_gradient=0x7f040109;
    public static final int bsb_track_left_margin=0x7f04010a;
    public static final int bsb_track_right_margin=0x7f04010b;
    public static final int bsb_track_size=0x7f04010c;
    public static final int bsb_track_thumb_circle_color=0x7f04010d;
    public static final int bsb_track_thumb_text_color=0x7f04010e;
    public static final int bsb_vibrator_zero=0x7f04010f;
    /**
     * bubble_below at 0x7f040110 follows bsb_vibrator_zero because u (0x75) outranks s (0x73) at
     * the second letter. Its eight bubble_ names end at 0x7f040117.
     */
    public static final int bubble_below=0x7f040110;
    public static final int bubble_bg_radius=0x7f040111;
    public static final int bubble_end_color=0x7f040112;
    public static final int bubble_need_stroke=0x7f040113;
    public static final int bubble_play_animation=0x7f040114;
    public static final int bubble_start_color=0x7f040115;
    public static final int bubble_stroke_color=0x7f040116;
    public static final int bubble_stroke_width=0x7f040117;
    /**
     * The button names span 0x7f040118 to 0x7f040125. The buttonBar names come before buttonCompat
     * because B (0x42) sorts below C (0x43).
     */
    public static final int buttonBarButtonStyle=0x7f040118;
    public static final int buttonBarNegativeButtonStyle=0x7f040119;
    public static final int buttonBarNeutralButtonStyle=0x7f04011a;
    public static final int buttonBarPositiveButtonStyle=0x7f04011b;
    public static final int buttonBarStyle=0x7f04011c;
    public static final int buttonCompat=0x7f04011d;
    public static final int buttonGravity=0x7f04011e;
    public static final int buttonIconDimen=0x7f04011f;
    public static final int buttonPanelSideLayout=0x7f040120;
    public static final int buttonSize=0x7f040121;
    public static final int buttonStyle=0x7f040122;
    public static final int buttonStyleSmall=0x7f040123;
    public static final int buttonTint=0x7f040124;
    public static final int buttonTintMode=0x7f040125;
    /**
     * cap_type at 0x7f040126 precedes cardBackgroundColor even though both begin with ca, because
     * p (0x70) is below r (0x72) at the third letter.
     */
    public static final int cap_type=0x7f040126;
    public static final int cardBackgroundColor=0x7f040127;
    public static final int cardCornerRadius=0x7f040128;
    public static final int cardElevation=0x7f040129;
    public static final int cardForegroundColor=0x7f04012a;
    public static final int cardMaxElevation=0x7f04012b;
    public static final int cardPreventCornerOverlap=0x7f04012c;
    public static final int cardUseCompatPadding=0x7f04012d;
    public static final int cardViewStyle=0x7f04012e;
    /**
     * The ten carousel_ names take 0x7f04012f to 0x7f040138. carousel_touchUpMode (0x7f040136)
     * precedes carousel_touchUp_dampeningFactor (0x7f040137) because, after touchUp, uppercase M
     * sorts below the underscore.
     */
    public static final int carousel_backwardTransition=0x7f04012f;
    public static final int carousel_emptyViewsBehavior=0x7f040130;
    public static final int carousel_firstView=0x7f040131;
    public static final int carousel_forwardTransition=0x7f040132;
    public static final int carousel_infinite=0x7f040133;
    public static final int carousel_nextState=0x7f040134;
    public static final int carousel_previousState=0x7f040135;
    public static final int carousel_touchUpMode=0x7f040136;
    public static final int carousel_touchUp_dampeningFactor=0x7f040137;
    public static final int carousel_touchUp_velocityThreshold=0x7f040138;
    public static final int chainUseRtl=0x7f040139;
    /**
     * checkMarkCompat to checkMarkTintMode take 0x7f04013a to 0x7f04013c. check_drawable comes
     * next at 0x7f04013d because the underscore outranks uppercase M. checkboxStyle follows at
     * 0x7f04013e because lowercase b (0x62) outranks the underscore.
     */
    public static final int checkMarkCompat=0x7f04013a;
    public static final int checkMarkTint=0x7f04013b;
    public static final int checkMarkTintMode=0x7f04013c;
    public static final int check_drawable=0x7f04013d;
    public static final int checkboxStyle=0x7f04013e;
    public static final int checkedButton=0x7f04013f;
    public static final int checkedChip=0x7f040140;
    public static final int checkedIcon=0x7f040141;
    public static final int checkedIconEnabled=0x7f040142;
    public static final int checkedIconMargin=0x7f040143;
    public static final int checkedIconSize=0x7f040144;
    public static final int checkedIconTint=0x7f040145;
    public static final int checkedIconVisible=0x7f040146;
    public static final int checkedTextViewStyle=0x7f040147;
    /**
     * chipBackgroundColor starts a block of twenty chip names at 0x7f040148 that ends with
     * chipSurfaceColor at 0x7f04015b, since 0x15b minus 0x148 is 19.
     */
    public static final int chipBackgroundColor=0x7f040148;
    public static final int chipCornerRadius=0x7f040149;
    public static final int chipEndPadding=0x7f04014a;
    public static final int chipGroupStyle=0x7f04014b;
    public static final int chipIcon=0x7f04014c;
    public static final int chipIconEnabled=0x7f04014d;
    public static final int chipIconSize=0x7f04014e;
    public static final int chipIconTint=0x7f04014f;
    public static final int chipIconVisible=0x7f040150;
    public static final int chipMinHeight=0x7f040151;
    public static final int chipMinTouchTargetSize=0x7f040152;
    public static final int chipSpacing=0x7f040153;
    public static final int chipSpacingHorizontal=0x7f040154;
    public static final int chipSpacingVertical=0x7f040155;
    public static final int chipStandaloneStyle=0x7f040156;
    public static final int chipStartPadding=0x7f040157;
    public static final int chipStrokeColor=0x7f040158;
    public static final int chipStrokeWidth=0x7f040159;
    public static final int chipStyle=0x7f04015a;
    public static final int chipSurfaceColor=0x7f04015b;
    /**
     * circleCrop (0x7f04015c) and circleRadius come before circularProgressIndicatorStyle
     * (0x7f04015e) because e (0x65) is below u (0x75) after circ. The circularflow_ names follow
     * after that, because lowercase f (0x66) outranks uppercase P (0x50).
     */
    public static final int circleCrop=0x7f04015c;
    public static final int circleRadius=0x7f04015d;
    public static final int circularProgressIndicatorStyle=0x7f04015e;
    public static final int circularflow_angles=0x7f04015f;
    public static final int circularflow_defaultAngle=0x7f040160;
    public static final int circularflow_defaultRadius=0x7f040161;
    public static final int circularflow_radiusInDP=0x7f040162;
    public static final int circularflow_viewCenter=0x7f040163;
    public static final int clearsTag=0x7f040164;
    public static final int clickAction=0x7f040165;
    public static final int clipable=0x7f040166;
    public static final int clockFaceBackgroundColor=0x7f040167;
    public static final int clockHandColor=0x7f040168;
    public static final int clockIcon=0x7f040169;
    public static final int clockNumberTextColor=0x7f04016a;
    /**
     * closeIcon (0x7f04016b) heads seven closeIcon names up to closeIconVisible at 0x7f040171.
     * closeItemLayout follows at 0x7f040172 because, after closeI, c (0x63) is below t (0x74).
     */
    public static final int closeIcon=0x7f04016b;
    public static final int closeIconEnabled=0x7f04016c;
    public static final int closeIconEndPadding=0x7f04016d;
    public static final int closeIconSize=0x7f04016e;
    public static final int closeIconStartPadding=0x7f04016f;
    public static final int closeIconTint=0x7f040170;
    public static final int closeIconVisible=0x7f040171;
    public static final int closeItemLayout=0x7f040172;
    public static final int collapseContentDescription=0x7f040173;
    public static final int collapseIcon=0x7f040174;
    public static final int collapsedSize=0x7f040175;
    public static final int collapsedTitleGravity=0x7f040176;
    public static final int collapsedTitleTextAppearance=0x7f040177;
    public static final int collapsingToolbarLayoutStyle=0x7f040178;
    /**
     * color at 0x7f040179 is a prefix of every colorXxx name that follows, so it comes first.
     */
    public static final int color=0x7f040179;
    public static final int colorAccent=0x7f04017a;
    public static final int colorBackgroundFloating=0x7f04017b;
    public static final int colorButtonNormal=0x7f04017c;
    public static final int colorControlActivated=0x7f04017d;
    /**
     * colorControlHighlight holds 0x7f04017e, the top of the first run. The next constant in the
     * class, launchSingleTop, is 0x7f040311, so no code should derive one name's id by adding an
     * offset to another's across that boundary. All of these are constant expressions, so callers
     * may use them as switch case labels; this works only because no two names share a value.
     */
    public static final int colorControlHighlight=0x7f04017e;

    /**
     * launchSingleTop opens a second run of 556 consecutive values ending at
     * mtsub_color_baseGoldGradient1_type (0x7f04053c): 0x53c minus 0x311 is 0x22b, or 555, plus
     * one. It sits 0x193 (403) above colorControlHighlight.
     */
    public static final int launchSingleTop = 0x7f040311;

    public static final int layout = 0x7f040312;

    public static final int layoutDescription = 0x7f040313;

    public static final int layoutDuringTransition = 0x7f040314;

    public static final int layoutManager = 0x7f040315;

    /**
     * layout_anchor at 0x7f040316 follows layoutManager (0x7f040315) because the underscore
     * outranks uppercase M. The layout_ block then runs through layout_wrapBehaviorInParent at
     * 0x7f04035b.
     */
    public static final int layout_anchor = 0x7f040316;

    public static final int layout_anchorGravity = 0x7f040317;

    public static final int layout_behavior = 0x7f040318;

    public static final int layout_collapseMode = 0x7f040319;

    public static final int layout_collapseParallaxMultiplier = 0x7f04031a;

    public static final int layout_constrainedHeight = 0x7f04031b;

    public static final int layout_constrainedWidth = 0x7f04031c;

    /**
     * The layout_constraint names sort by the word after constraint: Baseline, Bottom, Circle,
     * DimensionRatio, End, Guide, Height, Horizontal, Left, Right, Start, Tag, Top, Vertical,
     * Width. Each group keeps its own suffixes in byte order, and together they span 0x7f04031d to
     * 0x7f040348.
     */
    public static final int layout_constraintBaseline_creator = 0x7f04031d;

    public static final int layout_constraintBaseline_toBaselineOf = 0x7f04031e;

    public static final int layout_constraintBaseline_toBottomOf = 0x7f04031f;

    public static final int layout_constraintBaseline_toTopOf = 0x7f040320;

    public static final int layout_constraintBottom_creator = 0x7f040321;

    public static final int layout_constraintBottom_toBottomOf = 0x7f040322;

    public static final int layout_constraintBottom_toTopOf = 0x7f040323;

    /**
     * layout_constraintCircle (0x7f040324) precedes layout_constraintCircleAngle and
     * layout_constraintCircleRadius because the shorter prefix comes first, and A then sorts below
     * R.
     */
    public static final int layout_constraintCircle = 0x7f040324;

    public static final int layout_constraintCircleAngle = 0x7f040325;

    public static final int layout_constraintCircleRadius = 0x7f040326;

    public static final int layout_constraintDimensionRatio = 0x7f040327;

    public static final int layout_constraintEnd_toEndOf = 0x7f040328;

    public static final int layout_constraintEnd_toStartOf = 0x7f040329;

    public static final int layout_constraintGuide_begin = 0x7f04032a;

    public static final int layout_constraintGuide_end = 0x7f04032b;

    public static final int layout_constraintGuide_percent = 0x7f04032c;

    /**
     * layout_constraintHeight (0x7f04032d) precedes its _default, _max, _min and _percent variants
     * at 0x7f04032e to 0x7f040331. The same five-name pattern repeats for layout_constraintWidth
     * at 0x7f040344 to 0x7f040348.
     */
    public static final int layout_constraintHeight = 0x7f04032d;

    public static final int layout_constraintHeight_default = 0x7f04032e;

    public static final int layout_constraintHeight_max = 0x7f04032f;

    public static final int layout_constraintHeight_min = 0x7f040330;

    public static final int layout_constraintHeight_percent = 0x7f040331;

    /**
     * layout_constraintHorizontal_bias, _chainStyle and _weight take 0x7f040332 to 0x7f040334. The
     * Vertical trio mirrors them at 0x7f040341 to 0x7f040343, fifteen values higher, since 0x341
     * minus 0x332 is 0xf.
     */
    public static final int layout_constraintHorizontal_bias = 0x7f040332;

    public static final int layout_constraintHorizontal_chainStyle = 0x7f040333;

    public static final int layout_constraintHorizontal_weight = 0x7f040334;

    public static final int layout_constraintLeft_creator = 0x7f040335;

    public static final int layout_constraintLeft_toLeftOf = 0x7f040336;

    public static final int layout_constraintLeft_toRightOf = 0x7f040337;

    public static final int layout_constraintRight_creator = 0x7f040338;

    public static final int layout_constraintRight_toLeftOf = 0x7f040339;

    public static final int layout_constraintRight_toRightOf = 0x7f04033a;

    public static final int layout_constraintStart_toEndOf = 0x7f04033b;

    public static final int layout_constraintStart_toStartOf = 0x7f04033c;

    /**
     * layout_constraintTag (0x7f04033d) falls between the Start and Top names because a (0x61) is
     * below o (0x6F) after the T.
     */
    public static final int layout_constraintTag = 0x7f04033d;

    public static final int layout_constraintTop_creator = 0x7f04033e;

    public static final int layout_constraintTop_toBottomOf = 0x7f04033f;

    public static final int layout_constraintTop_toTopOf = 0x7f040340;

    public static final int layout_constraintVertical_bias = 0x7f040341;

    public static final int layout_constraintVertical_chainStyle = 0x7f040342;

    public static final int layout_constraintVertical_weight = 0x7f040343;

    public static final int layout_constraintWidth = 0x7f040344;

    public static final int layout_constraintWidth_default = 0x7f040345;

    public static final int layout_constraintWidth_max = 0x7f040346;

    public static final int layout_constraintWidth_min = 0x7f040347;

    public static final int layout_constraintWidth_percent = 0x7f040348;

    public static final int layout_dodgeInsetEdges = 0x7f040349;

    /**
     * layout_editor_absoluteX and layout_editor_absoluteY differ only in the last letter, so they
     * take the adjacent values 0x7f04034a and 0x7f04034b.
     */
    public static final int layout_editor_absoluteX = 0x7f04034a;

    public static final int layout_editor_absoluteY = 0x7f04034b;

    /**
     * The seven layout_goneMargin names take 0x7f04034c to 0x7f040352 in byte order of their side
     * word. Baseline and Bottom lead, and Top ends the group.
     */
    public static final int layout_goneMarginBaseline = 0x7f04034c;

    public static final int layout_goneMarginBottom = 0x7f04034d;

    public static final int layout_goneMarginEnd = 0x7f04034e;

    public static final int layout_goneMarginLeft = 0x7f04034f;

    public static final int layout_goneMarginRight = 0x7f040350;

    public static final int layout_goneMarginStart = 0x7f040351;

    public static final int layout_goneMarginTop = 0x7f040352;

    public static final int layout_insetEdge = 0x7f040353;

    public static final int layout_keyline = 0x7f040354;

    public static final int layout_marginBaseline = 0x7f040355;

    public static final int layout_optimizationLevel = 0x7f040356;

    public static final int layout_scrollFlags = 0x7f040357;

    public static final int layout_scrollInterpolator = 0x7f040358;

    public static final int layout_srlBackgroundColor = 0x7f040359;

    public static final int layout_srlSpinnerStyle = 0x7f04035a;

    public static final int layout_wrapBehaviorInParent = 0x7f04035b;

    /**
     * left_bottom_radius (0x7f04035c) follows layout_wrapBehaviorInParent because e (0x65)
     * outranks a (0x61) at the second letter. left_top_radius comes next because b is below t.
     */
    public static final int left_bottom_radius = 0x7f04035c;

    public static final int left_top_radius = 0x7f04035d;

    public static final int liftOnScroll = 0x7f04035e;

    public static final int liftOnScrollTargetViewId = 0x7f04035f;

    public static final int limitBoundsTo = 0x7f040360;

    /**
     * lineHeight (0x7f040361) and lineSpacing come before linearProgressIndicatorStyle
     * (0x7f040363) because uppercase H and S sort below lowercase a.
     */
    public static final int lineHeight = 0x7f040361;

    public static final int lineSpacing = 0x7f040362;

    public static final int linearProgressIndicatorStyle = 0x7f040363;

    public static final int listChoiceBackgroundIndicator = 0x7f040364;

    public static final int listChoiceIndicatorMultipleAnimated = 0x7f040365;

    public static final int listChoiceIndicatorSingleAnimated = 0x7f040366;

    public static final int listDividerAlertDialog = 0x7f040367;

    public static final int listItemLayout = 0x7f040368;

    public static final int listLayout = 0x7f040369;

    public static final int listMenuViewStyle = 0x7f04036a;

    public static final int listPopupWindowStyle = 0x7f04036b;

    /**
     * listPreferredItemHeight (0x7f04036c) precedes its Large and Small forms. The four padding
     * names then follow in byte order (End, Left, Right, Start) up to 0x7f040372.
     */
    public static final int listPreferredItemHeight = 0x7f04036c;

    public static final int listPreferredItemHeightLarge = 0x7f04036d;

    public static final int listPreferredItemHeightSmall = 0x7f04036e;

    public static final int listPreferredItemPaddingEnd = 0x7f04036f;

    public static final int listPreferredItemPaddingLeft = 0x7f040370;

    public static final int listPreferredItemPaddingRight = 0x7f040371;

    public static final int listPreferredItemPaddingStart = 0x7f040372;

    public static final int logo = 0x7f040373;

    public static final int logoDescription = 0x7f040374;

    public static final int longPressAction = 0x7f040375;

    /**
     * The sixteen lottie_ names take 0x7f040376 to 0x7f040385. lottie_autoPlay leads because a is
     * the lowest first letter among their suffixes.
     */
    public static final int lottie_autoPlay = 0x7f040376;

    public static final int lottie_cacheComposition = 0x7f040377;

    public static final int lottie_colorFilter = 0x7f040378;

    public static final int lottie_enableMergePathsForKitKatAndAbove = 0x7f040379;

    public static final int lottie_fallbackRes = 0x7f04037a;

    public static final int lottie_fileName = 0x7f04037b;

    public static final int lottie_imageAssetsFolder = 0x7f04037c;

    public static final int lottie_loop = 0x7f04037d;

    public static final int lottie_progress = 0x7f04037e;

    public static final int lottie_rawRes = 0x7f04037f;

    public static final int lottie_renderMode = 0x7f040380;

    public static final int lottie_repeatCount = 0x7f040381;

    public static final int lottie_repeatMode = 0x7f040382;

    public static final int lottie_scale = 0x7f040383;

    public static final int lottie_speed = 0x7f040384;

    public static final int lottie_url = 0x7f040385;

    public static final int manualLocation = 0x7f040386;

    public static final int manufacturer = 0x7f040387;

    public static final int maskAlpha = 0x7f040388;

    public static final int maskColor = 0x7f040389;

    public static final int maskQuality = 0x7f04038a;

    public static final int materialAlertDialogBodyTextStyle = 0x7f04038b;

    public static final int materialAlertDialogTheme = 0x7f04038c;

    public static final int materialAlertDialogTitleIconStyle = 0x7f04038d;

    public static final int materialAlertDialogTitlePanelStyle = 0x7f04038e;

    public static final int materialAlertDialogTitleTextStyle = 0x7f04038f;

    public static final int materialButtonOutlinedStyle = 0x7f040390;

    public static final int materialButtonStyle = 0x7f040391;

    public static final int materialButtonToggleGroupStyle = 0x7f040392;

    /**
     * The fourteen materialCalendar names sit at 0x7f040393 to 0x7f0403a0. materialCalendarDay
     * leads and materialCalendarYearNavigationButton ends them. The Header names are grouped in
     * between because H sorts after F in Fullscreen and before M in Month.
     */
    public static final int materialCalendarDay = 0x7f040393;

    public static final int materialCalendarFullscreenTheme = 0x7f040394;

    public static final int materialCalendarHeaderCancelButton = 0x7f040395;

    public static final int materialCalendarHeaderConfirmButton = 0x7f040396;

    public static final int materialCalendarHeaderDivider = 0x7f040397;

    public static final int materialCalendarHeaderLayout = 0x7f040398;

    public static final int materialCalendarHeaderSelection = 0x7f040399;

    public static final int materialCalendarHeaderTitle = 0x7f04039a;

    public static final int materialCalendarHeaderToggleButton = 0x7f04039b;

    public static final int materialCalendarMonth = 0x7f04039c;

    public static final int materialCalendarMonthNavigationButton = 0x7f04039d;

    public static final int materialCalendarStyle = 0x7f04039e;

    public static final int materialCalendarTheme = 0x7f04039f;

    public static final int materialCalendarYearNavigationButton = 0x7f0403a0;

    public static final int materialCardViewStyle = 0x7f0403a1;

    public static final int materialCircleRadius = 0x7f0403a2;

    public static final int materialClockStyle = 0x7f0403a3;

    public static final int materialThemeOverlay = 0x7f0403a4;

    public static final int materialTimePickerStyle = 0x7f0403a5;

    public static final int materialTimePickerTheme = 0x7f0403a6;

    /**
     * The ten max names take 0x7f0403a7 to 0x7f0403b0, from maxAcceleration to maxWidth.
     * measureWithLargestChild follows because e outranks a at the second letter.
     */
    public static final int maxAcceleration = 0x7f0403a7;

    public static final int maxActionInlineWidth = 0x7f0403a8;

    public static final int maxButtonHeight = 0x7f0403a9;

    public static final int maxCharacterCount = 0x7f0403aa;

    public static final int maxHeight = 0x7f0403ab;

    public static final int maxImageSize = 0x7f0403ac;

    public static final int maxLines = 0x7f0403ad;

    public static final int maxScale = 0x7f0403ae;

    public static final int maxVelocity = 0x7f0403af;

    public static final int maxWidth = 0x7f0403b0;

    public static final int measureWithLargestChild = 0x7f0403b1;

    public static final int media_controller_layout = 0x7f0403b2;

    /**
     * methodName (0x7f0403b5) follows menuGravity because t is above n at the third letter.
     * mimeType (0x7f0403b6) lands before minHeight because m is below n.
     */
    public static final int menu = 0x7f0403b3;

    public static final int menuGravity = 0x7f0403b4;

    public static final int methodName = 0x7f0403b5;

    public static final int mimeType = 0x7f0403b6;

    public static final int minHeight = 0x7f0403b7;

    public static final int minHideDelay = 0x7f0403b8;

    public static final int minScale = 0x7f0403b9;

    public static final int minSeparation = 0x7f0403ba;

    public static final int minTouchTargetSize = 0x7f0403bb;

    public static final int minWidth = 0x7f0403bc;

    /**
     * The six mock_ names take 0x7f0403bd to 0x7f0403c2. mock_diagonalsColor leads because d is
     * the lowest first letter among their suffixes.
     */
    public static final int mock_diagonalsColor = 0x7f0403bd;

    public static final int mock_label = 0x7f0403be;

    public static final int mock_labelBackgroundColor = 0x7f0403bf;

    public static final int mock_labelColor = 0x7f0403c0;

    public static final int mock_showDiagonals = 0x7f0403c1;

    public static final int mock_showLabel = 0x7f0403c2;

    public static final int motionDebug = 0x7f0403c3;

    /**
     * The six motionDuration names order Long, Medium, Short by first letter, with 1 before 2
     * within each, giving 0x7f0403c4 to 0x7f0403c9.
     */
    public static final int motionDurationLong1 = 0x7f0403c4;

    public static final int motionDurationLong2 = 0x7f0403c5;

    public static final int motionDurationMedium1 = 0x7f0403c6;

    public static final int motionDurationMedium2 = 0x7f0403c7;

    public static final int motionDurationShort1 = 0x7f0403c8;

    public static final int motionDurationShort2 = 0x7f0403c9;

    /**
     * The five motionEasing names take 0x7f0403ca to 0x7f0403ce in the order Accelerated,
     * Decelerated, Emphasized, Linear, Standard.
     */
    public static final int motionEasingAccelerated = 0x7f0403ca;

    public static final int motionEasingDecelerated = 0x7f0403cb;

    public static final int motionEasingEmphasized = 0x7f0403cc;

    public static final int motionEasingLinear = 0x7f0403cd;

    public static final int motionEasingStandard = 0x7f0403ce;

    /**
     * The eight motionEffect_ names take 0x7f0403cf to 0x7f0403d6. motionEffect_start precedes
     * motionEffect_strict because a is below r at the third letter of the suffix.
     */
    public static final int motionEffect_alpha = 0x7f0403cf;

    public static final int motionEffect_end = 0x7f0403d0;

    public static final int motionEffect_move = 0x7f0403d1;

    public static final int motionEffect_start = 0x7f0403d2;

    public static final int motionEffect_strict = 0x7f0403d3;

    public static final int motionEffect_translationX = 0x7f0403d4;

    public static final int motionEffect_translationY = 0x7f0403d5;

    public static final int motionEffect_viewTransition = 0x7f0403d6;

    public static final int motionInterpolator = 0x7f0403d7;

    public static final int motionPath = 0x7f0403d8;

    public static final int motionPathRotate = 0x7f0403d9;

    public static final int motionProgress = 0x7f0403da;

    public static final int motionStagger = 0x7f0403db;

    public static final int motionTarget = 0x7f0403dc;

    /**
     * motion_postLayoutCollision (0x7f0403dd) follows motionTarget (0x7f0403dc) because the
     * underscore outranks uppercase T. moveWhenScrollAtTop at 0x7f0403df follows the two motion_
     * names because v (0x76) outranks t (0x74) at the third letter.
     */
    public static final int motion_postLayoutCollision = 0x7f0403dd;

    public static final int motion_triggerOnCollision = 0x7f0403de;

    public static final int moveWhenScrollAtTop = 0x7f0403df;

    /**
     * The mtsub_ names begin at 0x7f0403e0 and carry on into the third run. Many come as five-name
     * gradient sets in which _angle, _center_color, _end_color, _start_color and _type take
     * consecutive ids, because a, c, e, s and t are in ascending byte order. The
     * backgroundBottomBar set at 0x7f0403e2 to 0x7f0403e6 is one example.
     */
    public static final int mtsub_color_backgroundBannerButton = 0x7f0403e0;

    public static final int mtsub_color_backgroundBannerTimeCountdown = 0x7f0403e1;

    public static final int mtsub_color_backgroundBottomBar_angle = 0x7f0403e2;

    public static final int mtsub_color_backgroundBottomBar_center_color = 0x7f0403e3;

    public static final int mtsub_color_backgroundBottomBar_end_color = 0x7f0403e4;

    public static final int mtsub_color_backgroundBottomBar_start_color = 0x7f0403e5;

    public static final int mtsub_color_backgroundBottomBar_type = 0x7f0403e6;

    /**
     * ButtonDisable (0x7f0403e7) falls between the BottomBar set and the ButtonFixedBanner set
     * because Bo sorts below Bu, and among the Button names D sorts below F.
     */
    public static final int mtsub_color_backgroundButtonDisable = 0x7f0403e7;

    public static final int mtsub_color_backgroundButtonFixedBanner_angle = 0x7f0403e8;

    public static final int mtsub_color_backgroundButtonFixedBanner_center_color = 0x7f0403e9;

    public static final int mtsub_color_backgroundButtonFixedBanner_end_color = 0x7f0403ea;

    public static final int mtsub_color_backgroundButtonFixedBanner_start_color = 0x7f0403eb;

    public static final int mtsub_color_backgroundButtonFixedBanner_type = 0x7f0403ec;

    public static final int mtsub_color_backgroundButtonGhost = 0x7f0403ed;

    public static final int mtsub_color_backgroundButtonMain_angle = 0x7f0403ee;

    public static final int mtsub_color_backgroundButtonMain_center_color = 0x7f0403ef;

    public static final int mtsub_color_backgroundButtonMain_end_color = 0x7f0403f0;

    public static final int mtsub_color_backgroundButtonMain_start_color = 0x7f0403f1;

    public static final int mtsub_color_backgroundButtonMain_type = 0x7f0403f2;

    public static final int mtsub_color_backgroundButtonOnBanner = 0x7f0403f3;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_angle = 0x7f0403f4;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_center_color = 0x7f0403f5;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_end_color = 0x7f0403f6;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_start_color = 0x7f0403f7;

    public static final int mtsub_color_backgroundButtonPricePackageSelected_type = 0x7f0403f8;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_angle = 0x7f0403f9;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_center_color = 0x7f0403fa;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_end_color = 0x7f0403fb;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_start_color = 0x7f0403fc;

    public static final int mtsub_color_backgroundButtonPricePackageUnselected_type = 0x7f0403fd;

    public static final int mtsub_color_backgroundButtonPrimary_angle = 0x7f0403fe;

    public static final int mtsub_color_backgroundButtonPrimary_center_color = 0x7f0403ff;

    public static final int mtsub_color_backgroundButtonPrimary_end_color = 0x7f040400;

    public static final int mtsub_color_backgroundButtonPrimary_start_color = 0x7f040401;

    public static final int mtsub_color_backgroundButtonPrimary_type = 0x7f040402;

    /**
     * backgroundButtonSecondary on its own takes 0x7f040403, and its five gradient names follow at
     * 0x7f040404 to 0x7f040408, because a name that is a prefix of another sorts first. The plain
     * name and the gradient names are separate constants with separate values.
     */
    public static final int mtsub_color_backgroundButtonSecondary = 0x7f040403;

    public static final int mtsub_color_backgroundButtonSecondary_angle = 0x7f040404;

    public static final int mtsub_color_backgroundButtonSecondary_center_color = 0x7f040405;

    public static final int mtsub_color_backgroundButtonSecondary_end_color = 0x7f040406;

    public static final int mtsub_color_backgroundButtonSecondary_start_color = 0x7f040407;

    public static final int mtsub_color_backgroundButtonSecondary_type = 0x7f040408;

    public static final int mtsub_color_backgroundButtonTertiary = 0x7f040409;

    /**
     * backgroundCardPrimary (0x7f04040a) precedes the two CardSelectedBackground sets. Within
     * those, Base (0x7f04040b to 0x7f04040f) comes before Top (0x7f040410 to 0x7f040414) because B
     * sorts below T.
     */
    public static final int mtsub_color_backgroundCardPrimary = 0x7f04040a;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_angle = 0x7f04040b;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_center_color = 0x7f04040c;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_end_color = 0x7f04040d;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_start_color = 0x7f04040e;

    public static final int mtsub_color_backgroundCardSelectedBackgroundBase_type = 0x7f04040f;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_angle = 0x7f040410;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_center_color = 0x7f040411;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_end_color = 0x7f040412;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_start_color = 0x7f040413;

    public static final int mtsub_color_backgroundCardSelectedBackgroundTop_type = 0x7f040414;

    public static final int mtsub_color_backgroundCardUnselected = 0x7f040415;

    public static final int mtsub_color_backgroundCarouselSelected = 0x7f040416;

    public static final int mtsub_color_backgroundCarouselUnselected = 0x7f040417;

    public static final int mtsub_color_backgroundCheckBoxSelected = 0x7f040418;

    public static final int mtsub_color_backgroundCheckboxPricePackageSelected = 0x7f040419;

    public static final int mtsub_color_backgroundCheckboxUnselectable = 0x7f04041a;

    public static final int mtsub_color_backgroundClose = 0x7f04041b;

    /**
     * backgroundCloseOnImage (0x7f04041c) precedes backgroundCloseOnImg (0x7f04041d). The two
     * names share CloseOnIm, and then a (0x61) sorts below g (0x67).
     */
    public static final int mtsub_color_backgroundCloseOnImage = 0x7f04041c;

    public static final int mtsub_color_backgroundCloseOnImg = 0x7f04041d;

    /**
     * The CornerBadgeUnselected set (0x7f04041e to 0x7f040422) comes before the CornerBadge set
     * (0x7f040423 to 0x7f040427). After CornerBadge, uppercase U (0x55) is below the underscore
     * (0x5F), so here the longer name is not placed after the shorter one.
     */
    public static final int mtsub_color_backgroundCornerBadgeUnselected_angle = 0x7f04041e;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_center_color = 0x7f04041f;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_end_color = 0x7f040420;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_start_color = 0x7f040421;

    public static final int mtsub_color_backgroundCornerBadgeUnselected_type = 0x7f040422;

    public static final int mtsub_color_backgroundCornerBadge_angle = 0x7f040423;

    public static final int mtsub_color_backgroundCornerBadge_center_color = 0x7f040424;

    public static final int mtsub_color_backgroundCornerBadge_end_color = 0x7f040425;

    public static final int mtsub_color_backgroundCornerBadge_start_color = 0x7f040426;

    public static final int mtsub_color_backgroundCornerBadge_type = 0x7f040427;

    /**
     * The CreditButtonMain set (0x7f040428 to 0x7f04042c) comes before CreditCheckboxSelected
     * (0x7f04042d) and the CreditCornerBadge set, ordered by B, Ch, Co after Credit.
     */
    public static final int mtsub_color_backgroundCreditButtonMain_angle = 0x7f040428;

    public static final int mtsub_color_backgroundCreditButtonMain_center_color = 0x7f040429;

    public static final int mtsub_color_backgroundCreditButtonMain_end_color = 0x7f04042a;

    public static final int mtsub_color_backgroundCreditButtonMain_start_color = 0x7f04042b;

    public static final int mtsub_color_backgroundCreditButtonMain_type = 0x7f04042c;

    public static final int mtsub_color_backgroundCreditCheckboxSelected = 0x7f04042d;

    public static final int mtsub_color_backgroundCreditCornerBadge_angle = 0x7f04042e;

    public static final int mtsub_color_backgroundCreditCornerBadge_center_color = 0x7f04042f;

    public static final int mtsub_color_backgroundCreditCornerBadge_end_color = 0x7f040430;

    public static final int mtsub_color_backgroundCreditCornerBadge_start_color = 0x7f040431;

    public static final int mtsub_color_backgroundCreditCornerBadge_type = 0x7f040432;

    public static final int mtsub_color_backgroundCreditPricePackageSelected = 0x7f040433;

    public static final int mtsub_color_backgroundDescriptionBadge_angle = 0x7f040434;

    public static final int mtsub_color_backgroundDescriptionBadge_center_color = 0x7f040435;

    public static final int mtsub_color_backgroundDescriptionBadge_end_color = 0x7f040436;

    public static final int mtsub_color_backgroundDescriptionBadge_start_color = 0x7f040437;

    public static final int mtsub_color_backgroundDescriptionBadge_type = 0x7f040438;

    /**
     * The FadeOutCoverOn, FadeOutEndCoverOn and FadeOutTopCoverOn families each hold three
     * five-name sets (FixedSheet, Primary, Secondary), so each family spans fifteen values:
     * 0x7f040439 to 0x7f040447, 0x7f040448 to 0x7f040456, and 0x7f040457 to 0x7f040465.
     */
    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_angle = 0x7f040439;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_center_color = 0x7f04043a;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_end_color = 0x7f04043b;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_start_color = 0x7f04043c;

    public static final int mtsub_color_backgroundFadeOutCoverOnFixedSheet_type = 0x7f04043d;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_angle = 0x7f04043e;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_center_color = 0x7f04043f;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_end_color = 0x7f040440;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_start_color = 0x7f040441;

    public static final int mtsub_color_backgroundFadeOutCoverOnPrimary_type = 0x7f040442;

    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_angle = 0x7f040443;

    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_center_color = 0x7f040444;

    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_end_color = 0x7f040445;

    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_start_color = 0x7f040446;
    public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_type = 0x7f040447;
    /**
     * FadeOutEndCover names sort after every FadeOutCover name because E (0x45) is above C (0x43),
     * and FadeOutTopCover follows both because T is higher still.
     */
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_angle = 0x7f040448;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_center_color = 0x7f040449;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_end_color = 0x7f04044a;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_start_color = 0x7f04044b;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnFixedSheet_type = 0x7f04044c;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_angle = 0x7f04044d;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_center_color = 0x7f04044e;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_end_color = 0x7f04044f;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_start_color = 0x7f040450;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnPrimary_type = 0x7f040451;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_angle = 0x7f040452;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_center_color = 0x7f040453;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_end_color = 0x7f040454;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_start_color = 0x7f040455;
    public static final int mtsub_color_backgroundFadeOutEndCoverOnSecondary_type = 0x7f040456;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_angle = 0x7f040457;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_center_color = 0x7f040458;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_end_color = 0x7f040459;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_start_color = 0x7f04045a;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnFixedSheet_type = 0x7f04045b;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_angle = 0x7f04045c;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_center_color = 0x7f04045d;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_end_color = 0x7f04045e;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_start_color = 0x7f04045f;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnPrimary_type = 0x7f040460;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_angle = 0x7f040461;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_center_color = 0x7f040462;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_end_color = 0x7f040463;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_start_color = 0x7f040464;
    public static final int mtsub_color_backgroundFadeOutTopCoverOnSecondary_type = 0x7f040465;
    public static final int mtsub_color_backgroundFixedBanner_angle = 0x7f040466;
    public static final int mtsub_color_backgroundFixedBanner_center_color = 0x7f040467;
    public static final int mtsub_color_backgroundFixedBanner_end_color = 0x7f040468;
    public static final int mtsub_color_backgroundFixedBanner_start_color = 0x7f040469;
    public static final int mtsub_color_backgroundFixedBanner_type = 0x7f04046a;
    /**
     * backgroundFixedSheet (0x7f04046b) follows the whole FixedBanner set because S outranks B
     * after Fixed.
     */
    public static final int mtsub_color_backgroundFixedSheet = 0x7f04046b;
    public static final int mtsub_color_backgroundGreyBackground = 0x7f04046c;
    public static final int mtsub_color_backgroundIconSymbol = 0x7f04046d;
    public static final int mtsub_color_backgroundImageHolder = 0x7f04046e;
    public static final int mtsub_color_backgroundInputBox = 0x7f04046f;
    public static final int mtsub_color_backgroundMainBadge = 0x7f040470;
    public static final int mtsub_color_backgroundMask = 0x7f040471;
    public static final int mtsub_color_backgroundMaskOverlay = 0x7f040472;
    /**
     * The MeidouButton set takes 0x7f040473 to 0x7f040477 and precedes the MeidouCard set because
     * B sorts below C.
     */
    public static final int mtsub_color_backgroundMeidouButton_angle = 0x7f040473;
    public static final int mtsub_color_backgroundMeidouButton_center_color = 0x7f040474;
    public static final int mtsub_color_backgroundMeidouButton_end_color = 0x7f040475;
    public static final int mtsub_color_backgroundMeidouButton_start_color = 0x7f040476;
    public static final int mtsub_color_backgroundMeidouButton_type = 0x7f040477;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_angle = 0x7f040478;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_center_color = 0x7f040479;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_end_color = 0x7f04047a;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_start_color = 0x7f04047b;
    public static final int mtsub_color_backgroundMeidouCardSelectedBackgroundBase_type = 0x7f04047c;
    public static final int mtsub_color_backgroundMeidouCheckboxSelected = 0x7f04047d;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_angle = 0x7f04047e;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_center_color = 0x7f04047f;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_end_color = 0x7f040480;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_start_color = 0x7f040481;
    public static final int mtsub_color_backgroundMeidouCornerBadgeSelected_type = 0x7f040482;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_angle = 0x7f040483;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_center_color = 0x7f040484;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_end_color = 0x7f040485;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_start_color = 0x7f040486;
    public static final int mtsub_color_backgroundMeidouCornerBadgeUnselected_type = 0x7f040487;
    /**
     * The MeidouPricePackageSelected2 names (0x7f040488 to 0x7f04048c) precede the
     * MeidouPricePackageSelected set (0x7f04048d to 0x7f040491) because the digit 2 (0x32) sorts
     * below the underscore (0x5F).
     */
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_angle = 0x7f040488;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_center_color = 0x7f040489;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_end_color = 0x7f04048a;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_start_color = 0x7f04048b;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected2_type = 0x7f04048c;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_angle = 0x7f04048d;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_center_color = 0x7f04048e;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_end_color = 0x7f04048f;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_start_color = 0x7f040490;
    public static final int mtsub_color_backgroundMeidouPricePackageSelected_type = 0x7f040491;
    public static final int mtsub_color_backgroundMeidouTips = 0x7f040492;
    public static final int mtsub_color_backgroundModalPrimary = 0x7f040493;
    public static final int mtsub_color_backgroundMultiSdkMask_angle = 0x7f040494;
    public static final int mtsub_color_backgroundMultiSdkMask_center_color = 0x7f040495;
    public static final int mtsub_color_backgroundMultiSdkMask_end_color = 0x7f040496;
    public static final int mtsub_color_backgroundMultiSdkMask_start_color = 0x7f040497;
    public static final int mtsub_color_backgroundMultiSdkMask_type = 0x7f040498;
    public static final int mtsub_color_backgroundNeutralBadge = 0x7f040499;
    public static final int mtsub_color_backgroundOnSecondary = 0x7f04049a;
    public static final int mtsub_color_backgroundPagePrimary = 0x7f04049b;
    /**
     * backgroundPopUp, PopUpButtonMain, PopUpButtondSecondary and PopUpCard (0x7f04049c to
     * 0x7f04049f) all come before backgroundPopup (0x7f0404a0), because uppercase U (0x55) sorts
     * below lowercase u (0x75). The two spellings are distinct constants with distinct values.
     */
    public static final int mtsub_color_backgroundPopUp = 0x7f04049c;
    public static final int mtsub_color_backgroundPopUpButtonMain = 0x7f04049d;
    public static final int mtsub_color_backgroundPopUpButtondSecondary = 0x7f04049e;
    public static final int mtsub_color_backgroundPopUpCard = 0x7f04049f;
    public static final int mtsub_color_backgroundPopup = 0x7f0404a0;
    public static final int mtsub_color_backgroundPopupButtonPrimary_angle = 0x7f0404a1;
    public static final int mtsub_color_backgroundPopupButtonPrimary_center_color = 0x7f0404a2;
    public static final int mtsub_color_backgroundPopupButtonPrimary_end_color = 0x7f0404a3;
    public static final int mtsub_color_backgroundPopupButtonPrimary_start_color = 0x7f0404a4;
    public static final int mtsub_color_backgroundPopupButtonPrimary_type = 0x7f0404a5;
    public static final int mtsub_color_backgroundPopupButtonSecondary = 0x7f0404a6;
    public static final int mtsub_color_backgroundPopupPrimary = 0x7f0404a7;
    public static final int mtsub_color_backgroundPricePackage = 0x7f0404a8;
    public static final int mtsub_color_backgroundPricePackageBannerOff_angle = 0x7f0404a9;
    public static final int mtsub_color_backgroundPricePackageBannerOff_center_color = 0x7f0404aa;
    public static final int mtsub_color_backgroundPricePackageBannerOff_end_color = 0x7f0404ab;
    public static final int mtsub_color_backgroundPricePackageBannerOff_start_color = 0x7f0404ac;
    public static final int mtsub_color_backgroundPricePackageBannerOff_type = 0x7f0404ad;
    public static final int mtsub_color_backgroundPricePackageBannerOn_angle = 0x7f0404ae;
    public static final int mtsub_color_backgroundPricePackageBannerOn_center_color = 0x7f0404af;
    public static final int mtsub_color_backgroundPricePackageBannerOn_end_color = 0x7f0404b0;
    public static final int mtsub_color_backgroundPricePackageBannerOn_start_color = 0x7f0404b1;
    public static final int mtsub_color_backgroundPricePackageBannerOn_type = 0x7f0404b2;
    public static final int mtsub_color_backgroundPricePackageCountDown_angle = 0x7f0404b3;
    public static final int mtsub_color_backgroundPricePackageCountDown_center_color = 0x7f0404b4;
    public static final int mtsub_color_backgroundPricePackageCountDown_end_color = 0x7f0404b5;
    public static final int mtsub_color_backgroundPricePackageCountDown_start_color = 0x7f0404b6;
    public static final int mtsub_color_backgroundPricePackageCountDown_type = 0x7f0404b7;
    /**
     * backgroundPricePackageSelected on its own takes 0x7f0404b8, ahead of its five-name set at
     * 0x7f0404b9 to 0x7f0404bd. backgroundPricePackageUnselected follows at 0x7f0404be.
     */
    public static final int mtsub_color_backgroundPricePackageSelected = 0x7f0404b8;
    public static final int mtsub_color_backgroundPricePackageSelected_angle = 0x7f0404b9;
    public static final int mtsub_color_backgroundPricePackageSelected_center_color = 0x7f0404ba;
    public static final int mtsub_color_backgroundPricePackageSelected_end_color = 0x7f0404bb;
    public static final int mtsub_color_backgroundPricePackageSelected_start_color = 0x7f0404bc;
    public static final int mtsub_color_backgroundPricePackageSelected_type = 0x7f0404bd;
    public static final int mtsub_color_backgroundPricePackageUnselected = 0x7f0404be;
    public static final int mtsub_color_backgroundPrimary = 0x7f0404bf;
    public static final int mtsub_color_backgroundSecondary = 0x7f0404c0;
    public static final int mtsub_color_backgroundSecondaryBadge = 0x7f0404c1;
    public static final int mtsub_color_backgroundSecondaryBadge_angle = 0x7f0404c2;
    public static final int mtsub_color_backgroundSecondaryBadge_center_color = 0x7f0404c3;
    public static final int mtsub_color_backgroundSecondaryBadge_end_color = 0x7f0404c4;
    public static final int mtsub_color_backgroundSecondaryBadge_start_color = 0x7f0404c5;
    public static final int mtsub_color_backgroundSecondaryBadge_type = 0x7f0404c6;
    public static final int mtsub_color_backgroundSegmentedControlBase = 0x7f0404c7;
    public static final int mtsub_color_backgroundSegmentedControlSelected = 0x7f0404c8;
    public static final int mtsub_color_backgroundSkeletonDiagram = 0x7f0404c9;
    public static final int mtsub_color_backgroundSkeletonShining_angle = 0x7f0404ca;
    public static final int mtsub_color_backgroundSkeletonShining_center_color = 0x7f0404cb;
    public static final int mtsub_color_backgroundSkeletonShining_end_color = 0x7f0404cc;
    public static final int mtsub_color_backgroundSkeletonShining_start_color = 0x7f0404cd;
    public static final int mtsub_color_backgroundSkeletonShining_type = 0x7f0404ce;
    public static final int mtsub_color_backgroundSuccess = 0x7f0404cf;
    public static final int mtsub_color_backgroundSwitchHandle = 0x7f0404d0;
    /**
     * The SwitchOff set (0x7f0404d1 to 0x7f0404d5) precedes the SwitchOn set (0x7f0404d6 to
     * 0x7f0404da) because f is below n after Switch plus O.
     */
    public static final int mtsub_color_backgroundSwitchOff_angle = 0x7f0404d1;
    public static final int mtsub_color_backgroundSwitchOff_center_color = 0x7f0404d2;
    public static final int mtsub_color_backgroundSwitchOff_end_color = 0x7f0404d3;
    public static final int mtsub_color_backgroundSwitchOff_start_color = 0x7f0404d4;
    public static final int mtsub_color_backgroundSwitchOff_type = 0x7f0404d5;
    public static final int mtsub_color_backgroundSwitchOn_angle = 0x7f0404d6;
    public static final int mtsub_color_backgroundSwitchOn_center_color = 0x7f0404d7;
    public static final int mtsub_color_backgroundSwitchOn_end_color = 0x7f0404d8;
    public static final int mtsub_color_backgroundSwitchOn_start_color = 0x7f0404d9;
    public static final int mtsub_color_backgroundSwitchOn_type = 0x7f0404da;
    public static final int mtsub_color_backgroundTabOnPrimary = 0x7f0404db;
    public static final int mtsub_color_backgroundTagPrimary_angle = 0x7f0404dc;
    public static final int mtsub_color_backgroundTagPrimary_center_color = 0x7f0404dd;
    public static final int mtsub_color_backgroundTagPrimary_end_color = 0x7f0404de;
    public static final int mtsub_color_backgroundTagPrimary_start_color = 0x7f0404df;
    public static final int mtsub_color_backgroundTagPrimary_type = 0x7f0404e0;
    public static final int mtsub_color_backgroundTertiary = 0x7f0404e1;
    public static final int mtsub_color_backgroundTips = 0x7f0404e2;
    public static final int mtsub_color_backgroundTitleNavigation = 0x7f0404e3;
    public static final int mtsub_color_backgroundToast = 0x7f0404e4;
    public static final int mtsub_color_backgroundWarnining = 0x7f0404e5;
    /**
     * mtsub_color_background_button_ghost (0x7f0404e6) follows backgroundWarnining (0x7f0404e5).
     * The underscore after background outranks every uppercase letter, so the snake-case
     * background_ names form their own block through background_toast at 0x7f0404fa.
     */
    public static final int mtsub_color_background_button_ghost = 0x7f0404e6;
    public static final int mtsub_color_background_button_onBanner = 0x7f0404e7;
    public static final int mtsub_color_background_button_primary = 0x7f0404e8;
    public static final int mtsub_color_background_button_secondary = 0x7f0404e9;
    public static final int mtsub_color_background_cardPrimary = 0x7f0404ea;
    public static final int mtsub_color_background_carousel_selected = 0x7f0404eb;
    public static final int mtsub_color_background_carousel_unselected = 0x7f0404ec;
    public static final int mtsub_color_background_checkboxPricePackageSelected = 0x7f0404ed;
    public static final int mtsub_color_background_closeOnImg = 0x7f0404ee;
    public static final int mtsub_color_background_imageHolder = 0x7f0404ef;
    public static final int mtsub_color_background_mask = 0x7f0404f0;
    public static final int mtsub_color_background_pagePrimary = 0x7f0404f1;
    public static final int mtsub_color_background_popup_button_primary = 0x7f0404f2;
    public static final int mtsub_color_background_popup_button_secondary = 0x7f0404f3;
    public static final int mtsub_color_background_popup_primary = 0x7f0404f4;
    public static final int mtsub_color_background_pricePackage_selected = 0x7f0404f5;
    public static final int mtsub_color_background_pricePackage_unselected = 0x7f0404f6;
    public static final int mtsub_color_background_skeleton = 0x7f0404f7;
    public static final int mtsub_color_background_skeletonShining = 0x7f0404f8;
    public static final int mtsub_color_background_tag_primary = 0x7f0404f9;
    public static final int mtsub_color_background_toast = 0x7f0404fa;
    /**
     * The baseBaseMain names sort byte-wise, not by number. 11010, 110110, 1101100 and 110120 take
     * 0x7f0404fb to 0x7f0404fe because 110110 is a prefix of 1101100 and, at the fifth digit, 1
     * sorts below 2.
     */
    public static final int mtsub_color_baseBaseMain11010 = 0x7f0404fb;
    public static final int mtsub_color_baseBaseMain110110 = 0x7f0404fc;
    public static final int mtsub_color_baseBaseMain1101100 = 0x7f0404fd;
    public static final int mtsub_color_baseBaseMain110120 = 0x7f0404fe;
    public static final int mtsub_color_baseBaseMain110130 = 0x7f0404ff;
    public static final int mtsub_color_baseBaseMain110140 = 0x7f040500;
    public static final int mtsub_color_baseBaseMain110150 = 0x7f040501;
    public static final int mtsub_color_baseBaseMain110160 = 0x7f040502;
    public static final int mtsub_color_baseBaseMain110170 = 0x7f040503;
    public static final int mtsub_color_baseBaseMain110180 = 0x7f040504;
    public static final int mtsub_color_baseBaseMain110190 = 0x7f040505;
    /**
     * baseBlack5 lands at 0x7f04050f, between baseBlack45 and baseBlack50, and baseBlack8 lands at
     * 0x7f040516, between 75 and 80. Digits compare one byte at a time, so 5 follows 45 (4 is
     * below 5) and precedes 50 (a prefix sorts first).
     */
    public static final int mtsub_color_baseBlack10 = 0x7f040506;
    public static final int mtsub_color_baseBlack100 = 0x7f040507;
    public static final int mtsub_color_baseBlack15 = 0x7f040508;
    public static final int mtsub_color_baseBlack20 = 0x7f040509;
    public static final int mtsub_color_baseBlack25 = 0x7f04050a;
    public static final int mtsub_color_baseBlack30 = 0x7f04050b;
    public static final int mtsub_color_baseBlack35 = 0x7f04050c;
    public static final int mtsub_color_baseBlack40 = 0x7f04050d;
    public static final int mtsub_color_baseBlack45 = 0x7f04050e;
    public static final int mtsub_color_baseBlack5 = 0x7f04050f;
    public static final int mtsub_color_baseBlack50 = 0x7f040510;
    public static final int mtsub_color_baseBlack55 = 0x7f040511;
    public static final int mtsub_color_baseBlack60 = 0x7f040512;
    public static final int mtsub_color_baseBlack65 = 0x7f040513;
    public static final int mtsub_color_baseBlack70 = 0x7f040514;
    public static final int mtsub_color_baseBlack75 = 0x7f040515;
    public static final int mtsub_color_baseBlack8 = 0x7f040516;
    public static final int mtsub_color_baseBlack80 = 0x7f040517;
    public static final int mtsub_color_baseBlack85 = 0x7f040518;
    public static final int mtsub_color_baseBlack90 = 0x7f040519;
    public static final int mtsub_color_baseBlack95 = 0x7f04051a;
    public static final int mtsub_color_baseBlueLight50 = 0x7f04051b;
    /**
     * baseBrandPrimary20, 20Wink and 20Winkit take 0x7f04051c, 0x7f04051d and 0x7f04051e; each
     * name is a prefix of the next, so the shortest comes first.
     */
    public static final int mtsub_color_baseBrandPrimary20 = 0x7f04051c;
    public static final int mtsub_color_baseBrandPrimary20Wink = 0x7f04051d;
    public static final int mtsub_color_baseBrandPrimary20Winkit = 0x7f04051e;
    public static final int mtsub_color_baseCutoutGradient_angle = 0x7f04051f;
    public static final int mtsub_color_baseCutoutGradient_center_color = 0x7f040520;
    public static final int mtsub_color_baseCutoutGradient_end_color = 0x7f040521;
    public static final int mtsub_color_baseCutoutGradient_start_color = 0x7f040522;
    public static final int mtsub_color_baseCutoutGradient_type = 0x7f040523;
    public static final int mtsub_color_baseFadeOutEndBlack_angle = 0x7f040524;
    public static final int mtsub_color_baseFadeOutEndBlack_center_color = 0x7f040525;
    public static final int mtsub_color_baseFadeOutEndBlack_end_color = 0x7f040526;
    public static final int mtsub_color_baseFadeOutEndBlack_start_color = 0x7f040527;
    public static final int mtsub_color_baseFadeOutEndBlack_type = 0x7f040528;
    public static final int mtsub_color_baseFadeOutTopBlack_angle = 0x7f040529;
    public static final int mtsub_color_baseFadeOutTopBlack_center_color = 0x7f04052a;
    public static final int mtsub_color_baseFadeOutTopBlack_end_color = 0x7f04052b;
    public static final int mtsub_color_baseFadeOutTopBlack_start_color = 0x7f04052c;
    public static final int mtsub_color_baseFadeOutTopBlack_type = 0x7f04052d;
    /**
     * baseGold10 (0x7f04052e) and baseGold100 (0x7f04052f) come before baseGold20, so the
     * hundredth step sits second in the group rather than last.
     */
    public static final int mtsub_color_baseGold10 = 0x7f04052e;
    public static final int mtsub_color_baseGold100 = 0x7f04052f;
    public static final int mtsub_color_baseGold20 = 0x7f040530;
    public static final int mtsub_color_baseGold30 = 0x7f040531;
    public static final int mtsub_color_baseGold40 = 0x7f040532;
    public static final int mtsub_color_baseGold50 = 0x7f040533;
    public static final int mtsub_color_baseGold60 = 0x7f040534;
    public static final int mtsub_color_baseGold70 = 0x7f040535;
    public static final int mtsub_color_baseGold80 = 0x7f040536;
    public static final int mtsub_color_baseGold90 = 0x7f040537;
    public static final int mtsub_color_baseGoldGradient1_angle = 0x7f040538;
    public static final int mtsub_color_baseGoldGradient1_center_color = 0x7f040539;
    public static final int mtsub_color_baseGoldGradient1_end_color = 0x7f04053a;
    public static final int mtsub_color_baseGoldGradient1_start_color = 0x7f04053b;
    /**
     * mtsub_color_baseGoldGradient1_type (0x7f04053c) closes the second run. The next constant,
     * mtsub_color_baseMain190, is 0x7f04064f, which is 0x113 (275) higher.
     */
    public static final int mtsub_color_baseGoldGradient1_type = 0x7f04053c;

    /**
     * mtsub_color_baseMain190 opens the third and last run of 595 consecutive values, ending at
     * realtimeOverlayColor (0x7f0408a1): 0x8a1 minus 0x64f is 0x252, or 594, plus one.
     */
    public static final int mtsub_color_baseMain190          = 0x7f04064f;
    public static final int mtsub_color_baseMeidou15         = 0x7f040650;
    public static final int mtsub_color_baseMeidou15Dark     = 0x7f040651;
    public static final int mtsub_color_baseMeidouMain       = 0x7f040652;
    public static final int mtsub_color_baseMeidouMain40     = 0x7f040653;
    public static final int mtsub_color_baseMeidouMain50     = 0x7f040654;
    /**
     * Each baseMeidouMainNN from 50 to 90 is followed directly by its Dark form; for example, 50
     * is at 0x7f040655 and 50Dark at 0x7f040655 plus one. baseMeidouMain40 has no Dark neighbour
     * and is followed directly by 50.
     */
    public static final int mtsub_color_baseMeidouMain50Dark = 0x7f040655;
    public static final int mtsub_color_baseMeidouMain60     = 0x7f040656;
    public static final int mtsub_color_baseMeidouMain60Dark = 0x7f040657;
    public static final int mtsub_color_baseMeidouMain70     = 0x7f040658;
    public static final int mtsub_color_baseMeidouMain70Dark = 0x7f040659;
    public static final int mtsub_color_baseMeidouMain80     = 0x7f04065a;
    public static final int mtsub_color_baseMeidouMain80Dark = 0x7f04065b;
    public static final int mtsub_color_baseMeidouMain90     = 0x7f04065c;
    public static final int mtsub_color_baseMeidouMain90Dark = 0x7f04065d;
    /**
     * baseNeutral0 (0x7f04065e) and baseNeutral1 (0x7f04065f) lead, then 10 and 100, which 1 is a
     * prefix of. baseNeutral5 sits at 0x7f040669, after 45, so the step of one between neighbours
     * does not follow the number in the name.
     */
    public static final int mtsub_color_baseNeutral0         = 0x7f04065e;
    public static final int mtsub_color_baseNeutral1         = 0x7f04065f;
    public static final int mtsub_color_baseNeutral10        = 0x7f040660;
    public static final int mtsub_color_baseNeutral100       = 0x7f040661;
    public static final int mtsub_color_baseNeutral15        = 0x7f040662;
    public static final int mtsub_color_baseNeutral20        = 0x7f040663;
    public static final int mtsub_color_baseNeutral25        = 0x7f040664;
    public static final int mtsub_color_baseNeutral30        = 0x7f040665;
    public static final int mtsub_color_baseNeutral35        = 0x7f040666;
    public static final int mtsub_color_baseNeutral40        = 0x7f040667;
    public static final int mtsub_color_baseNeutral45        = 0x7f040668;
    public static final int mtsub_color_baseNeutral5         = 0x7f040669;
    public static final int mtsub_color_baseNeutral50        = 0x7f04066a;
    public static final int mtsub_color_baseNeutral55        = 0x7f04066b;
    public static final int mtsub_color_baseNeutral60        = 0x7f04066c;
    public static final int mtsub_color_baseNeutral65        = 0x7f04066d;
    public static final int mtsub_color_baseNeutral70        = 0x7f04066e;
    public static final int mtsub_color_baseNeutral75        = 0x7f04066f;
    public static final int mtsub_color_baseNeutral80        = 0x7f040670;
    public static final int mtsub_color_baseNeutral85        = 0x7f040671;
    public static final int mtsub_color_baseNeutral90        = 0x7f040672;
    public static final int mtsub_color_baseNeutral95        = 0x7f040673;
    public static final int mtsub_color_basePinkOpacity10    = 0x7f040674;
    public static final int mtsub_color_baseTipsBackgroundDark     = 0x7f040675;
    public static final int mtsub_color_baseTipsBackgroundLight    = 0x7f040676;
    public static final int mtsub_color_baseWarning          = 0x7f040677;
    /**
     * baseWhite4 (0x7f040680) follows baseWhite35 and precedes baseWhite40. By the same byte-wise
     * digit rule, baseWhite6 (0x7f040686) follows 55 and baseWhite8 (0x7f04068b) follows 75.
     */
    public static final int mtsub_color_baseWhite10          = 0x7f040678;
    public static final int mtsub_color_baseWhite100         = 0x7f040679;
    public static final int mtsub_color_baseWhite12          = 0x7f04067a;
    public static final int mtsub_color_baseWhite15          = 0x7f04067b;
    public static final int mtsub_color_baseWhite20          = 0x7f04067c;
    public static final int mtsub_color_baseWhite25          = 0x7f04067d;
    public static final int mtsub_color_baseWhite30          = 0x7f04067e;
    public static final int mtsub_color_baseWhite35          = 0x7f04067f;
    public static final int mtsub_color_baseWhite4           = 0x7f040680;
    public static final int mtsub_color_baseWhite40          = 0x7f040681;
    public static final int mtsub_color_baseWhite45          = 0x7f040682;
    public static final int mtsub_color_baseWhite5           = 0x7f040683;
    public static final int mtsub_color_baseWhite50          = 0x7f040684;
    public static final int mtsub_color_baseWhite55          = 0x7f040685;
    public static final int mtsub_color_baseWhite6           = 0x7f040686;
    public static final int mtsub_color_baseWhite60          = 0x7f040687;
    public static final int mtsub_color_baseWhite65          = 0x7f040688;
    public static final int mtsub_color_baseWhite70          = 0x7f040689;
    public static final int mtsub_color_baseWhite75          = 0x7f04068a;
    public static final int mtsub_color_baseWhite8           = 0x7f04068b;
    public static final int mtsub_color_baseWhite80          = 0x7f04068c;
    public static final int mtsub_color_baseWhite85          = 0x7f04068d;
    public static final int mtsub_color_baseWhite90          = 0x7f04068e;
    public static final int mtsub_color_baseWhite95          = 0x7f04068f;
    public static final int mtsub_color_baseWink100          = 0x7f040690;
    public static final int mtsub_color_baseWinkit100        = 0x7f040691;
    public static final int mtsub_color_baseYellow           = 0x7f040692;
    /**
     * blackOpacity10 (0x7f040693) and blackOpacity100 (0x7f040694) lead this ten-name group ahead
     * of 20, for the same prefix-first reason.
     */
    public static final int mtsub_color_blackOpacity10       = 0x7f040693;
    public static final int mtsub_color_blackOpacity100      = 0x7f040694;
    public static final int mtsub_color_blackOpacity20       = 0x7f040695;
    public static final int mtsub_color_blackOpacity30       = 0x7f040696;
    public static final int mtsub_color_blackOpacity40       = 0x7f040697;
    public static final int mtsub_color_blackOpacity50       = 0x7f040698;
    public static final int mtsub_color_blackOpacity60       = 0x7f040699;
    public static final int mtsub_color_blackOpacity70       = 0x7f04069a;
    public static final int mtsub_color_blackOpacity80       = 0x7f04069b;
    public static final int mtsub_color_blackOpacity90       = 0x7f04069c;
    public static final int mtsub_color_brandPrimary10       = 0x7f04069d;
    public static final int mtsub_color_brandPrimary20       = 0x7f04069e;
    public static final int mtsub_color_brandPrimary30       = 0x7f04069f;
    public static final int mtsub_color_brandPrimary40       = 0x7f0406a0;
    public static final int mtsub_color_brandPrimary50       = 0x7f0406a1;
    public static final int mtsub_color_brandPrimary60       = 0x7f0406a2;
    public static final int mtsub_color_brandPrimary70       = 0x7f0406a3;
    public static final int mtsub_color_brandPrimary80       = 0x7f0406a4;
    public static final int mtsub_color_brandPrimary90       = 0x7f0406a5;
    /**
     * The content names start at 0x7f0406a6 with contentAdditionalGiftText, the lowest suffix
     * after content, and the camel-case content names run up to contentVipCardSecondary at
     * 0x7f040729.
     */
    public static final int mtsub_color_contentAdditionalGiftText  = 0x7f0406a6;
    public static final int mtsub_color_contentBanner        = 0x7f0406a7;
    public static final int mtsub_color_contentBannerButton  = 0x7f0406a8;
    public static final int mtsub_color_contentBannerSecondary     = 0x7f0406a9;
    public static final int mtsub_color_contentBannerTabSel  = 0x7f0406aa;
    public static final int mtsub_color_contentBannerTabUnsel      = 0x7f0406ab;
    public static final int mtsub_color_contentBannerTitle   = 0x7f0406ac;
    public static final int mtsub_color_contentBottomLogo    = 0x7f0406ad;
    public static final int mtsub_color_contentButtonDisable = 0x7f0406ae;
    public static final int mtsub_color_contentButtonFixedBanner   = 0x7f0406af;
    public static final int mtsub_color_contentButtonGhost   = 0x7f0406b0;
    public static final int mtsub_color_contentButtonMain    = 0x7f0406b1;
    public static final int mtsub_color_contentButtonMainTransparent     = 0x7f0406b2;
    public static final int mtsub_color_contentButtonManagement          = 0x7f0406b3;
    public static final int mtsub_color_contentButtonOnBanner            = 0x7f0406b4;
    public static final int mtsub_color_contentButtonPricePackageSelected           = 0x7f0406b5;
    public static final int mtsub_color_contentButtonPricePackageUnselectedelected = 0x7f0406b6;
    public static final int mtsub_color_contentButtonPrimary         = 0x7f0406b7;
    public static final int mtsub_color_contentButtonSecondary       = 0x7f0406b8;
    public static final int mtsub_color_contentButtonSecondaryDescription   = 0x7f0406b9;
    public static final int mtsub_color_contentButtonTertiary        = 0x7f0406ba;
    public static final int mtsub_color_contentCarouselSelected      = 0x7f0406bb;
    public static final int mtsub_color_contentCarouselUnselected    = 0x7f0406bc;
    /**
     * contentCheckBoxSelected on its own takes 0x7f0406bd, and its five gradient names follow at
     * 0x7f0406be to 0x7f0406c2. The lone name and the set are separate values.
     */
    public static final int mtsub_color_contentCheckBoxSelected      = 0x7f0406bd;
    public static final int mtsub_color_contentCheckBoxSelected_angle      = 0x7f0406be;
    public static final int mtsub_color_contentCheckBoxSelected_center_color       = 0x7f0406bf;
    public static final int mtsub_color_contentCheckBoxSelected_end_color           = 0x7f0406c0;
    public static final int mtsub_color_contentCheckBoxSelected_start_color         = 0x7f0406c1;
    public static final int mtsub_color_contentCheckBoxSelected_type                = 0x7f0406c2;
    public static final int mtsub_color_contentCheckboxPricePackageSelected         = 0x7f0406c3;
    public static final int mtsub_color_contentClose                        = 0x7f0406c4;
    public static final int mtsub_color_contentCloseArrow                   = 0x7f0406c5;
    public static final int mtsub_color_contentCloseOnImg                   = 0x7f0406c6;
    public static final int mtsub_color_contentClosePrimary                 = 0x7f0406c7;
    /**
     * contentCloseTranparent (0x7f0406c8) and contentCloseTransparent (0x7f0406c9) differ by a
     * single letter and sit next to each other, because p (0x70) is below s (0x73). The same
     * adjacent pair appears among the stroke names at 0x7f040774 and 0x7f040775.
     */
    public static final int mtsub_color_contentCloseTranparent              = 0x7f0406c8;
    public static final int mtsub_color_contentCloseTransparent             = 0x7f0406c9;
    public static final int mtsub_color_contentCornerBadge                  = 0x7f0406ca;
    public static final int mtsub_color_contentCornerBadgeUnselected        = 0x7f0406cb;
    public static final int mtsub_color_contentCreditButtonMain             = 0x7f0406cc;
    public static final int mtsub_color_contentCreditCheckboxSelected       = 0x7f0406cd;
    public static final int mtsub_color_contentCreditCornerBadge            = 0x7f0406ce;
    public static final int mtsub_color_contentDefaultAvatar                = 0x7f0406cf;
    public static final int mtsub_color_contentDescriptionBadge             = 0x7f0406d0;
    public static final int mtsub_color_contentDescriptionHighlight         = 0x7f0406d1;
    public static final int mtsub_color_contentDescriptionLabel             = 0x7f0406d2;
    public static final int mtsub_color_contentDrillInIcon                  = 0x7f0406d3;
    public static final int mtsub_color_contentDrillInIconSecondary         = 0x7f0406d4;
    public static final int mtsub_color_contentDrillInText                  = 0x7f0406d5;
    public static final int mtsub_color_contentDrillInTextSecondary         = 0x7f0406d6;
    public static final int mtsub_color_contentFixedBanner                  = 0x7f0406d7;
    public static final int mtsub_color_contentHint                         = 0x7f0406d8;
    public static final int mtsub_color_contentIconOnColor                  = 0x7f0406d9;
    public static final int mtsub_color_contentLink                         = 0x7f0406da;
    public static final int mtsub_color_contentLinkSecondary                = 0x7f0406db;
    public static final int mtsub_color_contentLinkTertiary                 = 0x7f0406dc;
    public static final int mtsub_color_contentMainBadge                    = 0x7f0406dd;
    public static final int mtsub_color_contentMeidouButtonMain             = 0x7f0406de;
    public static final int mtsub_color_contentMeidouCornerBadgeSelected    = 0x7f0406df;
    public static final int mtsub_color_contentMeidouCornerBadgeUnselected  = 0x7f0406e0;
    public static final int mtsub_color_contentMeidouIcon                   = 0x7f0406e1;
    public static final int mtsub_color_contentMeidouLink                   = 0x7f0406e2;
    public static final int mtsub_color_contentMeidouPricePackageSelected   = 0x7f0406e3;
    public static final int mtsub_color_contentMeidouTips                   = 0x7f0406e4;
    public static final int mtsub_color_contentNeutralBadge                 = 0x7f0406e5;
    public static final int mtsub_color_contentPopUpButtonMain              = 0x7f0406e6;
    public static final int mtsub_color_contentPopUpButtonSecondary         = 0x7f0406e7;
    public static final int mtsub_color_contentPopUpCornerClose             = 0x7f0406e8;
    public static final int mtsub_color_contentPopUpPrimary                 = 0x7f0406e9;
    public static final int mtsub_color_contentPopUpSecondary               = 0x7f0406ea;
    public static final int mtsub_color_contentPopUpTertiary                = 0x7f0406eb;
    public static final int mtsub_color_contentPopupButtonPrimary           = 0x7f0406ec;
    public static final int mtsub_color_contentPopupButtonSecondary         = 0x7f0406ed;
    public static final int mtsub_color_contentPopupDescription             = 0x7f0406ee;
    public static final int mtsub_color_contentPopupTitle                   = 0x7f0406ef;
    public static final int mtsub_color_contentPricePackage                 = 0x7f0406f0;
    public static final int mtsub_color_contentPricePackageBanner           = 0x7f0406f1;
    public static final int mtsub_color_contentPricePackageCountDown        = 0x7f0406f2;
    /**
     * contentPricePackageHighlight on its own takes 0x7f0406f3. The HighlightGradient set
     * (0x7f0406f4 to 0x7f0406f8) then precedes the Highlight_ set (0x7f0406f9 to 0x7f0406fd)
     * because uppercase G sorts below the underscore.
     */
    public static final int mtsub_color_contentPricePackageHighlight        = 0x7f0406f3;
    public static final int mtsub_color_contentPricePackageHighlightGradient_angle          = 0x7f0406f4;
    public static final int mtsub_color_contentPricePackageHighlightGradient_center_color   = 0x7f0406f5;
    public static final int mtsub_color_contentPricePackageHighlightGradient_end_color      = 0x7f0406f6;
    public static final int mtsub_color_contentPricePackageHighlightGradient_start_color    = 0x7f0406f7;
    public static final int mtsub_color_contentPricePackageHighlightGradient_type           = 0x7f0406f8;
    public static final int mtsub_color_contentPricePackageHighlight_angle                   = 0x7f0406f9;
    public static final int mtsub_color_contentPricePackageHighlight_center_color            = 0x7f0406fa;
    public static final int mtsub_color_contentPricePackageHighlight_end_color               = 0x7f0406fb;
    public static final int mtsub_color_contentPricePackageHighlight_start_color             = 0x7f0406fc;
    public static final int mtsub_color_contentPricePackageHighlight_type                    = 0x7f0406fd;
    public static final int mtsub_color_contentPricePackageLabelSelected    = 0x7f0406fe;
    public static final int mtsub_color_contentPricePackageLabelUnselected  = 0x7f0406ff;
    public static final int mtsub_color_contentPricePackageSecondary        = 0x7f040700;
    public static final int mtsub_color_contentPricePackageSelected         = 0x7f040701;
    /**
     * contentPricePackageSwitchOff takes 0x7f040702 and has only _center_color, _end_color and
     * _start_color after it (0x7f040703 to 0x7f040705). SwitchOn, by contrast, has a full
     * five-name set from 0x7f040706, so gradient sets cannot be assumed to be five wide when
     * counting ids.
     */
    public static final int mtsub_color_contentPricePackageSwitchOff        = 0x7f040702;
    public static final int mtsub_color_contentPricePackageSwitchOff_center_color  = 0x7f040703;
    public static final int mtsub_color_contentPricePackageSwitchOff_end_color     = 0x7f040704;
    public static final int mtsub_color_contentPricePackageSwitchOff_start_color   = 0x7f040705;
    public static final int mtsub_color_contentPricePackageSwitchOn_angle          = 0x7f040706;
    public static final int mtsub_color_contentPricePackageSwitchOn_center_color   = 0x7f040707;
    public static final int mtsub_color_contentPricePackageSwitchOn_end_color      = 0x7f040708;
    public static final int mtsub_color_contentPricePackageSwitchOn_start_color    = 0x7f040709;
    public static final int mtsub_color_contentPricePackageSwitchOn_type           = 0x7f04070a;
    public static final int mtsub_color_contentPricePackageTag              = 0x7f04070b;
    public static final int mtsub_color_contentPrimary                      = 0x7f04070c;
    public static final int mtsub_color_contentRevenueCardLabel             = 0x7f04070d;
    public static final int mtsub_color_contentRevenueCardPrice             = 0x7f04070e;
    public static final int mtsub_color_contentSecondary                    = 0x7f04070f;
    public static final int mtsub_color_contentSecondaryBadge               = 0x7f040710;
    public static final int mtsub_color_contentSegmentedControlSelected     = 0x7f040711;
    public static final int mtsub_color_contentSegmentedControlSelectedText = 0x7f040712;
    public static final int mtsub_color_contentSegmentedControlUnselected   = 0x7f040713;
    public static final int mtsub_color_contentSegmentedControlUnselectedText = 0x7f040714;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_angle                = 0x7f040715;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_center_color         = 0x7f040716;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_end_color            = 0x7f040717;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_start_color          = 0x7f040718;
    public static final int mtsub_color_contentSkeletonDiagramOverlay_type                 = 0x7f040719;
    /**
     * contentStateDiagram on its own takes 0x7f04071a, with its five-name set at 0x7f04071b to
     * 0x7f04071f. contentStatusBar follows because u is above e after Stat.
     */
    public static final int mtsub_color_contentStateDiagram                                 = 0x7f04071a;
    public static final int mtsub_color_contentStateDiagram_angle                           = 0x7f04071b;
    public static final int mtsub_color_contentStateDiagram_center_color                    = 0x7f04071c;
    public static final int mtsub_color_contentStateDiagram_end_color                       = 0x7f04071d;
    public static final int mtsub_color_contentStateDiagram_start_color                     = 0x7f04071e;
    public static final int mtsub_color_contentStateDiagram_type                            = 0x7f04071f;
    public static final int mtsub_color_contentStatusBar                                    = 0x7f040720;
    public static final int mtsub_color_contentSubscriptionIcon                             = 0x7f040721;
    public static final int mtsub_color_contentTertiary                                     = 0x7f040722;
    public static final int mtsub_color_contentTips                                         = 0x7f040723;
    public static final int mtsub_color_contentToast                                        = 0x7f040724;
    public static final int mtsub_color_contentTopNavIcon                                   = 0x7f040725;
    public static final int mtsub_color_contentTopNavText                                   = 0x7f040726;
    public static final int mtsub_color_contentVipCard                                      = 0x7f040727;
    public static final int mtsub_color_contentVipCardDot                                   = 0x7f040728;
    public static final int mtsub_color_contentVipCardSecondary                             = 0x7f040729;
    /**
     * mtsub_color_content_bannerTitle (0x7f04072a) follows contentVipCardSecondary because the
     * underscore outranks uppercase V. The snake-case content_ names run from here to
     * content_topNav_text at 0x7f04074c.
     */
    public static final int mtsub_color_content_bannerTitle                                 = 0x7f04072a;
    public static final int mtsub_color_content_buttonOnProBanner                           = 0x7f04072b;
    public static final int mtsub_color_content_button_ghost                                = 0x7f04072c;
    public static final int mtsub_color_content_button_primary                              = 0x7f04072d;
    public static final int mtsub_color_content_button_secondary                            = 0x7f04072e;
    public static final int mtsub_color_content_checkboxPricePackageSelected                = 0x7f04072f;
    public static final int mtsub_color_content_close_onImg                                 = 0x7f040730;
    public static final int mtsub_color_content_close_primary                               = 0x7f040731;
    public static final int mtsub_color_content_descriptionLabel                            = 0x7f040732;
    public static final int mtsub_color_content_drillIn_icon                                = 0x7f040733;
    public static final int mtsub_color_content_drillIn_rowIconSecondary                    = 0x7f040734;
    public static final int mtsub_color_content_drillIn_text                                = 0x7f040735;
    public static final int mtsub_color_content_drillIn_textSecondary                       = 0x7f040736;
    public static final int mtsub_color_content_infoList_labelPrimary                       = 0x7f040737;
    public static final int mtsub_color_content_infoList_labelSecondary                     = 0x7f040738;
    public static final int mtsub_color_content_infoList_titlePrimary                       = 0x7f040739;
    public static final int mtsub_color_content_infoList_titleSecondary                     = 0x7f04073a;
    public static final int mtsub_color_content_link_secondary                              = 0x7f04073b;
    public static final int mtsub_color_content_link_tertiary                               = 0x7f04073c;
    public static final int mtsub_color_content_memberPageTitle                             = 0x7f04073d;
    public static final int mtsub_color_content_memberStatus                                = 0x7f04073e;
    public static final int mtsub_color_content_popup_button_primary                        = 0x7f04073f;
    public static final int mtsub_color_content_popup_button_secondary                      = 0x7f040740;
    public static final int mtsub_color_content_popup_description                           = 0x7f040741;
    public static final int mtsub_color_content_popup_title                                 = 0x7f040742;
    public static final int mtsub_color_content_pricePackage_secondary                      = 0x7f040743;
    public static final int mtsub_color_content_pricePackage_selectedLabel                  = 0x7f040744;
    public static final int mtsub_color_content_pricePackage_tag                            = 0x7f040745;
    public static final int mtsub_color_content_pricePackage_unselectedLabel                = 0x7f040746;
    public static final int mtsub_color_content_primary                                     = 0x7f040747;
    public static final int mtsub_color_content_termsText                                   = 0x7f040748;
    public static final int mtsub_color_content_title                                       = 0x7f040749;
    public static final int mtsub_color_content_toast                                       = 0x7f04074a;
    public static final int mtsub_color_content_topNav_icon                                 = 0x7f04074b;
    public static final int mtsub_color_content_topNav_text                                 = 0x7f04074c;
    /**
     * neutral10 (0x7f04074d) precedes neutral2 (0x7f04074e), which precedes neutral20, because 1
     * sorts below 2 and a prefix sorts first. neutral5 then lands at 0x7f040752, between 40 and
     * 50.
     */
    public static final int mtsub_color_neutral10                                           = 0x7f04074d;
    public static final int mtsub_color_neutral2                                            = 0x7f04074e;
    public static final int mtsub_color_neutral20                                           = 0x7f04074f;
    public static final int mtsub_color_neutral30                                           = 0x7f040750;
    public static final int mtsub_color_neutral40                                           = 0x7f040751;
    public static final int mtsub_color_neutral5                                            = 0x7f040752;
    public static final int mtsub_color_neutral50                                           = 0x7f040753;
    public static final int mtsub_color_neutral60                                           = 0x7f040754;
    public static final int mtsub_color_neutral70                                           = 0x7f040755;
    public static final int mtsub_color_neutral80                                           = 0x7f040756;
    public static final int mtsub_color_neutral90                                           = 0x7f040757;
    public static final int mtsub_color_neutral92                                           = 0x7f040758;
    public static final int mtsub_color_neutral93                                           = 0x7f040759;
    public static final int mtsub_color_neutral95                                           = 0x7f04075a;
    public static final int mtsub_color_neutral97                                           = 0x7f04075b;
    /**
     * mtsub_color_strokeAvatarBorder (0x7f04075c) starts the stroke names, which come after the
     * neutral names because s outranks n. strokeButtonMain on its own at 0x7f04075d is followed by
     * its five-name set.
     */
    public static final int mtsub_color_strokeAvatarBorder                                  = 0x7f04075c;
    public static final int mtsub_color_strokeButtonMain                                    = 0x7f04075d;
    public static final int mtsub_color_strokeButtonMain_angle                              = 0x7f04075e;
    public static final int mtsub_color_strokeButtonMain_center_color                       = 0x7f04075f;
    public static final int mtsub_color_strokeButtonMain_end_color                          = 0x7f040760;
    public static final int mtsub_color_strokeButtonMain_start_color                        = 0x7f040761;
    public static final int mtsub_color_strokeButtonMain_type                               = 0x7f040762;
    public static final int mtsub_color_strokeButtonManagement                              = 0x7f040763;
    public static final int mtsub_color_strokeButtonPricePackageSelected_angle              = 0x7f040764;
    public static final int mtsub_color_strokeButtonPricePackageSelected_center_color       = 0x7f040765;
    public static final int mtsub_color_strokeButtonPricePackageSelected_end_color          = 0x7f040766;
    public static final int mtsub_color_strokeButtonPricePackageSelected_start_color        = 0x7f040767;
    public static final int mtsub_color_strokeButtonPricePackageSelected_type               = 0x7f040768;
    public static final int mtsub_color_strokeButtonPricePackageUnselected_angle            = 0x7f040769;
    public static final int mtsub_color_strokeButtonPricePackageUnselected_center_color     = 0x7f04076a;

    // Generated resource-ID class R$attr: constant attribute IDs.
  public static final int mtsub_color_strokeButtonPricePackageUnselected_end_color = 0x7f04076b;
  public static final int mtsub_color_strokeButtonPricePackageUnselected_start_color = 0x7f04076c;
  public static final int mtsub_color_strokeButtonPricePackageUnselected_type = 0x7f04076d;
  public static final int mtsub_color_strokeButtonSecondary = 0x7f04076e;
  public static final int mtsub_color_strokeCardPackage = 0x7f04076f;
  public static final int mtsub_color_strokeCarousel = 0x7f040770;
  public static final int mtsub_color_strokeCheckBox = 0x7f040771;
  public static final int mtsub_color_strokeCheckboxUnselectable = 0x7f040772;
  public static final int mtsub_color_strokeCheckboxUnselected = 0x7f040773;
  public static final int mtsub_color_strokeCloseTranparent = 0x7f040774;
  public static final int mtsub_color_strokeCloseTransparent = 0x7f040775;
  public static final int mtsub_color_strokeImageOverlayBorder = 0x7f040776;
  public static final int mtsub_color_strokeInput = 0x7f040777;
  public static final int mtsub_color_strokeInputBox = 0x7f040778;
  public static final int mtsub_color_strokeMeidouButtonMain_angle = 0x7f040779;
  public static final int mtsub_color_strokeMeidouButtonMain_center_color = 0x7f04077a;
  public static final int mtsub_color_strokeMeidouButtonMain_end_color = 0x7f04077b;
  public static final int mtsub_color_strokeMeidouButtonMain_start_color = 0x7f04077c;
  public static final int mtsub_color_strokeMeidouButtonMain_type = 0x7f04077d;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_angle = 0x7f04077e;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_center_color = 0x7f04077f;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_end_color = 0x7f040780;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_start_color = 0x7f040781;
  public static final int mtsub_color_strokeMeidouPricePackageSelected_type = 0x7f040782;
  public static final int mtsub_color_strokePopUpButtonSecondary = 0x7f040783;
  /**
   * strokePopUpSeperator on its own takes 0x7f040784, with its five-name set at 0x7f040785 to
   * 0x7f040789, the same pattern as the plain-name-then-set pairs above.
   */
  public static final int mtsub_color_strokePopUpSeperator = 0x7f040784;
  public static final int mtsub_color_strokePopUpSeperator_angle = 0x7f040785;
  public static final int mtsub_color_strokePopUpSeperator_center_color = 0x7f040786;
  public static final int mtsub_color_strokePopUpSeperator_end_color = 0x7f040787;
  public static final int mtsub_color_strokePopUpSeperator_start_color = 0x7f040788;
  public static final int mtsub_color_strokePopUpSeperator_type = 0x7f040789;
  public static final int mtsub_color_strokePricePackage = 0x7f04078a;
  public static final int mtsub_color_strokePricePackageSelected_angle = 0x7f04078b;
  public static final int mtsub_color_strokePricePackageSelected_center_color = 0x7f04078c;
  public static final int mtsub_color_strokePricePackageSelected_end_color = 0x7f04078d;
  public static final int mtsub_color_strokePricePackageSelected_start_color = 0x7f04078e;
  public static final int mtsub_color_strokePricePackageSelected_type = 0x7f04078f;
  public static final int mtsub_color_strokeSeparator = 0x7f040790;
  public static final int mtsub_color_strokeSeparatorVertical = 0x7f040791;
  public static final int mtsub_color_strokeSeperatorLong = 0x7f040792;
  public static final int mtsub_color_strokeSeperatorShort = 0x7f040793;
  public static final int mtsub_color_strokeTitleNavigationShadow = 0x7f040794;
  public static final int mtsub_color_strokeTitleNavigationShadow_angle = 0x7f040795;
  public static final int mtsub_color_strokeTitleNavigationShadow_center_color = 0x7f040796;
  public static final int mtsub_color_strokeTitleNavigationShadow_end_color = 0x7f040797;
  public static final int mtsub_color_strokeTitleNavigationShadow_start_color = 0x7f040798;
  public static final int mtsub_color_strokeTitleNavigationShadow_type = 0x7f040799;
  /**
   * mtsub_color_stroke_checkboxUnselected (0x7f04079a) follows strokeTitleNavigationShadow_type
   * because the underscore after stroke outranks uppercase T. The four snake-case stroke_ names
   * close the stroke block at 0x7f04079d.
   */
  public static final int mtsub_color_stroke_checkboxUnselected = 0x7f04079a;
  public static final int mtsub_color_stroke_pricePackageSelected = 0x7f04079b;
  public static final int mtsub_color_stroke_seperator_long = 0x7f04079c;
  public static final int mtsub_color_stroke_seperator_short = 0x7f04079d;
  /**
   * whiteOpacity4 (0x7f0407a3) comes after whiteOpacity30, whiteOpacity6 (0x7f0407a6) after 50,
   * and whiteOpacity8 (0x7f0407a9) after 70, each placed by its first digit.
   */
  public static final int mtsub_color_whiteOpacity10 = 0x7f04079e;
  public static final int mtsub_color_whiteOpacity100 = 0x7f04079f;
  public static final int mtsub_color_whiteOpacity12 = 0x7f0407a0;
  public static final int mtsub_color_whiteOpacity20 = 0x7f0407a1;
  public static final int mtsub_color_whiteOpacity30 = 0x7f0407a2;
  public static final int mtsub_color_whiteOpacity4 = 0x7f0407a3;
  public static final int mtsub_color_whiteOpacity40 = 0x7f0407a4;
  public static final int mtsub_color_whiteOpacity50 = 0x7f0407a5;
  public static final int mtsub_color_whiteOpacity6 = 0x7f0407a6;
  public static final int mtsub_color_whiteOpacity60 = 0x7f0407a7;
  public static final int mtsub_color_whiteOpacity70 = 0x7f0407a8;
  public static final int mtsub_color_whiteOpacity8 = 0x7f0407a9;
  public static final int mtsub_color_whiteOpacity80 = 0x7f0407aa;
  public static final int mtsub_color_whiteOpacity90 = 0x7f0407ab;
  /**
   * The four cornerRadius names take 0x7f0407ac to 0x7f0407af, with Bottom before Top and Left
   * before Right within each.
   */
  public static final int mtsub_cornerRadiusBottomLeft = 0x7f0407ac;
  public static final int mtsub_cornerRadiusBottomRight = 0x7f0407ad;
  public static final int mtsub_cornerRadiusTopLeft = 0x7f0407ae;
  public static final int mtsub_cornerRadiusTopRight = 0x7f0407af;
  public static final int mtsub_flow_horizontal_gravity = 0x7f0407b0;
  public static final int mtsub_flow_horizontal_spacing = 0x7f0407b1;
  public static final int mtsub_flow_max_row_count = 0x7f0407b2;
  public static final int mtsub_flow_vertical_spacing = 0x7f0407b3;
  public static final int mtsub_font_icon_path = 0x7f0407b4;
  /**
   * mtsub_gbl_ names (0x7f0407b5 to 0x7f0407b7) precede mtsub_gsl_ names (0x7f0407b8 to
   * 0x7f0407be) because b is below s at the second letter.
   */
  public static final int mtsub_gbl_background_2c = 0x7f0407b5;
  public static final int mtsub_gbl_background_3c = 0x7f0407b6;
  public static final int mtsub_gbl_center_color = 0x7f0407b7;
  public static final int mtsub_gsl_gradient_center_color = 0x7f0407b8;
  public static final int mtsub_gsl_gradient_end_color = 0x7f0407b9;
  public static final int mtsub_gsl_gradient_start_color = 0x7f0407ba;
  public static final int mtsub_gsl_radius = 0x7f0407bb;
  public static final int mtsub_gsl_stroke_color = 0x7f0407bc;
  public static final int mtsub_gsl_stroke_model = 0x7f0407bd;
  public static final int mtsub_gsl_stroke_width = 0x7f0407be;
  public static final int mtsub_icon_addBorder = 0x7f0407bf;
  public static final int mtsub_icon_click_anim = 0x7f0407c0;
  public static final int mtsub_icon_color = 0x7f0407c1;
  public static final int mtsub_icon_disable_alpha = 0x7f0407c2;
  public static final int mtsub_icon_text_size_ratio = 0x7f0407c3;
  public static final int mtsub_icons = 0x7f0407c4;
  public static final int mtsub_icons_ttf = 0x7f0407c5;
  public static final int mtsub_indicatorColor_selected = 0x7f0407c6;
  public static final int mtsub_indicatorColor_unselected = 0x7f0407c7;
  /**
   * mtsub_radiusButtonL_radis through mtsub_radiusPricePackage_radis (0x7f0407c8 to 0x7f0407d0)
   * sit before the mtsub_radius_ names because uppercase B, C and P sort below the underscore. The
   * same button sizes appear again as mtsub_radius_radiusButton names with their own values, so
   * mtsub_radiusButtonL_radis (0x7f0407c8) and mtsub_radius_radiusButtonL_radis (0x7f0407d7) are
   * different ids.
   */
  public static final int mtsub_radiusButtonL_radis = 0x7f0407c8;
  public static final int mtsub_radiusButtonM_radis = 0x7f0407c9;
  public static final int mtsub_radiusButtonS_radis = 0x7f0407ca;
  public static final int mtsub_radiusButtonXL_radis = 0x7f0407cb;
  public static final int mtsub_radiusButtonXS_radis = 0x7f0407cc;
  public static final int mtsub_radiusCardL_radis = 0x7f0407cd;
  public static final int mtsub_radiusCornerBadge_radis = 0x7f0407ce;
  public static final int mtsub_radiusPopup_radis = 0x7f0407cf;
  public static final int mtsub_radiusPricePackage_radis = 0x7f0407d0;
  /**
   * Names ending _radis_bl, _radis_br, _radis_tl and _radis_tr follow their plain _radis name, as
   * with radiusBannerPrimary at 0x7f0407d1 to 0x7f0407d5. The plain name is a prefix of the
   * others, and b sorts below t.
   */
  public static final int mtsub_radius_radiusBannerPrimary_radis = 0x7f0407d1;
  public static final int mtsub_radius_radiusBannerPrimary_radis_bl = 0x7f0407d2;
  public static final int mtsub_radius_radiusBannerPrimary_radis_br = 0x7f0407d3;
  public static final int mtsub_radius_radiusBannerPrimary_radis_tl = 0x7f0407d4;
  public static final int mtsub_radius_radiusBannerPrimary_radis_tr = 0x7f0407d5;
  public static final int mtsub_radius_radiusBanner_radis = 0x7f0407d6;
  public static final int mtsub_radius_radiusButtonL_radis = 0x7f0407d7;
  public static final int mtsub_radius_radiusButtonM_radis = 0x7f0407d8;
  public static final int mtsub_radius_radiusButtonPricePackageSelected_radis = 0x7f0407d9;
  public static final int mtsub_radius_radiusButtonRightSide_radis_bl = 0x7f0407da;
  public static final int mtsub_radius_radiusButtonRightSide_radis_br = 0x7f0407db;
  public static final int mtsub_radius_radiusButtonRightSide_radis_tl = 0x7f0407dc;
  public static final int mtsub_radius_radiusButtonRightSide_radis_tr = 0x7f0407dd;
  public static final int mtsub_radius_radiusButtonRound_radis = 0x7f0407de;
  public static final int mtsub_radius_radiusButtonS_radis = 0x7f0407df;
  public static final int mtsub_radius_radiusButtonXL_radis = 0x7f0407e0;
  public static final int mtsub_radius_radiusButtonXS_radis = 0x7f0407e1;
  public static final int mtsub_radius_radiusButtonXXL_radis = 0x7f0407e2;
  public static final int mtsub_radius_radiusCardL_radis = 0x7f0407e3;
  public static final int mtsub_radius_radiusCardM_radis = 0x7f0407e4;
  public static final int mtsub_radius_radiusCarousel_radis = 0x7f0407e5;
  public static final int mtsub_radius_radiusCheckbox_radis = 0x7f0407e6;
  /**
   * radiusCornerBadge2_radis (0x7f0407e7) precedes radiusCornerBadge_radis (0x7f0407e8) because
   * the digit 2 sorts below the underscore. The same rule orders the MeidouPricePackageSelected2
   * set.
   */
  public static final int mtsub_radius_radiusCornerBadge2_radis = 0x7f0407e7;
  public static final int mtsub_radius_radiusCornerBadge_radis = 0x7f0407e8;
  public static final int mtsub_radius_radiusCornerBadge_radis_bl = 0x7f0407e9;
  public static final int mtsub_radius_radiusCornerBadge_radis_br = 0x7f0407ea;
  public static final int mtsub_radius_radiusCornerBadge_radis_tl = 0x7f0407eb;
  public static final int mtsub_radius_radiusCornerBadge_radis_tr = 0x7f0407ec;
  public static final int mtsub_radius_radiusImgIcon_radis = 0x7f0407ed;
  public static final int mtsub_radius_radiusInputBox_radis = 0x7f0407ee;
  public static final int mtsub_radius_radiusModalMain_radis_bl = 0x7f0407ef;
  public static final int mtsub_radius_radiusModalMain_radis_br = 0x7f0407f0;
  public static final int mtsub_radius_radiusModalMain_radis_tl = 0x7f0407f1;
  public static final int mtsub_radius_radiusModalMain_radis_tr = 0x7f0407f2;
  public static final int mtsub_radius_radiusPopUpDialog_radis = 0x7f0407f3;
  public static final int mtsub_radius_radiusPopup_radis = 0x7f0407f4;
  public static final int mtsub_radius_radiusPricePackageBanner_radis = 0x7f0407f5;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_bl = 0x7f0407f6;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_br = 0x7f0407f7;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_tl = 0x7f0407f8;
  public static final int mtsub_radius_radiusPricePackageCountDown_radis_tr = 0x7f0407f9;
  public static final int mtsub_radius_radiusPricePackage_radis = 0x7f0407fa;
  public static final int mtsub_radius_radiusSecondaryInfo_radis = 0x7f0407fb;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_bl = 0x7f0407fc;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_br = 0x7f0407fd;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_tl = 0x7f0407fe;
  public static final int mtsub_radius_radiusSegmentedControlFirst_radis_tr = 0x7f0407ff;
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_bl = 0x7f040800;
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_br = 0x7f040801;
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_tl = 0x7f040802;
  public static final int mtsub_radius_radiusSegmentedControlLast_radis_tr = 0x7f040803;
  public static final int mtsub_radius_radiusSegmentedControlSelectedBar_radis = 0x7f040804;
  public static final int mtsub_radius_radiusSegmentedControl_radis = 0x7f040805;
  public static final int mtsub_radius_radiusSymbol_radis = 0x7f040806;
  public static final int mtsub_radius_radiusTag_radis = 0x7f040807;
  public static final int mtsub_radius_radiusThumbnail_radis = 0x7f040808;
  public static final int mtsub_radius_radiusTips_radis = 0x7f040809;
  public static final int mtsub_radius_radiusToast_radis = 0x7f04080a;
  /**
   * The twelve mtsub_riv_ names take 0x7f04080b to 0x7f040816. tile_mode, tile_mode_x and
   * tile_mode_y close them in prefix-first order.
   */
  public static final int mtsub_riv_border_color = 0x7f04080b;
  public static final int mtsub_riv_border_width = 0x7f04080c;
  public static final int mtsub_riv_corner_radius = 0x7f04080d;
  public static final int mtsub_riv_corner_radius_bottom_left = 0x7f04080e;
  public static final int mtsub_riv_corner_radius_bottom_right = 0x7f04080f;
  public static final int mtsub_riv_corner_radius_top_left = 0x7f040810;
  public static final int mtsub_riv_corner_radius_top_right = 0x7f040811;
  public static final int mtsub_riv_mutate_background = 0x7f040812;
  public static final int mtsub_riv_oval = 0x7f040813;
  public static final int mtsub_riv_tile_mode = 0x7f040814;
  public static final int mtsub_riv_tile_mode_x = 0x7f040815;
  public static final int mtsub_riv_tile_mode_y = 0x7f040816;
  /**
   * mtsub_spacing2_spacing lands at 0x7f04081e, after mtsub_spacing28_spacing, because after
   * spacing2 the underscore (0x5F) outranks the digit 8 (0x38). Likewise spacing4 (0x7f040824)
   * follows spacing48, spacing6 (0x7f040829) follows spacing64, and spacing8 ends the group at
   * 0x7f04082a.
   */
  public static final int mtsub_spacing0_spacing = 0x7f040817;
  public static final int mtsub_spacing10_spacing = 0x7f040818;
  public static final int mtsub_spacing12_spacing = 0x7f040819;
  public static final int mtsub_spacing16_spacing = 0x7f04081a;
  public static final int mtsub_spacing20_spacing = 0x7f04081b;
  public static final int mtsub_spacing24_spacing = 0x7f04081c;
  public static final int mtsub_spacing28_spacing = 0x7f04081d;
  public static final int mtsub_spacing2_spacing = 0x7f04081e;
  public static final int mtsub_spacing32_spacing = 0x7f04081f;
  public static final int mtsub_spacing36_spacing = 0x7f040820;
  public static final int mtsub_spacing40_spacing = 0x7f040821;
  public static final int mtsub_spacing44_spacing = 0x7f040822;
  public static final int mtsub_spacing48_spacing = 0x7f040823;
  public static final int mtsub_spacing4_spacing = 0x7f040824;
  public static final int mtsub_spacing52_spacing = 0x7f040825;
  public static final int mtsub_spacing56_spacing = 0x7f040826;
  public static final int mtsub_spacing60_spacing = 0x7f040827;
  public static final int mtsub_spacing64_spacing = 0x7f040828;
  public static final int mtsub_spacing6_spacing = 0x7f040829;
  public static final int mtsub_spacing8_spacing = 0x7f04082a;
  /**
   * The stroke names have no underscore after the number, so here the shorter name comes first:
   * mtsub_stroke1 (0x7f04082c) precedes stroke10 and stroke12. stroke2 (0x7f040830) follows
   * stroke16 because 2 sorts above 1. In the spacing names above, the trailing underscore reverses
   * that order.
   */
  public static final int mtsub_stroke0 = 0x7f04082b;
  public static final int mtsub_stroke1 = 0x7f04082c;
  public static final int mtsub_stroke10 = 0x7f04082d;
  public static final int mtsub_stroke12 = 0x7f04082e;
  public static final int mtsub_stroke16 = 0x7f04082f;
  public static final int mtsub_stroke2 = 0x7f040830;
  public static final int mtsub_stroke3 = 0x7f040831;
  public static final int mtsub_stroke4 = 0x7f040832;
  public static final int mtsub_stroke5 = 0x7f040833;
  public static final int mtsub_stroke6 = 0x7f040834;
  public static final int mtsub_stroke8 = 0x7f040835;
  public static final int mtsub_testRadius_radis = 0x7f040836;
  /**
   * multiChoiceItemLayout at 0x7f040837 comes after every mtsub_ name because u (0x75) outranks t
   * (0x74) at the second letter.
   */
  public static final int multiChoiceItemLayout = 0x7f040837;
  public static final int name = 0x7f040838;
  public static final int navGraph = 0x7f040839;
  public static final int navigationContentDescription = 0x7f04083a;
  public static final int navigationIcon = 0x7f04083b;
  public static final int navigationIconTint = 0x7f04083c;
  public static final int navigationMode = 0x7f04083d;
  public static final int navigationRailStyle = 0x7f04083e;
  public static final int navigationViewStyle = 0x7f04083f;
  public static final int needChangeAlpha = 0x7f040840;
  public static final int nestedScrollFlags = 0x7f040841;
  public static final int nestedScrollViewStyle = 0x7f040842;
  public static final int nestedScrollable = 0x7f040843;
  /**
   * nullable (0x7f040844) precedes number because l is below m at the third letter. number
   * precedes numericModifiers because b is below e.
   */
  public static final int nullable = 0x7f040844;
  public static final int number = 0x7f040845;
  public static final int numericModifiers = 0x7f040846;
  /**
   * The seven on names take 0x7f040847 to 0x7f04084d: onCross, onHide, onNegativeCross,
   * onPositiveCross, onShow, onStateTransition, onTouchUp, ordered by the uppercase letter after
   * on.
   */
  public static final int onCross = 0x7f040847;
  public static final int onHide = 0x7f040848;
  public static final int onNegativeCross = 0x7f040849;
  public static final int onPositiveCross = 0x7f04084a;
  public static final int onShow = 0x7f04084b;
  public static final int onStateTransition = 0x7f04084c;
  public static final int onTouchUp = 0x7f04084d;
  public static final int overlapAnchor = 0x7f04084e;
  public static final int overlay = 0x7f04084f;
  public static final int packageName = 0x7f040850;
  public static final int paddingBottomNoButtons = 0x7f040851;
  public static final int paddingBottomSystemWindowInsets = 0x7f040852;
  public static final int paddingEnd = 0x7f040853;
  public static final int paddingLeftSystemWindowInsets = 0x7f040854;
  public static final int paddingRightSystemWindowInsets = 0x7f040855;
  public static final int paddingStart = 0x7f040856;
  public static final int paddingTopNoTitle = 0x7f040857;
  public static final int paddingTopSystemWindowInsets = 0x7f040858;
  /**
   * The four paint names take 0x7f040859 to 0x7f04085c in the order Alpha, Color, Radius,
   * StrokeWidth, and panEnabled follows because n is above i at the third letter.
   */
  public static final int paintAlpha = 0x7f040859;
  public static final int paintColor = 0x7f04085a;
  public static final int paintRadius = 0x7f04085b;
  public static final int paintStrokeWidth = 0x7f04085c;
  public static final int panEnabled = 0x7f04085d;
  public static final int panelBackground = 0x7f04085e;
  public static final int panelMenuListTheme = 0x7f04085f;
  public static final int panelMenuListWidth = 0x7f040860;
  public static final int passwordToggleContentDescription = 0x7f040861;
  public static final int passwordToggleDrawable = 0x7f040862;
  public static final int passwordToggleEnabled = 0x7f040863;
  public static final int passwordToggleTint = 0x7f040864;
  public static final int passwordToggleTintMode = 0x7f040865;
  public static final int pathAlpha = 0x7f040866;
  public static final int pathColor = 0x7f040867;
  public static final int pathMotionArc = 0x7f040868;
  /**
   * path_percent (0x7f040869) follows pathMotionArc because the underscore outranks uppercase M.
   * percentHeight (0x7f04086a) follows path_percent because e is above a at the second letter.
   */
  public static final int path_percent = 0x7f040869;
  public static final int percentHeight = 0x7f04086a;
  public static final int percentWidth = 0x7f04086b;
  public static final int percentX = 0x7f04086c;
  public static final int percentY = 0x7f04086d;
  public static final int perpendicularPath_percent = 0x7f04086e;
  public static final int pinchAction = 0x7f04086f;
  public static final int pivotAnchor = 0x7f040870;
  public static final int pixelateScale = 0x7f040871;
  public static final int placeholderText = 0x7f040872;
  public static final int placeholderTextAppearance = 0x7f040873;
  public static final int placeholderTextColor = 0x7f040874;
  /**
   * placeholder_emptyVisibility (0x7f040875) follows placeholderTextColor because the underscore
   * outranks uppercase T.
   */
  public static final int placeholder_emptyVisibility = 0x7f040875;
  public static final int polarRelativeTo = 0x7f040876;
  public static final int popEnterAnim = 0x7f040877;
  public static final int popExitAnim = 0x7f040878;
  public static final int popUpTo = 0x7f040879;
  public static final int popUpToInclusive = 0x7f04087a;
  public static final int popupMenuBackground = 0x7f04087b;
  public static final int popupMenuStyle = 0x7f04087c;
  public static final int popupTheme = 0x7f04087d;
  public static final int popupWindowStyle = 0x7f04087e;
  public static final int prefixText = 0x7f04087f;
  public static final int prefixTextAppearance = 0x7f040880;
  public static final int prefixTextColor = 0x7f040881;
  public static final int preserveIconSpacing = 0x7f040882;
  /**
   * pressedTranslationZ (0x7f040883) precedes pressed_text (0x7f040884) because uppercase T sorts
   * below the underscore.
   */
  public static final int pressedTranslationZ = 0x7f040883;
  public static final int pressed_text = 0x7f040884;
  public static final int previewCoverAnimDuration = 0x7f040885;
  public static final int previewCoverAnimInterpolator = 0x7f040886;
  public static final int previewCoverColor = 0x7f040887;
  public static final int previewCoverIcon = 0x7f040888;
  public static final int previewCoverIconHeight = 0x7f040889;
  public static final int previewCoverIconWidth = 0x7f04088a;
  public static final int progressBarPadding = 0x7f04088b;
  public static final int progressBarStyle = 0x7f04088c;
  public static final int quantizeMotionInterpolator = 0x7f04088d;
  public static final int quantizeMotionPhase = 0x7f04088e;
  public static final int quantizeMotionSteps = 0x7f04088f;
  public static final int queryBackground = 0x7f040890;
  public static final int queryHint = 0x7f040891;
  public static final int queryPatterns = 0x7f040892;
  public static final int quickScaleEnabled = 0x7f040893;
  public static final int radioButtonStyle = 0x7f040894;
  public static final int radius = 0x7f040895;
  public static final int rangeFillColor = 0x7f040896;
  public static final int ratingBarStyle = 0x7f040897;
  public static final int ratingBarStyleIndicator = 0x7f040898;
  public static final int ratingBarStyleSmall = 0x7f040899;
  /**
   * rcv_oval (0x7f04089a) follows ratingBarStyleSmall because c is above a at the second letter,
   * and the reactiveGuide_ names follow because e is above c.
   */
  public static final int rcv_oval = 0x7f04089a;
  public static final int reactiveGuide_animateChange = 0x7f04089b;
  public static final int reactiveGuide_applyToAllConstraintSets = 0x7f04089c;
  public static final int reactiveGuide_applyToConstraintSet = 0x7f04089d;
  public static final int reactiveGuide_valueId = 0x7f04089e;
  public static final int realtimeBlurRadius = 0x7f04089f;
  public static final int realtimeDownsampleFactor = 0x7f0408a0;
  /**
   * realtimeOverlayColor carries the highest value in the class, 0x7f0408a1. In decimal that is
   * 2130970785, below Integer.MAX_VALUE (2147483647), so every constant here is a positive int.
   * Logs that print these ids in decimal show numbers near 2.13 billion rather than the hex form.
   */
  public static final int realtimeOverlayColor = 0x7f0408a1;
}
