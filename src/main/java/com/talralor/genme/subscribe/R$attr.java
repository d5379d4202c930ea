/*
 * Holds nothing but int constants, one per attribute name, with no methods and no state of its
 * own; a caller reads a field to get the number that stands for a named attribute. Every value
 * shares the upper sixteen bits 0x7f04. The low sixteen bits rise as the names go up in plain
 * character-code order: digits and capitals sort before '_', and '_' sorts before lowercase
 * letters. The values rise one at a time only in stretches: some single numbers between neighbours
 * belong to no constant here, and two large jumps follow 0x7f040446 and 0x7f04064b. Most values
 * are written in hexadecimal, but those from realtimeBlurRadius on are written in decimal, which
 * Java reads as the same int type.
 */
package com.talralor.genme.subscribe;

/**
 * The class is final and has only a private constructor, so it cannot be subclassed or
 * instantiated, and its fields are reached only statically. Each field is a static final int with
 * a literal initializer, which makes it a compile-time constant: javac copies the number into
 * every class that reads it, and the value can serve as a switch case label. A class compiled
 * against an older copy keeps the old numbers until it is recompiled itself, so a renumbering here
 * is not seen by callers that are already built.
 */
public final class R$attr {
    /**
     * The sequence opens at 0x7f040000, entry zero of the low sixteen bits. Names starting with a
     * capital come before every lowercase name because capitals have lower character codes: 'F'
     * (0x46) and 'S' (0x53) both sort ahead of 'a' (0x61). The sixteen FV_ names take 0x7f040000
     * to 0x7f04000f, one apart, in the order of their full spelling.
     */
    public static final int FV_HEAD_WIDTH = 0x7f040000;
    public static final int FV_LIST_CAN_FOLD = 0x7f040001;
    public static final int FV_LIST_FOOTER_VISIBLE = 0x7f040002;
    /**
     * FV_LIST_HEADER_VISIBLE (0x7f040003) comes before FV_LIST_HEAD_ANIM_HEIGHT (0x7f040004).
     * After the shared "HEAD" the next characters are 'E' (0x45) and '_' (0x5F), and 'E' is lower.
     * A longer word that shares a prefix can therefore land ahead of the shorter one when the
     * shorter one goes on with an underscore.
     */
    public static final int FV_LIST_HEADER_VISIBLE = 0x7f040003;
    public static final int FV_LIST_HEAD_ANIM_HEIGHT = 0x7f040004;
    /**
     * FV_LIST_HEIGHT (0x7f040005) follows FV_LIST_HEAD_ANIM_HEIGHT because the second letter after
     * "FV_LIST_H" is 'A' in one name and 'I' in the other, and 'A' sorts first.
     */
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
     * SharedValue (0x7f040010) sits just ahead of SharedValueId (0x7f040011). When one name is a
     * prefix of another, the shorter one sorts first and takes the lower value. The same rule puts
     * alpha before alphabeticModifiers and color before colorAccent further down.
     */
    public static final int SharedValue = 0x7f040010;
    public static final int SharedValueId = 0x7f040011;
    /**
     * Lowercase names begin at 0x7f040012, so the eighteen names that start with a capital fill
     * entries 0 to 17 (0x00 to 0x11) without a break. The account names then run from
     * accountRadius at 0x7f040012 to account_title at 0x7f04002e, twenty-nine names one apart.
     */
    public static final int accountRadius = 0x7f040012;
    public static final int accountText = 0x7f040013;
    public static final int accountTextColor = 0x7f040014;
    public static final int accountTextSize = 0x7f040015;
    /**
     * account_barGackground (0x7f040016) follows accountTextSize (0x7f040015) because 'T' (0x54)
     * sorts ahead of '_' (0x5F). A stem continued with a capital letter therefore comes before the
     * same stem continued with an underscore, and the underscore form comes before a lowercase
     * continuation.
     */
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
     * actionBarDivider holds 0x7f040030, while account_title just above holds 0x7f04002e; no
     * constant in this class holds 0x7f04002f. The values are unique but not free of gaps, so code
     * that steps through the list by adding one to a value can reach a number that has no name.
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
     * action_crop_aspect_ratio_x (0x7f040054) follows actionViewClass (0x7f040053) because 'V'
     * (0x56) is below '_' (0x5F). The thirteen action_crop_ names run from 0x7f040054 to
     * 0x7f040060 without a break. Their order is fixed by spelling, so _x precedes _y and the
     * corner name precedes the dimmed name.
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
     * activityChooserViewStyle (0x7f040061) comes after every action name, including
     * action_crop_show_oval_crop_frame at 0x7f040060, because the fifth characters are 'o' in
     * "actio" and 'v' in "activ".
     */
    public static final int activityChooserViewStyle = 0x7f040061;
    public static final int alertDialogButtonGroupStyle = 0x7f040062;
    public static final int alertDialogCenterButtons = 0x7f040063;
    public static final int alertDialogStyle = 0x7f040064;
    public static final int alertDialogTheme = 0x7f040065;
    public static final int allowStacking = 0x7f040066;
    /**
     * alpha (0x7f040067) directly precedes alphabeticModifiers (0x7f040068) under the
     * shorter-prefix-first rule. The two are unrelated identifiers that happen to be neighbours in
     * the sort.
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
    /**
     * The twelve app_ names (0x7f040070 to 0x7f04007b) sit after appBarLayoutStyle (0x7f04006f)
     * because 'B' sorts before '_'. Each name is an exact key, so a name spelled any other way
     * would be a different identifier with its own value.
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
    /**
     * applyMotionScene (0x7f04007c) comes after every app_ name because, in the fourth place, '_'
     * (0x5F) is below 'l' (0x6C). The underscore group therefore sits between the capitalized
     * continuation appBar and the lowercase continuation apply.
     */
    public static final int applyMotionScene = 0x7f04007c;
    public static final int arcMode = 0x7f04007d;
    /**
     * arcMode holds 0x7f04007d and arrowHeadLength holds 0x7f04007f, so 0x7f04007e has no name in
     * this class. The same thing happens at 0x7f040081, between arrowShaftLength (0x7f040080) and
     * attributeName (0x7f040082). From here on, a name's value is no longer its plain count among
     * the names shown.
     */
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
     * background (0x7f04008d) starts a run in which backgroundColor (0x7f04008e) and
     * background_color (0x7f040098) are two separate constants ten apart. A reader must use the
     * exact spelling, because the two names never share a value.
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
    /**
     * The eleven behavior_ names run from 0x7f0400a1 to 0x7f0400ab. They are ordered by the text
     * after the underscore, so behavior_autoHide precedes behavior_autoShrink ('H' before 'S') and
     * behavior_peekHeight precedes behavior_saveFlags.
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
    public static final int blendSrc = 0x7f0400ac;
    /**
     * blk_alpha (0x7f0400ad) comes right after blendSrc (0x7f0400ac) because "ble" sorts before
     * "blk". The five blk_ names are consecutive through 0x7f0400b1.
     */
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
    /**
     * The four boxCornerRadius names go BottomEnd, BottomStart, TopEnd, TopStart (0x7f0400bd to
     * 0x7f0400c0). That is letter order, not a path around the box, so the values cannot be read
     * as a clockwise sequence.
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
    /**
     * brand (0x7f0400c5) and brightness (0x7f0400c6) are ordered by their third letters, 'a' and
     * 'i'. The bsb_ names follow because "br" is below "bs".
     */
    public static final int brand = 0x7f0400c5;
    public static final int brightness = 0x7f0400c6;
    /**
     * The bsb_ names form one unbroken run of seventy-three, from 0x7f0400c7 to 0x7f04010f: 0x10f
     * minus 0xc7 is 72, plus one for the first. Inside the run the order is spelling order, so
     * bsb_max (0x7f0400dd) precedes bsb_min (0x7f0400de), and both come after bsb_is_stroke
     * (0x7f0400dc).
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
    /**
     * bsb_thumb_text_enlarge (0x7f040100) is where the low bits first reach 0x100. The count
     * simply carries into the next hex digit, and the spacing of the values does not change here.
     */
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
    /**
     * bsb_vibrator_zero closes the bsb_ run at 0x7f04010f. The next name, bubble_below, takes
     * 0x7f040110 because "bs" sorts before "bu".
     */
    public static final int bsb_vibrator_zero = 0x7f04010f;
    public static final int bubble_below = 0x7f040110;
    public static final int bubble_bg_radius = 0x7f040111;
    public static final int bubble_end_color = 0x7f040112;
    public static final int bubble_need_stroke = 0x7f040113;
    public static final int bubble_play_animation = 0x7f040114;
    /**
     * bubble_start_color (0x7f040115) sits after bubble_play_animation because 'p' sorts before
     * 's', and before bubble_stroke_color because "sta" sorts before "str". The eight bubble_
     * names fill 0x7f040110 to 0x7f040117.
     */
    public static final int bubble_start_color = 0x7f040115;
    public static final int bubble_stroke_color = 0x7f040116;
    public static final int bubble_stroke_width = 0x7f040117;
    /**
     * The buttonBar names begin at 0x7f040118, after bubble_stroke_width, because "bub" sorts
     * below "but". buttonBarStyle (0x7f04011c) follows the four buttonBar...ButtonStyle names:
     * after "buttonBar" their letters run B, N, N, P, and then S.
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
     * cap_type, at 0x7f040126, is the first name starting with 'c' and comes directly after
     * buttonTintMode. It precedes cardBackgroundColor because 'p' sorts before 'r' in the third
     * place.
     */
    public static final int cap_type = 0x7f040126;
    /**
     * The eight card names run from cardBackgroundColor (0x7f040127) to cardViewStyle
     * (0x7f04012e). cardElevation precedes cardForegroundColor, and cardMaxElevation follows both,
     * purely by first letter after "card".
     */
    public static final int cardBackgroundColor = 0x7f040127;
    public static final int cardCornerRadius = 0x7f040128;
    public static final int cardElevation = 0x7f040129;
    public static final int cardForegroundColor = 0x7f04012a;
    public static final int cardMaxElevation = 0x7f04012b;
    public static final int cardPreventCornerOverlap = 0x7f04012c;
    public static final int cardUseCompatPadding = 0x7f04012d;
    public static final int cardViewStyle = 0x7f04012e;
    /**
     * The ten carousel_ names (0x7f04012f to 0x7f040138) follow cardViewStyle because "card" sorts
     * before "caro". carousel_touchUpMode precedes carousel_touchUp_dampeningFactor because 'M'
     * sorts before '_'.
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
    public static final int chainUseRtl = 0x7f040139;
    public static final int checkMarkCompat = 0x7f04013a;
    public static final int checkMarkTint = 0x7f04013b;
    public static final int checkMarkTintMode = 0x7f04013c;
    /**
     * checkboxStyle holds 0x7f04013e, while checkMarkTintMode holds 0x7f04013c, so 0x7f04013d has
     * no name here. The checkMark names come before checkbox because capital 'M' (0x4D) sorts
     * ahead of lowercase 'b' (0x62); letter case decides the order as much as the letters do.
     */
    public static final int checkboxStyle = 0x7f04013e;
    /**
     * checkedButton (0x7f04013f) follows checkboxStyle because, after "check", 'b' sorts before
     * 'e'. The checkedIcon names then keep spelling order: checkedIconEnabled, then
     * checkedIconMargin, then checkedIconSize.
     */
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
    /**
     * chipSpacing (0x7f040153) precedes chipSpacingHorizontal and chipSpacingVertical by the
     * shorter-prefix rule. chipStandaloneStyle follows at 0x7f040156 because "chipSp" sorts before
     * "chipSt".
     */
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
    /**
     * circularflow_angles (0x7f04015f) comes after circularProgressIndicatorStyle (0x7f04015e)
     * because capital 'P' sorts before lowercase 'f'. The five circularflow_ names fill 0x7f04015f
     * to 0x7f040163.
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
     * closeIcon (0x7f04016b) leads the seven names that extend it. closeIconEnabled precedes
     * closeIconEndPadding because 'a' sorts before 'd' after "closeIconEn", and closeItemLayout
     * comes last because "closeIc" sorts before "closeIt".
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
     * color (0x7f040179) opens the color names, and colorAccent follows at 0x7f04017a. The colorOn
     * and colorPrimary names that follow keep spelling order, so colorOnPrimary precedes
     * colorOnPrimarySurface and colorPrimary precedes colorPrimaryDark.
     */
    public static final int color = 0x7f040179;
    public static final int colorAccent = 0x7f04017a;
    public static final int colorBackgroundFloating = 0x7f04017b;
    public static final int colorButtonNormal = 0x7f04017c;
    public static final int colorControlActivated = 0x7f04017d;
    public static final int colorControlHighlight = 0x7f04017e;

