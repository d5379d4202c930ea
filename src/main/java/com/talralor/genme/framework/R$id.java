/*
 * Holds a flat table of named int constants and nothing else. Every member is a public static
 * final int with a literal initializer, apart from the private constructor, so the class keeps no
 * mutable state, creates no instances and runs no logic. Callers read a field directly by name, so
 * there is no call order to follow and nothing to set up first. The values are distinct and rise
 * in the order the fields are declared, with gaps where numbers are skipped. The fields are sorted
 * by the character codes of their names, so related names sit together only when they share a
 * prefix.
 */
package com.talralor.genme.framework;

/**
 * The class is final, so nothing can subclass it, and its only constructor is private. The dollar
 * sign is a legal Java identifier character, so R$id is an ordinary class name, and code in this
 * package refers to it spelled exactly that way. Each field is a constant variable because it is
 * static, final and set from a literal. The compiler therefore copies the number into every class
 * that uses it. A class compiled against one set of values keeps those numbers until it is
 * recompiled, so changing a value here without rebuilding its users leaves the two out of step.
 */
public final class R$id {
  /**
   * ALPHA_8 is the lowest value in the table, 2131361792, and it comes first. Every other field is
   * larger. For example, the last field, zoomOutToMinScale, is 2131363791, which is 1999 more than
   * this one. Because all values are positive and far below Integer.MAX_VALUE (2147483647),
   * subtracting any two of them cannot overflow an int. Reading this or any other field does not
   * make the JVM initialize this class, because a reference to a constant variable is resolved at
   * compile time.
   */
  public static final int ALPHA_8 = 2131361792;
  
  /**
   * ARGB_4444 is 2131361794, so 2131361793 is skipped between ALPHA_8 and this field, and no field
   * in this class holds it. Gaps like this occur throughout the table. Code must not assume that
   * two names next to each other differ by exactly one, or that every number in the covered range
   * belongs to some field.
   */
  public static final int ARGB_4444 = 2131361794;
  
  public static final int ARGB_8888 = 2131361795;
  
  /**
   * The names that begin with an uppercase letter fill the front of the table. Uppercase letters
   * have lower character codes than lowercase ones, so BOTTOM_END sorts before
   * BaseQuickAdapter_databinding_support: the second characters are O (79) and a (97). The same
   * rule puts FixedBehind, Scale and Translate ahead of every name that starts with a lowercase
   * letter.
   */
  public static final int BOTTOM_END = 2131361796;
  
  public static final int BOTTOM_START = 2131361797;
  
  /**
   * The four BaseQuickAdapter_ fields hold 2131361798 through 2131361801 with no gap. Within this
   * run, the first value plus 3 equals the last. Nothing in the class keeps a run contiguous,
   * though: a field inserted into or removed from the sorted order moves the numbers after it. Any
   * arithmetic over a range of these fields depends on the current numbering.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131361798;
  
  public static final int BaseQuickAdapter_dragging_support = 2131361799;
  
  public static final int BaseQuickAdapter_swiping_support = 2131361800;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131361801;
  
  /**
   * FixedBehind is 2131361804. BaseQuickAdapter_viewholder_support ends the run before it at
   * 2131361801, so 2131361802 and 2131361803 are skipped. FixedFront follows directly at
   * 2131361805, because the two names differ only from the sixth character on and sort next to
   * each other.
   */
  public static final int FixedBehind = 2131361804;
  
  public static final int FixedFront = 2131361805;
  
  public static final int FrameLayout1 = 2131361806;
  
  /**
   * GlSurfaceView (2131361807), SurfaceView (2131361819) and TextureView (2131361822) are three
   * separate constants, each with its own value. Uppercase sorting puts GlSurfaceView among the G
   * names, far ahead of SurfaceView, even though the two names share a suffix.
   */
  public static final int GlSurfaceView = 2131361807;
  
  public static final int MatchLayout = 2131361809;
  
  public static final int NO_DEBUG = 2131361810;
  
  public static final int RGB_565 = 2131361811;
  
  public static final int SET_RENDERER_LATER = 2131361812;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS follow SET_RENDERER_LATER. Its value is 2131361812, and
   * the next field, SHOW_ALL, is 2131361814, so 2131361813 is skipped. All-caps names sort before
   * mixed-case ones that share the first letter: SHOW_ comes before Scale because H (72) is less
   * than c (99).
   */
  public static final int SHOW_ALL = 2131361814;
  
  public static final int SHOW_PATH = 2131361815;
  
  public static final int SHOW_PROGRESS = 2131361816;
  
  /**
   * Scale (2131361818) and the lowercase scale further down (2131363290) differ only in the case
   * of their first letter. Java identifiers are case-sensitive, so they are two fields with
   * different values. Using one where the other was meant still compiles and yields a number that
   * belongs to another name.
   */
  public static final int Scale = 2131361818;
  
  public static final int SurfaceView = 2131361819;
  
  public static final int TOP_END = 2131361820;
  
  public static final int TOP_START = 2131361821;
  
  public static final int TextureView = 2131361822;
  
  public static final int Translate = 2131361823;
  
  /**
   * accelerate is the first name that starts with a lowercase letter, and it comes directly after
   * Translate (2131361823) at 2131361824. From here to the end of the class, the fields follow the
   * same character-code ordering among lowercase names, with digits and uppercase letters inside a
   * name sorting before underscores and lowercase letters.
   */
  public static final int accelerate = 2131361824;
  
  public static final int accessibility_action_clickable_span = 2131361825;
  
  /**
   * The 32 accessibility_custom_action_ fields, with suffixes 0 through 31, take the contiguous
   * values 2131361826 through 2131361857. They are numbered in string order, not by the number in
   * the suffix. For example, _0 is 2131361826, _1 is 2131361827 and _10 is 2131361828, so adding 2
   * to the value for _0 gives the value for _10, not the one for _2.
   */
  public static final int accessibility_custom_action_0 = 2131361826;
  
  public static final int accessibility_custom_action_1 = 2131361827;
  
  /**
   * _10 through _19 sit between _1 and _2 because the string "10" sorts before "2": the characters
   * 1 and 2 are compared first, and 1 is smaller. As a result, _11 is 2131361829, one more than
   * _10, while _2 does not appear until 2131361838.
   */
  public static final int accessibility_custom_action_10 = 2131361828;
  
  public static final int accessibility_custom_action_11 = 2131361829;
  
  public static final int accessibility_custom_action_12 = 2131361830;
  
  public static final int accessibility_custom_action_13 = 2131361831;
  
  public static final int accessibility_custom_action_14 = 2131361832;
  
  public static final int accessibility_custom_action_15 = 2131361833;
  
  public static final int accessibility_custom_action_16 = 2131361834;
  
  public static final int accessibility_custom_action_17 = 2131361835;
  
  public static final int accessibility_custom_action_18 = 2131361836;
  
  public static final int accessibility_custom_action_19 = 2131361837;
  
  /**
   * accessibility_custom_action_2 is 2131361838. That is 11 more than _1 (2131361827), because the
   * ten fields _10 through _19 sit between them. In the same way, _20 through _29 come right after
   * _2, so _3 lands at 2131361849.
   */
  public static final int accessibility_custom_action_2 = 2131361838;
  
  public static final int accessibility_custom_action_20 = 2131361839;
  
  public static final int accessibility_custom_action_21 = 2131361840;
  
  public static final int accessibility_custom_action_22 = 2131361841;
  
  public static final int accessibility_custom_action_23 = 2131361842;
  
  public static final int accessibility_custom_action_24 = 2131361843;
  
  public static final int accessibility_custom_action_25 = 2131361844;
  
  public static final int accessibility_custom_action_26 = 2131361845;
  
  public static final int accessibility_custom_action_27 = 2131361846;
  
  public static final int accessibility_custom_action_28 = 2131361847;
  
  public static final int accessibility_custom_action_29 = 2131361848;
  
  public static final int accessibility_custom_action_3 = 2131361849;
  
  public static final int accessibility_custom_action_30 = 2131361850;
  
  /**
   * accessibility_custom_action_31 (2131361851) is not the last field of the run even though its
   * suffix is the largest. _4 through _9 follow it, and _9 closes the block at 2131361857. So the
   * highest suffix and the highest value belong to different fields.
   */
  public static final int accessibility_custom_action_31 = 2131361851;
  
  public static final int accessibility_custom_action_4 = 2131361852;
  
  public static final int accessibility_custom_action_5 = 2131361853;
  
  public static final int accessibility_custom_action_6 = 2131361854;
  
  public static final int accessibility_custom_action_7 = 2131361855;
  
  public static final int accessibility_custom_action_8 = 2131361856;
  
  public static final int accessibility_custom_action_9 = 2131361857;
  
