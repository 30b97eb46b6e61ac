package com.ixdadex.ygold;

public final class R {

    public static final class anim {
        public static final int down_in = 2131034112;
        public static final int down_out = 2131034113;
        public static final int layout_alpha_in = 2131034114;
        public static final int layout_alpha_out = 2131034115;
        public static final int loading = 2131034116;
        public static final int loading_rotate = 2131034117;
        public static final int push_down_in = 2131034118;
        public static final int push_down_out = 2131034119;
        public static final int push_left_in = 2131034120;
        public static final int push_left_out = 2131034121;
        public static final int push_right_in = 2131034122;
        public static final int push_right_out = 2131034123;
        public static final int slide_down = 2131034124;
        public static final int slide_in_left = 2131034125;
        public static final int slide_in_right = 2131034126;
        public static final int slide_out_left = 2131034127;
        public static final int slide_out_right = 2131034128;
        public static final int slide_up = 2131034129;
        public static final int splash_fade_in = 2131034130;
        public static final int splash_fade_out = 2131034131;
        public static final int splash_loading = 2131034132;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int background_main = 2130837504;
        public static final int bg = 2130837505;
        public static final int btn_play = 2130837506;
        public static final int btn_play_down = 2130837507;
        public static final int ic_camera_enhance_white = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int ic_no_icon = 2130837510;
        public static final int img_toast_bg = 2130837511;
        public static final int img_toast_icon = 2130837512;
        public static final int loading_01 = 2130837513;
        public static final int loading_02 = 2130837514;
        public static final int loading_03 = 2130837515;
        public static final int splash_bg = 2130837516;
        public static final int splash_loading_bg = 2130837517;
        public static final int splash_loading_item = 2130837518;
        public static final int splash_logo = 2130837519;
    }

    public static final class id {
        public static final int help_webView = 2131165185;
        public static final int hsc_name = 2131165188;
        public static final int hsc_score = 2131165189;
        public static final int hsv_bt_cancel = 2131165193;
        public static final int hsv_bt_save = 2131165192;
        public static final int hsv_et_name = 2131165191;
        public static final int hsv_root = 2131165190;
        public static final int listScore = 2131165187;
        public static final int relativeLayout1 = 2131165186;
        public static final int splash_loading_item = 2131165195;
        public static final int splash_logo = 2131165194;
        public static final int textView1 = 2131165184;
        public static final int voipemLoading = 2131165196;
    }

    public static final class layout {
        public static final int help = 2130968576;
        public static final int highscore = 2130968577;
        public static final int highscorerow = 2130968578;
        public static final int highscoresave = 2130968579;
        public static final int layout_splash = 2130968580;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int splash_version_info = 2131099649;
    }
}
