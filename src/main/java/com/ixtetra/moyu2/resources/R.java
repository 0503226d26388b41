package com.ixtetra.moyu2.resources;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int appicon = 0x7f08005c;
        public static final int ic_launcher = 0x7f080080;
        public static final int xgsdk_agree_button_bg = 0x7f08014c;
        public static final int xgsdk_disagree_button_bg = 0x7f08014d;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bt_agree = 0x7f090077;
        public static final int bt_disagree = 0x7f090078;
        public static final int rl_tips_content = 0x7f090278;
        public static final int wv_xg_privacy = 0x7f09031f;

        private id() {
        }
    }

    public static final class layout {
        public static final int xgsdk_privacy_dialog = 0x7f0c00b9;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11002d;
        public static final int app_name_fbmy2 = 0x7f11002e;
        public static final int dialogTitle = 0x7f11004b;
        public static final int dialogbtn1 = 0x7f11004c;
        public static final int dialogbtn2 = 0x7f11004d;
        public static final int dialogtips = 0x7f11004e;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f120008;
        public static final int AppTheme = 0x7f120009;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f140002;

        private xml() {
        }
    }

}
