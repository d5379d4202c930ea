/*
 * Holds a table of named int constants, one per attribute name, in a single class that can't be
 * instantiated. Every member is a public static final int set from a literal, so each is a
 * compile-time constant. Java copies such constants into any class that reads them, so readers
 * pick an attribute by naming its field rather than by computing a value. The class has no methods
 * and no state beyond these constants, so there is no call order to keep.
 */
package com.talralor.genme.album;

/**
 * Being final, the class can't be subclassed. Its only constructor is private, so every field is
 * reached statically, as in R$attr.alpha, and never through an instance.
 */
public final class R$attr {
  /**
   * All values share the 0x7f04 prefix and stay below 0x80000000, so each is a positive int. For
   * example, 0x7f040000 is 2130968576 in decimal. Because these are constant variables, the
   * compiler inlines them into referencing classes. A changed literal only reaches those classes
   * once they are recompiled as well.
   */
  public static final int FV_HEAD_WIDTH = 0x7f040000;

  /**
   * Neighbouring fields usually differ by one, as FV_HEAD_WIDTH 0x7f040000 and FV_LIST_CAN_FOLD
   * 0x7f040001 do. The value is fixed by the literal, not by the field's position, so reordering
   * declarations changes nothing.
   */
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
   * SharedValue (0x7f040010) and SharedValueId (0x7f040011) differ only by a suffix but are
   * separate constants, and neither can stand in for the other.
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
   * The fields are declared roughly in character order of their names, not grouped by use. This
   * puts actionBarDivider right after account_title, with a higher value.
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

  /**
   * alpha is one constant on its own. blk_alpha (0x7f0400ad), maskAlpha (0x7f040388), paintAlpha
   * (0x7f040859) and motionEffect_alpha (0x7f0403cf) are all different values, so code has to name
   * the exact field it needs.
   */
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

  public static final int arrowHeadLength = 0x7f04007f;

  public static final int arrowShaftLength = 0x7f040080;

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
   * background (0x7f04008d), backgroundColor (0x7f04008e) and background_color (0x7f040098) are
   * three distinct ints. Their names look alike, but a comparison against one never matches the
   * other two.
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
   * Fields sharing the bsb_ prefix sit together with consecutive values, from bsb_anim_duration
   * 0x7f0400c7 up to bsb_vibrator_zero 0x7f04010f.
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

  public static final int check_drawable = 0x7f04013d;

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

  /**
   * color (0x7f040179) is distinct from colorAccent (0x7f04017a), which directly follows it, and
   * from every other field whose name contains color.
   */
  public static final int color = 0x7f040179;

  public static final int colorAccent = 0x7f04017a;

  public static final int colorBackgroundFloating = 0x7f04017b;

  public static final int colorButtonNormal = 0x7f04017c;

  public static final int colorControlActivated = 0x7f04017d;

  public static final int colorControlHighlight = 0x7f04017e;

  public static final int colorControlNormal = 0x7f04017f;

  public static final int colorError = 0x7f040180;

  public static final int colorOnBackground = 0x7f040181;

  public static final int colorOnError = 0x7f040182;

  public static final int colorOnPrimary = 0x7f040183;

  public static final int colorOnPrimarySurface = 0x7f040184;

  public static final int colorOnSecondary = 0x7f040185;

  public static final int colorOnSurface = 0x7f040186;

  public static final int colorPrimary = 0x7f040187;

  public static final int colorPrimaryDark = 0x7f040188;

  public static final int colorPrimarySurface = 0x7f040189;

  public static final int colorPrimaryVariant = 0x7f04018a;

  public static final int colorScheme = 0x7f04018b;

  public static final int colorSecondary = 0x7f04018c;

  public static final int colorSecondaryVariant = 0x7f04018d;

  public static final int colorSurface = 0x7f04018e;

  public static final int colorSwitchThumbNormal = 0x7f04018f;

  public static final int com_facebook_auxiliary_view_position = 0x7f040190;

  public static final int com_facebook_confirm_logout = 0x7f040191;

  public static final int com_facebook_foreground_color = 0x7f040192;

  public static final int com_facebook_horizontal_alignment = 0x7f040193;

  public static final int com_facebook_is_cropped = 0x7f040194;

  public static final int com_facebook_login_button_radius = 0x7f040195;

  public static final int com_facebook_login_button_transparency = 0x7f040196;

  public static final int com_facebook_login_text = 0x7f040197;

  public static final int com_facebook_logout_text = 0x7f040198;

  public static final int com_facebook_object_id = 0x7f040199;

  public static final int com_facebook_object_type = 0x7f04019a;

  public static final int com_facebook_preset_size = 0x7f04019b;

  public static final int com_facebook_style = 0x7f04019c;

  public static final int com_facebook_tooltip_mode = 0x7f04019d;

  public static final int commitIcon = 0x7f04019e;

  public static final int comp_big_title_text_color = 0x7f04019f;

  public static final int comp_big_title_text_size = 0x7f0401a0;

  public static final int comp_view_all_text_color = 0x7f0401a1;

  public static final int comp_view_all_text_size = 0x7f0401a2;

  public static final int constraintRotate = 0x7f0401a3;

  public static final int constraintSet = 0x7f0401a4;

  public static final int constraintSetEnd = 0x7f0401a5;

  public static final int constraintSetStart = 0x7f0401a6;

  public static final int constraint_border_color = 0x7f0401a7;

  public static final int constraint_border_width = 0x7f0401a8;

  public static final int constraint_radius = 0x7f0401a9;

  public static final int constraint_referenced_ids = 0x7f0401aa;

  public static final int constraint_referenced_tags = 0x7f0401ab;

  public static final int constraints = 0x7f0401ac;

  /**
   * content (0x7f0401ad) and contentDescription (0x7f0401ae) are adjacent but separate values, and
   * the same holds for the contentInset and contentPadding fields after them.
   */
  public static final int content = 0x7f0401ad;

  public static final int contentDescription = 0x7f0401ae;

  public static final int contentInsetEnd = 0x7f0401af;

  public static final int contentInsetEndWithActions = 0x7f0401b0;

  public static final int contentInsetLeft = 0x7f0401b1;

  public static final int contentInsetRight = 0x7f0401b2;

  public static final int contentInsetStart = 0x7f0401b3;

  public static final int contentInsetStartWithNavigation = 0x7f0401b4;

  public static final int contentPadding = 0x7f0401b5;

  public static final int contentPaddingBottom = 0x7f0401b6;

  public static final int contentPaddingEnd = 0x7f0401b7;

  public static final int contentPaddingLeft = 0x7f0401b8;

  public static final int contentPaddingRight = 0x7f0401b9;

  public static final int contentPaddingStart = 0x7f0401ba;

  public static final int contentPaddingTop = 0x7f0401bb;

  public static final int contentScrim = 0x7f0401bc;

  public static final int contrast = 0x7f0401bd;

  public static final int controlBackground = 0x7f0401be;

  public static final int coordinatorLayoutStyle = 0x7f0401bf;

  public static final int cornerFamily = 0x7f0401c0;

  public static final int cornerFamilyBottomLeft = 0x7f0401c1;

  public static final int cornerFamilyBottomRight = 0x7f0401c2;

  public static final int cornerFamilyTopLeft = 0x7f0401c3;

  public static final int cornerFamilyTopRight = 0x7f0401c4;

  /**
   * cornerRadius (0x7f0401c5) and corner_radius (0x7f0401cb) differ only by case and an
   * underscore, yet hold different values.
   */
  public static final int cornerRadius = 0x7f0401c5;

