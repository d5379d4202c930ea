package com.g.gysdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int gy_anim_loading = 2130772033;
        public static final int umcsdk_anim_loading = 2130772045;

        private anim() {
        }
    }

    public static final class attr {
        public static final int gtGif = 2130969230;
        public static final int gtGifViewStyle = 2130969231;
        public static final int gtPaused = 2130969232;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int umcsdk_btn_height = 2131165750;
        public static final int umcsdk_capaids_margin = 2131165751;
        public static final int umcsdk_dimen_eight = 2131165752;
        public static final int umcsdk_dimen_fifteen = 2131165753;
        public static final int umcsdk_dimen_ten = 2131165754;
        public static final int umcsdk_dimen_twenty = 2131165755;
        public static final int umcsdk_font_eighteen = 2131165756;
        public static final int umcsdk_font_eleven = 2131165757;
        public static final int umcsdk_font_fourteen = 2131165758;
        public static final int umcsdk_font_seventeen = 2131165759;
        public static final int umcsdk_font_sixteen = 2131165760;
        public static final int umcsdk_font_ten = 2131165761;
        public static final int umcsdk_font_thirteen = 2131165762;
        public static final int umcsdk_font_twenteen = 2131165763;
        public static final int umcsdk_loginbtn_left = 2131165764;
        public static final int umcsdk_loginbtn_margin = 2131165765;
        public static final int umcsdk_min_width = 2131165766;
        public static final int umcsdk_mobilelogo_margin = 2131165767;
        public static final int umcsdk_padding_account = 2131165768;
        public static final int umcsdk_padding_container = 2131165769;
        public static final int umcsdk_server_checkbox_size = 2131165770;
        public static final int umcsdk_server_clause_margin = 2131165771;
        public static final int umcsdk_smscode_login_margin = 2131165772;
        public static final int umcsdk_smscode_margin = 2131165773;
        public static final int umcsdk_title_height = 2131165774;
        public static final int umcsdk_version_margin = 2131165775;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_loading = 2131231120;
        public static final int gy_load_dot_white = 2131231145;
        public static final int gy_logo = 2131231146;
        public static final int gy_one_login_bg = 2131231147;
        public static final int gy_one_login_btn_normal = 2131231148;
        public static final int gy_one_login_checked = 2131231149;
        public static final int gy_one_login_ic_chevron_left_black = 2131231150;
        public static final int gy_one_login_unchecked = 2131231151;
        public static final int loading = 2131231187;
        public static final int umcsdk_check_image = 2131231416;
        public static final int umcsdk_exception_bg = 2131231417;
        public static final int umcsdk_exception_icon = 2131231418;
        public static final int umcsdk_get_smscode_btn_bg = 2131231419;
        public static final int umcsdk_load_complete_w = 2131231420;
        public static final int umcsdk_load_dot_white = 2131231421;
        public static final int umcsdk_login_btn_bg = 2131231422;
        public static final int umcsdk_login_btn_normal = 2131231423;
        public static final int umcsdk_login_btn_press = 2131231424;
        public static final int umcsdk_login_btn_unable = 2131231425;
        public static final int umcsdk_mobile_logo = 2131231426;
        public static final int umcsdk_return_bg = 2131231427;
        public static final int umcsdk_shape_input = 2131231428;
        public static final int umcsdk_sms_normal = 2131231429;
        public static final int umcsdk_sms_press = 2131231430;
        public static final int umcsdk_sms_unable = 2131231431;
        public static final int umcsdk_toast_bg = 2131231432;
        public static final int umcsdk_uncheck_image = 2131231433;

        private drawable() {
        }
    }

    public static final class id {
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

        private id() {
        }
    }

    public static final class layout {
        public static final int gy_activity_e_login = 2131558682;
        public static final int gy_activity_e_login_web = 2131558683;
        public static final int gy_e_login_nav = 2131558684;
        public static final int gy_progress_dialog = 2131558685;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886730;
        public static final int umcsdk_account_login = 2131887440;
        public static final int umcsdk_account_name = 2131887441;
        public static final int umcsdk_auto_login = 2131887442;
        public static final int umcsdk_auto_login_ing = 2131887443;
        public static final int umcsdk_capability = 2131887444;
        public static final int umcsdk_capaids_text = 2131887445;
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

        private string() {
        }
    }

    public static final class style {
        public static final int gtWidget_GifView = 2131952429;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] gtCustomTheme;
        public static final int gtCustomTheme_gtGifViewStyle = 0;
        public static final int[] gtGifView;
        public static final int gtGifView_gtGif = 0;
        public static final int gtGifView_gtPaused = 1;

        static {
            int[] customTheme = new int[1];
            customTheme[0] = 2130969231;
            gtCustomTheme = customTheme;
            int[] gifView = new int[2];
            gifView[0] = 2130969230;
            gifView[1] = 2130969232;
            gtGifView = gifView;
        }

        private styleable() {
        }
    }
}
