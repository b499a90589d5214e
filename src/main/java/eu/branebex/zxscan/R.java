package eu.branebex.zxscan;

public final class R {
    public static final class color {
        public static final int zx_possible_result_points = 2131558548;
        public static final int zx_result_image_border = 2131558549;
        public static final int zx_result_points = 2131558551;
        public static final int zx_result_view = 2131558553;
        public static final int zx_viewfinder_frame = 2131558563;
        public static final int zx_viewfinder_laser = 2131558564;
        public static final int zx_viewfinder_mask = 2131558565;
    }

    public static final class id {
        public static final int preview_view = 2131689623;
        public static final int zx_decode = 2131689481;
        public static final int zx_decode_failed = 2131689482;
        public static final int zx_decode_succeeded = 2131689483;
        public static final int zx_launch_product_query = 2131689484;
        public static final int zx_quit = 2131689485;
        public static final int zx_restart_preview = 2131689486;
        public static final int zx_return_scan_result = 2131689487;
    }

    public static final class layout {
        public static final int capture = 2130968612;
    }

    public static final class raw {
        public static final int beep = 2131165184;
    }

    public static final class string {
        public static final int zx_close = 2131231041;
        public static final int zx_error = 2131231042;
        public static final int zx_unexpected_camera_error = 2131231044;
    }
}