  public static final int cornerSize = 0x7f0401c6;

  public static final int cornerSizeBottomLeft = 0x7f0401c7;

  public static final int cornerSizeBottomRight = 0x7f0401c8;

  public static final int cornerSizeTopLeft = 0x7f0401c9;

  public static final int cornerSizeTopRight = 0x7f0401ca;

  public static final int corner_radius = 0x7f0401cb;

  public static final int counterEnabled = 0x7f0401cc;

  public static final int counterMaxLength = 0x7f0401cd;

  public static final int counterOverflowTextAppearance = 0x7f0401ce;

  public static final int counterOverflowTextColor = 0x7f0401cf;

  public static final int counterTextAppearance = 0x7f0401d0;

  public static final int counterTextColor = 0x7f0401d1;

  public static final int coverAnimDuration = 0x7f0401d2;

  public static final int coverBackgroundColor = 0x7f0401d3;

  public static final int coverColor = 0x7f0401d4;

  public static final int coverIcon = 0x7f0401d5;

  public static final int coverIconHeight = 0x7f0401d6;

  public static final int coverIconWidth = 0x7f0401d7;

  public static final int cover_bottom = 0x7f0401d8;

  public static final int cover_top = 0x7f0401d9;

  public static final int crossfade = 0x7f0401da;

  public static final int currentState = 0x7f0401db;

  public static final int curveFit = 0x7f0401dc;

  public static final int customBoolean = 0x7f0401dd;

  public static final int customColorDrawableValue = 0x7f0401de;

  public static final int customColorValue = 0x7f0401df;

  public static final int customDimension = 0x7f0401e0;

  public static final int customFloatValue = 0x7f0401e1;

  public static final int customIntegerValue = 0x7f0401e2;

  public static final int customNavigationLayout = 0x7f0401e3;

  public static final int customPixelDimension = 0x7f0401e4;

  public static final int customReference = 0x7f0401e5;

  public static final int customSrc = 0x7f0401e6;

  public static final int customStringValue = 0x7f0401e7;

  public static final int customType = 0x7f0401e8;

  public static final int dampingLevel = 0x7f0401e9;

  public static final int dayInvalidStyle = 0x7f0401ec;

  public static final int daySelectedStyle = 0x7f0401ed;

  public static final int dayStyle = 0x7f0401ee;

  public static final int dayTodayStyle = 0x7f0401ef;

  public static final int defaultDuration = 0x7f0401f0;

  public static final int defaultQueryHint = 0x7f0401f2;

  public static final int defaultState = 0x7f0401f3;

  public static final int deltaPolarAngle = 0x7f0401f4;

  public static final int deltaPolarRadius = 0x7f0401f5;

  public static final int deriveConstraintsFrom = 0x7f0401f6;

  public static final int dialogCornerRadius = 0x7f0401f8;

  public static final int dialogPreferredPadding = 0x7f0401f9;

  public static final int dialogTheme = 0x7f0401fa;

  public static final int disabledAlpha = 0x7f0401fb;

  public static final int disabled_text = 0x7f0401fc;

  public static final int disallowInterceptTouchEvent = 0x7f0401fd;

  public static final int displayOptions = 0x7f0401fe;

  public static final int divider = 0x7f0401ff;

  public static final int dividerHorizontal = 0x7f040200;

  public static final int dividerPadding = 0x7f040201;

  public static final int dividerVertical = 0x7f040202;

  public static final int doubleTapAction = 0x7f040203;

  public static final int dragDirection = 0x7f040204;

  public static final int dragScale = 0x7f040205;

  public static final int dragThreshold = 0x7f040206;

  public static final int drawMode = 0x7f040207;

  public static final int drawPath = 0x7f040208;

  public static final int drawableBottom = 0x7f040209;

  public static final int drawableBottomCompat = 0x7f04020a;

  public static final int drawableBottomSelect = 0x7f04020b;

  public static final int drawableEndCompat = 0x7f04020c;

  public static final int drawableIconBgColor = 0x7f04020d;

  public static final int drawableIconBgRadius = 0x7f04020e;

  public static final int drawableLeft = 0x7f04020f;

  public static final int drawableLeftCompat = 0x7f040210;

  public static final int drawableLeftSelect = 0x7f040211;

  public static final int drawableRight = 0x7f040212;

  public static final int drawableRightCompat = 0x7f040213;

  public static final int drawableRightSelect = 0x7f040214;

  public static final int drawableSize = 0x7f040215;

  public static final int drawableStartCompat = 0x7f040216;

  public static final int drawableTint = 0x7f040217;

  public static final int drawableTintMode = 0x7f040218;

  public static final int drawableTop = 0x7f040219;

  public static final int drawableTopCompat = 0x7f04021a;

  public static final int drawableTopSelect = 0x7f04021b;

  public static final int drawerArrowStyle = 0x7f04021c;

  public static final int drawerLayoutStyle = 0x7f04021d;

  public static final int dropDownListViewStyle = 0x7f04021e;

  public static final int dropdownListPreferredItemHeight = 0x7f04021f;

  /**
   * duration (0x7f040220) is separate from el_duration (0x7f040226), animationDuration
   * (0x7f04006c) and defaultDuration (0x7f0401f0).
   */
  public static final int duration = 0x7f040220;

  public static final int edge_position = 0x7f040221;

  public static final int edge_width = 0x7f040222;

  public static final int editTextBackground = 0x7f040223;

  public static final int editTextColor = 0x7f040224;

  public static final int editTextStyle = 0x7f040225;

  public static final int el_duration = 0x7f040226;

  public static final int el_expanded = 0x7f040227;

  public static final int el_parallax = 0x7f040228;

  public static final int elevation = 0x7f040229;

  public static final int elevationOverlayColor = 0x7f04022a;

  public static final int elevationOverlayEnabled = 0x7f04022b;

  public static final int emojiCompatEnabled = 0x7f04022c;

  public static final int enableEdgeToEdge = 0x7f04022d;

  public static final int enable_dot = 0x7f04022e;

  public static final int enabled_text = 0x7f04022f;

  public static final int endIconCheckable = 0x7f040230;

  public static final int endIconContentDescription = 0x7f040231;

  public static final int endIconDrawable = 0x7f040232;

  public static final int endIconMode = 0x7f040233;

  public static final int endIconTint = 0x7f040234;

  public static final int endIconTintMode = 0x7f040235;

  public static final int enforceMaterialTheme = 0x7f040236;

  public static final int enforceTextAppearance = 0x7f040237;

  public static final int ensureMinTouchTargetSize = 0x7f040238;

  public static final int errorContentDescription = 0x7f04023a;

  public static final int errorEnabled = 0x7f04023b;

  public static final int errorIconDrawable = 0x7f04023c;

  public static final int errorIconTint = 0x7f04023d;

  public static final int errorIconTintMode = 0x7f04023e;

  public static final int errorTextAppearance = 0x7f04023f;

  public static final int errorTextColor = 0x7f040240;

  public static final int expandActivityOverflowButtonDrawable = 0x7f040242;

  public static final int expanded = 0x7f040243;

  public static final int expandedHintEnabled = 0x7f040244;

  public static final int expandedTitleGravity = 0x7f040245;

  public static final int expandedTitleMargin = 0x7f040246;

  public static final int expandedTitleMarginBottom = 0x7f040247;

  public static final int expandedTitleMarginEnd = 0x7f040248;

  public static final int expandedTitleMarginStart = 0x7f040249;

  public static final int expandedTitleMarginTop = 0x7f04024a;

  public static final int expandedTitleTextAppearance = 0x7f04024b;

