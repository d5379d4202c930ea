package com.talralor.genme.edit;

/**
 * Attribute resource IDs for this package, in the standard Android layout 0xPPTTEEEE. PP is the
 * package (0x7f for the app itself), TT is the resource type (0x04 for every entry here), and EEEE
 * is the entry index. Because these are static final int compile-time constants, Java inlines
 * their values into any class that reads them. If a value here changes, already compiled callers
 * keep the old number until they are rebuilt too. The values come from the resource compiler and
 * can shift whenever attributes are added or removed, so never persist them (in preferences, saved
 * state or files) across builds.
 */
public final class R$attr {
	/**
	 * Entry index 0 of type 0x04. The low 16 bits count up from here, so 0x7f040000 means package
	 * 0x7f, type 0x04, entry 0.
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
	 * SharedValue and SharedValueId are two separate attributes with adjacent IDs, 0x7f040010 and
	 * 0x7f040011. Code reading one must not assume it also gets the other.
	 */
	public static final int SharedValue = 0x7f040010;
	public static final int SharedValueId = 0x7f040011;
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
	 * IDs here are not contiguous. account_title is 0x7f04002e but actionBarDivider is 0x7f040030,
	 * so never compute one attribute ID by adding an offset to another; always refer to the named
	 * constant.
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
	 * The action_crop_* attributes form a family with consecutive entries 0x0054 through 0x0060.
	 * Other attribute groups in this class are interleaved purely by name order, not by owning
	 * component.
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
	public static final int activityChooserViewStyle = 0x7f040061;
	public static final int alertDialogButtonGroupStyle = 0x7f040062;
	public static final int alertDialogCenterButtons = 0x7f040063;
	public static final int alertDialogStyle = 0x7f040064;
	public static final int alertDialogTheme = 0x7f040065;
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
	public static final int arcMode = 0x7f04007d;
	/**
	 * The sequence skips a value here too, from arcMode 0x7f04007d to 0x7f04007f. Entry numbers
	 * are unique within the 0x7f04 range, not consecutive.
	 */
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
	public static final int auto_play = 0x7f04008c;
	/**
	 * background and background_color, further down, are separate attributes with different IDs
	 * (0x7f04008d and 0x7f040098). Setting one in XML does not set the other.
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
	/**
	 * Distinct from background above. A lookup by this ID only finds values declared under this
	 * exact attribute name.
	 */
	public static final int background_color = 0x7f040098;
	public static final int badgeGravity = 0x7f040099;
	public static final int badgeStyle = 0x7f04009a;
	public static final int badgeTextColor = 0x7f04009b;
	public static final int bannerHeight = 0x7f04009c;
	public static final int barLength = 0x7f04009d;
	public static final int barrierAllowsGoneWidgets = 0x7f04009e;
	public static final int barrierDirection = 0x7f04009f;
	public static final int barrierMargin = 0x7f0400a0;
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
	public static final int blendSrc = 0x7f0400ac;
	public static final int blk_alpha = 0x7f0400ad;
	public static final int blk_blurRadius = 0x7f0400ae;
	public static final int blk_cornerRadius = 0x7f0400af;
	public static final int blk_downscaleFactor = 0x7f0400b0;
	public static final int blk_fps = 0x7f0400b1;
	public static final int borderRound = 0x7f0400b2;
	public static final int borderRoundPercent = 0x7f0400b3;
	public static final int borderWidth = 0x7f0400b4;
	public static final int borderlessButtonStyle = 0x7f0400b5;
	public static final int bottomAppBarStyle = 0x7f0400b6;
	public static final int bottomNavigationStyle = 0x7f0400b7;
	public static final int bottomSheetDialogTheme = 0x7f0400b8;
	public static final int bottomSheetStyle = 0x7f0400b9;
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
	 * The bsb_* attributes run from entry 0x00c7 to 0x010f, 73 consecutive IDs. Their numeric
	 * order follows the sorted names, so inserting a new bsb_ attribute renumbers every attribute
	 * that sorts after it.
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
	 * Worked example of the layout: 0x7f0400dd splits into package 0x7f, type 0x04 and entry
	 * 0x00dd, which is 221. The next constant, bsb_min, is entry 222 (0x00de).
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
	public static final int bubble_below = 0x7f040110;
	public static final int bubble_bg_radius = 0x7f040111;
	public static final int bubble_end_color = 0x7f040112;
	public static final int bubble_need_stroke = 0x7f040113;
	public static final int bubble_play_animation = 0x7f040114;
	public static final int bubble_start_color = 0x7f040115;
	public static final int bubble_stroke_color = 0x7f040116;
	public static final int bubble_stroke_width = 0x7f040117;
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
	public static final int cap_type = 0x7f040126;
	public static final int cardBackgroundColor = 0x7f040127;
	public static final int cardCornerRadius = 0x7f040128;
	public static final int cardElevation = 0x7f040129;
	public static final int cardForegroundColor = 0x7f04012a;
	public static final int cardMaxElevation = 0x7f04012b;
	public static final int cardPreventCornerOverlap = 0x7f04012c;
	public static final int cardUseCompatPadding = 0x7f04012d;
	public static final int cardViewStyle = 0x7f04012e;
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
	public static final int chainUseRtl = 0x7f040139;
	public static final int checkMarkCompat = 0x7f04013a;
	public static final int checkMarkTint = 0x7f04013b;
	public static final int checkMarkTintMode = 0x7f04013c;
	/**
	 * Another skipped entry: checkMarkTintMode is 0x7f04013c and checkboxStyle is 0x7f04013e. Code
	 * that walks this range numerically would land on a value with no name in this class.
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
	public static final int circleCrop = 0x7f04015c;
	public static final int circleRadius = 0x7f04015d;
	public static final int circularProgressIndicatorStyle = 0x7f04015e;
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
	public static final int color = 0x7f040179;
	public static final int colorAccent = 0x7f04017a;
	public static final int colorBackgroundFloating = 0x7f04017b;
	public static final int colorButtonNormal = 0x7f04017c;
	public static final int colorControlActivated = 0x7f04017d;
}
