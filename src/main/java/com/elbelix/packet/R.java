package com.elbelix.packet;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int name_text=0x7f040000;
        public static final int position_text=0x7f040001;
        public static final int transparent=0x7f040003;
        public static final int white=0x7f040002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050008;
        public static final int activity_vertical_margin=0x7f050000;
        public static final int btn_height=0x7f050006;
        public static final int btn_text_size=0x7f050004;
        public static final int btn_width=0x7f050005;
        public static final int main_name_text_size=0x7f050001;
        public static final int main_position_text_size=0x7f050002;
        public static final int normal_margin=0x7f050003;
        public static final int tip_radius=0x7f050007;
    }
    public static final class drawable {
        public static final int apply_btn=0x7f020000;
        public static final int apply_btn_normal=0x7f020001;
        public static final int apply_btn_press=0x7f020002;
        public static final int background=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int theme_preview_lock=0x7f020005;
        public static final int theme_preview_message=0x7f020006;
        public static final int theme_preview_password=0x7f020007;
        public static final int theme_preview_weather=0x7f020008;
        public static final int tip_checked=0x7f020009;
        public static final int tip_normal=0x7f02000a;
    }
    public static final class id {
        public static final int action_settings=0x7f090008;
        public static final int main_background=0x7f090000;
        public static final int main_btn_apply=0x7f090007;
        public static final int main_name=0x7f090001;
        public static final int main_position=0x7f090002;
        public static final int main_preview_image=0x7f090004;
        public static final int main_tip=0x7f090006;
        public static final int main_tips_container=0x7f090005;
        public static final int preview_container=0x7f090003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int apply=0x7f060009;
        public static final int check_google=0x7f06000b;
        public static final int install=0x7f060008;
        public static final int install_vlocker=0x7f06000a;
        public static final int no_net_work=0x7f06000c;
        public static final int preview_theme_lock=0x7f060004;
        public static final int preview_theme_message=0x7f060005;
        public static final int preview_theme_password=0x7f060006;
        public static final int preview_theme_weather=0x7f060007;
        public static final int t_market_theme_manager_child=0x7f060000;
        public static final int theme_name=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int StartStyle=0x7f070002;
    }
}
