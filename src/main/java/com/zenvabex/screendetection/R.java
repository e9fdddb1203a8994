package com.zenvabex.screendetection;

public final class R {
    public static final class anim {
        public static final int alpha_animation = 2130968576;
        public static final int alpha_click_animation = 2130968577;
        public static final int alpha_recover_animation = 2130968578;
        public static final int color_in_animation = 2130968579;
        public static final int color_out_animation = 2130968580;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int color1 = 2131034117;
        public static final int color10 = 2131034126;
        public static final int color11 = 2131034127;
        public static final int color12 = 2131034128;
        public static final int color13 = 2131034129;
        public static final int color14 = 2131034130;
        public static final int color15 = 2131034131;
        public static final int color16 = 2131034132;
        public static final int color17 = 2131034133;
        public static final int color18 = 2131034134;
        public static final int color19 = 2131034135;
        public static final int color2 = 2131034118;
        public static final int color20 = 2131034136;
        public static final int color21 = 2131034137;
        public static final int color22 = 2131034138;
        public static final int color23 = 2131034139;
        public static final int color24 = 2131034140;
        public static final int color3 = 2131034119;
        public static final int color4 = 2131034120;
        public static final int color5 = 2131034121;
        public static final int color6 = 2131034122;
        public static final int color7 = 2131034123;
        public static final int color8 = 2131034124;
        public static final int color9 = 2131034125;
        public static final int color_btn_text = 2131034116;
        public static final int color_progress = 2131034112;
        public static final int color_progress_back = 2131034113;
        public static final int color_transparent = 2131034115;
        public static final int color_white = 2131034114;
        public static final int colorcontrast1 = 2131034141;
        public static final int colorcontrast10 = 2131034150;
        public static final int colorcontrast11 = 2131034151;
        public static final int colorcontrast12 = 2131034152;
        public static final int colorcontrast13 = 2131034153;
        public static final int colorcontrast14 = 2131034154;
        public static final int colorcontrast15 = 2131034155;
        public static final int colorcontrast16 = 2131034156;
        public static final int colorcontrast17 = 2131034157;
        public static final int colorcontrast18 = 2131034158;
        public static final int colorcontrast19 = 2131034159;
        public static final int colorcontrast2 = 2131034142;
        public static final int colorcontrast20 = 2131034160;
        public static final int colorcontrast21 = 2131034161;
        public static final int colorcontrast22 = 2131034162;
        public static final int colorcontrast3 = 2131034143;
        public static final int colorcontrast4 = 2131034144;
        public static final int colorcontrast5 = 2131034145;
        public static final int colorcontrast6 = 2131034146;
        public static final int colorcontrast7 = 2131034147;
        public static final int colorcontrast8 = 2131034148;
        public static final int colorcontrast9 = 2131034149;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int btn_bg = 2130837505;
        public static final int cate_btn_selector = 2130837506;
        public static final int check = 2130837507;
        public static final int clarity_detection_black = 2130837508;
        public static final int clarity_detection_white = 2130837509;
        public static final int dialog_content_bg = 2130837510;
        public static final int dialog_download_progress = 2130837511;
        public static final int dialog_list_item_bg_focus = 2130837512;
        public static final int dialog_title_bg = 2130837513;
        public static final int download_progress_style = 2130837514;
        public static final int focus = 2130837515;
        public static final int focus_list = 2130837516;
        public static final int green_btn_focus = 2130837517;
        public static final int green_btn_normal = 2130837518;
        public static final int indicator = 2130837519;
        public static final int left_bottom_btn_focus_bg = 2130837520;
        public static final int main_bg = 2130837521;
        public static final int progressbar_background = 2130837522;
        public static final int progressbar_progress = 2130837523;
        public static final int tab_focus = 2130837524;
        public static final int tab_normal = 2130837525;
        public static final int tab_selector = 2130837526;
        public static final int triangle_focus = 2130837527;
        public static final int tvsafe_icon = 2130837528;
        public static final int tvstore_icon = 2130837529;
    }

