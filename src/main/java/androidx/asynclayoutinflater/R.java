package androidx.asynclayoutinflater;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int action_divider = 2114322434;
        public static final int chronometer = 2114322505;
        public static final int icon = 2114322623;
        public static final int info = 2114322643;
        public static final int line1 = 2114322655;
        public static final int line3 = 2114322656;
        public static final int notification_main_column = 2114322760;
        public static final int notification_main_column_container = 2114322761;
        public static final int right_side = 2114322803;
        public static final int text = 2114322865;
        public static final int text2 = 2114322866;
        public static final int time = 2114322872;
        public static final int title = 2114322873;

        private id() {
        }
    }
}