  public static final int extendMotionSpec = 0x7f04024c;

  public static final int extendedFloatingActionButtonStyle = 0x7f04024d;

  public static final int extraMultilineHeightEnabled = 0x7f04024e;

  public static final int fabAlignmentMode = 0x7f04024f;

  public static final int fabAnimationMode = 0x7f040250;

  public static final int fabCradleMargin = 0x7f040251;

  public static final int fabCradleRoundedCornerRadius = 0x7f040252;

  public static final int fabCradleVerticalOffset = 0x7f040253;

  public static final int fabCustomSize = 0x7f040254;

  public static final int fabSize = 0x7f040255;

  public static final int fastScrollAutoHide = 0x7f040256;

  public static final int fastScrollAutoHideDelay = 0x7f040257;

  public static final int fastScrollEnableThumbInactiveColor = 0x7f040258;

  public static final int fastScrollEnabled = 0x7f040259;

  public static final int fastScrollHorizontalThumbDrawable = 0x7f04025a;

  public static final int fastScrollHorizontalTrackDrawable = 0x7f04025b;

  public static final int fastScrollThumbColor = 0x7f04025c;

  public static final int fastScrollThumbEnabled = 0x7f04025d;

  public static final int fastScrollThumbInactiveColor = 0x7f04025e;

  public static final int fastScrollTrackColor = 0x7f04025f;

  public static final int fastScrollVerticalThumbDrawable = 0x7f040260;

  public static final int fastScrollVerticalTrackDrawable = 0x7f040261;

  public static final int firstBaselineToTopHeight = 0x7f040262;

  public static final int floatingActionButtonStyle = 0x7f040263;

  public static final int flow_firstHorizontalBias = 0x7f040264;

  public static final int flow_firstHorizontalStyle = 0x7f040265;

  public static final int flow_firstVerticalBias = 0x7f040266;

  public static final int flow_firstVerticalStyle = 0x7f040267;

  public static final int flow_horizontalAlign = 0x7f040268;

  public static final int flow_horizontalBias = 0x7f040269;

  public static final int flow_horizontalGap = 0x7f04026a;

  public static final int flow_horizontalStyle = 0x7f04026b;

  public static final int flow_lastHorizontalBias = 0x7f04026c;

  public static final int flow_lastHorizontalStyle = 0x7f04026d;

  public static final int flow_lastVerticalBias = 0x7f04026e;

  public static final int flow_lastVerticalStyle = 0x7f04026f;

  public static final int flow_maxElementsWrap = 0x7f040270;

  public static final int flow_padding = 0x7f040271;

  public static final int flow_verticalAlign = 0x7f040272;

  public static final int flow_verticalBias = 0x7f040273;

  public static final int flow_verticalGap = 0x7f040274;

  public static final int flow_verticalStyle = 0x7f040275;

  public static final int flow_wrapMode = 0x7f040276;

  public static final int focusColor = 0x7f040277;

  public static final int focusRadius = 0x7f040278;

  public static final int focusStrokeWidth = 0x7f040279;

  public static final int focused_text = 0x7f04027a;

  /**
   * font (0x7f04027b) and fontFamily (0x7f04027c) are distinct constants, one apart.
   */
  public static final int font = 0x7f04027b;

  public static final int fontFamily = 0x7f04027c;

  public static final int fontProviderAuthority = 0x7f04027d;

  public static final int fontProviderCerts = 0x7f04027e;

  public static final int fontProviderFetchStrategy = 0x7f04027f;

  public static final int fontProviderFetchTimeout = 0x7f040280;

  public static final int fontProviderPackage = 0x7f040281;

  public static final int fontProviderQuery = 0x7f040282;

  public static final int fontProviderSystemFontFamily = 0x7f040283;

  public static final int fontStyle = 0x7f040284;

  public static final int fontVariationSettings = 0x7f040285;

  public static final int fontWeight = 0x7f040286;

  public static final int forceApplySystemWindowInsetTop = 0x7f040287;

  public static final int foregroundInsidePadding = 0x7f040288;

  public static final int framePosition = 0x7f040289;

  public static final int gapBetweenBars = 0x7f04028a;

  public static final int gestureInsetBottomIgnored = 0x7f04028b;

  public static final int goIcon = 0x7f04028c;

  public static final int gtGif = 0x7f04028e;

  public static final int gtGifViewStyle = 0x7f04028f;

  public static final int gtPaused = 0x7f040290;

  public static final int guidelineUseRtl = 0x7f040291;

  public static final int haloColor = 0x7f040292;

  public static final int haloRadius = 0x7f040293;

  public static final int headerLayout = 0x7f040294;

  /**
   * height (0x7f040295) is separate from maxHeight (0x7f0403ab), minHeight (0x7f0403b7) and the
   * other height-named fields.
   */
  public static final int height = 0x7f040295;

  public static final int helperText = 0x7f040296;

  public static final int helperTextEnabled = 0x7f040297;

  public static final int helperTextTextAppearance = 0x7f040298;

  public static final int helperTextTextColor = 0x7f040299;

  public static final int hideAnimationBehavior = 0x7f04029a;

  public static final int hideMotionSpec = 0x7f04029b;

  public static final int hideOnContentScroll = 0x7f04029c;

  public static final int hideOnScroll = 0x7f04029d;

  public static final int hintAnimationEnabled = 0x7f04029e;

  public static final int hintEnabled = 0x7f04029f;

  public static final int hintTextAppearance = 0x7f0402a0;

  public static final int hintTextColor = 0x7f0402a1;

  public static final int homeAsUpIndicator = 0x7f0402a2;

  public static final int homeLayout = 0x7f0402a3;

  public static final int horizontalOffset = 0x7f0402a4;

  public static final int hoveredFocusedTranslationZ = 0x7f0402a5;

  /**
   * icon (0x7f0402a6) is distinct from icon_color, icon_height, icon_width and icons, which each
   * hold their own value.
   */
  public static final int icon = 0x7f0402a6;

  public static final int iconEndPadding = 0x7f0402a7;

  public static final int iconGravity = 0x7f0402a8;

  public static final int iconPadding = 0x7f0402a9;

  public static final int iconSize = 0x7f0402aa;

  public static final int iconStartPadding = 0x7f0402ab;

  public static final int iconTint = 0x7f0402ac;

  public static final int iconTintMode = 0x7f0402ad;

  public static final int icon_color = 0x7f0402ae;

  public static final int icon_color_unavailable = 0x7f0402af;

  public static final int icon_height = 0x7f0402b0;

  public static final int icon_width = 0x7f0402b1;

  public static final int iconifiedByDefault = 0x7f0402b2;

  public static final int icons = 0x7f0402b3;

  public static final int icons_ttf = 0x7f0402b4;

  public static final int ifTagNotSet = 0x7f0402b5;

  public static final int ifTagSet = 0x7f0402b6;

  public static final int imageAspectRatio = 0x7f0402b7;

  public static final int imageAspectRatioAdjust = 0x7f0402b8;

  public static final int imageButtonStyle = 0x7f0402b9;

  public static final int imagePanX = 0x7f0402ba;

  public static final int imagePanY = 0x7f0402bb;

  public static final int imageRotate = 0x7f0402bc;

  public static final int imageZoom = 0x7f0402bd;

  public static final int imgCornerSrc = 0x7f0402be;

  public static final int imgCornerSrcH = 0x7f0402bf;

  public static final int imgCornerSrcV = 0x7f0402c0;

  public static final int img_aspectRatio = 0x7f0402c1;

  public static final int img_leftBottomRadius = 0x7f0402c2;