  /**
   * The account_camera_ fields hold 16 consecutive values, 2131361858 through 2131361873, from
   * account_camera_back_iv to account_camera_torch_tv. After them, account_crop_cancel continues
   * the count at 2131361874 without a gap.
   */
  public static final int account_camera_back_iv = 2131361858;
  
  public static final int account_camera_bottom_rl = 2131361859;
  
  public static final int account_camera_card_v = 2131361860;
  
  public static final int account_camera_confirm_card_v = 2131361861;
  
  public static final int account_camera_confirm_top_rl = 2131361862;
  
  public static final int account_camera_cover_v = 2131361863;
  
  public static final int account_camera_focus_view = 2131361864;
  
  public static final int account_camera_layout = 2131361865;
  
  public static final int account_camera_root_rl = 2131361866;
  
  public static final int account_camera_take_iv = 2131361867;
  
  public static final int account_camera_title = 2131361868;
  
  public static final int account_camera_top_rl = 2131361869;
  
  public static final int account_camera_top_v = 2131361870;
  
  public static final int account_camera_torch_btn = 2131361871;
  
  public static final int account_camera_torch_rl = 2131361872;
  
  public static final int account_camera_torch_tv = 2131361873;
  
  public static final int account_crop_cancel = 2131361874;
  
  public static final int account_crop_sure = 2131361875;
  
  public static final int account_dialog_confirm_btn = 2131361876;
  
  public static final int account_mobile_root = 2131361877;
  
  public static final int account_mobile_root_rl = 2131361878;
  
  public static final int account_sdk_new_top_bar = 2131361879;
  
  public static final int account_slogan_view = 2131361880;
  
  public static final int account_tvw_line_v = 2131361881;
  
  public static final int account_verify_code_view = 2131361882;
  
  /**
   * Every account_ name comes before every accountsdk_ name, because after the shared prefix the
   * underscore (95) is compared with s (115) and is smaller. So accountsdk_camera_after_rl
   * (2131361883) comes right after account_verify_code_view (2131361882), and the two prefixes
   * never interleave.
   */
  public static final int accountsdk_camera_after_rl = 2131361883;
  
  public static final int accountsdk_camera_confirm_back = 2131361884;
  
  public static final int accountsdk_camera_confirm_complete = 2131361885;
  
  public static final int accountsdk_loading = 2131361886;
  
  public static final int accountsdk_login_top_bar = 2131361887;
  
  public static final int accountsdk_login_top_content = 2131361888;
  
  public static final int accountsdk_login_top_title = 2131361889;
  
  public static final int accountsdk_scroll_webview = 2131361890;
  
  public static final int accountsdk_top_rl = 2131361891;
  
  /**
   * accountsdk_topbar (2131361892) and accountsdk_topbar_md (2131361893) are adjacent because one
   * name is a prefix of the other, and the shorter string sorts first. They remain two separate
   * values. Further down, view_stub_accountsdk_md_topbar and view_stub_accountsdk_topbar are
   * another such pair, in the opposite order.
   */
  public static final int accountsdk_topbar = 2131361892;
  
  public static final int accountsdk_topbar_md = 2131361893;
  
  public static final int accountsdk_web_root_rl = 2131361894;
  
  /**
   * action0 (2131361895) comes before actionDown, and actionDown comes before action_bar. This
   * follows from the character codes of the first character after "action": 0 is 48, D is 68 and
   * the underscore is 95. The whole action_ group therefore starts at 2131361899, after actionUp.
   */
  public static final int action0 = 2131361895;
  
  public static final int actionDown = 2131361896;
  
  public static final int actionDownUp = 2131361897;
  
  public static final int actionUp = 2131361898;
  
  public static final int action_bar = 2131361899;
  
  public static final int action_bar_activity_content = 2131361900;
  
  public static final int action_bar_container = 2131361901;
  
  public static final int action_bar_root = 2131361902;
  
  public static final int action_bar_spinner = 2131361903;
  
  public static final int action_bar_subtitle = 2131361904;
  
  public static final int action_bar_title = 2131361905;
  
  public static final int action_container = 2131361906;
  
  public static final int action_context_bar = 2131361907;
  
  public static final int action_divider = 2131361908;
  
  public static final int action_image = 2131361909;
  
  public static final int action_menu_divider = 2131361910;
  
  public static final int action_menu_presenter = 2131361911;
  
  public static final int action_mode_bar = 2131361912;
  
  public static final int action_mode_bar_stub = 2131361913;
  
  public static final int action_mode_close_button = 2131361914;
  
  public static final int action_text = 2131361915;
  
  public static final int actions = 2131361916;
  
  public static final int activity_chooser_view_content = 2131361917;
  
  public static final int ad_image = 2131361918;
  
  /**
   * add is 2131361919 and adjust_height is 2131361921, so 2131361920 is skipped between them.
   * adjust_width follows at 2131361922 with no further gap.
   */
  public static final int add = 2131361919;
  
  public static final int adjust_height = 2131361921;
  
  public static final int adjust_width = 2131361922;
  
  /**
   * ai_photo_bar is 2131361927 and the next field, ai_video_play_controller_video_view_id, is
   * 2131361973. The 45 values from 2131361928 through 2131361972 are skipped. This is one of the
   * wider gaps in the table, so neighbouring names in this list can be far apart in number.
   */
  public static final int ai_photo_bar = 2131361927;
  
  public static final int ai_video_play_controller_video_view_id = 2131361973;
  
  public static final int aigc_loading_view = 2131361975;
  
  public static final int aigc_video_container = 2131361976;
  
  /**
   * alertTitle is 2131361988. The nearest field before it, aigc_video_container, is 2131361976, so
   * the eleven values 2131361977 through 2131361987 are skipped. aligned follows at 2131361989.
   */
  public static final int alertTitle = 2131361988;
  
  public static final int aligned = 2131361989;
  
  public static final int allStates = 2131361991;
  
  public static final int animateToEnd = 2131361996;
  
  public static final int animateToStart = 2131361997;
  
  public static final int antiClockwise = 2131361998;
  
  public static final int anticipate = 2131361999;
  
  public static final int apm_report_test = 2131362001;
  
  public static final int arc = 2131362002;
  
  public static final int asConfigured = 2131362004;
  
  public static final int async = 2131362005;
  
  public static final int auto = 2131362006;
  
  public static final int autoComplete = 2131362007;
  
  public static final int autoCompleteToEnd = 2131362008;
  
  public static final int autoCompleteToStart = 2131362009;
  
  public static final int automatic = 2131362010;
  
  /**
   * barrier is 2131362018, while automatic just before it is 2131362010, so seven values are
   * skipped. The single-word fields in this stretch (baseline, bestChoice, blocking, body) are
   * also spaced apart rather than consecutive.
   */
  public static final int barrier = 2131362018;
  
  public static final int baseline = 2131362022;
  
  public static final int bestChoice = 2131362027;
  
  public static final int blocking = 2131362033;
  
  public static final int body = 2131362037;
  
  public static final int bothSingleAndMultiple = 2131362041;
  
  public static final int bottom = 2131362042;
  
  public static final int bounce = 2131362051;
  
  public static final int box_count = 2131362055;
  
  public static final int browser_actions_header_text = 2131362056;
  
  public static final int browser_actions_menu_item_icon = 2131362057;
  
  public static final int browser_actions_menu_item_text = 2131362058;
  
  public static final int browser_actions_menu_items = 2131362059;
  
  public static final int browser_actions_menu_view = 2131362060;
  
  /**
   * btn_Select_Date_Cancel (2131362061) and btn_Select_Date_Submit (2131362062) come before
   * btn_auth_login (2131362063). The uppercase S after the prefix sorts ahead of the lowercase a.
   * Names with a capital letter in the middle can therefore appear apart from their lowercase
   * relatives.
   */
  public static final int btn_Select_Date_Cancel = 2131362061;
  
  public static final int btn_Select_Date_Submit = 2131362062;
  
  public static final int btn_auth_login = 2131362063;
  
  public static final int btn_back = 2131362064;
  
  public static final int btn_bind = 2131362065;
  
  /**
   * btn_cancel (2131362066) is one of several distinct fields with "cancel" in the name: cancel,
   * cancel_action, cancel_button, save_cancel, tv_cancel, tv_dialog_cancel and
   * material_timepicker_cancel_button. Each has its own value, and nothing in this class links
   * them.
   */
  public static final int btn_cancel = 2131362066;
  
  public static final int btn_cancel_login = 2131362067;
  
  public static final int btn_close = 2131362068;
  
  public static final int btn_expand = 2131362073;
  
  public static final int btn_ignore = 2131362074;
  
  public static final int btn_login = 2131362075;
  
