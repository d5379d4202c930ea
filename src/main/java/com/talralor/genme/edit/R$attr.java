/*
 * Declares the integer IDs of this package's attribute resources as public static final int fields
 * and nothing else: there are no methods, no instance state and no order of calls. Every value
 * lies between 0x7f040000 and 0x7f04089f, so all share the high half 0x7f04 and differ only in the
 * low 16 bits. The first run of fields writes values in hex. The next runs write them in decimal,
 * which is the same kind of number: 2130968576 is 0x7f040000. Each field is initialised with a
 * literal, so it is a compile-time constant that javac copies into every class reading it. A
 * changed value therefore reaches other classes only when they are recompiled.
 */
package com.talralor.genme.edit;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. It is
 * never needed, because every member is static and is read as R$attr.NAME. The dollar sign is a
 * legal character in a Java identifier, so the name must be written exactly as it stands wherever
 * it is imported.
 */
public final class R$attr {
	/**
	 * The values in this run rise one step per name, in the ASCII order of the names. This first
	 * entry, 0x7f040000, is 2130968576 in decimal, the lowest value in the class. Adding the low
	 * 16 bits to that base converts any hex entry here to the decimal form used further down. For
	 * example, FV_TITLE_VISIBLE's 0x7f04000f is 2130968576 + 15 = 2130968591.
	 */
	public static final int FV_HEAD_WIDTH = 0x7f040000;
	public static final int FV_LIST_CAN_FOLD = 0x7f040001;
	public static final int FV_LIST_FOOTER_VISIBLE = 0x7f040002;
	public static final int FV_LIST_HEADER_VISIBLE = 0x7f040003;
	public static final int FV_LIST_HEAD_ANIM_HEIGHT = 0x7f040004;
	public static final int FV_LIST_HEIGHT = 0x7f040005;
	public static final int FV_SUB_WIDTH = 0x7f040006;
	public static final int FV_TITLE_HEIGHT = 0x7f040007;
	public static final int FV_TITLE_LINE_COLOR = 0x7f040008;
	public static final int FV_TITLE_LINE_MARGIN = 0x7f040009;
	public static final int FV_TITLE_LINE_WIDTH = 0x7f04000a;
	public static final int FV_TITLE_MARGIN_TOP = 0x7f04000b;
	public static final int FV_TITLE_TEXT_COLOR = 0x7f04000c;
	public static final int FV_TITLE_TEXT_MARGIN = 0x7f04000d;
	public static final int FV_TITLE_TEXT_SIZE = 0x7f04000e;
	public static final int FV_TITLE_VISIBLE = 0x7f04000f;
	/**
	 * Uppercase letters sort before lowercase in ASCII: 'S' is 0x53 and 'a' is 0x61. So
	 * SharedValue and SharedValueId take 0x7f040010 and 0x7f040011 (2130968592 and 2130968593).
	 * They sit between the FV_ names and the lowercase ones.
	 */
	public static final int SharedValue = 0x7f040010;
	public static final int SharedValueId = 0x7f040011;
	/**
	 * The account names start at 0x7f040012 (2130968594). The camelCase names accountRadius
	 * through accountTextSize come before account_barGackground because 'R' and 'T' (0x52, 0x54)
	 * sort below '_' (0x5f). The run ends with account_title at 0x7f04002e (2130968622).
	 */
	public static final int accountRadius = 0x7f040012;
	public static final int accountText = 0x7f040013;
	public static final int accountTextColor = 0x7f040014;
	public static final int accountTextSize = 0x7f040015;
	public static final int account_barGackground = 0x7f040016;
	public static final int account_barTitle = 0x7f040017;
	public static final int account_card_offset = 0x7f040018;
	public static final int account_card_show = 0x7f040019;
	public static final int account_crop_color = 0x7f04001a;
	public static final int account_crop_padding = 0x7f04001b;
	public static final int account_crop_radius = 0x7f04001c;
	public static final int account_crop_rect_height = 0x7f04001d;
	public static final int account_crop_rect_width = 0x7f04001e;
	public static final int account_crop_width = 0x7f04001f;
	public static final int account_hide_icon = 0x7f040020;
	public static final int account_leftMenu = 0x7f040021;
	public static final int account_leftMenuDrawableLeft = 0x7f040022;
	public static final int account_leftSubMenu = 0x7f040023;
	public static final int account_login_top_content = 0x7f040024;
	public static final int account_login_top_title = 0x7f040025;
	public static final int account_md_label_text_size = 0x7f040026;
	public static final int account_md_left_image_src = 0x7f040027;
	public static final int account_md_right_image_src = 0x7f040028;
	public static final int account_md_right_label = 0x7f040029;
	public static final int account_md_right_label_text_size = 0x7f04002a;
	public static final int account_md_title = 0x7f04002b;
	public static final int account_right_btn_src = 0x7f04002c;
	public static final int account_right_text = 0x7f04002d;
	public static final int account_title = 0x7f04002e;
	/**
	 * actionBarDivider is 0x7f040030, which is 2130968576 + 48 = 2130968624. The names from here
	 * to actionViewClass all begin with "action" followed by an uppercase or lowercase letter, and
	 * their values climb one at a time up to 0x7f040053.
	 */
	public static final int actionBarDivider = 0x7f040030;
	public static final int actionBarItemBackground = 0x7f040031;
	public static final int actionBarPopupTheme = 0x7f040032;
	public static final int actionBarSize = 0x7f040033;
	public static final int actionBarSplitStyle = 0x7f040034;
	public static final int actionBarStyle = 0x7f040035;
	public static final int actionBarTabBarStyle = 0x7f040036;
	public static final int actionBarTabStyle = 0x7f040037;
	public static final int actionBarTabTextStyle = 0x7f040038;
	public static final int actionBarTheme = 0x7f040039;
	public static final int actionBarWidgetTheme = 0x7f04003a;
	public static final int actionButtonStyle = 0x7f04003b;
	public static final int actionDropDownStyle = 0x7f04003c;
	public static final int actionLayout = 0x7f04003d;
	public static final int actionMenuTextAppearance = 0x7f04003e;
	public static final int actionMenuTextColor = 0x7f04003f;
	public static final int actionModeBackground = 0x7f040040;
	public static final int actionModeCloseButtonStyle = 0x7f040041;
	public static final int actionModeCloseContentDescription = 0x7f040042;
	public static final int actionModeCloseDrawable = 0x7f040043;
	public static final int actionModeCopyDrawable = 0x7f040044;
	public static final int actionModeCutDrawable = 0x7f040045;
	public static final int actionModeFindDrawable = 0x7f040046;
	public static final int actionModePasteDrawable = 0x7f040047;
	public static final int actionModePopupWindowStyle = 0x7f040048;
	public static final int actionModeSelectAllDrawable = 0x7f040049;
	public static final int actionModeShareDrawable = 0x7f04004a;
	public static final int actionModeSplitBackground = 0x7f04004b;
	public static final int actionModeStyle = 0x7f04004c;
	public static final int actionModeTheme = 0x7f04004d;
	public static final int actionModeWebSearchDrawable = 0x7f04004e;
	public static final int actionOverflowButtonStyle = 0x7f04004f;
	public static final int actionOverflowMenuStyle = 0x7f040050;
	public static final int actionProviderClass = 0x7f040051;
	public static final int actionTextColorAlpha = 0x7f040052;
	public static final int actionViewClass = 0x7f040053;
	/**
	 * action_crop_aspect_ratio_x takes 0x7f040054 (2130968660), right after actionViewClass's
	 * 0x7f040053, because 'V' (0x56) sorts below '_' (0x5f). The thirteen action_crop_ names then
	 * run through 0x7f040060. Within them, aspect_ratio_x and aspect_ratio_y are separate IDs,
	 * 0x54 and 0x55, one per axis.
	 */
	public static final int action_crop_aspect_ratio_x = 0x7f040054;
	public static final int action_crop_aspect_ratio_y = 0x7f040055;
	public static final int action_crop_corner_stroke_size = 0x7f040056;
	public static final int action_crop_dimmed_color = 0x7f040057;
	public static final int action_crop_frame_color = 0x7f040058;
	public static final int action_crop_frame_stroke_size = 0x7f040059;
	public static final int action_crop_grid_color = 0x7f04005a;
	public static final int action_crop_grid_column_count = 0x7f04005b;
	public static final int action_crop_grid_row_count = 0x7f04005c;
	public static final int action_crop_grid_stroke_size = 0x7f04005d;
	public static final int action_crop_show_frame = 0x7f04005e;
	public static final int action_crop_show_grid = 0x7f04005f;
	public static final int action_crop_show_oval_crop_frame = 0x7f040060;
	/**
	 * activityChooserViewStyle is 0x7f040061 (2130968673). "activity" sorts after "action_"
	 * because 'i' (0x69) is above '_' (0x5f) at the fifth character.
	 */
	public static final int activityChooserViewStyle = 0x7f040061;
	public static final int alertDialogButtonGroupStyle = 0x7f040062;
	public static final int alertDialogCenterButtons = 0x7f040063;
	public static final int alertDialogStyle = 0x7f040064;
	public static final int alertDialogTheme = 0x7f040065;
	/**
	 * allowStacking is 0x7f040066 and alpha is 0x7f040067. The two differ from the fourth
	 * character on, and 'o' is below 'p', so allowStacking comes first.
	 */
	public static final int allowStacking = 0x7f040066;
	public static final int alpha = 0x7f040067;
	public static final int alphabeticModifiers = 0x7f040068;
	public static final int altSrc = 0x7f040069;
	public static final int animateCircleAngleTo = 0x7f04006a;
	public static final int animateRelativeTo = 0x7f04006b;
	public static final int animationDuration = 0x7f04006c;
	public static final int animationInterpolator = 0x7f04006d;
	public static final int animationMode = 0x7f04006e;
	public static final int appBarLayoutStyle = 0x7f04006f;
	/**
	 * The app_ names start at 0x7f040070 (2130968688), one above appBarLayoutStyle's 0x7f04006f,
	 * since 'B' (0x42) sorts before '_'. They end at app_trangle_width, 0x7f04007b.
	 * applyMotionScene then follows at 0x7f04007c because '_' (0x5f) sorts below 'l' (0x6c).
	 */
	public static final int app_enable_trangle = 0x7f040070;
	public static final int app_end_color = 0x7f040071;
	public static final int app_gradient_colors = 0x7f040072;
	public static final int app_gradient_positions = 0x7f040073;
	public static final int app_is_below = 0x7f040074;
	public static final int app_need_stroke = 0x7f040075;
	public static final int app_radius_size = 0x7f040076;
	public static final int app_start_color = 0x7f040077;
	public static final int app_stroke_color = 0x7f040078;
	public static final int app_stroke_width = 0x7f040079;
	public static final int app_trangle_height = 0x7f04007a;
	public static final int app_trangle_width = 0x7f04007b;
	public static final int applyMotionScene = 0x7f04007c;
	/**
	 * arcMode is 0x7f04007d and arrowHeadLength is 0x7f04007f. Code that wants either one has to
	 * refer to the field name and cannot count on its neighbour's value plus one.
	 */
	public static final int arcMode = 0x7f04007d;
	public static final int arrowHeadLength = 0x7f04007f;
	public static final int arrowShaftLength = 0x7f040080;
	public static final int assetName = 0x7f040081;
	public static final int attributeName = 0x7f040082;
	public static final int autoCompleteMode = 0x7f040083;
	public static final int autoCompleteTextViewStyle = 0x7f040084;
	public static final int autoSingleDrag = 0x7f040085;
	public static final int autoSizeMaxTextSize = 0x7f040086;
	public static final int autoSizeMinTextSize = 0x7f040087;
	public static final int autoSizePresetSizes = 0x7f040088;
	public static final int autoSizeStepGranularity = 0x7f040089;
	public static final int autoSizeTextType = 0x7f04008a;
	public static final int autoTransition = 0x7f04008b;
	/**
	 * auto_play is 0x7f04008c (2130968716), one above autoTransition's 0x7f04008b, since 'T'
	 * (0x54) sorts below '_' (0x5f). The two spellings "auto" and "auto_" therefore land next to
	 * each other.
	 */
	public static final int auto_play = 0x7f04008c;
	/**
	 * background (0x7f04008d), backgroundColor (0x7f04008e) and background_color (0x7f040098) are
	 * three separate IDs: 2130968717, 2130968718 and 2130968728. A value stored under one of them
	 * is not found by a lookup that uses another.
	 */
	public static final int background = 0x7f04008d;
	public static final int backgroundColor = 0x7f04008e;
	public static final int backgroundInsetBottom = 0x7f04008f;
	public static final int backgroundInsetEnd = 0x7f040090;
	public static final int backgroundInsetStart = 0x7f040091;
	public static final int backgroundInsetTop = 0x7f040092;
	public static final int backgroundOverlayColorAlpha = 0x7f040093;
	public static final int backgroundSplit = 0x7f040094;
	public static final int backgroundStacked = 0x7f040095;
	public static final int backgroundTint = 0x7f040096;
	public static final int backgroundTintMode = 0x7f040097;
	public static final int background_color = 0x7f040098;
	/**
	 * badgeGravity, badgeStyle and badgeTextColor take 0x7f040099 through 0x7f04009b in name
	 * order: 'G' < 'S' < 'T'.
	 */
	public static final int badgeGravity = 0x7f040099;
	public static final int badgeStyle = 0x7f04009a;
	public static final int badgeTextColor = 0x7f04009b;
	/**
	 * bannerHeight (0x7f04009c) and barLength (0x7f04009d) compare at their third character, 'n'
	 * against 'r'. The three barrier names then follow from 0x7f04009e.
	 */
	public static final int bannerHeight = 0x7f04009c;
	public static final int barLength = 0x7f04009d;
	public static final int barrierAllowsGoneWidgets = 0x7f04009e;
	public static final int barrierDirection = 0x7f04009f;
	public static final int barrierMargin = 0x7f0400a0;
	/**
	 * The eleven behavior_ names run from 0x7f0400a1 (2130968737) to behavior_skipCollapsed at
	 * 0x7f0400ab (2130968747). Each later suffix sorts higher, for example autoHide < autoShrink
	 * because 'H' < 'S'.
	 */
	public static final int behavior_autoHide = 0x7f0400a1;
	public static final int behavior_autoShrink = 0x7f0400a2;
	public static final int behavior_draggable = 0x7f0400a3;
	public static final int behavior_expandedOffset = 0x7f0400a4;
	public static final int behavior_fitToContents = 0x7f0400a5;
	public static final int behavior_halfExpandedRatio = 0x7f0400a6;
	public static final int behavior_hideable = 0x7f0400a7;
	public static final int behavior_overlapTop = 0x7f0400a8;
	public static final int behavior_peekHeight = 0x7f0400a9;
	public static final int behavior_saveFlags = 0x7f0400aa;
	public static final int behavior_skipCollapsed = 0x7f0400ab;
	/**
	 * blendSrc is 0x7f0400ac. It precedes the five blk_ names, 0x7f0400ad through 0x7f0400b1
	 * (2130968749 to 2130968753), because 'e' (0x65) sorts below 'k' (0x6b).
	 */
	public static final int blendSrc = 0x7f0400ac;
	public static final int blk_alpha = 0x7f0400ad;
	public static final int blk_blurRadius = 0x7f0400ae;
	public static final int blk_cornerRadius = 0x7f0400af;
	public static final int blk_downscaleFactor = 0x7f0400b0;
	public static final int blk_fps = 0x7f0400b1;
	/**
	 * borderRound, borderRoundPercent and borderWidth are 0x7f0400b2 to 0x7f0400b4. A name that is
	 * a prefix of another sorts first, so borderRound comes one below borderRoundPercent.
	 */
	public static final int borderRound = 0x7f0400b2;
	public static final int borderRoundPercent = 0x7f0400b3;
	public static final int borderWidth = 0x7f0400b4;
	public static final int borderlessButtonStyle = 0x7f0400b5;
	public static final int bottomAppBarStyle = 0x7f0400b6;
	public static final int bottomNavigationStyle = 0x7f0400b7;
	public static final int bottomSheetDialogTheme = 0x7f0400b8;
	public static final int bottomSheetStyle = 0x7f0400b9;
	/**
	 * The box names run from 0x7f0400ba to 0x7f0400c4. The four boxCornerRadius entries sort
	 * BottomEnd, BottomStart, TopEnd, TopStart because 'B' < 'T' and 'E' < 'S'.
	 */
	public static final int boxBackgroundColor = 0x7f0400ba;
	public static final int boxBackgroundMode = 0x7f0400bb;
	public static final int boxCollapsedPaddingTop = 0x7f0400bc;
	public static final int boxCornerRadiusBottomEnd = 0x7f0400bd;
	public static final int boxCornerRadiusBottomStart = 0x7f0400be;
	public static final int boxCornerRadiusTopEnd = 0x7f0400bf;
	public static final int boxCornerRadiusTopStart = 0x7f0400c0;
	public static final int boxStrokeColor = 0x7f0400c1;
	public static final int boxStrokeErrorColor = 0x7f0400c2;
	public static final int boxStrokeWidth = 0x7f0400c3;
	public static final int boxStrokeWidthFocused = 0x7f0400c4;
	public static final int brand = 0x7f0400c5;
	public static final int brightness = 0x7f0400c6;
	/**
	 * The bsb_ names fill 73 consecutive values, from 0x7f0400c7 (2130968775) to bsb_vibrator_zero
	 * at 0x7f04010f (2130968847). A reader meeting a decimal ID in that range can map it back by
	 * subtracting 2130968775 and counting down the list.
	 */
	public static final int bsb_anim_duration = 0x7f0400c7;
	public static final int bsb_auto_adjust_section_mark = 0x7f0400c8;
	public static final int bsb_auto_section_mark_offset = 0x7f0400c9;
	public static final int bsb_baseline_type = 0x7f0400ca;
	public static final int bsb_beauty_num_array = 0x7f0400cb;
	public static final int bsb_beauty_str_array = 0x7f0400cc;
	public static final int bsb_bubble_bottom_offset = 0x7f0400cd;
	public static final int bsb_bubble_height = 0x7f0400ce;
	public static final int bsb_bubble_width = 0x7f0400cf;
	public static final int bsb_center_color = 0x7f0400d0;
	public static final int bsb_center_point_is_circle = 0x7f0400d1;
	public static final int bsb_center_ratio = 0x7f0400d2;
	public static final int bsb_default_value = 0x7f0400d3;
	public static final int bsb_default_value_point_is_circle = 0x7f0400d4;
	public static final int bsb_dot_thumb_radius = 0x7f0400d5;
	public static final int bsb_dot_thumb_radius_list = 0x7f0400d6;
	public static final int bsb_enable_draw_shader = 0x7f0400d7;
	public static final int bsb_enable_draw_stroke = 0x7f0400d8;
	public static final int bsb_enable_thumb_stroke = 0x7f0400d9;
	public static final int bsb_fix_width = 0x7f0400da;
	public static final int bsb_is_float_type = 0x7f0400db;
	public static final int bsb_is_stroke = 0x7f0400dc;
	/**
	 * bsb_max (0x7f0400dd, 2130968797) comes one below bsb_min (0x7f0400de, 2130968798) because
	 * 'a' sorts below 'i'. The two are independent IDs, and nothing in this class ties them into a
	 * range.
	 */
	public static final int bsb_max = 0x7f0400dd;
	public static final int bsb_min = 0x7f0400de;
	public static final int bsb_need_vibrate = 0x7f0400df;
	public static final int bsb_need_vibrate_draw = 0x7f0400e0;
	public static final int bsb_progress = 0x7f0400e1;
	public static final int bsb_second_track_color = 0x7f0400e2;
	public static final int bsb_second_track_size = 0x7f0400e3;
	public static final int bsb_section_array = 0x7f0400e4;
	public static final int bsb_section_count = 0x7f0400e5;
	public static final int bsb_section_text_align_bottom = 0x7f0400e6;
	public static final int bsb_section_text_color = 0x7f0400e7;
	public static final int bsb_section_text_size = 0x7f0400e8;
	public static final int bsb_seek_by_section = 0x7f0400e9;
	public static final int bsb_seek_step_section = 0x7f0400ea;
	/**
	 * The bsb_show_ names run from 0x7f0400eb to 0x7f0400f7. bsb_show_plus_minus (0x7f0400f0)
	 * sorts after bsb_show_num_desc (0x7f0400ef) because 'p' > 'n'.
	 */
	public static final int bsb_show_alpha_animation = 0x7f0400eb;
	public static final int bsb_show_bubble = 0x7f0400ec;
	public static final int bsb_show_minus = 0x7f0400ed;
	public static final int bsb_show_none_on_zero = 0x7f0400ee;
	public static final int bsb_show_num_desc = 0x7f0400ef;
	public static final int bsb_show_plus_minus = 0x7f0400f0;
	public static final int bsb_show_progress_in_float = 0x7f0400f1;
	public static final int bsb_show_section_begin_and = 0x7f0400f2;
	public static final int bsb_show_section_mark = 0x7f0400f3;
	public static final int bsb_show_section_text = 0x7f0400f4;
	public static final int bsb_show_text_blow_section_bottom = 0x7f0400f5;
	public static final int bsb_show_thumb_text = 0x7f0400f6;
	public static final int bsb_show_thumb_text_shadow = 0x7f0400f7;
	public static final int bsb_text_space = 0x7f0400f8;
	public static final int bsb_thumb_bold = 0x7f0400f9;
	/**
	 * The bsb_thumb_ names run 0x7f0400f9 to 0x7f040106. bsb_thumb_text_shadow_color, _dx, _dy and
	 * _radius take 0x7f040101 to 0x7f040104, so each shadow parameter has its own ID.
	 */
	public static final int bsb_thumb_color = 0x7f0400fa;
	public static final int bsb_thumb_line_round = 0x7f0400fb;
	public static final int bsb_thumb_radius = 0x7f0400fc;
	public static final int bsb_thumb_radius_on_dragging = 0x7f0400fd;
	public static final int bsb_thumb_tap_animator = 0x7f0400fe;
	public static final int bsb_thumb_text_color = 0x7f0400ff;
	public static final int bsb_thumb_text_enlarge = 0x7f040100;
	public static final int bsb_thumb_text_shadow_color = 0x7f040101;
	public static final int bsb_thumb_text_shadow_dx = 0x7f040102;
	public static final int bsb_thumb_text_shadow_dy = 0x7f040103;
	public static final int bsb_thumb_text_shadow_radius = 0x7f040104;
	public static final int bsb_thumb_text_size = 0x7f040105;
	public static final int bsb_thumb_touch_animator = 0x7f040106;
	public static final int bsb_touch_to_seek = 0x7f040107;
	public static final int bsb_track_color = 0x7f040108;
	public static final int bsb_track_gradient = 0x7f040109;
	public static final int bsb_track_left_margin = 0x7f04010a;
	public static final int bsb_track_right_margin = 0x7f04010b;
	public static final int bsb_track_size = 0x7f04010c;
	public static final int bsb_track_thumb_circle_color = 0x7f04010d;
	public static final int bsb_track_thumb_text_color = 0x7f04010e;
	public static final int bsb_vibrator_zero = 0x7f04010f;
	/**
	 * The eight bubble_ names take 0x7f040110 (2130968848) to 0x7f040117 (2130968855). They come
	 * right after the last bsb_ value because "bu" sorts above "bs".
	 */
	public static final int bubble_below = 0x7f040110;
	public static final int bubble_bg_radius = 0x7f040111;
	public static final int bubble_end_color = 0x7f040112;
	public static final int bubble_need_stroke = 0x7f040113;
	public static final int bubble_play_animation = 0x7f040114;
	public static final int bubble_start_color = 0x7f040115;
	public static final int bubble_stroke_color = 0x7f040116;
	public static final int bubble_stroke_width = 0x7f040117;
	/**
	 * buttonBarButtonStyle is 0x7f040118 (2130968856). The five buttonBar names precede
	 * buttonCompat (0x7f04011d) because 'B' (0x42) sorts below 'C' (0x43).
	 */
	public static final int buttonBarButtonStyle = 0x7f040118;
	public static final int buttonBarNegativeButtonStyle = 0x7f040119;
	public static final int buttonBarNeutralButtonStyle = 0x7f04011a;
	public static final int buttonBarPositiveButtonStyle = 0x7f04011b;
	public static final int buttonBarStyle = 0x7f04011c;
	public static final int buttonCompat = 0x7f04011d;
	public static final int buttonGravity = 0x7f04011e;
	public static final int buttonIconDimen = 0x7f04011f;
	public static final int buttonPanelSideLayout = 0x7f040120;
	public static final int buttonSize = 0x7f040121;
	public static final int buttonStyle = 0x7f040122;
	public static final int buttonStyleSmall = 0x7f040123;
	public static final int buttonTint = 0x7f040124;
	public static final int buttonTintMode = 0x7f040125;
	/**
	 * cap_type is 0x7f040126 (2130968870). It sorts before the card names because '_' (0x5f) is
	 * below 'r' (0x72).
	 */
	public static final int cap_type = 0x7f040126;
	public static final int cardBackgroundColor = 0x7f040127;
	public static final int cardCornerRadius = 0x7f040128;
	public static final int cardElevation = 0x7f040129;
	public static final int cardForegroundColor = 0x7f04012a;
	public static final int cardMaxElevation = 0x7f04012b;
	public static final int cardPreventCornerOverlap = 0x7f04012c;
	public static final int cardUseCompatPadding = 0x7f04012d;
	public static final int cardViewStyle = 0x7f04012e;
	/**
	 * The ten carousel_ names run 0x7f04012f (2130968879) to 0x7f040138 (2130968888).
	 * carousel_touchUpMode (0x136) comes before carousel_touchUp_dampeningFactor (0x137) since 'M'
	 * (0x4d) sorts below '_'.
	 */
	public static final int carousel_backwardTransition = 0x7f04012f;
	public static final int carousel_emptyViewsBehavior = 0x7f040130;
	public static final int carousel_firstView = 0x7f040131;
	public static final int carousel_forwardTransition = 0x7f040132;
	public static final int carousel_infinite = 0x7f040133;
	public static final int carousel_nextState = 0x7f040134;
	public static final int carousel_previousState = 0x7f040135;
	public static final int carousel_touchUpMode = 0x7f040136;
	public static final int carousel_touchUp_dampeningFactor = 0x7f040137;
	public static final int carousel_touchUp_velocityThreshold = 0x7f040138;
	/**
	 * chainUseRtl is 0x7f040139. The three checkMark names follow at 0x7f04013a to 0x7f04013c.
	 */
	public static final int chainUseRtl = 0x7f040139;
	public static final int checkMarkCompat = 0x7f04013a;
	public static final int checkMarkTint = 0x7f04013b;
	public static final int checkMarkTintMode = 0x7f04013c;
	/**
	 * checkboxStyle is 0x7f04013e (2130968894). It follows the checkMark names because lowercase
	 * 'b' is above uppercase 'M', and it precedes checkedButton (0x7f04013f) because 'b' is below
	 * 'e'.
	 */
	public static final int checkboxStyle = 0x7f04013e;
	public static final int checkedButton = 0x7f04013f;
	public static final int checkedChip = 0x7f040140;
	public static final int checkedIcon = 0x7f040141;
	public static final int checkedIconEnabled = 0x7f040142;
	public static final int checkedIconMargin = 0x7f040143;
	public static final int checkedIconSize = 0x7f040144;
	public static final int checkedIconTint = 0x7f040145;
	public static final int checkedIconVisible = 0x7f040146;
	public static final int checkedTextViewStyle = 0x7f040147;
	/**
	 * The chip names run 0x7f040148 to chipSurfaceColor at 0x7f04015b. chipSpacing,
	 * chipSpacingHorizontal and chipSpacingVertical are three distinct IDs, 0x153 to 0x155.
	 */
	public static final int chipBackgroundColor = 0x7f040148;
	public static final int chipCornerRadius = 0x7f040149;
	public static final int chipEndPadding = 0x7f04014a;
	public static final int chipGroupStyle = 0x7f04014b;
	public static final int chipIcon = 0x7f04014c;
	public static final int chipIconEnabled = 0x7f04014d;
	public static final int chipIconSize = 0x7f04014e;
	public static final int chipIconTint = 0x7f04014f;
	public static final int chipIconVisible = 0x7f040150;
	public static final int chipMinHeight = 0x7f040151;
	public static final int chipMinTouchTargetSize = 0x7f040152;
	public static final int chipSpacing = 0x7f040153;
	public static final int chipSpacingHorizontal = 0x7f040154;
	public static final int chipSpacingVertical = 0x7f040155;
	public static final int chipStandaloneStyle = 0x7f040156;
	public static final int chipStartPadding = 0x7f040157;
	public static final int chipStrokeColor = 0x7f040158;
	public static final int chipStrokeWidth = 0x7f040159;
	public static final int chipStyle = 0x7f04015a;
	public static final int chipSurfaceColor = 0x7f04015b;
	/**
	 * circleCrop (0x7f04015c) and circleRadius (0x7f04015d) precede the circular names because 'e'
	 * (0x65) sorts below 'u' (0x75).
	 */
	public static final int circleCrop = 0x7f04015c;
	public static final int circleRadius = 0x7f04015d;
	public static final int circularProgressIndicatorStyle = 0x7f04015e;
	/**
	 * The five circularflow_ names take 0x7f04015f through 0x7f040163 (2130968927 to 2130968931).
	 * They follow circularProgressIndicatorStyle because 'P' sorts below 'f'.
	 */
	public static final int circularflow_angles = 0x7f04015f;
	public static final int circularflow_defaultAngle = 0x7f040160;
	public static final int circularflow_defaultRadius = 0x7f040161;
	public static final int circularflow_radiusInDP = 0x7f040162;
	public static final int circularflow_viewCenter = 0x7f040163;
	public static final int clearsTag = 0x7f040164;
	public static final int clickAction = 0x7f040165;
	public static final int clipable = 0x7f040166;
	public static final int clockFaceBackgroundColor = 0x7f040167;
	public static final int clockHandColor = 0x7f040168;
	public static final int clockIcon = 0x7f040169;
	public static final int clockNumberTextColor = 0x7f04016a;
	/**
	 * The closeIcon names take 0x7f04016b to 0x7f040171. The bare closeIcon comes first because a
	 * name sorts before any longer name it is a prefix of.
	 */
	public static final int closeIcon = 0x7f04016b;
	public static final int closeIconEnabled = 0x7f04016c;
	public static final int closeIconEndPadding = 0x7f04016d;
	public static final int closeIconSize = 0x7f04016e;
	public static final int closeIconStartPadding = 0x7f04016f;
	public static final int closeIconTint = 0x7f040170;
	public static final int closeIconVisible = 0x7f040171;
	public static final int closeItemLayout = 0x7f040172;
	public static final int collapseContentDescription = 0x7f040173;
	public static final int collapseIcon = 0x7f040174;
	public static final int collapsedSize = 0x7f040175;
	public static final int collapsedTitleGravity = 0x7f040176;
	public static final int collapsedTitleTextAppearance = 0x7f040177;
	public static final int collapsingToolbarLayoutStyle = 0x7f040178;
	/**
	 * color is 0x7f040179 (2130968953), one below colorAccent (0x7f04017a). Both are individual
	 * IDs and neither stands for a group of colours.
	 */
	public static final int color = 0x7f040179;
	public static final int colorAccent = 0x7f04017a;
	public static final int colorBackgroundFloating = 0x7f04017b;
	public static final int colorButtonNormal = 0x7f04017c;
	/**
	 * colorControlActivated, 0x7f04017d (2130968957), is the last hex value in this run. The
	 * sequence goes on in decimal: colorControlHighlight is 2130968958 (0x7f04017e) and
	 * colorControlNormal is 2130968959 (0x7f04017f).
	 */
	public static final int colorControlActivated = 0x7f04017d;