    /**
     * From here the declarations are separated by blank lines. The spacing has no effect on the
     * values, which go on rising one apart from colorControlHighlight at 0x7f04017e.
     */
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

    /**
     * colorSwitchThumbNormal (0x7f04018f) follows colorSurface (0x7f04018e) because "colorSu"
     * sorts before "colorSw". It is the last of the color names.
     */
    public static final int colorSwitchThumbNormal = 0x7f04018f;

    /**
     * The fourteen names from 0x7f040190 to 0x7f04019d share one underscore prefix. They come
     * after every color name because "col" sorts before "com". Among themselves they keep spelling
     * order, so the two login_button names come before login_text, and login_text comes before
     * logout_text.
     */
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

    /**
     * commitIcon (0x7f04019e) follows that group because, in the fourth place, '_' (0x5F) is below
     * 'm' (0x6D). The comp_ names come next, since "comm" sorts before "comp".
     */
    public static final int commitIcon = 0x7f04019e;

    public static final int comp_big_title_text_color = 0x7f04019f;

    public static final int comp_big_title_text_size = 0x7f0401a0;

    public static final int comp_view_all_text_color = 0x7f0401a1;

    public static final int comp_view_all_text_size = 0x7f0401a2;

    /**
     * constraintRotate (0x7f0401a3) starts the constraint names. constraintSet, constraintSetEnd
     * and constraintSetStart follow in prefix-first order. constraint_border_color (0x7f0401a7)
     * comes after them because 'S' sorts before '_'.
     */
    public static final int constraintRotate = 0x7f0401a3;

    public static final int constraintSet = 0x7f0401a4;

    public static final int constraintSetEnd = 0x7f0401a5;

    public static final int constraintSetStart = 0x7f0401a6;

    public static final int constraint_border_color = 0x7f0401a7;

    public static final int constraint_border_width = 0x7f0401a8;

    public static final int constraint_radius = 0x7f0401a9;

    public static final int constraint_referenced_ids = 0x7f0401aa;

    public static final int constraint_referenced_tags = 0x7f0401ab;

    /**
     * constraints (0x7f0401ac) comes after every constraint_ name rather than beside
     * constraintSet. The character after "constraint" is 's' (0x73), which sorts after '_' (0x5F),
     * so a plural sits behind the whole underscore group.
     */
    public static final int constraints = 0x7f0401ac;

    /**
     * content (0x7f0401ad) precedes contentDescription, the contentInset names and the
     * contentPadding names by the shorter-prefix rule. contentPadding (0x7f0401b5) likewise
     * precedes its six side names at 0x7f0401b6 to 0x7f0401bb, which go Bottom, End, Left, Right,
     * Start, Top in letter order.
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

    /**
     * cornerFamily (0x7f0401c0) is followed by its four corner forms in the order BottomLeft,
     * BottomRight, TopLeft, TopRight, which is alphabetical rather than around the shape.
     * cornerSize repeats the same order from 0x7f0401c6 to 0x7f0401ca.
     */
    public static final int cornerFamily = 0x7f0401c0;

    public static final int cornerFamilyBottomLeft = 0x7f0401c1;

    public static final int cornerFamilyBottomRight = 0x7f0401c2;

    public static final int cornerFamilyTopLeft = 0x7f0401c3;

    public static final int cornerFamilyTopRight = 0x7f0401c4;

    public static final int cornerRadius = 0x7f0401c5;

    public static final int cornerSize = 0x7f0401c6;

    public static final int cornerSizeBottomLeft = 0x7f0401c7;

    public static final int cornerSizeBottomRight = 0x7f0401c8;

    public static final int cornerSizeTopLeft = 0x7f0401c9;

    public static final int cornerSizeTopRight = 0x7f0401ca;

    /**
     * corner_radius (0x7f0401cb) and cornerRadius (0x7f0401c5) are separate identifiers six apart.
     * corner_radius comes after every cornerSize name because 'S' sorts before '_'.
     */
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

    /**
     * cover_bottom (0x7f0401d8) and cover_top follow coverIconWidth (0x7f0401d7) because 'I' sorts
     * before '_'. The seven camel-case cover names therefore all come before the two underscore
     * ones.
     */
    public static final int cover_bottom = 0x7f0401d8;

    public static final int cover_top = 0x7f0401d9;

    public static final int crossfade = 0x7f0401da;

    public static final int currentState = 0x7f0401db;

    public static final int curveFit = 0x7f0401dc;

    /**
     * The twelve custom names run from 0x7f0401dd to 0x7f0401e8. customColorDrawableValue precedes
     * customColorValue because 'D' sorts before 'V', and customType is last because 'T' follows
     * every other letter that comes after "custom".
     */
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

    /**
     * dampingLevel holds 0x7f0401e9 and dayInvalidStyle holds 0x7f0401ec, so two values,
     * 0x7f0401ea and 0x7f0401eb, have no name in this class. The four day...Style names then fill
     * 0x7f0401ec to 0x7f0401ef.
     */
    public static final int dayInvalidStyle = 0x7f0401ec;

    public static final int daySelectedStyle = 0x7f0401ed;

    public static final int dayStyle = 0x7f0401ee;

    public static final int dayTodayStyle = 0x7f0401ef;

    public static final int defaultDuration = 0x7f0401f0;

    /**
     * defaultQueryHint is 0x7f0401f2, two above defaultDuration (0x7f0401f0), so 0x7f0401f1 is
     * unnamed here. defaultState follows at 0x7f0401f3 because 'Q' sorts before 'S'.
     */
    public static final int defaultQueryHint = 0x7f0401f2;

    public static final int defaultState = 0x7f0401f3;

    public static final int deltaPolarAngle = 0x7f0401f4;

    public static final int deltaPolarRadius = 0x7f0401f5;

    public static final int deriveConstraintsFrom = 0x7f0401f6;

    /**
     * dialogCornerRadius (0x7f0401f8) is two above deriveConstraintsFrom (0x7f0401f6), so
     * 0x7f0401f7 has no name in this class.
     */
    public static final int dialogCornerRadius = 0x7f0401f8;

    public static final int dialogPreferredPadding = 0x7f0401f9;

    public static final int dialogTheme = 0x7f0401fa;

    public static final int disabledAlpha = 0x7f0401fb;

    /**
     * disabled_text (0x7f0401fc) follows disabledAlpha because 'A' sorts before '_'.
     * disallowInterceptTouchEvent follows both because "disab" sorts below "disal".
     */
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

    /**
     * drawMode (0x7f040207) and drawPath sort before drawableBottom (0x7f040209) because, after
     * "draw", the capitals 'M' and 'P' are below lowercase 'a'.
     */
    public static final int drawMode = 0x7f040207;

    public static final int drawPath = 0x7f040208;

    /**
     * The drawable names pair a side with a Compat form and sometimes a Select form, in letter
     * order: drawableBottom, drawableBottomCompat, drawableBottomSelect. drawableEndCompat sits
     * between those and drawableIconBgColor because 'E' sorts between 'B' and 'I'.
     */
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

    /**
     * dropdownListPreferredItemHeight (0x7f04021f) follows dropDownListViewStyle (0x7f04021e). The
     * names differ at the fifth character, capital 'D' against lowercase 'd', and the capital
     * sorts first.
     */
    public static final int dropdownListPreferredItemHeight = 0x7f04021f;

    public static final int duration = 0x7f040220;

    public static final int edge_position = 0x7f040221;

    public static final int edge_width = 0x7f040222;

    public static final int editTextBackground = 0x7f040223;

    public static final int editTextColor = 0x7f040224;

    public static final int editTextStyle = 0x7f040225;

    /**
     * el_duration, el_expanded and el_parallax (0x7f040226 to 0x7f040228) sit between
     * editTextStyle and elevation. "ed" sorts before "el", and "el_" sorts before "ele" because
     * '_' is below 'e'.
     */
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

    /**
     * errorContentDescription is 0x7f04023a, two above ensureMinTouchTargetSize (0x7f040238), so
     * 0x7f040239 has no name here.
     */
    public static final int errorContentDescription = 0x7f04023a;

    public static final int errorEnabled = 0x7f04023b;

    public static final int errorIconDrawable = 0x7f04023c;

    public static final int errorIconTint = 0x7f04023d;

    public static final int errorIconTintMode = 0x7f04023e;

    public static final int errorTextAppearance = 0x7f04023f;

    public static final int errorTextColor = 0x7f040240;

    /**
     * expandActivityOverflowButtonDrawable is 0x7f040242, while errorTextColor is 0x7f040240,
     * leaving 0x7f040241 unnamed. expanded follows at 0x7f040243 because, after "expand", 'A'
     * sorts before 'e'.
     */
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

    /**
     * extendMotionSpec (0x7f04024c) precedes extendedFloatingActionButtonStyle because capital 'M'
     * sorts before lowercase 'e'. Both come after expandedTitleTextAppearance because "expa" sorts
     * before "exte".
     */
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

    /**
     * fastScrollAutoHide precedes fastScrollAutoHideDelay by the shorter-prefix rule.
     * fastScrollEnableThumbInactiveColor (0x7f040258) precedes fastScrollEnabled because, after
     * "fastScrollEnable", 'T' sorts before 'd'.
     */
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

    /**
     * The nineteen flow_ names run from 0x7f040264 to 0x7f040276, ordered by the text after flow_.
     * The flow_first names therefore come first, then the horizontal, last, maxElementsWrap,
     * padding and vertical names, and flow_wrapMode is last.
     */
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
     * font (0x7f04027b) precedes fontFamily and the fontProvider names. fontStyle,
     * fontVariationSettings and fontWeight then close the group at 0x7f040286 in letter order.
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

    /**
     * forceApplySystemWindowInsetTop (0x7f040287) precedes foregroundInsidePadding because "forc"
     * sorts before "fore".
     */
    public static final int forceApplySystemWindowInsetTop = 0x7f040287;

    public static final int foregroundInsidePadding = 0x7f040288;

    public static final int framePosition = 0x7f040289;

    public static final int gapBetweenBars = 0x7f04028a;

    public static final int gestureInsetBottomIgnored = 0x7f04028b;

    public static final int goIcon = 0x7f04028c;

    /**
     * gtGif is 0x7f04028e, two above goIcon (0x7f04028c), so 0x7f04028d has no name here.
     * gtGifViewStyle follows as the longer form, and gtPaused comes after it because 'G' sorts
     * before 'P'.
     */
    public static final int gtGif = 0x7f04028e;

    public static final int gtGifViewStyle = 0x7f04028f;

    public static final int gtPaused = 0x7f040290;

    public static final int guidelineUseRtl = 0x7f040291;

    public static final int haloColor = 0x7f040292;

    public static final int haloRadius = 0x7f040293;

    public static final int headerLayout = 0x7f040294;

    public static final int height = 0x7f040295;

    /**
     * helperText (0x7f040296) is followed by helperTextEnabled, helperTextTextAppearance and
     * helperTextTextColor. Because "Text" repeats inside the longer names, those two sort together
     * by their second word, Appearance before Color.
     */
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
     * icon (0x7f0402a6) leads the seven names that extend it with a capital. icon_color
     * (0x7f0402ae) comes after iconTintMode because 'T' is below '_'. icon_color_unavailable,
     * icon_height and icon_width follow, and iconifiedByDefault (0x7f0402b2) comes only after
     * them, because '_' is below 'i'.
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

    /**
     * icons (0x7f0402b3) follows iconifiedByDefault because, after "icon", 'i' sorts before 's'.
     * icons_ttf follows icons by the shorter-prefix rule.
     */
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

    /**
     * imgCornerSrc (0x7f0402be) follows imageZoom because "ima" sorts before "img". The img_ names
     * begin at 0x7f0402c1, after imgCornerSrcV, because 'C' sorts before '_'. img_radius precedes
     * img_rightBottomRadius because "ra" sorts before "ri".
     */
    public static final int imgCornerSrc = 0x7f0402be;

    public static final int imgCornerSrcH = 0x7f0402bf;

    public static final int imgCornerSrcV = 0x7f0402c0;

    public static final int img_aspectRatio = 0x7f0402c1;