  public static final int btn_login_email = 2131362076;
  
  public static final int btn_login_get_sms = 2131362077;
  
  public static final int btn_login_other_account = 2131362078;
  
  public static final int btn_login_quick = 2131362079;
  
  public static final int btn_login_sso = 2131362080;
  
  public static final int btn_login_with_sms = 2131362081;
  
  public static final int btn_one = 2131362083;
  
  public static final int btn_query = 2131362086;
  
  public static final int btn_register = 2131362087;
  
  public static final int btn_register_email = 2131362088;
  
  public static final int btn_setting_ok = 2131362090;
  
  public static final int btn_setting_path = 2131362091;
  
  public static final int btn_share_image_to_system = 2131362092;
  
  public static final int btn_submit = 2131362093;
  
  public static final int btn_sure = 2131362094;
  
  public static final int btn_switch = 2131362095;
  
  public static final int btn_three = 2131362096;
  
  public static final int btn_two = 2131362097;
  
  /**
   * butt (2131362098) comes directly before button (2131362099), because a string that is a prefix
   * of another sorts first. buttonPanel then follows at 2131362100, after button, for the same
   * reason.
   */
  public static final int butt = 2131362098;
  
  public static final int button = 2131362099;
  
  public static final int buttonPanel = 2131362100;
  
  public static final int callMeasure = 2131362102;
  
  public static final int camera_ori_import = 2131362105;
  
  /**
   * camrea is 2131362106, between camera_ori_import (2131362105) and cancel (2131362107). Because
   * its letters differ from tv_camera further down, it sorts here rather than next to that field.
   * Any reference to it must use this exact spelling.
   */
  public static final int camrea = 2131362106;
  
  public static final int cancel = 2131362107;
  
  public static final int cancel_action = 2131362108;
  
  public static final int cancel_button = 2131362109;
  
  public static final int capture_inner_container = 2131362110;
  
  public static final int capture_outer_container = 2131362111;
  
  public static final int carryVelocity = 2131362112;
  
  public static final int center = 2131362113;
  
  /**
   * center (2131362113) and centerCrop (2131362114) are consecutive, but center_line is
   * 2131362119, so four values are skipped inside the center names. circle_center, further down at
   * 2131362148, is not part of this group, because sorting looks only at the beginning of the
   * name.
   */
  public static final int centerCrop = 2131362114;
  
  public static final int center_line = 2131362119;
  
  public static final int chain = 2131362122;
  
  public static final int chain2 = 2131362123;
  
  public static final int chb_agree_rule = 2131362126;
  
  /**
   * checkBox (2131362127) and checkbox (2131362138) differ only in the case of one letter, so they
   * are two fields eleven apart. check_later (2131362130) lands between them: uppercase B (66)
   * sorts before the underscore (95), which sorts before lowercase b (98).
   */
  public static final int checkBox = 2131362127;
  
  public static final int check_later = 2131362130;
  
  public static final int checkbox = 2131362138;
  
  public static final int checked = 2131362139;
  
  /**
   * chip, chip1, chip2, chip3 and chip_group take the consecutive values 2131362140 through
   * 2131362144. The digits 1 to 3 sort before the underscore, so chip_group comes last even
   * though, as a word, it is shorter than chip1.
   */
  public static final int chip = 2131362140;
  
  public static final int chip1 = 2131362141;
  
  public static final int chip2 = 2131362142;
  
  public static final int chip3 = 2131362143;
  
  public static final int chip_group = 2131362144;
  
  public static final int chronometer = 2131362146;
  
  public static final int circle_center = 2131362148;
  
  /**
   * city_select_lv is 2131362150 and cl_web_view_title_bar is 2131362176, so 25 values are skipped
   * between them. The cly_ fields that follow start at 2131362187, after clear_text, click_crash,
   * clockwise and closest.
   */
  public static final int city_select_lv = 2131362150;
  
  public static final int cl_web_view_title_bar = 2131362176;
  
  public static final int clear_text = 2131362180;
  
  public static final int click_crash = 2131362181;
  
  public static final int clockwise = 2131362184;
  
  public static final int closest = 2131362186;
  
  /**
   * The seven cly_ fields, from cly_bottom to cly_tool_bar, take the consecutive values 2131362187
   * through 2131362193. They come after closest because y (121) is greater than o (111).
   */
  public static final int cly_bottom = 2131362187;
  
  public static final int cly_content = 2131362188;
  
  public static final int cly_history = 2131362189;
  
  public static final int cly_other_platform = 2131362190;
  
  public static final int cly_password = 2131362191;
  
  public static final int cly_quick_login = 2131362192;
  
  public static final int cly_tool_bar = 2131362193;
  
  /**
   * The ten com_ fields from com_facebook_body_frame to
   * com_facebook_tooltip_bubble_view_top_pointer take the consecutive values 2131362195 through
   * 2131362204. common_top_bg_rl comes right after them at 2131362205, because the underscore in
   * com_ sorts before the m in common.
   */
  public static final int com_facebook_body_frame = 2131362195;
  
  public static final int com_facebook_button_xout = 2131362196;
  
  public static final int com_facebook_device_auth_instructions = 2131362197;
  
  public static final int com_facebook_fragment_container = 2131362198;
  
  public static final int com_facebook_login_fragment_progress_bar = 2131362199;
  
  public static final int com_facebook_smart_instructions_0 = 2131362200;
  
  public static final int com_facebook_smart_instructions_or = 2131362201;
  
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362202;
  
  public static final int com_facebook_tooltip_bubble_view_text_body = 2131362203;
  
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362204;
  
  public static final int common_top_bg_rl = 2131362205;
  
  public static final int component_video_texture_view = 2131362206;
  
  public static final int confirm_button = 2131362208;
  
  public static final int confirmation_code = 2131362210;
  
  public static final int constraint = 2131362211;
  
  /**
   * container (2131362213), content (2131362214), contentPanel (2131362215), content_frame
   * (2131362216), content_layout (2131362217) and content_list (2131362218) run without a gap.
   * contentPanel comes before content_frame because uppercase P sorts before the underscore.
   */
  public static final int container = 2131362213;
  
  public static final int content = 2131362214;
  
  public static final int contentPanel = 2131362215;
  
  public static final int content_frame = 2131362216;
  
  public static final int content_layout = 2131362217;
  
  public static final int content_list = 2131362218;
  
  public static final int contiguous = 2131362219;
  
  public static final int continuousVelocity = 2131362220;
  
  public static final int coordinator = 2131362221;
  
  public static final int cos = 2131362222;
  
  public static final int counterclockwise = 2131362223;
  
  public static final int cropImageView = 2131362231;
  
  public static final int crop_view = 2131362234;
  
  public static final int currentState = 2131362235;
  
  public static final int cursor_line = 2131362237;
  
  public static final int custom = 2131362238;
  
  public static final int customPanel = 2131362239;
  
  public static final int cut = 2131362241;
  
  public static final int dark = 2131362244;
  
  public static final int dataBinding = 2131362245;
  
  public static final int date_picker_actions = 2131362246;
  
  public static final int day = 2131362247;
  
  public static final int decelerate = 2131362248;
  
  public static final int decelerateAndComplete = 2131362249;
  
  public static final int decor_content_parent = 2131362250;
  
  public static final int default_activity_button = 2131362251;
  
  public static final int deltaRelative = 2131362252;
  
  /**
   * The design_ fields jump from 2131362252 (deltaRelative) to 2131362254, skipping 2131362253,
   * and then run consecutively to design_navigation_view at 2131362258. dialog_button follows at
   * 2131362263, after another gap.
   */
  public static final int design_bottom_sheet = 2131362254;
  
  public static final int design_menu_item_action_area = 2131362255;
  
  public static final int design_menu_item_action_area_stub = 2131362256;
  
  public static final int design_menu_item_text = 2131362257;
  
  public static final int design_navigation_view = 2131362258;
  
  public static final int dialog_button = 2131362263;
  
  public static final int dialog_view = 2131362264;
  
  public static final int disjoint = 2131362272;
  
  public static final int display_always = 2131362274;
  
  public static final int divider_1 = 2131362275;
  
  public static final int divider_2 = 2131362276;
  
  public static final int divider_line = 2131362277;
  
  /**
   * The eight drag fields, from dragAnticlockwise to dragUp, take the consecutive values
   * 2131362279 through 2131362286. They sort by the capital letter after "drag": A, C, D, E, L, R,
   * S, U.
   */
  public static final int dragAnticlockwise = 2131362279;
  
  public static final int dragClockwise = 2131362280;
  
  public static final int dragDown = 2131362281;
  
  public static final int dragEnd = 2131362282;
  
  public static final int dragLeft = 2131362283;
  
  public static final int dragRight = 2131362284;
  