    /**
     * The decimal fields from here on do not appear in value order. constraint_referenced_tags is
     * 2130969003, which is 2130968576 + 427 = 0x7f0401ab. Its neighbours by value are spread over
     * the block, so find an entry by its name or by its value, not by its position.
     */
    public static final int constraint_referenced_tags = 2130969003;
    /**
     * constraint_radius, 2130969001 (0x7f0401a9), belongs to a run of five consecutive values
     * split across this block. constraint_border_color is 2130968999, constraint_border_width
     * 2130969000, this field 2130969001, constraint_referenced_ids 2130969002 and
     * constraint_referenced_tags 2130969003.
     */
    public static final int constraint_radius = 2130969001;
    /**
     * cornerRadius (2130969029, 0x7f0401c5) and corner_radius (2130969035, 0x7f0401cb) differ in
     * value. Code that reads one of them gets nothing that was set under the other.
     */
    public static final int cornerRadius = 2130969029;
    public static final int corner_radius = 2130969035;
    public static final int contrast = 2130969021;
    public static final int deriveConstraintsFrom = 2130969078;
    public static final int drawableBottom = 2130969097;
    public static final int defaultQueryHint = 2130969074;
    public static final int constraint_referenced_ids = 2130969002;
    /**
     * colorControlHighlight is 2130968958, exactly one above the last hex value,
     * colorControlActivated's 0x7f04017d. So the hex and decimal runs form one continuous
     * sequence, and 0x7f04017e and 2130968958 are the same number.
     */
    public static final int colorControlHighlight = 2130968958;
    public static final int constraint_border_width = 2130969000;
    /**
     * enableEdgeToEdge is 2130969133 and enable_dot is 2130969134. The camelCase name sorts first
     * because 'E' (0x45) is below '_' (0x5f).
     */
    public static final int enableEdgeToEdge = 2130969133;
    public static final int errorIconTint = 2130969149;
    public static final int dayStyle = 2130969070;
    public static final int colorOnSecondary = 2130968965;
    public static final int colorPrimaryVariant = 2130968970;
    public static final int dampingLevel = 2130969065;
    /**
     * gtGifViewStyle, 2130969231, sits between gtGif (2130969230) and gtPaused (2130969232). The
     * three gt names fill 0x7f04028e through 0x7f040290.
     */
    public static final int gtGifViewStyle = 2130969231;
    public static final int colorSecondaryVariant = 2130968973;
    public static final int customColorDrawableValue = 2130969054;
    public static final int cornerSizeBottomLeft = 2130969031;
    public static final int hideAnimationBehavior = 2130969242;
    /**
     * The twelve custom names run from customBoolean at 2130969053 (0x7f0401dd) to customType at
     * 2130969064. customIntegerValue, here, is 2130969058 because it is the sixth in name order.
     */
    public static final int customIntegerValue = 2130969058;
    public static final int controlBackground = 2130969022;
    /**
     * keyboardIcon is 2130969332. It follows keep_screen_on_while_playing (2130969330) and
     * keyPositionType (2130969331) because at the fourth character 'P' (0x50) sorts below 'b'
     * (0x62), and "kee" sorts below "key".
     */
    public static final int keyboardIcon = 2130969332;
    public static final int iconStartPadding = 2130969259;
    public static final int colorPrimary = 2130968967;
    public static final int enable_dot = 2130969134;
    public static final int errorEnabled = 2130969147;
    public static final int endIconMode = 2130969139;
    public static final int colorOnPrimary = 2130968963;
    public static final int emojiCompatEnabled = 2130969132;
    /**
     * The 22 ksw2 names fill 2130969334 (0x7f0402f6) through 2130969355 (0x7f04030b), one value
     * apiece. ksw2TextThumbInset is 2130969343, the tenth of them, and it comes after ksw2TextOn
     * because 'T' (0x54) sorts above 'O' (0x4f).
     */
    public static final int ksw2TextThumbInset = 2130969343;
    public static final int insetForeground = 2130969300;
    public static final int customNavigationLayout = 2130969059;
    /**
     * layoutDescription is 2130969363, one above layout's 2130969362 (0x7f040312), because a name
     * sorts directly before any longer name it is a prefix of.
     */
    public static final int layoutDescription = 2130969363;
    public static final int itemBackground = 2130969303;
    /**
     * iv_radius is 2130969329, the last of the three iv_ names. iv_border_color (2130969327) and
     * iv_border_width (2130969328) come first because 'b' sorts below 'r'.
     */
    public static final int iv_radius = 2130969329;
    public static final int iconPadding = 2130969257;
    public static final int counterTextColor = 2130969041;
    public static final int customBoolean = 2130969053;
    public static final int iconTintMode = 2130969261;
    public static final int colorOnBackground = 2130968961;
    public static final int errorContentDescription = 2130969146;
    public static final int hintEnabled = 2130969247;
    public static final int customType = 2130969064;
    public static final int indeterminateProgressStyle = 2130969291;
    public static final int customStringValue = 2130969063;
    public static final int keylines = 2130969333;
    public static final int customPixelDimension = 2130969060;
    public static final int itemRippleColor = 2130969312;
    public static final int divider = 2130969087;
    public static final int customFloatValue = 2130969057;
    /**
     * The nineteen flow_ names fill 2130969188 (0x7f040264) to 2130969206 (0x7f040276).
     * flow_verticalAlign, 2130969202, is fifteenth, since the first*, horizontal*, last*,
     * maxElementsWrap and padding names all sort before "v".
     */
    public static final int flow_verticalAlign = 2130969202;
    public static final int duration = 2130969120;
    public static final int hideOnContentScroll = 2130969244;
    public static final int customColorValue = 2130969055;
    public static final int colorSecondary = 2130968972;
    public static final int initialActivityCount = 2130969299;
    public static final int horizontalOffset = 2130969252;
    public static final int gestureInsetBottomIgnored = 2130969227;
    public static final int contentInsetEndWithActions = 2130969008;
    public static final int dividerPadding = 2130969089;
    /**
     * colorSurface is 2130968974 and colorSwitchThumbNormal 2130968975. They close the colour run
     * that starts at colorControlHighlight's 2130968958, because "colorSw" sorts above "colorSu".
     */
    public static final int colorSurface = 2130968974;
    public static final int hideMotionSpec = 2130969243;
    public static final int flow_verticalGap = 2130969204;
    public static final int iconSize = 2130969258;
    public static final int itemFillColor = 2130969304;
    public static final int fontVariationSettings = 2130969221;
    /**
     * The corner names run from cornerFamily at 2130969024 to corner_radius at 2130969035.
     * cornerFamilyTopLeft is 2130969027: after the bare name, the BottomLeft, BottomRight and
     * TopLeft variants follow in letter order.
     */
    public static final int cornerFamilyTopLeft = 2130969027;
    public static final int el_duration = 2130969126;
    public static final int ksw2TextAdjust = 2130969339;
    public static final int contentInsetStart = 2130969011;
    public static final int errorTextAppearance = 2130969151;
    public static final int flow_horizontalBias = 2130969193;
    public static final int cornerFamilyTopRight = 2130969028;
    public static final int framePosition = 2130969225;
    public static final int cornerFamily = 2130969024;
    /**
     * keep_screen_on_while_playing is 2130969330, which is 2130968576 + 754 = 0x7f0402f2. It lies
     * between iv_radius (2130969329) and keyPositionType (2130969331).
     */
    public static final int keep_screen_on_while_playing = 2130969330;
    public static final int errorIconTintMode = 2130969150;
    public static final int content = 2130969005;
    public static final int itemHorizontalPadding = 2130969305;
    public static final int contentInsetRight = 2130969010;
    public static final int drawableIconBgColor = 2130969101;
    public static final int colorControlNormal = 2130968959;
    public static final int headerLayout = 2130969236;
    public static final int customReference = 2130969061;
    public static final int flow_horizontalGap = 2130969194;
    public static final int contentInsetStartWithNavigation = 2130969012;
    public static final int drawableRightSelect = 2130969108;
    public static final int itemHorizontalTranslationEnabled = 2130969306;
    public static final int endIconContentDescription = 2130969137;
    /**
     * lStar is 2130969356, directly after ksw2TintColor's 2130969355, because 'S' (0x53) sorts
     * below 'a' (0x61) at the second character.
     */
    public static final int lStar = 2130969356;
    public static final int drawableRight = 2130969106;
    public static final int customDimension = 2130969056;
    public static final int fastScrollAutoHideDelay = 2130969175;
    public static final int colorOnError = 2130968962;
    /**
     * isLightTheme (2130969301) and isMaterialTheme (2130969302) are adjacent but independent.
     * Each holds its own attribute, and neither implies the other.
     */
    public static final int isLightTheme = 2130969301;
    public static final int counterEnabled = 2130969036;
    public static final int labelVisibilityMode = 2130969359;
    public static final int elevationOverlayColor = 2130969130;
    public static final int itemPadding = 2130969311;
    public static final int cornerFamilyBottomLeft = 2130969025;
    /**
     * dropdownListPreferredItemHeight is 2130969119 and dropDownListViewStyle is 2130969118. The
     * capital 'D' (0x44) sorts below lowercase 'd' (0x64), so the names differ only in case at
     * that letter and their values differ by one.
     */
    public static final int dropdownListPreferredItemHeight = 2130969119;
    public static final int drawerArrowStyle = 2130969116;
    public static final int defaultState = 2130969075;
    public static final int ksw2AnimationDuration = 2130969334;
    public static final int drawableSize = 2130969109;
    public static final int itemShapeFillColor = 2130969315;
    public static final int customSrc = 2130969062;
    /**
     * enabled_text (2130969135), disabled_text (2130969084), focused_text (2130969210) and
     * pressed_text (0x7f040884) are four separate IDs. Each lookup for one of them finds only what
     * was set under that name.
     */
    public static final int enabled_text = 2130969135;
    public static final int disabledAlpha = 2130969083;
    public static final int contentPaddingLeft = 2130969016;
    public static final int contentPaddingRight = 2130969017;
    public static final int labelBehavior = 2130969357;
    public static final int contentDescription = 2130969006;
    public static final int curveFit = 2130969052;
    public static final int hintTextColor = 2130969249;
    public static final int colorOnPrimarySurface = 2130968964;
    public static final int flow_verticalStyle = 2130969205;
    public static final int flow_maxElementsWrap = 2130969200;
    public static final int itemIconPadding = 2130969307;
    /**
     * gtGif is 2130969230 (0x7f04028e). It is the lowest of the three gt values, since the shorter
     * name sorts first.
     */
    public static final int gtGif = 2130969230;
    public static final int enforceTextAppearance = 2130969143;
    public static final int fastScrollEnableThumbInactiveColor = 2130969176;
    public static final int doubleTapAction = 2130969091;
    public static final int dialogTheme = 2130969082;
    public static final int indeterminate = 2130969289;
    public static final int itemTextAppearanceInactive = 2130969325;
    public static final int flow_firstVerticalStyle = 2130969191;
    public static final int endIconDrawable = 2130969138;
    public static final int cornerSizeTopLeft = 2130969033;
    public static final int fastScrollThumbEnabled = 2130969181;
    public static final int goIcon = 2130969228;
    public static final int haloRadius = 2130969235;
    /**
     * icons is 2130969267 and icons_ttf is 2130969268. iconifiedByDefault (2130969266) sorts just
     * before both, because 'i' (0x69) is below 's' (0x73).
     */
    public static final int icons = 2130969267;
    public static final int colorSwitchThumbNormal = 2130968975;
    public static final int drawableBottomCompat = 2130969098;
    public static final int colorScheme = 2130968971;
    public static final int itemIconSize = 2130969308;
    public static final int cornerSize = 2130969030;
    public static final int itemIconTint = 2130969309;
    /**
     * The four day names take 2130969068 to 2130969071: dayInvalidStyle, daySelectedStyle,
     * dayStyle and dayTodayStyle. dayStyle falls third because 'S' followed by 't' sorts after
     * "Se".
     */
    public static final int dayInvalidStyle = 2130969068;
    public static final int fontStyle = 2130969220;
    public static final int constraintRotate = 2130968995;
    public static final int elevation = 2130969129;
    public static final int drawableIconBgRadius = 2130969102;
    public static final int contentPadding = 2130969013;
    public static final int indicatorDirectionCircular = 2130969295;
    public static final int itemShapeAppearanceOverlay = 2130969314;
    public static final int indeterminate_ring_angle = 2130969293;
    public static final int fontWeight = 2130969222;
    public static final int indeterminateAnimationType = 2130969290;
    public static final int colorPrimarySurface = 2130968969;
    public static final int fabCustomSize = 2130969172;
    public static final int dialogCornerRadius = 2130969080;
    public static final int fastScrollAutoHide = 2130969174;
    public static final int errorTextColor = 2130969152;
    public static final int fastScrollThumbInactiveColor = 2130969182;
    public static final int expanded = 2130969155;
    public static final int drawableTintMode = 2130969112;
    public static final int dialogPreferredPadding = 2130969081;
    /**
     * imageAspectRatioAdjust is 2130969272, one above imageAspectRatio's 2130969271, since a name
     * sorts directly before any longer name it is a prefix of.
     */
    public static final int imageAspectRatioAdjust = 2130969272;
    public static final int edge_position = 2130969121;
    public static final int flow_firstHorizontalStyle = 2130969189;
    public static final int expandedTitleGravity = 2130969157;
    public static final int dragScale = 2130969093;
    public static final int itemTextAppearance = 2130969323;
    public static final int expandedTitleMarginTop = 2130969162;
    public static final int hoveredFocusedTranslationZ = 2130969253;
    public static final int ksw2BackDrawable = 2130969336;
    public static final int ksw2ThumbMarginTop = 2130969351;
    public static final int dropDownListViewStyle = 2130969118;
    public static final int flow_wrapMode = 2130969206;
    public static final int colorError = 2130968960;
    public static final int flow_verticalBias = 2130969203;
    public static final int ksw2ThumbHeight = 2130969346;
    public static final int flow_lastVerticalBias = 2130969198;
    /**
     * currentState is 2130969051. It sorts after crossfade (2130969050) because 'u' (0x75) is
     * above 'r' (0x72).
     */
    public static final int currentState = 2130969051;
    public static final int expandedTitleMarginStart = 2130969161;
    public static final int dividerHorizontal = 2130969088;
    public static final int helperTextTextAppearance = 2130969240;
    public static final int expandActivityOverflowButtonDrawable = 2130969154;
    public static final int constraintSetEnd = 2130968997;
    public static final int itemTextAppearanceActive = 2130969324;
    public static final int iconEndPadding = 2130969255;
    public static final int fastScrollEnabled = 2130969177;
    public static final int counterOverflowTextColor = 2130969039;
    public static final int endIconTintMode = 2130969141;
    public static final int elevationOverlayEnabled = 2130969131;
    public static final int counterOverflowTextAppearance = 2130969038;
    public static final int fontProviderSystemFontFamily = 2130969219;
    public static final int itemShapeInsetEnd = 2130969317;
    public static final int flow_firstHorizontalBias = 2130969188;
    public static final int isMaterialTheme = 2130969302;
    public static final int fontProviderFetchStrategy = 2130969215;
    public static final int expandedTitleMargin = 2130969158;
    public static final int keyPositionType = 2130969331;
    public static final int labelStyle = 2130969358;
    public static final int iconifiedByDefault = 2130969266;
    public static final int counterMaxLength = 2130969037;
    public static final int expandedTitleTextAppearance = 2130969163;
    /**
     * cover_bottom (2130969048) and cover_top (2130969049) come after the six camelCase cover
     * names, 2130969042 to 2130969047, because '_' (0x5f) sorts above every uppercase letter.
     */
    public static final int cover_bottom = 2130969048;
    public static final int el_expanded = 2130969127;
    public static final int coordinatorLayoutStyle = 2130969023;
    public static final int flow_firstVerticalBias = 2130969190;
    public static final int itemMaxLines = 2130969310;
    public static final int drawableTint = 2130969111;
    public static final int cover_top = 2130969049;
    public static final int extendMotionSpec = 2130969164;
    public static final int drawableRightCompat = 2130969107;
    public static final int contentInsetLeft = 2130969009;
    public static final int fabAnimationMode = 2130969168;
    public static final int flow_lastHorizontalStyle = 2130969197;
    public static final int drawerLayoutStyle = 2130969117;
    public static final int flow_horizontalStyle = 2130969195;
    public static final int fabCradleMargin = 2130969169;
    public static final int dragDirection = 2130969092;
    public static final int fastScrollVerticalTrackDrawable = 2130969185;
    public static final int imageRotate = 2130969276;
    public static final int colorOnSurface = 2130968966;
    public static final int colorPrimaryDark = 2130968968;
    public static final int com_facebook_auxiliary_view_position = 2130968976;
    public static final int com_facebook_confirm_logout = 2130968977;
    public static final int com_facebook_foreground_color = 2130968978;
    public static final int com_facebook_horizontal_alignment = 2130968979;
    public static final int com_facebook_is_cropped = 2130968980;
    public static final int com_facebook_login_button_radius = 2130968981;
    public static final int com_facebook_login_button_transparency = 2130968982;
    public static final int com_facebook_login_text = 2130968983;
    public static final int com_facebook_logout_text = 2130968984;
    public static final int com_facebook_object_id = 2130968985;
    public static final int com_facebook_object_type = 2130968986;
    public static final int com_facebook_preset_size = 2130968987;
    public static final int com_facebook_style = 2130968988;
    public static final int com_facebook_tooltip_mode = 2130968989;
    public static final int commitIcon = 2130968990;
    /**
     * The four comp_ names take 2130968991 to 2130968994, pairing a colour and a size for both the
     * big title and the view-all text.
     */
    public static final int comp_big_title_text_color = 2130968991;
    public static final int comp_big_title_text_size = 2130968992;
    public static final int comp_view_all_text_color = 2130968993;
    public static final int comp_view_all_text_size = 2130968994;
    /**
     * constraintSet is 2130968996. It lies between constraintRotate (2130968995) and
     * constraintSetEnd (2130968997), because the shorter name comes before its extensions.
     */
    public static final int constraintSet = 2130968996;
    public static final int constraintSetStart = 2130968998;
    public static final int constraint_border_color = 2130968999;
    public static final int constraints = 2130969004;
    public static final int contentInsetEnd = 2130969007;
    public static final int contentPaddingBottom = 2130969014;
    public static final int contentPaddingEnd = 2130969015;
    public static final int contentPaddingStart = 2130969018;
    public static final int contentPaddingTop = 2130969019;
    public static final int contentScrim = 2130969020;
    public static final int cornerFamilyBottomRight = 2130969026;
    public static final int cornerSizeBottomRight = 2130969032;
    public static final int cornerSizeTopRight = 2130969034;
    public static final int counterTextAppearance = 2130969040;
    /**
     * coverAnimDuration through coverIconWidth fill 2130969042 to 2130969047. coverIcon
     * (2130969045) comes directly before coverIconHeight and coverIconWidth.
     */
    public static final int coverAnimDuration = 2130969042;
    public static final int coverBackgroundColor = 2130969043;
    public static final int coverColor = 2130969044;
    public static final int coverIcon = 2130969045;
    public static final int coverIconHeight = 2130969046;
    public static final int coverIconWidth = 2130969047;
    public static final int crossfade = 2130969050;
    public static final int daySelectedStyle = 2130969069;
    public static final int dayTodayStyle = 2130969071;
    public static final int defaultDuration = 2130969072;
    public static final int deltaPolarAngle = 2130969076;
    public static final int deltaPolarRadius = 2130969077;
    /**
     * disabled_text is 2130969084, between disabledAlpha (2130969083) and
     * disallowInterceptTouchEvent (2130969085). '_' (0x5f) sorts above 'A' (0x41) but below 'l'
     * (0x6c).
     */
    public static final int disabled_text = 2130969084;
    public static final int disallowInterceptTouchEvent = 2130969085;
    public static final int displayOptions = 2130969086;
    public static final int dividerVertical = 2130969090;
    public static final int dragThreshold = 2130969094;
    public static final int drawMode = 2130969095;
    public static final int drawPath = 2130969096;
    public static final int drawableBottomSelect = 2130969099;
    public static final int drawableEndCompat = 2130969100;
    public static final int drawableLeft = 2130969103;
    public static final int drawableLeftCompat = 2130969104;
    public static final int drawableLeftSelect = 2130969105;
    public static final int drawableStartCompat = 2130969110;
    public static final int drawableTop = 2130969113;
    public static final int drawableTopCompat = 2130969114;
    public static final int drawableTopSelect = 2130969115;
    /**
     * edge_width is 2130969122, one above edge_position's 2130969121, since 'w' sorts above 'p'.
     */
    public static final int edge_width = 2130969122;
    public static final int editTextBackground = 2130969123;
    public static final int editTextColor = 2130969124;
    public static final int editTextStyle = 2130969125;
    public static final int el_parallax = 2130969128;
    public static final int endIconCheckable = 2130969136;
    public static final int endIconTint = 2130969140;
    public static final int enforceMaterialTheme = 2130969142;
    public static final int ensureMinTouchTargetSize = 2130969144;
    public static final int errorIconDrawable = 2130969148;
    public static final int expandedHintEnabled = 2130969156;
    public static final int expandedTitleMarginBottom = 2130969159;
    public static final int expandedTitleMarginEnd = 2130969160;
    public static final int extendedFloatingActionButtonStyle = 2130969165;
    public static final int extraMultilineHeightEnabled = 2130969166;
    public static final int fabAlignmentMode = 2130969167;
    public static final int fabCradleRoundedCornerRadius = 2130969170;
    public static final int fabCradleVerticalOffset = 2130969171;
    public static final int fabSize = 2130969173;
    public static final int fastScrollHorizontalThumbDrawable = 2130969178;
    public static final int fastScrollHorizontalTrackDrawable = 2130969179;
    public static final int fastScrollThumbColor = 2130969180;
    public static final int fastScrollTrackColor = 2130969183;
    public static final int fastScrollVerticalThumbDrawable = 2130969184;
    public static final int firstBaselineToTopHeight = 2130969186;
    public static final int floatingActionButtonStyle = 2130969187;
    public static final int flow_horizontalAlign = 2130969192;
    public static final int flow_lastHorizontalBias = 2130969196;
    public static final int flow_lastVerticalStyle = 2130969199;
    public static final int flow_padding = 2130969201;
    /**
     * focusColor, focusRadius and focusStrokeWidth take 2130969207 to 2130969209. focused_text
     * follows at 2130969210 because lowercase 'e' sorts above every uppercase letter.
     */
    public static final int focusColor = 2130969207;
    public static final int focusRadius = 2130969208;
    public static final int focusStrokeWidth = 2130969209;
    public static final int focused_text = 2130969210;
    /**
     * font is 2130969211 and fontFamily 2130969212. The fontProvider names then run from
     * 2130969213 to fontProviderSystemFontFamily at 2130969219.
     */
    public static final int font = 2130969211;
    public static final int fontFamily = 2130969212;
    public static final int fontProviderAuthority = 2130969213;
    public static final int fontProviderCerts = 2130969214;
    public static final int fontProviderFetchTimeout = 2130969216;
    public static final int fontProviderPackage = 2130969217;
    public static final int fontProviderQuery = 2130969218;
    public static final int forceApplySystemWindowInsetTop = 2130969223;
    public static final int foregroundInsidePadding = 2130969224;
    public static final int gapBetweenBars = 2130969226;
    public static final int gtPaused = 2130969232;
    public static final int guidelineUseRtl = 2130969233;
    public static final int haloColor = 2130969234;
    public static final int height = 2130969237;
    public static final int helperText = 2130969238;
    public static final int helperTextEnabled = 2130969239;
    public static final int helperTextTextColor = 2130969241;
    public static final int hideOnScroll = 2130969245;
    public static final int hintAnimationEnabled = 2130969246;
    public static final int hintTextAppearance = 2130969248;
    public static final int homeAsUpIndicator = 2130969250;
    public static final int homeLayout = 2130969251;
    /**
     * icon is 2130969254. The camelCase icon names reach 2130969261 (iconTintMode), and the four
     * icon_ names follow at 2130969262 to 2130969265, because '_' sorts above any uppercase
     * letter.
     */
    public static final int icon = 2130969254;
    public static final int iconGravity = 2130969256;
    public static final int iconTint = 2130969260;
    public static final int icon_color = 2130969262;
    public static final int icon_color_unavailable = 2130969263;
    public static final int icon_height = 2130969264;
    public static final int icon_width = 2130969265;
    public static final int icons_ttf = 2130969268;
    public static final int ifTagNotSet = 2130969269;
    public static final int ifTagSet = 2130969270;
    public static final int imageAspectRatio = 2130969271;
    public static final int imageButtonStyle = 2130969273;
    public static final int imagePanX = 2130969274;
    public static final int imagePanY = 2130969275;
    public static final int imageZoom = 2130969277;
    /**
     * imgCornerSrc, imgCornerSrcH and imgCornerSrcV take 2130969278 to 2130969280. They come
     * before img_aspectRatio (2130969281) because 'C' (0x43) sorts below '_' (0x5f).
     */
    public static final int imgCornerSrc = 2130969278;
    public static final int imgCornerSrcH = 2130969279;
    public static final int imgCornerSrcV = 2130969280;
    public static final int img_aspectRatio = 2130969281;
    /**
     * The five img_ radius names take 2130969282 to 2130969286. img_radius (2130969284) falls
     * between leftTopRadius and rightBottomRadius because 'r' sorts after 'l'.
     */
    public static final int img_leftBottomRadius = 2130969282;
    public static final int img_leftTopRadius = 2130969283;
    public static final int img_radius = 2130969284;
    public static final int img_rightBottomRadius = 2130969285;
    public static final int img_rightTopRadius = 2130969286;
    public static final int img_scale_type = 2130969287;
    public static final int img_type = 2130969288;
    public static final int indeterminate_duration = 2130969292;
    public static final int indicatorColor = 2130969294;
    public static final int indicatorDirectionLinear = 2130969296;
    public static final int indicatorInset = 2130969297;
    public static final int indicatorSize = 2130969298;
    public static final int itemShapeAppearance = 2130969313;
    public static final int itemShapeInsetBottom = 2130969316;
    public static final int itemShapeInsetStart = 2130969318;
    public static final int itemShapeInsetTop = 2130969319;
    public static final int itemSpacing = 2130969320;
    public static final int itemStrokeColor = 2130969321;
    public static final int itemStrokeWidth = 2130969322;
    public static final int itemTextColor = 2130969326;
    /**
     * iv_border_color (2130969327) and iv_border_width (2130969328) pair with iv_radius at
     * 2130969329. They come before keep_screen_on_while_playing's 2130969330.
     */
    public static final int iv_border_color = 2130969327;
    public static final int iv_border_width = 2130969328;
    /**
     * ksw2BackColor is 2130969335. With ksw2BackDrawable (2130969336) and ksw2BackRadius
     * (2130969337) it forms three adjacent IDs, and each attribute is looked up separately.
     */
    public static final int ksw2BackColor = 2130969335;
    public static final int ksw2BackRadius = 2130969337;
    public static final int ksw2FadeBack = 2130969338;
    public static final int ksw2TextExtra = 2130969340;
    public static final int ksw2TextOff = 2130969341;
    public static final int ksw2TextOn = 2130969342;
    public static final int ksw2ThumbColor = 2130969344;
    public static final int ksw2ThumbDrawable = 2130969345;
    /**
     * ksw2ThumbMargin is 2130969347. The four side-specific margins follow at 2130969348 to
     * 2130969351, in the order Bottom, Left, Right, Top.
     */
    public static final int ksw2ThumbMargin = 2130969347;
    public static final int ksw2ThumbMarginBottom = 2130969348;
    public static final int ksw2ThumbMarginLeft = 2130969349;
    public static final int ksw2ThumbMarginRight = 2130969350;
    public static final int ksw2ThumbRadius = 2130969352;
    public static final int ksw2ThumbRangeRatio = 2130969353;
    public static final int ksw2ThumbWidth = 2130969354;
    public static final int ksw2TintColor = 2130969355;
    /**
     * lastBaselineToBottomHeight is 2130969360, one above labelVisibilityMode (2130969359),
     * because "las" sorts above "lab".
     */
    public static final int lastBaselineToBottomHeight = 2130969360;
    /**
     * layout is 2130969362 (0x7f040312), the last decimal value in this run. The mtsub values that
     * follow start at 2130970189.
     */
    public static final int layout = 2130969362;