  public static final int img_leftTopRadius = 0x7f0402c3;

  /**
   * img_radius (0x7f0402c4), iv_radius (0x7f0402f1) and radius (0x7f040895) are three separate
   * constants, despite sharing the word radius.
   */
  public static final int img_radius = 0x7f0402c4;

  public static final int img_rightBottomRadius = 0x7f0402c5;

  public static final int img_rightTopRadius = 0x7f0402c6;

  public static final int img_scale_type = 0x7f0402c7;

  public static final int img_type = 0x7f0402c8;

  public static final int indeterminate = 0x7f0402c9;

  public static final int indeterminateAnimationType = 0x7f0402ca;

  public static final int indeterminateProgressStyle = 0x7f0402cb;

  public static final int indeterminate_duration = 0x7f0402cc;

  public static final int indeterminate_ring_angle = 0x7f0402cd;

  public static final int indicatorColor = 0x7f0402ce;

  public static final int indicatorDirectionCircular = 0x7f0402cf;

  public static final int indicatorDirectionLinear = 0x7f0402d0;

  public static final int indicatorInset = 0x7f0402d1;

  public static final int indicatorSize = 0x7f0402d2;

  public static final int initialActivityCount = 0x7f0402d3;

  public static final int insetForeground = 0x7f0402d4;

  public static final int isLightTheme = 0x7f0402d5;

  public static final int isMaterialTheme = 0x7f0402d6;

  public static final int itemBackground = 0x7f0402d7;

  public static final int itemFillColor = 0x7f0402d8;

  public static final int itemHorizontalPadding = 0x7f0402d9;

  public static final int itemHorizontalTranslationEnabled = 0x7f0402da;

  public static final int itemIconPadding = 0x7f0402db;

  public static final int itemIconSize = 0x7f0402dc;

  public static final int itemIconTint = 0x7f0402dd;

  public static final int itemMaxLines = 0x7f0402de;

  public static final int itemPadding = 0x7f0402df;

  public static final int itemRippleColor = 0x7f0402e0;

  public static final int itemShapeAppearance = 0x7f0402e1;

  public static final int itemShapeAppearanceOverlay = 0x7f0402e2;

  public static final int itemShapeFillColor = 0x7f0402e3;

  public static final int itemShapeInsetBottom = 0x7f0402e4;

  public static final int itemShapeInsetEnd = 0x7f0402e5;

  public static final int itemShapeInsetStart = 0x7f0402e6;

  public static final int itemShapeInsetTop = 0x7f0402e7;

  public static final int itemSpacing = 0x7f0402e8;

  public static final int itemStrokeColor = 0x7f0402e9;

  public static final int itemStrokeWidth = 0x7f0402ea;

  public static final int itemTextAppearance = 0x7f0402eb;

  public static final int itemTextAppearanceActive = 0x7f0402ec;

  public static final int itemTextAppearanceInactive = 0x7f0402ed;

  public static final int itemTextColor = 0x7f0402ee;

  public static final int iv_border_color = 0x7f0402ef;

  public static final int iv_border_width = 0x7f0402f0;

  public static final int iv_radius = 0x7f0402f1;

  public static final int keep_screen_on_while_playing = 0x7f0402f2;

  public static final int keyPositionType = 0x7f0402f3;

  public static final int keyboardIcon = 0x7f0402f4;

  public static final int keylines = 0x7f0402f5;

  public static final int ksw2AnimationDuration = 0x7f0402f6;

  public static final int ksw2BackColor = 0x7f0402f7;

  public static final int ksw2BackDrawable = 0x7f0402f8;

  public static final int ksw2BackRadius = 0x7f0402f9;

  public static final int ksw2FadeBack = 0x7f0402fa;

  public static final int ksw2TextAdjust = 0x7f0402fb;

  public static final int ksw2TextExtra = 0x7f0402fc;

  public static final int ksw2TextOff = 0x7f0402fd;

  public static final int ksw2TextOn = 0x7f0402fe;

  public static final int ksw2TextThumbInset = 0x7f0402ff;

  public static final int ksw2ThumbColor = 0x7f040300;

  public static final int ksw2ThumbDrawable = 0x7f040301;

  public static final int ksw2ThumbHeight = 0x7f040302;

  public static final int ksw2ThumbMargin = 0x7f040303;

  public static final int ksw2ThumbMarginBottom = 0x7f040304;

  public static final int ksw2ThumbMarginLeft = 0x7f040305;

  public static final int ksw2ThumbMarginRight = 0x7f040306;

  public static final int ksw2ThumbMarginTop = 0x7f040307;

  public static final int ksw2ThumbRadius = 0x7f040308;

  public static final int ksw2ThumbRangeRatio = 0x7f040309;

  public static final int ksw2ThumbWidth = 0x7f04030a;

  public static final int ksw2TintColor = 0x7f04030b;

  public static final int lStar = 0x7f04030c;

  public static final int labelBehavior = 0x7f04030d;

  public static final int labelStyle = 0x7f04030e;

  public static final int labelVisibilityMode = 0x7f04030f;

  public static final int lastBaselineToBottomHeight = 0x7f040310;

  /**
   * layout (0x7f040312) is separate from layoutManager (0x7f040315) and from every
   * layout_-prefixed field.
   */
  public static final int layout = 0x7f040312;

  public static final int layoutDescription = 0x7f040313;

  public static final int layoutDuringTransition = 0x7f040314;

  public static final int layoutManager = 0x7f040315;

  public static final int layout_anchor = 0x7f040316;

  public static final int layout_anchorGravity = 0x7f040317;

  public static final int layout_behavior = 0x7f040318;

  public static final int layout_collapseMode = 0x7f040319;

  public static final int layout_collapseParallaxMultiplier = 0x7f04031a;

  public static final int layout_constrainedHeight = 0x7f04031b;

  public static final int layout_constrainedWidth = 0x7f04031c;

  public static final int layout_constraintBaseline_creator = 0x7f04031d;

  public static final int layout_constraintBaseline_toBaselineOf = 0x7f04031e;

  public static final int layout_constraintBaseline_toBottomOf = 0x7f04031f;

  public static final int layout_constraintBaseline_toTopOf = 0x7f040320;

  public static final int layout_constraintBottom_creator = 0x7f040321;

  public static final int layout_constraintBottom_toBottomOf = 0x7f040322;

  public static final int layout_constraintBottom_toTopOf = 0x7f040323;

  public static final int layout_constraintCircle = 0x7f040324;

  public static final int layout_constraintCircleAngle = 0x7f040325;

  public static final int layout_constraintCircleRadius = 0x7f040326;

  public static final int layout_constraintDimensionRatio = 0x7f040327;

  public static final int layout_constraintEnd_toEndOf = 0x7f040328;

  public static final int layout_constraintEnd_toStartOf = 0x7f040329;

  public static final int layout_constraintGuide_begin = 0x7f04032a;

  public static final int layout_constraintGuide_end = 0x7f04032b;

  public static final int layout_constraintGuide_percent = 0x7f04032c;

  public static final int layout_constraintHeight = 0x7f04032d;

  public static final int layout_constraintHeight_default = 0x7f04032e;

  public static final int layout_constraintHeight_max = 0x7f04032f;

  public static final int layout_constraintHeight_min = 0x7f040330;

  public static final int layout_constraintHeight_percent = 0x7f040331;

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

  public static final int layout_editor_absoluteX = 0x7f04034a;

  public static final int layout_editor_absoluteY = 0x7f04034b;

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

  public static final int left_bottom_radius = 0x7f04035c;

  public static final int left_top_radius = 0x7f04035d;