    public static final int img_leftBottomRadius = 0x7f0402c2;

    public static final int img_leftTopRadius = 0x7f0402c3;

    public static final int img_radius = 0x7f0402c4;

    public static final int img_rightBottomRadius = 0x7f0402c5;

    public static final int img_rightTopRadius = 0x7f0402c6;

    public static final int img_scale_type = 0x7f0402c7;

    public static final int img_type = 0x7f0402c8;

    /**
     * indeterminate (0x7f0402c9) is followed by indeterminateAnimationType and
     * indeterminateProgressStyle. indeterminate_duration (0x7f0402cc) comes after them because 'P'
     * sorts before '_'.
     */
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

    /**
     * The twenty-four item names run from 0x7f0402d7 to 0x7f0402ee. itemShapeAppearance precedes
     * itemShapeAppearanceOverlay, and itemTextAppearance (0x7f0402eb) precedes its Active and
     * Inactive forms.
     */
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

    /**
     * iv_border_color (0x7f0402ef) follows itemTextColor because 't' sorts before 'v'. The three
     * iv_ names are consecutive up to 0x7f0402f1.
     */
    public static final int iv_border_color = 0x7f0402ef;

    public static final int iv_border_width = 0x7f0402f0;

    public static final int iv_radius = 0x7f0402f1;

    /**
     * keep_screen_on_while_playing (0x7f0402f2) precedes keyPositionType and keyboardIcon because
     * "kee" sorts before "key". keyPositionType precedes keyboardIcon because capital 'P' sorts
     * before lowercase 'b'.
     */
    public static final int keep_screen_on_while_playing = 0x7f0402f2;

    public static final int keyPositionType = 0x7f0402f3;

    public static final int keyboardIcon = 0x7f0402f4;

    public static final int keylines = 0x7f0402f5;

    /**
     * The twenty-two ksw2 names run from 0x7f0402f6 to 0x7f04030b without a break. Among the thumb
     * names, ksw2ThumbMargin (0x7f040303) precedes its Bottom, Left, Right and Top forms, which
     * keep that letter order up to 0x7f040307.
     */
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

    /**
     * lStar (0x7f04030c) opens the l names ahead of labelBehavior because capital 'S' (0x53) sorts
     * below lowercase 'a' (0x61).
     */
    public static final int lStar = 0x7f04030c;

    public static final int labelBehavior = 0x7f04030d;

    public static final int labelStyle = 0x7f04030e;

    public static final int labelVisibilityMode = 0x7f04030f;

    public static final int lastBaselineToBottomHeight = 0x7f040310;

    /**
     * layout is 0x7f040312, two above lastBaselineToBottomHeight (0x7f040310), so 0x7f040311 has
     * no name here. layoutDescription, layoutDuringTransition and layoutManager follow, and all of
     * them come before layout_anchor because capitals sort below '_'.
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

  /**
   * The forty-four layout_constraint names run from layout_constraintBaseline_creator (0x7f04031d)
   * to layout_constraintWidth_percent (0x7f040348). Within a side the plain name comes first, as
   * with layout_constraintHeight (0x7f04032d) before layout_constraintHeight_default.
   */
  public static final int layout_constraintBaseline_creator = 0x7f04031d;

  public static final int layout_constraintBaseline_toBaselineOf = 0x7f04031e;

  public static final int layout_constraintBaseline_toBottomOf = 0x7f04031f;

  public static final int layout_constraintBaseline_toTopOf = 0x7f040320;

  public static final int layout_constraintBottom_creator = 0x7f040321;

  public static final int layout_constraintBottom_toBottomOf = 0x7f040322;

  public static final int layout_constraintBottom_toTopOf = 0x7f040323;

  /**
   * layout_constraintCircle (0x7f040324) comes after the Bottom names and before CircleAngle and
   * CircleRadius, which keep letter order after it.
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

  /**
   * layout_dodgeInsetEdges (0x7f040349) follows the constraint names because, after "layout_", 'c'
   * sorts before 'd'. The editor, goneMargin and later layout_ names continue in the same letter
   * order.
   */
  public static final int layout_dodgeInsetEdges = 0x7f040349;

  public static final int layout_editor_absoluteX = 0x7f04034a;

  public static final int layout_editor_absoluteY = 0x7f04034b;

  /**
   * The seven layout_goneMargin names (0x7f04034c to 0x7f040352) go Baseline, Bottom, End, Left,
   * Right, Start, Top. Baseline precedes Bottom because 'a' sorts before 'o'.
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

  /**
   * layout_srlBackgroundColor (0x7f040359) and layout_srlSpinnerStyle sit among the layout_ names,
   * far from the srl names that start at 2130970877 (0x7f0408fd). Sorting uses the whole name, so
   * a shared inner prefix does not bring names together.
   */
  public static final int layout_srlBackgroundColor = 0x7f040359;

  public static final int layout_srlSpinnerStyle = 0x7f04035a;

  public static final int layout_wrapBehaviorInParent = 0x7f04035b;

  /**
   * left_bottom_radius (0x7f04035c) and left_top_radius (0x7f04035d) have right-side counterparts
   * far away, at 2130970793 and 2130970794, because "le" and "ri" sort into different parts of the
   * list.
   */
  public static final int left_bottom_radius = 0x7f04035c;

  public static final int left_top_radius = 0x7f04035d;

  public static final int liftOnScroll = 0x7f04035e;

  public static final int liftOnScrollTargetViewId = 0x7f04035f;

  public static final int limitBoundsTo = 0x7f040360;

  /**
   * lineHeight (0x7f040361) and lineSpacing (0x7f040362) both precede linearProgressIndicatorStyle
   * (0x7f040363), because the capitals 'H' and 'S' sort before lowercase 'a'.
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
   * names then follow in letter order, End, Left, Right, Start, ending at 0x7f040372.
   */
  public static final int listPreferredItemHeight = 0x7f04036c;

  public static final int listPreferredItemHeightLarge = 0x7f04036d;

  public static final int listPreferredItemHeightSmall = 0x7f04036e;

  public static final int listPreferredItemPaddingEnd = 0x7f04036f;

  public static final int listPreferredItemPaddingLeft = 0x7f040370;

  public static final int listPreferredItemPaddingRight = 0x7f040371;

  public static final int listPreferredItemPaddingStart = 0x7f040372;

  /**
   * logo (0x7f040373) precedes logoDescription by the shorter-prefix rule. longPressAction follows
   * because "logo" sorts before "long": 'g' comes before 'n'.
   */
  public static final int logo = 0x7f040373;

  public static final int logoDescription = 0x7f040374;

  public static final int longPressAction = 0x7f040375;

  /**
   * The sixteen names from 0x7f040376 to 0x7f040385 share one prefix and keep letter order after
   * it. So the two repeat names go repeatCount before repeatMode, since 'C' comes before 'M'.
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

  /**
   * manualLocation (0x7f040386) precedes manufacturer because "manua" sorts before "manuf".
   * maskAlpha, maskColor and maskQuality follow in letter order up to 0x7f04038a.
   */
  public static final int manualLocation = 0x7f040386;

  public static final int manufacturer = 0x7f040387;

  public static final int maskAlpha = 0x7f040388;

  public static final int maskColor = 0x7f040389;

  public static final int maskQuality = 0x7f04038a;

  /**
   * The five materialAlertDialog names fill 0x7f04038b to 0x7f04038f. materialAlertDialogTheme
   * sits between BodyTextStyle and the three Title names because "Th" sorts before "Ti".
   */
  public static final int materialAlertDialogBodyTextStyle = 0x7f04038b;

  public static final int materialAlertDialogTheme = 0x7f04038c;

  public static final int materialAlertDialogTitleIconStyle = 0x7f04038d;

  public static final int materialAlertDialogTitlePanelStyle = 0x7f04038e;

  public static final int materialAlertDialogTitleTextStyle = 0x7f04038f;

  public static final int materialButtonOutlinedStyle = 0x7f040390;

  public static final int materialButtonStyle = 0x7f040391;

  public static final int materialButtonToggleGroupStyle = 0x7f040392;

  /**
   * The fourteen materialCalendar names fill 0x7f040393 to 0x7f0403a0. The seven Header names fall
   * between FullscreenTheme and Month because 'F' sorts before 'H', and 'H' before 'M'.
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
   * maxAcceleration (0x7f0403a7) starts the max names, after materialTimePickerTheme, because
   * "mat" sorts before "max". maxWidth closes them at 0x7f0403b0.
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

  /**
   * media_controller_layout (0x7f0403b2) comes after measureWithLargestChild because "mea" sorts
   * before "med", and before menu because "med" sorts before "men".
   */
  public static final int media_controller_layout = 0x7f0403b2;

  public static final int menu = 0x7f0403b3;

  public static final int menuGravity = 0x7f0403b4;

  public static final int methodName = 0x7f0403b5;

  /**
   * minHeight is 0x7f0403b7, two above methodName (0x7f0403b5), so 0x7f0403b6 has no name here.
   */
  public static final int minHeight = 0x7f0403b7;

  public static final int minHideDelay = 0x7f0403b8;

  public static final int minScale = 0x7f0403b9;

  public static final int minSeparation = 0x7f0403ba;

  public static final int minTouchTargetSize = 0x7f0403bb;

  public static final int minWidth = 0x7f0403bc;

  /**
   * The six mock_ names (0x7f0403bd to 0x7f0403c2) come after minWidth because "mi" sorts before
   * "mo". mock_label precedes mock_labelBackgroundColor and mock_labelColor by the shorter-prefix
   * rule.
   */
  public static final int mock_diagonalsColor = 0x7f0403bd;

  public static final int mock_label = 0x7f0403be;

  public static final int mock_labelBackgroundColor = 0x7f0403bf;

  public static final int mock_labelColor = 0x7f0403c0;

  public static final int mock_showDiagonals = 0x7f0403c1;

  public static final int mock_showLabel = 0x7f0403c2;

  public static final int motionDebug = 0x7f0403c3;

  /**
   * The six motionDuration names are ordered by word, then by digit: Long1, Long2, Medium1,
   * Medium2, Short1, Short2, from 0x7f0403c4 to 0x7f0403c9. The values follow the sort, not any
   * length the words suggest.
   */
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

  /**
   * The eight motionEffect_ names fill 0x7f0403cf to 0x7f0403d6, from alpha to viewTransition.
   * translationX precedes translationY by the last letter.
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
   * motion_postLayoutCollision (0x7f0403dd) and motion_triggerOnCollision follow motionTarget
   * because capital 'T' sorts before '_'. moveWhenScrollAtTop comes next because "mot" sorts
   * before "mov".
   */
  public static final int motion_postLayoutCollision = 0x7f0403dd;

  public static final int motion_triggerOnCollision = 0x7f0403de;

  public static final int moveWhenScrollAtTop = 0x7f0403df;

  /**
   * The mtsub_color_ names begin at 0x7f0403e0 and run one apart for 103 names, up to 0x7f040446.
   * Single names such as backgroundBannerButton sit among five-name gradient groups, and each
   * group takes five consecutive values.
   */
  public static final int mtsub_color_backgroundBannerButton = 0x7f0403e0;

  public static final int mtsub_color_backgroundBannerTimeCountdown = 0x7f0403e1;

  /**
   * Every gradient group here lists its fields as _angle, _center_color, _end_color, _start_color,
   * _type, because that is their letter order. So backgroundBottomBar_end_color (0x7f0403e4) lies
   * below _start_color (0x7f0403e5), and code that expects start before end in value order would
   * read the wrong field.
   */
  public static final int mtsub_color_backgroundBottomBar_angle = 0x7f0403e2;

  public static final int mtsub_color_backgroundBottomBar_center_color = 0x7f0403e3;

  public static final int mtsub_color_backgroundBottomBar_end_color = 0x7f0403e4;

  public static final int mtsub_color_backgroundBottomBar_start_color = 0x7f0403e5;

  public static final int mtsub_color_backgroundBottomBar_type = 0x7f0403e6;

  /**
   * backgroundButtonDisable (0x7f0403e7) is a single name between two groups, and it shifts every
   * following group by one. backgroundButtonFixedBanner_angle is 0x7f0403e8, six past
   * backgroundBottomBar_angle (0x7f0403e2) rather than five.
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

  /**
   * The PricePackageSelected group (0x7f0403f4 to 0x7f0403f8) precedes the PricePackageUnselected
   * group (0x7f0403f9 to 0x7f0403fd) because 'S' sorts before 'U'. The two groups are adjacent,
   * with nothing between them.
   */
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
   * backgroundButtonSecondary (0x7f040403) is a single name directly before its own five-field
   * group at 0x7f040404 to 0x7f040408. The bare name sorts first because it is a prefix of the
   * others, and it is a separate identifier from every field of the group.
   */
  public static final int mtsub_color_backgroundButtonSecondary = 0x7f040403;