    /**
     * Attribute resources.
     */
    /**
     * mtsub_color_baseMain160
     */
    public static final int mtsub_color_baseMain160 = 2130970189;

    /**
     * mtsub_color_baseTipsBackgroundDark
     */
    public static final int mtsub_color_baseTipsBackgroundDark = 2130970229;

    /**
     * mtsub_color_baseTipsBackgroundLight
     */
    public static final int mtsub_color_baseTipsBackgroundLight = 2130970230;

    /**
     * mtsub_color_baseMeidou15
     */
    public static final int mtsub_color_baseMeidou15 = 2130970192;

    /**
     * mtsub_color_baseMeidouMain80Dark
     */
    public static final int mtsub_color_baseMeidouMain80Dark = 2130970203;

    /**
     * mtsub_color_baseMeidouMain70
     */
    public static final int mtsub_color_baseMeidouMain70 = 2130970200;

    /**
     * mtsub_color_baseNeutral45
     */
    public static final int mtsub_color_baseNeutral45 = 2130970216;

    /**
     * mtsub_color_baseMeidouMain90Dark
     */
    public static final int mtsub_color_baseMeidouMain90Dark = 2130970205;

    /**
     * mtsub_color_baseNeutral10
     */
    public static final int mtsub_color_baseNeutral10 = 2130970208;

