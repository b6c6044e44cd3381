package com.privabex.coolfacts;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class anim {
        public static final int interpolator = 2130968576;
        public static final int main_screen_in = 2130968577;
        public static final int next_page_in = 2130968578;
        public static final int next_page_out = 2130968579;
        public static final int prev_page_in = 2130968580;
        public static final int prev_page_out = 2130968581;
    }

    public static final class color {
        public static final int black = 2131165184;
        public static final int common_google_signin_btn_text_dark = 2131165202;
        public static final int common_google_signin_btn_text_dark_default = 2131165185;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165186;
        public static final int common_google_signin_btn_text_dark_focused = 2131165187;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165188;
        public static final int common_google_signin_btn_text_light = 2131165203;
        public static final int common_google_signin_btn_text_light_default = 2131165189;
        public static final int common_google_signin_btn_text_light_disabled = 2131165190;
        public static final int common_google_signin_btn_text_light_focused = 2131165191;
        public static final int common_google_signin_btn_text_light_pressed = 2131165192;
        public static final int common_plus_signin_btn_text_dark = 2131165204;
        public static final int common_plus_signin_btn_text_dark_default = 2131165193;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165194;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165195;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165196;
        public static final int common_plus_signin_btn_text_light = 2131165205;
        public static final int common_plus_signin_btn_text_light_default = 2131165197;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165198;
        public static final int common_plus_signin_btn_text_light_focused = 2131165199;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165200;
        public static final int splash_background = 2131165201;
    }

    public static final class dimen {
        public static final int km_10dp = 2131099648;
        public static final int km_15dp = 2131099649;
        public static final int km_17sp = 2131099650;
        public static final int km_20dp = 2131099651;
        public static final int km_22sp = 2131099652;
        public static final int km_2dp = 2131099653;
        public static final int km_30dp = 2131099654;
        public static final int km_30sp = 2131099655;
        public static final int km_32dp = 2131099656;
        public static final int km_35sp = 2131099657;
        public static final int km_38dp = 2131099658;
        public static final int km_50dp = 2131099659;
        public static final int km_52dp = 2131099660;
        public static final int km_5dp = 2131099661;
    }

    public static final class drawable {
        public static final int application_background_edit = 2130837504;
        public static final int close = 2130837505;
        public static final int common_full_open_on_phone = 2130837506;
        public static final int common_google_signin_btn_icon_dark = 2130837507;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837508;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837509;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837510;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837511;
        public static final int common_google_signin_btn_icon_light = 2130837512;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837513;
        public static final int common_google_signin_btn_icon_light_focused = 2130837514;
        public static final int common_google_signin_btn_icon_light_normal = 2130837515;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837516;
        public static final int common_google_signin_btn_text_dark = 2130837517;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837518;
        public static final int common_google_signin_btn_text_dark_focused = 2130837519;
        public static final int common_google_signin_btn_text_dark_normal = 2130837520;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837521;
        public static final int common_google_signin_btn_text_light = 2130837522;
        public static final int common_google_signin_btn_text_light_disabled = 2130837523;
        public static final int common_google_signin_btn_text_light_focused = 2130837524;
        public static final int common_google_signin_btn_text_light_normal = 2130837525;
        public static final int common_google_signin_btn_text_light_pressed = 2130837526;
        public static final int common_ic_googleplayservices = 2130837527;
        public static final int common_plus_signin_btn_icon_dark = 2130837528;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837529;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837530;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837531;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837532;
        public static final int common_plus_signin_btn_icon_light = 2130837533;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837534;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837535;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837536;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837537;
        public static final int common_plus_signin_btn_text_dark = 2130837538;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837539;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837540;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837541;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837542;
        public static final int common_plus_signin_btn_text_light = 2130837543;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837544;
        public static final int common_plus_signin_btn_text_light_focused = 2130837545;
        public static final int common_plus_signin_btn_text_light_normal = 2130837546;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837547;
        public static final int facebook_icon = 2130837548;
        public static final int fact_background = 2130837549;
        public static final int favorite = 2130837550;
        public static final int favorites_image_background = 2130837551;
        public static final int icon = 2130837552;
        public static final int mail_icon = 2130837553;
        public static final int setting_icon = 2130837554;
        public static final int share_icon = 2130837555;
        public static final int splash = 2130837556;
        public static final int title_background = 2130837557;
        public static final int twitter_icon = 2130837558;
        public static final int unfavorite = 2130837559;
    }

    public static final class id {
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int adwhirl_layout = 2131361812;
        public static final int auto = 2131361798;
        public static final int cf_bottom_padding_view = 2131361807;
        public static final int cf_email_button = 2131361810;
        public static final int cf_facebook_button = 2131361808;
        public static final int cf_favorites_button = 2131361805;
        public static final int cf_setting_button = 2131361806;
        public static final int cf_share_button = 2131361804;
        public static final int cf_twitter_button = 2131361809;
        public static final int content = 2131361801;
        public static final int dark = 2131361799;
        public static final int fact_text = 2131361803;
        public static final int icon_only = 2131361795;
        public static final int layout_main = 2131361811;
        public static final int light = 2131361800;
        public static final int none = 2131361794;
        public static final int standard = 2131361796;
        public static final int top_label = 2131361802;
        public static final int web_view = 2131361813;
        public static final int wide = 2131361797;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int main = 2130903040;
        public static final int share_view = 2130903041;
        public static final int splash = 2130903042;
        public static final int tabset_with_header = 2130903043;
        public static final int twitter_accsess = 2130903044;
    }

    public static final class string {
        public static final int Added_to_Favorites = 2131034132;
        public static final int Cancel = 2131034133;
        public static final int Close_App_Alert_Title = 2131034134;
        public static final int Close_App_Message = 2131034135;
        public static final int Favorites = 2131034136;
        public static final int General_Error_Title = 2131034137;
        public static final int Loading_Data = 2131034138;
        public static final int No = 2131034139;
        public static final int No_Favorites_Found_Message = 2131034140;
        public static final int No_Favorites_Found_Title = 2131034141;
        public static final int No_Internet_Message = 2131034142;
        public static final int OK = 2131034143;
        public static final int Rate_Us_Alert_Title = 2131034144;
        public static final int Rate_Us_Message = 2131034145;
        public static final int Rate_Us_Message_Amazon = 2131034146;
        public static final int Removed_from_Favorites = 2131034147;
        public static final int Show_All = 2131034148;
        public static final int Successful = 2131034149;
        public static final int Tweet_Failure_Message = 2131034150;
        public static final int Tweet_Failure_Title = 2131034151;
        public static final int Tweet_Success_Message = 2131034152;
        public static final int Tweet_Success_Title = 2131034153;
        public static final int Twitter_Send_a_Tweet = 2131034154;
        public static final int Twitter_Server_Error_Timeout_Message = 2131034155;
        public static final int Twitter_Server_Error_Timeout_Title = 2131034156;
        public static final int accept = 2131034157;
        public static final int app_name = 2131034158;
        public static final int common_google_play_services_enable_button = 2131034112;
        public static final int common_google_play_services_enable_text = 2131034113;
        public static final int common_google_play_services_enable_title = 2131034114;
        public static final int common_google_play_services_install_button = 2131034115;
        public static final int common_google_play_services_install_text_phone = 2131034116;
        public static final int common_google_play_services_install_text_tablet = 2131034117;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_unsupported_title = 2131034122;
        public static final int common_google_play_services_update_button = 2131034123;
        public static final int common_google_play_services_update_text = 2131034124;
        public static final int common_google_play_services_update_title = 2131034125;
        public static final int common_google_play_services_updating_text = 2131034126;
        public static final int common_google_play_services_updating_title = 2131034127;
        public static final int common_google_play_services_wear_update_text = 2131034128;
        public static final int common_open_on_phone = 2131034129;
        public static final int common_signin_button_text = 2131034130;
        public static final int common_signin_button_text_long = 2131034131;
        public static final int create_calendar_message = 2131034159;
        public static final int create_calendar_title = 2131034160;
        public static final int decline = 2131034161;
        public static final int hello = 2131034162;
        public static final int no_free_space_header = 2131034163;
        public static final int no_free_space_message = 2131034164;
        public static final int ok_button = 2131034165;
        public static final int store_picture_message = 2131034166;
        public static final int store_picture_title = 2131034167;
        public static final int top_label = 2131034168;
    }

    public static final class style {
        public static final int CoolFacts = 2131296256;
        public static final int CoolFactsTheme = 2131296259;
        public static final int CoolFactsTheme_Splash = 2131296260;
        public static final int CoolFacts_WindowAnimation = 2131296257;
        public static final int CoolFacts_WindowAnimation_Splash = 2131296258;
        public static final int Theme_IAPTheme = 2131296261;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
