package com.bramerel.choosephotos;

public final class R {

    public static final class anim {
        public static final int push_bottom_in = 2130968586;
        public static final int push_bottom_out = 2130968587;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int btn_blue_background = 2130837574;
        public static final int btn_left = 2130837575;
        public static final int btn_press_blue_background = 2130837576;
        public static final int button_left = 2130837588;
        public static final int button_left_pressed = 2130837589;
        public static final int button_right = 2130837595;
        public static final int default_pic = 2130837639;
        public static final int delete = 2130837648;
        public static final int ic_launcher = 2130837751;
        public static final int photo_background = 2130837989;
        public static final int photo_bg = 2130837990;
        public static final int add_new_pic = 2130837505;
        public static final int image_default_progress = 2130837799;
        public static final int image_selected_icon = 2130837801;
        public static final int image_unselected_icon = 2130837806;
        public static final int wallpaper = 2130838136;
        public static final int albums_bg = 2130837510;
        public static final int back_icon = 2130837534;
        public static final int bcg = 2130837562;
        public static final int main_background = 2130837874;
        public static final int top = 2130838124;
    }

    public static final class id {
        public static final int action_settings = 2131298206;
        public static final int cancelBtn = 2131297141;
        public static final int channel_name = 2131296297;
        public static final int header = 2131296296;
        public static final int iv_photo = 2131296284;
        public static final int localFileGridItemImageBorder = 2131297148;
        public static final int menu = 2131297140;
        public static final int pop_layout = 2131296339;
        public static final int scrollView = 2131296298;
        public static final int tv_current_matrix = 2131296285;
        public static final int uploadPictureLayout = 2131296295;
        public static final int img_view = 2131296935;
        public static final int view_pager = 2131296313;
        public static final int allPic = 2131296299;
        public static final int btn_take_photo111 = 2131296340;
        public static final int btn_pick_photo111 = 2131296341;
        public static final int btn_cancel = 2131296342;
        public static final int btnBack = 2131296320;
        public static final int btnCheck = 2131296321;
        public static final int album_gridview123 = 2131297143;
        public static final int photo_album_chooseNum = 2131297142;
        public static final int finishBtn = 2131297144;
        public static final int photo_gridview = 2131297145;
        public static final int photo_img_view = 2131297146;
        public static final int photo_select = 2131297147;
        public static final int photoalbum_item_image = 2131297149;
        public static final int photoalbum_item_name = 2131297150;
    }

    public static final class layout {
        public static final int activity_image_viewer = 2130903041;
        public static final int activity_main_photo1 = 2130903044;
        public static final int activity_view_pager = 2130903048;
        public static final int activity_view_pager_delete = 2130903049;
        public static final int activity_view_pager_view = 2130903050;
        public static final int alert_dialog = 2130903054;
        public static final int image_add_grid_item = 2130903132;
        public static final int list_album123 = 2130903175;
        public static final int list_album_gridview = 2130903176;
        public static final int list_album_gridview_item = 2130903177;
        public static final int list_album_item = 2130903178;
    }

    public static final class menu {
        public static final int main = 2131623936;
    }

    public static final class string {
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int cancel = 2131165189;
        public static final int hello_world = 2131165186;
        public static final int photo = 2131165190;
        public static final int pick_from_album = 2131165188;
        public static final int take_photo = 2131165187;
    }

    public static final class style {
        public static final int AnimBottom = 2131230722;
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