    /**
     * mtsub_color_basePinkOpacity10
     */
    public static final int mtsub_color_basePinkOpacity10 = 2130970228;

    /**
     * mtsub_color_baseMeidouMain90
     */
    public static final int mtsub_color_baseMeidouMain90 = 2130970204;

    /**
     * mtsub_color_baseMeidouMain80
     */
    public static final int mtsub_color_baseMeidouMain80 = 2130970202;

    /**
     * mtsub_color_baseMeidouMain60Dark
     */
    public static final int mtsub_color_baseMeidouMain60Dark = 2130970199;

    /**
     * mtsub_color_baseWhite60
     */
    public static final int mtsub_color_baseWhite60 = 2130970247;

    /**
     * mtsub_color_baseWhite8
     */
    public static final int mtsub_color_baseWhite8 = 2130970251;

    /**
     * mtsub_color_baseMeidouMain40
     */
    public static final int mtsub_color_baseMeidouMain40 = 2130970195;

    /**
     * mtsub_color_baseWhite20
     */
    public static final int mtsub_color_baseWhite20 = 2130970236;

    /**
     * mtsub_color_baseWhite85
     */
    public static final int mtsub_color_baseWhite85 = 2130970253;

    /**
     * mtsub_color_baseMeidouMain70Dark
     */
    public static final int mtsub_color_baseMeidouMain70Dark = 2130970201;