  public static final int mtsub_color_backgroundButtonSecondary_angle = 0x7f040404;

  public static final int mtsub_color_backgroundButtonSecondary_center_color = 0x7f040405;

  public static final int mtsub_color_backgroundButtonSecondary_end_color = 0x7f040406;

  public static final int mtsub_color_backgroundButtonSecondary_start_color = 0x7f040407;

  public static final int mtsub_color_backgroundButtonSecondary_type = 0x7f040408;

  public static final int mtsub_color_backgroundButtonTertiary = 0x7f040409;

  public static final int mtsub_color_backgroundCardPrimary = 0x7f04040a;

  /**
   * The CardSelectedBackgroundBase and CardSelectedBackgroundTop groups are adjacent, from
   * 0x7f04040b to 0x7f040414, with Base first because 'B' sorts before 'T'.
   * backgroundCardUnselected follows at 0x7f040415.
   */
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

  /**
   * backgroundCarouselSelected (0x7f040416) follows backgroundCardUnselected because "Card" sorts
   * before "Caro".
   */
  public static final int mtsub_color_backgroundCarouselSelected = 0x7f040416;

  public static final int mtsub_color_backgroundCarouselUnselected = 0x7f040417;

  /**
   * backgroundCheckBoxSelected (0x7f040418) precedes backgroundCheckboxPricePackageSelected
   * (0x7f040419) because capital 'B' sorts before lowercase 'b'. The two spellings are different
   * names, with values one apart.
   */
  public static final int mtsub_color_backgroundCheckBoxSelected = 0x7f040418;

  public static final int mtsub_color_backgroundCheckboxPricePackageSelected = 0x7f040419;

  public static final int mtsub_color_backgroundCheckboxUnselectable = 0x7f04041a;

  /**
   * backgroundClose, backgroundCloseOnImage and backgroundCloseOnImg take 0x7f04041b to
   * 0x7f04041d. CloseOnImage precedes CloseOnImg because 'a' sorts before 'g'.
   */
  public static final int mtsub_color_backgroundClose = 0x7f04041b;

  public static final int mtsub_color_backgroundCloseOnImage = 0x7f04041c;

  public static final int mtsub_color_backgroundCloseOnImg = 0x7f04041d;

  /**
   * The CornerBadgeUnselected group (0x7f04041e to 0x7f040422) precedes the CornerBadge_ group
   * (0x7f040423 to 0x7f040427) because capital 'U' sorts before '_'. The longer, more specific
   * name takes the lower values.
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
   * The Credit names alternate between groups and single names: the CreditButtonMain group at
   * 0x7f040428 to 0x7f04042c, CreditCheckboxSelected at 0x7f04042d, the CreditCornerBadge group at
   * 0x7f04042e to 0x7f040432, and CreditPricePackageSelected at 0x7f040433. Each single name moves
   * the start of the next group by one.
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
   * The FadeOutCover groups go FixedSheet, Primary, Secondary, with their _angle fields at
   * 0x7f040439, 0x7f04043e and 0x7f040443. They are five apart because no single name falls
   * between them.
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

  /**
   * backgroundFadeOutCoverOnSecondary_start_color holds 0x7f040446, and the next constant holds
   * 0x7f04053d. The 246 values in between belong to no constant in this class, so nothing after
   * this line can be reached by counting forward from 0x7f040446.
   */
  public static final int mtsub_color_backgroundFadeOutCoverOnSecondary_start_color = 0x7f040446;

