package me.dm7.barcodescanner.core;

public final class R {
    public static final class id {
        public static final int camera_preview = 2131231194;
        public static final int view_finder_view = 2131232911;

    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131296268;
        public static final int viewfinder_border_width = 2131296269;
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2131362072;
    }

    public static final class color {
        public static final int viewfinder_border = 2131034334;
        public static final int viewfinder_laser = 2131034335;
        public static final int viewfinder_mask = 2131034336;
    }

}