    /**
     * mtsub_color_baseWhite90
     */
    public static final int mtsub_color_baseWhite90 = 2130970254;

    /**
     * mtsub_color_baseNeutral70
     */
    public static final int mtsub_color_baseNeutral70 = 2130970222;

    /**
     * mtsub_color_baseWhite50
     */
    public static final int mtsub_color_baseWhite50 = 2130970244;

    /**
     * mtsub_color_baseNeutral95
     */
    public static final int mtsub_color_baseNeutral95 = 2130970227;

    /**
     * mtsub_color_baseMeidouMain60
     */
    public static final int mtsub_color_baseMeidouMain60 = 2130970198;

    /**
     * mtsub_color_baseWhite6
     */
    public static final int mtsub_color_baseWhite6 = 2130970246;

    /**
     * mtsub_color_strokeAvatarBorder
     */
    public static final int mtsub_color_strokeAvatarBorder = 2130970460;

    /**
     * mtsub_color_baseNeutral90
     */
    public static final int mtsub_color_baseNeutral90 = 2130970226;

    /**
     * mtsub_color_baseNeutral20
     */
    public static final int mtsub_color_baseNeutral20 = 2130970211;

    /**
     * mtsub_color_baseNeutral60
     */
    public static final int mtsub_color_baseNeutral60 = 2130970220;

    /**
     * mtsub_color_baseMain180
     */
    public static final int mtsub_color_baseMain180 = 2130970190;

    /**
     * mtsub_color_baseWhite70
     */
    public static final int mtsub_color_baseWhite70 = 2130970249;

    /**
     * mtsub_color_baseWhite10
     */
    public static final int mtsub_color_baseWhite10 = 2130970232;

    /**
     * mtsub_color_baseWhite95
     */
    public static final int mtsub_color_baseWhite95 = 2130970255;

    /**
     * mtsub_color_baseNeutral65
     */
    public static final int mtsub_color_baseNeutral65 = 2130970221;

    /**
     * mtsub_color_baseWinkit100
     */
    public static final int mtsub_color_baseWinkit100 = 2130970257;

    /**
     * mtsub_color_baseWhite35
     */
    public static final int mtsub_color_baseWhite35 = 2130970239;

    /**
     * mtsub_color_baseWhite25
     */
    public static final int mtsub_color_baseWhite25 = 2130970237;

    /**
     * mtsub_color_baseMeidou15Dark
     */
    public static final int mtsub_color_baseMeidou15Dark = 2130970193;

    /**
     * mtsub_color_baseWhite80
     */
    public static final int mtsub_color_baseWhite80 = 2130970252;

    /**
     * mtsub_color_baseNeutral55
     */
    public static final int mtsub_color_baseNeutral55 = 2130970219;

    /**
     * mtsub_color_baseMeidouMain50
     */
    public static final int mtsub_color_baseMeidouMain50 = 2130970196;

    /**
     * mtsub_color_baseWhite75
     */
    public static final int mtsub_color_baseWhite75 = 2130970250;

    /**
     * mtsub_color_baseNeutral85
     */
    public static final int mtsub_color_baseNeutral85 = 2130970225;

    /**
     * mtsub_color_baseNeutral0
     */
    public static final int mtsub_color_baseNeutral0 = 2130970206;

    /**
     * mtsub_color_baseMain190
     */
    public static final int mtsub_color_baseMain190 = 2130970191;

    /**
     * mtsub_color_baseWhite30
     */
    public static final int mtsub_color_baseWhite30 = 2130970238;

    /**
     * mtsub_color_baseWhite100
     */
    public static final int mtsub_color_baseWhite100 = 2130970233;

    /**
     * mtsub_color_baseWhite45
     */
    public static final int mtsub_color_baseWhite45 = 2130970242;

    /**
     * mtsub_color_baseNeutral15
     */
    public static final int mtsub_color_baseNeutral15 = 2130970210;

    /**
     * mtsub_color_baseNeutral50
     */
    public static final int mtsub_color_baseNeutral50 = 2130970218;

    /**
     * mtsub_color_baseNeutral5
     */
    public static final int mtsub_color_baseNeutral5 = 2130970217;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_angle
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_angle = 2130970389;

    /**
     * mtsub_color_contentTertiary
     */
    public static final int mtsub_color_contentTertiary = 2130970402;

    /**
     * mtsub_color_contentVipCardDot
     */
    public static final int mtsub_color_contentVipCardDot = 2130970408;

    /**
     * mtsub_color_content_memberStatus
     */
    public static final int mtsub_color_content_memberStatus = 2130970430;

    /**
     * mtsub_color_contentCreditCornerBadge
     */
    public static final int mtsub_color_contentCreditCornerBadge = 2130970318;

    /**
     * mtsub_color_contentCloseArrow
     */
    public static final int mtsub_color_contentCloseArrow = 2130970309;

    /**
     * mtsub_color_contentCheckboxPricePackageSelected
     */
    public static final int mtsub_color_contentCheckboxPricePackageSelected = 2130970307;

    /**
     * mtsub_color_contentClose
     */
    public static final int mtsub_color_contentClose = 2130970308;

    /**
     * mtsub_color_contentNeutralBadge
     */
    public static final int mtsub_color_contentNeutralBadge = 2130970341;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_start_color
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_start_color = 2130970359;

    /**
     * mtsub_color_contentStatusBar
     */
    public static final int mtsub_color_contentStatusBar = 2130970400;

    /**
     * mtsub_color_contentSegmentedControlSelected
     */
    public static final int mtsub_color_contentSegmentedControlSelected = 2130970385;

    /**
     * mtsub_color_contentPricePackageSwitchOff_end_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOff_end_color = 2130970372;

    /**
     * mtsub_color_contentMeidouButtonMain
     */
    public static final int mtsub_color_contentMeidouButtonMain = 2130970334;

    /**
     * mtsub_color_contentCornerBadge
     */
    public static final int mtsub_color_contentCornerBadge = 2130970314;

    /**
     * mtsub_color_contentPricePackageBanner
     */
    public static final int mtsub_color_contentPricePackageBanner = 2130970353;

    /**
     * mtsub_color_contentMeidouLink
     */
    public static final int mtsub_color_contentMeidouLink = 2130970338;

    /**
     * mtsub_color_contentSecondary
     */
    public static final int mtsub_color_contentSecondary = 2130970383;

    /**
     * mtsub_color_content_descriptionLabel
     */
    public static final int mtsub_color_content_descriptionLabel = 2130970418;

    /**
     * mtsub_color_contentSegmentedControlUnselectedText
     */
    public static final int mtsub_color_contentSegmentedControlUnselectedText = 2130970388;

    /**
     * mtsub_color_contentStateDiagram_start_color
     */
    public static final int mtsub_color_contentStateDiagram_start_color = 2130970398;

    /**
     * mtsub_color_contentPopUpTertiary
     */
    public static final int mtsub_color_contentPopUpTertiary = 2130970347;

    /**
     * mtsub_color_contentAdditionalGiftText
     */
    public static final int mtsub_color_contentAdditionalGiftText = 2130970278;

    /**
     * mtsub_color_contentMeidouTips
     */
    public static final int mtsub_color_contentMeidouTips = 2130970340;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_end_color
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_end_color = 2130970391;

    /**
     * mtsub_color_content_infoList_titleSecondary
     */
    public static final int mtsub_color_content_infoList_titleSecondary = 2130970426;

    /**
     * mtsub_color_contentPricePackage
     */
    public static final int mtsub_color_contentPricePackage = 2130970352;

    /**
     * mtsub_color_brandPrimary90
     */
    public static final int mtsub_color_brandPrimary90 = 2130970277;

    /**
     * mtsub_color_contentCheckBoxSelected_center_color
     */
    public static final int mtsub_color_contentCheckBoxSelected_center_color = 2130970303;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_start_color
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_start_color = 2130970392;

    /**
     * mtsub_color_contentPricePackageSelected
     */
    public static final int mtsub_color_contentPricePackageSelected = 2130970369;

    /**
     * mtsub_color_content_bannerTitle
     */
    public static final int mtsub_color_content_bannerTitle = 2130970410;

    /**
     * mtsub_color_contentCarouselSelected
     */
    public static final int mtsub_color_contentCarouselSelected = 2130970299;

    /**
     * mtsub_color_contentPopUpCornerClose
     */
    public static final int mtsub_color_contentPopUpCornerClose = 2130970344;

    /**
     * mtsub_color_blackOpacity100
     */
    public static final int mtsub_color_blackOpacity100 = 2130970260;

    /**
     * mtsub_color_contentBanner
     */
    public static final int mtsub_color_contentBanner = 2130970279;

    /**
     * mtsub_color_neutral5
     */
    public static final int mtsub_color_neutral5 = 2130970450;

    /**
     * mtsub_color_content_checkboxPricePackageSelected
     */
    public static final int mtsub_color_content_checkboxPricePackageSelected = 2130970415;

    /**
     * mtsub_color_contentDescriptionBadge
     */
    public static final int mtsub_color_contentDescriptionBadge = 2130970320;

    /**
     * mtsub_color_contentCheckBoxSelected
     */
    public static final int mtsub_color_contentCheckBoxSelected = 2130970301;

    /**
     * mtsub_color_contentIconOnColor
     */
    public static final int mtsub_color_contentIconOnColor = 2130970329;

    /**
     * mtsub_color_contentCloseTranparent
     */
    public static final int mtsub_color_contentCloseTranparent = 2130970312;

    /**
     * mtsub_color_contentLink
     */
    public static final int mtsub_color_contentLink = 2130970330;

    /**
     * mtsub_color_contentLinkTertiary
     */
    public static final int mtsub_color_contentLinkTertiary = 2130970332;

    /**
     * mtsub_color_strokeButtonMain_start_color
     */
    public static final int mtsub_color_strokeButtonMain_start_color = 2130970465;

    /**
     * mtsub_color_contentDefaultAvatar
     */
    public static final int mtsub_color_contentDefaultAvatar = 2130970319;

    /**
     * mtsub_color_blackOpacity40
     */
    public static final int mtsub_color_blackOpacity40 = 2130970263;

    /**
     * mtsub_color_brandPrimary30
     */
    public static final int mtsub_color_brandPrimary30 = 2130970271;

    /**
     * mtsub_color_baseWarning
     */
    public static final int mtsub_color_baseWarning = 2130970231;

    /**
     * mtsub_color_contentDrillInTextSecondary
     */
    public static final int mtsub_color_contentDrillInTextSecondary = 2130970326;

    /**
     * mtsub_color_contentPricePackageCountDown
     */
    public static final int mtsub_color_contentPricePackageCountDown = 2130970354;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_type
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_type = 2130970360;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_center_color
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_center_color = 2130970469;

    /**
     * mtsub_color_contentVipCardSecondary
     */
    public static final int mtsub_color_contentVipCardSecondary = 2130970409;

    /**
     * mtsub_color_strokeButtonMain_end_color
     */
    public static final int mtsub_color_strokeButtonMain_end_color = 2130970464;

    /**
     * mtsub_color_content_infoList_titlePrimary
     */
    public static final int mtsub_color_content_infoList_titlePrimary = 2130970425;

    /**
     * mtsub_color_contentButtonSecondary
     */
    public static final int mtsub_color_contentButtonSecondary = 2130970296;

    /**
     * mtsub_color_brandPrimary70
     */
    public static final int mtsub_color_brandPrimary70 = 2130970275;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_type
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_type = 2130970393;

    /**
     * mtsub_color_neutral70
     */
    public static final int mtsub_color_neutral70 = 2130970453;

    /**
     * mtsub_color_strokeButtonMain_angle
     */
    public static final int mtsub_color_strokeButtonMain_angle = 2130970462;

    /**
     * mtsub_color_contentTopNavText
     */
    public static final int mtsub_color_contentTopNavText = 2130970406;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_center_color
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_center_color = 2130970357;

    /**
     * mtsub_color_blackOpacity20
     */
    public static final int mtsub_color_blackOpacity20 = 2130970261;

    /**
     * mtsub_color_contentCloseOnImg
     */
    public static final int mtsub_color_contentCloseOnImg = 2130970310;

    /**
     * mtsub_color_contentPopUpSecondary
     */
    public static final int mtsub_color_contentPopUpSecondary = 2130970346;

    /**
     * mtsub_color_content_link_tertiary
     */
    public static final int mtsub_color_content_link_tertiary = 2130970428;

    /**
     * mtsub_color_contentPricePackageSwitchOn_angle
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_angle = 2130970374;

    /**
     * mtsub_color_neutral93
     */
    public static final int mtsub_color_neutral93 = 2130970457;

    /**
     * mtsub_color_contentButtonOnBanner
     */
    public static final int mtsub_color_contentButtonOnBanner = 2130970292;

    /**
     * mtsub_color_contentCheckBoxSelected_angle
     */
    public static final int mtsub_color_contentCheckBoxSelected_angle = 2130970302;

    /**
     * mtsub_color_contentPricePackageSwitchOff
     */
    public static final int mtsub_color_contentPricePackageSwitchOff = 2130970370;

    /**
     * mtsub_color_content_drillIn_icon
     */
    public static final int mtsub_color_content_drillIn_icon = 2130970419;

    /**
     * mtsub_color_content_toast
     */
    public static final int mtsub_color_content_toast = 2130970442;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_end_color
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_end_color = 2130970470;

    /**
     * mtsub_color_content_infoList_labelPrimary
     */
    public static final int mtsub_color_content_infoList_labelPrimary = 2130970423;

    /**
     * mtsub_color_neutral40
     */
    public static final int mtsub_color_neutral40 = 2130970449;

    /**
     * mtsub_color_content_link_secondary
     */
    public static final int mtsub_color_content_link_secondary = 2130970427;