  public static final int liftOnScroll = 0x7f04035e;

  public static final int liftOnScrollTargetViewId = 0x7f04035f;

  public static final int limitBoundsTo = 0x7f040360;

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
   * menu (0x7f0403b3) and menuGravity (0x7f0403b4) are adjacent distinct values.
   */
  public static final int menu = 0x7f0403b3;

  public static final int menuGravity = 0x7f0403b4;

  public static final int methodName = 0x7f0403b5;

  public static final int minHeight = 0x7f0403b7;

  public static final int minHideDelay = 0x7f0403b8;

  public static final int minScale = 0x7f0403b9;

  public static final int minSeparation = 0x7f0403ba;

  public static final int minTouchTargetSize = 0x7f0403bb;

  public static final int minWidth = 0x7f0403bc;

  public static final int mock_diagonalsColor = 0x7f0403bd;

  public static final int mock_label = 0x7f0403be;

  public static final int mock_labelBackgroundColor = 0x7f0403bf;

  public static final int mock_labelColor = 0x7f0403c0;

  public static final int mock_showDiagonals = 0x7f0403c1;

  public static final int mock_showLabel = 0x7f0403c2;

  public static final int motionDebug = 0x7f0403c3;

  public static final int motionDurationLong1 = 0x7f0403c4;

  public static final int motionDurationLong2 = 0x7f0403c5;

  public static final int motionDurationMedium1 = 0x7f0403c6;

  public static final int motionDurationMedium2 = 0x7f0403c7;

  public static final int motionDurationShort1 = 0x7f0403c8;

  public static final int motionDurationShort2 = 0x7f0403c9;

  public static final int motionEasingAccelerated = 0x7f0403ca;

  public static final int motionEasingDecelerated = 0x7f0403cb;

  public static final int motionEasingEmphasized = 0x7f0403cc;

  public static final int motionEasingLinear = 0x7f0403cd;

  public static final int motionEasingStandard = 0x7f0403ce;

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

  public static final int motion_postLayoutCollision = 0x7f0403dd;

  public static final int motion_triggerOnCollision = 0x7f0403de;

  public static final int moveWhenScrollAtTop = 0x7f0403df;

  /**
   * The numbering continues upward here, from moveWhenScrollAtTop 0x7f0403df to
   * multiChoiceItemLayout 0x7f040837. Code that relies on these values being contiguous across the
   * whole class would break at this point.
   */
  public static final int multiChoiceItemLayout = 0x7f040837;

  /**
   * name (0x7f040838) is separate from attributeName (0x7f040082), methodName (0x7f0403b5) and
   * packageName (0x7f040850).
   */
  public static final int name = 0x7f040838;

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

  public static final int number = 0x7f040845;

  public static final int numericModifiers = 0x7f040846;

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

  public static final int paintAlpha = 0x7f040859;

  public static final int paintColor = 0x7f04085a;

  public static final int paintRadius = 0x7f04085b;

  public static final int paintStrokeWidth = 0x7f04085c;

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

  public static final int placeholder_emptyVisibility = 0x7f040875;

  public static final int polarRelativeTo = 0x7f040876;

  public static final int popupMenuBackground = 0x7f04087b;

  public static final int popupMenuStyle = 0x7f04087c;

  public static final int popupTheme = 0x7f04087d;

  public static final int popupWindowStyle = 0x7f04087e;

  public static final int prefixText = 0x7f04087f;

  public static final int prefixTextAppearance = 0x7f040880;

  public static final int prefixTextColor = 0x7f040881;

  public static final int preserveIconSpacing = 0x7f040882;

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

  public static final int radioButtonStyle = 0x7f040894;

  /**
   * radius (0x7f040895) is the plain form. Callers reading a corner or border size may need one of
   * the prefixed radius fields instead, since they all differ.
   */
  public static final int radius = 0x7f040895;

  public static final int rangeFillColor = 0x7f040896;

  public static final int ratingBarStyle = 0x7f040897;

  public static final int ratingBarStyleIndicator = 0x7f040898;

  public static final int ratingBarStyleSmall = 0x7f040899;

  public static final int rcv_oval = 0x7f04089a;

  public static final int reactiveGuide_animateChange = 0x7f04089b;

  public static final int reactiveGuide_applyToAllConstraintSets = 0x7f04089c;

  public static final int reactiveGuide_applyToConstraintSet = 0x7f04089d;

  public static final int reactiveGuide_valueId = 0x7f04089e;

  public static final int realtimeBlurRadius = 0x7f04089f;

  public static final int realtimeDownsampleFactor = 0x7f0408a0;

  public static final int realtimeOverlayColor = 0x7f0408a1;

  public static final int recyclerViewStyle = 0x7f0408a2;

  public static final int region_heightLessThan = 0x7f0408a3;

  public static final int region_heightMoreThan = 0x7f0408a4;

  public static final int region_widthLessThan = 0x7f0408a5;

  public static final int region_widthMoreThan = 0x7f0408a6;

  public static final int render_view = 0x7f0408a7;

  public static final int reverseLayout = 0x7f0408a8;

  public static final int right_bottom_radius = 0x7f0408a9;

  public static final int right_top_radius = 0x7f0408aa;

  public static final int ring_color = 0x7f0408ab;

  public static final int ring_radio = 0x7f0408ac;

  public static final int ring_start_angle = 0x7f0408ad;

  public static final int ring_stroke_width = 0x7f0408ae;

  public static final int rippleColor = 0x7f0408af;

  public static final int rotationCenterId = 0x7f0408b0;

  /**
   * round (0x7f0408b1) is distinct from roundPercent (0x7f0408b9) and the other round-prefixed
   * fields that follow it.
   */
  public static final int round = 0x7f0408b1;

  public static final int roundBackgroundColor = 0x7f0408b2;

  public static final int roundBottomLeftRadius = 0x7f0408b3;

  public static final int roundBottomRightRadius = 0x7f0408b4;

  public static final int roundCenterColor = 0x7f0408b5;

  public static final int roundColorAngle = 0x7f0408b6;

  public static final int roundCornerRadius = 0x7f0408b7;

  public static final int roundEndColor = 0x7f0408b8;

  public static final int roundPercent = 0x7f0408b9;

  public static final int roundStartColor = 0x7f0408ba;

  public static final int roundStrokeColor = 0x7f0408bb;

  public static final int roundStrokeWidth = 0x7f0408bc;

  public static final int roundTopLeftRadius = 0x7f0408bd;

  public static final int roundTopRightRadius = 0x7f0408be;

  public static final int saturation = 0x7f0408bf;

  public static final int scaleFromTextSize = 0x7f0408c0;

  public static final int scopeUris = 0x7f0408c1;

  public static final int scrimAnimationDuration = 0x7f0408c2;

  public static final int scrimBackground = 0x7f0408c3;

  public static final int scrimVisibleHeightTrigger = 0x7f0408c4;

  public static final int scrollAction = 0x7f0408c5;

  public static final int searchHintIcon = 0x7f0408c6;

  public static final int searchIcon = 0x7f0408c7;

  public static final int searchViewStyle = 0x7f0408c8;

  public static final int seekBarStyle = 0x7f0408c9;

  public static final int selectableItemBackground = 0x7f0408ca;

  public static final int selectableItemBackgroundBorderless = 0x7f0408cb;

  public static final int selected_text = 0x7f0408cc;

  public static final int selectionRequired = 0x7f0408cd;

  public static final int selectorSize = 0x7f0408ce;

  public static final int sensitivity = 0x7f0408cf;

  public static final int setsTag = 0x7f0408d0;

