/*
 * Gives each named text entry of the app a fixed int handle, so Java code can ask the Android
 * resource system for a string by constant instead of looking the name up at run time. The one
 * type, R$string, holds 1219 public static final int fields and a private constructor, and nothing
 * else: no methods and no state that changes. Callers read a field and pass it to platform calls
 * such as Context.getString(int) or TextView.setText(int). The text itself, its translations and
 * any placeholders live with the resources, not here. Values rise with declaration order, mostly
 * by one, but that order gives code no sound basis for id arithmetic.
 */
package com.talralor.genme.framework;

/**
 * Declared final, with a private constructor as its only constructor, so no code can subclass it
 * and no code outside it can create an instance; every member is read statically as R$string.NAME.
 * The dollar sign is an ordinary Java identifier character here, so source has to spell the class
 * name with it exactly. There are no instances and no writable fields, so any number of threads
 * can read these values without locking or other coordination.
 */
public final class R$string {
    /**
     * Each field is a static final int set from a literal, so Java treats it as a constant
     * variable and copies the number into every class that reads it when that class is built. A
     * changed value here has no effect on a caller until the caller is rebuilt too. For the same
     * reason, any field can serve as a case label in a switch. GM_AIExpand, 2131886080, is the
     * smallest value in the class, and each later field holds a larger value than the one above
     * it.
     */
    public static final int GM_AIExpand = 2131886080;
    public static final int GM_AITools = 2131886081;
    public static final int GM_Add = 2131886082;
    /**
     * GM_Add (2131886082) and GM_Add_Bold (2131886083) are two separate ids. Nothing in the class
     * links the pair, so a caller that wants the bold form has to name this field itself.
     */
    public static final int GM_Add_Bold = 2131886083;
    public static final int GM_Advertises = 2131886084;
    public static final int GM_Back = 2131886085;
    public static final int GM_Camera = 2131886086;
    public static final int GM_CloseAndDelete = 2131886087;
    public static final int GM_ContactUs = 2131886088;
    public static final int GM_Crop = 2131886089;
    public static final int GM_Delete = 2131886090;
    public static final int GM_Delete_Bold = 2131886091;
    public static final int GM_DownArrow = 2131886092;
    public static final int GM_GreenCorrect = 2131886093;
    public static final int GM_HD = 2131886094;
    public static final int GM_Home = 2131886095;
    public static final int GM_LimitedFree = 2131886096;
    public static final int GM_LongRightArrow = 2131886097;
    public static final int GM_Notification = 2131886098;
    public static final int GM_PhotoAlbum = 2131886099;
    public static final int GM_PrivacyPolicy = 2131886100;
    public static final int GM_RedWrong = 2131886101;
    public static final int GM_RightArrow = 2131886102;
    public static final int GM_RightArrow_Bold = 2131886103;
    public static final int GM_Save_Bold = 2131886104;
    public static final int GM_Share = 2131886105;
    public static final int GM_Star = 2131886106;
    public static final int GM_SwipeLeftHand = 2131886107;
    public static final int GM_SwipeRightHand = 2131886108;
    public static final int GM_TermService = 2131886109;
    public static final int GM_UploadProfile = 2131886110;
    public static final int GM_Zoomin = 2131886111;
    /**
     * The ratio names show how character-code order works. GM_a_1 (2131886112) is a prefix of the
     * next names, so it comes first. GM_a_16_9 (2131886113) then comes before GM_a_1_1
     * (2131886114), because the digit 6 sorts below the underscore. Code that maps an aspect ratio
     * to its label must look up each field by name. The ids do not follow the numeric size of the
     * ratio or any reading order of its digits.
     */
    public static final int GM_a_1 = 2131886112;
    public static final int GM_a_16_9 = 2131886113;
    public static final int GM_a_1_1 = 2131886114;
    public static final int GM_a_2_3 = 2131886115;
    public static final int GM_a_3_4 = 2131886116;
    public static final int GM_a_4_3 = 2131886117;
    public static final int GM_a_9_16 = 2131886118;
    /**
     * GM_adjust (2131886119) directly follows GM_a_9_16 (2131886118). The two names match up to
     * their fifth character, where the underscore sorts below d, so every GM_a_ ratio field lands
     * ahead of GM_adjust.
     */
    public static final int GM_adjust = 2131886119;
    public static final int GM_arms = 2131886120;
    public static final int GM_beauty = 2131886121;
    public static final int GM_belly = 2131886122;
    public static final int GM_body = 2131886123;
    public static final int GM_brightness = 2131886124;
    public static final int GM_brush = 2131886125;
    public static final int GM_changePhoto = 2131886126;
    public static final int GM_chest = 2131886127;
    /**
     * GM_comfirm (2131886128) and GM_comfirmBold (2131886129) must be used exactly as spelled.
     * Callers bind to the identifier, so renaming either field breaks every Java reader when it is
     * next built, even though the int would still resolve as before.
     */
    public static final int GM_comfirm = 2131886128;
    public static final int GM_comfirmBold = 2131886129;
    public static final int GM_compare = 2131886130;
    public static final int GM_conceal = 2131886131;
    public static final int GM_contrast1 = 2131886132;
    public static final int GM_cutout = 2131886133;
    public static final int GM_downloadBold = 2131886134;
    public static final int GM_eye = 2131886135;
    public static final int GM_filter = 2131886136;
    public static final int GM_frame = 2131886137;
    public static final int GM_free = 2131886138;
    public static final int GM_highlight = 2131886139;
    /**
     * GM_hip (2131886140) and GM_hips (2131886141) are distinct ids one apart. Both resolve to an
     * entry, so reading the wrong one shows different text and raises no error.
     */
    public static final int GM_hip = 2131886140;
    public static final int GM_hips = 2131886141;
    public static final int GM_info = 2131886142;
    public static final int GM_legs = 2131886143;
    public static final int GM_lengthen = 2131886144;
    public static final int GM_lock = 2131886145;
    public static final int GM_mirror = 2131886146;
    public static final int GM_muscles = 2131886147;
    public static final int GM_neck = 2131886148;
    public static final int GM_noise = 2131886149;
    /**
     * GM_none (2131886150) and GM_original (2131886151) are plain handles like all the rest. Any
     * rule about which one goes with which choice in a menu is made by the code that reads them,
     * not by this class.
     */
    public static final int GM_none = 2131886150;
    public static final int GM_original = 2131886151;
    public static final int GM_portrait = 2131886152;
    public static final int GM_portraitAnalysis = 2131886153;
    public static final int GM_ratio = 2131886154;
    public static final int GM_refresh = 2131886155;
    public static final int GM_remove = 2131886156;
    public static final int GM_retract = 2131886157;
    public static final int GM_rollback = 2131886158;
    public static final int GM_saturation = 2131886159;
    public static final int GM_settings = 2131886160;
    public static final int GM_shadow = 2131886161;
    public static final int GM_sharpen = 2131886162;
    /**
     * Java identifiers are case-sensitive, so GM_shoulderAngle (2131886163) and Test_Shoulderangle
     * (2131886187) are unrelated fields with different values, even though the names differ only
     * in the case of one letter and their prefix.
     */
    public static final int GM_shoulderAngle = 2131886163;
    public static final int GM_shoulders = 2131886164;
    public static final int GM_slim = 2131886165;
    public static final int GM_square = 2131886166;
    public static final int GM_startRemoving = 2131886167;
    public static final int GM_story = 2131886168;
    public static final int GM_substract = 2131886169;
    public static final int GM_tan = 2131886170;
    public static final int GM_task = 2131886171;
    public static final int GM_teeth = 2131886172;
    public static final int GM_temperature = 2131886173;
    public static final int GM_tint = 2131886174;
    public static final int GM_waist = 2131886175;
    public static final int GM_wallpaper = 2131886176;
    /**
     * GM_watermarkOff is 2131886177 and GM_watermarkOn is 2131886178. The class holds no flag that
     * links them, so a toggle has to test its own state and read the matching field. Swapping them
     * compiles without complaint and shows the opposite label.
     */
    public static final int GM_watermarkOff = 2131886177;
    public static final int GM_watermarkOn = 2131886178;
    /**
     * The Test_ fields take 2131886179 through 2131886191, continuing straight on from
     * GM_watermarkOn. T sorts after G but below every lowercase letter, so this block sits between
     * the GM_ fields and the abc_ fields. Several Test_ names echo GM_ names yet are different
     * ids: Test_Hip is 2131886182, while GM_hip is 2131886140.
     */
    public static final int Test_Arms = 2131886179;
    public static final int Test_Belly = 2131886180;
    public static final int Test_Chest = 2131886181;
    public static final int Test_Hip = 2131886182;
    public static final int Test_Hips = 2131886183;
    public static final int Test_Legs = 2131886184;
    public static final int Test_Lengthen = 2131886185;
    public static final int Test_Neck = 2131886186;
    public static final int Test_Shoulderangle = 2131886187;
    public static final int Test_Shoulders = 2131886188;
    public static final int Test_Slim = 2131886189;
    public static final int Test_Tan = 2131886190;
    public static final int Test_Waist = 2131886191;
    /**
     * The abc_ fields run from 2131886192 to 2131886218: twenty-seven ids in one unbroken run,
     * ordered by name like the rest.
     */
    public static final int abc_action_bar_home_description = 2131886192;
    public static final int abc_action_bar_up_description = 2131886193;
    public static final int abc_action_menu_overflow_description = 2131886194;
    public static final int abc_action_mode_done = 2131886195;
    public static final int abc_activity_chooser_view_see_all = 2131886196;
    public static final int abc_activitychooserview_choose_application = 2131886197;
    public static final int abc_capital_off = 2131886198;
    public static final int abc_capital_on = 2131886199;
    /**
     * The nine abc_menu_*_shortcut_label fields, from alt to sym, run 2131886200 to 2131886208 in
     * name order. Code that maps a modifier or key to one of these labels has to choose the field
     * by name, since no key code is encoded in the value.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886200;
    public static final int abc_menu_ctrl_shortcut_label = 2131886201;
    public static final int abc_menu_delete_shortcut_label = 2131886202;
    public static final int abc_menu_enter_shortcut_label = 2131886203;
    public static final int abc_menu_function_shortcut_label = 2131886204;
    public static final int abc_menu_meta_shortcut_label = 2131886205;
    public static final int abc_menu_shift_shortcut_label = 2131886206;
    public static final int abc_menu_space_shortcut_label = 2131886207;
    public static final int abc_menu_sym_shortcut_label = 2131886208;
    public static final int abc_prepend_shortcut_label = 2131886209;
    public static final int abc_search_hint = 2131886210;
    public static final int abc_searchview_description_clear = 2131886211;
    public static final int abc_searchview_description_query = 2131886212;
    public static final int abc_searchview_description_search = 2131886213;
    public static final int abc_searchview_description_submit = 2131886214;
    public static final int abc_searchview_description_voice = 2131886215;
    public static final int abc_shareactionprovider_share_with = 2131886216;
    public static final int abc_shareactionprovider_share_with_application = 2131886217;
    public static final int abc_toolbar_collapse_description = 2131886218;
    /**
     * accoun_verification_code_sent_via_sms (2131886219) sorts before every account_ field,
     * because its seventh character, an underscore, is lower than the t in account. It has nothing
     * to do with account_verification_code_sent (2131886315) at the end of this group. The
     * account_ group then runs ninety-seven consecutive ids through that field.
     */
    public static final int accoun_verification_code_sent_via_sms = 2131886219;
    public static final int account_agree = 2131886220;
    public static final int account_agree_and_login = 2131886221;
    /**
     * Many entries come as a plain form and a _zh form, for example account_agree_and_login
     * (2131886221) and account_agree_and_login_zh (2131886222). This class treats them as
     * unrelated ids. Choosing between them is up to the reader of the field. A change of device
     * locale only changes which text one id resolves to; it never swaps one id for the other.
     */
    public static final int account_agree_and_login_zh = 2131886222;
    public static final int account_agree_zh = 2131886223;
    public static final int account_auth_login_to_zh = 2131886224;
    public static final int account_auth_login_zh = 2131886225;
    public static final int account_authorize_login_content = 2131886226;
    public static final int account_authorize_login_content_zh = 2131886227;
    public static final int account_camera_permission_desc = 2131886228;
    public static final int account_camera_permission_title = 2131886229;
    public static final int account_cancel_login = 2131886230;
    public static final int account_cancel_login_zh = 2131886231;
    public static final int account_click_clear_to_clear_history = 2131886232;
    public static final int account_current_account = 2131886233;
    public static final int account_default_slogan = 2131886234;
    public static final int account_delete = 2131886235;
    public static final int account_disagree = 2131886236;
    public static final int account_disagree_zh = 2131886237;
    public static final int account_edit = 2131886238;
    public static final int account_last_login = 2131886239;
    public static final int account_log_in_with_facebook = 2131886240;
    public static final int account_log_in_with_google = 2131886241;
    public static final int account_log_in_with_huawei = 2131886242;
    public static final int account_log_in_with_qq = 2131886243;
    public static final int account_log_in_with_sms = 2131886244;
    public static final int account_log_in_with_wechat = 2131886245;
    /**
     * The seven account_log_in_with_ fields take 2131886240 through 2131886246, and
     * account_login_with_email follows at 2131886247. The names match up to log, where the
     * underscore after log sorts below the i of login. Code that lists sign-in choices must name
     * each field, not count forward from the first one.
     */
    public static final int account_log_in_with_weibo = 2131886246;
    public static final int account_login_with_email = 2131886247;
    public static final int account_logoff_mtid = 2131886248;
    public static final int account_logoff_mtid_zh = 2131886249;
    public static final int account_mt_authorization = 2131886250;
    public static final int account_mt_authorization_zh = 2131886251;
    public static final int account_mt_id = 2131886252;
    public static final int account_mt_id_zh = 2131886253;
    public static final int account_other_phone_login = 2131886254;
    /**
     * account_rsa_public_key is only the int handle 2131886255. Whatever text it stands for is
     * read through the resource system like any other entry, and this class can neither inspect
     * nor change it.
     */
    public static final int account_rsa_public_key = 2131886255;
    public static final int account_sdk_clear_last_login_record = 2131886256;
    public static final int account_sdk_click_rect_to_login = 2131886257;
    public static final int account_sdk_comma = 2131886258;
    public static final int account_sdk_continue_bind = 2131886259;
    public static final int account_sdk_faq = 2131886260;
    public static final int account_sdk_faq_email_verification_code_answer_1 = 2131886261;
    public static final int account_sdk_faq_email_verification_code_answer_2 = 2131886262;
    public static final int account_sdk_faq_email_verification_code_answer_desc_1 = 2131886263;
    public static final int account_sdk_faq_email_verification_code_answer_desc_2 = 2131886264;
    public static final int account_sdk_faq_email_verification_code_title = 2131886265;
    /**
     * Numbered suffixes do not make a safe index.
     * account_sdk_faq_mobile_verification_code_answer_1 is 2131886266 and answer_4 is 2131886269,
     * but 2131886270 belongs to answer_desc_1, not to an answer_5. A loop that adds an offset to
     * answer_1 therefore walks into the desc entries and then the title, with no error. Code
     * building an FAQ list should hold the fields it needs in its own array.
     */
    public static final int account_sdk_faq_mobile_verification_code_answer_1 = 2131886266;
    public static final int account_sdk_faq_mobile_verification_code_answer_2 = 2131886267;
    public static final int account_sdk_faq_mobile_verification_code_answer_3 = 2131886268;
    public static final int account_sdk_faq_mobile_verification_code_answer_4 = 2131886269;
    public static final int account_sdk_faq_mobile_verification_code_answer_desc_1 = 2131886270;
    public static final int account_sdk_faq_mobile_verification_code_answer_desc_2 = 2131886271;
    public static final int account_sdk_faq_mobile_verification_code_title = 2131886272;
    public static final int account_sdk_faq_phone_or_email_is_registered_answer_1 = 2131886273;
    public static final int account_sdk_faq_phone_or_email_is_registered_answer_2 = 2131886274;
    public static final int account_sdk_faq_phone_or_email_is_registered_answer_desc_1 = 2131886275;
    public static final int account_sdk_faq_phone_or_email_is_registered_answer_desc_2 = 2131886276;
    public static final int account_sdk_faq_phone_or_email_is_registered_title = 2131886277;
    public static final int account_sdk_force_bind_tip_content = 2131886278;
    public static final int account_sdk_help_center = 2131886279;
    public static final int account_sdk_i_understand_and_i_wish_to_continue_the_operation = 2131886280;
    public static final int account_sdk_last_login = 2131886281;
    public static final int account_sdk_login_by_app = 2131886282;
    public static final int account_sdk_no_email_verification_code_received = 2131886283;
    public static final int account_sdk_no_mobile_phone_verification_code_received = 2131886284;
    public static final int account_sdk_phone_or_email_is_registered = 2131886285;
    public static final int account_sdk_please_confirm_again = 2131886286;
    public static final int account_sdk_please_type_the_red_text_into_the_box_to_confirm = 2131886287;
    public static final int account_sdk_query_logout_results = 2131886288;
    public static final int account_sdk_quick_tool = 2131886289;
    public static final int account_sdk_recent_login = 2131886290;
    public static final int account_sdk_setting_bind_phone = 2131886291;
    public static final int account_sdk_setting_login_phone = 2131886292;
    public static final int account_sdk_setting_no_registered_phone = 2131886293;
    public static final int account_sdk_tap_here = 2131886294;
    public static final int account_sdk_the_phone_is_bind = 2131886295;
    public static final int account_sdk_the_phone_is_bind_zh = 2131886296;
    public static final int account_sdk_unbind_history_account = 2131886297;
    public static final int account_sdk_unbind_history_account_zh = 2131886298;
    public static final int account_sdk_use_other_phone_to_bind = 2131886299;
    public static final int account_sdk_verify_bind_phone = 2131886300;
    public static final int account_sdk_verify_login_phone = 2131886301;
    public static final int account_sdk_verify_success_please_setting_new_phone = 2131886302;
    public static final int account_sdk_verify_success_the_phone_is_unbind = 2131886303;
    public static final int account_sdk_verify_through_the_bound_phone_number = 2131886304;
    public static final int account_sdk_verify_through_the_login_phone_number = 2131886305;
    public static final int account_sdk_whether_to_change_to_this_mobile_phone_number = 2131886306;
    public static final int account_storage_permission_desc = 2131886307;
    public static final int account_storage_permission_title = 2131886308;
    public static final int account_switch_account = 2131886309;
    public static final int account_terms_of_use_and_privacy_policy = 2131886310;
    public static final int account_terms_of_use_and_privacy_policy_zh = 2131886311;
    public static final int account_title_email_login = 2131886312;
    public static final int account_title_password_login = 2131886313;
    public static final int account_title_sms_login = 2131886314;
    public static final int account_verification_code_sent = 2131886315;
    /**
     * Every account_ field sorts before every accountsdk_ field, because at the eighth character
     * the underscore of account_ is lower than the s of accountsdk. The accountsdk_ group starts
     * here at 2131886316 and runs 277 consecutive ids, to accountsdk_welcome_back at 2131886592.
     */
    public static final int accountsdk_account_bind_by_id = 2131886316;
    public static final int accountsdk_account_bind_by_name = 2131886317;
    public static final int accountsdk_account_input_logoff_phone_number = 2131886318;
    public static final int accountsdk_account_log_off = 2131886319;
    public static final int accountsdk_account_log_off_audit = 2131886320;
    public static final int accountsdk_account_not_exist = 2131886321;
    public static final int accountsdk_account_query_by_contact_method = 2131886322;
    public static final int accountsdk_account_query_by_id = 2131886323;
    public static final int accountsdk_account_query_by_name = 2131886324;
    public static final int accountsdk_ad_login_app_tip = 2131886325;
    public static final int accountsdk_ad_login_last_tip = 2131886326;
    public static final int accountsdk_ad_login_rule_agree = 2131886327;
    public static final int accountsdk_ad_login_rule_agree_with_app = 2131886328;
    public static final int accountsdk_agree_to_login = 2131886329;
    public static final int accountsdk_agree_to_register = 2131886330;
    public static final int accountsdk_agree_to_submit = 2131886331;
    public static final int accountsdk_area = 2131886332;
    public static final int accountsdk_assoc_fail_dialog_content = 2131886333;
    public static final int accountsdk_assoc_fail_dialog_content_zh = 2131886334;
    public static final int accountsdk_assoc_fail_dialog_sure = 2131886335;
    public static final int accountsdk_assoc_fail_dialog_sure_zh = 2131886336;
    public static final int accountsdk_back = 2131886337;
    public static final int accountsdk_bind = 2131886338;
    public static final int accountsdk_bind_cmcc_rule_without_meitu = 2131886339;
    public static final int accountsdk_bind_ctcc_rule_without_meitu = 2131886340;
    public static final int accountsdk_bind_cucc_rule_without_meitu = 2131886341;
    public static final int accountsdk_bind_login_phone_number = 2131886342;
    public static final int accountsdk_bind_login_phone_number_zh = 2131886343;
    public static final int accountsdk_bind_phone = 2131886344;
    public static final int accountsdk_bind_phone_buttom = 2131886345;
    public static final int accountsdk_bind_phone_buttom_only_zh = 2131886346;
    public static final int accountsdk_bind_phone_second_tilte = 2131886347;
    public static final int accountsdk_bind_phone_second_tilte_zh = 2131886348;
    public static final int accountsdk_bind_second_title = 2131886349;
    public static final int accountsdk_bind_title = 2131886350;
    public static final int accountsdk_bind_title_only_zh = 2131886351;
    public static final int accountsdk_bindphone_dialog_content = 2131886352;
    public static final int accountsdk_bindphone_dialog_sure = 2131886353;
    public static final int accountsdk_bindphone_fail_dialog_cancel = 2131886354;
    public static final int accountsdk_bindphone_fail_dialog_cancel_zh = 2131886355;
    public static final int accountsdk_bindphone_fail_dialog_content = 2131886356;
    public static final int accountsdk_bindphone_fail_dialog_content_zh = 2131886357;
    public static final int accountsdk_bindphone_fail_dialog_sure = 2131886358;
    public static final int accountsdk_bindphone_fail_dialog_sure_zh = 2131886359;
    public static final int accountsdk_bottom_login_tips = 2131886360;
    public static final int accountsdk_bottom_login_tips_zh = 2131886361;
    public static final int accountsdk_camera_album = 2131886362;
    public static final int accountsdk_camera_back_tips = 2131886363;
    public static final int accountsdk_camera_card = 2131886364;
    public static final int accountsdk_camera_face = 2131886365;
    public static final int accountsdk_camera_face_tips = 2131886366;
    public static final int accountsdk_camera_falsh_text = 2131886367;
    public static final int accountsdk_camera_hand_held_tips = 2131886368;
    public static final int accountsdk_camera_passport = 2131886369;
    public static final int accountsdk_camera_passport_tips = 2131886370;
    public static final int accountsdk_camera_retake = 2131886371;
    /**
     * accountsdk_cancel (2131886372), accountsdk_cancel_only_zh (2131886373) and
     * accountsdk_cancel_zh (2131886374) are three independent ids. The name only_zh sorts before
     * zh because o is lower than z. A caller that mixes them up still gets text, only a different
     * entry.
     */
    public static final int accountsdk_cancel = 2131886372;
    public static final int accountsdk_cancel_only_zh = 2131886373;
    public static final int accountsdk_cancel_zh = 2131886374;
    public static final int accountsdk_check_offline_title = 2131886375;
    public static final int accountsdk_choose_file = 2131886376;
    public static final int accountsdk_choose_mobile_code_empty_tip = 2131886377;
    public static final int accountsdk_close = 2131886378;
    public static final int accountsdk_count_down_seconds = 2131886379;
    public static final int accountsdk_crop_complete = 2131886380;
    public static final int accountsdk_delete = 2131886381;
    public static final int accountsdk_dialog_bind_oher_phone = 2131886382;
    public static final int accountsdk_dialog_bind_oher_phone_zh = 2131886383;
    public static final int accountsdk_dialog_bind_phone_tip = 2131886384;
    public static final int accountsdk_dialog_bind_phone_tip_suggest_1 = 2131886385;
    public static final int accountsdk_dialog_bind_phone_tip_suggest_1_zh = 2131886386;
    public static final int accountsdk_dialog_bind_phone_tip_suggest_2 = 2131886387;
    public static final int accountsdk_dialog_bind_phone_tip_suggest_2_zh = 2131886388;
    public static final int accountsdk_dialog_bind_phone_tip_zh = 2131886389;
    public static final int accountsdk_dialog_login_unbind_phone = 2131886390;
    public static final int accountsdk_dialog_login_unbind_phone_zh = 2131886391;
    public static final int accountsdk_dialog_other_login = 2131886392;
    public static final int accountsdk_dialog_other_login_zh = 2131886393;
    public static final int accountsdk_dialog_phone_unavailable = 2131886394;
    public static final int accountsdk_dialog_query_login_method = 2131886395;
    public static final int accountsdk_error_network = 2131886396;
    public static final int accountsdk_help = 2131886397;
    public static final int accountsdk_help_zh = 2131886398;
    public static final int accountsdk_hint_dialog_content = 2131886399;
    public static final int accountsdk_hint_dialog_title = 2131886400;
    public static final int accountsdk_history_login_failed_tip = 2131886401;
    public static final int accountsdk_history_login_tips = 2131886402;
    public static final int accountsdk_ignore = 2131886403;
    public static final int accountsdk_ignore_only_zh = 2131886404;
    public static final int accountsdk_input_phone = 2131886405;
    public static final int accountsdk_input_phone_bind_tip = 2131886406;
    public static final int accountsdk_input_phone_tip = 2131886407;
    public static final int accountsdk_last_login = 2131886408;
    public static final int accountsdk_last_login_account_tip = 2131886409;
    public static final int accountsdk_last_login_email = 2131886410;
    public static final int accountsdk_last_login_phone = 2131886411;
    public static final int accountsdk_last_login_phone_zh = 2131886412;
    public static final int accountsdk_login = 2131886413;
    public static final int accountsdk_login_account_agreement = 2131886414;
    public static final int accountsdk_login_agreement = 2131886415;
    public static final int accountsdk_login_agreement_zh = 2131886416;
    public static final int accountsdk_login_and_get = 2131886417;
    public static final int accountsdk_login_and_get_zh = 2131886418;
    public static final int accountsdk_login_areacode = 2131886419;
    public static final int accountsdk_login_argee_tip = 2131886420;
    public static final int accountsdk_login_argee_tip_zh = 2131886421;
    public static final int accountsdk_login_by_password = 2131886422;
    public static final int accountsdk_login_by_sms_zh = 2131886423;
    public static final int accountsdk_login_cmcc_agreement = 2131886424;
    public static final int accountsdk_login_cmcc_service = 2131886425;
    public static final int accountsdk_login_ctcc_agreement = 2131886426;
    public static final int accountsdk_login_ctcc_service = 2131886427;
    public static final int accountsdk_login_cucc_agreement = 2131886428;
    public static final int accountsdk_login_cucc_service = 2131886429;
    public static final int accountsdk_login_dialog_title = 2131886430;
    public static final int accountsdk_login_dialog_title_only_zh = 2131886431;
    public static final int accountsdk_login_dialog_title_zh = 2131886432;
    public static final int accountsdk_login_email = 2131886433;
    public static final int accountsdk_login_email_not_get = 2131886434;
    public static final int accountsdk_login_email_not_get_cancel = 2131886435;
    public static final int accountsdk_login_email_not_get_content = 2131886436;
    public static final int accountsdk_login_email_prompt = 2131886437;
    public static final int accountsdk_login_error = 2131886438;
    public static final int accountsdk_login_existing_account = 2131886439;
    public static final int accountsdk_login_forget_password = 2131886440;
    public static final int accountsdk_login_forget_pwd_email = 2131886441;
    public static final int accountsdk_login_forget_pwd_phone = 2131886442;
    public static final int accountsdk_login_get_sms = 2131886443;
    public static final int accountsdk_login_get_verify = 2131886444;
    public static final int accountsdk_login_help = 2131886445;
    public static final int accountsdk_login_history_clear = 2131886446;
    public static final int accountsdk_login_history_msg = 2131886447;
    public static final int accountsdk_login_history_subtitle = 2131886448;
    public static final int accountsdk_login_history_title = 2131886449;
    public static final int accountsdk_login_listen_code = 2131886450;
    public static final int accountsdk_login_loading = 2131886451;
    public static final int accountsdk_login_more = 2131886452;
    public static final int accountsdk_login_more_zh = 2131886453;
    public static final int accountsdk_login_other = 2131886454;
    public static final int accountsdk_login_other_account = 2131886455;
    public static final int accountsdk_login_other_account_zh = 2131886456;
    public static final int accountsdk_login_other_and_get = 2131886457;
    public static final int accountsdk_login_other_title = 2131886458;
    public static final int accountsdk_login_oversea_phone_dialog_content = 2131886459;
    public static final int accountsdk_login_password = 2131886460;
    public static final int accountsdk_login_password_maxlength_error = 2131886461;
    public static final int accountsdk_login_password_prompt = 2131886462;
    public static final int accountsdk_login_phone = 2131886463;
    public static final int accountsdk_login_phone_dialog_confirm = 2131886464;
    public static final int accountsdk_login_phone_dialog_content = 2131886465;
    public static final int accountsdk_login_phone_error = 2131886466;
    public static final int accountsdk_login_phone_error_pwd = 2131886467;
    public static final int accountsdk_login_phone_null = 2131886468;
    public static final int accountsdk_login_phone_set_pwd = 2131886469;
    public static final int accountsdk_login_privacy = 2131886470;
    public static final int accountsdk_login_pwd_null = 2131886471;
    public static final int accountsdk_login_qq_uninstalled = 2131886472;
    public static final int accountsdk_login_quick = 2131886473;
    public static final int accountsdk_login_quick_dialog_content = 2131886474;
    public static final int accountsdk_login_quick_dialog_sure = 2131886475;
    public static final int accountsdk_login_quick_dialog_sure_zh = 2131886476;
    public static final int accountsdk_login_quick_error = 2131886477;
    public static final int accountsdk_login_quick_error_more = 2131886478;
    public static final int accountsdk_login_quick_error_text = 2131886479;
    public static final int accountsdk_login_quick_meitu_agreement = 2131886480;
    public static final int accountsdk_login_quick_register_msg = 2131886481;
    public static final int accountsdk_login_quick_screen_other = 2131886482;
    public static final int accountsdk_login_quick_text = 2131886483;
    public static final int accountsdk_login_quick_title = 2131886484;
    public static final int accountsdk_login_register_msg = 2131886485;
    public static final int accountsdk_login_request_again = 2131886486;
    public static final int accountsdk_login_request_error = 2131886487;
    public static final int accountsdk_login_request_error_zh = 2131886488;
    public static final int accountsdk_login_rule_agree = 2131886489;
    public static final int accountsdk_login_rule_agree_new = 2131886490;
    public static final int accountsdk_login_rule_agree_new_separator = 2131886491;
    public static final int accountsdk_login_rule_agree_new_separator_zh = 2131886492;
    /**
     * A plain field and its _zh form are not always adjacent. accountsdk_login_rule_agree_new is
     * 2131886490, but accountsdk_login_rule_agree_new_zh is 2131886493, because the two _separator
     * fields (2131886491 and 2131886492) sort between them. Code must not find a _zh form by
     * adding one to the plain id.
     */
    public static final int accountsdk_login_rule_agree_new_zh = 2131886493;
    public static final int accountsdk_login_rule_agree_with_app = 2131886494;
    public static final int accountsdk_login_screen_other = 2131886495;
    public static final int accountsdk_login_screen_quick_title = 2131886496;
    public static final int accountsdk_login_sina = 2131886497;
    public static final int accountsdk_login_sina_zh = 2131886498;
    public static final int accountsdk_login_sso_msg = 2131886499;
    public static final int accountsdk_login_sso_msg_tip = 2131886500;
    public static final int accountsdk_login_sso_title = 2131886501;
    public static final int accountsdk_login_submit = 2131886502;
    public static final int accountsdk_login_switch = 2131886503;
    public static final int accountsdk_login_title = 2131886504;
    public static final int accountsdk_login_top_title = 2131886505;
    public static final int accountsdk_login_verify = 2131886506;
    public static final int accountsdk_login_verify_dialog_cancel = 2131886507;
    public static final int accountsdk_login_verify_dialog_content = 2131886508;
    public static final int accountsdk_login_verify_hit = 2131886509;
    public static final int accountsdk_login_wechat_uninstalled = 2131886510;
    public static final int accountsdk_login_weixin = 2131886511;
    public static final int accountsdk_login_weixin_zh = 2131886512;
    public static final int accountsdk_login_with_email = 2131886513;
    public static final int accountsdk_login_with_password = 2131886514;
    public static final int accountsdk_login_with_password_zh = 2131886515;
    public static final int accountsdk_mtcamera_system_htc = 2131886516;
    public static final int accountsdk_mtcamera_system_huawei = 2131886517;
    public static final int accountsdk_mtcamera_system_meizu = 2131886518;
    public static final int accountsdk_mtcamera_system_samsung = 2131886519;
    public static final int accountsdk_mtcamera_system_xiaomi = 2131886520;
    public static final int accountsdk_other_login_way = 2131886521;
    public static final int accountsdk_other_login_way_zh = 2131886522;
    public static final int accountsdk_oversea_bind = 2131886523;
    public static final int accountsdk_photo_error = 2131886524;
    public static final int accountsdk_platform_email = 2131886525;
    public static final int accountsdk_platform_email_zh = 2131886526;
    public static final int accountsdk_platform_facebook = 2131886527;
    public static final int accountsdk_platform_google = 2131886528;
    public static final int accountsdk_platform_huawei = 2131886529;
    public static final int accountsdk_platform_huawei_zh = 2131886530;
    public static final int accountsdk_platform_phone = 2131886531;
    public static final int accountsdk_platform_phone_zh = 2131886532;
    public static final int accountsdk_platform_qq = 2131886533;
    public static final int accountsdk_platform_sms = 2131886534;
    public static final int accountsdk_platform_sms_zh = 2131886535;
    public static final int accountsdk_platform_yy_live = 2131886536;
    public static final int accountsdk_please_input_account_id = 2131886537;
    public static final int accountsdk_please_input_account_name = 2131886538;
    public static final int accountsdk_please_input_bind_account_id = 2131886539;
    public static final int accountsdk_please_input_bind_account_name = 2131886540;
    public static final int accountsdk_please_set_legal_date = 2131886541;
    public static final int accountsdk_query = 2131886542;
    public static final int accountsdk_query_bind_method = 2131886543;
    public static final int accountsdk_query_login_method = 2131886544;
    public static final int accountsdk_query_result = 2131886545;
    public static final int accountsdk_query_result_item = 2131886546;
    public static final int accountsdk_query_result_msg = 2131886547;
    public static final int accountsdk_quick_bind_bottom_tips = 2131886548;
    public static final int accountsdk_quick_bind_button = 2131886549;
    public static final int accountsdk_quick_bind_fail = 2131886550;
    public static final int accountsdk_quick_bind_fail_dialog_content = 2131886551;
    public static final int accountsdk_quick_bind_fail_not_allow_assoc = 2131886552;
    public static final int accountsdk_quick_bind_other_way = 2131886553;
    public static final int accountsdk_quick_bind_second_title = 2131886554;
    public static final int accountsdk_register_email_auto = 2131886555;
    public static final int accountsdk_register_error = 2131886556;
    public static final int accountsdk_register_other = 2131886557;
    public static final int accountsdk_register_password_hit = 2131886558;
    public static final int accountsdk_register_phone_not_set_pwd = 2131886559;
    public static final int accountsdk_register_rule_agree = 2131886560;
    public static final int accountsdk_register_rule_agree_with_app = 2131886561;
    public static final int accountsdk_register_text = 2131886562;
    public static final int accountsdk_register_title = 2131886563;
    public static final int accountsdk_rule_and = 2131886564;
    public static final int accountsdk_search_hint = 2131886565;
    public static final int accountsdk_set_permission = 2131886566;
    public static final int accountsdk_set_permission_tip1 = 2131886567;
    public static final int accountsdk_set_permission_tip2 = 2131886568;
    public static final int accountsdk_sure = 2131886569;
    public static final int accountsdk_sure_zh = 2131886570;
    public static final int accountsdk_switch = 2131886571;
    public static final int accountsdk_switch_zh = 2131886572;
    public static final int accountsdk_tip_permission_album = 2131886573;
    public static final int accountsdk_tip_permission_camera = 2131886574;
    public static final int accountsdk_tip_permission_sd = 2131886575;
    public static final int accountsdk_title_click_to_login = 2131886576;
    public static final int accountsdk_title_email_login = 2131886577;
    public static final int accountsdk_title_email_register = 2131886578;
    public static final int accountsdk_title_operator_login = 2131886579;
    public static final int accountsdk_title_phone_pwd_login = 2131886580;
    public static final int accountsdk_title_phone_pwd_register = 2131886581;
    public static final int accountsdk_title_verify_auto = 2131886582;
    public static final int accountsdk_upgrade_data_dialog_age = 2131886583;
    public static final int accountsdk_upgrade_data_dialog_close = 2131886584;
    public static final int accountsdk_upgrade_data_dialog_content = 2131886585;
    public static final int accountsdk_upgrade_data_dialog_set = 2131886586;
    public static final int accountsdk_upgrade_data_dialog_title = 2131886587;
    public static final int accountsdk_verify_email_title = 2131886588;
    public static final int accountsdk_verify_msg = 2131886589;
    public static final int accountsdk_verify_not_clear = 2131886590;
    public static final int accountsdk_verify_title = 2131886591;
    public static final int accountsdk_welcome_back = 2131886592;
    /**
     * action_vip, action_vip_banner_desc and action_vip_buy take 2131886593 to 2131886595,
     * directly after accountsdk_welcome_back at 2131886592. The run carries across prefixes with
     * no gap, so no prefix has a block of values set aside for it here.
     */
    public static final int action_vip = 2131886593;
    public static final int action_vip_banner_desc = 2131886594;
    public static final int action_vip_buy = 2131886595;
    /**
     * The five adjust_status_bar_view_by_ fields run 2131886596 to 2131886600. The suffixes _0 and
     * _1 on the marginTop names mark separate entries with their own ids, not arguments that
     * change the meaning of one entry.
     */
    public static final int adjust_status_bar_view_by_height = 2131886596;
    public static final int adjust_status_bar_view_by_marginTop = 2131886597;
    public static final int adjust_status_bar_view_by_marginTop_0 = 2131886598;
    public static final int adjust_status_bar_view_by_marginTop_1 = 2131886599;
    public static final int adjust_status_bar_view_by_paddingTop = 2131886600;
    public static final int advertises_input_max = 2131886601;
    public static final int ai_comic_crop_choice_title = 2131886602;
    /**
     * The ai_photo_ group starts here and holds 110 consecutive ids, 2131886603 through
     * ai_photo_waiting at 2131886712. Within it, names sort by character code, not by any screen
     * flow or step order.
     */
    public static final int ai_photo_advertise = 2131886603;
    public static final int ai_photo_advertise_hint = 2131886604;
    public static final int ai_photo_ai_after = 2131886605;
    public static final int ai_photo_ai_before = 2131886606;
    public static final int ai_photo_ai_effect_enhancing_error = 2131886607;
    public static final int ai_photo_ai_effect_enhancing_no_net = 2131886608;
    public static final int ai_photo_ai_effect_eraser_error = 2131886609;
    public static final int ai_photo_ai_effect_imag_repair = 2131886610;
    public static final int ai_photo_ai_effect_image_eraser = 2131886611;
    public static final int ai_photo_camera = 2131886612;
    public static final int ai_photo_cancel = 2131886613;
    public static final int ai_photo_coming_soon = 2131886614;
    public static final int ai_photo_confirm = 2131886615;
    public static final int ai_photo_continue = 2131886616;
    public static final int ai_photo_create_angle_shots = 2131886617;
    public static final int ai_photo_create_blurry_faces = 2131886618;
    public static final int ai_photo_create_close_up = 2131886619;
    public static final int ai_photo_create_group_shots = 2131886620;
    public static final int ai_photo_create_look_at = 2131886621;
    public static final int ai_photo_create_sunglasses = 2131886622;
    public static final int ai_photo_create_the_same = 2131886623;
    public static final int ai_photo_create_variety = 2131886624;
    public static final int ai_photo_creating = 2131886625;
    public static final int ai_photo_delete = 2131886626;
    public static final int ai_photo_delete_model = 2131886627;
    public static final int ai_photo_delete_profile_no_allow = 2131886628;
    public static final int ai_photo_delete_profile_subtitle = 2131886629;
    public static final int ai_photo_delete_profile_title = 2131886630;
    public static final int ai_photo_emails = 2131886631;
    public static final int ai_photo_emails_hint = 2131886632;
    public static final int ai_photo_emails_tips = 2131886633;
    public static final int ai_photo_emails_wrong = 2131886634;
    public static final int ai_photo_face_finish = 2131886635;
    public static final int ai_photo_face_re_upload = 2131886636;
    public static final int ai_photo_face_step_one_content = 2131886637;
    public static final int ai_photo_face_step_one_failed_tips = 2131886638;
    public static final int ai_photo_face_step_one_msg = 2131886639;
    /**
     * The face-step fields sort as whole strings. All step_one entries, 2131886637 to 2131886641,
     * come before the step_two entries at 2131886642 to 2131886645, and within each step, content
     * sorts before msg and title. Code showing one step's texts together should name each field,
     * not assume a fixed spacing between the steps.
     */
    public static final int ai_photo_face_step_one_title = 2131886640;
    public static final int ai_photo_face_step_one_title_demo_tips = 2131886641;
    public static final int ai_photo_face_step_two_content = 2131886642;
    public static final int ai_photo_face_step_two_msg = 2131886643;
    public static final int ai_photo_face_step_two_residue_num = 2131886644;
    public static final int ai_photo_face_step_two_title = 2131886645;
    public static final int ai_photo_face_upload = 2131886646;
    public static final int ai_photo_failed_create_success_msg = 2131886647;
    public static final int ai_photo_failed_create_success_title = 2131886648;
    public static final int ai_photo_failed_name = 2131886649;
    public static final int ai_photo_feed_back_success = 2131886650;
    public static final int ai_photo_finish_sub_title = 2131886651;
    public static final int ai_photo_foot_tips = 2131886652;
    public static final int ai_photo_free = 2131886653;
    public static final int ai_photo_galley = 2131886654;
    public static final int ai_photo_generating = 2131886655;
    public static final int ai_photo_generating_max_limit = 2131886656;
    public static final int ai_photo_generationing = 2131886657;
    public static final int ai_photo_get_gorgeous_now = 2131886658;
    public static final int ai_photo_guide_start = 2131886659;
    public static final int ai_photo_guide_sub_title = 2131886660;
    public static final int ai_photo_guide_title = 2131886661;
    public static final int ai_photo_home_discover = 2131886662;
    public static final int ai_photo_home_tools = 2131886663;
    public static final int ai_photo_keep = 2131886664;
    public static final int ai_photo_no_data = 2131886665;
    public static final int ai_photo_no_profile = 2131886666;
    public static final int ai_photo_notification = 2131886667;
    public static final int ai_photo_ok = 2131886668;
    public static final int ai_photo_preview_subtitle = 2131886669;
    public static final int ai_photo_pro = 2131886670;
    public static final int ai_photo_product_paid_terms = 2131886671;
    public static final int ai_photo_product_pay_msg = 2131886672;
    /**
     * Number words sort as text, not as values. The pay-message pairs come out as four
     * (2131886673, 2131886674), one (2131886675, 2131886676), three (2131886677, 2131886678), two
     * (2131886679, 2131886680), with the _a field ahead of the _q field in each pair. A screen
     * that shows question one, then two, must list the fields in the order it wants, not in id
     * order.
     */
    public static final int ai_photo_product_pay_msg_four_a = 2131886673;
    public static final int ai_photo_product_pay_msg_four_q = 2131886674;
    public static final int ai_photo_product_pay_msg_one_a = 2131886675;
    public static final int ai_photo_product_pay_msg_one_q = 2131886676;
    public static final int ai_photo_product_pay_msg_three_a = 2131886677;
    public static final int ai_photo_product_pay_msg_three_q = 2131886678;
    public static final int ai_photo_product_pay_msg_two_a = 2131886679;
    public static final int ai_photo_product_pay_msg_two_q = 2131886680;
    public static final int ai_photo_product_special_gift = 2131886681;
    /**
     * ai_photo_product_special_gift_left_multiple (2131886682) and
     * ai_photo_product_special_gift_left_single (2131886683) are separate entries. The choice
     * between them depends on a count the caller holds, since nothing here selects one by
     * quantity.
     */
    public static final int ai_photo_product_special_gift_left_multiple = 2131886682;
    public static final int ai_photo_product_special_gift_left_single = 2131886683;
    public static final int ai_photo_profile_delete_success = 2131886684;
    public static final int ai_photo_profile_no_exit = 2131886685;
    public static final int ai_photo_profile_update_msg = 2131886686;
    public static final int ai_photo_profile_update_title = 2131886687;
    public static final int ai_photo_read_all = 2131886688;
    public static final int ai_photo_read_all_generate_more = 2131886689;
    public static final int ai_photo_read_all_try_more = 2131886690;
    public static final int ai_photo_read_later = 2131886691;
    public static final int ai_photo_remind_me = 2131886692;
    public static final int ai_photo_retry = 2131886693;
    public static final int ai_photo_send = 2131886694;
    public static final int ai_photo_setting = 2131886695;
    public static final int ai_photo_setting_adveritises = 2131886696;
    public static final int ai_photo_setting_contact_us = 2131886697;
    public static final int ai_photo_setting_delete_file = 2131886698;
    public static final int ai_photo_setting_email = 2131886699;
    public static final int ai_photo_setting_pricy_police = 2131886700;
    public static final int ai_photo_setting_rate_us = 2131886701;
    public static final int ai_photo_tab_head_tips = 2131886702;
    public static final int ai_photo_theme_invalid = 2131886703;
    public static final int ai_photo_trending_style = 2131886704;
    public static final int ai_photo_try_again = 2131886705;
    public static final int ai_photo_try_now = 2131886706;
    public static final int ai_photo_upload_fail = 2131886707;
    public static final int ai_photo_uploading = 2131886708;
    public static final int ai_photo_uploading_progress = 2131886709;
    public static final int ai_photo_video_crop = 2131886710;
    public static final int ai_photo_video_max_length = 2131886711;
    public static final int ai_photo_waiting = 2131886712;
    public static final int aigc_recent_waiting = 2131886713;
    /**
     * callerix_generate_failed (2131886714) and callerix_select (2131886715) sit between
     * aigc_recent_waiting (2131886713) and album_all (2131886716). The ids still rise by one,
     * though the names here break alphabetical order. So declaration order, not name order, is
     * what the values follow across the whole class.
     */
    public static final int callerix_generate_failed = 2131886714;
    public static final int callerix_select = 2131886715;
    public static final int album_all = 2131886716;
    public static final int album_bucket_all = 2131886717;
    public static final int album_bucket_pic = 2131886718;
    public static final int album_bucket_video = 2131886719;
    public static final int album_details_fragment_title = 2131886720;
    public static final int album_import = 2131886721;
    public static final int album_import_error = 2131886722;
    /**
     * album_import_media_out_of_max_selected_duration_minutes_tips (2131886723) and the same name
     * without minutes_ (2131886724) are two entries. The caller decides which one fits the
     * duration it reports.
     */
    public static final int album_import_media_out_of_max_selected_duration_minutes_tips = 2131886723;
    public static final int album_import_media_out_of_max_selected_duration_tips = 2131886724;
    public static final int album_import_media_tips = 2131886725;
    public static final int album_import_video_tips = 2131886726;
    public static final int album_max_selected_tips = 2131886727;
    public static final int album_video_cut_demo = 2131886728;
    public static final int androidx_startup = 2131886729;
    public static final int app_name = 2131886730;
    public static final int appbar_scrolling_view_behavior = 2131886731;
    /**
     * application_id is an int handle (2131886732) like every other field. Comparing this int with
     * any text is meaningless; the stored text has to be fetched through a resource call before it
     * can be compared.
     */
    public static final int application_id = 2131886732;
    public static final int belly_debug = 2131886733;
    public static final int bottom_sheet_behavior = 2131886734;
    public static final int bottomsheet_action_expand_halfway = 2131886735;
    /**
     * The four brvah_ fields take 2131886736 through 2131886739, in name order: app_name,
     * load_end, load_failed, loading. The underscore after load sorts below the i of loading,
     * which puts loading last.
     */
    public static final int brvah_app_name = 2131886736;
    public static final int brvah_load_end = 2131886737;
    public static final int brvah_load_failed = 2131886738;
    public static final int brvah_loading = 2131886739;
    /**
     * cancel (2131886740) is a separate id from accountsdk_cancel (2131886372), ai_photo_cancel
     * (2131886613) and gemix_cancel (2131886880). Equal ids mean the same field, but different ids
     * say nothing about whether the texts differ. Code that matches a clicked label must compare
     * the fields it expects, not assume one id per word.
     */
    public static final int cancel = 2131886740;
    public static final int character_counter_content_description = 2131886741;
    public static final int character_counter_overflowed_content_description = 2131886742;
    public static final int character_counter_pattern = 2131886743;
    public static final int check_update_dialog_sub_title = 2131886744;
    public static final int chip_text = 2131886745;
    /**
     * The value steps from 2131886746 here to 2131886749 on the next field: a jump of three, not
     * one. The ids are therefore not dense. Code must not walk from one id to the next by adding
     * an offset, or infer a field count from a span of values. Tables built on these values should
     * be keyed on the fields themselves.
     */
    public static final int clear_text_end_icon_content_description = 2131886746;
    /**
     * The com_facebook_ fields, 2131886749 through 2131886771, share this class and its numbering
     * with the app's own entries. Values rise from the first field to the last, so no two fields
     * in the class hold the same id, whichever part of the program an entry belongs to.
     */
    public static final int com_facebook_device_auth_instructions = 2131886749;
    public static final int com_facebook_image_download_unknown_error = 2131886750;
    public static final int com_facebook_internet_permission_error_message = 2131886751;
    public static final int com_facebook_internet_permission_error_title = 2131886752;
    public static final int com_facebook_like_button_liked = 2131886753;
    public static final int com_facebook_like_button_not_liked = 2131886754;
    public static final int com_facebook_loading = 2131886755;
    public static final int com_facebook_loginview_cancel_action = 2131886756;
    public static final int com_facebook_loginview_log_in_button = 2131886757;
    public static final int com_facebook_loginview_log_in_button_continue = 2131886758;
    public static final int com_facebook_loginview_log_in_button_long = 2131886759;
    public static final int com_facebook_loginview_log_out_action = 2131886760;
    public static final int com_facebook_loginview_log_out_button = 2131886761;
    public static final int com_facebook_loginview_logged_in_as = 2131886762;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886763;
    public static final int com_facebook_send_button_text = 2131886764;
    public static final int com_facebook_share_button_text = 2131886765;
    public static final int com_facebook_smart_device_instructions = 2131886766;
    public static final int com_facebook_smart_device_instructions_or = 2131886767;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131886768;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886769;
    public static final int com_facebook_smart_login_confirmation_title = 2131886770;
    public static final int com_facebook_tooltip_default = 2131886771;
    /**
     * The value steps by two, from com_facebook_tooltip_default at 2131886771 to
     * common_check_later at 2131886773.
     */
    public static final int common_check_later = 2131886773;
    public static final int common_exit = 2131886774;
    /**
     * The common_google_play_services_ fields, 2131886775 through 2131886789, sit between the
     * app's own common_ fields: common_exit (2131886774) comes just before them and common_i_know
     * (2131886790) just after. A shared prefix therefore does not show which part of the program
     * owns an entry.
     */
    public static final int common_google_play_services_enable_button = 2131886775;
    public static final int common_google_play_services_enable_text = 2131886776;
    public static final int common_google_play_services_enable_title = 2131886777;
    public static final int common_google_play_services_install_button = 2131886778;
    public static final int common_google_play_services_install_text = 2131886779;
    public static final int common_google_play_services_install_title = 2131886780;
    public static final int common_google_play_services_notification_channel_name = 2131886781;
    public static final int common_google_play_services_notification_ticker = 2131886782;
    public static final int common_google_play_services_unknown_issue = 2131886783;
    public static final int common_google_play_services_unsupported_text = 2131886784;
    public static final int common_google_play_services_update_button = 2131886785;
    public static final int common_google_play_services_update_text = 2131886786;
    public static final int common_google_play_services_update_title = 2131886787;
    public static final int common_google_play_services_updating_text = 2131886788;
    public static final int common_google_play_services_wear_update_text = 2131886789;
    public static final int common_i_know = 2131886790;
    public static final int common_importing = 2131886791;
    public static final int common_ok = 2131886792;
    public static final int common_open_on_phone = 2131886793;
    public static final int common_processing = 2131886794;
    public static final int common_save = 2131886795;
    public static final int common_share = 2131886796;
    public static final int common_signin_button_text = 2131886797;
    public static final int common_signin_button_text_long = 2131886798;
    public static final int common_stay = 2131886799;
    public static final int common_unkonwn_error_tip = 2131886800;
    public static final int confirm = 2131886801;
    public static final int continue_str = 2131886802;
    public static final int continue_str_zh = 2131886803;
    /**
     * The value steps by two, from continue_str_zh at 2131886803 to create_correct_tip at
     * 2131886805.
     */
    public static final int create_correct_tip = 2131886805;
    public static final int create_incorrect_tip = 2131886806;
    public static final int create_try_later = 2131886807;
    /**
     * The edit_ group holds thirty-five consecutive ids, 2131886808 through edit_view_other_text
     * at 2131886842. The ten edit_adjust_ fields come first because the underscore after adjust
     * sorts below the letters that follow edit_ in later names.
     */
    public static final int edit_adjust_color_temp = 2131886808;
    public static final int edit_adjust_contrast = 2131886809;
    public static final int edit_adjust_eraser_size = 2131886810;
    public static final int edit_adjust_exposure = 2131886811;
    public static final int edit_adjust_highlight = 2131886812;
    public static final int edit_adjust_particle = 2131886813;
    public static final int edit_adjust_saturation = 2131886814;
    public static final int edit_adjust_shadow = 2131886815;
    public static final int edit_adjust_sharpening = 2131886816;
    public static final int edit_adjust_tone = 2131886817;
    /**
     * The edit_crop_ ratio fields sort the same way as the GM_a_ ones: 16_9 (2131886818) comes
     * before 1_1 (2131886819). edit_crop_free (2131886824), edit_crop_limit (2131886825) and
     * edit_crop_reset (2131886826) follow the ratios, because letters sort above digits.
     */
    public static final int edit_crop_16_9 = 2131886818;
    public static final int edit_crop_1_1 = 2131886819;
    public static final int edit_crop_2_3 = 2131886820;
    public static final int edit_crop_3_4 = 2131886821;
    public static final int edit_crop_4_3 = 2131886822;
    public static final int edit_crop_9_16 = 2131886823;
    public static final int edit_crop_free = 2131886824;
    public static final int edit_crop_limit = 2131886825;
    public static final int edit_crop_reset = 2131886826;
    public static final int edit_item_bright_eye = 2131886827;
    public static final int edit_item_even_skin = 2131886828;
    public static final int edit_item_teeth = 2131886829;
    /**
     * edit_no_eye (2131886830) and edit_no_teeth (2131886831) are separate from
     * edit_item_bright_eye (2131886827) and edit_item_teeth (2131886829). A caller that reports a
     * failed detection must pick the edit_no_ field, not the item label.
     */
    public static final int edit_no_eye = 2131886830;
    public static final int edit_no_teeth = 2131886831;
    public static final int edit_save_fail = 2131886832;
    public static final int edit_save_text = 2131886833;
    public static final int edit_share = 2131886834;
    public static final int edit_text_adjust = 2131886835;
    public static final int edit_text_body = 2131886836;
    public static final int edit_text_crop = 2131886837;
    public static final int edit_text_enhance = 2131886838;
    public static final int edit_text_eraser = 2131886839;
    public static final int edit_text_filter = 2131886840;
    public static final int edit_text_retouch = 2131886841;
    public static final int edit_view_other_text = 2131886842;
    public static final int error_icon_content_description = 2131886843;
    /**
     * The value jumps by five here: error_icon_content_description holds 2131886843, and this
     * field holds 2131886848.
     */
    public static final int exposed_dropdown_menu_content_description = 2131886848;
    public static final int fab_transformation_scrim_behavior = 2131886849;
    public static final int fab_transformation_sheet_behavior = 2131886850;
    /**
     * The value jumps by four, from 2131886850 on the line above to 2131886854 here.
     */
    public static final int fcm_fallback_notification_channel_label = 2131886854;
    public static final int filter_unable_images = 2131886855;
    /**
     * The value steps by two, from filter_unable_images at 2131886855 to 2131886857 here. The
     * gemix_ group that starts at this field runs 190 ids with no jump, to 2131887046. A field
     * starting with a digit, as this one does after gemix_, sorts first because digits are lower
     * than letters.
     */
    public static final int gemix_2_photos_are_needed_please_select_again_ = 2131886857;
    public static final int gemix_after = 2131886858;
    public static final int gemix_ai_clarity_boost = 2131886859;
    public static final int gemix_ai_expand = 2131886860;
    public static final int gemix_ai_expression_repair = 2131886861;
    public static final int gemix_ai_filters = 2131886862;
    public static final int gemix_ai_photo_creation_uses_expensive = 2131886863;
    public static final int gemix_ai_photo_watermark = 2131886864;
    public static final int gemix_ai_photos = 2131886865;
    public static final int gemix_all = 2131886866;
    public static final int gemix_allow = 2131886867;
    public static final int gemix_allow_access_to_all_photos = 2131886868;
    public static final int gemix_an_error_occurred_please_try_again_ = 2131886869;
    public static final int gemix_applying_ai_filter_ = 2131886870;
    public static final int gemix_are_you_sure_to_exit_ = 2131886871;
    public static final int gemix_arms = 2131886872;
    public static final int gemix_at_least = 2131886873;
    public static final int gemix_background = 2131886874;
    public static final int gemix_before = 2131886875;
    public static final int gemix_belly = 2131886876;
    public static final int gemix_body = 2131886877;
    public static final int gemix_brush = 2131886878;
    public static final int gemix_butt = 2131886879;
    public static final int gemix_cancel = 2131886880;
    public static final int gemix_change_another = 2131886881;
    public static final int gemix_change_without_saving = 2131886882;
    public static final int gemix_check = 2131886883;
    public static final int gemix_check_later = 2131886884;
    public static final int gemix_chest = 2131886885;
    public static final int gemix_choose_a_photo = 2131886886;
    public static final int gemix_choose_a_photo_you_want_to_improve_your_facial_expression = 2131886887;
    public static final int gemix_continue = 2131886888;
    public static final int gemix_continue_to_remove = 2131886889;
    public static final int gemix_create = 2131886890;
    public static final int gemix_create_a_facial_profile = 2131886891;
    public static final int gemix_create_my_facial_profile = 2131886892;
    public static final int gemix_detecting_ = 2131886893;
    public static final int gemix_discard = 2131886894;
    public static final int gemix_do_not_close_gemix_or_switch_to_another_app = 2131886895;
    public static final int gemix_edit = 2131886896;
    public static final int gemix_edit_photo = 2131886897;
    public static final int gemix_enhance = 2131886898;
    public static final int gemix_enjoy_your_exclusive_vip_privileges = 2131886899;
    public static final int gemix_estimated_time_s = 2131886900;
    public static final int gemix_estimated_time_xm_ys = 2131886901;
    public static final int gemix_exclusive_photo_enhance_ai_remove_ = 2131886902;
    public static final int gemix_exit = 2131886903;
    public static final int gemix_expand = 2131886904;
    public static final int gemix_expression = 2131886905;
    public static final int gemix_failed_to_detect_your_photo_please_change_another_ = 2131886906;
    public static final int gemix_failed_to_generate = 2131886907;
    public static final int gemix_for_the_best_quality_kindly_choose_a_photo_of_the_same_person_as_the_profile_photos_ = 2131886908;
    public static final int gemix_frame = 2131886909;
    public static final int gemix_free_access_to_all_ai_editing_tools_ = 2131886910;
    public static final int gemix_gemix_is_working_to_deliver_the_best_result_for_you_ = 2131886911;
    public static final int gemix_generate_again = 2131886912;
    public static final int gemix_generating_ = 2131886913;
    public static final int gemix_generation_completed = 2131886914;
    public static final int gemix_generation_failed = 2131886915;
    public static final int gemix_get_started = 2131886916;
    public static final int gemix_go_create_a_facial_profile = 2131886917;
    public static final int gemix_go_premium = 2131886918;
    public static final int gemix_grant_photo_permission_to_display_and_edit_your_pictures_ = 2131886919;
    public static final int gemix_halloween_limited = 2131886920;
    public static final int gemix_hang_tight_your_image_is_almost_ready_ = 2131886921;
    public static final int gemix_have_fun_with_ai_filter_ = 2131886922;
    public static final int gemix_hips = 2131886923;
    public static final int gemix_import = 2131886924;
    public static final int gemix_import_2_photos = 2131886925;
    public static final int gemix_improve_now = 2131886926;
    public static final int gemix_improve_your_expression = 2131886927;
    public static final int gemix_join_gemix_premium_to_enjoy_exclusive_benefits_ = 2131886928;
    public static final int gemix_legs = 2131886929;
    public static final int gemix_lengthen = 2131886930;
    public static final int gemix_level = 2131886931;
    public static final int gemix_light_camera_action_ = 2131886932;
    public static final int gemix_limit_reached_for_today_please_come_back_tomorrow_ = 2131886933;
    public static final int gemix_make_your_pictures_uniquely_creative = 2131886934;
    public static final int gemix_more_styles = 2131886935;
    public static final int gemix_multi_user_support_is_not_available_yet = 2131886936;
    public static final int gemix_muscles = 2131886937;
    public static final int gemix_my_facial_profile = 2131886938;
    public static final int gemix_neck = 2131886939;
    public static final int gemix_network_error_please_connect_to_the_internet_and_try_again_ = 2131886940;
    public static final int gemix_new_once_uploaded_more_than_50_styles_can_be_generated_ = 2131886941;
    /**
     * The _highlight_1 field (2131886942) is its own entry, next to the plain one at 2131886941. A
     * caller that needs both, for example to mark part of the first text, must read the two fields
     * separately.
     */
    public static final int gemix_new_once_uploaded_more_than_50_styles_can_be_generated__highlight_1 = 2131886942;
    public static final int gemix_no_body_detected = 2131886943;
    public static final int gemix_no_chest_detected = 2131886944;
    public static final int gemix_no_facial_profile = 2131886945;
    public static final int gemix_no_necks_detected = 2131886946;
    public static final int gemix_no_tasks_available_at_the_moment = 2131886947;
    public static final int gemix_not_now = 2131886948;
    public static final int gemix_not_satisfied_ = 2131886949;
    public static final int gemix_not_satisfied_tap_to_redo_ = 2131886950;
    public static final int gemix_ok = 2131886951;
    /**
     * gemix_ok (2131886951) and gemix_ok_ (2131886952) differ only by a trailing underscore, yet
     * they are distinct ids. Both resolve, so picking the wrong one shows a different entry and
     * raises no error.
     */
    public static final int gemix_ok_ = 2131886952;
    public static final int gemix_once_the_facial_is_ready_we_will_promptly_delete_all_the_photos_from_our_servers = 2131886953;
    public static final int gemix_oops_seems_you_haven_t_created_a_facial_profile_yet_ = 2131886954;
    public static final int gemix_original = 2131886955;
    public static final int gemix_photo_glitch_or_smudged_ = 2131886956;
    public static final int gemix_please_add_at_least_valid_photo_ = 2131886957;
    public static final int gemix_please_select = 2131886958;
    public static final int gemix_please_select_2_photos_ = 2131886959;
    public static final int gemix_please_upload_a_front_shot = 2131886960;
    public static final int gemix_please_upload_at_least_7_photos = 2131886961;
    public static final int gemix_please_upload_your_photos_first = 2131886962;
    public static final int gemix_polish_every_photo_to_perfection = 2131886963;
    public static final int gemix_portrait = 2131886964;
    public static final int gemix_ratio = 2131886965;
    public static final int gemix_realistic_ai_headshots = 2131886966;
    public static final int gemix_redo = 2131886967;
    public static final int gemix_remaining_free_times_ = 2131886968;
    /**
     * The four remaining-free-times fields run 2131886968 (no period), 2131886969 (month),
     * 2131886970 (week) and 2131886971 (today). Which period applies is the caller's decision; the
     * ids carry no period value.
     */
    public static final int gemix_remaining_free_times_this_month_ = 2131886969;
    public static final int gemix_remaining_free_times_this_week_ = 2131886970;
    public static final int gemix_remaining_free_times_today = 2131886971;
    public static final int gemix_removal_failed = 2131886972;
    public static final int gemix_remove = 2131886973;
    public static final int gemix_remove_watermark = 2131886974;
    /**
     * gemix_remove_watermark (2131886974) and gemix_remove_watermark_ (2131886975) are two entries
     * that differ only by a trailing underscore, and each has to be referenced by its exact name.
     */
    public static final int gemix_remove_watermark_ = 2131886975;
    public static final int gemix_reshape = 2131886976;
    public static final int gemix_retry = 2131886977;
    public static final int gemix_revive_your_nostalgic_childhood_memory = 2131886978;
    public static final int gemix_save = 2131886979;
    public static final int gemix_save_and_continue = 2131886980;
    public static final int gemix_save_and_exit = 2131886981;
    public static final int gemix_saved = 2131886982;
    public static final int gemix_select_photos = 2131886983;
    public static final int gemix_select_the_area_you_want_to_remove = 2131886984;
    public static final int gemix_shoulder_angle = 2131886985;
    public static final int gemix_shoulders = 2131886986;
    public static final int gemix_skip_for_now = 2131886987;
    public static final int gemix_slim = 2131886988;
    public static final int gemix_square = 2131886989;
    public static final int gemix_start = 2131886990;
    public static final int gemix_story = 2131886991;
    public static final int gemix_subscribe = 2131886992;
    public static final int gemix_substract = 2131886993;
    public static final int gemix_super_remove = 2131886994;
    public static final int gemix_tan = 2131886995;
    public static final int gemix_tasks = 2131886996;
    public static final int gemix_teleporting_to_the_parallel_universe_ = 2131886997;
    public static final int gemix_the_ai_filter_effect_is_always_improving_ = 2131886998;
    public static final int gemix_the_diversity_of_the_photos = 2131886999;
    public static final int gemix_the_face_is_too_small_please_try_a_closer_up_one_ = 2131887000;
    public static final int gemix_the_first_generation_time_is_longer_afterwards_only_takes_minutes_ = 2131887001;
    public static final int gemix_the_generation_limit_has_been_reached_ = 2131887002;
    public static final int gemix_the_image_is_corrupted_unable_to_import = 2131887003;
    public static final int gemix_the_more_high_quality_photos_you_upload_the_better_the_photos_you_can_get = 2131887004;
    public static final int gemix_the_photo_hasn_t_been_saved_yet_ = 2131887005;
    public static final int gemix_the_removal_has_not_been_processed_yet_discard_it_and_switch_the_tool_ = 2131887006;
    public static final int gemix_the_shaping_effect_will_return_to_its_default_value_ = 2131887007;
    public static final int gemix_this_effect_suits_you_so_well_ = 2131887008;
    public static final int gemix_this_result_has_expired_please_try_another_ = 2131887009;
    public static final int gemix_this_style_requires_importing_2_photos_select_and_try_now_ = 2131887010;
    public static final int gemix_to_get_the_best_result_we_recommand_you_to_create_your_facial_profile_ = 2131887011;
    public static final int gemix_transform_your_style_with_ai_magic = 2131887012;
    public static final int gemix_try_again = 2131887013;
    public static final int gemix_try_al_photo_while_waiting = 2131887014;
    public static final int gemix_try_another_photo = 2131887015;
    public static final int gemix_try_it = 2131887016;
    public static final int gemix_unlimited_ai_creations = 2131887017;
    public static final int gemix_unlimited_creation_in_50_effects_ = 2131887018;
    public static final int gemix_unlock_the_true_potential_of_your_photos = 2131887019;
    public static final int gemix_unread_tasks_are_kept_in_the_list_for_7_days_and_will_be_automatically_cleared_after_the_deadline_ = 2131887020;
    public static final int gemix_update = 2131887021;
    public static final int gemix_upgrade_now_for_unlimited_use = 2131887022;
    public static final int gemix_upload_a_front_shot = 2131887023;
    public static final int gemix_upload_at_least_7_photos = 2131887024;
    public static final int gemix_upload_min_max_photos = 2131887025;
    public static final int gemix_uploading_the_photo_ = 2131887026;
    public static final int gemix_use_brush_smear_cancel_removal_area = 2131887027;
    public static final int gemix_waist = 2131887028;
    public static final int gemix_wait_times_are_based_on_network_speed_and_file_size_ = 2131887029;
    public static final int gemix_wallpaper = 2131887030;
    public static final int gemix_we_can_enhance_it_with_ai = 2131887031;
    public static final int gemix_we_could_not_find_any_face_in_the_photo_please_try_another_one_ = 2131887032;
    public static final int gemix_why_is_it_necessary_to_create_a_profile_ = 2131887033;
    public static final int gemix_x_days_ago = 2131887034;
    public static final int gemix_yes_switch_anyway = 2131887035;
    public static final int gemix_yesterday = 2131887036;
    public static final int gemix_you_can_grant_permission_for_notifications_in_settings_ = 2131887037;
    public static final int gemix_you_can_grant_permission_to_the_camera_in_settings_ = 2131887038;
    public static final int gemix_you_can_grant_permission_to_your_photo_album_in_settings_ = 2131887039;
    public static final int gemix_you_can_update_profile_later_in_settig_my_facial_profile_ = 2131887040;
    public static final int gemix_your_ai_photos_will_match_the_style_above = 2131887041;
    public static final int gemix_your_current_work_will_be_lost_if_you_exit_ = 2131887042;
    public static final int gemix_your_free_attempts_for_today_have_been_used_up_ = 2131887043;
    public static final int gemix_your_personalized_photoshoot_is_ready_to_go = 2131887044;
    public static final int gemix_your_photos_are_ready_subscribe_to_unlock_more_ = 2131887045;
    public static final int gemix_your_photos_will_help_train_our_ai_for_the_best_results_ = 2131887046;
    public static final int give_up_cur_image = 2131887047;
    /**
     * The three google_agreement_dialog_message_ fields, _eu (2131887048), _korea (2131887049) and
     * _non_eu (2131887050), are region variants of one message. Selecting by region happens in the
     * caller, and these ids do not change with the device locale.
     */
    public static final int google_agreement_dialog_message_eu = 2131887048;
    public static final int google_agreement_dialog_message_korea = 2131887049;
    public static final int google_agreement_dialog_message_non_eu = 2131887050;
    /**
     * The value jumps by four here, from 2131887050 to 2131887054. Two lines later,
     * google_privacy_policy_highlight_non_eu (2131887056) and google_user_agreement_kor
     * (2131887058) are two apart as well.
     */
    public static final int google_privacy_dialog_title_eu = 2131887054;
    public static final int google_privacy_dialog_title_korea = 2131887055;
    public static final int google_privacy_policy_highlight_non_eu = 2131887056;
    public static final int google_user_agreement_kor = 2131887058;
    public static final int google_user_detail_korea_keywords_highlight = 2131887059;
    public static final int google_user_protocol_highlight_non_eu = 2131887060;
    public static final int got_it = 2131887061;
    public static final int hide_bottom_view_on_scroll_behavior = 2131887062;
    public static final int hip_debug = 2131887063;
    public static final int home_close_tips = 2131887064;
    public static final int icon_content_description = 2131887065;
    public static final int import_failed = 2131887066;
    public static final int import_success = 2131887067;
    public static final int import_your_selfie = 2131887068;
    public static final int it_can_only_be_used_as_the_verification_phone_number = 2131887069;
    public static final int it_can_only_be_used_as_the_verification_phone_number_zh = 2131887070;
    public static final int item_view_role_description = 2131887071;
    public static final int limit_free_make_message = 2131887072;
    /**
     * The material_ group takes twenty consecutive ids, 2131887073 through 2131887092, in name
     * order.
     */
    public static final int material_clock_display_divider = 2131887073;
    public static final int material_clock_toggle_content_description = 2131887074;
    public static final int material_hour_selection = 2131887075;
    public static final int material_hour_suffix = 2131887076;
    public static final int material_minute_selection = 2131887077;
    public static final int material_minute_suffix = 2131887078;
    public static final int material_motion_easing_accelerated = 2131887079;
    public static final int material_motion_easing_decelerated = 2131887080;
    public static final int material_motion_easing_emphasized = 2131887081;
    public static final int material_motion_easing_linear = 2131887082;
    public static final int material_motion_easing_standard = 2131887083;
    public static final int material_slider_range_end = 2131887084;
    public static final int material_slider_range_start = 2131887085;
    public static final int material_timepicker_am = 2131887086;
    public static final int material_timepicker_clock_mode_description = 2131887087;
    public static final int material_timepicker_hour = 2131887088;
    public static final int material_timepicker_minute = 2131887089;
    public static final int material_timepicker_pm = 2131887090;
    public static final int material_timepicker_select_time = 2131887091;
    public static final int material_timepicker_text_input_mode_description = 2131887092;
    /**
     * This field opens at 2131887094, two above the last material_ field at 2131887092.
     */
    public static final int meitu_common_library_language_compat = 2131887094;
    public static final int meitu_remote_app_id = 2131887095;
    /**
     * Two parallel families follow, _scheme_ at 2131887096 to 2131887101 and _webview_ at
     * 2131887102 to 2131887107, each with the same six suffixes in the same order. Each webview
     * field is its scheme twin plus six. That spacing holds only because both families have six
     * members in matching order, so code should name the twin field instead of adding six.
     */
    public static final int meitu_scheme_choose_file = 2131887096;
    public static final int meitu_scheme_download_failed = 2131887097;
    public static final int meitu_scheme_pic_save_at = 2131887098;
    public static final int meitu_scheme_pic_save_pop = 2131887099;
    public static final int meitu_scheme_saving = 2131887100;
    public static final int meitu_scheme_start_download = 2131887101;
    public static final int meitu_webview_choose_file = 2131887102;
    public static final int meitu_webview_download_failed = 2131887103;
    public static final int meitu_webview_pic_save_at = 2131887104;
    public static final int meitu_webview_pic_save_pop = 2131887105;
    public static final int meitu_webview_saving = 2131887106;
    public static final int meitu_webview_start_download = 2131887107;
    /**
     * The value steps by two, from 2131887107 to 2131887109.
     */
    public static final int messenger_send_button_text = 2131887109;
    public static final int minors_policy = 2131887110;
    /**
     * The value jumps by nine here: minors_policy holds 2131887110, and this field holds
     * 2131887119. The mtrl_ group that starts here runs thirty-five consecutive ids, to
     * 2131887153.
     */
    public static final int mtrl_badge_numberless_content_description = 2131887119;
    public static final int mtrl_chip_close_icon_content_description = 2131887120;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131887121;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131887122;
    public static final int mtrl_picker_a11y_next_month = 2131887123;
    public static final int mtrl_picker_a11y_prev_month = 2131887124;
    public static final int mtrl_picker_announce_current_selection = 2131887125;
    public static final int mtrl_picker_cancel = 2131887126;
    public static final int mtrl_picker_confirm = 2131887127;
    public static final int mtrl_picker_date_header_selected = 2131887128;
    public static final int mtrl_picker_date_header_title = 2131887129;
    public static final int mtrl_picker_date_header_unselected = 2131887130;
    public static final int mtrl_picker_day_of_week_column_header = 2131887131;
    public static final int mtrl_picker_invalid_format = 2131887132;
    public static final int mtrl_picker_invalid_format_example = 2131887133;
    public static final int mtrl_picker_invalid_format_use = 2131887134;
    public static final int mtrl_picker_invalid_range = 2131887135;
    public static final int mtrl_picker_navigate_to_year_description = 2131887136;
    public static final int mtrl_picker_out_of_range = 2131887137;
    public static final int mtrl_picker_range_header_only_end_selected = 2131887138;
    public static final int mtrl_picker_range_header_only_start_selected = 2131887139;
    public static final int mtrl_picker_range_header_selected = 2131887140;
    public static final int mtrl_picker_range_header_title = 2131887141;
    public static final int mtrl_picker_range_header_unselected = 2131887142;
    public static final int mtrl_picker_save = 2131887143;
    public static final int mtrl_picker_text_input_date_hint = 2131887144;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131887145;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131887146;
    public static final int mtrl_picker_text_input_day_abbr = 2131887147;
    public static final int mtrl_picker_text_input_month_abbr = 2131887148;
    public static final int mtrl_picker_text_input_year_abbr = 2131887149;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887150;
    public static final int mtrl_picker_toggle_to_day_selection = 2131887151;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131887152;
    public static final int mtrl_picker_toggle_to_year_selection = 2131887153;
    /**
     * This is the widest jump in the class, 175: from the last mtrl_ field at 2131887153 to
     * 2131887328 here. A loop that scans values between two fields would pass through every one of
     * those numbers, none of which is held by a field in this class.
     */
    public static final int multimediatools_dummy = 2131887328;
    public static final int my_facial_model = 2131887329;
    /**
     * The value steps by three, from my_facial_model at 2131887329 to network_error at 2131887332.
     */
    public static final int network_error = 2131887332;
    /**
     * new_google_agreement_dialog_message_eu (2131887333) has no tie to
     * google_agreement_dialog_message_eu (2131887048) beyond its name. Switching a caller from one
     * to the other means editing the field reference.
     */
    public static final int new_google_agreement_dialog_message_eu = 2131887333;
    public static final int new_google_agreement_dialog_message_non_eu = 2131887334;
    public static final int password_toggle_content_description = 2131887335;
    public static final int path_password_eye = 2131887336;
    public static final int path_password_eye_mask_strike_through = 2131887337;
    public static final int path_password_eye_mask_visible = 2131887338;
    public static final int path_password_strike_through = 2131887339;
    /**
     * The permission_ fields run 2131887340 to 2131887354. Album, audio and camera each have a
     * dialog_message, a tips_message and a tips_title, and camera has two location fields as well.
     * Name order mixes these kinds, so a caller has to take each kind by its own field.
     */
    public static final int permission_album_dialog_message = 2131887340;
    public static final int permission_album_tips_message = 2131887341;
    public static final int permission_album_tips_title = 2131887342;
    public static final int permission_audio_dialog_message = 2131887343;
    public static final int permission_audio_tips_message = 2131887344;
    public static final int permission_audio_tips_title = 2131887345;
    public static final int permission_camera_dialog_message = 2131887346;
    public static final int permission_camera_location_message = 2131887347;
    public static final int permission_camera_location_title = 2131887348;
    public static final int permission_camera_tips_message = 2131887349;
    public static final int permission_camera_tips_title = 2131887350;
    public static final int permission_dialog_cancel = 2131887351;
    public static final int permission_dialog_go_setting = 2131887352;
    public static final int permission_notify_tips_message = 2131887353;
    public static final int permission_notify_tips_title = 2131887354;
    public static final int personal_information_protection_policy = 2131887355;
    public static final int personal_information_protection_policy_zh = 2131887356;
    /**
     * The photo_analysis_ fields take 2131887357 through 2131887377. photo_photo_analysis follows
     * at 2131887378, because the letter p after photo_ sorts above the a of analysis.
     */
    public static final int photo_analysis_bar_right_text = 2131887357;
    public static final int photo_analysis_check_error_mutable_person = 2131887358;
    public static final int photo_analysis_clarity = 2131887359;
    public static final int photo_analysis_composition = 2131887360;
    public static final int photo_analysis_expression = 2131887361;
    public static final int photo_analysis_go = 2131887362;
    public static final int photo_analysis_history = 2131887363;
    public static final int photo_analysis_history_center_title = 2131887364;
    public static final int photo_analysis_home_bottom_tips = 2131887365;
    public static final int photo_analysis_home_check_btn = 2131887366;
    public static final int photo_analysis_home_check_tips = 2131887367;
    public static final int photo_analysis_home_check_tips_change_photo = 2131887368;
    public static final int photo_analysis_improve_your_photo = 2131887369;
    public static final int photo_analysis_lighting = 2131887370;
    public static final int photo_analysis_potential = 2131887371;
    public static final int photo_analysis_recommended_styles_for_you = 2131887372;
    public static final int photo_analysis_tips = 2131887373;
    public static final int photo_analysis_total = 2131887374;
    public static final int photo_analysis_wrong_format = 2131887375;
    public static final int photo_analysis_wrong_low_px = 2131887376;
    public static final int photo_analysis_wrong_yellow_some = 2131887377;
    public static final int photo_photo_analysis = 2131887378;
    public static final int privacy_btn_agree = 2131887379;
    public static final int privacy_btn_disagree = 2131887380;
    public static final int privacy_dialog_title = 2131887381;
    public static final int privacy_google_policy_highlight_eu = 2131887382;
    public static final int privacy_google_user_protocol_highlight_eu = 2131887383;
    public static final int privacy_policy = 2131887384;
    /**
     * privacy_policy (2131887384) and privacy_policy_url (2131887385) are separate entries one
     * apart; the same holds for privacy_user (2131887387) and privacy_user_protocol_url
     * (2131887388). Reading the label where the address is meant yields the wrong text, with no
     * error.
     */
    public static final int privacy_policy_url = 2131887385;
    public static final int privacy_title = 2131887386;
    public static final int privacy_user = 2131887387;
    public static final int privacy_user_protocol_url = 2131887388;
    public static final int pro_vip_pay_daily_free_try_use_tips = 2131887389;
    public static final int pro_vip_pay_free_try_use_tips = 2131887390;
    public static final int pro_vip_pay_free_try_use_tips_time_over = 2131887391;
    public static final int pro_vip_pay_limit_free_card_pay_text = 2131887392;
    public static final int pro_vip_pay_limit_free_card_try_pay_text = 2131887393;
    public static final int profile_training_cannot_update = 2131887394;
    public static final int profile_training_exceed_count = 2131887395;
    /**
     * The value steps by two, from profile_training_exceed_count at 2131887395 to pushkit_channel
     * at 2131887397.
     */
    public static final int pushkit_channel = 2131887397;
    public static final int query_logoff_result = 2131887398;
    public static final int search_menu_title = 2131887399;
    public static final int security_privacy_message2 = 2131887400;
    public static final int select_media_tips = 2131887401;
    public static final int selfie_camera_effect_unzip_error = 2131887402;
    public static final int selfie_camera_video_save_faild = 2131887403;
    public static final int set_permission_tip1_2 = 2131887404;
    /**
     * The value jumps by thirteen, from set_permission_tip1_2 at 2131887404 to setting_prompt at
     * 2131887417.
     */
    public static final int setting_prompt = 2131887417;
    /**
     * The five share_platform_ fields run 2131887418 to 2131887422. share_platform_no_install and
     * share_platform_other sit between the platform names because of name order. Code that builds
     * a list of platforms has to leave those two out by name.
     */
    public static final int share_platform_facebook = 2131887418;
    public static final int share_platform_instagram = 2131887419;
    public static final int share_platform_no_install = 2131887420;
    public static final int share_platform_other = 2131887421;
    public static final int share_platform_twitter = 2131887422;
    public static final int shorter_historical_account = 2131887423;
    public static final int srl_content_empty = 2131887424;
    public static final int status_bar_notification_info_overflow = 2131887425;
    public static final int swipe_left_to = 2131887426;
    public static final int swipe_right_to = 2131887427;
    /**
     * There are eight teemo_ fields: ab_aes_key, app_key, app_password and rsa_key at 2131887428
     * to 2131887431, then their test_ forms at 2131887432 to 2131887435. Each test_ field is its
     * plain twin plus four. That holds only because both sets have four members in matching order.
     * As with every field, only the handle is here; its text is read through resources.
     */
    public static final int teemo_ab_aes_key = 2131887428;
    public static final int teemo_app_key = 2131887429;
    public static final int teemo_app_password = 2131887430;
    public static final int teemo_rsa_key = 2131887431;
    public static final int teemo_test_ab_aes_key = 2131887432;
    public static final int teemo_test_app_key = 2131887433;
    public static final int teemo_test_app_password = 2131887434;
    public static final int teemo_test_rsa_key = 2131887435;
    public static final int terms_of_service = 2131887436;
    public static final int terms_of_service_zh = 2131887437;
    public static final int the_phone_number_of_the_following_account = 2131887438;
    public static final int the_phone_number_of_the_following_account_zh = 2131887439;
    /**
     * The umcsdk_ group runs from 2131887440 to 2131887486 across forty-six fields.
     */
    public static final int umcsdk_account_login = 2131887440;
    public static final int umcsdk_account_name = 2131887441;
    public static final int umcsdk_auto_login = 2131887442;
    public static final int umcsdk_auto_login_ing = 2131887443;
    public static final int umcsdk_capability = 2131887444;
    public static final int umcsdk_capaids_text = 2131887445;
    /**
     * The value steps by two inside the umcsdk_ group, from umcsdk_capaids_text at 2131887445 to
     * umcsdk_cmcc_wap at 2131887447. A prefix group is not guaranteed one unbroken run either.
     */
    public static final int umcsdk_cmcc_wap = 2131887447;
    public static final int umcsdk_cmcc_wifi = 2131887448;
    public static final int umcsdk_get = 2131887449;
    public static final int umcsdk_get_sms_code = 2131887450;
    public static final int umcsdk_getphonenumber_timeout = 2131887451;
    public static final int umcsdk_getsmscode_failure = 2131887452;
    public static final int umcsdk_hint_passwd = 2131887453;
    public static final int umcsdk_hint_username = 2131887454;
    public static final int umcsdk_local_mobile = 2131887455;
    public static final int umcsdk_login = 2131887456;
    public static final int umcsdk_login_account_info_expire = 2131887457;
    public static final int umcsdk_login_failure = 2131887458;
    public static final int umcsdk_login_ing = 2131887459;
    public static final int umcsdk_login_limit = 2131887460;
    public static final int umcsdk_login_other_number = 2131887461;
    public static final int umcsdk_login_owner_number = 2131887462;
    public static final int umcsdk_login_success = 2131887463;
    public static final int umcsdk_network_error = 2131887464;
    public static final int umcsdk_oauth_version_name = 2131887465;
    public static final int umcsdk_openapi_error = 2131887466;
    public static final int umcsdk_other_wap = 2131887467;
    public static final int umcsdk_other_wifi = 2131887468;
    public static final int umcsdk_permission = 2131887469;
    public static final int umcsdk_permission_no = 2131887470;
    public static final int umcsdk_permission_ok = 2131887471;
    public static final int umcsdk_permission_tips = 2131887472;
    public static final int umcsdk_phonenumber_failure = 2131887473;
    public static final int umcsdk_pref_about = 2131887474;
    public static final int umcsdk_pref_item1 = 2131887475;
    public static final int umcsdk_pref_item2 = 2131887476;
    public static final int umcsdk_pref_value1 = 2131887477;
    public static final int umcsdk_pref_value2 = 2131887478;
    public static final int umcsdk_sms_login = 2131887479;
    public static final int umcsdk_smscode_error = 2131887480;
    public static final int umcsdk_smscode_wait_time = 2131887481;
    public static final int umcsdk_smslogin_failure = 2131887482;
    public static final int umcsdk_sure = 2131887483;
    public static final int umcsdk_switch_account = 2131887484;
    public static final int umcsdk_verify_identity = 2131887485;
    public static final int umcsdk_version_name = 2131887486;
    public static final int un_support_gif_tips = 2131887487;
    public static final int unable_to_bind_it_to_the_current_account = 2131887488;
    public static final int unable_to_bind_it_to_the_current_account_zh = 2131887489;
    public static final int uninstall_app_market = 2131887490;
    public static final int unread_count = 2131887491;
    public static final int update_at_once = 2131887492;
    public static final int upgrade_version_btn_agree = 2131887493;
    public static final int upgrade_version_message = 2131887494;
    public static final int upload_success_explore_more = 2131887495;
    public static final int vip_half_dialog_privacy_policy_h5_title = 2131887496;
    public static final int vip_half_dialog_vip_agreement_h5_title = 2131887497;
    /**
     * Three distinct prefixes follow, sorted by character code. web_view_ (2131887498 to
     * 2131887510) comes first, because its fourth character, an underscore, is lower than the i of
     * webivew_ (2131887511 to 2131887513). webview_ (2131887514) comes last, because v is above i.
     * Each spelling must be referenced exactly.
     */
    public static final int web_view_add_image = 2131887498;
    public static final int web_view_add_image_or_video = 2131887499;
    public static final int web_view_add_video = 2131887500;
    public static final int web_view_camera_permission_desc = 2131887501;
    public static final int web_view_camera_permission_title = 2131887502;
    public static final int web_view_go_to_settings = 2131887503;
    public static final int web_view_select_from_album = 2131887504;
    public static final int web_view_storage_permission_desc = 2131887505;
    public static final int web_view_storage_permission_title = 2131887506;
    public static final int web_view_turn_on_album_permission = 2131887507;
    public static final int web_view_turn_on_album_permission_desc = 2131887508;
    public static final int web_view_turn_on_camera_permission = 2131887509;
    public static final int web_view_turn_on_camera_permission_desc = 2131887510;
    public static final int webivew_goto_upgrade = 2131887511;
    public static final int webivew_not_upgrade = 2131887512;
    public static final int webivew_upgrade_content = 2131887513;
    /**
     * webview_camera, 2131887514, is the largest value, 1434 above the smallest. The class
     * declares 1219 fields, so 216 values in that span belong to none of them; the jumps listed
     * above account for all 216.
     */
    public static final int webview_camera = 2131887514;

    /**
     * Java code outside the class cannot call new R$string(). An instance would carry nothing
     * anyway, since all members are static.
     */
    private R$string() {
    }
}