    /**
     * mtsub_color_contentStateDiagram_end_color
     */
    public static final int mtsub_color_contentStateDiagram_end_color = 2130970397;

    /**
     * mtsub_color_contentStateDiagram_center_color
     */
    public static final int mtsub_color_contentStateDiagram_center_color = 2130970396;

    /**
     * mtsub_color_neutral2
     */
    public static final int mtsub_color_neutral2 = 2130970446;

    /**
     * mtsub_color_contentLinkSecondary
     */
    public static final int mtsub_color_contentLinkSecondary = 2130970331;

    /**
     * mtsub_color_contentPricePackageHighlight_angle
     */
    public static final int mtsub_color_contentPricePackageHighlight_angle = 2130970361;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_angle
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_angle = 2130970468;

    /**
     * mtsub_color_neutral97
     */
    public static final int mtsub_color_neutral97 = 2130970459;

    /**
     * mtsub_color_contentToast
     */
    public static final int mtsub_color_contentToast = 2130970404;

    /**
     * mtsub_color_content_pricePackage_selectedLabel
     */
    public static final int mtsub_color_content_pricePackage_selectedLabel = 2130970436;

    /**
     * mtsub_color_baseNeutral30
     */
    public static final int mtsub_color_baseNeutral30 = 2130970213;

    /**
     * mtsub_color_brandPrimary80
     */
    public static final int mtsub_color_brandPrimary80 = 2130970276;

    /**
     * mtsub_color_contentMainBadge
     */
    public static final int mtsub_color_contentMainBadge = 2130970333;

    /**
     * mtsub_color_content_topNav_text
     */
    public static final int mtsub_color_content_topNav_text = 2130970444;

    /**
     * mtsub_color_brandPrimary50
     */
    public static final int mtsub_color_brandPrimary50 = 2130970273;

    /**
     * mtsub_color_contentSubscriptionIcon
     */
    public static final int mtsub_color_contentSubscriptionIcon = 2130970401;

    /**
     * mtsub_color_content_buttonOnProBanner
     */
    public static final int mtsub_color_content_buttonOnProBanner = 2130970411;

    /**
     * mtsub_color_baseYellow
     */
    public static final int mtsub_color_baseYellow = 2130970258;

    /**
     * mtsub_color_contentHint
     */
    public static final int mtsub_color_contentHint = 2130970328;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_end_color
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_end_color = 2130970358;

    /**
     * mtsub_color_contentBottomLogo
     */
    public static final int mtsub_color_contentBottomLogo = 2130970285;

    /**
     * mtsub_color_contentBannerTabSel
     */
    public static final int mtsub_color_contentBannerTabSel = 2130970282;

    /**
     * mtsub_color_content_button_primary
     */
    public static final int mtsub_color_content_button_primary = 2130970413;

    /**
     * mtsub_color_contentSegmentedControlUnselected
     */
    public static final int mtsub_color_contentSegmentedControlUnselected = 2130970387;

    /**
     * mtsub_color_contentStateDiagram
     */
    public static final int mtsub_color_contentStateDiagram = 2130970394;

    /**
     * mtsub_color_contentStateDiagram_angle
     */
    public static final int mtsub_color_contentStateDiagram_angle = 2130970395;

    /**
     * mtsub_color_strokeButtonMain
     */
    public static final int mtsub_color_strokeButtonMain = 2130970461;

    /**
     * mtsub_color_neutral10
     */
    public static final int mtsub_color_neutral10 = 2130970445;

    /**
     * mtsub_color_contentPricePackageHighlight_start_color
     */
    public static final int mtsub_color_contentPricePackageHighlight_start_color = 2130970364;

    /**
     * mtsub_color_contentMeidouIcon
     */
    public static final int mtsub_color_contentMeidouIcon = 2130970337;

    /**
     * mtsub_color_contentMeidouCornerBadgeSelected
     */
    public static final int mtsub_color_contentMeidouCornerBadgeSelected = 2130970335;

    /**
     * mtsub_color_brandPrimary10
     */
    public static final int mtsub_color_brandPrimary10 = 2130970269;

    /**
     * mtsub_color_contentPricePackageSwitchOn_end_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_end_color = 2130970376;

    /**
     * mtsub_color_strokeButtonManagement
     */
    public static final int mtsub_color_strokeButtonManagement = 2130970467;

    /**
     * mtsub_color_contentCornerBadgeUnselected
     */
    public static final int mtsub_color_contentCornerBadgeUnselected = 2130970315;

    /**
     * mtsub_color_contentDescriptionHighlight
     */
    public static final int mtsub_color_contentDescriptionHighlight = 2130970321;

    /**
     * mtsub_color_neutral95
     */
    public static final int mtsub_color_neutral95 = 2130970458;

    /**
     * mtsub_color_contentPopupButtonSecondary
     */
    public static final int mtsub_color_contentPopupButtonSecondary = 2130970349;

    /**
     * mtsub_color_baseNeutral40
     */
    public static final int mtsub_color_baseNeutral40 = 2130970215;

    /**
     * mtsub_color_contentTips
     */
    public static final int mtsub_color_contentTips = 2130970403;

    /**
     * mtsub_color_brandPrimary40
     */
    public static final int mtsub_color_brandPrimary40 = 2130970272;

    /**
     * mtsub_color_contentBannerTabUnsel
     */
    public static final int mtsub_color_contentBannerTabUnsel = 2130970283;

    /**
     * mtsub_color_neutral80
     */
    public static final int mtsub_color_neutral80 = 2130970454;

    /**
     * mtsub_color_contentButtonDisable
     */
    public static final int mtsub_color_contentButtonDisable = 2130970286;

    /**
     * mtsub_color_baseNeutral100
     */
    public static final int mtsub_color_baseNeutral100 = 2130970209;

    /**
     * mtsub_color_neutral20
     */
    public static final int mtsub_color_neutral20 = 2130970447;

    /**
     * mtsub_color_neutral90
     */
    public static final int mtsub_color_neutral90 = 2130970455;

    /**
     * mtsub_color_contentPrimary
     */
    public static final int mtsub_color_contentPrimary = 2130970380;

    /**
     * mtsub_color_baseNeutral80
     */
    public static final int mtsub_color_baseNeutral80 = 2130970224;

    /**
     * mtsub_color_content_close_onImg
     */
    public static final int mtsub_color_content_close_onImg = 2130970416;

    /**
     * mtsub_color_neutral50
     */
    public static final int mtsub_color_neutral50 = 2130970451;

    /**
     * mtsub_color_contentDrillInIcon
     */
    public static final int mtsub_color_contentDrillInIcon = 2130970323;

    /**
     * mtsub_color_blackOpacity60
     */
    public static final int mtsub_color_blackOpacity60 = 2130970265;

    /**
     * mtsub_color_blackOpacity50
     */
    public static final int mtsub_color_blackOpacity50 = 2130970264;

    /**
     * mtsub_color_contentCreditButtonMain
     */
    public static final int mtsub_color_contentCreditButtonMain = 2130970316;

    /**
     * mtsub_color_contentTopNavIcon
     */
    public static final int mtsub_color_contentTopNavIcon = 2130970405;

    /**
     * mtsub_color_baseNeutral75
     */
    public static final int mtsub_color_baseNeutral75 = 2130970223;

    /**
     * mtsub_color_contentRevenueCardPrice
     */
    public static final int mtsub_color_contentRevenueCardPrice = 2130970382;

    /**
     * mtsub_color_contentRevenueCardLabel
     */
    public static final int mtsub_color_contentRevenueCardLabel = 2130970381;

    /**
     * mtsub_color_strokeButtonPricePackageSelected_start_color
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_start_color = 2130970471;

    /**
     * mtsub_color_baseWhite40
     */
    public static final int mtsub_color_baseWhite40 = 2130970241;

    /**
     * mtsub_color_strokeButtonMain_center_color
     */
    public static final int mtsub_color_strokeButtonMain_center_color = 2130970463;

    /**
     * mtsub_color_baseNeutral25
     */
    public static final int mtsub_color_baseNeutral25 = 2130970212;

    /**
     * mtsub_color_contentDrillInText
     */
    public static final int mtsub_color_contentDrillInText = 2130970325;

    /**
     * mtsub_color_blackOpacity30
     */
    public static final int mtsub_color_blackOpacity30 = 2130970262;

    /**
     * mtsub_color_contentPricePackageTag
     */
    public static final int mtsub_color_contentPricePackageTag = 2130970379;

    /**
     * mtsub_color_contentPricePackageLabelSelected
     */
    public static final int mtsub_color_contentPricePackageLabelSelected = 2130970366;

    /**
     * mtsub_color_contentPricePackageHighlight
     */
    public static final int mtsub_color_contentPricePackageHighlight = 2130970355;

    /**
     * mtsub_color_contentButtonTertiary
     */
    public static final int mtsub_color_contentButtonTertiary = 2130970298;

    /**
     * mtsub_color_contentPricePackageSwitchOn_start_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_start_color = 2130970377;

    /**
     * mtsub_color_contentPricePackageSwitchOn_center_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_center_color = 2130970375;

    /**
     * mtsub_color_contentPricePackageLabelUnselected
     */
    public static final int mtsub_color_contentPricePackageLabelUnselected = 2130970367;

    /**
     * mtsub_color_neutral30
     */
    public static final int mtsub_color_neutral30 = 2130970448;

    /**
     * mtsub_color_contentBannerTitle
     */
    public static final int mtsub_color_contentBannerTitle = 2130970284;

    /**
     * mtsub_color_contentSkeletonDiagramOverlay_center_color
     */
    public static final int mtsub_color_contentSkeletonDiagramOverlay_center_color = 2130970390;

    /**
     * mtsub_color_contentBannerSecondary
     */
    public static final int mtsub_color_contentBannerSecondary = 2130970281;

    /**
     * mtsub_color_neutral60
     */
    public static final int mtsub_color_neutral60 = 2130970452;

    /**
     * mtsub_color_baseWink100
     */
    public static final int mtsub_color_baseWink100 = 2130970256;

    /**
     * mtsub_color_contentPricePackageSwitchOff_start_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOff_start_color = 2130970373;

    /**
     * mtsub_color_contentPricePackageSwitchOff_center_color
     */
    public static final int mtsub_color_contentPricePackageSwitchOff_center_color = 2130970371;

    /**
     * mtsub_color_contentSegmentedControlSelectedText
     */
    public static final int mtsub_color_contentSegmentedControlSelectedText = 2130970386;

    /**
     * mtsub_color_contentFixedBanner
     */
    public static final int mtsub_color_contentFixedBanner = 2130970327;

    /**
     * mtsub_color_brandPrimary60
     */
    public static final int mtsub_color_brandPrimary60 = 2130970274;

    /**
     * mtsub_color_neutral92
     */
    public static final int mtsub_color_neutral92 = 2130970456;

    /**
     * mtsub_color_contentPopupDescription
     */
    public static final int mtsub_color_contentPopupDescription = 2130970350;

    /**
     * mtsub_color_contentPricePackageSecondary
     */
    public static final int mtsub_color_contentPricePackageSecondary = 2130970368;

    /**
     * mtsub_color_content_pricePackage_unselectedLabel
     */
    public static final int mtsub_color_content_pricePackage_unselectedLabel = 2130970438;

    /**
     * mtsub_color_content_infoList_labelSecondary
     */
    public static final int mtsub_color_content_infoList_labelSecondary = 2130970424;

    /**
     * mtsub_color_contentButtonPrimary
     */
    public static final int mtsub_color_contentButtonPrimary = 2130970295;

    /**
     * mtsub_color_contentPricePackageHighlight_type
     */
    public static final int mtsub_color_contentPricePackageHighlight_type = 2130970365;

    /**
     * mtsub_color_contentDrillInIconSecondary
     */
    public static final int mtsub_color_contentDrillInIconSecondary = 2130970324;

    /**
     * mtsub_color_blackOpacity10
     */
    public static final int mtsub_color_blackOpacity10 = 2130970259;

    /**
     * mtsub_color_brandPrimary20
     */
    public static final int mtsub_color_brandPrimary20 = 2130970270;

    /**
     * mtsub_color_baseMeidouMain50Dark
     */
    public static final int mtsub_color_baseMeidouMain50Dark = 2130970197;

    /**
     * mtsub_color_contentMeidouPricePackageSelected
     */
    public static final int mtsub_color_contentMeidouPricePackageSelected = 2130970339;

    /**
     * mtsub_color_contentCloseTransparent
     */
    public static final int mtsub_color_contentCloseTransparent = 2130970313;

    /**
     * mtsub_color_contentDescriptionLabel
     */
    public static final int mtsub_color_contentDescriptionLabel = 2130970322;

    /**
     * mtsub_color_contentPopUpPrimary
     */
    public static final int mtsub_color_contentPopUpPrimary = 2130970345;

    /**
     * mtsub_color_baseMeidouMain
     */
    public static final int mtsub_color_baseMeidouMain = 2130970194;

    /**
     * mtsub_color_baseNeutral1
     */
    public static final int mtsub_color_baseNeutral1 = 2130970207;

    /**
     * mtsub_color_baseNeutral35
     */
    public static final int mtsub_color_baseNeutral35 = 2130970214;

    /**
     * mtsub_color_baseWhite12
     */
    public static final int mtsub_color_baseWhite12 = 2130970234;

    /**
     * mtsub_color_baseWhite15
     */
    public static final int mtsub_color_baseWhite15 = 2130970235;

    /**
     * mtsub_color_baseWhite4
     */
    public static final int mtsub_color_baseWhite4 = 2130970240;

    /**
     * mtsub_color_baseWhite5
     */
    public static final int mtsub_color_baseWhite5 = 2130970243;

    /**
     * mtsub_color_baseWhite55
     */
    public static final int mtsub_color_baseWhite55 = 2130970245;

    /**
     * mtsub_color_baseWhite65
     */
    public static final int mtsub_color_baseWhite65 = 2130970248;

    /**
     * mtsub_color_blackOpacity70
     */
    public static final int mtsub_color_blackOpacity70 = 2130970266;

    /**
     * mtsub_color_blackOpacity80
     */
    public static final int mtsub_color_blackOpacity80 = 2130970267;

    /**
     * mtsub_color_blackOpacity90
     */
    public static final int mtsub_color_blackOpacity90 = 2130970268;

    /**
     * mtsub_color_contentBannerButton
     */
    public static final int mtsub_color_contentBannerButton = 2130970280;

    /**
     * mtsub_color_contentButtonFixedBanner
     */
    public static final int mtsub_color_contentButtonFixedBanner = 2130970287;

    /**
     * mtsub_color_contentButtonGhost
     */
    public static final int mtsub_color_contentButtonGhost = 2130970288;

    /**
     * mtsub_color_contentButtonMain
     */
    public static final int mtsub_color_contentButtonMain = 2130970289;

    /**
     * mtsub_color_contentButtonMainTransparent
     */
    public static final int mtsub_color_contentButtonMainTransparent = 2130970290;

    /**
     * mtsub_color_contentButtonManagement
     */
    public static final int mtsub_color_contentButtonManagement = 2130970291;

    /**
     * mtsub_color_contentButtonPricePackageSelected
     */
    public static final int mtsub_color_contentButtonPricePackageSelected = 2130970293;

    /**
     * mtsub_color_contentButtonPricePackageUnselectedelected
     */
    public static final int mtsub_color_contentButtonPricePackageUnselectedelected = 2130970294;