  public static final int shapeAppearance = 0x7f0408d1;

  public static final int shapeAppearanceLargeComponent = 0x7f0408d2;

  public static final int shapeAppearanceMediumComponent = 0x7f0408d3;

  public static final int shapeAppearanceOverlay = 0x7f0408d4;

  public static final int shapeAppearanceSmallComponent = 0x7f0408d5;

  public static final int shortcutMatchRequired = 0x7f0408d6;

  public static final int showAnimationBehavior = 0x7f0408d7;

  public static final int showAsAction = 0x7f0408d8;

  public static final int showDelay = 0x7f0408d9;

  public static final int showDividers = 0x7f0408da;

  public static final int showImageFocus = 0x7f0408db;

  public static final int showMask = 0x7f0408dc;

  public static final int showMotionSpec = 0x7f0408dd;

  public static final int showPaths = 0x7f0408de;

  public static final int showText = 0x7f0408df;

  public static final int showTitle = 0x7f0408e0;

  public static final int showWindow = 0x7f0408e1;

  public static final int showWindowFocus = 0x7f0408e2;

  public static final int shrinkMotionSpec = 0x7f0408e3;

  public static final int singleChoiceItemLayout = 0x7f0408e4;

  public static final int singleLine = 0x7f0408e5;

  public static final int singleSelection = 0x7f0408e6;

  public static final int singleTapAction = 0x7f0408e7;

  public static final int sizePercent = 0x7f0408e8;

  public static final int slide_back_factor = 0x7f0408e9;

  public static final int slide_id = 0x7f0408ea;

  public static final int slide_length = 0x7f0408eb;

  public static final int sliderStyle = 0x7f0408ec;

  public static final int slimAreaStrokeWidth = 0x7f0408ed;

  public static final int snackbarButtonStyle = 0x7f0408ee;

  public static final int snackbarStyle = 0x7f0408ef;

  public static final int snackbarTextViewStyle = 0x7f0408f0;

  public static final int spanCount = 0x7f0408f1;

  public static final int spinBars = 0x7f0408f2;

  public static final int spinnerDropDownItemStyle = 0x7f0408f3;

  public static final int spinnerStyle = 0x7f0408f4;

  public static final int splitTrack = 0x7f0408f5;

  public static final int springBoundary = 0x7f0408f6;

  public static final int springDamping = 0x7f0408f7;

  public static final int springMass = 0x7f0408f8;

  public static final int springStiffness = 0x7f0408f9;

  public static final int springStopThreshold = 0x7f0408fa;

  public static final int srcCompat = 0x7f0408fc;

  /**
   * Fields beginning with srl run consecutively, from srlAccentColor 0x7f0408fd to srlTextUpdate
   * 0x7f040933.
   */
  public static final int srlAccentColor = 0x7f0408fd;

  public static final int srlClassicsSpinnerStyle = 0x7f0408fe;

  public static final int srlDisableContentWhenLoading = 0x7f0408ff;

  public static final int srlDisableContentWhenRefresh = 0x7f040900;

  public static final int srlDragRate = 0x7f040901;

  public static final int srlDrawableArrow = 0x7f040902;

  public static final int srlDrawableArrowSize = 0x7f040903;

  public static final int srlDrawableMarginRight = 0x7f040904;

  public static final int srlDrawableProgress = 0x7f040905;

  public static final int srlDrawableProgressSize = 0x7f040906;

  public static final int srlDrawableSize = 0x7f040907;

  public static final int srlEnableAutoLoadMore = 0x7f040908;

  public static final int srlEnableClipFooterWhenFixedBehind = 0x7f040909;

  public static final int srlEnableClipHeaderWhenFixedBehind = 0x7f04090a;

  public static final int srlEnableFooterFollowWhenLoadFinished = 0x7f04090b;

  public static final int srlEnableFooterFollowWhenNoMoreData = 0x7f04090c;

  public static final int srlEnableFooterTranslationContent = 0x7f04090d;

  public static final int srlEnableHeaderTranslationContent = 0x7f04090e;

  public static final int srlEnableHorizontalDrag = 0x7f04090f;

  public static final int srlEnableLoadMore = 0x7f040910;

  public static final int srlEnableLoadMoreWhenContentNotFull = 0x7f040911;

  public static final int srlEnableNestedScrolling = 0x7f040912;

  public static final int srlEnableOverScrollBounce = 0x7f040913;

  public static final int srlEnableOverScrollDrag = 0x7f040914;

  public static final int srlEnablePreviewInEditMode = 0x7f040915;

  public static final int srlEnablePureScrollMode = 0x7f040916;

  public static final int srlEnableRefresh = 0x7f040917;

  public static final int srlEnableScrollContentWhenLoaded = 0x7f040918;

  public static final int srlEnableScrollContentWhenRefreshed = 0x7f040919;

  public static final int srlFinishDuration = 0x7f04091a;

  public static final int srlFixedFooterViewId = 0x7f04091b;

  public static final int srlFixedHeaderViewId = 0x7f04091c;

  public static final int srlFooterHeight = 0x7f04091d;

  public static final int srlFooterInsetStart = 0x7f04091e;

  public static final int srlFooterMaxDragRate = 0x7f04091f;

  public static final int srlFooterTranslationViewId = 0x7f040920;

  public static final int srlFooterTriggerRate = 0x7f040921;

  public static final int srlHeaderHeight = 0x7f040922;

  public static final int srlHeaderInsetStart = 0x7f040923;

  public static final int srlHeaderMaxDragRate = 0x7f040924;

  public static final int srlHeaderTranslationViewId = 0x7f040925;

  public static final int srlHeaderTriggerRate = 0x7f040926;

  public static final int srlPrimaryColor = 0x7f040927;

  public static final int srlReboundDuration = 0x7f040928;

  public static final int srlTextFailed = 0x7f040929;

  public static final int srlTextFinish = 0x7f04092a;

  public static final int srlTextLoading = 0x7f04092b;

  public static final int srlTextNothing = 0x7f04092c;

  public static final int srlTextPulling = 0x7f04092d;

  public static final int srlTextRefreshing = 0x7f04092e;

  public static final int srlTextRelease = 0x7f04092f;

  public static final int srlTextSecondary = 0x7f040930;

  public static final int srlTextSizeTime = 0x7f040931;

  public static final int srlTextSizeTitle = 0x7f040932;

  public static final int srlTextUpdate = 0x7f040933;

  public static final int stackFromEnd = 0x7f040934;

  public static final int staggered = 0x7f040935;

  public static final int startIconCheckable = 0x7f040937;

  public static final int startIconContentDescription = 0x7f040938;

  public static final int startIconDrawable = 0x7f040939;

  public static final int startIconTint = 0x7f04093a;

  public static final int startIconTintMode = 0x7f04093b;

  public static final int state_above_anchor = 0x7f04093c;

  public static final int state_collapsed = 0x7f04093d;

  public static final int state_collapsible = 0x7f04093e;

  public static final int state_dragged = 0x7f04093f;

  public static final int state_liftable = 0x7f040940;

  public static final int state_lifted = 0x7f040941;

  public static final int statusBarBackground = 0x7f040942;

  public static final int statusBarForeground = 0x7f040943;

  public static final int statusBarScrim = 0x7f040944;

  public static final int strokeColor = 0x7f040945;

  public static final int strokeWidth = 0x7f040946;

  public static final int stv_end_color = 0x7f040947;

  public static final int stv_middle_color = 0x7f040948;

  public static final int stv_shader_text_open = 0x7f040949;

  public static final int stv_start_color = 0x7f04094a;

