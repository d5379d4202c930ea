/*
 * Declares a fixed table of named int constants whose values strictly increase down the list, from
 * 2131099648 to 2131100740, so no two names share a value. Callers read the fields directly by
 * name. Nothing here computes, caches or changes state, and the class can't be instantiated. Each
 * field is a static final int initialised with a literal, so the Java compiler copies the number
 * into every class that reads it. A changed value therefore reaches a caller only after that
 * caller is recompiled.
 */
package com.talralor.genme.album;

/**
 * Holds 1053 public static final int fields, each with a distinct value, and no other behaviour.
 * Being final, it can't be extended. Because every field is a compile-time constant, any of them
 * can serve as a case label in a switch. No two values are equal, so such a switch never hits a
 * duplicate-label error.
 */
public final class R$color {
    /**
     * The lowest value in the table. The fields after it mostly count up by one, but 40 numbers
     * between 2131099648 and 2131100740 are left unassigned, for example 2131099871 and 2131099872
     * just before base_KP40. A field's value therefore can't be worked out from its position in
     * the list or by adding one to a neighbour.
     */
    public static final int Background_buttonMain = 2131099648;
    public static final int Background_buttonSecondary = 2131099649;
    public static final int Background_controlBar_slider1 = 2131099650;
    public static final int Background_controlBar_slider2 = 2131099651;
    public static final int Background_controlBar_slider3 = 2131099652;
    public static final int Background_cornerBadge = 2131099653;
    public static final int Background_maskOverlay = 2131099654;
    public static final int Background_popup = 2131099655;
    public static final int Background_primary = 2131099656;
    public static final int Background_secondary = 2131099657;
    public static final int Background_teleprompter = 2131099658;
    public static final int Background_tertiary = 2131099659;
    public static final int Background_tips = 2131099660;
    public static final int Background_toast1 = 2131099661;
    public static final int Background_toast2 = 2131099662;
    public static final int Background_vipTag1 = 2131099663;
    /**
     * Names are ordered by case-sensitive character code: capitals come before the underscore, and
     * the underscore comes before lower-case letters. That is why Black_1_30 follows
     * Background_vipTag1 (2131099663) and precedes CTASDKBackgroundColor (2131099665). Values rise
     * in the same order as the names.
     */
    public static final int Black_1_30 = 2131099664;
    public static final int CTASDKBackgroundColor = 2131099665;
    /**
     * Content_icon_black (2131099666) and GM_Content_Icon_Black (2131099754) spell the same words
     * in different case and spacing, yet they are separate fields with separate numbers. A caller
     * that picks the wrong spelling still compiles and silently receives a different value.
     */
    public static final int Content_icon_black = 2131099666;
    public static final int Content_icon_normal = 2131099667;
    public static final int Content_icon_normal_20 = 2131099668;
    public static final int Content_icon_normal_60 = 2131099669;
    public static final int Content_icon_secondary = 2131099670;
    public static final int Content_icon_select = 2131099671;
    public static final int Content_icon_tertiary = 2131099672;
    public static final int Content_text_onButton0 = 2131099673;
    public static final int Content_text_onButton1 = 2131099674;
    public static final int Content_text_onButton2 = 2131099675;
    public static final int Content_text_onButton3 = 2131099676;
    public static final int Content_text_onButton4 = 2131099677;
    public static final int Content_text_onPopupPrimary = 2131099678;
    public static final int Content_text_onPopupSecondary = 2131099679;
    public static final int Content_text_primary = 2131099680;
    public static final int Content_text_secondary = 2131099681;
    public static final int Content_text_tertiary = 2131099682;
    /**
     * Many names in the GM_ block repeat words from the Background_, Content_ and Stroke_ names,
     * but each holds its own number. GM_Background_Primary is 2131099691 while Background_primary
     * is 2131099656, so swapping one for the other is never caught by the compiler.
     */
    public static final int GM_Background_Button_Main = 2131099683;
    public static final int GM_Background_Button_Secondary = 2131099684;
    public static final int GM_Background_Control_Bar_Slider1 = 2131099685;
    public static final int GM_Background_Control_Bar_Slider2 = 2131099686;
    public static final int GM_Background_Control_Bar_Slider3 = 2131099687;
    public static final int GM_Background_Corner_Badge = 2131099688;
    public static final int GM_Background_Mask_Overlay = 2131099689;
    public static final int GM_Background_Pop_Up = 2131099690;
    public static final int GM_Background_Primary = 2131099691;
    public static final int GM_Background_Secondary = 2131099692;
    public static final int GM_Background_Teleprompter = 2131099693;
    public static final int GM_Background_Tertiary = 2131099694;
    public static final int GM_Background_Tips = 2131099695;
    public static final int GM_Background_Toast1 = 2131099696;
    public static final int GM_Background_Toast2 = 2131099697;
    /**
     * The three Vip_Child fields sort before the two entries on the next lines because the
     * underscore (code 95) is lower than the non-Latin characters that follow Background there.
     * The values run 2131099698 to 2131099700 before 2131099701.
     */
    public static final int GM_Background_Vip_Child_1 = 2131099698;
    public static final int GM_Background_Vip_Child_2 = 2131099699;
    public static final int GM_Background_Vip_Child_3 = 2131099700;
    /**
     * This identifier and the next contain non-Latin characters, which Java allows in names. The
     * file compiles as written only when the compiler reads it with the encoding it was saved in.
     * With any other encoding these two names come out as different text or as invalid
     * identifiers.
     */
    public static final int GM_Background字块 = 2131099701;
    public static final int GM_Background字块2 = 2131099702;
    /**
     * GM_Base_ sorts after GM_Background because the third letters differ, 'c' before 's'. So the
     * first GM_Base_ field takes 2131099703, one past GM_Background字块2 at 2131099702.
     */
    public static final int GM_Base_Cyan = 2131099703;
    public static final int GM_Base_Gradient1_Child_1 = 2131099704;
    public static final int GM_Base_Gradient1_Child_2 = 2131099705;
    public static final int GM_Base_Gradient1_Child_3 = 2131099706;
    public static final int GM_Base_Green = 2131099707;
    /**
     * Digits in names sort as characters, not as numbers. GM_Base_K_P100 therefore sits between
     * P10 and P20 and takes 2131099709, the value right after P10's 2131099708. Code that assumes
     * P20 is P10 plus one would actually get P100.
     */
    public static final int GM_Base_K_P10 = 2131099708;
    public static final int GM_Base_K_P100 = 2131099709;
    public static final int GM_Base_K_P20 = 2131099710;
    public static final int GM_Base_K_P30 = 2131099711;
    public static final int GM_Base_K_P40 = 2131099712;
    public static final int GM_Base_K_P50 = 2131099713;
    public static final int GM_Base_K_P60 = 2131099714;
    public static final int GM_Base_K_P70 = 2131099715;
    public static final int GM_Base_K_P80 = 2131099716;
    public static final int GM_Base_K_P90 = 2131099717;
    /**
     * The same character ordering scatters the Neutral levels. Neutral0, Neutral10, Neutral100 and
     * Neutral15 come first, and Neutral5 appears only after Neutral45, at 2131099725. No
     * arithmetic on the level in a name maps onto these values.
     */
    public static final int GM_Base_Neutral0 = 2131099718;
    public static final int GM_Base_Neutral10 = 2131099719;
    public static final int GM_Base_Neutral100 = 2131099720;
    public static final int GM_Base_Neutral15 = 2131099721;
    public static final int GM_Base_Neutral20 = 2131099722;
    public static final int GM_Base_Neutral35 = 2131099723;
    public static final int GM_Base_Neutral45 = 2131099724;
    public static final int GM_Base_Neutral5 = 2131099725;
    public static final int GM_Base_Neutral50 = 2131099726;
    public static final int GM_Base_Neutral65 = 2131099727;
    public static final int GM_Base_Neutral70 = 2131099728;
    public static final int GM_Base_Neutral75 = 2131099729;
    public static final int GM_Base_Neutral80 = 2131099730;
    public static final int GM_Base_Neutral85 = 2131099731;
    public static final int GM_Base_Neutral90 = 2131099732;
    public static final int GM_Base_Neutral95 = 2131099733;
    /**
     * The Black and White opacity variants form two runs of nine consecutive values each,
     * 2131099734 to 2131099742 and 2131099743 to 2131099751. Black sorts ahead of White by its
     * first letter.
     */
    public static final int GM_Base_Opacity_Black10 = 2131099734;
    public static final int GM_Base_Opacity_Black15 = 2131099735;
    public static final int GM_Base_Opacity_Black25 = 2131099736;
    public static final int GM_Base_Opacity_Black30 = 2131099737;
    public static final int GM_Base_Opacity_Black40 = 2131099738;
    public static final int GM_Base_Opacity_Black50 = 2131099739;
    public static final int GM_Base_Opacity_Black60 = 2131099740;
    public static final int GM_Base_Opacity_Black70 = 2131099741;
    public static final int GM_Base_Opacity_Black75 = 2131099742;
    public static final int GM_Base_Opacity_White10 = 2131099743;
    public static final int GM_Base_Opacity_White15 = 2131099744;
    public static final int GM_Base_Opacity_White25 = 2131099745;
    public static final int GM_Base_Opacity_White30 = 2131099746;
    public static final int GM_Base_Opacity_White40 = 2131099747;
    public static final int GM_Base_Opacity_White50 = 2131099748;
    public static final int GM_Base_Opacity_White60 = 2131099749;
    public static final int GM_Base_Opacity_White70 = 2131099750;
    public static final int GM_Base_Opacity_White75 = 2131099751;
    public static final int GM_Base_Pink = 2131099752;
    public static final int GM_Base_Warning = 2131099753;
    public static final int GM_Content_Icon_Black = 2131099754;
    public static final int GM_Content_Icon_Normal = 2131099755;
    public static final int GM_Content_Icon_Secondary = 2131099756;
    public static final int GM_Content_Icon_Select = 2131099757;
    public static final int GM_Content_Icon_Tertiary = 2131099758;
    public static final int GM_Content_Text_On_Button0 = 2131099759;
    public static final int GM_Content_Text_On_Button1 = 2131099760;
    public static final int GM_Content_Text_On_Button2 = 2131099761;
    public static final int GM_Content_Text_On_Button3 = 2131099762;
    public static final int GM_Content_Text_On_Button4 = 2131099763;
    public static final int GM_Content_Text_On_Popup_Primary = 2131099764;
    public static final int GM_Content_Text_On_Popup_Secondary = 2131099765;
    public static final int GM_Content_Text_On_Popuptertiary = 2131099766;
    public static final int GM_Content_Text_Primary = 2131099767;
    public static final int GM_Content_Text_Secondary = 2131099768;
    public static final int GM_Content_Text_Tertiary = 2131099769;
    public static final int GM_Stroke_Button0 = 2131099770;
    public static final int GM_Stroke_Button_Mainbutton4 = 2131099771;
    public static final int GM_Stroke_Button_Secondary = 2131099772;
    public static final int GM_Stroke_Select = 2131099773;
    public static final int GM_Stroke_Separator1 = 2131099774;
    public static final int GM_Stroke_Separator2 = 2131099775;
    /**
     * GenMe_ names come after every GM_ name because 'M' (77) is lower than 'e' (101). The GenMe_
     * block therefore starts at 2131099776, directly after GM_Stroke_Separator2 at 2131099775.
     */
    public static final int GenMe_Background_Primary = 2131099776;
    public static final int GenMe_Background_Secondary = 2131099777;
    public static final int GenMe_Background_Tertiary = 2131099778;
    public static final int GenMe_Btn_Center_Color = 2131099779;
    public static final int GenMe_Btn_End_Color = 2131099780;
    public static final int GenMe_Btn_Start_Color = 2131099781;
    public static final int GenMe_Btn_blur_holder = 2131099782;
    public static final int GenMe_Content_text_onPopupSecondary = 2131099783;
    /**
     * The Stroke_ fields are separate from the GM_Stroke_ fields above even where the words match.
     * Stroke_button0 is 2131099784 and GM_Stroke_Button0 is 2131099770.
     */
    public static final int Stroke_button0 = 2131099784;
    public static final int Stroke_button4 = 2131099785;
    public static final int Stroke_buttonSecondary = 2131099786;
    public static final int Stroke_separator1 = 2131099787;
    public static final int Stroke_separator2 = 2131099788;
    /**
     * This line starts the run of names that begin with a lower-case letter. Every capital-led
     * name sorts before it, which is why abc_ follows Stroke_separator2 even though 'a' comes
     * before 'S' in the alphabet.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099789;
    public static final int abc_background_cache_hint_selector_material_light = 2131099790;
    public static final int abc_btn_colored_borderless_text_material = 2131099791;
    public static final int abc_btn_colored_text_material = 2131099792;
    public static final int abc_color_highlight_material = 2131099793;
    public static final int abc_decor_view_status_guard = 2131099794;
    public static final int abc_decor_view_status_guard_light = 2131099795;
    public static final int abc_hint_foreground_material_dark = 2131099796;
    public static final int abc_hint_foreground_material_light = 2131099797;
    public static final int abc_primary_text_disable_only_material_dark = 2131099798;
    public static final int abc_primary_text_disable_only_material_light = 2131099799;
    public static final int abc_primary_text_material_dark = 2131099800;
    public static final int abc_primary_text_material_light = 2131099801;
    public static final int abc_search_url_text = 2131099802;
    public static final int abc_search_url_text_normal = 2131099803;
    public static final int abc_search_url_text_pressed = 2131099804;
    public static final int abc_search_url_text_selected = 2131099805;
    public static final int abc_secondary_text_material_dark = 2131099806;
    public static final int abc_secondary_text_material_light = 2131099807;
    public static final int abc_tint_btn_checkable = 2131099808;
    public static final int abc_tint_default = 2131099809;
    public static final int abc_tint_edittext = 2131099810;
    public static final int abc_tint_seek_thumb = 2131099811;
    public static final int abc_tint_spinner = 2131099812;
    public static final int abc_tint_switch_track = 2131099813;
    public static final int accent_material_dark = 2131099814;
    public static final int accent_material_light = 2131099815;
    public static final int account_black_10 = 2131099816;
    public static final int account_black_15 = 2131099817;
    public static final int account_black_30 = 2131099818;
    public static final int account_black_60 = 2131099819;
    public static final int account_camera_75000000 = 2131099820;
    public static final int account_camera_focus_fail = 2131099821;
    public static final int account_camera_focus_ing = 2131099822;
    public static final int account_camera_focus_success = 2131099823;
    public static final int account_color_2199ED = 2131099824;
    /**
     * Three fields end in the same six characters and still hold unrelated numbers:
     * account_color_2C2E47 is 2131099826, color2C2E47 is 2131099957 and color_2c2e47 is
     * 2131100041. The prefix, the underscore and the letter case all change which field is read.
     */
    public static final int account_color_2C2E30 = 2131099825;
    public static final int account_color_2C2E47 = 2131099826;
    public static final int account_color_32cb8b = 2131099827;
    public static final int account_color_3B589C = 2131099828;
    public static final int account_color_4085fa = 2131099829;
    public static final int account_color_4085fa_05 = 2131099830;
    public static final int account_color_4085fa_50 = 2131099831;
    public static final int account_color_4AC86C = 2131099832;
    public static final int account_color_666666 = 2131099833;
    public static final int account_color_66acff = 2131099834;
    public static final int account_color_86868C = 2131099835;
    public static final int account_color_949494 = 2131099836;
    public static final int account_color_999999 = 2131099837;
    public static final int account_color_9c99ff = 2131099838;
    public static final int account_color_B3B3B3 = 2131099839;
    public static final int account_color_FD4965 = 2131099840;
    public static final int account_color_b4b5b6 = 2131099841;
    public static final int account_color_bbbbbb = 2131099842;
    public static final int account_color_bbbbbe = 2131099843;
    public static final int account_color_bfbfbf = 2131099844;
    public static final int account_color_cacbcc = 2131099845;
    public static final int account_color_cccccc = 2131099846;
    public static final int account_color_dddddd = 2131099847;
    public static final int account_color_dialog_dim = 2131099848;
    public static final int account_color_e6e6e6 = 2131099849;
    public static final int account_color_f0f0f0 = 2131099850;
    public static final int account_color_f1f1f1 = 2131099851;
    public static final int account_color_f279e2 = 2131099852;
    public static final int account_color_f7f7f7 = 2131099853;
    public static final int account_color_fd3960 = 2131099854;
    public static final int account_color_ff7973 = 2131099855;
    public static final int account_color_ffac59 = 2131099856;
    public static final int account_edit_text_cursor_color = 2131099857;
    public static final int account_line_color = 2131099858;
    public static final int account_sdk_clear_history_selector = 2131099859;
    public static final int account_text_crop_color_sel = 2131099860;
    public static final int accountsdk_text_color_sel = 2131099861;
    /**
     * album_ sorts after accountsdk_ and account_ because 'l' comes after 'c' in the second
     * position. The three album_ values are consecutive, 2131099862 to 2131099864.
     */
    public static final int album_main_bg_color = 2131099862;
    public static final int album_select_bg = 2131099863;
    public static final int album_select_textcolor = 2131099864;
    public static final int androidx_core_ripple_material_light = 2131099865;
    public static final int androidx_core_secondary_text_default_material_light = 2131099866;
    public static final int background_floating_material_dark = 2131099867;
    public static final int background_floating_material_light = 2131099868;
    public static final int background_material_dark = 2131099869;
    public static final int background_material_light = 2131099870;
    /**
     * background_material_light ends at 2131099870, and this field jumps to 2131099873. The
     * numbers 2131099871 and 2131099872 are not held by any field in this table.
     */
    public static final int base_KP40 = 2131099873;
    public static final int base_KP50 = 2131099874;
    public static final int base_KP50_30 = 2131099875;
    public static final int base_cyan = 2131099876;
    /**
     * These lower-case neutral fields mirror the GM_Base_Neutral names in a different spelling but
     * have their own values. base_neutral_0 is 2131099877 while GM_Base_Neutral0 is 2131099718.
     */
    public static final int base_neutral_0 = 2131099877;
    public static final int base_neutral_10 = 2131099878;
    public static final int base_neutral_100 = 2131099879;
    public static final int base_neutral_15 = 2131099880;
    public static final int base_neutral_20 = 2131099881;
    public static final int base_neutral_35 = 2131099882;
    public static final int base_neutral_45 = 2131099883;
    public static final int base_neutral_5 = 2131099884;
    public static final int base_neutral_50 = 2131099885;
    public static final int base_neutral_65 = 2131099886;
    public static final int base_neutral_70 = 2131099887;
    public static final int base_neutral_75 = 2131099888;
    public static final int base_neutral_80 = 2131099889;
    public static final int base_neutral_85 = 2131099890;
    public static final int base_neutral_90 = 2131099891;
    public static final int base_neutral_95 = 2131099892;
    public static final int base_opacity_black_30 = 2131099893;
    public static final int base_opacity_black_40 = 2131099894;
    public static final int base_opacity_black_50 = 2131099895;
    public static final int base_opacity_white_10 = 2131099896;
    public static final int base_opacity_white_30 = 2131099897;
    public static final int base_opacity_white_50 = 2131099898;
    public static final int base_opacity_white_70 = 2131099899;
    public static final int base_opacity_white_75 = 2131099900;
    public static final int base_pink = 2131099901;
    public static final int base_warning = 2131099902;
    public static final int beautify_share_panel_split_line = 2131099903;
    /**
     * The black_ suffixes again sort as characters. black_4 (2131099916) lands between black_35
     * and black_40, and black_5 (2131099919) lands between black_45 and black_50. The suffix order
     * and the value order therefore differ from numeric order.
     */
    public static final int black = 2131099904;
    public static final int black_0 = 2131099905;
    public static final int black_10 = 2131099906;
    public static final int black_12 = 2131099907;
    public static final int black_15 = 2131099908;
    public static final int black_17 = 2131099909;
    public static final int black_18 = 2131099910;
    public static final int black_19 = 2131099911;
    public static final int black_20 = 2131099912;
    public static final int black_25 = 2131099913;
    public static final int black_30 = 2131099914;
    public static final int black_35 = 2131099915;
    public static final int black_4 = 2131099916;
    public static final int black_40 = 2131099917;
    public static final int black_45 = 2131099918;
    public static final int black_5 = 2131099919;
    public static final int black_50 = 2131099920;
    public static final int black_55 = 2131099921;
    public static final int black_6 = 2131099922;
    public static final int black_60 = 2131099923;
    public static final int black_65 = 2131099924;
    public static final int black_70 = 2131099925;
    public static final int black_75 = 2131099926;
    public static final int black_8 = 2131099927;
    public static final int black_80 = 2131099928;
    public static final int black_85 = 2131099929;
    public static final int black_90 = 2131099930;
    public static final int black_95 = 2131099931;
    /**
     * black_95 holds 2131099931 and this field holds 2131099933. The number 2131099932 is
     * unassigned here.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099933;
    public static final int bright_foreground_disabled_material_light = 2131099934;
    public static final int bright_foreground_inverse_material_dark = 2131099935;
    public static final int bright_foreground_inverse_material_light = 2131099936;
    public static final int bright_foreground_material_dark = 2131099937;
    public static final int bright_foreground_material_light = 2131099938;
    public static final int browser_actions_bg_grey = 2131099939;
    public static final int browser_actions_divider_color = 2131099940;
    public static final int browser_actions_text_color = 2131099941;
    public static final int browser_actions_title_color = 2131099942;
    public static final int button_material_dark = 2131099943;
    public static final int button_material_light = 2131099944;
    public static final int cardview_dark_background = 2131099945;
    public static final int cardview_light_background = 2131099946;
    public static final int cardview_shadow_end_color = 2131099947;
    public static final int cardview_shadow_start_color = 2131099948;
    public static final int checkbox_themeable_attribute_color = 2131099949;
    public static final int cmy_space_line = 2131099950;
    public static final int cmy_status_bar_dark_color = 2131099951;
    public static final int cmy_status_bar_light_color = 2131099952;
    /**
     * Fields named color followed directly by a digit or capital sort before every color_ field,
     * because digits and capitals are lower than the underscore. That places colorPrimary at
     * 2131099979, immediately before color_000000 at 2131099980.
     */
    public static final int color161617 = 2131099953;
    public static final int color202020 = 2131099954;
    public static final int color22202C = 2131099955;
    public static final int color222222 = 2131099956;
    public static final int color2C2E47 = 2131099957;
    public static final int color333333 = 2131099958;
    public static final int color3F66FF = 2131099959;
    public static final int color3F66FF_05 = 2131099960;
    public static final int color3F66FF_50 = 2131099961;
    public static final int color4FAEAFB7 = 2131099962;
    public static final int color6187C6 = 2131099963;
    public static final int color6E6C6C = 2131099964;
    public static final int color986633 = 2131099965;
    public static final int colorA0A3A6 = 2131099966;
    public static final int colorA1A1A5 = 2131099967;
    public static final int colorAEAFB7 = 2131099968;
    public static final int colorAEAFB8 = 2131099969;
    public static final int colorAccent = 2131099970;
    public static final int colorBA8850 = 2131099971;
    public static final int colorBF6056 = 2131099972;
    public static final int colorE6E6E9 = 2131099973;
    public static final int colorF4F4F4 = 2131099974;
    public static final int colorF7F7F8 = 2131099975;
    public static final int colorFAFAFA = 2131099976;
    public static final int colorFF6DA3 = 2131099977;
    public static final int colorFFC3C5 = 2131099978;
    public static final int colorPrimary = 2131099979;
    /**
     * Digits in these names are only part of the identifier. color_000000 holds 2131099980, not
     * zero, and color_FFFFFF holds 2131100280, so nothing about a field's value can be read off
     * the characters in its name.
     */
    public static final int color_000000 = 2131099980;
    public static final int color_00000000 = 2131099981;
    public static final int color_007aff = 2131099982;
    public static final int color_00F2FB = 2131099983;
    public static final int color_010101_30 = 2131099984;
    public static final int color_040100 = 2131099985;
    public static final int color_0B0B0D = 2131099986;
    public static final int color_0B0C0D = 2131099987;
    public static final int color_0a0a0a = 2131099988;
    public static final int color_0afff5f5 = 2131099989;
    public static final int color_0e0e0e = 2131099990;
    public static final int color_101010 = 2131099991;
    public static final int color_101010_70 = 2131099992;
    public static final int color_121214 = 2131099993;
    public static final int color_130F26 = 2131099994;
    public static final int color_131313 = 2131099995;
    public static final int color_14000000 = 2131099996;
    /**
     * color_14000000 holds 2131099996 and this field holds 2131099999. The two numbers between
     * them belong to no field in this table.
     */
    public static final int color_17171A = 2131099999;
    public static final int color_181818 = 2131100000;
    public static final int color_191919 = 2131100001;
    public static final int color_1A1A1A = 2131100002;
    public static final int color_1A1A1A_0 = 2131100003;
    public static final int color_1B1B1B = 2131100004;
    public static final int color_1C1D1F = 2131100005;
    public static final int color_1CF1FC = 2131100006;
    /**
     * The value after color_1CF1FC (2131100006) is skipped, so this field is 2131100008 rather
     * than 2131100007.
     */
    public static final int color_1F2024 = 2131100008;
    public static final int color_1c1c1c = 2131100009;
    public static final int color_1c1c1f = 2131100010;
    public static final int color_1d1d1d = 2131100011;
    public static final int color_1e1e1e = 2131100012;
    public static final int color_1e1e1e_50 = 2131100013;
    public static final int color_1f1f1f = 2131100014;
    /**
     * color_1f1f1f is 2131100014 and this field is 2131100016. 2131100015 is unused.
     */
    public static final int color_202020 = 2131100016;
    public static final int color_202124 = 2131100017;
    public static final int color_222426 = 2131100018;
    public static final int color_24F4EC = 2131100019;
    public static final int color_252423 = 2131100020;
    public static final int color_252525 = 2131100021;
    public static final int color_2547F5 = 2131100022;
    public static final int color_2547F5_30 = 2131100023;
    public static final int color_2547F5_40 = 2131100024;
    public static final int color_2547F5_70 = 2131100025;
    public static final int color_262626 = 2131100026;
    public static final int color_272828 = 2131100027;
    public static final int color_282828 = 2131100028;
    public static final int color_282829_90 = 2131100029;
    public static final int color_28292A = 2131100030;
    public static final int color_28D974 = 2131100031;
    public static final int color_292929 = 2131100032;
    /**
     * color_292929 is 2131100032 and this field is 2131100034, leaving 2131100033 unassigned.
     */
    public static final int color_2C2C2C = 2131100034;
    public static final int color_2E2E33 = 2131100035;
    public static final int color_2E3033 = 2131100036;
    public static final int color_2a2a2a = 2131100037;
    public static final int color_2b2b31 = 2131100038;
    public static final int color_2b3057 = 2131100039;
    public static final int color_2c2e30 = 2131100040;
    public static final int color_2c2e47 = 2131100041;
    public static final int color_2e2e2e = 2131100042;
    public static final int color_2ee576 = 2131100043;
    public static final int color_303034 = 2131100044;
    public static final int color_313233 = 2131100045;
    public static final int color_313233_50 = 2131100046;
    public static final int color_33000000 = 2131100047;
    public static final int color_33292b = 2131100048;
    public static final int color_333333 = 2131100049;
    public static final int color_333333_08 = 2131100050;
    public static final int color_333333_10 = 2131100051;
    public static final int color_333333_15 = 2131100052;
    public static final int color_333333_20 = 2131100053;
    public static final int color_333333_30 = 2131100054;
    public static final int color_333333_40 = 2131100055;
    public static final int color_333333_60 = 2131100056;
    public static final int color_333333_70 = 2131100057;
    public static final int color_333333_80 = 2131100058;
    public static final int color_333333_96 = 2131100059;
    public static final int color_3366ff = 2131100060;
    public static final int color_343434 = 2131100061;
    public static final int color_352680 = 2131100062;
    public static final int color_353636 = 2131100063;
    public static final int color_3679FF = 2131100064;
    public static final int color_373737_62 = 2131100065;
    public static final int color_373A3D = 2131100066;
    public static final int color_3d3d3d = 2131100067;
    public static final int color_406BF5 = 2131100068;
    public static final int color_434343 = 2131100069;
    public static final int color_434343_40 = 2131100070;
    public static final int color_444142 = 2131100071;
    public static final int color_444444 = 2131100072;
    public static final int color_47A5FF = 2131100073;
    public static final int color_47CCAF = 2131100074;
    public static final int color_48CCA7 = 2131100075;
    public static final int color_4968FF = 2131100076;
    public static final int color_4AFFBA = 2131100077;
    public static final int color_4BF0F5 = 2131100078;
    public static final int color_4F4F4F = 2131100079;
    /**
     * color_4F4F4F (2131100079) comes before color_4a4a4a because capital 'F' is lower than
     * lower-case 'a'. The number between them, 2131100080, is unused.
     */
    public static final int color_4a4a4a = 2131100081;
    public static final int color_4c4b4b = 2131100082;
    public static final int color_4c4b4b_99 = 2131100083;
    public static final int color_4c4c4c = 2131100084;
    public static final int color_4d4d4d = 2131100085;
    public static final int color_4e4e4e = 2131100086;
    public static final int color_5172A4_90 = 2131100087;
    public static final int color_525252 = 2131100088;
    public static final int color_52585c = 2131100089;
    public static final int color_535353 = 2131100090;
    public static final int color_545454 = 2131100091;
    public static final int color_54575D = 2131100092;
    public static final int color_555555 = 2131100093;
    public static final int color_555555_10 = 2131100094;
    public static final int color_555555_15 = 2131100095;
    public static final int color_555555_18 = 2131100096;
    public static final int color_555555_20 = 2131100097;
    public static final int color_555555_25 = 2131100098;
    public static final int color_555555_30 = 2131100099;
    public static final int color_555555_40 = 2131100100;
    public static final int color_555555_60 = 2131100101;
    public static final int color_555555_80 = 2131100102;
    public static final int color_55575E = 2131100103;
    public static final int color_55b8ff = 2131100104;
    public static final int color_55b8ff_60 = 2131100105;
    /**
     * color_55b8ff_60 is 2131100105 and this field is 2131100107. 2131100106 is skipped.
     */
    public static final int color_56C2F5 = 2131100107;
    public static final int color_5972ab = 2131100108;
    /**
     * color_59D298 (2131100109) and the next field, color_59d298 (2131100110), differ only in
     * letter case. Java names are case-sensitive, so these are two fields, and a wrong-case
     * reference still compiles against the other number.
     */
    public static final int color_59D298 = 2131100109;
    public static final int color_59d298 = 2131100110;
    public static final int color_59d298_60 = 2131100111;
    public static final int color_5D5D5D = 2131100112;
    public static final int color_5F5F5F_40 = 2131100113;
    public static final int color_5b5b5b = 2131100114;
    public static final int color_5edebb = 2131100115;
    public static final int color_60FFA5 = 2131100116;
    public static final int color_61656f = 2131100117;
    public static final int color_61656f_60 = 2131100118;
    public static final int color_626262 = 2131100119;
    public static final int color_6290f5 = 2131100120;
    public static final int color_6290f5_60 = 2131100121;
    public static final int color_666666 = 2131100122;
    public static final int color_666666_40 = 2131100123;
    public static final int color_666666_50 = 2131100124;
    public static final int color_666666_60 = 2131100125;
    public static final int color_66A1FF = 2131100126;
    public static final int color_66cfff = 2131100127;
    public static final int color_696969 = 2131100128;
    public static final int color_6A4DFF = 2131100129;
    public static final int color_6AFF9E = 2131100130;
    public static final int color_6C3F09 = 2131100131;
    public static final int color_6C3F09_70 = 2131100132;
    public static final int color_6D480B = 2131100133;
    public static final int color_6cd9d3 = 2131100134;
    public static final int color_6fe0ff = 2131100135;
    public static final int color_707070 = 2131100136;
    public static final int color_707277 = 2131100137;
    public static final int color_709EFF = 2131100138;
    public static final int color_73c1ff = 2131100139;
    public static final int color_73ecff = 2131100140;
    public static final int color_77A4FF = 2131100141;
    public static final int color_77FAFF = 2131100142;
    public static final int color_797D86 = 2131100143;
    public static final int color_79888C = 2131100144;
    public static final int color_7ADCFF = 2131100145;
    public static final int color_7AFFBF = 2131100146;
    public static final int color_7D72FF = 2131100147;
    public static final int color_7D7AFF = 2131100148;
    public static final int color_7E73FF = 2131100149;
    public static final int color_7E73FF_30 = 2131100150;
    public static final int color_7EFFC1 = 2131100151;
    public static final int color_7EFFD1 = 2131100152;
    public static final int color_7be098 = 2131100153;
    public static final int color_808080 = 2131100154;
    public static final int color_80858E = 2131100155;
    public static final int color_82FBFF = 2131100156;
    public static final int color_832d2c = 2131100157;
    public static final int color_857CEC = 2131100158;
    public static final int color_85abff = 2131100159;
    public static final int color_884DFF = 2131100160;
    public static final int color_88FFC5 = 2131100161;
    public static final int color_89FF73 = 2131100162;
    public static final int color_89FF73_50 = 2131100163;
    public static final int color_8D9199 = 2131100164;
    public static final int color_8a8a8a = 2131100165;
    public static final int color_8ac866 = 2131100166;
    public static final int color_8d8d8d = 2131100167;
    public static final int color_8db55e = 2131100168;
    public static final int color_9292d4 = 2131100169;
    public static final int color_93F9AE = 2131100170;
    public static final int color_94A6CF = 2131100171;
    public static final int color_94DB9F = 2131100172;
    public static final int color_94FF7C = 2131100173;
    public static final int color_959595 = 2131100174;
    public static final int color_95B8FF = 2131100175;
    public static final int color_95FF80 = 2131100176;
    public static final int color_9680FF = 2131100177;
    public static final int color_9685FF = 2131100178;
    public static final int color_97dbef = 2131100179;
    public static final int color_98DA45 = 2131100180;
    public static final int color_99000000 = 2131100181;
    public static final int color_999999 = 2131100182;
    public static final int color_999999_0 = 2131100183;
    public static final int color_999999_40 = 2131100184;
    public static final int color_999999_50 = 2131100185;
    public static final int color_999999_60 = 2131100186;
    public static final int color_999999_80 = 2131100187;
    public static final int color_999eff = 2131100188;
    public static final int color_99FF7A = 2131100189;
    public static final int color_99FFF6 = 2131100190;
    public static final int color_9B2C6E = 2131100191;
    public static final int color_9a6d1c = 2131100192;
    public static final int color_9bc1e5_40 = 2131100193;
    public static final int color_9bc1e5_90 = 2131100194;
    public static final int color_9d1e1e = 2131100195;
    public static final int color_A0FF73 = 2131100196;
    /**
     * color_A0FF73 holds 2131100196 and this field holds 2131100198. 2131100197 has no field.
     */
    public static final int color_A3FF87 = 2131100198;
    public static final int color_A480F7 = 2131100199;
    public static final int color_A493F4 = 2131100200;
    public static final int color_A6EFB9 = 2131100201;
    public static final int color_ADFCFF = 2131100202;
    public static final int color_B0FF69 = 2131100203;
    public static final int color_B0FF98 = 2131100204;
    public static final int color_B18C6D = 2131100205;
    public static final int color_B2B2B2 = 2131100206;
    public static final int color_B799FF = 2131100207;
    public static final int color_B7C3FF = 2131100208;
    public static final int color_C1EA19 = 2131100209;
    public static final int color_C6F19B = 2131100210;
    public static final int color_CCCCCC = 2131100211;
    public static final int color_D4F8E8 = 2131100212;
    public static final int color_D7A66B = 2131100213;
    public static final int color_D8A76C = 2131100214;
    /**
     * The number between color_D8A76C (2131100214) and this field (2131100216) is unused.
     */
    public static final int color_D9D9D9_10 = 2131100216;
    public static final int color_E07AFF = 2131100217;
    public static final int color_E0E0E0 = 2131100218;
    public static final int color_E1B593 = 2131100219;
    public static final int color_E1E1E1 = 2131100220;
    public static final int color_E1E1E1_80 = 2131100221;
    public static final int color_E3FF8C = 2131100222;
    public static final int color_E4896B = 2131100223;
    public static final int color_E5333333 = 2131100224;
    public static final int color_E5B2FF = 2131100225;
    public static final int color_E96F6F = 2131100226;
    /**
     * color_E96F6F is 2131100226 and this field is 2131100228, skipping 2131100227.
     */
    public static final int color_EBEBEB = 2131100228;
    public static final int color_ECA0F4 = 2131100229;
    public static final int color_EEC89B = 2131100230;
    /**
     * color_EEC89B holds 2131100230 and this field holds 2131100232, so 2131100231 is skipped.
     */
    public static final int color_F0F1F5 = 2131100232;
    public static final int color_F1AAF8 = 2131100233;
    public static final int color_F1AAF8_40 = 2131100234;
    public static final int color_F1F1F5 = 2131100235;
    public static final int color_F56262 = 2131100236;
    /**
     * color_F56262 is 2131100236 and this field is 2131100238. 2131100237 is not used.
     */
    public static final int color_F5F6FA = 2131100238;
    public static final int color_F5F7FA = 2131100239;
    public static final int color_F7F8FA = 2131100240;
    public static final int color_F8AAC9 = 2131100241;
    public static final int color_F8D7B0 = 2131100242;
    public static final int color_F9D0FF = 2131100243;
    public static final int color_FA8CE4 = 2131100244;
    public static final int color_FA8CE4_40 = 2131100245;
    public static final int color_FAF8FF = 2131100246;
    public static final int color_FBFBFD = 2131100247;
    public static final int color_FCA612 = 2131100248;
    public static final int color_FCB59C = 2131100249;
    public static final int color_FCB59C_40 = 2131100250;
    public static final int color_FCD5A8 = 2131100251;
    public static final int color_FDFF7A = 2131100252;
    public static final int color_FF458C = 2131100253;
    public static final int color_FF66D3 = 2131100254;
    public static final int color_FF7559 = 2131100255;
    public static final int color_FF7682 = 2131100256;
    public static final int color_FF7ABA = 2131100257;
    public static final int color_FF809F = 2131100258;
    public static final int color_FF809F_10 = 2131100259;
    public static final int color_FF8ADE = 2131100260;
    public static final int color_FF8CEE = 2131100261;
    public static final int color_FF9433 = 2131100262;
    public static final int color_FF9DE9 = 2131100263;
    public static final int color_FF9E7A = 2131100264;
    public static final int color_FFA0A9 = 2131100265;
    public static final int color_FFB078 = 2131100266;
    public static final int color_FFB2F4 = 2131100267;
    public static final int color_FFB5FF = 2131100268;
    public static final int color_FFB6EA = 2131100269;
    /**
     * Another case-only pair: this field is 2131100270, and color_ffc63a further down is
     * 2131100413. color_FFCE47 and color_ffce47 likewise hold 2131100271 and 2131100417.
     */
    public static final int color_FFC63A = 2131100270;
    public static final int color_FFCE47 = 2131100271;
    public static final int color_FFCE47_80 = 2131100272;
    public static final int color_FFD0F8 = 2131100273;
    public static final int color_FFD45C = 2131100274;
    public static final int color_FFD60A = 2131100275;
    public static final int color_FFD60A_60 = 2131100276;
    public static final int color_FFF07C = 2131100277;
    public static final int color_FFFA66 = 2131100278;
    public static final int color_FFFBF90 = 2131100279;
    public static final int color_FFFFFF = 2131100280;
    /**
     * color_FFFFFF at 2131100280 is the last color_ name led by a capital or digit after the
     * underscore. This field, the first whose next character is a lower-case letter, follows at
     * 2131100281.
     */
    public static final int color_a4b2ff = 2131100281;
    public static final int color_a53c3c = 2131100282;
    public static final int color_a64dff = 2131100283;
    public static final int color_a8c7d4 = 2131100284;
    public static final int color_aaaaaa = 2131100285;
    public static final int color_ab9aff = 2131100286;
    public static final int color_aeaeae = 2131100287;
    /**
     * color_aeaeae is 2131100287 and this field is 2131100289. 2131100288 is unassigned.
     */
    public static final int color_b1cbfa = 2131100289;
    public static final int color_b2000000 = 2131100290;
    /**
     * color_b2000000 is 2131100290 and this field is 2131100292, skipping 2131100291.
     */
    public static final int color_b5a5ff = 2131100292;
    public static final int color_baeaff = 2131100293;
    /**
     * Word-style names such as this one sort among the hex-looking names letter by letter.
     * color_barbie_pink_seven follows color_baeaff because 'r' comes after 'e' in the fourth
     * position after the underscore.
     */
    public static final int color_barbie_pink_seven = 2131100294;
    public static final int color_barbie_pink_seven_60 = 2131100295;
    public static final int color_beautify_plump_face_selected_bg = 2131100296;
    public static final int color_befae8 = 2131100297;
    public static final int color_c395ff = 2131100298;
    public static final int color_c4c4c4 = 2131100299;
    public static final int color_c75958 = 2131100300;
    public static final int color_c9c9c9 = 2131100301;
    public static final int color_cacaca = 2131100302;
    public static final int color_cacaca_0 = 2131100303;
    public static final int color_cacbcc = 2131100304;
    public static final int color_cad3db = 2131100305;
    public static final int color_cccccc = 2131100306;
    public static final int color_d0afab_40 = 2131100307;
    public static final int color_d0afab_90 = 2131100308;
    public static final int color_d0c2bf = 2131100309;
    public static final int color_d0c2bf_40 = 2131100310;
    public static final int color_d0c2bf_90 = 2131100311;
    public static final int color_d8d8d8 = 2131100312;
    public static final int color_d8d8d8_40 = 2131100313;
    public static final int color_dba291 = 2131100314;
    public static final int color_dcf595 = 2131100315;
    public static final int color_dddddd = 2131100316;
    public static final int color_dddddd_30 = 2131100317;
    public static final int color_dddddd_60 = 2131100318;
    public static final int color_default_dimmed = 2131100319;
    public static final int color_e3a6ff = 2131100320;
    public static final int color_e3b3fa = 2131100321;
    public static final int color_e7e7e7 = 2131100322;
    public static final int color_e86290 = 2131100323;
    public static final int color_e8e8e8 = 2131100324;
    public static final int color_eca0f4 = 2131100325;
    public static final int color_ececed = 2131100326;
    public static final int color_eeeeee = 2131100327;
    public static final int color_eeeeee_45 = 2131100328;
    public static final int color_eeeeee_60 = 2131100329;
    public static final int color_efe6e4 = 2131100330;
    public static final int color_efefef = 2131100331;
    public static final int color_f08460 = 2131100332;
    public static final int color_f08460_80 = 2131100333;
    public static final int color_f1807f = 2131100334;
    public static final int color_f1aaf8 = 2131100335;
    public static final int color_f1aaf8_60 = 2131100336;
    public static final int color_f1c0d2 = 2131100337;
    public static final int color_f1d5c4_90 = 2131100338;
    public static final int color_f2daef_90 = 2131100339;
    public static final int color_f2f2f2 = 2131100340;
    public static final int color_f3a9f2 = 2131100341;
    public static final int color_f3a9f2_60 = 2131100342;
    public static final int color_f3d8cf = 2131100343;
    public static final int color_f3d9f0 = 2131100344;
    public static final int color_f3d9f0_40 = 2131100345;
    public static final int color_f3d9f0_90 = 2131100346;
    public static final int color_f3f3f3 = 2131100347;
    public static final int color_f5f5f5 = 2131100348;
    public static final int color_f5f5f5_80 = 2131100349;
    public static final int color_f7d3e1 = 2131100350;
    public static final int color_f7f7f7 = 2131100351;
    /**
     * color_f7f7f7 holds 2131100351 and this field holds 2131100353. 2131100352 has no field.
     */
    public static final int color_f8f8f8_80 = 2131100353;
    public static final int color_f9aee8 = 2131100354;
    public static final int color_fa303034 = 2131100355;
    public static final int color_fa8ce4 = 2131100356;
    public static final int color_fa8ce4_60 = 2131100357;
    public static final int color_fa8ee5 = 2131100358;
    public static final int color_fbfbfb_90 = 2131100359;
    public static final int color_fc95ec = 2131100360;
    public static final int color_fc96ec = 2131100361;
    public static final int color_fcb59c = 2131100362;
    public static final int color_fcb59c_60 = 2131100363;
    public static final int color_fd5f84 = 2131100364;
    public static final int color_fd5f84_60 = 2131100365;
    /**
     * color_fd5f84_60 is 2131100365 and this field is 2131100367. 2131100366 is skipped.
     */
    public static final int color_fdf7f8 = 2131100367;
    public static final int color_fdfeff = 2131100368;
    public static final int color_fe5997 = 2131100369;
    public static final int color_fe7cc7 = 2131100370;
    public static final int color_fea54a = 2131100371;
    public static final int color_fedc79 = 2131100372;
    public static final int color_fedc79_80 = 2131100373;
    public static final int color_ff2727 = 2131100374;
    public static final int color_ff277a = 2131100375;
    public static final int color_ff2790 = 2131100376;
    public static final int color_ff2790_60 = 2131100377;
    public static final int color_ff2d5a = 2131100378;
    public static final int color_ff2d5a_90 = 2131100379;
    public static final int color_ff3355 = 2131100380;
    public static final int color_ff4088 = 2131100381;
    public static final int color_ff4387 = 2131100382;
    public static final int color_ff4e33 = 2131100383;
    public static final int color_ff5e85 = 2131100384;
    public static final int color_ff5f9c = 2131100385;
    public static final int color_ff619d = 2131100386;
    public static final int color_ff6fd6 = 2131100387;
    public static final int color_ff6fd6_10 = 2131100388;
    public static final int color_ff6fd6_15 = 2131100389;
    public static final int color_ff6fd6_35 = 2131100390;
    public static final int color_ff6fd6_50 = 2131100391;
    public static final int color_ff6fd6_60 = 2131100392;
    public static final int color_ff6fd6_70 = 2131100393;
    public static final int color_ff6fd6_80 = 2131100394;
    public static final int color_ff6fd6_90 = 2131100395;
    public static final int color_ff829d = 2131100396;
    public static final int color_ff829d_10 = 2131100397;
    public static final int color_ff829d_20 = 2131100398;
    public static final int color_ff82e7 = 2131100399;
    public static final int color_ff85e8 = 2131100400;
    public static final int color_ff870e = 2131100401;
    public static final int color_ff876f = 2131100402;
    public static final int color_ff8ca4 = 2131100403;
    public static final int color_ff8ca4_40 = 2131100404;
    public static final int color_ff999999 = 2131100405;
    public static final int color_ff9c9c = 2131100406;
    public static final int color_ffa14d = 2131100407;
    public static final int color_ffa1ed = 2131100408;
    public static final int color_ffa1ed_60 = 2131100409;
    public static final int color_ffbac9 = 2131100410;
    public static final int color_ffbf80 = 2131100411;
    public static final int color_ffc1a6 = 2131100412;
    public static final int color_ffc63a = 2131100413;
    public static final int color_ffc794 = 2131100414;
    public static final int color_ffc794_60 = 2131100415;
    public static final int color_ffc7f5 = 2131100416;
    public static final int color_ffce47 = 2131100417;
    public static final int color_ffce99 = 2131100418;
    public static final int color_ffcf4d = 2131100419;
    public static final int color_ffd04c = 2131100420;
    public static final int color_ffd35a = 2131100421;
    public static final int color_ffd732 = 2131100422;
    public static final int color_ffd776_60 = 2131100423;
    public static final int color_ffde8f = 2131100424;
    public static final int color_ffe359 = 2131100425;
    public static final int color_ffe5f6 = 2131100426;
    public static final int color_ffe945 = 2131100427;
    public static final int color_fff2f7 = 2131100428;
    public static final int color_fff3f7 = 2131100429;
    public static final int color_fff9f9fe = 2131100430;
    public static final int color_fffeef = 2131100431;
    public static final int color_full_body_random_bg_1 = 2131100432;
    public static final int color_full_body_random_bg_2 = 2131100433;
    public static final int color_full_body_random_bg_3 = 2131100434;
    public static final int color_full_body_random_bg_4 = 2131100435;
    public static final int color_full_body_random_bg_5 = 2131100436;
    public static final int color_full_body_random_bg_6 = 2131100437;
    public static final int color_hot_feed_recommand_center = 2131100438;
    public static final int color_hot_feed_recommand_end = 2131100439;
    public static final int color_hot_feed_recommand_start = 2131100440;
    public static final int color_random_bg_1 = 2131100441;
    public static final int color_random_bg_2 = 2131100442;
    public static final int color_random_bg_3 = 2131100443;
    public static final int color_random_bg_4 = 2131100444;
    public static final int color_reddish_pink_two = 2131100445;
    public static final int color_reddish_pink_two_60 = 2131100446;
    /**
     * The colore7e7ea and colorf0f0f6 names come after every color_ field because the underscore
     * (95) is lower than 'e' (101). The number before this one, 2131100447, is unused.
     */
    public static final int colore7e7ea = 2131100448;
    public static final int colorf0f0f6 = 2131100449;
    public static final int com_facebook_blue = 2131100450;
    public static final int com_facebook_button_background_color = 2131100451;
    public static final int com_facebook_button_background_color_disabled = 2131100452;
    public static final int com_facebook_button_background_color_pressed = 2131100453;
    public static final int com_facebook_button_send_background_color = 2131100454;
    public static final int com_facebook_button_send_background_color_pressed = 2131100455;
    public static final int com_facebook_button_text_color = 2131100456;
    public static final int com_facebook_device_auth_text = 2131100457;
    public static final int com_facebook_likeboxcountview_border_color = 2131100458;
    public static final int com_facebook_likeboxcountview_text_color = 2131100459;
    public static final int com_facebook_likeview_text_color = 2131100460;
    public static final int com_facebook_messenger_blue = 2131100461;
    public static final int com_facebook_primary_button_disabled_text_color = 2131100462;
    public static final int com_facebook_primary_button_pressed_text_color = 2131100463;
    public static final int com_facebook_primary_button_text_color = 2131100464;
    public static final int com_facebook_send_button_text_color = 2131100465;
    public static final int com_smart_login_code = 2131100466;
    public static final int common_google_signin_btn_text_dark = 2131100467;
    public static final int common_google_signin_btn_text_dark_default = 2131100468;
    public static final int common_google_signin_btn_text_dark_disabled = 2131100469;
    public static final int common_google_signin_btn_text_dark_focused = 2131100470;
    public static final int common_google_signin_btn_text_dark_pressed = 2131100471;
    public static final int common_google_signin_btn_text_light = 2131100472;
    public static final int common_google_signin_btn_text_light_default = 2131100473;
    public static final int common_google_signin_btn_text_light_disabled = 2131100474;
    public static final int common_google_signin_btn_text_light_focused = 2131100475;
    public static final int common_google_signin_btn_text_light_pressed = 2131100476;
    public static final int common_google_signin_btn_tint = 2131100477;
    public static final int common_negative_text_color = 2131100478;
    public static final int common_positive_text_color = 2131100479;
    /**
     * common_positive_text_color is 2131100479 and this field is 2131100481. 2131100480 is
     * unassigned.
     */
    public static final int common_title_bar_bg_color = 2131100481;
    public static final int common_title_bar_btn_bg_color = 2131100482;
    public static final int common_white_text_color_sel = 2131100483;
    /**
     * common_white_text_color_sel holds 2131100483 and this field holds 2131100485, skipping
     * 2131100484.
     */
    public static final int default_shadow_color = 2131100485;
    public static final int default_shadowback_color = 2131100486;
    public static final int design_bottom_navigation_shadow_color = 2131100487;
    public static final int design_box_stroke_color = 2131100488;
    public static final int design_dark_default_color_background = 2131100489;
    public static final int design_dark_default_color_error = 2131100490;
    public static final int design_dark_default_color_on_background = 2131100491;
    public static final int design_dark_default_color_on_error = 2131100492;
    public static final int design_dark_default_color_on_primary = 2131100493;
    public static final int design_dark_default_color_on_secondary = 2131100494;
    public static final int design_dark_default_color_on_surface = 2131100495;
    public static final int design_dark_default_color_primary = 2131100496;
    public static final int design_dark_default_color_primary_dark = 2131100497;
    public static final int design_dark_default_color_primary_variant = 2131100498;
    public static final int design_dark_default_color_secondary = 2131100499;
    public static final int design_dark_default_color_secondary_variant = 2131100500;
    public static final int design_dark_default_color_surface = 2131100501;
    public static final int design_default_color_background = 2131100502;
    public static final int design_default_color_error = 2131100503;
    public static final int design_default_color_on_background = 2131100504;
    public static final int design_default_color_on_error = 2131100505;
    public static final int design_default_color_on_primary = 2131100506;
    public static final int design_default_color_on_secondary = 2131100507;
    public static final int design_default_color_on_surface = 2131100508;
    public static final int design_default_color_primary = 2131100509;
    public static final int design_default_color_primary_dark = 2131100510;
    public static final int design_default_color_primary_variant = 2131100511;
    public static final int design_default_color_secondary = 2131100512;
    public static final int design_default_color_secondary_variant = 2131100513;
    public static final int design_default_color_surface = 2131100514;
    public static final int design_error = 2131100515;
    public static final int design_fab_shadow_end_color = 2131100516;
    public static final int design_fab_shadow_mid_color = 2131100517;
    public static final int design_fab_shadow_start_color = 2131100518;
    public static final int design_fab_stroke_end_inner_color = 2131100519;
    public static final int design_fab_stroke_end_outer_color = 2131100520;
    public static final int design_fab_stroke_top_inner_color = 2131100521;
    public static final int design_fab_stroke_top_outer_color = 2131100522;
    public static final int design_icon_tint = 2131100523;
    public static final int design_snackbar_background_color = 2131100524;
    public static final int dim_foreground_disabled_material_dark = 2131100525;
    public static final int dim_foreground_disabled_material_light = 2131100526;
    public static final int dim_foreground_material_dark = 2131100527;
    public static final int dim_foreground_material_light = 2131100528;
    public static final int error_color_material_dark = 2131100529;
    public static final int error_color_material_light = 2131100530;
    public static final int foreground_material_dark = 2131100531;
    public static final int foreground_material_light = 2131100532;
    public static final int fr_child = 2131100533;
    public static final int fr_female_1 = 2131100534;
    public static final int fr_female_2 = 2131100535;
    public static final int fr_female_3 = 2131100536;
    public static final int fr_male_1 = 2131100537;
    public static final int fr_male_2 = 2131100538;
    /**
     * fr_male_2 ends at 2131100538, and this field starts at 2131100541. Neither 2131100539 nor
     * 2131100540 appears in this table.
     */
    public static final int hd_video_seekbar_gradient_center = 2131100541;
    public static final int hd_video_seekbar_gradient_end = 2131100542;
    public static final int hd_video_seekbar_gradient_start = 2131100543;
    public static final int highlighted_text_material_dark = 2131100544;
    public static final int highlighted_text_material_light = 2131100545;
    public static final int mall_entrance_grey_background = 2131100546;
    public static final int mall_sign_text_background = 2131100547;
    public static final int mall_wearing_tip_background = 2131100548;
    public static final int material_blue_grey_800 = 2131100549;
    public static final int material_blue_grey_900 = 2131100550;
    public static final int material_blue_grey_950 = 2131100551;
    public static final int material_cursor_color = 2131100552;
    public static final int material_deep_teal_200 = 2131100553;
    public static final int material_deep_teal_500 = 2131100554;
    public static final int material_grey_100 = 2131100555;
    public static final int material_grey_300 = 2131100556;
    public static final int material_grey_50 = 2131100557;
    public static final int material_grey_600 = 2131100558;
    public static final int material_grey_800 = 2131100559;
    public static final int material_grey_850 = 2131100560;
    public static final int material_grey_900 = 2131100561;
    public static final int material_on_background_disabled = 2131100562;
    public static final int material_on_background_emphasis_high_type = 2131100563;
    public static final int material_on_background_emphasis_medium = 2131100564;
    public static final int material_on_primary_disabled = 2131100565;
    public static final int material_on_primary_emphasis_high_type = 2131100566;
    public static final int material_on_primary_emphasis_medium = 2131100567;
    public static final int material_on_surface_disabled = 2131100568;
    public static final int material_on_surface_emphasis_high_type = 2131100569;
    public static final int material_on_surface_emphasis_medium = 2131100570;
    public static final int material_on_surface_stroke = 2131100571;
    public static final int material_slider_active_tick_marks_color = 2131100572;
    public static final int material_slider_active_track_color = 2131100573;
    public static final int material_slider_halo_color = 2131100574;
    public static final int material_slider_inactive_tick_marks_color = 2131100575;
    public static final int material_slider_inactive_track_color = 2131100576;
    public static final int material_slider_thumb_color = 2131100577;
    public static final int material_timepicker_button_background = 2131100578;
    public static final int material_timepicker_button_stroke = 2131100579;
    public static final int material_timepicker_clock_text_color = 2131100580;
    public static final int material_timepicker_clockface = 2131100581;
    public static final int material_timepicker_modebutton_tint = 2131100582;
    /**
     * The widest gap before the last block: material_timepicker_modebutton_tint is 2131100582 and
     * this field is 2131100587. The four numbers 2131100583 to 2131100586 are unassigned.
     */
    public static final int mtrl_btn_bg_color_selector = 2131100587;
    public static final int mtrl_btn_ripple_color = 2131100588;
    public static final int mtrl_btn_stroke_color_selector = 2131100589;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100590;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100591;
    public static final int mtrl_btn_text_color_disabled = 2131100592;
    public static final int mtrl_btn_text_color_selector = 2131100593;
    public static final int mtrl_btn_transparent_bg_color = 2131100594;
    public static final int mtrl_calendar_item_stroke_color = 2131100595;
    public static final int mtrl_calendar_selected_range = 2131100596;
    public static final int mtrl_card_view_foreground = 2131100597;
    public static final int mtrl_card_view_ripple = 2131100598;
    public static final int mtrl_chip_background_color = 2131100599;
    public static final int mtrl_chip_close_icon_tint = 2131100600;
    public static final int mtrl_chip_surface_color = 2131100601;
    public static final int mtrl_chip_text_color = 2131100602;
    public static final int mtrl_choice_chip_background_color = 2131100603;
    public static final int mtrl_choice_chip_ripple_color = 2131100604;
    public static final int mtrl_choice_chip_text_color = 2131100605;
    public static final int mtrl_error = 2131100606;
    public static final int mtrl_fab_bg_color_selector = 2131100607;
    public static final int mtrl_fab_icon_text_color_selector = 2131100608;
    public static final int mtrl_fab_ripple_color = 2131100609;
    public static final int mtrl_filled_background_color = 2131100610;
    public static final int mtrl_filled_icon_tint = 2131100611;
    public static final int mtrl_filled_stroke_color = 2131100612;
    public static final int mtrl_indicator_text_color = 2131100613;
    public static final int mtrl_navigation_bar_colored_item_tint = 2131100614;
    public static final int mtrl_navigation_bar_colored_ripple_color = 2131100615;
    public static final int mtrl_navigation_bar_item_tint = 2131100616;
    public static final int mtrl_navigation_bar_ripple_color = 2131100617;
    public static final int mtrl_navigation_item_background_color = 2131100618;
    public static final int mtrl_navigation_item_icon_tint = 2131100619;
    public static final int mtrl_navigation_item_text_color = 2131100620;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100621;
    public static final int mtrl_on_surface_ripple_color = 2131100622;
    public static final int mtrl_outlined_icon_tint = 2131100623;
    public static final int mtrl_outlined_stroke_color = 2131100624;
    public static final int mtrl_popupmenu_overlay_color = 2131100625;
    public static final int mtrl_scrim_color = 2131100626;
    public static final int mtrl_tabs_colored_ripple_color = 2131100627;
    public static final int mtrl_tabs_icon_color_selector = 2131100628;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100629;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100630;
    public static final int mtrl_tabs_ripple_color = 2131100631;
    public static final int mtrl_text_btn_text_color_selector = 2131100632;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100633;
    public static final int mtrl_textinput_disabled_color = 2131100634;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100635;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100636;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100637;
    /**
     * mtrl_textinput_hovered_box_stroke_color is 2131100637 and this field is 2131100639.
     * 2131100638 is skipped.
     */
    public static final int mulphotos_text_color = 2131100639;
    public static final int mulphotos_text_color_60 = 2131100640;
    public static final int notification_action_color_filter = 2131100641;
    public static final int notification_icon_bg_color = 2131100642;
    public static final int notification_material_background_media_default_color = 2131100643;
    public static final int pop_up_secondary = 2131100644;
    public static final int primary_dark_material_dark = 2131100645;
    public static final int primary_dark_material_light = 2131100646;
    public static final int primary_material_dark = 2131100647;
    public static final int primary_material_light = 2131100648;
    /**
     * primary_material_light holds 2131100648 and this field holds 2131100650, leaving 2131100649
     * unused.
     */
    public static final int primary_text_default_material_dark = 2131100650;
    public static final int primary_text_default_material_light = 2131100651;
    public static final int primary_text_disabled_material_dark = 2131100652;
    public static final int primary_text_disabled_material_light = 2131100653;
    /**
     * primary_text_disabled_material_light is 2131100653 and this field is 2131100655. 2131100654
     * is skipped.
     */
    public static final int radiobutton_themeable_attribute_color = 2131100655;
    public static final int red = 2131100656;
    public static final int red_fe4185 = 2131100657;
    public static final int ripple_light = 2131100658;
    public static final int ripple_material_dark = 2131100659;
    public static final int ripple_material_light = 2131100660;
    public static final int secondary_text_default_material_dark = 2131100661;
    public static final int secondary_text_default_material_light = 2131100662;
    public static final int secondary_text_disabled_material_dark = 2131100663;
    public static final int secondary_text_disabled_material_light = 2131100664;
    public static final int selfie_beauty_makeup_mode_weitiao_bottom_menu_bg = 2131100665;
    public static final int selfie_beauty_makeup_mode_weitiao_bottom_menu_text_color = 2131100666;
    public static final int selfie_beauty_makeup_mode_weitiao_top_tip_bg = 2131100667;
    public static final int selfie_save_and_share_btn_text_color_normal = 2131100668;
    public static final int selfie_save_and_share_btn_text_color_pressed = 2131100669;
    public static final int selfie_save_share_top_title_bar_text_color_normal = 2131100670;
    public static final int selfie_save_share_top_title_bar_text_color_pressed = 2131100671;
    /**
     * selfie_save_share_top_title_bar_text_color_pressed is 2131100671 and this field is
     * 2131100673, so 2131100672 has no field.
     */
    public static final int setting_divider_color = 2131100673;
    public static final int setting_top_bar_divider_color = 2131100674;
    public static final int setting_vip_msg = 2131100675;
    public static final int setting_vip_title = 2131100676;
    public static final int share_diliver_line_color = 2131100677;
    public static final int share_platform_title_color = 2131100678;
    public static final int switch_thumb_disabled_material_dark = 2131100679;
    public static final int switch_thumb_disabled_material_light = 2131100680;
    public static final int switch_thumb_material_dark = 2131100681;
    public static final int switch_thumb_material_light = 2131100682;
    public static final int switch_thumb_normal_material_dark = 2131100683;
    public static final int switch_thumb_normal_material_light = 2131100684;
    public static final int test_mtrl_calendar_day = 2131100685;
    public static final int test_mtrl_calendar_day_selected = 2131100686;
    public static final int toolbar_title_dark = 2131100687;
    public static final int tooltip_background_dark = 2131100688;
    public static final int tooltip_background_light = 2131100689;
    /**
     * The bare name sorts first, then the suffixes follow as characters. transparent_5
     * (2131100694) sits after transparent_30, and transparent_6 (2131100696) sits after
     * transparent_50.
     */
    public static final int transparent = 2131100690;
    public static final int transparent_10 = 2131100691;
    public static final int transparent_20 = 2131100692;
    public static final int transparent_30 = 2131100693;
    public static final int transparent_5 = 2131100694;
    public static final int transparent_50 = 2131100695;
    public static final int transparent_6 = 2131100696;
    public static final int transparent_60 = 2131100697;
    /**
     * The largest gap in the table: transparent_60 holds 2131100697 and this field holds
     * 2131100706. The eight numbers 2131100698 to 2131100705 are not assigned to any name here.
     */
    public static final int web_view_dialog_bg_color = 2131100706;
    public static final int web_view_dialog_cancel_button_color = 2131100707;
    public static final int web_view_dialog_confirm_button_color = 2131100708;
    public static final int web_view_dialog_title_text_color = 2131100709;
    public static final int web_view_loading_progress_bg_color = 2131100710;
    public static final int web_view_loading_progress_color = 2131100711;
    public static final int web_view_loading_text_color = 2131100712;
    public static final int web_view_toast_background_color = 2131100713;
    public static final int web_view_toast_text_color = 2131100714;
    public static final int white = 2131100715;
    /**
     * white25 has no underscore, yet it still sorts before white_00 because the digit '2' (50) is
     * lower than '_' (95). That gives it 2131100716, just after white at 2131100715.
     */
    public static final int white25 = 2131100716;
    public static final int white_00 = 2131100717;
    public static final int white_01 = 2131100718;
    public static final int white_10 = 2131100719;
    public static final int white_15 = 2131100720;
    public static final int white_16 = 2131100721;
    public static final int white_17 = 2131100722;
    public static final int white_18 = 2131100723;
    public static final int white_20 = 2131100724;
    public static final int white_25 = 2131100725;
    /**
     * white_3 lands after white_25, and later white_5 after white_40 and white_8 after white_75,
     * because suffixes compare character by character. Here 2131100726 follows white_25's
     * 2131100725.
     */
    public static final int white_3 = 2131100726;
    public static final int white_30 = 2131100727;
    public static final int white_40 = 2131100728;
    public static final int white_5 = 2131100729;
    public static final int white_50 = 2131100730;
    public static final int white_60 = 2131100731;
    public static final int white_70 = 2131100732;
    public static final int white_75 = 2131100733;
    public static final int white_8 = 2131100734;
    public static final int white_80 = 2131100735;
    public static final int white_85 = 2131100736;
    public static final int white_90 = 2131100737;
    public static final int white_92 = 2131100738;
    public static final int white_95 = 2131100739;
    public static final int white_96 = 2131100740;

    /**
     * As the only constructor, and a private one, it keeps every other class from creating an
     * instance. All fields are static, so they are read through the class name and an instance is
     * never needed.
     */
    private R$color() {}
}
