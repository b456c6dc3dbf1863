package com.vivo.gamerecommend.sdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int button_bg_gary_shape = 0x7F070054;
        public static final int game_ad_tag = 0x7F070055;
        public static final int game_recommend_banner_close_view = 0x7F070056;
        public static final int text_bg_white_shape_banner = 0x7F070077;
    }

    public static final class id {
        private id() {
        }

        public static final int game_commend_banner_back = 0x7F080049;
        public static final int game_commend_banner_img = 0x7F08004A;
        public static final int game_recommend_tv_install_click = 0x7F08004B;
    }

    public static final class layout {
        private layout() {
        }

        public static final int game_recommend_banner = 0x7F0A001B;
        public static final int game_recommend_banner_landscape = 0x7F0A001C;
        public static final int include_ad_tag = 0x7F0A001D;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7F0B001F;
        public static final int game_recommend_ad_tag = 0x7F0B0026;
        public static final int game_recommend_install = 0x7F0B0027;
        public static final int start_game = 0x7F0B00D3;
    }
}
