/*
 * Holds 1093 named int constants under com.talralor.genme, and nothing else. The class has no
 * methods and no mutable state, and there is no call order to respect: a caller reads a value by
 * naming the field. The values run without gaps from 0x7f060000 to 0x7f060444, one per name, and
 * the names are listed in character-code order. As a result every constant is distinct, and each
 * value equals 0x7f060000 plus the field's zero-based position in the list.
 */
package com.talralor.genme;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated from outside, so its static fields are the whole of its use.
 */
public final class R$color {
        /**
         * Each field is a static final int set from a literal, which makes it a compile-time
         * constant. javac copies the number straight into any code that uses the field, and the
         * field can serve as a switch case label. Because the values are all different, no two of
         * them can clash as labels. This entry sits at position 0 and so holds the base value
         * itself. Every later entry is exactly one higher than the one above it.
         */
        public static final int Background_buttonMain = 0x7f060000;
        public static final int Background_buttonSecondary = 0x7f060001;
        public static final int Background_controlBar_slider1 = 0x7f060002;
        public static final int Background_controlBar_slider2 = 0x7f060003;
        public static final int Background_controlBar_slider3 = 0x7f060004;
        public static final int Background_cornerBadge = 0x7f060005;
        public static final int Background_maskOverlay = 0x7f060006;
        public static final int Background_popup = 0x7f060007;
        public static final int Background_primary = 0x7f060008;
        public static final int Background_secondary = 0x7f060009;
        public static final int Background_teleprompter = 0x7f06000a;
        public static final int Background_tertiary = 0x7f06000b;
        /**
         * Worked example of the position rule: this is the thirteenth entry, position 12, and
         * 0x7f060000 + 12 gives 0x7f06000c.
         */
        public static final int Background_tips = 0x7f06000c;
        public static final int Background_toast1 = 0x7f06000d;
        public static final int Background_toast2 = 0x7f06000e;
        public static final int Background_vipTag1 = 0x7f06000f;
        /**
         * Black_1_30 comes after every Background_ name because the comparison is decided at the
         * second character, where 'l' is greater than 'a'.
         */
        public static final int Black_1_30 = 0x7f060010;
        /**
         * CTASDKBackgroundColor comes before the Content_ names because uppercase 'T' has a lower
         * character code than lowercase 'o'.
         */
        public static final int CTASDKBackgroundColor = 0x7f060011;
        public static final int Content_icon_black = 0x7f060012;
        public static final int Content_icon_normal = 0x7f060013;
        public static final int Content_icon_normal_20 = 0x7f060014;
        public static final int Content_icon_normal_60 = 0x7f060015;
        public static final int Content_icon_secondary = 0x7f060016;
        public static final int Content_icon_select = 0x7f060017;
        public static final int Content_icon_tertiary = 0x7f060018;
        public static final int Content_text_onButton0 = 0x7f060019;
        public static final int Content_text_onButton1 = 0x7f06001a;
        public static final int Content_text_onButton2 = 0x7f06001b;
        public static final int Content_text_onButton3 = 0x7f06001c;
        public static final int Content_text_onButton4 = 0x7f06001d;
        public static final int Content_text_onPopupPrimary = 0x7f06001e;
        public static final int Content_text_onPopupSecondary = 0x7f06001f;
        public static final int Content_text_primary = 0x7f060020;
        public static final int Content_text_secondary = 0x7f060021;
        public static final int Content_text_tertiary = 0x7f060022;
        /**
         * The GM_ names start at position 35, and 0x7f060000 + 35 gives 0x7f060023. They follow
         * Content_text_tertiary because 'G' is greater than 'C'.
         */
        public static final int GM_Background_Button_Main = 0x7f060023;
        public static final int GM_Background_Button_Secondary = 0x7f060024;
        public static final int GM_Background_Control_Bar_Slider1 = 0x7f060025;
        public static final int GM_Background_Control_Bar_Slider2 = 0x7f060026;
        public static final int GM_Background_Control_Bar_Slider3 = 0x7f060027;
        public static final int GM_Background_Corner_Badge = 0x7f060028;
        public static final int GM_Background_Mask_Overlay = 0x7f060029;
        public static final int GM_Background_Pop_Up = 0x7f06002a;
        public static final int GM_Background_Primary = 0x7f06002b;
        public static final int GM_Background_Secondary = 0x7f06002c;
        public static final int GM_Background_Teleprompter = 0x7f06002d;
        public static final int GM_Background_Tertiary = 0x7f06002e;
        public static final int GM_Background_Tips = 0x7f06002f;
        public static final int GM_Background_Toast1 = 0x7f060030;
        public static final int GM_Background_Toast2 = 0x7f060031;
        public static final int GM_Background_Vip_Child_1 = 0x7f060032;
        public static final int GM_Background_Vip_Child_2 = 0x7f060033;
        public static final int GM_Background_Vip_Child_3 = 0x7f060034;
        /**
         * Java allows non-ASCII letters in identifiers, as in this name and the next one. The
         * source file therefore has to be compiled with the encoding it was saved in, or these two
         * identifiers will not match their uses. Both names sort after GM_Background_Vip_Child_3
         * because their non-ASCII characters have higher codes than '_'.
         */
        public static final int GM_Background字块 = 0x7f060035;
        public static final int GM_Background字块2 = 0x7f060036;
        /**
         * GM_Base_ comes after both GM_Background names because the comparison is decided at the
         * sixth character, where 's' is greater than 'c'.
         */
        public static final int GM_Base_Cyan = 0x7f060037;
        public static final int GM_Base_Gradient1_Child_1 = 0x7f060038;
        public static final int GM_Base_Gradient1_Child_2 = 0x7f060039;
        public static final int GM_Base_Gradient1_Child_3 = 0x7f06003a;
        public static final int GM_Base_Green = 0x7f06003b;
        public static final int GM_Base_K_P10 = 0x7f06003c;
        /**
         * The order is by text, not by number, so P100 falls between P10 and P20. A new P15 entry
         * would therefore go after P100 and before P20.
         */
        public static final int GM_Base_K_P100 = 0x7f06003d;
        public static final int GM_Base_K_P20 = 0x7f06003e;
        public static final int GM_Base_K_P30 = 0x7f06003f;
        public static final int GM_Base_K_P40 = 0x7f060040;
        public static final int GM_Base_K_P50 = 0x7f060041;
        public static final int GM_Base_K_P60 = 0x7f060042;
        public static final int GM_Base_K_P70 = 0x7f060043;
        public static final int GM_Base_K_P80 = 0x7f060044;
        public static final int GM_Base_K_P90 = 0x7f060045;
        public static final int GM_Base_Neutral0 = 0x7f060046;
        public static final int GM_Base_Neutral10 = 0x7f060047;
        public static final int GM_Base_Neutral100 = 0x7f060048;
        /**
         * The same text ordering puts Neutral15 after Neutral100, since the fixed prefix Neutral1
         * is followed by '5' here and by '0' there.
         */
        public static final int GM_Base_Neutral15 = 0x7f060049;
        public static final int GM_Base_Neutral20 = 0x7f06004a;
        public static final int GM_Base_Neutral35 = 0x7f06004b;
        public static final int GM_Base_Neutral45 = 0x7f06004c;
        /**
         * Neutral5 comes after Neutral45 and before Neutral50, because the five-character suffix 5
         * is compared character by character with 45 and with 50.
         */
        public static final int GM_Base_Neutral5 = 0x7f06004d;
        public static final int GM_Base_Neutral50 = 0x7f06004e;
        public static final int GM_Base_Neutral65 = 0x7f06004f;
        public static final int GM_Base_Neutral70 = 0x7f060050;
        public static final int GM_Base_Neutral75 = 0x7f060051;
        public static final int GM_Base_Neutral80 = 0x7f060052;
        public static final int GM_Base_Neutral85 = 0x7f060053;
        public static final int GM_Base_Neutral90 = 0x7f060054;
        public static final int GM_Base_Neutral95 = 0x7f060055;
        /**
         * These GM_Base_Opacity_ constants are separate fields from the lowercase base_opacity_
         * and baseOpacity names further down. Each name has its own value, and nothing in this
         * class ties one to another.
         */
        public static final int GM_Base_Opacity_Black10 = 0x7f060056;
        public static final int GM_Base_Opacity_Black15 = 0x7f060057;
        public static final int GM_Base_Opacity_Black25 = 0x7f060058;
        public static final int GM_Base_Opacity_Black30 = 0x7f060059;
        public static final int GM_Base_Opacity_Black40 = 0x7f06005a;
        public static final int GM_Base_Opacity_Black50 = 0x7f06005b;
        public static final int GM_Base_Opacity_Black60 = 0x7f06005c;
        public static final int GM_Base_Opacity_Black70 = 0x7f06005d;
        public static final int GM_Base_Opacity_Black75 = 0x7f06005e;
        public static final int GM_Base_Opacity_White10 = 0x7f06005f;
        public static final int GM_Base_Opacity_White15 = 0x7f060060;
        public static final int GM_Base_Opacity_White25 = 0x7f060061;
        public static final int GM_Base_Opacity_White30 = 0x7f060062;
        public static final int GM_Base_Opacity_White40 = 0x7f060063;
        public static final int GM_Base_Opacity_White50 = 0x7f060064;
        public static final int GM_Base_Opacity_White60 = 0x7f060065;
        public static final int GM_Base_Opacity_White70 = 0x7f060066;
        public static final int GM_Base_Opacity_White75 = 0x7f060067;
        public static final int GM_Base_Pink = 0x7f060068;
        public static final int GM_Base_Warning = 0x7f060069;
        public static final int GM_Content_Icon_Black = 0x7f06006a;
        public static final int GM_Content_Icon_Normal = 0x7f06006b;
        public static final int GM_Content_Icon_Secondary = 0x7f06006c;
        public static final int GM_Content_Icon_Select = 0x7f06006d;
        public static final int GM_Content_Icon_Tertiary = 0x7f06006e;
        public static final int GM_Content_Text_On_Button0 = 0x7f06006f;
        public static final int GM_Content_Text_On_Button1 = 0x7f060070;
        public static final int GM_Content_Text_On_Button2 = 0x7f060071;
        public static final int GM_Content_Text_On_Button3 = 0x7f060072;
        public static final int GM_Content_Text_On_Button4 = 0x7f060073;
        public static final int GM_Content_Text_On_Popup_Primary = 0x7f060074;
        public static final int GM_Content_Text_On_Popup_Secondary = 0x7f060075;
        public static final int GM_Content_Text_On_Popuptertiary = 0x7f060076;
        public static final int GM_Content_Text_Primary = 0x7f060077;
        public static final int GM_Content_Text_Secondary = 0x7f060078;
        public static final int GM_Content_Text_Tertiary = 0x7f060079;
        public static final int GM_Stroke_Button0 = 0x7f06007a;
        public static final int GM_Stroke_Button_Mainbutton4 = 0x7f06007b;
        public static final int GM_Stroke_Button_Secondary = 0x7f06007c;
        public static final int GM_Stroke_Select = 0x7f06007d;
        public static final int GM_Stroke_Separator1 = 0x7f06007e;
        public static final int GM_Stroke_Separator2 = 0x7f06007f;
        /**
         * The GenMe_ names follow all the GM_ names because uppercase 'M' has a lower character
         * code than lowercase 'e'. This block starts at position 128, which gives 0x7f060080.
         */
        public static final int GenMe_Background_Primary = 0x7f060080;
        public static final int GenMe_Background_Secondary = 0x7f060081;
        public static final int GenMe_Background_Tertiary = 0x7f060082;
        public static final int GenMe_Btn_Center_Color = 0x7f060083;
        public static final int GenMe_Btn_End_Color = 0x7f060084;
        public static final int GenMe_Btn_Start_Color = 0x7f060085;
        public static final int GenMe_Btn_blur_holder = 0x7f060086;
        public static final int GenMe_Content_text_onPopupSecondary = 0x7f060087;
        /**
         * The Stroke_ names are the last names that start with an uppercase letter. Everything
         * after them starts with a lowercase letter.
         */
        public static final int Stroke_button0 = 0x7f060088;
        public static final int Stroke_button4 = 0x7f060089;
        public static final int Stroke_buttonSecondary = 0x7f06008a;
        public static final int Stroke_separator1 = 0x7f06008b;
        public static final int Stroke_separator2 = 0x7f06008c;
        /**
         * The first name with a lowercase initial is at position 141, which gives 0x7f06008d. All
         * uppercase-initial names come before it because every uppercase letter has a lower
         * character code than any lowercase letter.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f06008d;
        public static final int abc_background_cache_hint_selector_material_light = 0x7f06008e;
        public static final int abc_btn_colored_borderless_text_material = 0x7f06008f;
        public static final int abc_btn_colored_text_material = 0x7f060090;
        public static final int abc_color_highlight_material = 0x7f060091;
        public static final int abc_decor_view_status_guard = 0x7f060092;
        public static final int abc_decor_view_status_guard_light = 0x7f060093;
        public static final int abc_hint_foreground_material_dark = 0x7f060094;
        public static final int abc_hint_foreground_material_light = 0x7f060095;
        public static final int abc_primary_text_disable_only_material_dark = 0x7f060096;
        public static final int abc_primary_text_disable_only_material_light = 0x7f060097;
        public static final int abc_primary_text_material_dark = 0x7f060098;
        public static final int abc_primary_text_material_light = 0x7f060099;
        public static final int abc_search_url_text = 0x7f06009a;
        public static final int abc_search_url_text_normal = 0x7f06009b;
        public static final int abc_search_url_text_pressed = 0x7f06009c;
        public static final int abc_search_url_text_selected = 0x7f06009d;
        public static final int abc_secondary_text_material_dark = 0x7f06009e;
        public static final int abc_secondary_text_material_light = 0x7f06009f;
        public static final int abc_tint_btn_checkable = 0x7f0600a0;
        public static final int abc_tint_default = 0x7f0600a1;
        public static final int abc_tint_edittext = 0x7f0600a2;
        public static final int abc_tint_seek_thumb = 0x7f0600a3;
        public static final int abc_tint_spinner = 0x7f0600a4;
        public static final int abc_tint_switch_track = 0x7f0600a5;
        public static final int accent_material_dark = 0x7f0600a6;
        public static final int accent_material_light = 0x7f0600a7;
        /**
         * The account_ names sort after accent_ because 'o' is greater than 'e' at the fourth
         * character, and they sort before album_ because 'c' is less than 'l' at the second.
         */
        public static final int account_black_10 = 0x7f0600a8;
        public static final int account_black_15 = 0x7f0600a9;
        public static final int account_black_30 = 0x7f0600aa;
        public static final int account_black_60 = 0x7f0600ab;
        public static final int account_camera_75000000 = 0x7f0600ac;
        public static final int account_camera_focus_fail = 0x7f0600ad;
        public static final int account_camera_focus_ing = 0x7f0600ae;
        public static final int account_camera_focus_success = 0x7f0600af;
        public static final int account_color_2199ED = 0x7f0600b0;
        public static final int account_color_2C2E30 = 0x7f0600b1;
        /**
         * account_color_2C2E47 is 0x7f0600b2, while color2C2E47 and color_2c2e47 further down are
         * 0x7f060135 and 0x7f060189. These are three independent fields, so using one name in
         * place of another yields a different number.
         */
        public static final int account_color_2C2E47 = 0x7f0600b2;
        public static final int account_color_32cb8b = 0x7f0600b3;
        public static final int account_color_3B589C = 0x7f0600b4;
        public static final int account_color_4085fa = 0x7f0600b5;
        public static final int account_color_4085fa_05 = 0x7f0600b6;
        public static final int account_color_4085fa_50 = 0x7f0600b7;
        public static final int account_color_4AC86C = 0x7f0600b8;
        public static final int account_color_666666 = 0x7f0600b9;
        public static final int account_color_66acff = 0x7f0600ba;
        public static final int account_color_86868C = 0x7f0600bb;
        public static final int account_color_949494 = 0x7f0600bc;
        public static final int account_color_999999 = 0x7f0600bd;
        public static final int account_color_9c99ff = 0x7f0600be;
        public static final int account_color_B3B3B3 = 0x7f0600bf;
        public static final int account_color_FD4965 = 0x7f0600c0;
        public static final int account_color_b4b5b6 = 0x7f0600c1;
        public static final int account_color_bbbbbb = 0x7f0600c2;
        public static final int account_color_bbbbbe = 0x7f0600c3;
        public static final int account_color_bfbfbf = 0x7f0600c4;
        public static final int account_color_cacbcc = 0x7f0600c5;
        public static final int account_color_cccccc = 0x7f0600c6;
        public static final int account_color_dddddd = 0x7f0600c7;
        public static final int account_color_dialog_dim = 0x7f0600c8;
        public static final int account_color_e6e6e6 = 0x7f0600c9;
        public static final int account_color_f0f0f0 = 0x7f0600ca;
        public static final int account_color_f1f1f1 = 0x7f0600cb;
        public static final int account_color_f279e2 = 0x7f0600cc;
        public static final int account_color_f7f7f7 = 0x7f0600cd;
        public static final int account_color_fd3960 = 0x7f0600ce;
        public static final int account_color_ff7973 = 0x7f0600cf;
        public static final int account_color_ffac59 = 0x7f0600d0;
        public static final int account_edit_text_cursor_color = 0x7f0600d1;
        public static final int account_line_color = 0x7f0600d2;
        public static final int account_sdk_clear_history_selector = 0x7f0600d3;
        public static final int account_text_crop_color_sel = 0x7f0600d4;
        public static final int accountsdk_text_color_sel = 0x7f0600d5;
        public static final int album_main_bg_color = 0x7f0600d6;
        public static final int album_select_bg = 0x7f0600d7;
        public static final int album_select_textcolor = 0x7f0600d8;
        public static final int androidx_core_ripple_material_light = 0x7f0600d9;
        public static final int androidx_core_secondary_text_default_material_light = 0x7f0600da;
        public static final int background_floating_material_dark = 0x7f0600db;
        public static final int background_floating_material_light = 0x7f0600dc;
        public static final int background_material_dark = 0x7f0600dd;
        public static final int background_material_light = 0x7f0600de;
        /**
         * Within this group, baseOpacityBlack15, then baseRed50, then base_KP40 follows from the
         * character codes 'O' < 'R' < '_' at the fifth character.
         */
        public static final int baseOpacityBlack15 = 0x7f0600df;
        public static final int baseRed50 = 0x7f0600e0;
        public static final int base_KP40 = 0x7f0600e1;
        public static final int base_KP50 = 0x7f0600e2;
        public static final int base_KP50_30 = 0x7f0600e3;
        public static final int base_cyan = 0x7f0600e4;
        public static final int base_neutral_0 = 0x7f0600e5;
        public static final int base_neutral_10 = 0x7f0600e6;
        public static final int base_neutral_100 = 0x7f0600e7;
        public static final int base_neutral_15 = 0x7f0600e8;
        public static final int base_neutral_20 = 0x7f0600e9;
        public static final int base_neutral_35 = 0x7f0600ea;
        public static final int base_neutral_45 = 0x7f0600eb;
        public static final int base_neutral_5 = 0x7f0600ec;
        public static final int base_neutral_50 = 0x7f0600ed;
        public static final int base_neutral_65 = 0x7f0600ee;
        public static final int base_neutral_70 = 0x7f0600ef;
        public static final int base_neutral_75 = 0x7f0600f0;
        public static final int base_neutral_80 = 0x7f0600f1;
        public static final int base_neutral_85 = 0x7f0600f2;
        public static final int base_neutral_90 = 0x7f0600f3;
        public static final int base_neutral_95 = 0x7f0600f4;
        /**
         * The base_opacity_ names are a separate set of fields from the GM_Base_Opacity_ names.
         * For example, base_opacity_black_30 is 0x7f0600f5, whereas GM_Base_Opacity_Black30 is
         * 0x7f060059.
         */
        public static final int base_opacity_black_30 = 0x7f0600f5;
        public static final int base_opacity_black_40 = 0x7f0600f6;
        public static final int base_opacity_black_50 = 0x7f0600f7;
        public static final int base_opacity_white_10 = 0x7f0600f8;
        public static final int base_opacity_white_30 = 0x7f0600f9;
        public static final int base_opacity_white_50 = 0x7f0600fa;
        public static final int base_opacity_white_70 = 0x7f0600fb;
        public static final int base_opacity_white_75 = 0x7f0600fc;
        public static final int base_pink = 0x7f0600fd;
        public static final int base_warning = 0x7f0600fe;
        public static final int beautify_share_panel_split_line = 0x7f0600ff;
        /**
         * black sits at position 256, which gives 0x7f060100. Its suffixed names that follow are
         * ordered as text.
         */
        public static final int black = 0x7f060100;
        public static final int black_0 = 0x7f060101;
        public static final int black_10 = 0x7f060102;
        public static final int black_12 = 0x7f060103;
        public static final int black_15 = 0x7f060104;
        public static final int black_17 = 0x7f060105;
        public static final int black_18 = 0x7f060106;
        public static final int black_19 = 0x7f060107;
        public static final int black_20 = 0x7f060108;
        public static final int black_25 = 0x7f060109;
        public static final int black_30 = 0x7f06010a;
        public static final int black_35 = 0x7f06010b;
        /**
         * Text ordering places black_4 after black_35 and before black_40, because the name
         * black_4 is a prefix of black_40.
         */
        public static final int black_4 = 0x7f06010c;
        public static final int black_40 = 0x7f06010d;
        public static final int black_45 = 0x7f06010e;
        public static final int black_5 = 0x7f06010f;
        public static final int black_50 = 0x7f060110;
        public static final int black_55 = 0x7f060111;
        public static final int black_6 = 0x7f060112;
        public static final int black_60 = 0x7f060113;
        public static final int black_65 = 0x7f060114;
        public static final int black_70 = 0x7f060115;
        public static final int black_75 = 0x7f060116;
        public static final int black_8 = 0x7f060117;
        public static final int black_80 = 0x7f060118;
        public static final int black_85 = 0x7f060119;
        public static final int black_90 = 0x7f06011a;
        public static final int black_95 = 0x7f06011b;
        public static final int borderSelecter = 0x7f06011c;
        public static final int bright_foreground_disabled_material_dark = 0x7f06011d;
        public static final int bright_foreground_disabled_material_light = 0x7f06011e;
        public static final int bright_foreground_inverse_material_dark = 0x7f06011f;
        public static final int bright_foreground_inverse_material_light = 0x7f060120;
        public static final int bright_foreground_material_dark = 0x7f060121;
        public static final int bright_foreground_material_light = 0x7f060122;
        public static final int browser_actions_bg_grey = 0x7f060123;
        public static final int browser_actions_divider_color = 0x7f060124;
        public static final int browser_actions_text_color = 0x7f060125;
        public static final int browser_actions_title_color = 0x7f060126;
        public static final int button_material_dark = 0x7f060127;
        public static final int button_material_light = 0x7f060128;
        public static final int cardview_dark_background = 0x7f060129;
        public static final int cardview_light_background = 0x7f06012a;
        public static final int cardview_shadow_end_color = 0x7f06012b;
        public static final int cardview_shadow_start_color = 0x7f06012c;
        public static final int checkbox_themeable_attribute_color = 0x7f06012d;
        public static final int cmy_space_line = 0x7f06012e;
        public static final int cmy_status_bar_dark_color = 0x7f06012f;
        public static final int cmy_status_bar_light_color = 0x7f060130;
        /**
         * The names made of color followed directly by digits or letters come before the color_
         * names, because digits and uppercase letters have lower codes than '_'.
         */
        public static final int color161617 = 0x7f060131;
        public static final int color202020 = 0x7f060132;
        public static final int color22202C = 0x7f060133;
        public static final int color222222 = 0x7f060134;
        public static final int color2C2E47 = 0x7f060135;
        public static final int color333333 = 0x7f060136;
        public static final int color3F66FF = 0x7f060137;
        public static final int color3F66FF_05 = 0x7f060138;
        public static final int color3F66FF_50 = 0x7f060139;
        public static final int color4FAEAFB7 = 0x7f06013a;
        public static final int color6187C6 = 0x7f06013b;
        public static final int color6E6C6C = 0x7f06013c;
        public static final int color986633 = 0x7f06013d;
        public static final int colorA0A3A6 = 0x7f06013e;
        public static final int colorA1A1A5 = 0x7f06013f;
        public static final int colorAEAFB7 = 0x7f060140;
        public static final int colorAEAFB8 = 0x7f060141;
        public static final int colorAccent = 0x7f060142;
        public static final int colorBA8850 = 0x7f060143;
        public static final int colorBF6056 = 0x7f060144;
        public static final int colorE6E6E9 = 0x7f060145;
        public static final int colorF4F4F4 = 0x7f060146;
        public static final int colorF7F7F8 = 0x7f060147;
        public static final int colorFAFAFA = 0x7f060148;
        public static final int colorFF6DA3 = 0x7f060149;
        public static final int colorFFC3C5 = 0x7f06014a;
        public static final int colorPrimary = 0x7f06014b;
        /**
         * color_000000 is at position 332, which gives 0x7f06014c. It follows colorPrimary because
         * '_' has a higher code than 'P'.
         */
        public static final int color_000000 = 0x7f06014c;
        public static final int color_00000000 = 0x7f06014d;
        public static final int color_007aff = 0x7f06014e;
        public static final int color_00F2FB = 0x7f06014f;
        public static final int color_010101_30 = 0x7f060150;
        public static final int color_040100 = 0x7f060151;
        public static final int color_0B0B0D = 0x7f060152;
        public static final int color_0B0C0D = 0x7f060153;
        public static final int color_0a0a0a = 0x7f060154;
        public static final int color_0afff5f5 = 0x7f060155;
        public static final int color_0e0e0e = 0x7f060156;
        public static final int color_101010 = 0x7f060157;
        public static final int color_101010_70 = 0x7f060158;
        public static final int color_121214 = 0x7f060159;
        public static final int color_130F26 = 0x7f06015a;
        public static final int color_131313 = 0x7f06015b;
        public static final int color_14000000 = 0x7f06015c;
        public static final int color_141414 = 0x7f06015d;
        public static final int color_141414_0 = 0x7f06015e;
        public static final int color_17171A = 0x7f06015f;
        public static final int color_181818 = 0x7f060160;
        public static final int color_191919 = 0x7f060161;
        public static final int color_1A1A1A = 0x7f060162;
        public static final int color_1A1A1A_0 = 0x7f060163;
        public static final int color_1B1B1B = 0x7f060164;
        public static final int color_1C1D1F = 0x7f060165;
        public static final int color_1CF1FC = 0x7f060166;
        public static final int color_1F1F1F = 0x7f060167;
        public static final int color_1F2024 = 0x7f060168;
        public static final int color_1c1c1c = 0x7f060169;
        public static final int color_1c1c1f = 0x7f06016a;
        public static final int color_1d1d1d = 0x7f06016b;
        public static final int color_1e1e1e = 0x7f06016c;
        public static final int color_1e1e1e_50 = 0x7f06016d;
        public static final int color_1f1f1f = 0x7f06016e;
        public static final int color_201E1D = 0x7f06016f;
        public static final int color_202020 = 0x7f060170;
        public static final int color_202124 = 0x7f060171;
        public static final int color_222426 = 0x7f060172;
        public static final int color_24F4EC = 0x7f060173;
        public static final int color_252423 = 0x7f060174;
        public static final int color_252525 = 0x7f060175;
        public static final int color_2547F5 = 0x7f060176;
        public static final int color_2547F5_30 = 0x7f060177;
        public static final int color_2547F5_40 = 0x7f060178;
        public static final int color_2547F5_70 = 0x7f060179;
        public static final int color_262626 = 0x7f06017a;
        public static final int color_272828 = 0x7f06017b;
        public static final int color_282828 = 0x7f06017c;
        public static final int color_282829_90 = 0x7f06017d;
        public static final int color_28292A = 0x7f06017e;
        public static final int color_28D974 = 0x7f06017f;
        public static final int color_292929 = 0x7f060180;
        public static final int color_2BD974 = 0x7f060181;
        public static final int color_2C2C2C = 0x7f060182;
        public static final int color_2E2E33 = 0x7f060183;
        public static final int color_2E3033 = 0x7f060184;
        public static final int color_2a2a2a = 0x7f060185;
        public static final int color_2b2b31 = 0x7f060186;
        public static final int color_2b3057 = 0x7f060187;
        public static final int color_2c2e30 = 0x7f060188;
        public static final int color_2c2e47 = 0x7f060189;
        public static final int color_2e2e2e = 0x7f06018a;
        public static final int color_2ee576 = 0x7f06018b;
        public static final int color_303034 = 0x7f06018c;
        public static final int color_313233 = 0x7f06018d;
        public static final int color_313233_50 = 0x7f06018e;
        public static final int color_33000000 = 0x7f06018f;
        public static final int color_33292b = 0x7f060190;
        public static final int color_333333 = 0x7f060191;
        public static final int color_333333_08 = 0x7f060192;
        public static final int color_333333_10 = 0x7f060193;
        public static final int color_333333_15 = 0x7f060194;
        public static final int color_333333_20 = 0x7f060195;
        public static final int color_333333_30 = 0x7f060196;
        public static final int color_333333_40 = 0x7f060197;
        public static final int color_333333_60 = 0x7f060198;
        public static final int color_333333_70 = 0x7f060199;
        public static final int color_333333_80 = 0x7f06019a;
        public static final int color_333333_96 = 0x7f06019b;
        public static final int color_3366ff = 0x7f06019c;
        public static final int color_343434 = 0x7f06019d;
        public static final int color_352680 = 0x7f06019e;
        public static final int color_353636 = 0x7f06019f;
        public static final int color_3679FF = 0x7f0601a0;
        public static final int color_373737_62 = 0x7f0601a1;
        public static final int color_373A3D = 0x7f0601a2;
        public static final int color_3d3d3d = 0x7f0601a3;
        public static final int color_406BF5 = 0x7f0601a4;
        public static final int color_434343 = 0x7f0601a5;
        public static final int color_434343_40 = 0x7f0601a6;
        public static final int color_444142 = 0x7f0601a7;
        public static final int color_444444 = 0x7f0601a8;
        public static final int color_47A5FF = 0x7f0601a9;
        public static final int color_47CCAF = 0x7f0601aa;
        public static final int color_48CCA7 = 0x7f0601ab;
        public static final int color_4968FF = 0x7f0601ac;
        public static final int color_4AFFBA = 0x7f0601ad;
        public static final int color_4BF0F5 = 0x7f0601ae;
        public static final int color_4F4F4F = 0x7f0601af;
        public static final int color_4a281a = 0x7f0601b0;
        public static final int color_4a4a4a = 0x7f0601b1;
        public static final int color_4c4b4b = 0x7f0601b2;
        public static final int color_4c4b4b_99 = 0x7f0601b3;
        public static final int color_4c4c4c = 0x7f0601b4;
        public static final int color_4d4d4d = 0x7f0601b5;
        public static final int color_4e4e4e = 0x7f0601b6;
        public static final int color_5172A4_90 = 0x7f0601b7;
        public static final int color_525252 = 0x7f0601b8;
        public static final int color_52585c = 0x7f0601b9;
        public static final int color_535353 = 0x7f0601ba;
        public static final int color_545454 = 0x7f0601bb;
        public static final int color_54575D = 0x7f0601bc;
        public static final int color_555555 = 0x7f0601bd;
        public static final int color_555555_10 = 0x7f0601be;
        public static final int color_555555_15 = 0x7f0601bf;
        public static final int color_555555_18 = 0x7f0601c0;
        public static final int color_555555_20 = 0x7f0601c1;
        public static final int color_555555_25 = 0x7f0601c2;
        public static final int color_555555_30 = 0x7f0601c3;
        public static final int color_555555_40 = 0x7f0601c4;
        public static final int color_555555_60 = 0x7f0601c5;
        public static final int color_555555_80 = 0x7f0601c6;
        public static final int color_55575E = 0x7f0601c7;
        public static final int color_55b8ff = 0x7f0601c8;
        public static final int color_55b8ff_60 = 0x7f0601c9;
        public static final int color_565656 = 0x7f0601ca;
        public static final int color_56C2F5 = 0x7f0601cb;
        public static final int color_5972ab = 0x7f0601cc;
        /**
         * color_59D298 and its neighbour color_59d298 are separate fields whose names differ only
         * in letter case. Their values are 0x7f0601cd and 0x7f0601ce, and the uppercase spelling
         * sorts first.
         */
        public static final int color_59D298 = 0x7f0601cd;
        public static final int color_59d298 = 0x7f0601ce;
        public static final int color_59d298_60 = 0x7f0601cf;
        public static final int color_5D5D5D = 0x7f0601d0;
        public static final int color_5F5F5F_40 = 0x7f0601d1;
        public static final int color_5b5b5b = 0x7f0601d2;
        public static final int color_5edebb = 0x7f0601d3;
        public static final int color_60FFA5 = 0x7f0601d4;
        public static final int color_61656f = 0x7f0601d5;
        public static final int color_61656f_60 = 0x7f0601d6;
        public static final int color_626262 = 0x7f0601d7;
        public static final int color_6290f5 = 0x7f0601d8;
        public static final int color_6290f5_60 = 0x7f0601d9;
        public static final int color_666666 = 0x7f0601da;
        public static final int color_666666_40 = 0x7f0601db;
        public static final int color_666666_50 = 0x7f0601dc;
        public static final int color_666666_60 = 0x7f0601dd;
        public static final int color_66A1FF = 0x7f0601de;
        public static final int color_66cfff = 0x7f0601df;
        public static final int color_696969 = 0x7f0601e0;
        public static final int color_6A4DFF = 0x7f0601e1;
        public static final int color_6AFF9E = 0x7f0601e2;
        public static final int color_6C3F09 = 0x7f0601e3;
        public static final int color_6C3F09_70 = 0x7f0601e4;
        public static final int color_6D480B = 0x7f0601e5;
        public static final int color_6cd9d3 = 0x7f0601e6;
        public static final int color_6fe0ff = 0x7f0601e7;
        public static final int color_707070 = 0x7f0601e8;
        public static final int color_707277 = 0x7f0601e9;
        public static final int color_709EFF = 0x7f0601ea;
        public static final int color_73c1ff = 0x7f0601eb;
        public static final int color_73ecff = 0x7f0601ec;
        public static final int color_77A4FF = 0x7f0601ed;
        public static final int color_77FAFF = 0x7f0601ee;
        public static final int color_797D86 = 0x7f0601ef;
        public static final int color_79888C = 0x7f0601f0;
        public static final int color_7ADCFF = 0x7f0601f1;
        public static final int color_7AFFBF = 0x7f0601f2;
        public static final int color_7D72FF = 0x7f0601f3;
        public static final int color_7D7AFF = 0x7f0601f4;
        public static final int color_7E73FF = 0x7f0601f5;
        public static final int color_7E73FF_30 = 0x7f0601f6;
        public static final int color_7EFFC1 = 0x7f0601f7;
        public static final int color_7EFFD1 = 0x7f0601f8;
        public static final int color_7be098 = 0x7f0601f9;
        public static final int color_808080 = 0x7f0601fa;
        public static final int color_80858E = 0x7f0601fb;
        public static final int color_82FBFF = 0x7f0601fc;
        public static final int color_832d2c = 0x7f0601fd;
        public static final int color_857CEC = 0x7f0601fe;
        public static final int color_85abff = 0x7f0601ff;
        public static final int color_884DFF = 0x7f060200;
        public static final int color_88FFC5 = 0x7f060201;
        public static final int color_89FF73 = 0x7f060202;
        public static final int color_89FF73_50 = 0x7f060203;
        public static final int color_8D9199 = 0x7f060204;
        public static final int color_8a8a8a = 0x7f060205;
        public static final int color_8ac866 = 0x7f060206;
        public static final int color_8d8d8d = 0x7f060207;
        public static final int color_8db55e = 0x7f060208;
        public static final int color_9292d4 = 0x7f060209;
        public static final int color_93F9AE = 0x7f06020a;
        public static final int color_94A6CF = 0x7f06020b;
        public static final int color_94DB9F = 0x7f06020c;
        public static final int color_94FF7C = 0x7f06020d;
        public static final int color_959595 = 0x7f06020e;
        public static final int color_95B8FF = 0x7f06020f;
        public static final int color_95FF80 = 0x7f060210;
        public static final int color_9680FF = 0x7f060211;
        public static final int color_9685FF = 0x7f060212;
        public static final int color_97dbef = 0x7f060213;
        public static final int color_98DA45 = 0x7f060214;
        public static final int color_99000000 = 0x7f060215;
        public static final int color_999999 = 0x7f060216;
        public static final int color_999999_0 = 0x7f060217;
        public static final int color_999999_40 = 0x7f060218;
        public static final int color_999999_50 = 0x7f060219;
        public static final int color_999999_60 = 0x7f06021a;
        public static final int color_999999_80 = 0x7f06021b;
        public static final int color_999eff = 0x7f06021c;
        public static final int color_99FF7A = 0x7f06021d;
        public static final int color_99FFF6 = 0x7f06021e;
        public static final int color_9B2C6E = 0x7f06021f;
        public static final int color_9a6d1c = 0x7f060220;
        public static final int color_9bc1e5_40 = 0x7f060221;
        public static final int color_9bc1e5_90 = 0x7f060222;
        public static final int color_9d1e1e = 0x7f060223;
        public static final int color_A0FF73 = 0x7f060224;
        public static final int color_A28072 = 0x7f060225;
        public static final int color_A3FF87 = 0x7f060226;
        public static final int color_A480F7 = 0x7f060227;
        public static final int color_A493F4 = 0x7f060228;
        public static final int color_A6EFB9 = 0x7f060229;
        public static final int color_ADFCFF = 0x7f06022a;
        public static final int color_B0FF69 = 0x7f06022b;
        public static final int color_B0FF98 = 0x7f06022c;
        public static final int color_B18C6D = 0x7f06022d;
        public static final int color_B2B2B2 = 0x7f06022e;
        public static final int color_B799FF = 0x7f06022f;
        public static final int color_B7C3FF = 0x7f060230;
        public static final int color_C1EA19 = 0x7f060231;
        public static final int color_C6F19B = 0x7f060232;
        public static final int color_CCCCCC = 0x7f060233;
        public static final int color_D4F8E8 = 0x7f060234;
        public static final int color_D7A66B = 0x7f060235;
        public static final int color_D8A76C = 0x7f060236;
        public static final int color_D9603D = 0x7f060237;
        public static final int color_D9D9D9_10 = 0x7f060238;
        public static final int color_E07AFF = 0x7f060239;
        public static final int color_E0E0E0 = 0x7f06023a;
        public static final int color_E1B593 = 0x7f06023b;
        public static final int color_E1E1E1 = 0x7f06023c;
        public static final int color_E1E1E1_80 = 0x7f06023d;
        public static final int color_E3FF8C = 0x7f06023e;
        public static final int color_E4896B = 0x7f06023f;
        public static final int color_E5333333 = 0x7f060240;
        public static final int color_E5B2FF = 0x7f060241;
        public static final int color_E96F6F = 0x7f060242;
        public static final int color_EADBD6 = 0x7f060243;
        public static final int color_EBEBEB = 0x7f060244;
        public static final int color_ECA0F4 = 0x7f060245;
        public static final int color_EEC89B = 0x7f060246;
        public static final int color_F08460 = 0x7f060247;
        public static final int color_F0F1F5 = 0x7f060248;
        public static final int color_F1AAF8 = 0x7f060249;
        public static final int color_F1AAF8_40 = 0x7f06024a;
        public static final int color_F1F1F5 = 0x7f06024b;
        public static final int color_F56262 = 0x7f06024c;
        public static final int color_F5E1DA = 0x7f06024d;
        public static final int color_F5F6FA = 0x7f06024e;
        public static final int color_F5F7FA = 0x7f06024f;
        public static final int color_F7F8FA = 0x7f060250;
        public static final int color_F8AAC9 = 0x7f060251;
        public static final int color_F8D7B0 = 0x7f060252;
        public static final int color_F9D0FF = 0x7f060253;
        public static final int color_FA8CE4 = 0x7f060254;
        public static final int color_FA8CE4_40 = 0x7f060255;
        public static final int color_FAF8FF = 0x7f060256;
        public static final int color_FBFBFD = 0x7f060257;
        public static final int color_FCA612 = 0x7f060258;
        public static final int color_FCB59C = 0x7f060259;
        public static final int color_FCB59C_40 = 0x7f06025a;
        public static final int color_FCD5A8 = 0x7f06025b;
        public static final int color_FDFF7A = 0x7f06025c;
        public static final int color_FF458C = 0x7f06025d;
        public static final int color_FF66D3 = 0x7f06025e;
        public static final int color_FF7559 = 0x7f06025f;
        public static final int color_FF7682 = 0x7f060260;
        public static final int color_FF7ABA = 0x7f060261;
        public static final int color_FF809F = 0x7f060262;
        public static final int color_FF809F_10 = 0x7f060263;
        public static final int color_FF8ADE = 0x7f060264;
        public static final int color_FF8CEE = 0x7f060265;
        public static final int color_FF9433 = 0x7f060266;
        public static final int color_FF9DE9 = 0x7f060267;
        public static final int color_FF9E7A = 0x7f060268;
        public static final int color_FFA0A9 = 0x7f060269;
        public static final int color_FFB078 = 0x7f06026a;
        public static final int color_FFB2F4 = 0x7f06026b;
        public static final int color_FFB5FF = 0x7f06026c;
        public static final int color_FFB6EA = 0x7f06026d;
        public static final int color_FFC63A = 0x7f06026e;
        public static final int color_FFCE47 = 0x7f06026f;
        public static final int color_FFCE47_80 = 0x7f060270;
        public static final int color_FFD0F8 = 0x7f060271;
        public static final int color_FFD45C = 0x7f060272;
        public static final int color_FFD60A = 0x7f060273;
        public static final int color_FFD60A_60 = 0x7f060274;
        public static final int color_FFF07C = 0x7f060275;
        public static final int color_FFFA66 = 0x7f060276;
        public static final int color_FFFBF90 = 0x7f060277;
        public static final int color_FFFFFF = 0x7f060278;
        /**
         * Within the color_ prefix, a suffix that starts with a lowercase letter comes after every
         * suffix that starts with a digit or an uppercase letter. That is why color_a4b2ff follows
         * color_FFFFFF.
         */
        public static final int color_a4b2ff = 0x7f060279;
        public static final int color_a53c3c = 0x7f06027a;
        public static final int color_a64dff = 0x7f06027b;
        public static final int color_a8c7d4 = 0x7f06027c;
        public static final int color_aaaaaa = 0x7f06027d;
        public static final int color_ab9aff = 0x7f06027e;
        public static final int color_aeaeae = 0x7f06027f;
        public static final int color_aeafb7 = 0x7f060280;
        public static final int color_b1cbfa = 0x7f060281;
        public static final int color_b2000000 = 0x7f060282;
        public static final int color_b4b5b6 = 0x7f060283;
        public static final int color_b5a5ff = 0x7f060284;
        public static final int color_baeaff = 0x7f060285;
        /**
         * Word suffixes such as barbie_pink_seven are not grouped separately. They are interleaved
         * with the other color_ names purely by character code.
         */
        public static final int color_barbie_pink_seven = 0x7f060286;
        public static final int color_barbie_pink_seven_60 = 0x7f060287;
        public static final int color_beautify_plump_face_selected_bg = 0x7f060288;
        public static final int color_befae8 = 0x7f060289;
        public static final int color_c395ff = 0x7f06028a;
        public static final int color_c4c4c4 = 0x7f06028b;
        public static final int color_c75958 = 0x7f06028c;
        public static final int color_c9c9c9 = 0x7f06028d;
        public static final int color_cacaca = 0x7f06028e;
        public static final int color_cacaca_0 = 0x7f06028f;
        public static final int color_cacbcc = 0x7f060290;
        public static final int color_cad3db = 0x7f060291;
        public static final int color_cccccc = 0x7f060292;
        public static final int color_d0afab_40 = 0x7f060293;
        public static final int color_d0afab_90 = 0x7f060294;
        public static final int color_d0c2bf = 0x7f060295;
        public static final int color_d0c2bf_40 = 0x7f060296;
        public static final int color_d0c2bf_90 = 0x7f060297;
        public static final int color_d8d8d8 = 0x7f060298;
        public static final int color_d8d8d8_40 = 0x7f060299;
        public static final int color_dba291 = 0x7f06029a;
        public static final int color_dcf595 = 0x7f06029b;
        public static final int color_dddddd = 0x7f06029c;
        public static final int color_dddddd_30 = 0x7f06029d;
        public static final int color_dddddd_60 = 0x7f06029e;
        public static final int color_default_dimmed = 0x7f06029f;
        public static final int color_e3a6ff = 0x7f0602a0;
        public static final int color_e3b3fa = 0x7f0602a1;
        public static final int color_e7e7e7 = 0x7f0602a2;
        public static final int color_e86290 = 0x7f0602a3;
        public static final int color_e8e8e8 = 0x7f0602a4;
        public static final int color_eca0f4 = 0x7f0602a5;
        public static final int color_ececed = 0x7f0602a6;
        public static final int color_eeeeee = 0x7f0602a7;
        public static final int color_eeeeee_45 = 0x7f0602a8;
        public static final int color_eeeeee_60 = 0x7f0602a9;
        public static final int color_efe6e4 = 0x7f0602aa;
        public static final int color_efefef = 0x7f0602ab;
        public static final int color_f08460 = 0x7f0602ac;
        public static final int color_f08460_80 = 0x7f0602ad;
        public static final int color_f1807f = 0x7f0602ae;
        public static final int color_f1aaf8 = 0x7f0602af;
        public static final int color_f1aaf8_60 = 0x7f0602b0;
        public static final int color_f1c0d2 = 0x7f0602b1;
        public static final int color_f1d5c4_90 = 0x7f0602b2;
        public static final int color_f2daef_90 = 0x7f0602b3;
        public static final int color_f2f2f2 = 0x7f0602b4;
        public static final int color_f3a9f2 = 0x7f0602b5;
        public static final int color_f3a9f2_60 = 0x7f0602b6;
        public static final int color_f3d8cf = 0x7f0602b7;
        public static final int color_f3d9f0 = 0x7f0602b8;
        public static final int color_f3d9f0_40 = 0x7f0602b9;
        public static final int color_f3d9f0_90 = 0x7f0602ba;
        public static final int color_f3f3f3 = 0x7f0602bb;
        public static final int color_f5f5f5 = 0x7f0602bc;
        public static final int color_f5f5f5_80 = 0x7f0602bd;
        public static final int color_f7d3e1 = 0x7f0602be;
        public static final int color_f7f7f7 = 0x7f0602bf;
        public static final int color_f7f7f8 = 0x7f0602c0;
        public static final int color_f8f8f8_80 = 0x7f0602c1;
        public static final int color_f9aee8 = 0x7f0602c2;
        public static final int color_fa303034 = 0x7f0602c3;
        public static final int color_fa8ce4 = 0x7f0602c4;
        public static final int color_fa8ce4_60 = 0x7f0602c5;
        public static final int color_fa8ee5 = 0x7f0602c6;
        public static final int color_fbfbfb_90 = 0x7f0602c7;
        public static final int color_fc95ec = 0x7f0602c8;
        public static final int color_fc96ec = 0x7f0602c9;
        public static final int color_fcb59c = 0x7f0602ca;
        public static final int color_fcb59c_60 = 0x7f0602cb;
        public static final int color_fd5f84 = 0x7f0602cc;
        public static final int color_fd5f84_60 = 0x7f0602cd;
        public static final int color_fdf7f7 = 0x7f0602ce;
        public static final int color_fdf7f8 = 0x7f0602cf;
        public static final int color_fdfeff = 0x7f0602d0;
        public static final int color_fe5997 = 0x7f0602d1;
        public static final int color_fe7cc7 = 0x7f0602d2;
        public static final int color_fea54a = 0x7f0602d3;
        public static final int color_fedc79 = 0x7f0602d4;
        public static final int color_fedc79_80 = 0x7f0602d5;
        public static final int color_ff2727 = 0x7f0602d6;
        public static final int color_ff277a = 0x7f0602d7;
        public static final int color_ff2790 = 0x7f0602d8;
        public static final int color_ff2790_60 = 0x7f0602d9;
        public static final int color_ff2d5a = 0x7f0602da;
        public static final int color_ff2d5a_90 = 0x7f0602db;
        public static final int color_ff3355 = 0x7f0602dc;
        public static final int color_ff4088 = 0x7f0602dd;
        public static final int color_ff4387 = 0x7f0602de;
        public static final int color_ff4e33 = 0x7f0602df;
        public static final int color_ff5e85 = 0x7f0602e0;
        public static final int color_ff5f9c = 0x7f0602e1;
        public static final int color_ff619d = 0x7f0602e2;
        public static final int color_ff6fd6 = 0x7f0602e3;
        public static final int color_ff6fd6_10 = 0x7f0602e4;
        public static final int color_ff6fd6_15 = 0x7f0602e5;
        public static final int color_ff6fd6_35 = 0x7f0602e6;
        public static final int color_ff6fd6_50 = 0x7f0602e7;
        public static final int color_ff6fd6_60 = 0x7f0602e8;
        public static final int color_ff6fd6_70 = 0x7f0602e9;
        public static final int color_ff6fd6_80 = 0x7f0602ea;
        public static final int color_ff6fd6_90 = 0x7f0602eb;
        public static final int color_ff829d = 0x7f0602ec;
        public static final int color_ff829d_10 = 0x7f0602ed;
        public static final int color_ff829d_20 = 0x7f0602ee;
        public static final int color_ff82e7 = 0x7f0602ef;
        public static final int color_ff85e8 = 0x7f0602f0;
        public static final int color_ff870e = 0x7f0602f1;
        public static final int color_ff876f = 0x7f0602f2;
        public static final int color_ff8ca4 = 0x7f0602f3;
        public static final int color_ff8ca4_40 = 0x7f0602f4;
        public static final int color_ff999999 = 0x7f0602f5;
        public static final int color_ff9c9c = 0x7f0602f6;
        public static final int color_ffa14d = 0x7f0602f7;
        public static final int color_ffa1ed = 0x7f0602f8;
        public static final int color_ffa1ed_60 = 0x7f0602f9;
        public static final int color_ffbac9 = 0x7f0602fa;
        public static final int color_ffbf80 = 0x7f0602fb;
        public static final int color_ffc1a6 = 0x7f0602fc;
        public static final int color_ffc63a = 0x7f0602fd;
        public static final int color_ffc794 = 0x7f0602fe;
        public static final int color_ffc794_60 = 0x7f0602ff;
        public static final int color_ffc7f5 = 0x7f060300;
        public static final int color_ffce47 = 0x7f060301;
        public static final int color_ffce99 = 0x7f060302;
        public static final int color_ffcf4d = 0x7f060303;
        public static final int color_ffd04c = 0x7f060304;
        public static final int color_ffd35a = 0x7f060305;
        public static final int color_ffd732 = 0x7f060306;
        public static final int color_ffd776_60 = 0x7f060307;
        public static final int color_ffde8f = 0x7f060308;
        public static final int color_ffe359 = 0x7f060309;
        public static final int color_ffe5f6 = 0x7f06030a;
        public static final int color_ffe945 = 0x7f06030b;
        public static final int color_fff2f7 = 0x7f06030c;
        public static final int color_fff3f7 = 0x7f06030d;
        public static final int color_fff9f9fe = 0x7f06030e;
        public static final int color_fffeef = 0x7f06030f;
        public static final int color_full_body_random_bg_1 = 0x7f060310;
        public static final int color_full_body_random_bg_2 = 0x7f060311;
        public static final int color_full_body_random_bg_3 = 0x7f060312;
        public static final int color_full_body_random_bg_4 = 0x7f060313;
        public static final int color_full_body_random_bg_5 = 0x7f060314;
        public static final int color_full_body_random_bg_6 = 0x7f060315;
        public static final int color_hot_feed_recommand_center = 0x7f060316;
        public static final int color_hot_feed_recommand_end = 0x7f060317;
        public static final int color_hot_feed_recommand_start = 0x7f060318;
        public static final int color_random_bg_1 = 0x7f060319;
        public static final int color_random_bg_2 = 0x7f06031a;
        public static final int color_random_bg_3 = 0x7f06031b;
        public static final int color_random_bg_4 = 0x7f06031c;
        public static final int color_reddish_pink_two = 0x7f06031d;
        public static final int color_reddish_pink_two_60 = 0x7f06031e;
        public static final int color_title = 0x7f06031f;
        /**
         * colore7e7ea comes after every color_ name because lowercase 'e' has a higher code than
         * '_'.
         */
        public static final int colore7e7ea = 0x7f060320;
        public static final int colorf0f0f6 = 0x7f060321;
        /**
         * The com_ names sort after colorf0f0f6 because at the fourth character '_' has a lower
         * code than 'o', and before common_ names because '_' is lower than 'm'.
         */
        public static final int com_facebook_blue = 0x7f060322;
        public static final int com_facebook_button_background_color = 0x7f060323;
        public static final int com_facebook_button_background_color_disabled = 0x7f060324;
        public static final int com_facebook_button_background_color_pressed = 0x7f060325;
        public static final int com_facebook_button_send_background_color = 0x7f060326;
        public static final int com_facebook_button_send_background_color_pressed = 0x7f060327;
        public static final int com_facebook_button_text_color = 0x7f060328;
        public static final int com_facebook_device_auth_text = 0x7f060329;
        public static final int com_facebook_likeboxcountview_border_color = 0x7f06032a;
        public static final int com_facebook_likeboxcountview_text_color = 0x7f06032b;
        public static final int com_facebook_likeview_text_color = 0x7f06032c;
        public static final int com_facebook_messenger_blue = 0x7f06032d;
        public static final int com_facebook_primary_button_disabled_text_color = 0x7f06032e;
        public static final int com_facebook_primary_button_pressed_text_color = 0x7f06032f;
        public static final int com_facebook_primary_button_text_color = 0x7f060330;
        public static final int com_facebook_send_button_text_color = 0x7f060331;
        public static final int com_smart_login_code = 0x7f060332;
        public static final int common_google_signin_btn_text_dark = 0x7f060333;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060334;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060335;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060336;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060337;
        public static final int common_google_signin_btn_text_light = 0x7f060338;
        public static final int common_google_signin_btn_text_light_default = 0x7f060339;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f06033a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f06033b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f06033c;
        public static final int common_google_signin_btn_tint = 0x7f06033d;
        public static final int common_negative_text_color = 0x7f06033e;
        public static final int common_positive_text_color = 0x7f06033f;
        public static final int common_text_color = 0x7f060340;
        public static final int common_title_bar_bg_color = 0x7f060341;
        public static final int common_title_bar_btn_bg_color = 0x7f060342;
        public static final int common_white_text_color_sel = 0x7f060343;
        public static final int create_text_color = 0x7f060344;
        public static final int default_shadow_color = 0x7f060345;
        public static final int default_shadowback_color = 0x7f060346;
        public static final int design_bottom_navigation_shadow_color = 0x7f060347;
        public static final int design_box_stroke_color = 0x7f060348;
        public static final int design_dark_default_color_background = 0x7f060349;
        public static final int design_dark_default_color_error = 0x7f06034a;
        public static final int design_dark_default_color_on_background = 0x7f06034b;
        public static final int design_dark_default_color_on_error = 0x7f06034c;
        public static final int design_dark_default_color_on_primary = 0x7f06034d;
        public static final int design_dark_default_color_on_secondary = 0x7f06034e;
        public static final int design_dark_default_color_on_surface = 0x7f06034f;
        public static final int design_dark_default_color_primary = 0x7f060350;
        public static final int design_dark_default_color_primary_dark = 0x7f060351;
        public static final int design_dark_default_color_primary_variant = 0x7f060352;
        public static final int design_dark_default_color_secondary = 0x7f060353;
        public static final int design_dark_default_color_secondary_variant = 0x7f060354;
        public static final int design_dark_default_color_surface = 0x7f060355;
        public static final int design_default_color_background = 0x7f060356;
        public static final int design_default_color_error = 0x7f060357;
        public static final int design_default_color_on_background = 0x7f060358;
        public static final int design_default_color_on_error = 0x7f060359;
        public static final int design_default_color_on_primary = 0x7f06035a;
        public static final int design_default_color_on_secondary = 0x7f06035b;
        public static final int design_default_color_on_surface = 0x7f06035c;
        public static final int design_default_color_primary = 0x7f06035d;
        public static final int design_default_color_primary_dark = 0x7f06035e;
        public static final int design_default_color_primary_variant = 0x7f06035f;
        public static final int design_default_color_secondary = 0x7f060360;
        public static final int design_default_color_secondary_variant = 0x7f060361;
        public static final int design_default_color_surface = 0x7f060362;
        public static final int design_error = 0x7f060363;
        public static final int design_fab_shadow_end_color = 0x7f060364;
        public static final int design_fab_shadow_mid_color = 0x7f060365;
        public static final int design_fab_shadow_start_color = 0x7f060366;
        public static final int design_fab_stroke_end_inner_color = 0x7f060367;
        public static final int design_fab_stroke_end_outer_color = 0x7f060368;
        public static final int design_fab_stroke_top_inner_color = 0x7f060369;
        public static final int design_fab_stroke_top_outer_color = 0x7f06036a;
        public static final int design_icon_tint = 0x7f06036b;
        public static final int design_snackbar_background_color = 0x7f06036c;
        public static final int dim_foreground_disabled_material_dark = 0x7f06036d;
        public static final int dim_foreground_disabled_material_light = 0x7f06036e;
        public static final int dim_foreground_material_dark = 0x7f06036f;
        public static final int dim_foreground_material_light = 0x7f060370;
        public static final int error_color_material_dark = 0x7f060371;
        public static final int error_color_material_light = 0x7f060372;
        public static final int foreground_material_dark = 0x7f060373;
        public static final int foreground_material_light = 0x7f060374;
        public static final int fr_child = 0x7f060375;
        public static final int fr_female_1 = 0x7f060376;
        public static final int fr_female_2 = 0x7f060377;
        public static final int fr_female_3 = 0x7f060378;
        public static final int fr_male_1 = 0x7f060379;
        public static final int fr_male_2 = 0x7f06037a;
        public static final int gen_me_bg_main = 0x7f06037b;
        public static final int gen_me_bg_main_secondary = 0x7f06037c;
        public static final int hd_video_seekbar_gradient_center = 0x7f06037d;
        public static final int hd_video_seekbar_gradient_end = 0x7f06037e;
        public static final int hd_video_seekbar_gradient_start = 0x7f06037f;
        public static final int highlighted_text_material_dark = 0x7f060380;
        public static final int highlighted_text_material_light = 0x7f060381;
        public static final int mall_entrance_grey_background = 0x7f060382;
        public static final int mall_sign_text_background = 0x7f060383;
        public static final int mall_wearing_tip_background = 0x7f060384;
        public static final int material_blue_grey_800 = 0x7f060385;
        public static final int material_blue_grey_900 = 0x7f060386;
        public static final int material_blue_grey_950 = 0x7f060387;
        public static final int material_cursor_color = 0x7f060388;
        public static final int material_deep_teal_200 = 0x7f060389;
        public static final int material_deep_teal_500 = 0x7f06038a;
        public static final int material_grey_100 = 0x7f06038b;
        public static final int material_grey_300 = 0x7f06038c;
        public static final int material_grey_50 = 0x7f06038d;
        public static final int material_grey_600 = 0x7f06038e;
        public static final int material_grey_800 = 0x7f06038f;
        public static final int material_grey_850 = 0x7f060390;
        public static final int material_grey_900 = 0x7f060391;
        public static final int material_on_background_disabled = 0x7f060392;
        public static final int material_on_background_emphasis_high_type = 0x7f060393;
        public static final int material_on_background_emphasis_medium = 0x7f060394;
        public static final int material_on_primary_disabled = 0x7f060395;
        public static final int material_on_primary_emphasis_high_type = 0x7f060396;
        public static final int material_on_primary_emphasis_medium = 0x7f060397;
        public static final int material_on_surface_disabled = 0x7f060398;
        public static final int material_on_surface_emphasis_high_type = 0x7f060399;
        public static final int material_on_surface_emphasis_medium = 0x7f06039a;
        public static final int material_on_surface_stroke = 0x7f06039b;
        public static final int material_slider_active_tick_marks_color = 0x7f06039c;
        public static final int material_slider_active_track_color = 0x7f06039d;
        public static final int material_slider_halo_color = 0x7f06039e;
        public static final int material_slider_inactive_tick_marks_color = 0x7f06039f;
        public static final int material_slider_inactive_track_color = 0x7f0603a0;
        public static final int material_slider_thumb_color = 0x7f0603a1;
        public static final int material_timepicker_button_background = 0x7f0603a2;
        public static final int material_timepicker_button_stroke = 0x7f0603a3;
        public static final int material_timepicker_clock_text_color = 0x7f0603a4;
        public static final int material_timepicker_clockface = 0x7f0603a5;
        public static final int material_timepicker_modebutton_tint = 0x7f0603a6;
        public static final int mobile_code_alpha_color = 0x7f0603a7;
        public static final int mobile_code_div_color = 0x7f0603a8;
        public static final int mobile_code_letter_bg_color = 0x7f0603a9;
        public static final int mobile_code_letter_color = 0x7f0603aa;
        public static final int mtrl_btn_bg_color_selector = 0x7f0603ab;
        public static final int mtrl_btn_ripple_color = 0x7f0603ac;
        public static final int mtrl_btn_stroke_color_selector = 0x7f0603ad;
        public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0603ae;
        public static final int mtrl_btn_text_btn_ripple_color = 0x7f0603af;
        public static final int mtrl_btn_text_color_disabled = 0x7f0603b0;
        public static final int mtrl_btn_text_color_selector = 0x7f0603b1;
        public static final int mtrl_btn_transparent_bg_color = 0x7f0603b2;
        public static final int mtrl_calendar_item_stroke_color = 0x7f0603b3;
        public static final int mtrl_calendar_selected_range = 0x7f0603b4;
        public static final int mtrl_card_view_foreground = 0x7f0603b5;
        public static final int mtrl_card_view_ripple = 0x7f0603b6;
        public static final int mtrl_chip_background_color = 0x7f0603b7;
        public static final int mtrl_chip_close_icon_tint = 0x7f0603b8;
        public static final int mtrl_chip_surface_color = 0x7f0603b9;
        public static final int mtrl_chip_text_color = 0x7f0603ba;
        public static final int mtrl_choice_chip_background_color = 0x7f0603bb;
        public static final int mtrl_choice_chip_ripple_color = 0x7f0603bc;
        public static final int mtrl_choice_chip_text_color = 0x7f0603bd;
        public static final int mtrl_error = 0x7f0603be;
        public static final int mtrl_fab_bg_color_selector = 0x7f0603bf;
        public static final int mtrl_fab_icon_text_color_selector = 0x7f0603c0;
        public static final int mtrl_fab_ripple_color = 0x7f0603c1;
        public static final int mtrl_filled_background_color = 0x7f0603c2;
        public static final int mtrl_filled_icon_tint = 0x7f0603c3;
        public static final int mtrl_filled_stroke_color = 0x7f0603c4;
        public static final int mtrl_indicator_text_color = 0x7f0603c5;
        public static final int mtrl_navigation_bar_colored_item_tint = 0x7f0603c6;
        public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f0603c7;
        public static final int mtrl_navigation_bar_item_tint = 0x7f0603c8;
        public static final int mtrl_navigation_bar_ripple_color = 0x7f0603c9;
        public static final int mtrl_navigation_item_background_color = 0x7f0603ca;
        public static final int mtrl_navigation_item_icon_tint = 0x7f0603cb;
        public static final int mtrl_navigation_item_text_color = 0x7f0603cc;
        public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0603cd;
        public static final int mtrl_on_surface_ripple_color = 0x7f0603ce;
        public static final int mtrl_outlined_icon_tint = 0x7f0603cf;
        public static final int mtrl_outlined_stroke_color = 0x7f0603d0;
        public static final int mtrl_popupmenu_overlay_color = 0x7f0603d1;
        public static final int mtrl_scrim_color = 0x7f0603d2;
        public static final int mtrl_tabs_colored_ripple_color = 0x7f0603d3;
        public static final int mtrl_tabs_icon_color_selector = 0x7f0603d4;
        public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0603d5;
        public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0603d6;
        public static final int mtrl_tabs_ripple_color = 0x7f0603d7;
        public static final int mtrl_text_btn_text_color_selector = 0x7f0603d8;
        public static final int mtrl_textinput_default_box_stroke_color = 0x7f0603d9;
        public static final int mtrl_textinput_disabled_color = 0x7f0603da;
        public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0603db;
        public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0603dc;
        public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0603dd;
        public static final int mtsub_vip__bg_item_vip_sub_tv_select = 0x7f0603de;
        public static final int mulphotos_text_color = 0x7f0603df;
        public static final int mulphotos_text_color_60 = 0x7f0603e0;
        public static final int notification_action_color_filter = 0x7f0603e1;
        public static final int notification_icon_bg_color = 0x7f0603e2;
        public static final int notification_material_background_media_default_color = 0x7f0603e3;
        /**
         * pop_up_secondary, GM_Background_Pop_Up and Background_popup are three separate fields,
         * with values 0x7f0603e4, 0x7f06002a and 0x7f060007.
         */
        public static final int pop_up_secondary = 0x7f0603e4;
        public static final int primary_dark_material_dark = 0x7f0603e5;
        public static final int primary_dark_material_light = 0x7f0603e6;
        public static final int primary_material_dark = 0x7f0603e7;
        public static final int primary_material_light = 0x7f0603e8;
        public static final int primary_red = 0x7f0603e9;
        public static final int primary_text_default_material_dark = 0x7f0603ea;
        public static final int primary_text_default_material_light = 0x7f0603eb;
        public static final int primary_text_disabled_material_dark = 0x7f0603ec;
        public static final int primary_text_disabled_material_light = 0x7f0603ed;
        public static final int privacy_button_text_color = 0x7f0603ee;
        public static final int radiobutton_themeable_attribute_color = 0x7f0603ef;
        public static final int red = 0x7f0603f0;
        public static final int red_fe4185 = 0x7f0603f1;
        public static final int ripple_light = 0x7f0603f2;
        public static final int ripple_material_dark = 0x7f0603f3;
        public static final int ripple_material_light = 0x7f0603f4;
        public static final int secondary_text_default_material_dark = 0x7f0603f5;
        public static final int secondary_text_default_material_light = 0x7f0603f6;
        public static final int secondary_text_disabled_material_dark = 0x7f0603f7;
        public static final int secondary_text_disabled_material_light = 0x7f0603f8;
        public static final int selfie_beauty_makeup_mode_weitiao_bottom_menu_bg = 0x7f0603f9;
        public static final int selfie_beauty_makeup_mode_weitiao_bottom_menu_text_color = 0x7f0603fa;
        public static final int selfie_beauty_makeup_mode_weitiao_top_tip_bg = 0x7f0603fb;
        public static final int selfie_save_and_share_btn_text_color_normal = 0x7f0603fc;
        public static final int selfie_save_and_share_btn_text_color_pressed = 0x7f0603fd;
        public static final int selfie_save_share_top_title_bar_text_color_normal = 0x7f0603fe;
        public static final int selfie_save_share_top_title_bar_text_color_pressed = 0x7f0603ff;
        public static final int setting_bg_color = 0x7f060400;
        public static final int setting_divider_color = 0x7f060401;
        public static final int setting_top_bar_divider_color = 0x7f060402;
        public static final int setting_vip_msg = 0x7f060403;
        public static final int setting_vip_title = 0x7f060404;
        public static final int share_diliver_line_color = 0x7f060405;
        public static final int share_platform_title_color = 0x7f060406;
        public static final int switch_thumb_disabled_material_dark = 0x7f060407;
        public static final int switch_thumb_disabled_material_light = 0x7f060408;
        public static final int switch_thumb_material_dark = 0x7f060409;
        public static final int switch_thumb_material_light = 0x7f06040a;
        public static final int switch_thumb_normal_material_dark = 0x7f06040b;
        public static final int switch_thumb_normal_material_light = 0x7f06040c;
        public static final int test_mtrl_calendar_day = 0x7f06040d;
        public static final int test_mtrl_calendar_day_selected = 0x7f06040e;
        public static final int toolbar_title_dark = 0x7f06040f;
        public static final int tooltip_background_dark = 0x7f060410;
        public static final int tooltip_background_light = 0x7f060411;
        /**
         * The transparent_ suffixes are ordered as text, so transparent_5 comes after
         * transparent_30 and transparent_6 comes after transparent_50.
         */
        public static final int transparent = 0x7f060412;
        public static final int transparent_10 = 0x7f060413;
        public static final int transparent_20 = 0x7f060414;
        public static final int transparent_30 = 0x7f060415;
        public static final int transparent_5 = 0x7f060416;
        public static final int transparent_50 = 0x7f060417;
        public static final int transparent_6 = 0x7f060418;
        public static final int transparent_60 = 0x7f060419;
        public static final int video_edit__color_BackgroundMain = 0x7f06041a;
        public static final int video_edit__color_BackgroundSecondary = 0x7f06041b;
        public static final int video_edit__color_BaseNeutral0 = 0x7f06041c;
        public static final int video_edit__color_BaseNeutral55 = 0x7f06041d;
        public static final int video_edit__color_BaseOpacityBlack15 = 0x7f06041e;
        public static final int video_edit__color_BaseOpacityBlack25 = 0x7f06041f;
        public static final int video_edit__color_BaseOpacityWhite30 = 0x7f060420;
        public static final int video_edit__color_BaseOpacityWhite70 = 0x7f060421;
        public static final int web_view_dialog_bg_color = 0x7f060422;
        public static final int web_view_dialog_cancel_button_color = 0x7f060423;
        public static final int web_view_dialog_confirm_button_color = 0x7f060424;
        public static final int web_view_dialog_title_text_color = 0x7f060425;
        public static final int web_view_loading_progress_bg_color = 0x7f060426;
        public static final int web_view_loading_progress_color = 0x7f060427;
        public static final int web_view_loading_text_color = 0x7f060428;
        public static final int web_view_toast_background_color = 0x7f060429;
        public static final int web_view_toast_text_color = 0x7f06042a;
        /**
         * white is at position 1067, which gives 0x7f06042b.
         */
        public static final int white = 0x7f06042b;
        /**
         * white25 comes before white_00 because the digit '2' has a lower code than '_'.
         */
        public static final int white25 = 0x7f06042c;
        public static final int white_00 = 0x7f06042d;
        public static final int white_01 = 0x7f06042e;
        public static final int white_10 = 0x7f06042f;
        public static final int white_15 = 0x7f060430;
        public static final int white_16 = 0x7f060431;
        public static final int white_17 = 0x7f060432;
        public static final int white_18 = 0x7f060433;
        public static final int white_20 = 0x7f060434;
        public static final int white_25 = 0x7f060435;
        /**
         * white_3 falls between white_25 and white_30, and white_5 between white_40 and white_50,
         * for the same text-ordering reason.
         */
        public static final int white_3 = 0x7f060436;
        public static final int white_30 = 0x7f060437;
        public static final int white_40 = 0x7f060438;
        public static final int white_5 = 0x7f060439;
        public static final int white_50 = 0x7f06043a;
        public static final int white_60 = 0x7f06043b;
        public static final int white_70 = 0x7f06043c;
        public static final int white_75 = 0x7f06043d;
        public static final int white_8 = 0x7f06043e;
        public static final int white_80 = 0x7f06043f;
        public static final int white_85 = 0x7f060440;
        public static final int white_90 = 0x7f060441;
        public static final int white_92 = 0x7f060442;
        public static final int white_95 = 0x7f060443;
        /**
         * This is the last entry, at position 1092, which gives 0x7f060444. A name that sorts
         * after it would continue the gap-free pattern at 0x7f060445. Inserting a name earlier in
         * the list would shift every later value up by one. Because the values are copied into the
         * code that uses them when it is compiled, all such code would need recompiling.
         */
        public static final int white_96 = 0x7f060444;

        /**
         * Being private, this constructor blocks creating the class from outside. The class body
         * itself never calls it.
         */
        private R$color() {
        }
}