	/**
	 * The identifiers run in one unbroken sequence, each exactly one above the one before, from
	 * 0x7f04053d here to 0x7f04064b at the end (271 names, 271 values). Adding or removing an
	 * attribute name moves every later value, so no value here can be stored or sent outside the
	 * build and read back as the same attribute later.
	 */
	public static final int mtsub_color_baseGoldGradient2_angle = 0x7f04053d;
	public static final int mtsub_color_baseGoldGradient2_center_color = 0x7f04053e;
	public static final int mtsub_color_baseGoldGradient2_end_color = 0x7f04053f;
	public static final int mtsub_color_baseGoldGradient2_start_color = 0x7f040540;
	public static final int mtsub_color_baseGoldGradient2_type = 0x7f040541;
	/**
	 * baseGoldGradient3 starts five values after baseGoldGradient2, at 0x7f040542, because the two
	 * differ only in that digit and no other name sorts between them.
	 */
	public static final int mtsub_color_baseGoldGradient3_angle = 0x7f040542;
	public static final int mtsub_color_baseGoldGradient3_center_color = 0x7f040543;
	public static final int mtsub_color_baseGoldGradient3_end_color = 0x7f040544;
	public static final int mtsub_color_baseGoldGradient3_start_color = 0x7f040545;
	public static final int mtsub_color_baseGoldGradient3_type = 0x7f040546;
	/**
	 * Without a digit the name sorts last among the gold groups, for the same reason:
	 * baseGoldGradient_angle (0x7f040547) follows baseGoldGradient2 and baseGoldGradient3.
	 */
	public static final int mtsub_color_baseGoldGradient_angle = 0x7f040547;
	public static final int mtsub_color_baseGoldGradient_center_color = 0x7f040548;
	public static final int mtsub_color_baseGoldGradient_end_color = 0x7f040549;
	public static final int mtsub_color_baseGoldGradient_start_color = 0x7f04054a;
	public static final int mtsub_color_baseGoldGradient_type = 0x7f04054b;
	/**
	 * baseGradient0 starts the numbered groups, and its five values 0x7f04054c to 0x7f040550
	 * follow straight on from baseGoldGradient_type (0x7f04054b).
	 */
	public static final int mtsub_color_baseGradient0_angle = 0x7f04054c;
	public static final int mtsub_color_baseGradient0_center_color = 0x7f04054d;
	public static final int mtsub_color_baseGradient0_end_color = 0x7f04054e;
	public static final int mtsub_color_baseGradient0_start_color = 0x7f04054f;
	public static final int mtsub_color_baseGradient0_type = 0x7f040550;
	/**
	 * Names are sorted by plain character order, not by number or by theme, and values rise in
	 * that order. 'D' sorts before '_', so baseGradient10Dark_angle (0x7f040551) comes before
	 * baseGradient10_angle (0x7f040556). A Dark group's values therefore always sit below its
	 * plain group's, and code must not assume the plain group comes first.
	 */
	public static final int mtsub_color_baseGradient10Dark_angle = 0x7f040551;
	public static final int mtsub_color_baseGradient10Dark_center_color = 0x7f040552;
	public static final int mtsub_color_baseGradient10Dark_end_color = 0x7f040553;
	public static final int mtsub_color_baseGradient10Dark_start_color = 0x7f040554;
	public static final int mtsub_color_baseGradient10Dark_type = 0x7f040555;
	public static final int mtsub_color_baseGradient10_angle = 0x7f040556;
	public static final int mtsub_color_baseGradient10_center_color = 0x7f040557;
	public static final int mtsub_color_baseGradient10_end_color = 0x7f040558;
	public static final int mtsub_color_baseGradient10_start_color = 0x7f040559;
	public static final int mtsub_color_baseGradient10_type = 0x7f04055a;
	/**
	 * The baseGradient11Dark group (0x7f04055b to 0x7f04055f) follows baseGradient10_type
	 * (0x7f04055a) directly. "10" sorts before "11" by its last digit, and group 11 repeats the
	 * Dark-then-plain pair that group 10 has.
	 */
	public static final int mtsub_color_baseGradient11Dark_angle = 0x7f04055b;
	public static final int mtsub_color_baseGradient11Dark_center_color = 0x7f04055c;
	public static final int mtsub_color_baseGradient11Dark_end_color = 0x7f04055d;
	public static final int mtsub_color_baseGradient11Dark_start_color = 0x7f04055e;
	public static final int mtsub_color_baseGradient11Dark_type = 0x7f04055f;
	public static final int mtsub_color_baseGradient11_angle = 0x7f040560;
	public static final int mtsub_color_baseGradient11_center_color = 0x7f040561;
	public static final int mtsub_color_baseGradient11_end_color = 0x7f040562;
	public static final int mtsub_color_baseGradient11_start_color = 0x7f040563;
	public static final int mtsub_color_baseGradient11_type = 0x7f040564;
	/**
	 * This class declares no Dark names for baseGradient12 or baseGradient13, so those groups
	 * follow one another five apart: 11_type is 0x7f040564, 12_angle is 0x7f040565, and 13_angle
	 * is 0x7f04056a. Where a Dark group is present, the plain groups are ten apart instead, as
	 * 14_angle at 0x7f040574 shows.
	 */
	public static final int mtsub_color_baseGradient12_angle = 0x7f040565;
	public static final int mtsub_color_baseGradient12_center_color = 0x7f040566;
	public static final int mtsub_color_baseGradient12_end_color = 0x7f040567;
	public static final int mtsub_color_baseGradient12_start_color = 0x7f040568;
	public static final int mtsub_color_baseGradient12_type = 0x7f040569;
	public static final int mtsub_color_baseGradient13_angle = 0x7f04056a;
	public static final int mtsub_color_baseGradient13_center_color = 0x7f04056b;
	public static final int mtsub_color_baseGradient13_end_color = 0x7f04056c;
	public static final int mtsub_color_baseGradient13_start_color = 0x7f04056d;
	public static final int mtsub_color_baseGradient13_type = 0x7f04056e;
	/**
	 * From baseGradient14 to baseGradient17 every number has a Dark group, so each number takes
	 * ten values. The Dark _angle fields are 0x7f04056f, 0x7f040579, 0x7f040583 and 0x7f04058d.
	 */
	public static final int mtsub_color_baseGradient14Dark_angle = 0x7f04056f;
	public static final int mtsub_color_baseGradient14Dark_center_color = 0x7f040570;
	public static final int mtsub_color_baseGradient14Dark_end_color = 0x7f040571;
	public static final int mtsub_color_baseGradient14Dark_start_color = 0x7f040572;
	public static final int mtsub_color_baseGradient14Dark_type = 0x7f040573;
	public static final int mtsub_color_baseGradient14_angle = 0x7f040574;
	public static final int mtsub_color_baseGradient14_center_color = 0x7f040575;
	public static final int mtsub_color_baseGradient14_end_color = 0x7f040576;
	public static final int mtsub_color_baseGradient14_start_color = 0x7f040577;
	public static final int mtsub_color_baseGradient14_type = 0x7f040578;
	public static final int mtsub_color_baseGradient15Dark_angle = 0x7f040579;
	public static final int mtsub_color_baseGradient15Dark_center_color = 0x7f04057a;
	public static final int mtsub_color_baseGradient15Dark_end_color = 0x7f04057b;
	public static final int mtsub_color_baseGradient15Dark_start_color = 0x7f04057c;
	public static final int mtsub_color_baseGradient15Dark_type = 0x7f04057d;
	public static final int mtsub_color_baseGradient15_angle = 0x7f04057e;
	public static final int mtsub_color_baseGradient15_center_color = 0x7f04057f;
	public static final int mtsub_color_baseGradient15_end_color = 0x7f040580;
	public static final int mtsub_color_baseGradient15_start_color = 0x7f040581;
	public static final int mtsub_color_baseGradient15_type = 0x7f040582;
	public static final int mtsub_color_baseGradient16Dark_angle = 0x7f040583;
	public static final int mtsub_color_baseGradient16Dark_center_color = 0x7f040584;
	public static final int mtsub_color_baseGradient16Dark_end_color = 0x7f040585;
	public static final int mtsub_color_baseGradient16Dark_start_color = 0x7f040586;
	public static final int mtsub_color_baseGradient16Dark_type = 0x7f040587;
	public static final int mtsub_color_baseGradient16_angle = 0x7f040588;
	public static final int mtsub_color_baseGradient16_center_color = 0x7f040589;
	public static final int mtsub_color_baseGradient16_end_color = 0x7f04058a;
	public static final int mtsub_color_baseGradient16_start_color = 0x7f04058b;
	public static final int mtsub_color_baseGradient16_type = 0x7f04058c;
	public static final int mtsub_color_baseGradient17Dark_angle = 0x7f04058d;
	public static final int mtsub_color_baseGradient17Dark_center_color = 0x7f04058e;
	public static final int mtsub_color_baseGradient17Dark_end_color = 0x7f04058f;
	public static final int mtsub_color_baseGradient17Dark_start_color = 0x7f040590;
	public static final int mtsub_color_baseGradient17Dark_type = 0x7f040591;
	public static final int mtsub_color_baseGradient17_angle = 0x7f040592;
	public static final int mtsub_color_baseGradient17_center_color = 0x7f040593;
	public static final int mtsub_color_baseGradient17_end_color = 0x7f040594;
	public static final int mtsub_color_baseGradient17_start_color = 0x7f040595;
	public static final int mtsub_color_baseGradient17_type = 0x7f040596;
	/**
	 * baseGradient18 has only its plain group (0x7f040597 to 0x7f04059b), so
	 * baseGradient19Dark_angle sits just five later, at 0x7f04059c, rather than ten.
	 */
	public static final int mtsub_color_baseGradient18_angle = 0x7f040597;
	public static final int mtsub_color_baseGradient18_center_color = 0x7f040598;
	public static final int mtsub_color_baseGradient18_end_color = 0x7f040599;
	public static final int mtsub_color_baseGradient18_start_color = 0x7f04059a;
	public static final int mtsub_color_baseGradient18_type = 0x7f04059b;
	public static final int mtsub_color_baseGradient19Dark_angle = 0x7f04059c;
	public static final int mtsub_color_baseGradient19Dark_center_color = 0x7f04059d;
	public static final int mtsub_color_baseGradient19Dark_end_color = 0x7f04059e;
	public static final int mtsub_color_baseGradient19Dark_start_color = 0x7f04059f;
	public static final int mtsub_color_baseGradient19Dark_type = 0x7f0405a0;
	public static final int mtsub_color_baseGradient19_angle = 0x7f0405a1;
	public static final int mtsub_color_baseGradient19_center_color = 0x7f0405a2;
	public static final int mtsub_color_baseGradient19_end_color = 0x7f0405a3;
	public static final int mtsub_color_baseGradient19_start_color = 0x7f0405a4;
	public static final int mtsub_color_baseGradient19_type = 0x7f0405a5;
	/**
	 * The same ordering puts baseGradient1 after baseGradient19 and before baseGradient20, because
	 * '9' sorts before '_'. Its angle is 0x7f0405a6, not the value just after baseGradient0's type
	 * (0x7f040550). Nothing here can be found by adding an offset to a gradient number; each name
	 * has to be read by its own constant.
	 */
	public static final int mtsub_color_baseGradient1_angle = 0x7f0405a6;
	public static final int mtsub_color_baseGradient1_center_color = 0x7f0405a7;
	public static final int mtsub_color_baseGradient1_end_color = 0x7f0405a8;
	public static final int mtsub_color_baseGradient1_start_color = 0x7f0405a9;
	public static final int mtsub_color_baseGradient1_type = 0x7f0405aa;
	/**
	 * The baseGradient20Dark group starts at 0x7f0405ab, with no gap after baseGradient1_type
	 * (0x7f0405aa). After "baseGradient" the digit '2' sorts after '1', and group 1 ends right
	 * there.
	 */
	public static final int mtsub_color_baseGradient20Dark_angle = 0x7f0405ab;
	public static final int mtsub_color_baseGradient20Dark_center_color = 0x7f0405ac;
	public static final int mtsub_color_baseGradient20Dark_end_color = 0x7f0405ad;
	public static final int mtsub_color_baseGradient20Dark_start_color = 0x7f0405ae;
	public static final int mtsub_color_baseGradient20Dark_type = 0x7f0405af;
	public static final int mtsub_color_baseGradient20_angle = 0x7f0405b0;
	public static final int mtsub_color_baseGradient20_center_color = 0x7f0405b1;
	public static final int mtsub_color_baseGradient20_end_color = 0x7f0405b2;
	public static final int mtsub_color_baseGradient20_start_color = 0x7f0405b3;
	public static final int mtsub_color_baseGradient20_type = 0x7f0405b4;
	public static final int mtsub_color_baseGradient21Dark_angle = 0x7f0405b5;
	public static final int mtsub_color_baseGradient21Dark_center_color = 0x7f0405b6;
	public static final int mtsub_color_baseGradient21Dark_end_color = 0x7f0405b7;
	public static final int mtsub_color_baseGradient21Dark_start_color = 0x7f0405b8;
	public static final int mtsub_color_baseGradient21Dark_type = 0x7f0405b9;
	public static final int mtsub_color_baseGradient21_angle = 0x7f0405ba;
	public static final int mtsub_color_baseGradient21_center_color = 0x7f0405bb;
	public static final int mtsub_color_baseGradient21_end_color = 0x7f0405bc;
	public static final int mtsub_color_baseGradient21_start_color = 0x7f0405bd;
	public static final int mtsub_color_baseGradient21_type = 0x7f0405be;
	/**
	 * baseGradient22 to baseGradient27 have no Dark groups here, so their _angle fields are
	 * exactly five apart: 0x7f0405bf, 0x7f0405c4, 0x7f0405c9, 0x7f0405ce, 0x7f0405d3 and
	 * 0x7f0405d8.
	 */
	public static final int mtsub_color_baseGradient22_angle = 0x7f0405bf;
	public static final int mtsub_color_baseGradient22_center_color = 0x7f0405c0;
	public static final int mtsub_color_baseGradient22_end_color = 0x7f0405c1;
	public static final int mtsub_color_baseGradient22_start_color = 0x7f0405c2;
	public static final int mtsub_color_baseGradient22_type = 0x7f0405c3;
	public static final int mtsub_color_baseGradient23_angle = 0x7f0405c4;
	public static final int mtsub_color_baseGradient23_center_color = 0x7f0405c5;
	public static final int mtsub_color_baseGradient23_end_color = 0x7f0405c6;
	public static final int mtsub_color_baseGradient23_start_color = 0x7f0405c7;
	public static final int mtsub_color_baseGradient23_type = 0x7f0405c8;
	public static final int mtsub_color_baseGradient24_angle = 0x7f0405c9;
	public static final int mtsub_color_baseGradient24_center_color = 0x7f0405ca;
	public static final int mtsub_color_baseGradient24_end_color = 0x7f0405cb;
	public static final int mtsub_color_baseGradient24_start_color = 0x7f0405cc;
	public static final int mtsub_color_baseGradient24_type = 0x7f0405cd;
	public static final int mtsub_color_baseGradient25_angle = 0x7f0405ce;
	public static final int mtsub_color_baseGradient25_center_color = 0x7f0405cf;
	public static final int mtsub_color_baseGradient25_end_color = 0x7f0405d0;
	public static final int mtsub_color_baseGradient25_start_color = 0x7f0405d1;
	public static final int mtsub_color_baseGradient25_type = 0x7f0405d2;
	public static final int mtsub_color_baseGradient26_angle = 0x7f0405d3;
	public static final int mtsub_color_baseGradient26_center_color = 0x7f0405d4;
	public static final int mtsub_color_baseGradient26_end_color = 0x7f0405d5;
	public static final int mtsub_color_baseGradient26_start_color = 0x7f0405d6;
	public static final int mtsub_color_baseGradient26_type = 0x7f0405d7;
	public static final int mtsub_color_baseGradient27_angle = 0x7f0405d8;
	public static final int mtsub_color_baseGradient27_center_color = 0x7f0405d9;
	public static final int mtsub_color_baseGradient27_end_color = 0x7f0405da;
	public static final int mtsub_color_baseGradient27_start_color = 0x7f0405db;
	public static final int mtsub_color_baseGradient27_type = 0x7f0405dc;
	/**
	 * baseGradient2_angle (0x7f0405dd) comes after baseGradient27_type (0x7f0405dc).
	 * "baseGradient2" continues with '7' in one name and with '_' in the other, and '7' (0x37)
	 * sorts first. Group 2 therefore lands after every group from 20 to 27.
	 */
	public static final int mtsub_color_baseGradient2_angle = 0x7f0405dd;
	public static final int mtsub_color_baseGradient2_center_color = 0x7f0405de;
	public static final int mtsub_color_baseGradient2_end_color = 0x7f0405df;
	public static final int mtsub_color_baseGradient2_start_color = 0x7f0405e0;
	public static final int mtsub_color_baseGradient2_type = 0x7f0405e1;
	public static final int mtsub_color_baseGradient3_angle = 0x7f0405e2;
	public static final int mtsub_color_baseGradient3_center_color = 0x7f0405e3;
	public static final int mtsub_color_baseGradient3_end_color = 0x7f0405e4;
	public static final int mtsub_color_baseGradient3_start_color = 0x7f0405e5;
	public static final int mtsub_color_baseGradient3_type = 0x7f0405e6;
	/**
	 * From baseGradient3 to baseGradient7 no Dark group comes between, so within this stretch
	 * only, N_angle is 0x7f0405e2 plus five times (N minus 3). For N = 7 that gives 0x7f0405e2 +
	 * 20 = 0x7f0405f6, which matches. The pattern stops at 8, where two extra groups come first.
	 */
	public static final int mtsub_color_baseGradient4_angle = 0x7f0405e7;
	public static final int mtsub_color_baseGradient4_center_color = 0x7f0405e8;
	public static final int mtsub_color_baseGradient4_end_color = 0x7f0405e9;
	public static final int mtsub_color_baseGradient4_start_color = 0x7f0405ea;
	public static final int mtsub_color_baseGradient4_type = 0x7f0405eb;
	public static final int mtsub_color_baseGradient5_angle = 0x7f0405ec;
	public static final int mtsub_color_baseGradient5_center_color = 0x7f0405ed;
	public static final int mtsub_color_baseGradient5_end_color = 0x7f0405ee;
	public static final int mtsub_color_baseGradient5_start_color = 0x7f0405ef;
	public static final int mtsub_color_baseGradient5_type = 0x7f0405f0;
	public static final int mtsub_color_baseGradient6_angle = 0x7f0405f1;
	public static final int mtsub_color_baseGradient6_center_color = 0x7f0405f2;
	public static final int mtsub_color_baseGradient6_end_color = 0x7f0405f3;
	public static final int mtsub_color_baseGradient6_start_color = 0x7f0405f4;
	public static final int mtsub_color_baseGradient6_type = 0x7f0405f5;
	public static final int mtsub_color_baseGradient7_angle = 0x7f0405f6;
	public static final int mtsub_color_baseGradient7_center_color = 0x7f0405f7;
	public static final int mtsub_color_baseGradient7_end_color = 0x7f0405f8;
	public static final int mtsub_color_baseGradient7_start_color = 0x7f0405f9;
	public static final int mtsub_color_baseGradient7_type = 0x7f0405fa;
	/**
	 * baseGradient8Dark begins at 0x7f0405fb, right after baseGradient7_type (0x7f0405fa). Group 8
	 * is the only number here with three groups, so it takes fifteen values instead of five or
	 * ten.
	 */
	public static final int mtsub_color_baseGradient8Dark_angle = 0x7f0405fb;
	public static final int mtsub_color_baseGradient8Dark_center_color = 0x7f0405fc;
	public static final int mtsub_color_baseGradient8Dark_end_color = 0x7f0405fd;
	public static final int mtsub_color_baseGradient8Dark_start_color = 0x7f0405fe;
	public static final int mtsub_color_baseGradient8Dark_type = 0x7f0405ff;
	/**
	 * Darker also sorts between Dark and the plain group, since 'e' follows the end of "Dark" and
	 * '_' follows both. That gives baseGradient8Dark 0x7f0405fb to 0x7f0405ff, then
	 * baseGradient8Darker 0x7f040600 to 0x7f040604, then baseGradient8 0x7f040605 to 0x7f040609.
	 */
	public static final int mtsub_color_baseGradient8Darker_angle = 0x7f040600;
	public static final int mtsub_color_baseGradient8Darker_center_color = 0x7f040601;
	public static final int mtsub_color_baseGradient8Darker_end_color = 0x7f040602;
	public static final int mtsub_color_baseGradient8Darker_start_color = 0x7f040603;
	public static final int mtsub_color_baseGradient8Darker_type = 0x7f040604;
	public static final int mtsub_color_baseGradient8_angle = 0x7f040605;
	public static final int mtsub_color_baseGradient8_center_color = 0x7f040606;
	public static final int mtsub_color_baseGradient8_end_color = 0x7f040607;
	public static final int mtsub_color_baseGradient8_start_color = 0x7f040608;
	public static final int mtsub_color_baseGradient8_type = 0x7f040609;
	/**
	 * baseGradient9Dark (0x7f04060a) and baseGradient9 (0x7f04060f) close the numbered groups. No
	 * two-digit number here begins with 8 or 9, so nothing sorts between group 8 and group 9.
	 */
	public static final int mtsub_color_baseGradient9Dark_angle = 0x7f04060a;
	public static final int mtsub_color_baseGradient9Dark_center_color = 0x7f04060b;
	public static final int mtsub_color_baseGradient9Dark_end_color = 0x7f04060c;
	public static final int mtsub_color_baseGradient9Dark_start_color = 0x7f04060d;
	public static final int mtsub_color_baseGradient9Dark_type = 0x7f04060e;
	public static final int mtsub_color_baseGradient9_angle = 0x7f04060f;
	public static final int mtsub_color_baseGradient9_center_color = 0x7f040610;
	public static final int mtsub_color_baseGradient9_end_color = 0x7f040611;
	public static final int mtsub_color_baseGradient9_start_color = 0x7f040612;
	public static final int mtsub_color_baseGradient9_type = 0x7f040613;
	/**
	 * Main10 sorts before Main30 by the digit after "Main". Both groups still keep the five-field
	 * layout, with values 0x7f040614 to 0x7f04061d.
	 */
	public static final int mtsub_color_baseGradientMain10Horizantal3_angle = 0x7f040614;
	public static final int mtsub_color_baseGradientMain10Horizantal3_center_color = 0x7f040615;
	public static final int mtsub_color_baseGradientMain10Horizantal3_end_color = 0x7f040616;
	public static final int mtsub_color_baseGradientMain10Horizantal3_start_color = 0x7f040617;
	public static final int mtsub_color_baseGradientMain10Horizantal3_type = 0x7f040618;
	public static final int mtsub_color_baseGradientMain30Horizantal3_angle = 0x7f040619;
	public static final int mtsub_color_baseGradientMain30Horizantal3_center_color = 0x7f04061a;
	public static final int mtsub_color_baseGradientMain30Horizantal3_end_color = 0x7f04061b;
	public static final int mtsub_color_baseGradientMain30Horizantal3_start_color = 0x7f04061c;
	public static final int mtsub_color_baseGradientMain30Horizantal3_type = 0x7f04061d;
	/**
	 * The Wink groups come before the Winkit groups, since '1' to '4' sort before 'i'. Wink1 to
	 * Wink4 cover 0x7f04061e to 0x7f040631, and Winkit1 to Winkit4 cover 0x7f040632 to 0x7f040645.
	 */
	public static final int mtsub_color_baseGradientWink1_angle = 0x7f04061e;
	/**
	 * Wink1 to Wink4 follow one another five apart by their last digit, with _angle fields at
	 * 0x7f04061e, 0x7f040623, 0x7f040628 and 0x7f04062d.
	 */
	public static final int mtsub_color_baseGradientWink1_center_color = 0x7f04061f;
	public static final int mtsub_color_baseGradientWink1_end_color = 0x7f040620;
	public static final int mtsub_color_baseGradientWink1_start_color = 0x7f040621;
	public static final int mtsub_color_baseGradientWink1_type = 0x7f040622;
	public static final int mtsub_color_baseGradientWink2_angle = 0x7f040623;
	public static final int mtsub_color_baseGradientWink2_center_color = 0x7f040624;
	public static final int mtsub_color_baseGradientWink2_end_color = 0x7f040625;
	public static final int mtsub_color_baseGradientWink2_start_color = 0x7f040626;
	public static final int mtsub_color_baseGradientWink2_type = 0x7f040627;
	public static final int mtsub_color_baseGradientWink3_angle = 0x7f040628;
	public static final int mtsub_color_baseGradientWink3_center_color = 0x7f040629;
	public static final int mtsub_color_baseGradientWink3_end_color = 0x7f04062a;
	public static final int mtsub_color_baseGradientWink3_start_color = 0x7f04062b;
	public static final int mtsub_color_baseGradientWink3_type = 0x7f04062c;
	public static final int mtsub_color_baseGradientWink4_angle = 0x7f04062d;
	public static final int mtsub_color_baseGradientWink4_center_color = 0x7f04062e;
	public static final int mtsub_color_baseGradientWink4_end_color = 0x7f04062f;
	public static final int mtsub_color_baseGradientWink4_start_color = 0x7f040630;
	public static final int mtsub_color_baseGradientWink4_type = 0x7f040631;
	/**
	 * The Winkit groups keep the same five-apart spacing from 0x7f040632: Winkit2_angle is
	 * 0x7f040637, Winkit3_angle is 0x7f04063c, and Winkit4_angle is 0x7f040641. Winkit4_type, at
	 * 0x7f040645, ends the groups.
	 */
	public static final int mtsub_color_baseGradientWinkit1_angle = 0x7f040632;
	public static final int mtsub_color_baseGradientWinkit1_center_color = 0x7f040633;
	public static final int mtsub_color_baseGradientWinkit1_end_color = 0x7f040634;
	public static final int mtsub_color_baseGradientWinkit1_start_color = 0x7f040635;
	public static final int mtsub_color_baseGradientWinkit1_type = 0x7f040636;
	public static final int mtsub_color_baseGradientWinkit2_angle = 0x7f040637;
	public static final int mtsub_color_baseGradientWinkit2_center_color = 0x7f040638;
	public static final int mtsub_color_baseGradientWinkit2_end_color = 0x7f040639;
	public static final int mtsub_color_baseGradientWinkit2_start_color = 0x7f04063a;
	public static final int mtsub_color_baseGradientWinkit2_type = 0x7f04063b;
	public static final int mtsub_color_baseGradientWinkit3_angle = 0x7f04063c;
	public static final int mtsub_color_baseGradientWinkit3_center_color = 0x7f04063d;
	public static final int mtsub_color_baseGradientWinkit3_end_color = 0x7f04063e;
	public static final int mtsub_color_baseGradientWinkit3_start_color = 0x7f04063f;
	public static final int mtsub_color_baseGradientWinkit3_type = 0x7f040640;
	public static final int mtsub_color_baseGradientWinkit4_angle = 0x7f040641;
	public static final int mtsub_color_baseGradientWinkit4_center_color = 0x7f040642;
	public static final int mtsub_color_baseGradientWinkit4_end_color = 0x7f040643;
	public static final int mtsub_color_baseGradientWinkit4_start_color = 0x7f040644;
	public static final int mtsub_color_baseGradientWinkit4_type = 0x7f040645;
	/**
	 * From here on each name is a single attribute, not a five-field group, so the stride of five
	 * ends at 0x7f040645. baseMain1100 comes before baseMain120 because the sort goes by character
	 * and not by number.
	 */
	public static final int mtsub_color_baseGreen = 0x7f040646;
	/**
	 * baseMain10 (0x7f040647) precedes baseMain1100 because it is a prefix of it. baseGreen comes
	 * before all the baseMain names because 'G' sorts below 'M'.
	 */
	public static final int mtsub_color_baseMain10 = 0x7f040647;
	public static final int mtsub_color_baseMain1100 = 0x7f040648;
	public static final int mtsub_color_baseMain120 = 0x7f040649;
	public static final int mtsub_color_baseMain130 = 0x7f04064a;
	/**
	 * baseMain140, at 0x7f04064b, is the highest hexadecimal literal in the class. The decimal
	 * constants after the constructor start much higher, at 0x7f04089f.
	 */
	public static final int mtsub_color_baseMain140 = 0x7f04064b;

