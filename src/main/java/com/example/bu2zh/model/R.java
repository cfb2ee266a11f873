package com.example.bu2zh.model;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130903184;
        public static final int fontProviderAuthority = 2130903186;
        public static final int fontProviderCerts = 2130903187;
        public static final int fontProviderFetchStrategy = 2130903188;
        public static final int fontProviderFetchTimeout = 2130903189;
        public static final int fontProviderPackage = 2130903190;
        public static final int fontProviderQuery = 2130903191;
        public static final int fontStyle = 2130903192;
        public static final int fontWeight = 2130903193;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131034246;
        public static final int notification_icon_bg_color = 2131034247;
        public static final int notification_material_background_media_default_color = 2131034248;
        public static final int primary_text_default_material_dark = 2131034255;
        public static final int ripple_material_light = 2131034323;
        public static final int secondary_text_default_material_dark = 2131034326;
        public static final int secondary_text_default_material_light = 2131034327;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131099724;
        public static final int compat_button_inset_vertical_material = 2131099725;
        public static final int compat_button_padding_horizontal_material = 2131099726;
        public static final int compat_button_padding_vertical_material = 2131099727;
        public static final int compat_control_corner_material = 2131099728;
        public static final int notification_action_icon_size = 2131099766;
        public static final int notification_action_text_size = 2131099767;
        public static final int notification_big_circle_margin = 2131099768;
        public static final int notification_content_margin_start = 2131099769;
        public static final int notification_large_icon_height = 2131099770;
        public static final int notification_large_icon_width = 2131099771;
        public static final int notification_main_column_padding_top = 2131099772;
        public static final int notification_media_narrow_margin = 2131099773;
        public static final int notification_right_icon_size = 2131099774;
        public static final int notification_right_side_padding_top = 2131099775;
        public static final int notification_small_icon_background_padding = 2131099776;
        public static final int notification_small_icon_size_as_large = 2131099777;
        public static final int notification_subtext_size = 2131099778;
        public static final int notification_top_pad = 2131099779;
        public static final int notification_top_pad_large_text = 2131099780;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131165419;
        public static final int notification_bg = 2131165420;
        public static final int notification_bg_low = 2131165421;
        public static final int notification_bg_low_normal = 2131165422;
        public static final int notification_bg_low_pressed = 2131165423;
        public static final int notification_bg_normal = 2131165424;
        public static final int notification_bg_normal_pressed = 2131165425;
        public static final int notification_icon_background = 2131165426;
        public static final int notification_template_icon_bg = 2131165428;
        public static final int notification_template_icon_low_bg = 2131165429;
        public static final int notification_tile_bg = 2131165430;
        public static final int notify_panel_notification_icon_bg = 2131165431;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131230962;
        public static final int action_container = 2131230970;
        public static final int action_divider = 2131230972;
        public static final int action_image = 2131230973;
        public static final int action_text = 2131230979;
        public static final int actions = 2131230981;
        public static final int async = 2131230996;
        public static final int blocking = 2131231011;
        public static final int cancel_action = 2131231052;
        public static final int chronometer = 2131231071;
        public static final int end_padder = 2131231154;
        public static final int forever = 2131231178;
        public static final int icon = 2131231240;
        public static final int icon_group = 2131231241;
        public static final int info = 2131231256;
        public static final int italic = 2131231262;
        public static final int line1 = 2131231313;
        public static final int line3 = 2131231314;
        public static final int media_actions = 2131231382;
        public static final int normal = 2131231430;
        public static final int notification_background = 2131231434;
        public static final int notification_main_column = 2131231436;
        public static final int notification_main_column_container = 2131231437;
        public static final int right_icon = 2131231705;
        public static final int right_side = 2131231706;
        public static final int status_bar_latest_event_content = 2131231822;
        public static final int text = 2131231857;
        public static final int text2 = 2131231859;
        public static final int time = 2131231866;
        public static final int title = 2131231867;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131296258;
        public static final int status_bar_notification_info_maxnum = 2131296269;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131362026;
        public static final int notification_action_tombstone = 2131362027;
        public static final int notification_media_action = 2131362028;
        public static final int notification_media_cancel_action = 2131362029;
        public static final int notification_template_big_media = 2131362030;
        public static final int notification_template_big_media_custom = 2131362031;
        public static final int notification_template_big_media_narrow = 2131362032;
        public static final int notification_template_big_media_narrow_custom = 2131362033;
        public static final int notification_template_custom_big = 2131362034;
        public static final int notification_template_icon_group = 2131362035;
        public static final int notification_template_lines_media = 2131362036;
        public static final int notification_template_media = 2131362037;
        public static final int notification_template_media_custom = 2131362038;
        public static final int notification_template_part_chronometer = 2131362039;
        public static final int notification_template_part_time = 2131362040;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492966;
        public static final int status_bar_notification_info_overflow = 2131493572;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131558685;
        public static final int TextAppearance_Compat_Notification_Info = 2131558686;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558687;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558688;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558689;
        public static final int TextAppearance_Compat_Notification_Media = 2131558690;
        public static final int TextAppearance_Compat_Notification_Time = 2131558691;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558692;
        public static final int TextAppearance_Compat_Notification_Title = 2131558693;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558694;
        public static final int Widget_Compat_NotificationActionContainer = 2131558799;
        public static final int Widget_Compat_NotificationActionText = 2131558800;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903184, 2130903192, 2130903193};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