  public static final int dragStart = 2131362285;
  
  public static final int dragUp = 2131362286;
  
  public static final int drawPath = 2131362287;
  
  public static final int drawPoint = 2131362288;
  
  public static final int dropdown_menu = 2131362289;
  
  public static final int easeIn = 2131362290;
  
  public static final int easeInOut = 2131362291;
  
  public static final int easeOut = 2131362292;
  
  public static final int east = 2131362293;
  
  /**
   * edit_main_loading (2131362296) and img_edit_main_loading (2131362546) share most of their
   * characters but are separate constants 250 apart. Sorting keeps them far from each other
   * because their first letters differ.
   */
  public static final int edit_main_loading = 2131362296;
  
  public static final int edit_query = 2131362297;
  
  public static final int edt_search_mobile_code = 2131362298;
  
  public static final int elastic = 2131362299;
  
  public static final int end = 2131362303;
  
  public static final int endToStart = 2131362304;
  
  public static final int end_padder = 2131362305;
  
  /**
   * The et_ fields run consecutively from et_input (2131362317) to et_register_phone_num
   * (2131362331), fifteen values in all. et_input comes before et_input_code because it is a
   * prefix of the longer name.
   */
  public static final int et_input = 2131362317;
  
  public static final int et_input_code = 2131362318;
  
  public static final int et_login_email = 2131362319;
  
  public static final int et_login_email_password = 2131362320;
  
  public static final int et_login_phone = 2131362321;
  
  public static final int et_login_phone_num = 2131362322;
  
  public static final int et_login_phone_password = 2131362323;
  
  public static final int et_login_pwd = 2131362324;
  
  public static final int et_login_verify_code = 2131362325;
  
  public static final int et_phone_number = 2131362326;
  
  public static final int et_query_id = 2131362327;
  
  public static final int et_register_email = 2131362328;
  
  public static final int et_register_email_password = 2131362329;
  
  public static final int et_register_password = 2131362330;
  
  public static final int et_register_phone_num = 2131362331;
  
  public static final int expand_activities_button = 2131362334;
  
  public static final int expanded_menu = 2131362336;
  
  public static final int fade = 2131362340;
  
  public static final int fast_click_time = 2131362345;
  
  public static final int fill = 2131362347;
  
  public static final int filled = 2131362350;
  
  public static final int fitXY = 2131362354;
  
  public static final int fixed = 2131362355;
  
  /**
   * The fl_ fields are not contiguous. fl_camera_demo_common is 2131362358, fl_container is
   * 2131362359, fl_content_wrapper is 2131362363, fl_seekbar_container is 2131362372 and
   * fl_share_container is 2131362374. So a loop over a numeric range starting at one of them would
   * hit numbers no field in this class names.
   */
  public static final int fl_camera_demo_common = 2131362358;
  
  public static final int fl_container = 2131362359;
  
  public static final int fl_content_wrapper = 2131362363;
  
  public static final int fl_seekbar_container = 2131362372;
  
  public static final int fl_share_container = 2131362374;
  
  public static final int flip = 2131362379;
  
  public static final int floating = 2131362380;
  
  public static final int fly_email = 2131362381;
  
  public static final int fly_phone_number = 2131362382;
  
  public static final int fly_platform_login = 2131362383;
  
  public static final int focus_layout = 2131362384;
  
  public static final int foldView = 2131362385;
  
  public static final int foldview_recyclerview = 2131362386;
  
  public static final int foldview_titleview = 2131362387;
  
  public static final int forever = 2131362390;
  
  public static final int fragment_agree_rule_content = 2131362391;
  
  public static final int fragment_container_view_tag = 2131362392;
  
  public static final int fragment_content = 2131362393;
  
  public static final int free_try_count = 2131362398;
  
  public static final int free_try_count_name = 2131362399;
  
  public static final int free_try_root = 2131362400;
  
  public static final int free_try_sub_tip = 2131362401;
  
  public static final int frost = 2131362403;
  
  public static final int galley = 2131362405;
  
  public static final int ghost_view = 2131362413;
  
  public static final int ghost_view_holder = 2131362414;
  
  public static final int gl_alert_end = 2131362415;
  
  public static final int gl_alert_start = 2131362416;
  
  public static final int gl_alert_top = 2131362417;
  
  public static final int glide_custom_view_target_tag = 2131362418;
  
  public static final int gone = 2131362419;
  
  public static final int group_divider = 2131362424;
  
  public static final int group_input_phone = 2131362425;
  
  public static final int guide_view_animator = 2131362435;
  
  public static final int guide_view_builder = 2131362436;
  
  public static final int guideline = 2131362437;
  
  public static final int gv_login_third = 2131362438;
  
  public static final int gv_third = 2131362439;
  
  /**
   * The twenty gy_e_login_ fields take the consecutive values 2131362440 through 2131362459,
   * starting with gy_e_login_animate_surface_view and ending with gy_e_login_web_bg_layout.
   * hardware follows at 2131362460 without a gap.
   */
  public static final int gy_e_login_animate_surface_view = 2131362440;
  
  public static final int gy_e_login_bg_layout = 2131362441;
  
  public static final int gy_e_login_brand = 2131362442;
  
  public static final int gy_e_login_check = 2131362443;
  
  public static final int gy_e_login_fr_nav = 2131362444;
  
  public static final int gy_e_login_logo = 2131362445;
  
  public static final int gy_e_login_main_layout = 2131362446;
  
  public static final int gy_e_login_nav_back = 2131362447;
  
  public static final int gy_e_login_nav_layout = 2131362448;
  
  public static final int gy_e_login_nav_title = 2131362449;
  
  public static final int gy_e_login_number_tv = 2131362450;
  
  public static final int gy_e_login_param_tv = 2131362451;
  
  public static final int gy_e_login_privacy_ll = 2131362452;
  
  public static final int gy_e_login_submit_gif = 2131362453;
  
  public static final int gy_e_login_submit_iv = 2131362454;
  
  public static final int gy_e_login_submit_layout = 2131362455;
  
  public static final int gy_e_login_submit_tv = 2131362456;
  
  public static final int gy_e_login_switch_tv = 2131362457;
  
  public static final int gy_e_login_web = 2131362458;
  
  public static final int gy_e_login_web_bg_layout = 2131362459;
  
  public static final int hardware = 2131362460;
  
  public static final int header_title = 2131362461;
  
  public static final int home = 2131362463;
  
  /**
   * honorRequest is 2131362501, while home just before it is 2131362463, so the 37 values from
   * 2131362464 through 2131362500 are skipped.
   */
  public static final int honorRequest = 2131362501;
  
  public static final int horizontal_only = 2131362502;
  
  public static final int ib_back = 2131362503;
  
  public static final int ib_cover_back = 2131362504;
  
  public static final int icon = 2131362507;
  
  public static final int icon_camera_grille = 2131362509;
  
  public static final int icon_group = 2131362510;
  
  public static final int icon_only = 2131362511;
  
  public static final int ift_icon = 2131362515;
  
  public static final int ifv_module = 2131362525;
  
  public static final int ifv_second_module = 2131362529;
  
  public static final int ignore = 2131362531;
  
  public static final int ignoreRequest = 2131362532;
  
  public static final int image = 2131362534;
  
  /**
   * The six imgBtn_ fields take 2131362536 through 2131362541, followed by imgView_inner and
   * imgView_outer at 2131362542 and 2131362543. Both capitalised groups come before
   * img_edit_main_loading (2131362546), because B and V sort before the underscore.
   */
  public static final int imgBtn_day_bottom = 2131362536;
  
  public static final int imgBtn_day_top = 2131362537;
  
  public static final int imgBtn_month_bottom = 2131362538;
  
  public static final int imgBtn_month_top = 2131362539;
  
  public static final int imgBtn_year_bottom = 2131362540;
  
  public static final int imgBtn_year_top = 2131362541;
  
  public static final int imgView_inner = 2131362542;
  
  public static final int imgView_outer = 2131362543;
  
  public static final int img_edit_main_loading = 2131362546;
  
  public static final int img_pro = 2131362555;
  
  public static final int imgv_dialog = 2131362557;
  
  public static final int immediateStop = 2131362558;
  
  public static final int included = 2131362559;
  
  public static final int indicator_container = 2131362560;
  
  public static final int info = 2131362561;
  
  public static final int inline = 2131362562;
  
  public static final int invisible = 2131362563;
  
  public static final int inward = 2131362564;
  
  public static final int italic = 2131362565;
  
  public static final int item_touch_helper_previous_elevation = 2131362569;
  
  /**
   * The iv_ group starts here at 2131362578, but it has many gaps. iv_avatar is 2131362580 and
   * iv_background is 2131362582, and iv_capture then jumps to 2131362586. Neighbouring iv_ names
   * therefore do not differ by a fixed step.
   */
  public static final int iv_app_icon = 2131362578;
  