    /**
     * mtsub_color_contentButtonSecondaryDescription
     */
    public static final int mtsub_color_contentButtonSecondaryDescription = 2130970297;

    /**
     * mtsub_color_contentCarouselUnselected
     */
    public static final int mtsub_color_contentCarouselUnselected = 2130970300;

    /**
     * mtsub_color_contentCheckBoxSelected_end_color
     */
    public static final int mtsub_color_contentCheckBoxSelected_end_color = 2130970304;

    /**
     * mtsub_color_contentCheckBoxSelected_start_color
     */
    public static final int mtsub_color_contentCheckBoxSelected_start_color = 2130970305;

    /**
     * mtsub_color_contentCheckBoxSelected_type
     */
    public static final int mtsub_color_contentCheckBoxSelected_type = 2130970306;

    /**
     * mtsub_color_contentClosePrimary
     */
    public static final int mtsub_color_contentClosePrimary = 2130970311;

    /**
     * mtsub_color_contentCreditCheckboxSelected
     */
    public static final int mtsub_color_contentCreditCheckboxSelected = 2130970317;

    /**
     * mtsub_color_contentMeidouCornerBadgeUnselected
     */
    public static final int mtsub_color_contentMeidouCornerBadgeUnselected = 2130970336;

    /**
     * mtsub_color_contentPopUpButtonMain
     */
    public static final int mtsub_color_contentPopUpButtonMain = 2130970342;

    /**
     * mtsub_color_contentPopUpButtonSecondary
     */
    public static final int mtsub_color_contentPopUpButtonSecondary = 2130970343;

    /**
     * mtsub_color_contentPopupButtonPrimary
     */
    public static final int mtsub_color_contentPopupButtonPrimary = 2130970348;

    /**
     * mtsub_color_contentPopupTitle
     */
    public static final int mtsub_color_contentPopupTitle = 2130970351;

    /**
     * mtsub_color_contentPricePackageHighlightGradient_angle
     */
    public static final int mtsub_color_contentPricePackageHighlightGradient_angle = 2130970356;

    /**
     * mtsub_color_contentPricePackageHighlight_center_color
     */
    public static final int mtsub_color_contentPricePackageHighlight_center_color = 2130970362;

    /**
     * mtsub_color_contentPricePackageHighlight_end_color
     */
    public static final int mtsub_color_contentPricePackageHighlight_end_color = 2130970363;

    /**
     * mtsub_color_contentPricePackageSwitchOn_type
     */
    public static final int mtsub_color_contentPricePackageSwitchOn_type = 2130970378;

    /**
     * mtsub_color_contentSecondaryBadge
     */
    public static final int mtsub_color_contentSecondaryBadge = 2130970384;

    /**
     * mtsub_color_contentStateDiagram_type
     */
    public static final int mtsub_color_contentStateDiagram_type = 2130970399;

    /**
     * mtsub_color_contentVipCard
     */
    public static final int mtsub_color_contentVipCard = 2130970407;

    /**
     * mtsub_color_content_button_ghost
     */
    public static final int mtsub_color_content_button_ghost = 2130970412;

    /**
     * mtsub_color_content_button_secondary
     */
    public static final int mtsub_color_content_button_secondary = 2130970414;

    /**
     * mtsub_color_content_close_primary
     */
    public static final int mtsub_color_content_close_primary = 2130970417;

    /**
     * mtsub_color_content_drillIn_rowIconSecondary
     */
    public static final int mtsub_color_content_drillIn_rowIconSecondary = 2130970420;

    /**
     * mtsub_color_content_drillIn_text
     */
    public static final int mtsub_color_content_drillIn_text = 2130970421;

    /**
     * mtsub_color_content_drillIn_textSecondary
     */
    public static final int mtsub_color_content_drillIn_textSecondary = 2130970422;

    /**
     * mtsub_color_content_memberPageTitle
     */
    public static final int mtsub_color_content_memberPageTitle = 2130970429;

    /**
     * mtsub_color_content_popup_button_primary
     */
    public static final int mtsub_color_content_popup_button_primary = 2130970431;

    /**
     * mtsub_color_content_popup_button_secondary
     */
    public static final int mtsub_color_content_popup_button_secondary = 2130970432;

    /**
     * mtsub_color_content_popup_description
     */
    public static final int mtsub_color_content_popup_description = 2130970433;

    /**
     * mtsub_color_content_popup_title
     */
    public static final int mtsub_color_content_popup_title = 2130970434;

    /**
     * mtsub_color_content_pricePackage_secondary
     */
    public static final int mtsub_color_content_pricePackage_secondary = 2130970435;

    /**
     * mtsub_color_content_pricePackage_tag
     */
    public static final int mtsub_color_content_pricePackage_tag = 2130970437;

    /**
     * mtsub_color_content_primary
     */
    public static final int mtsub_color_content_primary = 2130970439;

    /**
     * mtsub_color_content_termsText
     */
    public static final int mtsub_color_content_termsText = 2130970440;

    /**
     * mtsub_color_content_title
     */
    public static final int mtsub_color_content_title = 2130970441;

    /**
     * mtsub_color_content_topNav_icon
     */
    public static final int mtsub_color_content_topNav_icon = 2130970443;

    /**
     * mtsub_color_strokeButtonMain_type
     */
    public static final int mtsub_color_strokeButtonMain_type = 2130970466;