  public static final int stv_stroke_color = 0x7f04094b;

  public static final int stv_stroke_enable = 0x7f04094c;

  public static final int stv_stroke_width = 0x7f04094d;

  public static final int subMenuArrow = 0x7f04094e;

  public static final int submitBackground = 0x7f04094f;

  public static final int subtitle = 0x7f040950;

  public static final int subtitleCentered = 0x7f040951;

  public static final int subtitleTextAppearance = 0x7f040952;

  public static final int subtitleTextColor = 0x7f040953;

  public static final int subtitleTextStyle = 0x7f040954;

  public static final int suffixText = 0x7f040955;

  public static final int suffixTextAppearance = 0x7f040956;

  public static final int suffixTextColor = 0x7f040957;

  public static final int suggestionRowLayout = 0x7f040958;

  public static final int supportSelector = 0x7f040959;

  public static final int surfaceCoverColor = 0x7f04095a;

  public static final int switchMinWidth = 0x7f04095b;

  public static final int switchPadding = 0x7f04095c;

  public static final int switchStyle = 0x7f04095d;

  public static final int switchTextAppearance = 0x7f04095e;

  public static final int tabBackground = 0x7f04095f;

  public static final int tabContentStart = 0x7f040960;

  public static final int tabGravity = 0x7f040961;

  public static final int tabIconTint = 0x7f040962;

  public static final int tabIconTintMode = 0x7f040963;

  public static final int tabIndicator = 0x7f040964;

  public static final int tabIndicatorAnimationDuration = 0x7f040965;

  public static final int tabIndicatorAnimationMode = 0x7f040966;

  public static final int tabIndicatorColor = 0x7f040967;

  public static final int tabIndicatorFullWidth = 0x7f040968;

  public static final int tabIndicatorGravity = 0x7f040969;

  public static final int tabIndicatorHeight = 0x7f04096a;

  public static final int tabInlineLabel = 0x7f04096b;

  public static final int tabMaxWidth = 0x7f04096c;

  public static final int tabMinWidth = 0x7f04096d;

  /**
   * tabMode (0x7f04096e) and tab_mode (0x7f040986) are different ints. A switch or comparison must
   * use whichever one the reading code was written against.
   */
  public static final int tabMode = 0x7f04096e;

  public static final int tabPadding = 0x7f04096f;

  public static final int tabPaddingBottom = 0x7f040970;

  public static final int tabPaddingEnd = 0x7f040971;

  public static final int tabPaddingStart = 0x7f040972;

  public static final int tabPaddingTop = 0x7f040973;

  public static final int tabRippleColor = 0x7f040974;

  public static final int tabSelectedTextColor = 0x7f040975;

  public static final int tabStyle = 0x7f040976;

  public static final int tabTextAppearance = 0x7f040977;

  public static final int tabTextColor = 0x7f040978;

  public static final int tabUnboundedRipple = 0x7f040979;

  public static final int tab_auto_mode_content_margin = 0x7f04097a;

  public static final int tab_content_margin = 0x7f04097b;

  public static final int tab_has_indicator = 0x7f04097c;

  public static final int tab_indicator_drawable = 0x7f04097d;

  public static final int tab_indicator_fixed_color = 0x7f04097e;

  public static final int tab_indicator_fixed_width = 0x7f04097f;

  public static final int tab_indicator_height = 0x7f040980;

  public static final int tab_indicator_padding_bottom = 0x7f040981;

  public static final int tab_indicator_padding_left = 0x7f040982;

  public static final int tab_indicator_padding_right = 0x7f040983;

  public static final int tab_indicator_with_follow_content = 0x7f040984;

  public static final int tab_max_text_length = 0x7f040985;

  public static final int tab_mode = 0x7f040986;

  public static final int tab_normal_drawable = 0x7f040987;

  public static final int tab_normal_text_color = 0x7f040988;

  public static final int tab_normal_text_size = 0x7f040989;

  public static final int tab_normal_type_face = 0x7f04098a;

  public static final int tab_select_no_animation = 0x7f04098b;

  public static final int tab_selected_drawable = 0x7f04098c;

  public static final int tab_selected_text_color = 0x7f04098d;

  public static final int tab_selected_text_size = 0x7f04098e;

  public static final int tab_selected_type_face = 0x7f04098f;

  public static final int tab_space = 0x7f040990;

  public static final int targetId = 0x7f040991;

  public static final int telltales_tailColor = 0x7f040993;

  public static final int telltales_tailScale = 0x7f040994;

  public static final int telltales_velocityMode = 0x7f040995;

  public static final int textAllCaps = 0x7f040996;

  public static final int textAppearanceBody1 = 0x7f040997;

  public static final int textAppearanceBody2 = 0x7f040998;

  public static final int textAppearanceButton = 0x7f040999;

  public static final int textAppearanceCaption = 0x7f04099a;

  public static final int textAppearanceHeadline1 = 0x7f04099b;

  public static final int textAppearanceHeadline2 = 0x7f04099c;

  public static final int textAppearanceHeadline3 = 0x7f04099d;

  public static final int textAppearanceHeadline4 = 0x7f04099e;

  public static final int textAppearanceHeadline5 = 0x7f04099f;

  public static final int textAppearanceHeadline6 = 0x7f0409a0;

  public static final int textAppearanceLargePopupMenu = 0x7f0409a1;

  public static final int textAppearanceLineHeightEnabled = 0x7f0409a2;

  public static final int textAppearanceListItem = 0x7f0409a3;

  public static final int textAppearanceListItemSecondary = 0x7f0409a4;

  public static final int textAppearanceListItemSmall = 0x7f0409a5;

  public static final int textAppearanceOverline = 0x7f0409a6;

  public static final int textAppearancePopupMenuHeader = 0x7f0409a7;

  public static final int textAppearanceSearchResultSubtitle = 0x7f0409a8;

  public static final int textAppearanceSearchResultTitle = 0x7f0409a9;

  public static final int textAppearanceSmallPopupMenu = 0x7f0409aa;

  public static final int textAppearanceSubtitle1 = 0x7f0409ab;

  public static final int textAppearanceSubtitle2 = 0x7f0409ac;

  public static final int textBackground = 0x7f0409ad;

  public static final int textBackgroundPanX = 0x7f0409ae;

  public static final int textBackgroundPanY = 0x7f0409af;

  public static final int textBackgroundRotate = 0x7f0409b0;

  public static final int textBackgroundZoom = 0x7f0409b1;

  public static final int textColorAlertDialogListItem = 0x7f0409b2;

  public static final int textColorSearchUrl = 0x7f0409b3;

  public static final int textEndPadding = 0x7f0409b4;

  public static final int textFillColor = 0x7f0409b5;

  public static final int textInputLayoutFocusedRectEnabled = 0x7f0409b6;

  public static final int textInputStyle = 0x7f0409b7;

  public static final int textLocale = 0x7f0409b8;

  public static final int textOutlineColor = 0x7f0409b9;

  public static final int textOutlineThickness = 0x7f0409ba;

  public static final int textPanX = 0x7f0409bb;

  public static final int textPanY = 0x7f0409bc;

  /**
   * textSize (0x7f0409bd) is separate from accountTextSize (0x7f040015) and bsb_thumb_text_size
   * (0x7f040105).
   */
  public static final int textSize = 0x7f0409bd;

  public static final int textStartPadding = 0x7f0409be;

  public static final int textureBlurFactor = 0x7f0409bf;

  public static final int textureEffect = 0x7f0409c0;

  public static final int textureHeight = 0x7f0409c1;

  public static final int textureWidth = 0x7f0409c2;