    /**
     * The private constructor is the only one declared, so no instance can be created from outside
     * the class, and all access goes through the static fields. The order of members in the source
     * does not matter to Java, so placing the constructor between the two runs of constants has no
     * effect on any value.
     */
    private R$attr() {
    }

    /**
     * From here the values are written in decimal. 2130970783 minus 2130968576 (which is
     * 0x7f040000) is 2207, or 0x89f, so realtimeBlurRadius equals 0x7f04089f and shares the upper
     * sixteen bits of every hex constant above. No constant here holds any of the 595 numbers
     * between baseMain140 (0x7f04064b) and this value.
     */
    public static final int realtimeBlurRadius = 2130970783;
    public static final int realtimeDownsampleFactor = 2130970784;
    public static final int realtimeOverlayColor = 2130970785;
    public static final int recyclerViewStyle = 2130970786;
    /**
     * The four region_ names go heightLessThan, heightMoreThan, widthLessThan, widthMoreThan
     * (2130970787 to 2130970790): height before width, and Less before More within each.
     */
    public static final int region_heightLessThan = 2130970787;
    public static final int region_heightMoreThan = 2130970788;
    public static final int region_widthLessThan = 2130970789;
    public static final int region_widthMoreThan = 2130970790;
    public static final int render_view = 2130970791;
    /**
     * reverseLayout (2130970792) follows render_view because "ren" sorts before "rev".
     * right_bottom_radius follows it at 2130970793.
     */
    public static final int reverseLayout = 2130970792;
    public static final int right_bottom_radius = 2130970793;
    public static final int right_top_radius = 2130970794;
    /**
     * The four ring_ names (2130970795 to 2130970798) precede rippleColor because "rin" sorts
     * before "rip". ring_radio precedes ring_start_angle because 'r' sorts before 's'.
     */
    public static final int ring_color = 2130970795;
    public static final int ring_radio = 2130970796;
    public static final int ring_start_angle = 2130970797;
    public static final int ring_stroke_width = 2130970798;
    public static final int rippleColor = 2130970799;
    public static final int rotationCenterId = 2130970800;
    /**
     * round (2130970801) starts fourteen consecutive round names that end with roundTopRightRadius
     * at 2130970814. The corner radii are split: the Bottom pair sits at 2130970803 and
     * 2130970804, while the Top pair comes only at 2130970813 and 2130970814, with the color,
     * percent and stroke names between.
     */
    public static final int round = 2130970801;
    public static final int roundBackgroundColor = 2130970802;
    public static final int roundBottomLeftRadius = 2130970803;
    public static final int roundBottomRightRadius = 2130970804;
    public static final int roundCenterColor = 2130970805;
    public static final int roundColorAngle = 2130970806;
    public static final int roundCornerRadius = 2130970807;
    public static final int roundEndColor = 2130970808;
    public static final int roundPercent = 2130970809;
    public static final int roundStartColor = 2130970810;
    public static final int roundStrokeColor = 2130970811;
    public static final int roundStrokeWidth = 2130970812;
    public static final int roundTopLeftRadius = 2130970813;
    public static final int roundTopRightRadius = 2130970814;
    /**
     * saturation (2130970815) follows the round names and precedes scaleFromTextSize because "sa"
     * sorts before "sc".
     */
    public static final int saturation = 2130970815;
    public static final int scaleFromTextSize = 2130970816;
    public static final int scopeUris = 2130970817;
    public static final int scrimAnimationDuration = 2130970818;
    public static final int scrimBackground = 2130970819;
    public static final int scrimVisibleHeightTrigger = 2130970820;
    public static final int scrollAction = 2130970821;
    public static final int searchHintIcon = 2130970822;
    public static final int searchIcon = 2130970823;
    public static final int searchViewStyle = 2130970824;
    public static final int seekBarStyle = 2130970825;
    public static final int selectableItemBackground = 2130970826;
    public static final int selectableItemBackgroundBorderless = 2130970827;
    public static final int selected_text = 2130970828;
    public static final int selectionRequired = 2130970829;
    public static final int selectorSize = 2130970830;
    public static final int sensitivity = 2130970831;
    public static final int setsTag = 2130970832;
    /**
     * shapeAppearance (2130970833) comes before its longer forms, which run Large, Medium,
     * Overlay, Small in letter order rather than by size, up to 2130970837.
     */
    public static final int shapeAppearance = 2130970833;
    public static final int shapeAppearanceLargeComponent = 2130970834;
    public static final int shapeAppearanceMediumComponent = 2130970835;
    public static final int shapeAppearanceOverlay = 2130970836;
    public static final int shapeAppearanceSmallComponent = 2130970837;
    public static final int shortcutMatchRequired = 2130970838;
    /**
     * The show names run from showAnimationBehavior (2130970839) to showWindowFocus (2130970850)
     * in letter order. showWindow precedes showWindowFocus by the shorter-prefix rule.
     */
    public static final int showAnimationBehavior = 2130970839;
    public static final int showAsAction = 2130970840;
    public static final int showDelay = 2130970841;
    public static final int showDividers = 2130970842;
    public static final int showImageFocus = 2130970843;
    public static final int showMask = 2130970844;
    public static final int showMotionSpec = 2130970845;
    public static final int showPaths = 2130970846;
    public static final int showText = 2130970847;
    public static final int showTitle = 2130970848;
    public static final int showWindow = 2130970849;
    public static final int showWindowFocus = 2130970850;
    public static final int shrinkMotionSpec = 2130970851;
    public static final int singleChoiceItemLayout = 2130970852;
    public static final int singleLine = 2130970853;
    public static final int singleSelection = 2130970854;
    public static final int singleTapAction = 2130970855;
    public static final int sizePercent = 2130970856;
    /**
     * The three slide_ names (2130970857 to 2130970859) precede sliderStyle because '_' sorts
     * before 'r'.
     */
    public static final int slide_back_factor = 2130970857;
    public static final int slide_id = 2130970858;
    public static final int slide_length = 2130970859;
    public static final int sliderStyle = 2130970860;
    public static final int slimAreaStrokeWidth = 2130970861;
    public static final int snackbarButtonStyle = 2130970862;
    public static final int snackbarStyle = 2130970863;
    public static final int snackbarTextViewStyle = 2130970864;
    public static final int spanCount = 2130970865;
    public static final int spinBars = 2130970866;
    public static final int spinnerDropDownItemStyle = 2130970867;
    public static final int spinnerStyle = 2130970868;
    public static final int splitTrack = 2130970869;
    /**
     * The five spring names (2130970870 to 2130970874) go Boundary, Damping, Mass, Stiffness,
     * StopThreshold. Stiffness comes before StopThreshold because, after "springSt", 'i' sorts
     * before 'o'.
     */
    public static final int springBoundary = 2130970870;
    public static final int springDamping = 2130970871;
    public static final int springMass = 2130970872;
    public static final int springStiffness = 2130970873;
    public static final int springStopThreshold = 2130970874;
    /**
     * srcCompat is 2130970876, two above springStopThreshold (2130970874), so 2130970875 is held
     * by no constant in this class.
     */
    public static final int srcCompat = 2130970876;
    /**
     * The srl names form one unbroken run of fifty-five values, from 2130970877 to 2130970931
     * (0x7f0408fd to 0x7f040933). They begin after srcCompat because "src" sorts before "srl", and
     * they keep letter order inside, so every srlEnable name sits between srlDrawableSize and
     * srlFinishDuration.
     */
    public static final int srlAccentColor = 2130970877;
    public static final int srlClassicsSpinnerStyle = 2130970878;
    public static final int srlDisableContentWhenLoading = 2130970879;
    public static final int srlDisableContentWhenRefresh = 2130970880;
    public static final int srlDragRate = 2130970881;
    public static final int srlDrawableArrow = 2130970882;
    public static final int srlDrawableArrowSize = 2130970883;
    public static final int srlDrawableMarginRight = 2130970884;
    public static final int srlDrawableProgress = 2130970885;
    public static final int srlDrawableProgressSize = 2130970886;
    public static final int srlDrawableSize = 2130970887;
    public static final int srlEnableAutoLoadMore = 2130970888;
    public static final int srlEnableClipFooterWhenFixedBehind = 2130970889;
    public static final int srlEnableClipHeaderWhenFixedBehind = 2130970890;
    public static final int srlEnableFooterFollowWhenLoadFinished = 2130970891;
    public static final int srlEnableFooterFollowWhenNoMoreData = 2130970892;
    public static final int srlEnableFooterTranslationContent = 2130970893;
    public static final int srlEnableHeaderTranslationContent = 2130970894;
    public static final int srlEnableHorizontalDrag = 2130970895;
    /**
     * srlEnableLoadMore (2130970896) precedes srlEnableLoadMoreWhenContentNotFull by the
     * shorter-prefix rule, and both sit between srlEnableHorizontalDrag and
     * srlEnableNestedScrolling.
     */
    public static final int srlEnableLoadMore = 2130970896;
    public static final int srlEnableLoadMoreWhenContentNotFull = 2130970897;
    public static final int srlEnableNestedScrolling = 2130970898;
    public static final int srlEnableOverScrollBounce = 2130970899;
    public static final int srlEnableOverScrollDrag = 2130970900;
    public static final int srlEnablePreviewInEditMode = 2130970901;
    public static final int srlEnablePureScrollMode = 2130970902;
    public static final int srlEnableRefresh = 2130970903;
    public static final int srlEnableScrollContentWhenLoaded = 2130970904;
    public static final int srlEnableScrollContentWhenRefreshed = 2130970905;
    public static final int srlFinishDuration = 2130970906;
    public static final int srlFixedFooterViewId = 2130970907;
    public static final int srlFixedHeaderViewId = 2130970908;
    /**
     * The Footer and Header names form matching sets of five (Height, InsetStart, MaxDragRate,
     * TranslationViewId, TriggerRate). Each Footer name is five below its Header counterpart:
     * srlFooterHeight is 2130970909 and srlHeaderHeight is 2130970914.
     */
    public static final int srlFooterHeight = 2130970909;
    public static final int srlFooterInsetStart = 2130970910;
    public static final int srlFooterMaxDragRate = 2130970911;
    public static final int srlFooterTranslationViewId = 2130970912;
    public static final int srlFooterTriggerRate = 2130970913;
    public static final int srlHeaderHeight = 2130970914;
    public static final int srlHeaderInsetStart = 2130970915;
    public static final int srlHeaderMaxDragRate = 2130970916;
    public static final int srlHeaderTranslationViewId = 2130970917;
    public static final int srlHeaderTriggerRate = 2130970918;
    public static final int srlPrimaryColor = 2130970919;
    public static final int srlReboundDuration = 2130970920;
    /**
     * The srlText names run from Failed to Update (2130970921 to 2130970931) in letter order.
     * Refreshing precedes Release because, after "Re", 'f' sorts before 'l', and SizeTime precedes
     * SizeTitle because 'm' sorts before 't'.
     */
    public static final int srlTextFailed = 2130970921;
    public static final int srlTextFinish = 2130970922;
    public static final int srlTextLoading = 2130970923;
    public static final int srlTextNothing = 2130970924;
    public static final int srlTextPulling = 2130970925;
    public static final int srlTextRefreshing = 2130970926;
    public static final int srlTextRelease = 2130970927;
    public static final int srlTextSecondary = 2130970928;
    public static final int srlTextSizeTime = 2130970929;
    public static final int srlTextSizeTitle = 2130970930;
    public static final int srlTextUpdate = 2130970931;
    /**
     * stackFromEnd (2130970932) and staggered (2130970933) follow the srl names because "sr" sorts
     * before "st", and "stac" sorts before "stag".
     */
    public static final int stackFromEnd = 2130970932;
    public static final int staggered = 2130970933;
    /**
     * startIconCheckable is 2130970935, two above staggered (2130970933), so 2130970934 belongs to
     * no constant here. The five startIcon names follow in letter order up to startIconTintMode at
     * 2130970939.
     */
    public static final int startIconCheckable = 2130970935;
    public static final int startIconContentDescription = 2130970936;
    public static final int startIconDrawable = 2130970937;
    public static final int startIconTint = 2130970938;
    public static final int startIconTintMode = 2130970939;
    /**
     * The six state_ names (2130970940 to 2130970945) sit between startIconTintMode and
     * statusBarBackground: "star" sorts before "stat", and "state" sorts before "statu".
     */
    public static final int state_above_anchor = 2130970940;
    public static final int state_collapsed = 2130970941;
    public static final int state_collapsible = 2130970942;
    public static final int state_dragged = 2130970943;
    public static final int state_liftable = 2130970944;
    public static final int state_lifted = 2130970945;
    public static final int statusBarBackground = 2130970946;
    public static final int statusBarForeground = 2130970947;
    public static final int statusBarScrim = 2130970948;
    public static final int strokeColor = 2130970949;
    public static final int strokeWidth = 2130970950;
    /**
     * The seven stv_ names (2130970951 to 2130970957) follow strokeWidth because "str" sorts
     * before "stv". stv_shader_text_open lies between stv_middle_color and stv_start_color because
     * "sh" sorts before "st".
     */
    public static final int stv_end_color = 2130970951;
    public static final int stv_middle_color = 2130970952;
    public static final int stv_shader_text_open = 2130970953;
    public static final int stv_start_color = 2130970954;
    public static final int stv_stroke_color = 2130970955;
    public static final int stv_stroke_enable = 2130970956;
    public static final int stv_stroke_width = 2130970957;
    /**
     * subMenuArrow (2130970958) precedes submitBackground because capital 'M' sorts before
     * lowercase 'm'. The subtitle names follow because "subm" sorts before "subt".
     */
    public static final int subMenuArrow = 2130970958;
    public static final int submitBackground = 2130970959;
    public static final int subtitle = 2130970960;
    public static final int subtitleCentered = 2130970961;
    public static final int subtitleTextAppearance = 2130970962;
    public static final int subtitleTextColor = 2130970963;
    public static final int subtitleTextStyle = 2130970964;
    public static final int suffixText = 2130970965;
    public static final int suffixTextAppearance = 2130970966;
    public static final int suffixTextColor = 2130970967;
    public static final int suggestionRowLayout = 2130970968;
    public static final int supportSelector = 2130970969;
    public static final int surfaceCoverColor = 2130970970;
    public static final int switchMinWidth = 2130970971;
    public static final int switchPadding = 2130970972;
    public static final int switchStyle = 2130970973;
    public static final int switchTextAppearance = 2130970974;
    /**
     * tabBackground (2130970975) starts the tab names. tabIndicator (2130970980) precedes its six
     * longer forms, AnimationDuration through Height, which end at 2130970986.
     */
    public static final int tabBackground = 2130970975;
    public static final int tabContentStart = 2130970976;
    public static final int tabGravity = 2130970977;
    public static final int tabIconTint = 2130970978;
    public static final int tabIconTintMode = 2130970979;
    public static final int tabIndicator = 2130970980;
    public static final int tabIndicatorAnimationDuration = 2130970981;
    public static final int tabIndicatorAnimationMode = 2130970982;
    public static final int tabIndicatorColor = 2130970983;
    public static final int tabIndicatorFullWidth = 2130970984;
    public static final int tabIndicatorGravity = 2130970985;
    public static final int tabIndicatorHeight = 2130970986;
    public static final int tabInlineLabel = 2130970987;
    public static final int tabMaxWidth = 2130970988;
    public static final int tabMinWidth = 2130970989;
    public static final int tabMode = 2130970990;
    /**
     * tabPadding (2130970991) precedes its four side names, Bottom, End, Start and Top, at
     * 2130970992 to 2130970995.
     */
    public static final int tabPadding = 2130970991;
    public static final int tabPaddingBottom = 2130970992;
    public static final int tabPaddingEnd = 2130970993;
    public static final int tabPaddingStart = 2130970994;
    public static final int tabPaddingTop = 2130970995;
    public static final int tabRippleColor = 2130970996;
    public static final int tabSelectedTextColor = 2130970997;
    public static final int tabStyle = 2130970998;
    public static final int tabTextAppearance = 2130970999;
    public static final int tabTextColor = 2130971000;
    public static final int tabUnboundedRipple = 2130971001;
    /**
     * The twenty-three tab_ names (2130971002 to 2130971024) come after tabUnboundedRipple because
     * capital 'U' sorts before '_'. tab_select_no_animation precedes the tab_selected names
     * because '_' sorts before 'e'.
     */
    public static final int tab_auto_mode_content_margin = 2130971002;
    public static final int tab_content_margin = 2130971003;
    public static final int tab_has_indicator = 2130971004;
    public static final int tab_indicator_drawable = 2130971005;
    public static final int tab_indicator_fixed_color = 2130971006;
    public static final int tab_indicator_fixed_width = 2130971007;
    public static final int tab_indicator_height = 2130971008;
    public static final int tab_indicator_padding_bottom = 2130971009;
    public static final int tab_indicator_padding_left = 2130971010;
    public static final int tab_indicator_padding_right = 2130971011;
    public static final int tab_indicator_with_follow_content = 2130971012;
    public static final int tab_max_text_length = 2130971013;
    public static final int tab_mode = 2130971014;
    public static final int tab_normal_drawable = 2130971015;
    public static final int tab_normal_text_color = 2130971016;
    public static final int tab_normal_text_size = 2130971017;
    public static final int tab_normal_type_face = 2130971018;
    public static final int tab_select_no_animation = 2130971019;
    public static final int tab_selected_drawable = 2130971020;
    public static final int tab_selected_text_color = 2130971021;
    public static final int tab_selected_text_size = 2130971022;
    public static final int tab_selected_type_face = 2130971023;
    public static final int tab_space = 2130971024;
    /**
     * targetId (2130971025) follows tab_space because "tab" sorts before "tar".
     */
    public static final int targetId = 2130971025;
    /**
     * telltales_tailColor is 2130971027, two above targetId, so 2130971026 has no name in this
     * class. The three telltales_ names run up to 2130971029.
     */
    public static final int telltales_tailColor = 2130971027;
    public static final int telltales_tailScale = 2130971028;
    public static final int telltales_velocityMode = 2130971029;
    /**
     * textAllCaps (2130971030) precedes the textAppearance names because, after "textA", 'l' sorts
     * before 'p'.
     */
    public static final int textAllCaps = 2130971030;
    /**
     * The twenty-two textAppearance names run from 2130971031 to 2130971052 without a break. The
     * numbered names keep digit order, with Headline1 at 2130971035 through Headline6 at
     * 2130971040, and Body1 and Body2 come before Button because "Bod" sorts before "But".
     */
    public static final int textAppearanceBody1 = 2130971031;
    public static final int textAppearanceBody2 = 2130971032;
    public static final int textAppearanceButton = 2130971033;
    public static final int textAppearanceCaption = 2130971034;
    public static final int textAppearanceHeadline1 = 2130971035;
    public static final int textAppearanceHeadline2 = 2130971036;
    public static final int textAppearanceHeadline3 = 2130971037;
    public static final int textAppearanceHeadline4 = 2130971038;
    public static final int textAppearanceHeadline5 = 2130971039;
    public static final int textAppearanceHeadline6 = 2130971040;
    public static final int textAppearanceLargePopupMenu = 2130971041;
    public static final int textAppearanceLineHeightEnabled = 2130971042;
    public static final int textAppearanceListItem = 2130971043;
    public static final int textAppearanceListItemSecondary = 2130971044;
    public static final int textAppearanceListItemSmall = 2130971045;
    public static final int textAppearanceOverline = 2130971046;
    public static final int textAppearancePopupMenuHeader = 2130971047;
    public static final int textAppearanceSearchResultSubtitle = 2130971048;
    public static final int textAppearanceSearchResultTitle = 2130971049;
    public static final int textAppearanceSmallPopupMenu = 2130971050;
    public static final int textAppearanceSubtitle1 = 2130971051;
    public static final int textAppearanceSubtitle2 = 2130971052;
    /**
     * textBackground (2130971053) precedes its PanX, PanY, Rotate and Zoom forms, which fill
     * 2130971054 to 2130971057 in letter order.
     */
    public static final int textBackground = 2130971053;
    public static final int textBackgroundPanX = 2130971054;
    public static final int textBackgroundPanY = 2130971055;
    public static final int textBackgroundRotate = 2130971056;
    public static final int textBackgroundZoom = 2130971057;
    public static final int textColorAlertDialogListItem = 2130971058;
    public static final int textColorSearchUrl = 2130971059;
    public static final int textEndPadding = 2130971060;
    public static final int textFillColor = 2130971061;
    public static final int textInputLayoutFocusedRectEnabled = 2130971062;
    public static final int textInputStyle = 2130971063;
    public static final int textLocale = 2130971064;
    public static final int textOutlineColor = 2130971065;
    public static final int textOutlineThickness = 2130971066;
    public static final int textPanX = 2130971067;
    public static final int textPanY = 2130971068;
    public static final int textSize = 2130971069;
    public static final int textStartPadding = 2130971070;
    /**
     * textureBlurFactor (2130971071) follows textStartPadding because capital 'S' sorts before
     * lowercase 'u'. The four texture names keep letter order up to textureWidth at 2130971074.
     */
    public static final int textureBlurFactor = 2130971071;
    public static final int textureEffect = 2130971072;
    public static final int textureHeight = 2130971073;
    public static final int textureWidth = 2130971074;
    /**
     * theme (2130971075) precedes themeLineHeight by the shorter-prefix rule, and thickness
     * follows both because "them" sorts before "thic".
     */
    public static final int theme = 2130971075;
    public static final int themeLineHeight = 2130971076;
    public static final int thickness = 2130971077;
    public static final int thumbColor = 2130971078;
    public static final int thumbElevation = 2130971079;
    public static final int thumbRadius = 2130971080;
    public static final int thumbStrokeColor = 2130971081;
    public static final int thumbStrokeWidth = 2130971082;
    public static final int thumbTextPadding = 2130971083;
    public static final int thumbTint = 2130971084;
    public static final int thumbTintMode = 2130971085;
    public static final int tickColor = 2130971086;
    public static final int tickColorActive = 2130971087;
    public static final int tickColorInactive = 2130971088;
    public static final int tickMark = 2130971089;
    public static final int tickMarkTint = 2130971090;
    public static final int tickMarkTintMode = 2130971091;
    public static final int tickVisible = 2130971092;
    /**
     * tint is 2130971094, two above tickVisible (2130971092), so 2130971093 is held by no constant
     * here. tintMode follows as the longer form.
     */
    public static final int tint = 2130971094;
    public static final int tintMode = 2130971095;
    /**
     * title (2130971096) leads the title names. titleMargin (2130971100) precedes its Bottom, End,
     * Start and Top forms and then the plural titleMargins (2130971105), which sorts after
     * titleMarginTop because lowercase 's' is above capital 'T'.
     */
    public static final int title = 2130971096;
    public static final int titleCentered = 2130971097;
    public static final int titleCollapseMode = 2130971098;
    public static final int titleEnabled = 2130971099;
    public static final int titleMargin = 2130971100;
    public static final int titleMarginBottom = 2130971101;
    public static final int titleMarginEnd = 2130971102;
    public static final int titleMarginStart = 2130971103;
    public static final int titleMarginTop = 2130971104;
    public static final int titleMargins = 2130971105;
    public static final int titleTextAppearance = 2130971106;
    public static final int titleTextColor = 2130971107;
    public static final int titleTextStyle = 2130971108;
    public static final int toolbarId = 2130971109;
    public static final int toolbarNavigationButtonStyle = 2130971110;
    public static final int toolbarStyle = 2130971111;
    public static final int tooltipForegroundColor = 2130971112;
    public static final int tooltipFrameBackground = 2130971113;
    public static final int tooltipStyle = 2130971114;
    public static final int tooltipText = 2130971115;
    /**
     * touchAnchorId, touchAnchorSide and touchRegionId (2130971116 to 2130971118) precede
     * touch_show_controller_area at 2130971119 because capitals sort before '_'.
     */
    public static final int touchAnchorId = 2130971116;
    public static final int touchAnchorSide = 2130971117;
    public static final int touchRegionId = 2130971118;
    public static final int touch_show_controller_area = 2130971119;
    /**
     * track (2130971120) leads nine track names that end with trackTintMode at 2130971128.
     * trackColor precedes trackColorActive and trackColorInactive by the shorter-prefix rule.
     */
    public static final int track = 2130971120;
    public static final int trackColor = 2130971121;
    public static final int trackColorActive = 2130971122;
    public static final int trackColorInactive = 2130971123;
    public static final int trackCornerRadius = 2130971124;
    public static final int trackHeight = 2130971125;
    public static final int trackThickness = 2130971126;
    public static final int trackTint = 2130971127;
    public static final int trackTintMode = 2130971128;
    public static final int transformPivotTarget = 2130971129;
    public static final int transitionDisable = 2130971130;
    public static final int transitionEasing = 2130971131;
    public static final int transitionFlags = 2130971132;
    public static final int transitionPathRotate = 2130971133;
    public static final int transitionShapeAppearance = 2130971134;
    /**
     * triggerId (2130971135) and trigger_id (2130971138) are two separate names, three apart.
     * triggerReceiver and triggerSlack sort between them because capitals come before '_'.
     */
    public static final int triggerId = 2130971135;
    public static final int triggerReceiver = 2130971136;
    public static final int triggerSlack = 2130971137;
    public static final int trigger_id = 2130971138;
    public static final int ttcIndex = 2130971139;
    public static final int type = 2130971140;
    /**
     * unfocused_text is 2130971142, two above type (2130971140), so 2130971141 has no name here.
     * unfocused_text, unpressed_text and unselected_text then run in the letter order of the
     * character after "un": f, p, s.
     */
    public static final int unfocused_text = 2130971142;
    public static final int unpressed_text = 2130971143;
    public static final int unselected_text = 2130971144;
    public static final int upDuration = 2130971145;
    /**
     * useCompatPadding is 2130971147 and upDuration is 2130971145, leaving 2130971146 unnamed.
     * useCompatPadding is a different identifier from cardUseCompatPadding (0x7f04012d), even
     * though the one name ends with the other.
     */
    public static final int useCompatPadding = 2130971147;
    public static final int useMaterialThemeColors = 2130971148;
    /**
     * value (2130971149) precedes values by the shorter-prefix rule. The two are separate
     * identifiers, one apart.
     */
    public static final int value = 2130971149;
    public static final int values = 2130971150;
    public static final int verticalOffset = 2130971151;
    public static final int viewInflaterClass = 2130971152;
    public static final int viewTransitionMode = 2130971153;
    /**
     * viewTransitionOnCross (2130971154) precedes viewTransitionOnNegativeCross and
     * viewTransitionOnPositiveCross because 'C' sorts before 'N' and 'P'.
     */
    public static final int viewTransitionOnCross = 2130971154;
    public static final int viewTransitionOnNegativeCross = 2130971155;
    public static final int viewTransitionOnPositiveCross = 2130971156;
    public static final int visibilityMode = 2130971157;
    public static final int voiceIcon = 2130971158;
    /**
     * warmth (2130971159) precedes the six wave names because "war" sorts before "wav". The wave
     * names run from waveDecay to waveVariesBy at 2130971165.
     */
    public static final int warmth = 2130971159;
    public static final int waveDecay = 2130971160;
    public static final int waveOffset = 2130971161;
    public static final int wavePeriod = 2130971162;
    public static final int wavePhase = 2130971163;
    public static final int waveShape = 2130971164;
    public static final int waveVariesBy = 2130971165;
    /**
     * The sixteen window names run from 2130971166 to 2130971181 without a break. windowBgAlpha
     * and windowBgColor precede windowBorderWidth because 'g' sorts before 'o', and for each fixed
     * or minimum size the Major form precedes the Minor form.
     */
    public static final int windowActionBar = 2130971166;
    public static final int windowActionBarOverlay = 2130971167;
    public static final int windowActionModeOverlay = 2130971168;
    public static final int windowBgAlpha = 2130971169;
    public static final int windowBgColor = 2130971170;
    public static final int windowBorderWidth = 2130971171;
    public static final int windowContentScale = 2130971172;
    public static final int windowFixedHeightMajor = 2130971173;
    public static final int windowFixedHeightMinor = 2130971174;
    public static final int windowFixedWidthMajor = 2130971175;
    public static final int windowFixedWidthMinor = 2130971176;
    public static final int windowMinWidthMajor = 2130971177;
    public static final int windowMinWidthMinor = 2130971178;
    public static final int windowNoTitle = 2130971179;
    public static final int windowPadding = 2130971180;
    public static final int windowSizeRatio = 2130971181;
    /**
     * The three year names (2130971182 to 2130971184) go Selected, plain Style, Today: "yearSe"
     * sorts before "yearSt", and 'S' sorts before 'T'.
     */
    public static final int yearSelectedStyle = 2130971182;
    public static final int yearStyle = 2130971183;
    public static final int yearTodayStyle = 2130971184;
    /**
     * zoomInStepSize is 2130971186, two above yearTodayStyle, so 2130971185 has no name.
     * zoomOutStepSize, at 2130971187, is the largest value in the class: 2130971187 minus
     * 2130968576 is 2611, or 0xa33, so it equals 0x7f040a33.
     */
    public static final int zoomInStepSize = 2130971186;
    public static final int zoomOutStepSize = 2130971187;
}