  public static final int iv_arrow = 2131362579;
  
  public static final int iv_avatar = 2131362580;
  
  public static final int iv_background = 2131362582;
  
  public static final int iv_capture = 2131362586;
  
  public static final int iv_capture_inner = 2131362587;
  
  public static final int iv_close = 2131362588;
  
  public static final int iv_current_account = 2131362590;
  
  public static final int iv_dialog_avatar = 2131362591;
  
  public static final int iv_dialog_user = 2131362592;
  
  public static final int iv_gender = 2131362596;
  
  public static final int iv_head = 2131362597;
  
  public static final int iv_history_avatar = 2131362598;
  
  public static final int iv_ic_logo = 2131362599;
  
  public static final int iv_icon = 2131362600;
  
  public static final int iv_left = 2131362602;
  
  public static final int iv_left_btn = 2131362603;
  
  /**
   * iv_login_Phone_password (2131362604) comes before iv_login_close (2131362605), because the
   * capital P sorts before every lowercase letter. The other password fields,
   * iv_login_email_password and iv_register_password, hold unrelated values further on.
   */
  public static final int iv_login_Phone_password = 2131362604;
  
  public static final int iv_login_close = 2131362605;
  
  public static final int iv_login_email_password = 2131362606;
  
  public static final int iv_login_history_pic = 2131362607;
  
  public static final int iv_login_icon = 2131362608;
  
  public static final int iv_login_pic = 2131362609;
  
  public static final int iv_login_third_icon = 2131362610;
  
  public static final int iv_logo = 2131362611;
  
  public static final int iv_mt_account = 2131362615;
  
  public static final int iv_platform_logo = 2131362618;
  
  public static final int iv_record_progress = 2131362620;
  
  public static final int iv_register_email_password = 2131362621;
  
  public static final int iv_register_password = 2131362622;
  
  public static final int iv_right = 2131362623;
  
  public static final int iv_right_btn = 2131362624;
  
  public static final int iv_screen_shot = 2131362625;
  
  public static final int iv_search_clear = 2131362626;
  
  public static final int iv_selected_mask = 2131362627;
  
  public static final int iv_selected_tag = 2131362629;
  
  public static final int iv_setting_image_show = 2131362630;
  
  public static final int iv_share_extra_view = 2131362631;
  
  public static final int iv_share_view = 2131362632;
  
  public static final int iv_slogan_bg = 2131362633;
  
  public static final int iv_video_icon = 2131362638;
  
  public static final int iv_video_play = 2131362639;
  
  public static final int iv_video_recording_icon = 2131362640;
  
  public static final int iv_video_top_divider = 2131362641;
  
  public static final int iv_vip_icon = 2131362643;
  
  /**
   * ivw_arrow (2131362644) comes after every iv_ field, the last being iv_vip_icon at 2131362643.
   * After the shared "iv", the underscore (95) sorts before w (119), so the two prefixes never
   * mix.
   */
  public static final int ivw_arrow = 2131362644;
  
  public static final int jumpToEnd = 2131362645;
  
  public static final int jumpToStart = 2131362646;
  
  public static final int labeled = 2131362647;
  
  public static final int large = 2131362648;
  
  public static final int lav_load = 2131362649;
  
  public static final int layout = 2131362653;
  
  public static final int layout_left_menu = 2131362656;
  
  public static final int left = 2131362657;
  
  public static final int leftToRight = 2131362658;
  
  public static final int light = 2131362663;
  
  public static final int line1 = 2131362666;
  
  public static final int line3 = 2131362667;
  
  public static final int linear = 2131362668;
  
  public static final int listMode = 2131362669;
  
  public static final int list_item = 2131362670;
  
  /**
   * ll_container (2131362673) and ly_container (2131362700) are separate fields, and so are
   * ll_container_first (2131362674) and ly_container_first (2131362701). The names differ by one
   * letter, but their values are 27 apart.
   */
  public static final int ll_container = 2131362673;
  
  public static final int ll_container_first = 2131362674;
  
  public static final int ll_login = 2131362680;
  
  public static final int ll_save = 2131362682;
  
  public static final int ll_switch = 2131362685;
  
  public static final int ll_top = 2131362686;
  
  public static final int llayout_item = 2131362687;
  
  public static final int lly_body = 2131362688;
  
  public static final int lly_expand = 2131362689;
  
  public static final int lly_login_agreement = 2131362690;
  
  public static final int load_more_load_end_view = 2131362691;
  
  public static final int load_more_load_fail_view = 2131362692;
  
  public static final int load_more_loading_view = 2131362693;
  
  public static final int loading_progress = 2131362694;
  
  public static final int loading_text = 2131362695;
  
  public static final int lottie_layer_name = 2131362697;
  
  public static final int ly_ab = 2131362699;
  
  public static final int ly_container = 2131362700;
  
  public static final int ly_container_first = 2131362701;
  
  public static final int masked = 2131362703;
  
  public static final int match_constraint = 2131362704;
  
  public static final int match_parent = 2131362705;
  
  /**
   * The material_ fields run consecutively from material_clock_display (2131362706) to
   * material_value_index (2131362724). media_actions and the media_controller_ fields continue the
   * count up to 2131362733.
   */
  public static final int material_clock_display = 2131362706;
  
  public static final int material_clock_face = 2131362707;
  
  public static final int material_clock_hand = 2131362708;
  
  public static final int material_clock_period_am_button = 2131362709;
  
  public static final int material_clock_period_pm_button = 2131362710;
  
  public static final int material_clock_period_toggle = 2131362711;
  
  public static final int material_hour_text_input = 2131362712;
  
  public static final int material_hour_tv = 2131362713;
  
  public static final int material_label = 2131362714;
  
  public static final int material_minute_text_input = 2131362715;
  
  public static final int material_minute_tv = 2131362716;
  
  public static final int material_textinput_timepicker = 2131362717;
  
  public static final int material_timepicker_cancel_button = 2131362718;
  
  public static final int material_timepicker_container = 2131362719;
  
  public static final int material_timepicker_edit_text = 2131362720;
  
  public static final int material_timepicker_mode_button = 2131362721;
  
  public static final int material_timepicker_ok_button = 2131362722;
  
  public static final int material_timepicker_view = 2131362723;
  
  public static final int material_value_index = 2131362724;
  
  public static final int media_actions = 2131362725;
  
  public static final int media_controller_buffering_progress = 2131362726;
  
  public static final int media_controller_duration = 2131362727;
  
  public static final int media_controller_group = 2131362728;
  
  public static final int media_controller_pause = 2131362729;
  
  public static final int media_controller_play = 2131362730;
  
  public static final int media_controller_play_progress = 2131362731;
  
  public static final int media_controller_progress_text = 2131362732;
  
  public static final int media_controller_time_current = 2131362733;
  
  public static final int menu_close = 2131362734;
  
  public static final int menu_copy = 2131362735;
  
  public static final int menu_open = 2131362736;
  
  public static final int menu_refresh = 2131362737;
  
  public static final int message = 2131362738;
  
  public static final int messenger_send_button = 2131362739;
  
  public static final int middle = 2131362740;
  
  public static final int mini = 2131362741;
  
  public static final int month = 2131362748;
  
  public static final int month_grid = 2131362749;
  
  public static final int month_navigation_bar = 2131362750;
  
  public static final int month_navigation_fragment_toggle = 2131362751;
  
  public static final int month_navigation_next = 2131362752;
  
  public static final int month_navigation_previous = 2131362753;
  
  public static final int month_title = 2131362754;
  
  public static final int motion_base = 2131362755;
  
  public static final int mp_media_player_screen_shoot = 2131362757;
  
  /**
   * The mtrl_ fields take 2131362758 through 2131362780 without a gap.
   * mtrl_view_tag_bottom_padding closes the run, and the next field jumps far ahead.
   */
  public static final int mtrl_anchor_parent = 2131362758;
  
  public static final int mtrl_calendar_day_selector_frame = 2131362759;
  
  public static final int mtrl_calendar_days_of_week = 2131362760;
  
  public static final int mtrl_calendar_frame = 2131362761;
  
  public static final int mtrl_calendar_main_pane = 2131362762;
  
  public static final int mtrl_calendar_months = 2131362763;
  
  public static final int mtrl_calendar_selection_frame = 2131362764;
  
  public static final int mtrl_calendar_text_input_frame = 2131362765;
  
  public static final int mtrl_calendar_year_selector_frame = 2131362766;
  
  public static final int mtrl_card_checked_layer_id = 2131362767;
  
  public static final int mtrl_child_content_container = 2131362768;
  
