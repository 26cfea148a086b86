package com.selbetor.ecg.common;

public final class R {

    public static final class color {
        public static final int black_deep = 2131230720;
        public static final int btn_gray_normal = 2131230722;
        public static final int btn_gray_pressed = 2131230724;
        public static final int btn_gray_pressed_status = 2131230723;
        public static final int btn_menu_normal = 2131230725;
        public static final int color_18A5DD = 2131230734;
        public static final int color_333333 = 2131230736;
        public static final int color_636976 = 2131230741;
        public static final int color_6AC4B5 = 2131230735;
        public static final int color_7e8799 = 2131230740;
        public static final int color_999999 = 2131230730;
        public static final int color_EF692C = 2131230732;
        public static final int color_FDE114 = 2131230733;
        public static final int color_FF7C42 = 2131230739;
        public static final int color_dddddd = 2131230731;
        public static final int color_eeeeee = 2131230738;
        public static final int color_f2f2f2 = 2131230728;
        public static final int color_f6f6f6 = 2131230737;
        public static final int color_ff4631 = 2131230729;
        public static final int paint_deep = 2131230726;
        public static final int paint_white = 2131230727;
        public static final int white_color = 2131230721;
    }

    public static final class dimen {
        public static final int read_ecg_layout_h = 2131296257;
        public static final int read_ecg_layout_w = 2131296258;
        public static final int title_font_size = 2131296256;
    }

    public static final class drawable {
        public static final int btn_style_alert_dialog_background = 2130837547;
        public static final int check_bg = 2130837561;
        public static final int check_pressed = 2130837562;
        public static final int check_simple = 2130837563;
        public static final int ecg_radio_btn = 2130837581;
        public static final int ic_launcher = 2130837587;
        public static final int loading_arrows = 2130837604;
        public static final int loading_circle = 2130837605;
        public static final int loading_flower = 2130837606;
        public static final int progress_bar_list_view_header = 2130837645;
        public static final int progress_bar_logo = 2130837646;
        public static final int sugar_type_n = 2130837680;
        public static final int sugar_type_p = 2130837681;
        public static final int wheel_bg = 2130837701;
        public static final int wheel_item_bg = 2130837702;
        public static final int wheel_val = 2130837703;
    }

    public static final class id {
        public static final int common_loading = 2131492908;
        public static final int ecg_6_read_wg = 2131493165;
        public static final int ecg_6_symptoms = 2131493159;
        public static final int ecg_6_tv1 = 2131493160;
        public static final int ecg_6_wg10 = 2131493163;
        public static final int ecg_6_wg20 = 2131493164;
        public static final int ecg_6_wg5 = 2131493162;
        public static final int ecg_6_wgr = 2131493161;
        public static final int ecg_read_a3 = 2131493128;
        public static final int ecg_read_bgl = 2131493118;
        public static final int ecg_read_fhp = 2131493189;
        public static final int ecg_read_fhpflp = 2131493188;
        public static final int ecg_read_flp = 2131493190;
        public static final int ecg_read_hou = 2131493167;
        public static final int ecg_read_i3 = 2131493127;
        public static final int ecg_read_l1 = 2131493187;
        public static final int ecg_read_l2 = 2131493126;
        public static final int ecg_read_name1 = 2131493136;
        public static final int ecg_read_name2 = 2131493137;
        public static final int ecg_read_name3 = 2131493138;
        public static final int ecg_read_name4 = 2131493171;
        public static final int ecg_read_name5 = 2131493172;
        public static final int ecg_read_name6 = 2131493173;
        public static final int ecg_read_qian = 2131493166;
        public static final int ecg_read_v1 = 2131493129;
        public static final int ecg_read_v4 = 2131493130;
        public static final int ecg_read_wg = 2131493125;
        public static final int ecg_tv1 = 2131493120;
        public static final int ecg_wg10 = 2131493123;
        public static final int ecg_wg20 = 2131493124;
        public static final int ecg_wg5 = 2131493122;
        public static final int ecg_wgr = 2131493121;
        public static final int ect_read_l1 = 2131493119;
        public static final int ect_read_l4 = 2131493132;
        public static final int horizontalScrollView1 = 2131493131;
        public static final int listview_chart = 2131492879;
        public static final int loading_bar = 2131493194;
        public static final int loading_progress = 2131492909;
        public static final int loading_text = 2131493195;
        public static final int play_line0 = 2131493175;
        public static final int play_line1 = 2131493176;
        public static final int play_line10 = 2131493185;
        public static final int play_line11 = 2131493186;
        public static final int play_line2 = 2131493177;
        public static final int play_line3 = 2131493178;
        public static final int play_line4 = 2131493179;
        public static final int play_line5 = 2131493180;
        public static final int play_line6 = 2131493181;
        public static final int play_line7 = 2131493182;
        public static final int play_line8 = 2131493183;
        public static final int play_line9 = 2131493184;
        public static final int read_line0 = 2131493133;
        public static final int read_line1 = 2131493134;
        public static final int read_line2 = 2131493135;
        public static final int read_line3 = 2131493168;
        public static final int read_line4 = 2131493169;
        public static final int read_line5 = 2131493170;
        public static final int textView1 = 2131493174;
        public static final int ui_progress_msg = 2131493308;
        public static final int xyplot1 = 2131493203;
        public static final int xyplot2 = 2131493204;
        public static final int xyplot3 = 2131493205;
    }

    public static final class layout {
        public static final int layout_ecg_6_read = 2130903070;
        public static final int layout_ecg_play = 2130903071;
        public static final int layout_ecg_read = 2130903072;
        public static final int layout_ecg_read_plot = 2130903073;
        public static final int loadingdialog = 2130903076;
        public static final int page_ecg_plot = 2130903080;
        public static final int ui_download_dialog = 2130903096;
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int MyDialogStyle = 2131165189;
        public static final int Widget = 2131165186;
        public static final int Widget_ProgressBar = 2131165187;
        public static final int Widget_ProgressBar_ListViewHeader = 2131165188;
    }
}