    /**
     * The hex values resume here. 0x7f040768 is 2130968576 + 1896 = 2130970472, one above
     * mtsub_color_strokeButtonPricePackageSelected_start_color's 2130970471. The gradient entries
     * keep the order angle, center_color, end_color, start_color, type, which is simply their
     * ASCII order.
     */
    public static final int mtsub_color_strokeButtonPricePackageSelected_type = 0x7f040768;
    /**
     * The five strokeButtonPricePackageUnselected entries take 0x7f040769 to 0x7f04076d in the
     * same order as the Selected set. A Selected ID and an Unselected ID are never the same
     * number.
     */
    public static final int mtsub_color_strokeButtonPricePackageUnselected_angle = 0x7f040769;
    public static final int mtsub_color_strokeButtonPricePackageUnselected_center_color = 0x7f04076a;
    public static final int mtsub_color_strokeButtonPricePackageUnselected_end_color = 0x7f04076b;
    public static final int mtsub_color_strokeButtonPricePackageUnselected_start_color = 0x7f04076c;
    public static final int mtsub_color_strokeButtonPricePackageUnselected_type = 0x7f04076d;
    /**
     * mtsub_color_strokeButtonSecondary is 0x7f04076e. It comes after the strokeButtonPricePackage
     * entries because 'S' (0x53) sorts above 'P' (0x50).
     */
    public static final int mtsub_color_strokeButtonSecondary = 0x7f04076e;
    public static final int mtsub_color_strokeCardPackage = 0x7f04076f;
    public static final int mtsub_color_strokeCarousel = 0x7f040770;
    /**
     * mtsub_color_strokeCheckBox (0x7f040771) sorts before strokeCheckboxUnselectable (0x7f040772)
     * because uppercase 'B' (0x42) is below lowercase 'b' (0x62).
     */
    public static final int mtsub_color_strokeCheckBox = 0x7f040771;
    public static final int mtsub_color_strokeCheckboxUnselectable = 0x7f040772;
    public static final int mtsub_color_strokeCheckboxUnselected = 0x7f040773;
    public static final int mtsub_color_strokeCloseTranparent = 0x7f040774;
    public static final int mtsub_color_strokeCloseTransparent = 0x7f040775;
    /**
     * strokeImageOverlayBorder is 0x7f040776. strokeInput and strokeInputBox then take 0x777 and
     * 0x778, with the shorter name first.
     */
    public static final int mtsub_color_strokeImageOverlayBorder = 0x7f040776;
    public static final int mtsub_color_strokeInput = 0x7f040777;
    public static final int mtsub_color_strokeInputBox = 0x7f040778;
    /**
     * This five-entry gradient set takes 0x7f040779 to 0x7f04077d, and the next set follows at
     * 0x7f04077e to 0x7f040782. Each keeps the order angle, center_color, end_color, start_color,
     * type.
     */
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
     * mtsub_color_strokePopUpSeperator is 0x7f040784. Its five suffixed forms follow at 0x785 to
     * 0x789, because the bare name is a prefix of each and so sorts first.
     */
    public static final int mtsub_color_strokePopUpSeperator = 0x7f040784;
    public static final int mtsub_color_strokePopUpSeperator_angle = 0x7f040785;
    public static final int mtsub_color_strokePopUpSeperator_center_color = 0x7f040786;
    public static final int mtsub_color_strokePopUpSeperator_end_color = 0x7f040787;
    public static final int mtsub_color_strokePopUpSeperator_start_color = 0x7f040788;
    public static final int mtsub_color_strokePopUpSeperator_type = 0x7f040789;
    /**
     * mtsub_color_strokePricePackage is 0x7f04078a and its Selected gradient set is 0x7f04078b to
     * 0x7f04078f, so the plain name and the suffixed ones are separate IDs.
     */
    public static final int mtsub_color_strokePricePackage = 0x7f04078a;
    public static final int mtsub_color_strokePricePackageSelected_angle = 0x7f04078b;
    public static final int mtsub_color_strokePricePackageSelected_center_color = 0x7f04078c;
    public static final int mtsub_color_strokePricePackageSelected_end_color = 0x7f04078d;
    public static final int mtsub_color_strokePricePackageSelected_start_color = 0x7f04078e;
    public static final int mtsub_color_strokePricePackageSelected_type = 0x7f04078f;
    /**
     * strokeSeparator (0x790) and strokeSeparatorVertical (0x791) come before strokeSeperatorLong
     * (0x792), because at the ninth character 'a' (0x61) sorts below 'e' (0x65).
     */
    public static final int mtsub_color_strokeSeparator = 0x7f040790;
    public static final int mtsub_color_strokeSeparatorVertical = 0x7f040791;
    public static final int mtsub_color_strokeSeperatorLong = 0x7f040792;
    public static final int mtsub_color_strokeSeperatorShort = 0x7f040793;
    /**
     * mtsub_color_strokeTitleNavigationShadow is 0x7f040794, and its gradient parts follow at
     * 0x795 to 0x799 in the usual angle-to-type order.
     */
    public static final int mtsub_color_strokeTitleNavigationShadow = 0x7f040794;
    public static final int mtsub_color_strokeTitleNavigationShadow_angle = 0x7f040795;
    public static final int mtsub_color_strokeTitleNavigationShadow_center_color = 0x7f040796;
    public static final int mtsub_color_strokeTitleNavigationShadow_end_color = 0x7f040797;
    public static final int mtsub_color_strokeTitleNavigationShadow_start_color = 0x7f040798;
    public static final int mtsub_color_strokeTitleNavigationShadow_type = 0x7f040799;
    /**
     * The snake_case stroke_ names start at 0x7f04079a, after every camelCase stroke name, because
     * '_' (0x5f) sorts above uppercase letters such as 'T' (0x54).
     */
    public static final int mtsub_color_stroke_checkboxUnselected = 0x7f04079a;
    public static final int mtsub_color_stroke_pricePackageSelected = 0x7f04079b;
    public static final int mtsub_color_stroke_seperator_long = 0x7f04079c;
    public static final int mtsub_color_stroke_seperator_short = 0x7f04079d;
    /**
     * The whiteOpacity values follow string order, not numeric order: 10, 100, 12, 20, 30, 4, 40
     * and so on. So whiteOpacity4 is 0x7f0407a3 while whiteOpacity12 is 0x7f0407a0. whiteOpacity10
     * here is 0x7f04079e, which is 2130970526.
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
     * The four mtsub_cornerRadius names take 0x7f0407ac to 0x7f0407af in the order BottomLeft,
     * BottomRight, TopLeft, TopRight. That is letter order, not the order of going round the
     * corners.
     */
    public static final int mtsub_cornerRadiusBottomLeft = 0x7f0407ac;
    public static final int mtsub_cornerRadiusBottomRight = 0x7f0407ad;
    public static final int mtsub_cornerRadiusTopLeft = 0x7f0407ae;
    public static final int mtsub_cornerRadiusTopRight = 0x7f0407af;
    /**
     * The mtsub_flow names take 0x7f0407b0 to 0x7f0407b3. They are distinct from the flow_ IDs in
     * the decimal run, such as flow_horizontalGap's 2130969194.
     */
    public static final int mtsub_flow_horizontal_gravity = 0x7f0407b0;
    public static final int mtsub_flow_horizontal_spacing = 0x7f0407b1;
    public static final int mtsub_flow_max_row_count = 0x7f0407b2;
    public static final int mtsub_flow_vertical_spacing = 0x7f0407b3;
    public static final int mtsub_font_icon_path = 0x7f0407b4;
    /**
     * mtsub_gbl_background_2c (0x7b5) and _3c (0x7b6) are separate IDs. The gsl names that follow
     * take 0x7b8 to 0x7be, because 'b' sorts below 's'.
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
    /**
     * The mtsub_icon names run 0x7f0407bf to 0x7f0407c3. mtsub_icons (0x7c4) and mtsub_icons_ttf
     * (0x7c5) follow, because 's' (0x73) sorts above '_' (0x5f).
     */
    public static final int mtsub_icon_addBorder = 0x7f0407bf;
    public static final int mtsub_icon_click_anim = 0x7f0407c0;
    public static final int mtsub_icon_color = 0x7f0407c1;
    public static final int mtsub_icon_disable_alpha = 0x7f0407c2;
    public static final int mtsub_icon_text_size_ratio = 0x7f0407c3;
    public static final int mtsub_icons = 0x7f0407c4;
    public static final int mtsub_icons_ttf = 0x7f0407c5;
    /**
     * mtsub_indicatorColor_selected (0x7c6) and _unselected (0x7c7) are a pair, each needing its
     * own lookup.
     */
    public static final int mtsub_indicatorColor_selected = 0x7f0407c6;
    public static final int mtsub_indicatorColor_unselected = 0x7f0407c7;
    /**
     * The mtsub_radiusButton*_radis names take 0x7f0407c8 to 0x7f0407cc in the order L, M, S, XL,
     * XS. They are distinct from the mtsub_radius_radiusButton*_radis IDs further down; for
     * example, L here is 0x7c8 and there it is 0x7d7.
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
     * mtsub_radius_radiusBannerPrimary_radis is 0x7f0407d1. Its four corner forms, _bl, _br, _tl
     * and _tr, follow at 0x7d2 to 0x7d5.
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
    /**
     * The four radiusButtonRightSide corner IDs take 0x7f0407da to 0x7f0407dd. Unlike
     * BannerPrimary, no plain _radis entry precedes them.
     */
    public static final int mtsub_radius_radiusButtonRightSide_radis_bl = 0x7f0407da;
    public static final int mtsub_radius_radiusButtonRightSide_radis_br = 0x7f0407db;
    public static final int mtsub_radius_radiusButtonRightSide_radis_tl = 0x7f0407dc;
    public static final int mtsub_radius_radiusButtonRightSide_radis_tr = 0x7f0407dd;
    public static final int mtsub_radius_radiusButtonRound_radis = 0x7f0407de;
    public static final int mtsub_radius_radiusButtonS_radis = 0x7f0407df;
    public static final int mtsub_radius_radiusButtonXL_radis = 0x7f0407e0;
    public static final int mtsub_radius_radiusButtonXS_radis = 0x7f0407e1;
    /**
     * radiusButtonXXL is 0x7f0407e2, after XS (0x7e1), since at the second letter 'S' (0x53) sorts
     * below 'X' (0x58).
     */
    public static final int mtsub_radius_radiusButtonXXL_radis = 0x7f0407e2;
    public static final int mtsub_radius_radiusCardL_radis = 0x7f0407e3;
    public static final int mtsub_radius_radiusCardM_radis = 0x7f0407e4;
    public static final int mtsub_radius_radiusCarousel_radis = 0x7f0407e5;
    public static final int mtsub_radius_radiusCheckbox_radis = 0x7f0407e6;
    /**
     * radiusCornerBadge2 (0x7e7) comes before radiusCornerBadge_ (0x7e8), because the digit '2'
     * (0x32) sorts below '_' (0x5f).
     */
    public static final int mtsub_radius_radiusCornerBadge2_radis = 0x7f0407e7;
    public static final int mtsub_radius_radiusCornerBadge_radis = 0x7f0407e8;
    public static final int mtsub_radius_radiusCornerBadge_radis_bl = 0x7f0407e9;
    public static final int mtsub_radius_radiusCornerBadge_radis_br = 0x7f0407ea;
    public static final int mtsub_radius_radiusCornerBadge_radis_tl = 0x7f0407eb;
    public static final int mtsub_radius_radiusCornerBadge_radis_tr = 0x7f0407ec;
    public static final int mtsub_radius_radiusImgIcon_radis = 0x7f0407ed;
    public static final int mtsub_radius_radiusInputBox_radis = 0x7f0407ee;
    /**
     * The four radiusModalMain corner IDs take 0x7f0407ef to 0x7f0407f2, and no plain _radis form
     * sits in front of them.
     */
    public static final int mtsub_radius_radiusModalMain_radis_bl = 0x7f0407ef;
    public static final int mtsub_radius_radiusModalMain_radis_br = 0x7f0407f0;
    public static final int mtsub_radius_radiusModalMain_radis_tl = 0x7f0407f1;
    public static final int mtsub_radius_radiusModalMain_radis_tr = 0x7f0407f2;
    /**
     * radiusPopUpDialog (0x7f3) comes before radiusPopup (0x7f4) because uppercase 'U' sorts below
     * lowercase 'u'.
     */
    public static final int mtsub_radius_radiusPopUpDialog_radis = 0x7f0407f3;
    public static final int mtsub_radius_radiusPopup_radis = 0x7f0407f4;
    public static final int mtsub_radius_radiusPricePackageBanner_radis = 0x7f0407f5;
    /**
     * The radiusPricePackageCountDown corner IDs take 0x7f0407f6 to 0x7f0407f9. They come before
     * the plain radiusPricePackage_radis (0x7fa) because 'C' (0x43) sorts below '_' (0x5f).
     */
    public static final int mtsub_radius_radiusPricePackageCountDown_radis_bl = 0x7f0407f6;
    public static final int mtsub_radius_radiusPricePackageCountDown_radis_br = 0x7f0407f7;
    public static final int mtsub_radius_radiusPricePackageCountDown_radis_tl = 0x7f0407f8;
    public static final int mtsub_radius_radiusPricePackageCountDown_radis_tr = 0x7f0407f9;
    public static final int mtsub_radius_radiusPricePackage_radis = 0x7f0407fa;
    public static final int mtsub_radius_radiusSecondaryInfo_radis = 0x7f0407fb;
    /**
     * The SegmentedControlFirst corners (0x7fc to 0x7ff) come before the Last corners (0x800 to
     * 0x803). 0x7f0407ff is 2130970623 and 0x7f040800 is 2130970624, so the low bits simply carry
     * past 0x7ff.
     */
    public static final int mtsub_radius_radiusSegmentedControlFirst_radis_bl = 0x7f0407fc;
    public static final int mtsub_radius_radiusSegmentedControlFirst_radis_br = 0x7f0407fd;
    public static final int mtsub_radius_radiusSegmentedControlFirst_radis_tl = 0x7f0407fe;
    public static final int mtsub_radius_radiusSegmentedControlFirst_radis_tr = 0x7f0407ff;
    public static final int mtsub_radius_radiusSegmentedControlLast_radis_bl = 0x7f040800;
    public static final int mtsub_radius_radiusSegmentedControlLast_radis_br = 0x7f040801;
    public static final int mtsub_radius_radiusSegmentedControlLast_radis_tl = 0x7f040802;
    public static final int mtsub_radius_radiusSegmentedControlLast_radis_tr = 0x7f040803;
    /**
     * radiusSegmentedControlSelectedBar (0x804) sorts before radiusSegmentedControl_radis (0x805)
     * because 'S' (0x53) is below '_' (0x5f).
     */
    public static final int mtsub_radius_radiusSegmentedControlSelectedBar_radis = 0x7f040804;
    public static final int mtsub_radius_radiusSegmentedControl_radis = 0x7f040805;
    public static final int mtsub_radius_radiusSymbol_radis = 0x7f040806;
    public static final int mtsub_radius_radiusTag_radis = 0x7f040807;
    public static final int mtsub_radius_radiusThumbnail_radis = 0x7f040808;
    public static final int mtsub_radius_radiusTips_radis = 0x7f040809;
    public static final int mtsub_radius_radiusToast_radis = 0x7f04080a;
    /**
     * The mtsub_riv_ names run 0x7f04080b to 0x7f040816. The plain corner_radius (0x80d) comes
     * before its four side forms because it is their prefix.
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
    /**
     * mtsub_riv_tile_mode (0x814) is separate from its per-axis forms _x (0x815) and _y (0x816).
     */
    public static final int mtsub_riv_tile_mode = 0x7f040814;
    public static final int mtsub_riv_tile_mode_x = 0x7f040815;
    public static final int mtsub_riv_tile_mode_y = 0x7f040816;
    /**
     * The spacing names follow string order: 0, 10, 12, 16, 20, 24, 28, 2, 32... The value
     * therefore does not grow with the number in the name. mtsub_spacing0_spacing is 0x7f040817.
     */
    public static final int mtsub_spacing0_spacing = 0x7f040817;
    public static final int mtsub_spacing10_spacing = 0x7f040818;
    public static final int mtsub_spacing12_spacing = 0x7f040819;
    public static final int mtsub_spacing16_spacing = 0x7f04081a;
    public static final int mtsub_spacing20_spacing = 0x7f04081b;
    public static final int mtsub_spacing24_spacing = 0x7f04081c;
    public static final int mtsub_spacing28_spacing = 0x7f04081d;
    /**
     * mtsub_spacing2_spacing is 0x7f04081e, after spacing28 (0x81d), because after '2' the
     * character '8' (0x38) sorts below '_' (0x5f).
     */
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
     * The eleven mtsub_stroke names take 0x7f04082b (2130970667) to 0x7f040835 (2130970677) in the
     * string order 0, 1, 10, 12, 16, 2, 3, 4, 5, 6, 8.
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
    /**
     * mtsub_testRadius_radis is 0x7f040836, the last mtsub value.
     */
    public static final int mtsub_testRadius_radis = 0x7f040836;
    /**
     * multiChoiceItemLayout is 0x7f040837. It follows every mtsub name because at the second
     * character 'u' (0x75) sorts above 't' (0x74).
     */
    public static final int multiChoiceItemLayout = 0x7f040837;
    /**
     * name is 0x7f040838. The navigation names follow from 0x7f04083a and run to
     * navigationViewStyle at 0x83f.
     */
    public static final int name = 0x7f040838;
    public static final int navigationContentDescription = 0x7f04083a;
    public static final int navigationIcon = 0x7f04083b;
    public static final int navigationIconTint = 0x7f04083c;
    public static final int navigationMode = 0x7f04083d;
    public static final int navigationRailStyle = 0x7f04083e;
    public static final int navigationViewStyle = 0x7f04083f;
    /**
     * needChangeAlpha, nestedScrollFlags, nestedScrollViewStyle and nestedScrollable take 0x840 to
     * 0x843. nestedScrollable is last because lowercase 'a' sorts above the uppercase 'F' and 'V'.
     */
    public static final int needChangeAlpha = 0x7f040840;
    public static final int nestedScrollFlags = 0x7f040841;
    public static final int nestedScrollViewStyle = 0x7f040842;
    public static final int nestedScrollable = 0x7f040843;
    /**
     * number is 0x7f040845 and numericModifiers 0x846, since 'b' (0x62) sorts below 'e' (0x65).
     */
    public static final int number = 0x7f040845;
    public static final int numericModifiers = 0x7f040846;
    /**
     * The on names take 0x7f040847 to 0x7f04084d. onCross, onNegativeCross and onPositiveCross are
     * three separate IDs.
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
    /**
     * packageName is 0x7f040850. The padding names follow from 0x851 to 0x858, with
     * paddingBottomNoButtons first, since 'c' sorts below 'd'.
     */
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
     * paintAlpha, paintColor, paintRadius and paintStrokeWidth take 0x859 to 0x85c, one per paint
     * property.
     */
    public static final int paintAlpha = 0x7f040859;
    public static final int paintColor = 0x7f04085a;
    public static final int paintRadius = 0x7f04085b;
    public static final int paintStrokeWidth = 0x7f04085c;
    /**
     * panEnabled is 0x85d. The two panel names follow at 0x85e and 0x85f.
     */
    public static final int panEnabled = 0x7f04085d;
    public static final int panelBackground = 0x7f04085e;
    public static final int panelMenuListTheme = 0x7f04085f;
    public static final int panelMenuListWidth = 0x7f040860;
    /**
     * The five passwordToggle names take 0x7f040861 to 0x7f040865, with the ContentDescription
     * entry first in letter order.
     */
    public static final int passwordToggleContentDescription = 0x7f040861;
    public static final int passwordToggleDrawable = 0x7f040862;
    public static final int passwordToggleEnabled = 0x7f040863;
    public static final int passwordToggleTint = 0x7f040864;
    public static final int passwordToggleTintMode = 0x7f040865;
    /**
     * pathAlpha, pathColor and pathMotionArc take 0x866 to 0x868. path_percent follows at 0x869
     * because 'M' sorts below '_'.
     */
    public static final int pathAlpha = 0x7f040866;
    public static final int pathColor = 0x7f040867;
    public static final int pathMotionArc = 0x7f040868;
    public static final int path_percent = 0x7f040869;
    /**
     * percentHeight, percentWidth, percentX and percentY take 0x86a to 0x86d: 'H' < 'W' < 'X' <
     * 'Y'.
     */
    public static final int percentHeight = 0x7f04086a;
    public static final int percentWidth = 0x7f04086b;
    public static final int percentX = 0x7f04086c;
    public static final int percentY = 0x7f04086d;
    /**
     * perpendicularPath_percent is 0x86e. It sorts after the percent names because 'p' (0x70) is
     * above 'c' (0x63) at the fourth character.
     */
    public static final int perpendicularPath_percent = 0x7f04086e;
    public static final int pinchAction = 0x7f04086f;
    public static final int pivotAnchor = 0x7f040870;
    public static final int pixelateScale = 0x7f040871;
    /**
     * The three placeholderText names take 0x872 to 0x874. placeholder_emptyVisibility follows at
     * 0x875 because 'T' sorts below '_'.
     */
    public static final int placeholderText = 0x7f040872;
    public static final int placeholderTextAppearance = 0x7f040873;
    public static final int placeholderTextColor = 0x7f040874;
    public static final int placeholder_emptyVisibility = 0x7f040875;
    public static final int polarRelativeTo = 0x7f040876;
    /**
     * popupMenuBackground is 0x7f04087b (2130970747). The four popup names run to popupWindowStyle
     * at 0x87e.
     */
    public static final int popupMenuBackground = 0x7f04087b;
    public static final int popupMenuStyle = 0x7f04087c;
    public static final int popupTheme = 0x7f04087d;
    public static final int popupWindowStyle = 0x7f04087e;
    /**
     * prefixText, prefixTextAppearance and prefixTextColor take 0x87f to 0x881, with the bare name
     * first.
     */
    public static final int prefixText = 0x7f04087f;
    public static final int prefixTextAppearance = 0x7f040880;
    public static final int prefixTextColor = 0x7f040881;
    public static final int preserveIconSpacing = 0x7f040882;
    /**
     * pressedTranslationZ (0x883) comes before pressed_text (0x884) because 'T' (0x54) sorts below
     * '_' (0x5f).
     */
    public static final int pressedTranslationZ = 0x7f040883;
    public static final int pressed_text = 0x7f040884;
    /**
     * The six previewCover names take 0x7f040885 to 0x7f04088a. They are distinct from the decimal
     * cover IDs such as coverAnimDuration's 2130969042.
     */
    public static final int previewCoverAnimDuration = 0x7f040885;
    public static final int previewCoverAnimInterpolator = 0x7f040886;
    public static final int previewCoverColor = 0x7f040887;
    public static final int previewCoverIcon = 0x7f040888;
    public static final int previewCoverIconHeight = 0x7f040889;
    public static final int previewCoverIconWidth = 0x7f04088a;
    /**
     * progressBarPadding (0x88b) and progressBarStyle (0x88c) are adjacent but separate.
     */
    public static final int progressBarPadding = 0x7f04088b;
    public static final int progressBarStyle = 0x7f04088c;
    /**
     * The three quantizeMotion names take 0x88d to 0x88f in the order Interpolator, Phase, Steps.
     */
    public static final int quantizeMotionInterpolator = 0x7f04088d;
    public static final int quantizeMotionPhase = 0x7f04088e;
    public static final int quantizeMotionSteps = 0x7f04088f;
    /**
     * queryBackground, queryHint and queryPatterns take 0x890 to 0x892. quickScaleEnabled follows
     * at 0x893 because 'i' sorts above 'e'.
     */
    public static final int queryBackground = 0x7f040890;
    public static final int queryHint = 0x7f040891;
    public static final int queryPatterns = 0x7f040892;
    public static final int quickScaleEnabled = 0x7f040893;
    public static final int radioButtonStyle = 0x7f040894;
    /**
     * radius is 0x7f040895. It is separate from the decimal cornerRadius (2130969029) and from
     * every mtsub radius ID.
     */
    public static final int radius = 0x7f040895;
    public static final int rangeFillColor = 0x7f040896;
    /**
     * ratingBarStyle, ratingBarStyleIndicator and ratingBarStyleSmall take 0x897 to 0x899, with
     * the shortest name first.
     */
    public static final int ratingBarStyle = 0x7f040897;
    public static final int ratingBarStyleIndicator = 0x7f040898;
    public static final int ratingBarStyleSmall = 0x7f040899;
    public static final int rcv_oval = 0x7f04089a;
    /**
     * The four reactiveGuide_ names take 0x89b to 0x89e. The plural applyToAll form comes before
     * applyToConstraintSet because 'A' sorts below 'C'.
     */
    public static final int reactiveGuide_animateChange = 0x7f04089b;
    public static final int reactiveGuide_applyToAllConstraintSets = 0x7f04089c;
    public static final int reactiveGuide_applyToConstraintSet = 0x7f04089d;
    public static final int reactiveGuide_valueId = 0x7f04089e;
    /**
     * realtimeBlurRadius is 0x7f04089f, which is 2130968576 + 2207 = 2130970783, the highest value
     * in the class. Like every field here it is below Integer.MAX_VALUE (2147483647), so the hex
     * literal reads as a positive int.
     */
    public static final int realtimeBlurRadius = 0x7f04089f;
}