    public static final class id {
        public static final int all = 2131296321;
        public static final int bad_color1 = 2131296296;
        public static final int bad_color2 = 2131296297;
        public static final int bad_color3 = 2131296298;
        public static final int bad_color4 = 2131296299;
        public static final int bad_color5 = 2131296300;
        public static final int bad_color6 = 2131296301;
        public static final int bad_color7 = 2131296302;
        public static final int btn_complete = 2131296319;
        public static final int clarity_container = 2131296310;
        public static final int container = 2131296256;
        public static final int content = 2131296322;
        public static final int detection_content = 2131296311;
        public static final int detection_score = 2131296316;
        public static final int good_color1 = 2131296287;
        public static final int good_color2 = 2131296288;
        public static final int good_color3 = 2131296289;
        public static final int good_color4 = 2131296290;
        public static final int good_color5 = 2131296291;
        public static final int good_color6 = 2131296292;
        public static final int good_color7 = 2131296293;
        public static final int image_icon = 2131296327;
        public static final int img_check1 = 2131296269;
        public static final int img_check2 = 2131296270;
        public static final int img_check3 = 2131296271;
        public static final int img_check4 = 2131296272;
        public static final int img_check5 = 2131296273;
        public static final int img_check6 = 2131296274;
        public static final int img_check7 = 2131296275;
        public static final int img_indicator = 2131296278;
        public static final int iv_triangle = 2131296314;
        public static final int lay_colors = 2131296260;
        public static final int lay_content = 2131296259;
        public static final int lay_indicator = 2131296277;
        public static final int lay_result = 2131296279;
        public static final int lay_result_bad = 2131296294;
        public static final int lay_result_content = 2131296280;
        public static final int lay_result_good = 2131296285;
        public static final int lay_result_text = 2131296283;
        public static final int layout_contrast = 2131296304;
        public static final int layout_dialog = 2131296320;
        public static final int layout_main = 2131296330;
        public static final int layout_upgrade = 2131296336;
        public static final int next_button = 2131296276;
        public static final int progressbar_bg = 2131296328;
        public static final int rel_text = 2131296323;
        public static final int result_content = 2131296315;
        public static final int result_hint = 2131296317;
        public static final int result_progressbar = 2131296318;
        public static final int split = 2131296282;
        public static final int text = 2131296324;
        public static final int text_bad = 2131296295;
        public static final int text_bg = 2131296313;
        public static final int text_black = 2131296309;
        public static final int text_clarity = 2131296332;
        public static final int text_color = 2131296331;
        public static final int text_complete = 2131296303;
        public static final int text_container = 2131296312;
        public static final int text_contrast = 2131296333;
        public static final int text_des1 = 2131296325;
        public static final int text_des2 = 2131296326;
        public static final int text_down1 = 2131296334;
        public static final int text_down2 = 2131296335;
        public static final int text_good = 2131296286;
        public static final int text_score = 2131296281;
        public static final int text_score_tip = 2131296284;
        public static final int text_subtitle = 2131296258;
        public static final int text_upgrade = 2131296329;
        public static final int text_white = 2131296308;
        public static final int txt_color1 = 2131296261;
        public static final int txt_color10 = 2131296306;
        public static final int txt_color11 = 2131296307;
        public static final int txt_color2 = 2131296262;
        public static final int txt_color3 = 2131296263;
        public static final int txt_color4 = 2131296264;
        public static final int txt_color5 = 2131296265;
        public static final int txt_color6 = 2131296266;
        public static final int txt_color7 = 2131296267;
        public static final int txt_color8 = 2131296268;
        public static final int txt_color9 = 2131296305;
        public static final int txt_des = 2131296338;
        public static final int txt_state = 2131296337;
        public static final int txt_title = 2131296257;
    }

    public static final class layout {
        public static final int activity_color_test = 2130903040;
        public static final int activity_contrast_test = 2130903041;
        public static final int clarity_detection = 2130903042;
        public static final int dialog_factory = 2130903043;
        public static final int eye_main = 2130903044;
        public static final int upgrade = 2130903045;
    }

    public static final class string {
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int clarity = 2131165188;
        public static final int clarity_detection_btn_complete = 2131165194;
        public static final int clarity_detection_result_hint1 = 2131165196;
        public static final int clarity_detection_result_hint2 = 2131165197;
        public static final int clarity_detection_result_hint3 = 2131165198;
        public static final int clarity_detection_result_hint4 = 2131165199;
        public static final int clarity_detection_result_hint5 = 2131165200;
        public static final int clarity_detection_score = 2131165195;
        public static final int clarity_detection_subtitle = 2131165193;
        public static final int clarity_detection_title = 2131165192;
        public static final int color = 2131165187;
        public static final int contrast = 2131165189;
        public static final int down1 = 2131165190;
        public static final int down2 = 2131165191;
        public static final int main_title = 2131165186;
    }

    public static final class style {
        public static final int AppTheme = 2131230720;
        public static final int NoBgDialog = 2131230721;
    }
}