  /**
   * theme (0x7f0409c3) and themeLineHeight (0x7f0409c4) are distinct adjacent values.
   */
  public static final int theme = 0x7f0409c3;

  public static final int themeLineHeight = 0x7f0409c4;

  public static final int thickness = 0x7f0409c5;

  public static final int thumbColor = 0x7f0409c6;

  public static final int thumbElevation = 0x7f0409c7;

  public static final int thumbRadius = 0x7f0409c8;

  public static final int thumbStrokeColor = 0x7f0409c9;

  public static final int thumbStrokeWidth = 0x7f0409ca;

  public static final int thumbTextPadding = 0x7f0409cb;

  public static final int thumbTint = 0x7f0409cc;

  public static final int thumbTintMode = 0x7f0409cd;

  public static final int tickColor = 0x7f0409ce;

  public static final int tickColorActive = 0x7f0409cf;

  public static final int tickColorInactive = 0x7f0409d0;

  public static final int tickMark = 0x7f0409d1;

  public static final int tickMarkTint = 0x7f0409d2;

  public static final int tickMarkTintMode = 0x7f0409d3;

  public static final int tickVisible = 0x7f0409d4;

  /**
   * tint (0x7f0409d6) differs from drawableTint (0x7f040217), backgroundTint (0x7f040096) and
   * tintMode (0x7f0409d7).
   */
  public static final int tint = 0x7f0409d6;

  public static final int tintMode = 0x7f0409d7;

  /**
   * title (0x7f0409d8) is distinct from showTitle (0x7f0408e0), account_title (0x7f04002e) and the
   * title-prefixed fields below it.
   */
  public static final int title = 0x7f0409d8;

  public static final int titleCentered = 0x7f0409d9;

  public static final int titleCollapseMode = 0x7f0409da;

  public static final int titleEnabled = 0x7f0409db;

  public static final int titleMargin = 0x7f0409dc;

  public static final int titleMarginBottom = 0x7f0409dd;

  public static final int titleMarginEnd = 0x7f0409de;

  public static final int titleMarginStart = 0x7f0409df;

  public static final int titleMarginTop = 0x7f0409e0;

  public static final int titleMargins = 0x7f0409e1;

  public static final int titleTextAppearance = 0x7f0409e2;

  public static final int titleTextColor = 0x7f0409e3;

  public static final int titleTextStyle = 0x7f0409e4;

  public static final int toolbarId = 0x7f0409e5;

  public static final int toolbarNavigationButtonStyle = 0x7f0409e6;

  public static final int toolbarStyle = 0x7f0409e7;

  public static final int tooltipForegroundColor = 0x7f0409e8;

  public static final int tooltipFrameBackground = 0x7f0409e9;

  public static final int tooltipStyle = 0x7f0409ea;

  public static final int tooltipText = 0x7f0409eb;

  public static final int touchAnchorId = 0x7f0409ec;

  public static final int touchAnchorSide = 0x7f0409ed;

  public static final int touchRegionId = 0x7f0409ee;

  public static final int touch_show_controller_area = 0x7f0409ef;

  public static final int track = 0x7f0409f0;

  public static final int trackColor = 0x7f0409f1;

  public static final int trackColorActive = 0x7f0409f2;

  public static final int trackColorInactive = 0x7f0409f3;

  public static final int trackCornerRadius = 0x7f0409f4;

  public static final int trackHeight = 0x7f0409f5;

  public static final int trackThickness = 0x7f0409f6;

  public static final int trackTint = 0x7f0409f7;

  public static final int trackTintMode = 0x7f0409f8;

  public static final int transformPivotTarget = 0x7f0409f9;

  public static final int transitionDisable = 0x7f0409fa;

  public static final int transitionEasing = 0x7f0409fb;

  public static final int transitionFlags = 0x7f0409fc;

  public static final int transitionPathRotate = 0x7f0409fd;

  public static final int transitionShapeAppearance = 0x7f0409fe;

  /**
   * triggerId (0x7f0409ff) and trigger_id (0x7f040a02) differ only in spelling style, but are
   * separate constants.
   */
  public static final int triggerId = 0x7f0409ff;

  public static final int triggerReceiver = 0x7f040a00;

  public static final int triggerSlack = 0x7f040a01;

  public static final int trigger_id = 0x7f040a02;

  public static final int ttcIndex = 0x7f040a03;

  /**
   * type (0x7f040a04) is separate from customType (0x7f0401e8) and img_type (0x7f0402c8).
   */
  public static final int type = 0x7f040a04;

  public static final int un_check_drawable = 0x7f040a05;

  public static final int unfocused_text = 0x7f040a06;

  public static final int unpressed_text = 0x7f040a07;

  public static final int unselected_text = 0x7f040a08;

  public static final int upDuration = 0x7f040a09;

  public static final int useCompatPadding = 0x7f040a0b;

  public static final int useMaterialThemeColors = 0x7f040a0c;

  /**
   * value (0x7f040a0d) and values (0x7f040a0e) differ by one letter and by one in value. Using the
   * wrong one compiles fine, but yields a different int.
   */
  public static final int value = 0x7f040a0d;

  public static final int values = 0x7f040a0e;

  public static final int verticalOffset = 0x7f040a0f;

  public static final int viewInflaterClass = 0x7f040a10;

  public static final int viewTransitionMode = 0x7f040a11;

  public static final int viewTransitionOnCross = 0x7f040a12;

  public static final int viewTransitionOnNegativeCross = 0x7f040a13;

  public static final int viewTransitionOnPositiveCross = 0x7f040a14;

  public static final int visibilityMode = 0x7f040a15;

  public static final int voiceIcon = 0x7f040a16;

  public static final int warmth = 0x7f040a17;

  public static final int waveDecay = 0x7f040a18;

  public static final int waveOffset = 0x7f040a19;

  public static final int wavePeriod = 0x7f040a1a;

  public static final int wavePhase = 0x7f040a1b;

  public static final int waveShape = 0x7f040a1c;

  public static final int waveVariesBy = 0x7f040a1d;

  public static final int windowActionBar = 0x7f040a1e;

  public static final int windowActionBarOverlay = 0x7f040a1f;

  public static final int windowActionModeOverlay = 0x7f040a20;

  public static final int windowBgAlpha = 0x7f040a21;

  public static final int windowBgColor = 0x7f040a22;

  public static final int windowBorderWidth = 0x7f040a23;

  public static final int windowContentScale = 0x7f040a24;

  public static final int windowFixedHeightMajor = 0x7f040a25;

  public static final int windowFixedHeightMinor = 0x7f040a26;

  public static final int windowFixedWidthMajor = 0x7f040a27;

  public static final int windowFixedWidthMinor = 0x7f040a28;

  public static final int windowMinWidthMajor = 0x7f040a29;

  public static final int windowMinWidthMinor = 0x7f040a2a;

  public static final int windowNoTitle = 0x7f040a2b;

  public static final int windowPadding = 0x7f040a2c;

  public static final int windowSizeRatio = 0x7f040a2d;

  public static final int yearSelectedStyle = 0x7f040a2e;

  public static final int yearStyle = 0x7f040a2f;

  public static final int yearTodayStyle = 0x7f040a30;

  public static final int zoomInStepSize = 0x7f040a32;

  /**
   * zoomOutStepSize, at 0x7f040a33, is the largest value in the class.
   */
  public static final int zoomOutStepSize = 0x7f040a33;

  /**
   * A private, empty constructor stops any code outside this class from creating an instance. The
   * class defines no other constructor.
   */
  private R$attr() {}
}