  public static final int mtrl_internal_children_alpha_tag = 2131362769;
  
  public static final int mtrl_motion_snapshot_view = 2131362770;
  
  public static final int mtrl_picker_fullscreen = 2131362771;
  
  public static final int mtrl_picker_header = 2131362772;
  
  public static final int mtrl_picker_header_selection_text = 2131362773;
  
  public static final int mtrl_picker_header_title_and_selection = 2131362774;
  
  public static final int mtrl_picker_header_toggle = 2131362775;
  
  public static final int mtrl_picker_text_input_date = 2131362776;
  
  public static final int mtrl_picker_text_input_range_end = 2131362777;
  
  public static final int mtrl_picker_text_input_range_start = 2131362778;
  
  public static final int mtrl_picker_title_text = 2131362779;
  
  public static final int mtrl_view_tag_bottom_padding = 2131362780;
  
  /**
   * multiplePointersDrag is 2131363018, while the field before it is 2131362780. That skips 237
   * values, from 2131362781 through 2131363017, the widest gap in this table.
   */
  public static final int multiplePointersDrag = 2131363018;
  
  public static final int multiply = 2131363019;
  
  public static final int navigation_bar_item_icon_view = 2131363027;
  
  public static final int navigation_bar_item_labels_group = 2131363028;
  
  public static final int navigation_bar_item_large_label_view = 2131363029;
  
  public static final int navigation_bar_item_small_label_view = 2131363030;
  
  public static final int navigation_header_container = 2131363031;
  
  public static final int nested_scroll_view = 2131363032;
  
  public static final int neverCompleteToEnd = 2131363034;
  
  public static final int neverCompleteToStart = 2131363035;
  
  public static final int never_display = 2131363036;
  
  public static final int noState = 2131363040;
  
  public static final int none = 2131363041;
  
  public static final int normal = 2131363042;
  
  public static final int normal_camera_button_bg = 2131363043;
  
  public static final int north = 2131363044;
  
  public static final int notification_background = 2131363045;
  
  public static final int notification_main_column = 2131363046;
  
  public static final int notification_main_column_container = 2131363047;
  
  public static final int off = 2131363048;
  
  public static final int on = 2131363049;
  
  public static final int onAttachStateChangeListener = 2131363050;
  
  public static final int onDateChanged = 2131363051;
  
  public static final int open_graph = 2131363053;
  
  public static final int other_platforms = 2131363056;
  
  public static final int outline = 2131363057;
  
  public static final int outward = 2131363058;
  
  public static final int overlayView = 2131363059;
  
  public static final int overshoot = 2131363060;
  
  public static final int packed = 2131363061;
  
  public static final int page = 2131363062;
  
  public static final int pannel_height = 2131363063;
  
  public static final int parallax = 2131363064;
  
  public static final int parent = 2131363065;
  
  public static final int parentPanel = 2131363066;
  
  public static final int parentRelative = 2131363067;
  
  public static final int parent_matrix = 2131363068;
  
  public static final int password_toggle = 2131363069;
  
  public static final int path = 2131363070;
  
  public static final int pathRelative = 2131363071;
  
  public static final int pb_loading = 2131363073;
  
  public static final int pcv_crop_photo = 2131363074;
  
  public static final int percent = 2131363076;
  
  public static final int pin = 2131363093;
  
  public static final int position = 2131363096;
  
  public static final int postLayout = 2131363097;
  
  /**
   * progress (2131363137), progressBar (2131363138) and progress_bar (2131363139) are three
   * distinct, consecutive values whose names look alike. Choosing the wrong one compiles without
   * complaint but refers to a different number. progress_circular and the other progress_ fields
   * follow through 2131363143.
   */
  public static final int progress = 2131363137;
  
  public static final int progressBar = 2131363138;
  
  public static final int progress_bar = 2131363139;
  
  public static final int progress_circular = 2131363140;
  
  public static final int progress_content_layout = 2131363141;
  
  public static final int progress_horizontal = 2131363142;
  
  public static final int progress_text = 2131363143;
  
  public static final int radio = 2131363146;
  
  public static final int recent_mask = 2131363162;
  
  public static final int record_camera_button_bg = 2131363169;
  
  public static final int rectangles = 2131363170;
  
  public static final int recycler_view = 2131363171;
  
  public static final int register_recommend = 2131363176;
  
  public static final int reload_config_file = 2131363177;
  
  public static final int restart = 2131363181;
  
  public static final int restore = 2131363182;
  
  public static final int reverse = 2131363196;
  
  public static final int reverseSawtooth = 2131363197;
  
  public static final int right = 2131363198;
  
  public static final int rightToLeft = 2131363199;
  
  public static final int right_icon = 2131363200;
  
  public static final int right_side = 2131363202;
  
  public static final int riv_overlay = 2131363207;
  
  public static final int rl_bottom_menu = 2131363209;
  
  public static final int rl_delay_root = 2131363216;
  
  public static final int rl_empty_search_result_view = 2131363217;
  
  public static final int rl_search = 2131363223;
  
  public static final int rlayout_topbar = 2131363231;
  
  public static final int root_view = 2131363235;
  
  public static final int round = 2131363236;
  
  public static final int rounded = 2131363238;
  
  public static final int row_index_key = 2131363239;
  
  public static final int rv_ab_list = 2131363242;
  
  public static final int rv_config_list = 2131363249;
  
  public static final int rv_faq = 2131363254;
  
  public static final int rv_quick_tools = 2131363263;
  
  public static final int save_cancel = 2131363270;
  
  public static final int save_non_transition_alpha = 2131363272;
  
  public static final int save_overlay_view = 2131363273;
  
  public static final int save_progress = 2131363277;
  
  public static final int save_tip = 2131363279;
  
  public static final int sawtooth = 2131363280;
  
  public static final int sb_remote_ab_enable = 2131363287;
  
  public static final int sbtn_mock = 2131363289;
  
  public static final int scale = 2131363290;
  
  public static final int screen = 2131363292;
  
  public static final int scrollIndicatorDown = 2131363294;
  
  public static final int scrollIndicatorUp = 2131363295;
  
  public static final int scrollView = 2131363296;
  
  public static final int scroll_view = 2131363297;
  
  public static final int scrollable = 2131363298;
  
  /**
   * The eleven search_ fields, from search_badge to search_voice_btn, take the consecutive values
   * 2131363299 through 2131363309. seekbar comes next at 2131363315, after a gap.
   */
  public static final int search_badge = 2131363299;
  
  public static final int search_bar = 2131363300;
  
  public static final int search_button = 2131363301;
  
  public static final int search_close_btn = 2131363302;
  
  public static final int search_edit_frame = 2131363303;
  
  public static final int search_go_btn = 2131363304;
  
  public static final int search_mag_icon = 2131363305;
  
  public static final int search_plate = 2131363306;
  
  public static final int search_src_text = 2131363307;
  
  public static final int search_view = 2131363308;
  
  public static final int search_voice_btn = 2131363309;
  
  public static final int seekbar = 2131363315;
  
  public static final int select_dialog_listview = 2131363318;
  
  public static final int selected = 2131363319;
  
  public static final int selection_type = 2131363320;
  
  public static final int selfie_camera_preview_bottom_tip = 2131363321;
  
  public static final int selfie_camera_preview_center_tip = 2131363322;
  
  public static final int selfie_camera_preview_top_tip = 2131363323;
  
  public static final int shadow = 2131363327;
  
  public static final int sharedValueSet = 2131363328;
  
  public static final int sharedValueUnset = 2131363329;
  
  public static final int shortcut = 2131363331;
  
  public static final int side_bar = 2131363335;
  
  public static final int sin = 2131363336;
  
  public static final int singlePointerDrag = 2131363337;
  
  public static final int skipped = 2131363339;
  
  public static final int slide = 2131363340;
  
  public static final int small = 2131363341;
  
  public static final int smooth_scroller = 2131363342;
  
  public static final int snackbar_action = 2131363343;
  
  public static final int snackbar_text = 2131363344;
  
  public static final int software = 2131363347;
  
  public static final int south = 2131363348;
  
  public static final int space = 2131363349;
  
  public static final int spacer = 2131363352;
  
  public static final int special_effects_controller_view_tag = 2131363353;
  
  public static final int spinner = 2131363354;
  
  public static final int spline = 2131363355;
  
  public static final int split_action_bar = 2131363356;
  
  public static final int spread = 2131363357;
  
  public static final int spread_inside = 2131363358;
  
  public static final int spring = 2131363359;
  
  public static final int square = 2131363360;
  
  public static final int src_atop = 2131363361;
  
  public static final int src_in = 2131363362;
  
  public static final int src_over = 2131363363;
  
  public static final int srl_tag = 2131363364;
  
