package com.example.network;

public final class R {

    public static final class layout {
        public static final int notification_action = 0x7f0a00ea;
        public static final int notification_action_tombstone = 0x7f0a00eb;
        public static final int notification_media_action = 0x7f0a00ec;
        public static final int notification_media_cancel_action = 0x7f0a00ed;
        public static final int notification_template_big_media = 0x7f0a00ee;
        public static final int notification_template_big_media_custom = 0x7f0a00ef;
        public static final int notification_template_big_media_narrow = 0x7f0a00f0;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a00f1;
        public static final int notification_template_custom_big = 0x7f0a00f2;
        public static final int notification_template_icon_group = 0x7f0a00f3;
        public static final int notification_template_lines_media = 0x7f0a00f4;
        public static final int notification_template_media = 0x7f0a00f5;
        public static final int notification_template_media_custom = 0x7f0a00f6;
        public static final int notification_template_part_chronometer = 0x7f0a00f7;
        public static final int notification_template_part_time = 0x7f0a00f8;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f06004c;
        public static final int compat_button_inset_vertical_material = 0x7f06004d;
        public static final int compat_button_padding_horizontal_material = 0x7f06004e;
        public static final int compat_button_padding_vertical_material = 0x7f06004f;
        public static final int compat_control_corner_material = 0x7f060050;
        public static final int notification_action_icon_size = 0x7f060076;
        public static final int notification_action_text_size = 0x7f060077;
        public static final int notification_big_circle_margin = 0x7f060078;
        public static final int notification_content_margin_start = 0x7f060079;
        public static final int notification_large_icon_height = 0x7f06007a;
        public static final int notification_large_icon_width = 0x7f06007b;
        public static final int notification_main_column_padding_top = 0x7f06007c;
        public static final int notification_media_narrow_margin = 0x7f06007d;
        public static final int notification_right_icon_size = 0x7f06007e;
        public static final int notification_right_side_padding_top = 0x7f06007f;
        public static final int notification_small_icon_background_padding = 0x7f060080;
        public static final int notification_small_icon_size_as_large = 0x7f060081;
        public static final int notification_subtext_size = 0x7f060082;
        public static final int notification_top_pad = 0x7f060083;
        public static final int notification_top_pad_large_text = 0x7f060084;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f050086;
        public static final int notification_icon_bg_color = 0x7f050087;
        public static final int notification_material_background_media_default_color = 0x7f050088;
        public static final int primary_text_default_material_dark = 0x7f05008f;
        public static final int ripple_material_light = 0x7f0500d3;
        public static final int secondary_text_default_material_dark = 0x7f0500d6;
        public static final int secondary_text_default_material_light = 0x7f0500d7;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    public static final class attr {
        public static final int font = 0x7f030090;
        public static final int fontProviderAuthority = 0x7f030092;
        public static final int fontProviderCerts = 0x7f030093;
        public static final int fontProviderFetchStrategy = 0x7f030094;
        public static final int fontProviderFetchTimeout = 0x7f030095;
        public static final int fontProviderPackage = 0x7f030096;
        public static final int fontProviderQuery = 0x7f030097;
        public static final int fontStyle = 0x7f030098;
        public static final int fontWeight = 0x7f030099;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0700eb;
        public static final int notification_bg = 0x7f0700ec;
        public static final int notification_bg_low = 0x7f0700ed;
        public static final int notification_bg_low_normal = 0x7f0700ee;
        public static final int notification_bg_low_pressed = 0x7f0700ef;
        public static final int notification_bg_normal = 0x7f0700f0;
        public static final int notification_bg_normal_pressed = 0x7f0700f1;
        public static final int notification_icon_background = 0x7f0700f2;
        public static final int notification_template_icon_bg = 0x7f0700f4;
        public static final int notification_template_icon_low_bg = 0x7f0700f5;
        public static final int notification_tile_bg = 0x7f0700f6;
        public static final int notify_panel_notification_icon_bg = 0x7f0700f7;
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_font = 0x00000003;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_fontStyle = 0x00000004;
        public static final int FontFamilyFont_fontWeight = 0x00000005;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;

        public static final int[] FontFamily = {
            0x7f030092, 0x7f030093, 0x7f030094, 0x7f030095,
            0x7f030096, 0x7f030097
        };
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f030090,
            0x7f030098, 0x7f030099
        };

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0d011d;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d011e;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d011f;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0120;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d0121;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d0122;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0123;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0124;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0125;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d0126;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d018f;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d0190;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0c02c4;
        public static final int app_name = 0x7f0c0066;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090002;
        public static final int status_bar_notification_info_maxnum = 0x7f09000d;
    }

    public static final class id {
        public static final int action0 = 0x7f0800f2;
        public static final int action_container = 0x7f0800fa;
        public static final int action_divider = 0x7f0800fc;
        public static final int action_image = 0x7f0800fd;
        public static final int action_text = 0x7f080103;
        public static final int actions = 0x7f080105;
        public static final int async = 0x7f080114;
        public static final int blocking = 0x7f080123;
        public static final int cancel_action = 0x7f08014c;
        public static final int chronometer = 0x7f08015f;
        public static final int end_padder = 0x7f0801b2;
        public static final int forever = 0x7f0801ca;
        public static final int icon = 0x7f080208;
        public static final int icon_group = 0x7f080209;
        public static final int info = 0x7f080218;
        public static final int italic = 0x7f08021e;
        public static final int line1 = 0x7f080251;
        public static final int line3 = 0x7f080252;
        public static final int media_actions = 0x7f080296;
        public static final int normal = 0x7f0802c6;
        public static final int notification_background = 0x7f0802ca;
        public static final int notification_main_column = 0x7f0802cc;
        public static final int notification_main_column_container = 0x7f0802cd;
        public static final int right_icon = 0x7f0803d9;
        public static final int right_side = 0x7f0803da;
        public static final int status_bar_latest_event_content = 0x7f08044e;
        public static final int text = 0x7f080471;
        public static final int text2 = 0x7f080473;
        public static final int time = 0x7f08047a;
        public static final int title = 0x7f08047b;
    }

    private R() {
    }
}
