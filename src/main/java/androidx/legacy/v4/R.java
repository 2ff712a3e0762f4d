package androidx.legacy.v4;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int action0 = 2114322433;
        public static final int action_divider = 2114322434;
        public static final int cancel_action = 2114322488;
        public static final int chronometer = 2114322505;
        public static final int end_padder = 2114322536;
        public static final int icon = 2114322623;
        public static final int info = 2114322643;
        public static final int line1 = 2114322655;
        public static final int line3 = 2114322656;
        public static final int media_actions = 2114322717;
        public static final int notification_main_column = 2114322760;
        public static final int notification_main_column_container = 2114322761;
        public static final int right_side = 2114322803;
        public static final int status_bar_latest_event_content = 2114322837;
        public static final int text = 2114322865;
        public static final int text2 = 2114322866;
        public static final int time = 2114322872;
        public static final int title = 2114322873;

        private id() {
        }
    }

    public static final class dimen {
        public static final int subtitle_corner_radius = 2114191371;
        public static final int subtitle_outline_width = 2114191372;
        public static final int subtitle_shadow_offset = 2114191373;
        public static final int subtitle_shadow_radius = 2114191374;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_material_background_media_default_color = 2114125833;
        public static final int primary_text_default_material_dark = 2114125835;
        public static final int secondary_text_default_material_dark = 2114125836;

        private color() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2114387968;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_media_action = 2114453574;
        public static final int notification_media_cancel_action = 2114453575;
        public static final int notification_template_big_media = 2114453576;
        public static final int notification_template_big_media_custom = 2114453577;
        public static final int notification_template_big_media_narrow = 2114453578;
        public static final int notification_template_big_media_narrow_custom = 2114453579;
        public static final int notification_template_lines_media = 2114453580;
        public static final int notification_template_media = 2114453581;
        public static final int notification_template_media_custom = 2114453582;

        private layout() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification_Info_Media = 2114650114;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2114650115;
        public static final int TextAppearance_Compat_Notification_Media = 2114650116;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2114650117;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2114650118;

        private style() {
        }
    }
}
