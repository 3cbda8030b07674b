package com.kizitonwose.android.disposebag;

public final class R {

    public static final class attr {
        public static final int font = 2130968932;
        public static final int fontProviderAuthority = 2130968934;
        public static final int fontProviderCerts = 2130968935;
        public static final int fontProviderFetchStrategy = 2130968936;
        public static final int fontProviderFetchTimeout = 2130968937;
        public static final int fontProviderPackage = 2130968938;
        public static final int fontProviderQuery = 2130968939;
        public static final int fontStyle = 2130968940;
        public static final int fontWeight = 2130968942;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099866;
        public static final int notification_icon_bg_color = 2131099867;
        public static final int ripple_material_light = 2131099889;
        public static final int secondary_text_default_material_light = 2131099891;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165274;
        public static final int compat_button_inset_vertical_material = 2131165275;
        public static final int compat_button_padding_horizontal_material = 2131165276;
        public static final int compat_button_padding_vertical_material = 2131165277;
        public static final int compat_control_corner_material = 2131165278;
        public static final int notification_action_icon_size = 2131165540;
        public static final int notification_action_text_size = 2131165541;
        public static final int notification_big_circle_margin = 2131165542;
        public static final int notification_content_margin_start = 2131165543;
        public static final int notification_large_icon_height = 2131165544;
        public static final int notification_large_icon_width = 2131165545;
        public static final int notification_main_column_padding_top = 2131165546;
        public static final int notification_media_narrow_margin = 2131165547;
        public static final int notification_right_icon_size = 2131165548;
        public static final int notification_right_side_padding_top = 2131165549;
        public static final int notification_small_icon_background_padding = 2131165550;
        public static final int notification_small_icon_size_as_large = 2131165551;
        public static final int notification_subtext_size = 2131165552;
        public static final int notification_top_pad = 2131165553;
        public static final int notification_top_pad_large_text = 2131165554;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230998;
        public static final int notification_bg = 2131230999;
        public static final int notification_bg_low = 2131231000;
        public static final int notification_bg_low_normal = 2131231001;
        public static final int notification_bg_low_pressed = 2131231002;
        public static final int notification_bg_normal = 2131231003;
        public static final int notification_bg_normal_pressed = 2131231004;
        public static final int notification_icon_background = 2131231005;
        public static final int notification_template_icon_bg = 2131231006;
        public static final int notification_template_icon_low_bg = 2131231007;
        public static final int notification_tile_bg = 2131231008;
        public static final int notify_panel_notification_icon_bg = 2131231009;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296312;
        public static final int action_divider = 2131296314;
        public static final int action_image = 2131296315;
        public static final int action_text = 2131296321;
        public static final int actions = 2131296322;
        public static final int async = 2131296337;
        public static final int blocking = 2131296349;
        public static final int chronometer = 2131296411;
        public static final int forever = 2131296497;
        public static final int icon = 2131296516;
        public static final int icon_group = 2131296517;
        public static final int info = 2131296546;
        public static final int italic = 2131296548;
        public static final int line1 = 2131296585;
        public static final int line3 = 2131296586;
        public static final int normal = 2131296649;
        public static final int notification_background = 2131296650;
        public static final int notification_main_column = 2131296651;
        public static final int notification_main_column_container = 2131296652;
        public static final int right_icon = 2131296694;
        public static final int right_side = 2131296695;
        public static final int text = 2131296779;
        public static final int text2 = 2131296780;
        public static final int time = 2131296823;
        public static final int title = 2131296826;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361813;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492995;
        public static final int notification_action_tombstone = 2131492996;
        public static final int notification_template_custom_big = 2131493003;
        public static final int notification_template_icon_group = 2131493004;
        public static final int notification_template_part_chronometer = 2131493008;
        public static final int notification_template_part_time = 2131493009;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131821095;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886464;
        public static final int TextAppearance_Compat_Notification_Info = 2131886465;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886467;
        public static final int TextAppearance_Compat_Notification_Time = 2131886470;
        public static final int TextAppearance_Compat_Notification_Title = 2131886472;
        public static final int Widget_Compat_NotificationActionContainer = 2131886702;
        public static final int Widget_Compat_NotificationActionText = 2131886703;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130968932, 2130968940, 2130968941, 2130968942, 2130969406};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    private R() {
    }
}
