package com.game.buluolmz;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2130771968;
        public static final int colorPrimary = 2130771969;
        public static final int colorPrimaryDark = 2130771970;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_splash = 2130903040;
        public static final int ic_launcher = 2130903041;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_splash = 2130968576;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int com_game_channel = 2131034113;
        public static final int com_game_name = 2131034114;
        public static final int com_game_pvc = 2131034115;
        public static final int com_game_token = 2131034116;
        public static final int com_game_version = 2131034117;
        public static final int com_pakage_num = 2131034118;

        public static final int domain_host = 2131034119;

        public static final int pgame_sdk_error_default = 2131034120;
        public static final int qy_game_id = 2131034121;

        private string() {
        }


    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        /**
         * Application theme.
         */
        public static final int AppTheme = 2131099649;

        private style() {
        }
    }
}
