package com.google.android.gms.base;

/**
 * Integer IDs for bundled resources, grouped into nested classes. They are compile-time constants,
 * so users compile the values in; changing one here without rebuilding those users leaves them
 * holding the old number.
 */
public final class R
{

    /**
     * IDs named for sign-in button and open-on-phone images. All share the 0x7f07 high part and
     * are not contiguous: the run stops at 0x7f0700ae and resumes at 0x7f0700c0.
     */
    public static final class drawable
    {

        public static final int common_full_open_on_phone = 0x7f07009c;
        public static final int common_google_signin_btn_icon_dark = 0x7f07009d;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f07009e;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f07009f;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700a0;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0700a1;
        public static final int common_google_signin_btn_icon_light = 0x7f0700a2;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0700a3;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0700a4;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700a5;
        public static final int common_google_signin_btn_text_dark = 0x7f0700a6;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0700a7;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0700a8;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700a9;
        public static final int common_google_signin_btn_text_disabled = 0x7f0700aa;
        public static final int common_google_signin_btn_text_light = 0x7f0700ab;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0700ac;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0700ad;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700ae;
        public static final int googleg_disabled_color_18 = 0x7f0700c0;
        public static final int googleg_standard_color_18 = 0x7f0700c1;
    }

    /**
     * IDs named for Play services prompts and sign-in button text, sharing the 0x7f0e high part.
     * 0x7f0e0035 is skipped between the ticker and unsupported-text entries.
     */
    public static final class string
    {

        public static final int common_google_play_services_enable_button = 0x7f0e002d;
        public static final int common_google_play_services_enable_text = 0x7f0e002e;
        public static final int common_google_play_services_enable_title = 0x7f0e002f;
        public static final int common_google_play_services_install_button = 0x7f0e0030;
        public static final int common_google_play_services_install_text = 0x7f0e0031;
        public static final int common_google_play_services_install_title = 0x7f0e0032;
        public static final int common_google_play_services_notification_channel_name = 0x7f0e0033;
        public static final int common_google_play_services_notification_ticker = 0x7f0e0034;
        public static final int common_google_play_services_unsupported_text = 0x7f0e0036;
        public static final int common_google_play_services_update_button = 0x7f0e0037;
        public static final int common_google_play_services_update_text = 0x7f0e0038;
        public static final int common_google_play_services_update_title = 0x7f0e0039;
        public static final int common_google_play_services_updating_text = 0x7f0e003a;
        public static final int common_google_play_services_wear_update_text = 0x7f0e003b;
        public static final int common_open_on_phone = 0x7f0e003c;
        public static final int common_signin_button_text = 0x7f0e003d;
        public static final int common_signin_button_text_long = 0x7f0e003e;
    }

}