  public static final int standard = 2131363365;
  
  public static final int start = 2131363366;
  
  public static final int startHorizontal = 2131363367;
  
  public static final int startToEnd = 2131363368;
  
  public static final int startVertical = 2131363369;
  
  public static final int staticLayout = 2131363371;
  
  public static final int staticPostLayout = 2131363372;
  
  public static final int status_bar_latest_event_content = 2131363373;
  
  public static final int stop = 2131363376;
  
  public static final int stretch = 2131363377;
  
  public static final int submenuarrow = 2131363382;
  
  public static final int submit_area = 2131363383;
  
  public static final int subtitle_view = 2131363386;
  
  public static final int sure = 2131363390;
  
  /**
   * tV_Select_Date_Title (2131363392) sorts before tabMode (2131363393), because the capital V
   * (86) is less than a (97). So it sits apart from the tv_ fields further down even though its
   * name looks similar.
   */
  public static final int tV_Select_Date_Title = 2131363392;
  
  public static final int tabMode = 2131363393;
  
  /**
   * The thirteen tag_ fields take the consecutive values 2131363397 through 2131363409. They sort
   * by the word after the prefix, so tag_window_insets_animation_callback closes the run.
   */
  public static final int tag_accessibility_actions = 2131363397;
  
  public static final int tag_accessibility_clickable_spans = 2131363398;
  
  public static final int tag_accessibility_heading = 2131363399;
  
  public static final int tag_accessibility_pane_title = 2131363400;
  
  public static final int tag_on_apply_window_listener = 2131363401;
  
  public static final int tag_on_receive_content_listener = 2131363402;
  
  public static final int tag_on_receive_content_mime_types = 2131363403;
  
  public static final int tag_screen_reader_focusable = 2131363404;
  
  public static final int tag_state_description = 2131363405;
  
  public static final int tag_transition_group = 2131363406;
  
  public static final int tag_unhandled_key_event_manager = 2131363407;
  
  public static final int tag_unhandled_key_listeners = 2131363408;
  
  public static final int tag_window_insets_animation_callback = 2131363409;
  
  /**
   * The test_ fields run consecutively from test_btn_ab (2131363411) to test_tv_name (2131363426).
   * text follows directly at 2131363427, because test_ and text differ only at the third
   * character, where s sorts before x.
   */
  public static final int test_btn_ab = 2131363411;
  
  public static final int test_btn_apply = 2131363412;
  
  public static final int test_checkbox = 2131363413;
  
  public static final int test_checkbox_android_button_tint = 2131363414;
  
  public static final int test_checkbox_app_button_tint = 2131363415;
  
  public static final int test_config_content = 2131363416;
  
  public static final int test_config_name = 2131363417;
  
  public static final int test_fl_item = 2131363418;
  
  public static final int test_iv_back = 2131363419;
  
  public static final int test_ll_header = 2131363420;
  
  public static final int test_radiobutton_android_button_tint = 2131363421;
  
  public static final int test_radiobutton_app_button_tint = 2131363422;
  
  public static final int test_sw_switch = 2131363423;
  
  public static final int test_tv_code = 2131363424;
  
  public static final int test_tv_comment = 2131363425;
  
  public static final int test_tv_name = 2131363426;
  
  public static final int text = 2131363427;
  
  public static final int text2 = 2131363428;
  
  public static final int textSpacerNoButtons = 2131363430;
  
  public static final int textSpacerNoTitle = 2131363431;
  
  public static final int textWatcher = 2131363434;
  
  public static final int text_input_end_icon = 2131363435;
  
  public static final int text_input_error_icon = 2131363436;
  
  public static final int text_input_start_icon = 2131363437;
  
  public static final int textinput_counter = 2131363438;
  
  public static final int textinput_error = 2131363439;
  
  public static final int textinput_helper_text = 2131363440;
  
  public static final int textinput_placeholder = 2131363441;
  
  public static final int textinput_prefix_text = 2131363442;
  
  public static final int textinput_suffix_text = 2131363443;
  
  public static final int time = 2131363448;
  
  public static final int title = 2131363453;
  
  public static final int titleDividerNoCustom = 2131363454;
  
  public static final int title_bar = 2131363455;
  
  public static final int title_container = 2131363456;
  
  public static final int title_indicator = 2131363457;
  
  public static final int title_template = 2131363459;
  
  public static final int title_view = 2131363460;
  
  public static final int title_view_content = 2131363461;
  
  public static final int to_test = 2131363462;
  
  /**
   * top (2131363474) is followed by topBar, topPanel and topRightCloseButton, then the top_bar_
   * fields and top_space, and finally topbar at 2131363488. The uppercase letters B, P and R sort
   * before the underscore, which sorts before lowercase b. That is why topBar and topbar end up 13
   * apart.
   */
  public static final int top = 2131363474;
  
  public static final int topBar = 2131363475;
  
  public static final int topPanel = 2131363476;
  
  public static final int topRightCloseButton = 2131363477;
  
  public static final int top_bar_group = 2131363480;
  
  public static final int top_bar_left_v = 2131363481;
  
  public static final int top_bar_line = 2131363482;
  
  public static final int top_bar_right_ll = 2131363483;
  
  public static final int top_bar_right_title = 2131363484;
  
  public static final int top_bar_right_v = 2131363485;
  
  public static final int top_bar_title = 2131363486;
  
  public static final int top_space = 2131363487;
  
  public static final int topbar = 2131363488;
  
  public static final int touch_outside = 2131363492;
  
  public static final int transition_current_scene = 2131363495;
  
  public static final int transition_layout_save = 2131363496;
  
  public static final int transition_position = 2131363497;
  
  public static final int transition_scene_layoutid_cache = 2131363498;
  
  public static final int transition_transform = 2131363499;
  
  public static final int triangle = 2131363500;
  
  /**
   * The tv_ fields form the largest block in the class, from tv_age_address (2131363502) to
   * tv_web_view_toolbar_title (2131363697), with many gaps. tV_Select_Date_Title and the tvw_
   * fields are outside this block because of how their names sort.
   */
  public static final int tv_age_address = 2131363502;
  
  public static final int tv_agree = 2131363503;
  
  public static final int tv_alert_content = 2131363509;
  
  public static final int tv_alert_negative_button = 2131363510;
  
  public static final int tv_alert_positive_button = 2131363511;
  
  public static final int tv_alert_sub_title = 2131363512;
  
  public static final int tv_alert_tag = 2131363513;
  
  public static final int tv_alert_title = 2131363514;
  
  public static final int tv_app_info = 2131363516;
  
  public static final int tv_app_name = 2131363517;
  
  public static final int tv_app_title = 2131363518;
  
  public static final int tv_area_code = 2131363519;
  
  public static final int tv_back = 2131363520;
  
  public static final int tv_camera = 2131363523;
  
  /**
   * tv_cancel (2131363524) and tv_cancle (2131363525) are two fields whose names differ only in
   * the order of two letters. Each must be referenced exactly as spelled, and they hold different
   * values.
   */
  public static final int tv_cancel = 2131363524;
  
  public static final int tv_cancle = 2131363525;
  
  /**
   * tv_checkOffline_confirm (2131363528) and tv_checkOffline_content (2131363529) come before
   * tv_check_later (2131363530). The capital O in checkOffline sorts before the underscore, so
   * check_later follows even though, as a word, it is shorter.
   */
  public static final int tv_checkOffline_confirm = 2131363528;
  
  public static final int tv_checkOffline_content = 2131363529;
  
  public static final int tv_check_later = 2131363530;
  
  public static final int tv_clear = 2131363533;
  
  public static final int tv_clear_hint = 2131363534;
  
  public static final int tv_clear_history = 2131363535;
  
  public static final int tv_close = 2131363536;
  
  public static final int tv_confirm = 2131363539;
  
  public static final int tv_content = 2131363540;
  
  public static final int tv_continue = 2131363541;
  
  public static final int tv_core_message = 2131363542;
  
  public static final int tv_current_account = 2131363544;
  
  public static final int tv_delay = 2131363545;
  
  public static final int tv_desc = 2131363546;
  
  public static final int tv_dialog_cancel = 2131363549;
  
  public static final int tv_dialog_confirm = 2131363550;
  
  public static final int tv_dialog_content = 2131363551;
  
  public static final int tv_dialog_name = 2131363553;
  
  public static final int tv_dialog_other = 2131363554;
  
  public static final int tv_dialog_sure = 2131363555;
  
  public static final int tv_dialog_title = 2131363556;
  
  public static final int tv_email_error = 2131363559;
  
  public static final int tv_error_hint = 2131363560;
  
  public static final int tv_faq = 2131363565;
  
  public static final int tv_faq_answer = 2131363566;
  
