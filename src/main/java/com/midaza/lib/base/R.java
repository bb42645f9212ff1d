package com.midaza.lib.base;

public final class R {



    public static final class color {


        public static final int lib_base_color_base_title_action_normal = 0x7f080001;


        public static final int lib_base_color_base_title_action_pressed = 0x7f080000;
        public static final int lib_base_color_base_title_bg = 0x7f080002;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020018;


        public static final int lib_base_icon_base_title_back = 0x7f020033;


        public static final int lib_base_selector_base_title_action_bg = 0x7f020034;


        public static final int lib_base_selector_item_white_gray = 0x7f020035;
    }


    public static final class id{
        /**
         *
         * 英文或者图标容器，点击默认会finish当前activity
         */
        public static final int fl_home_action = 0x7f07003c;


        public static final int ll_actions = 0x7f07003d;


        public static final int ll_title_container = 0x7f07003e;
    }


    public static final class layout{

        public static final int lib_base_title = 0x7f030017;
    }

    public static final class string {
        public static final int app_name = 0x7f050000;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f060000;

        public static final int AppTheme = 0x7f060001;
    }
}
