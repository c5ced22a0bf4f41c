package com.velvelix.mvpart;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int abc_action_bar_home_description = 2131623960;
        public static final int abc_action_bar_up_description = 2131623961;
        public static final int abc_action_menu_overflow_description = 2131623962;
        public static final int abc_action_mode_done = 2131623963;
        public static final int abc_activity_chooser_view_see_all = 2131623964;
        public static final int abc_activitychooserview_choose_application = 2131623965;
        public static final int abc_capital_off = 2131623966;
        public static final int abc_capital_on = 2131623967;
        public static final int abc_font_family_body_1_material = 2131623968;
        public static final int abc_font_family_body_2_material = 2131623969;
        public static final int abc_font_family_button_material = 2131623970;
        public static final int abc_font_family_caption_material = 2131623971;
        public static final int abc_font_family_display_1_material = 2131623972;
        public static final int abc_font_family_display_2_material = 2131623973;
        public static final int abc_font_family_display_3_material = 2131623974;
        public static final int abc_font_family_display_4_material = 2131623975;
        public static final int abc_font_family_headline_material = 2131623976;
        public static final int abc_font_family_menu_material = 2131623977;
        public static final int abc_font_family_subhead_material = 2131623978;
        public static final int abc_font_family_title_material = 2131623979;
        public static final int abc_search_hint = 2131623980;
        public static final int abc_searchview_description_clear = 2131623981;
        public static final int abc_searchview_description_query = 2131623982;
        public static final int abc_searchview_description_search = 2131623983;
        public static final int abc_searchview_description_submit = 2131623984;
        public static final int abc_searchview_description_voice = 2131623985;
        public static final int abc_shareactionprovider_share_with = 2131623986;
        public static final int abc_shareactionprovider_share_with_application = 2131623987;
        public static final int abc_toolbar_collapse_description = 2131623988;
        public static final int app_name = 2131623990;
        public static final int appbar_scrolling_view_behavior = 2131623991;
        public static final int bottom_sheet_behavior = 2131623992;
        public static final int character_counter_pattern = 2131623994;
        public static final int key_device_manager_video_fail_to_turn_off = 2131624227;
        public static final int key_me_phone_album = 2131624309;
        public static final int load_end = 2131624476;
        public static final int load_failed = 2131624477;
        public static final int loading = 2131624478;
        public static final int md_back_label = 2131624479;
        public static final int md_cancel_label = 2131624480;
        public static final int md_choose_label = 2131624481;
        public static final int md_custom_label = 2131624482;
        public static final int md_done_label = 2131624483;
        public static final int md_error_label = 2131624484;
        public static final int md_presets_label = 2131624485;
        public static final int md_storage_perm_error = 2131624486;
        public static final int new_folder = 2131624487;
        public static final int password_toggle_content_description = 2131624490;
        public static final int path_password_eye = 2131624491;
        public static final int path_password_eye_mask_strike_through = 2131624492;
        public static final int path_password_eye_mask_visible = 2131624493;
        public static final int path_password_strike_through = 2131624494;
        public static final int permission_cancel = 2131624495;
        public static final int permission_intent_setting = 2131624496;
        public static final int permission_message_permission_failed = 2131624497;
        public static final int permission_message_permission_rationale = 2131624498;
        public static final int permission_request_failure = 2131624499;
        public static final int permission_resume = 2131624500;
        public static final int permission_setting = 2131624501;
        public static final int permission_title_permission_failed = 2131624502;
        public static final int permission_title_permission_rationale = 2131624503;
        public static final int search_menu_title = 2131624517;
        public static final int status_bar_notification_info_overflow = 2131624518;

        private string() {
        }
    }
}