  public static final int tv_faq_answer_desc = 2131363567;
  
  public static final int tv_faq_answer_index = 2131363568;
  
  public static final int tv_faq_title = 2131363569;
  
  public static final int tv_forget_email = 2131363570;
  
  public static final int tv_forget_phone = 2131363571;
  
  public static final int tv_gallery = 2131363574;
  
  public static final int tv_history_account = 2131363578;
  
  public static final int tv_history_nick_name = 2131363579;
  
  public static final int tv_icon = 2131363582;
  
  public static final int tv_loading_description = 2131363587;
  
  public static final int tv_login_agreement = 2131363588;
  
  public static final int tv_login_areacode = 2131363589;
  
  public static final int tv_login_by_password = 2131363590;
  
  public static final int tv_login_desc = 2131363591;
  
  public static final int tv_login_email_verify_time = 2131363592;
  
  public static final int tv_login_error = 2131363593;
  
  public static final int tv_login_history = 2131363594;
  
  public static final int tv_login_history_name = 2131363595;
  
  public static final int tv_login_info = 2131363596;
  
  public static final int tv_login_loading_content = 2131363597;
  
  public static final int tv_login_name = 2131363598;
  
  public static final int tv_login_operator = 2131363599;
  
  public static final int tv_login_other = 2131363600;
  
  public static final int tv_login_phone_areacode = 2131363601;
  
  public static final int tv_login_quick_number = 2131363602;
  
  public static final int tv_login_switch = 2131363603;
  
  public static final int tv_login_third_name = 2131363604;
  
  public static final int tv_login_title = 2131363605;
  
  public static final int tv_login_verify_title = 2131363606;
  
  public static final int tv_login_voice_code = 2131363607;
  
  public static final int tv_logoff = 2131363608;
  
  public static final int tv_mobile_code = 2131363609;
  
  public static final int tv_mobile_code_group_name = 2131363610;
  
  public static final int tv_mobile_name = 2131363611;
  
  public static final int tv_model = 2131363613;
  
  public static final int tv_msg = 2131363615;
  
  public static final int tv_mt_account = 2131363616;
  
  public static final int tv_name = 2131363617;
  
  public static final int tv_nick_name = 2131363618;
  
  public static final int tv_ok = 2131363619;
  
  public static final int tv_other = 2131363621;
  
  public static final int tv_permission_tips_description = 2131363622;
  
  public static final int tv_permission_tips_title = 2131363623;
  
  public static final int tv_phone = 2131363624;
  
  public static final int tv_phone_unavailable = 2131363625;
  
  public static final int tv_platform_name = 2131363628;
  
  public static final int tv_progress = 2131363639;
  
  public static final int tv_progress_tips = 2131363640;
  
  public static final int tv_prompt = 2131363641;
  
  public static final int tv_question = 2131363642;
  
  public static final int tv_question_index = 2131363643;
  
  public static final int tv_quick_login_agreement = 2131363644;
  
  public static final int tv_quick_tools = 2131363645;
  
  public static final int tv_refuse = 2131363647;
  
  public static final int tv_register_phone_areacode = 2131363648;
  
  public static final int tv_remain_time = 2131363649;
  
  public static final int tv_right = 2131363650;
  
  public static final int tv_search_hint = 2131363652;
  
  public static final int tv_set_data = 2131363658;
  
  public static final int tv_settings = 2131363659;
  
  public static final int tv_sso_title = 2131363660;
  
  public static final int tv_sub_title = 2131363662;
  
  public static final int tv_subtitle = 2131363663;
  
  public static final int tv_switcher = 2131363666;
  
  public static final int tv_tab = 2131363667;
  
  public static final int tv_tag = 2131363668;
  
  public static final int tv_test = 2131363669;
  
  public static final int tv_text = 2131363670;
  
  public static final int tv_tip_bottom = 2131363672;
  
  public static final int tv_title = 2131363677;
  
  public static final int tv_toast_icon = 2131363678;
  
  public static final int tv_toast_text = 2131363679;
  
  /**
   * tv_verify_code_1 through tv_verify_code_4 take the consecutive values 2131363686 through
   * 2131363689. So, as declared here, the value for _1 plus 3 is the value for _4. That holds only
   * while no other field sorts between them.
   */
  public static final int tv_verify_code_1 = 2131363686;
  
  public static final int tv_verify_code_2 = 2131363687;
  
  public static final int tv_verify_code_3 = 2131363688;
  
  public static final int tv_verify_code_4 = 2131363689;
  
  public static final int tv_web_view_toolbar_title = 2131363697;
  
  /**
   * The tvw_ fields begin at 2131363698, right after tv_web_view_toolbar_title (2131363697), and
   * run consecutively to tvw_title at 2131363704. The underscore in tv_ sorts before w, which
   * keeps every tvw_ field after the whole tv_ block.
   */
  public static final int tvw_item_title = 2131363698;
  
  public static final int tvw_leftmenu = 2131363699;
  
  public static final int tvw_leftmenu_iv = 2131363700;
  
  public static final int tvw_leftmenu_rl = 2131363701;
  
  public static final int tvw_leftmenu_sub = 2131363702;
  
  public static final int tvw_right_title = 2131363703;
  
  public static final int tvw_title = 2131363704;
  
  public static final int unchecked = 2131363706;
  
  public static final int uniform = 2131363707;
  
  public static final int unknown = 2131363708;
  
  public static final int unlabeled = 2131363709;
  
  public static final int up = 2131363711;
  
  public static final int upload_dialog_container = 2131363713;
  
  public static final int v_shadow = 2131363727;
  
  public static final int vertical_only = 2131363729;
  
  public static final int video_container_holder = 2131363733;
  
  public static final int view_can_not_cache_tag = 2131363739;
  
  /**
   * view_divide and view_divide_1 through view_divide_4 take the consecutive values 2131363740
   * through 2131363744. view_divide comes first because it is a prefix of the others.
   */
  public static final int view_divide = 2131363740;
  
  public static final int view_divide_1 = 2131363741;
  
  public static final int view_divide_2 = 2131363742;
  
  public static final int view_divide_3 = 2131363743;
  
  public static final int view_divide_4 = 2131363744;
  
  public static final int view_login_line = 2131363747;
  
  public static final int view_offset_helper = 2131363748;
  
  public static final int view_other = 2131363749;
  
  /**
   * view_stub_accountsdk_md_topbar (2131363751) comes before view_stub_accountsdk_topbar
   * (2131363752), because m sorts before t. This is the reverse of accountsdk_topbar and
   * accountsdk_topbar_md near the top of the class.
   */
  public static final int view_stub_accountsdk_md_topbar = 2131363751;
  
  public static final int view_stub_accountsdk_topbar = 2131363752;
  
  public static final int view_transition = 2131363753;
  
  /**
   * The four view_tree_ fields take 2131363754 through 2131363757 in alphabetical order of the
   * word after the prefix: lifecycle, on, saved, view.
   */
  public static final int view_tree_lifecycle_owner = 2131363754;
  
  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363755;
  
  public static final int view_tree_saved_state_registry_owner = 2131363756;
  
  public static final int view_tree_view_model_store_owner = 2131363757;
  
  public static final int visible = 2131363760;
  
  public static final int visible_removing_fragment_view_tag = 2131363761;
  
  public static final int vs_web_view_cover_bar = 2131363766;
  
  public static final int vs_web_view_title_bar = 2131363767;
  
  public static final int web_progress = 2131363774;
  
  public static final int web_view = 2131363775;
  
  public static final int web_view_coroutine_scope_job_key = 2131363776;
  
  public static final int west = 2131363777;
  
  public static final int wide = 2131363778;
  
  public static final int withinBounds = 2131363780;
  
  public static final int wrap = 2131363781;
  
  public static final int wrap_content = 2131363782;
  
  public static final int wrap_content_constrained = 2131363783;
  
  public static final int x_left = 2131363784;
  
  public static final int x_right = 2131363785;
  
  public static final int year = 2131363786;
  
  public static final int zero_corner_chip = 2131363787;
  
  /**
   * The four zoom fields take 2131363788 through 2131363791, the highest values in the class.
   * zoomOutToMinScale closes the table at 2131363791, 1999 above ALPHA_8. Every field value
   * therefore lies in that closed range, though not every number in the range belongs to a field.
   */
  public static final int zoomInStepByStep = 2131363788;
  
  public static final int zoomInToMaxScale = 2131363789;
  
  public static final int zoomOutStepByStep = 2131363790;
  
  public static final int zoomOutToMinScale = 2131363791;
  
  /**
   * The private constructor stops code outside this class from creating an instance with new.
   * Since every other member is static, no instance is needed to read any field.
   */
  private R$id() {}
}
