/*
 * Maps each string resource name to the int ID that the Android resource system uses to look that
 * string up, so code passes a constant such as app_name to a getString call instead of the text
 * itself. The class holds only constants, with no state and no methods, so no call order applies.
 * Each value follows the platform's resource ID layout. The top byte 0x7f marks the app's own
 * package, the next byte 0x12 is shared by every entry here as the string type, and the low two
 * bytes are the entry index. Indices run from 0 upward without gaps, in the character-code order
 * of the names.
 */
package com.dorrara.dorrara;

/**
 * Every field is a static final int set from a constant, so Java treats it as a compile-time
 * constant and copies the number into each class that reads it. After a value here changes, those
 * classes must be recompiled, or they keep the old number. The final modifier and the private
 * constructor leave the class usable only as a holder of these numbers.
 */
public final class R$string {
  /**
   * Names sort by character code, not case-insensitively, so the two uppercase-led names come
   * first. At the second letter, 'O' (0x4F) sorts before 'o' (0x6F), which puts
   * CODE_PUSH_APK_BUILD_TIME at entry 0 and CodePushDeploymentKey at entry 1.
   */
  public static final int CODE_PUSH_APK_BUILD_TIME = 0x7f120000;
  public static final int CodePushDeploymentKey = 0x7f120001;
  /**
   * The abc_ prefix group takes entries 0x02 through 0x1c, that is 2 to 28, or 27 consecutive IDs.
   * Lowercase names start here because every lowercase letter sorts after every uppercase one.
   */
  public static final int abc_action_bar_home_description = 0x7f120002;
  public static final int abc_action_bar_up_description = 0x7f120003;
  public static final int abc_action_menu_overflow_description = 0x7f120004;
  public static final int abc_action_mode_done = 0x7f120005;
  public static final int abc_activity_chooser_view_see_all = 0x7f120006;
  public static final int abc_activitychooserview_choose_application = 0x7f120007;
  /**
   * Within a shared stem the first differing character decides the order: abc_capital_off gets
   * 0x08 and abc_capital_on gets 0x09 because 'f' sorts before 'n'.
   */
  public static final int abc_capital_off = 0x7f120008;
  public static final int abc_capital_on = 0x7f120009;
  public static final int abc_menu_alt_shortcut_label = 0x7f12000a;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f12000b;
  public static final int abc_menu_delete_shortcut_label = 0x7f12000c;
  public static final int abc_menu_enter_shortcut_label = 0x7f12000d;
  public static final int abc_menu_function_shortcut_label = 0x7f12000e;
  public static final int abc_menu_meta_shortcut_label = 0x7f12000f;
  public static final int abc_menu_shift_shortcut_label = 0x7f120010;
  public static final int abc_menu_space_shortcut_label = 0x7f120011;
  public static final int abc_menu_sym_shortcut_label = 0x7f120012;
  /**
   * abc_prepend_shortcut_label lands after the whole abc_menu_ run because 'p' follows 'm', and
   * abc_search_hint follows it at 0x14 for the same reason.
   */
  public static final int abc_prepend_shortcut_label = 0x7f120013;
  public static final int abc_search_hint = 0x7f120014;
  public static final int abc_searchview_description_clear = 0x7f120015;
  public static final int abc_searchview_description_query = 0x7f120016;
  public static final int abc_searchview_description_search = 0x7f120017;
  public static final int abc_searchview_description_submit = 0x7f120018;
  public static final int abc_searchview_description_voice = 0x7f120019;
  public static final int abc_shareactionprovider_share_with = 0x7f12001a;
  public static final int abc_shareactionprovider_share_with_application = 0x7f12001b;
  public static final int abc_toolbar_collapse_description = 0x7f12001c;
  /**
   * Length plays no part in the order: alert_description at 0x1d follows the longer
   * abc_toolbar_collapse_description because 'l' follows 'b' at the second character.
   */
  public static final int alert_description = 0x7f12001d;
  public static final int androidx_startup = 0x7f12001e;
  /**
   * Worked decode: 0x7f12001f splits into package byte 0x7f, type byte 0x12 and entry 0x001f, so
   * app_name is entry 31 of the string table. Code should pass the constant rather than this
   * literal, since the number is resolved against this app's own resource table.
   */
  public static final int app_name = 0x7f12001f;
  public static final int appbar_scrolling_view_behavior = 0x7f120020;
  public static final int asset_statements = 0x7f120021;
  public static final int authorization_id = 0x7f120022;
  public static final int authorization_secret = 0x7f120023;
  public static final int bottom_sheet_behavior = 0x7f120024;
  /**
   * The catalyst_ group runs from 0x25 to 0x42, entries 37 to 66, which is thirty IDs in a row.
   */
  public static final int catalyst_change_bundle_location = 0x7f120025;
  public static final int catalyst_copy_button = 0x7f120026;
  public static final int catalyst_debug = 0x7f120027;
  public static final int catalyst_debug_chrome = 0x7f120028;
  public static final int catalyst_debug_chrome_stop = 0x7f120029;
  public static final int catalyst_debug_connecting = 0x7f12002a;
  public static final int catalyst_debug_error = 0x7f12002b;
  public static final int catalyst_debug_open = 0x7f12002c;
  public static final int catalyst_debug_stop = 0x7f12002d;
  public static final int catalyst_devtools_open = 0x7f12002e;
  public static final int catalyst_dismiss_button = 0x7f12002f;
  public static final int catalyst_heap_capture = 0x7f120030;
  public static final int catalyst_hot_reloading = 0x7f120031;
  /**
   * auto_disable sorts before auto_enable because 'd' precedes 'e', giving 0x32 and 0x33. The bare
   * catalyst_hot_reloading sits ahead of both at 0x31 because a name that is a prefix of another
   * sorts first.
   */
  public static final int catalyst_hot_reloading_auto_disable = 0x7f120032;
  public static final int catalyst_hot_reloading_auto_enable = 0x7f120033;
  public static final int catalyst_hot_reloading_stop = 0x7f120034;
  public static final int catalyst_inspector = 0x7f120035;
  public static final int catalyst_inspector_stop = 0x7f120036;
  public static final int catalyst_loading_from_url = 0x7f120037;
  public static final int catalyst_open_flipper_error = 0x7f120038;
  public static final int catalyst_perf_monitor = 0x7f120039;
  public static final int catalyst_perf_monitor_stop = 0x7f12003a;
  public static final int catalyst_reload = 0x7f12003b;
  public static final int catalyst_reload_button = 0x7f12003c;
  public static final int catalyst_reload_error = 0x7f12003d;
  public static final int catalyst_report_button = 0x7f12003e;
  public static final int catalyst_sample_profiler_disable = 0x7f12003f;
  public static final int catalyst_sample_profiler_enable = 0x7f120040;
  public static final int catalyst_settings = 0x7f120041;
  public static final int catalyst_settings_title = 0x7f120042;
  public static final int character_counter_content_description = 0x7f120043;
  public static final int character_counter_overflowed_content_description = 0x7f120044;
  public static final int character_counter_pattern = 0x7f120045;
  public static final int chip_text = 0x7f120046;
  public static final int clear_text_end_icon_content_description = 0x7f120047;
  /**
   * Entries 0x48 through 0x5e, that is 72 to 94, share this one long prefix, 23 IDs in all.
   */
  public static final int com_facebook_device_auth_instructions = 0x7f120048;
  public static final int com_facebook_image_download_unknown_error = 0x7f120049;
  public static final int com_facebook_internet_permission_error_message = 0x7f12004a;
  public static final int com_facebook_internet_permission_error_title = 0x7f12004b;
  public static final int com_facebook_like_button_liked = 0x7f12004c;
  public static final int com_facebook_like_button_not_liked = 0x7f12004d;
  public static final int com_facebook_loading = 0x7f12004e;
  public static final int com_facebook_loginview_cancel_action = 0x7f12004f;
  public static final int com_facebook_loginview_log_in_button = 0x7f120050;
  public static final int com_facebook_loginview_log_in_button_continue = 0x7f120051;
  public static final int com_facebook_loginview_log_in_button_long = 0x7f120052;
  public static final int com_facebook_loginview_log_out_action = 0x7f120053;
  public static final int com_facebook_loginview_log_out_button = 0x7f120054;
  public static final int com_facebook_loginview_logged_in_as = 0x7f120055;
  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f120056;
  public static final int com_facebook_send_button_text = 0x7f120057;
  public static final int com_facebook_share_button_text = 0x7f120058;
  public static final int com_facebook_smart_device_instructions = 0x7f120059;
  public static final int com_facebook_smart_device_instructions_or = 0x7f12005a;
  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f12005b;
  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f12005c;
  public static final int com_facebook_smart_login_confirmation_title = 0x7f12005d;
  public static final int com_facebook_tooltip_default = 0x7f12005e;
  /**
   * combobox_description falls at 0x5f, between two prefix groups. At the fourth character, '_'
   * (0x5F) sorts before 'b' (0x62), so all com_ names come first. The common_ names follow because
   * 'm' comes after 'b'.
   */
  public static final int combobox_description = 0x7f12005f;
  /**
   * The common_ group covers 0x60 to 0x71, entries 96 to 113.
   */
  public static final int common_google_play_services_enable_button = 0x7f120060;
  public static final int common_google_play_services_enable_text = 0x7f120061;
  public static final int common_google_play_services_enable_title = 0x7f120062;
  public static final int common_google_play_services_install_button = 0x7f120063;
  public static final int common_google_play_services_install_text = 0x7f120064;
  public static final int common_google_play_services_install_title = 0x7f120065;
  public static final int common_google_play_services_notification_channel_name = 0x7f120066;
  public static final int common_google_play_services_notification_ticker = 0x7f120067;
  public static final int common_google_play_services_unknown_issue = 0x7f120068;
  public static final int common_google_play_services_unsupported_text = 0x7f120069;
  public static final int common_google_play_services_update_button = 0x7f12006a;
  public static final int common_google_play_services_update_text = 0x7f12006b;
  public static final int common_google_play_services_update_title = 0x7f12006c;
  public static final int common_google_play_services_updating_text = 0x7f12006d;
  public static final int common_google_play_services_wear_update_text = 0x7f12006e;
  public static final int common_open_on_phone = 0x7f12006f;
  public static final int common_signin_button_text = 0x7f120070;
  public static final int common_signin_button_text_long = 0x7f120071;
  public static final int confirm_device_credential_password = 0x7f120072;
  public static final int content_description_launch = 0x7f120073;
  public static final int content_description_launch_logo = 0x7f120074;
  public static final int copy_toast_msg = 0x7f120075;
  public static final int default_error_msg = 0x7f120076;
  public static final int default_web_client_id = 0x7f120077;
  /**
   * The error_ entries order by the letters after the prefix. The error_drm_ names take 0x78 to
   * 0x7a, followed by error_icon_, error_instantiating_, error_no_ and finally error_querying_ at
   * 0x7f.
   */
  public static final int error_drm_not_supported = 0x7f120078;
  public static final int error_drm_unknown = 0x7f120079;
  public static final int error_drm_unsupported_scheme = 0x7f12007a;
  public static final int error_icon_content_description = 0x7f12007b;
  public static final int error_instantiating_decoder = 0x7f12007c;
  public static final int error_no_decoder = 0x7f12007d;
  public static final int error_no_secure_decoder = 0x7f12007e;
  public static final int error_querying_decoders = 0x7f12007f;
  /**
   * The exo_ prefix group is the largest run in the table: 0x80 to 0xb2, entries 128 to 178, which
   * is 51 IDs.
   */
  public static final int exo_controls_cc_disabled_description = 0x7f120080;
  public static final int exo_controls_cc_enabled_description = 0x7f120081;
  public static final int exo_controls_custom_playback_speed = 0x7f120082;
  public static final int exo_controls_fastforward_description = 0x7f120083;
  public static final int exo_controls_fullscreen_enter_description = 0x7f120084;
  public static final int exo_controls_fullscreen_exit_description = 0x7f120085;
  public static final int exo_controls_hide = 0x7f120086;
  public static final int exo_controls_next_description = 0x7f120087;
  public static final int exo_controls_overflow_hide_description = 0x7f120088;
  public static final int exo_controls_overflow_show_description = 0x7f120089;
  public static final int exo_controls_pause_description = 0x7f12008a;
  public static final int exo_controls_play_description = 0x7f12008b;
  public static final int exo_controls_playback_speed = 0x7f12008c;
  /**
   * exo_controls_playback_speed at 0x8c precedes this _normal variant at 0x8d because a name that
   * is a prefix of another always sorts first.
   */
  public static final int exo_controls_playback_speed_normal = 0x7f12008d;
  public static final int exo_controls_previous_description = 0x7f12008e;
  public static final int exo_controls_repeat_all_description = 0x7f12008f;
  public static final int exo_controls_repeat_off_description = 0x7f120090;
  public static final int exo_controls_repeat_one_description = 0x7f120091;
  public static final int exo_controls_rewind_description = 0x7f120092;
  public static final int exo_controls_seek_bar_description = 0x7f120093;
  public static final int exo_controls_settings_description = 0x7f120094;
  public static final int exo_controls_show = 0x7f120095;
  public static final int exo_controls_shuffle_off_description = 0x7f120096;
  public static final int exo_controls_shuffle_on_description = 0x7f120097;
  public static final int exo_controls_stop_description = 0x7f120098;
  public static final int exo_controls_time_placeholder = 0x7f120099;
  public static final int exo_controls_vr_description = 0x7f12009a;
  public static final int exo_download_completed = 0x7f12009b;
  public static final int exo_download_description = 0x7f12009c;
  public static final int exo_download_downloading = 0x7f12009d;
  public static final int exo_download_failed = 0x7f12009e;
  public static final int exo_download_notification_channel_name = 0x7f12009f;
  public static final int exo_download_removing = 0x7f1200a0;
  public static final int exo_item_list = 0x7f1200a1;
  public static final int exo_track_bitrate = 0x7f1200a2;
  public static final int exo_track_mono = 0x7f1200a3;
  public static final int exo_track_resolution = 0x7f1200a4;
  public static final int exo_track_role_alternate = 0x7f1200a5;
  public static final int exo_track_role_closed_captions = 0x7f1200a6;
  public static final int exo_track_role_commentary = 0x7f1200a7;
  public static final int exo_track_role_supplementary = 0x7f1200a8;
  public static final int exo_track_selection_auto = 0x7f1200a9;
  public static final int exo_track_selection_none = 0x7f1200aa;
  public static final int exo_track_selection_title_audio = 0x7f1200ab;
  public static final int exo_track_selection_title_text = 0x7f1200ac;
  public static final int exo_track_selection_title_video = 0x7f1200ad;
  public static final int exo_track_stereo = 0x7f1200ae;
  public static final int exo_track_surround = 0x7f1200af;
  /**
   * Digits compare as characters too, so surround_5_point_1 (0xb0) comes before surround_7_point_1
   * (0xb1). Both follow the bare exo_track_surround at 0xaf.
   */
  public static final int exo_track_surround_5_point_1 = 0x7f1200b0;
  public static final int exo_track_surround_7_point_1 = 0x7f1200b1;
  public static final int exo_track_unknown = 0x7f1200b2;
  /**
   * exposed_ sorts after exo_ because 'p' follows 'o' at the third character. It therefore starts
   * right after the exo_ run, at 0xb3, entry 179.
   */
  public static final int exposed_dropdown_menu_content_description = 0x7f1200b3;
  public static final int fab_transformation_scrim_behavior = 0x7f1200b4;
  public static final int fab_transformation_sheet_behavior = 0x7f1200b5;
  public static final int facebook_app_id = 0x7f1200b6;
  public static final int facebook_client_token = 0x7f1200b7;
  public static final int fallback_menu_item_copy_link = 0x7f1200b8;
  public static final int fallback_menu_item_open_in_browser = 0x7f1200b9;
  public static final int fallback_menu_item_share_link = 0x7f1200ba;
  /**
   * fb_login_protocol_scheme at 0xbb precedes fcm_fallback_notification_channel_label at 0xbc
   * because 'b' sorts before 'c' at the second character. Both follow the facebook_ and fallback_
   * names, whose 'a' is lower still.
   */
  public static final int fb_login_protocol_scheme = 0x7f1200bb;
  public static final int fcm_fallback_notification_channel_label = 0x7f1200bc;
  public static final int fingerprint_dialog_touch_sensor = 0x7f1200bd;
  public static final int fingerprint_error_hw_not_available = 0x7f1200be;
  public static final int fingerprint_error_hw_not_present = 0x7f1200bf;
  public static final int fingerprint_error_lockout = 0x7f1200c0;
  public static final int fingerprint_error_no_fingerprints = 0x7f1200c1;
  public static final int fingerprint_error_user_canceled = 0x7f1200c2;
  public static final int fingerprint_not_recognized = 0x7f1200c3;
  public static final int firebase_database_url = 0x7f1200c4;
  public static final int gcm_defaultSenderId = 0x7f1200c5;
  public static final int generic_error_no_device_credential = 0x7f1200c6;
  public static final int generic_error_no_keyguard = 0x7f1200c7;
  public static final int generic_error_user_canceled = 0x7f1200c8;
  public static final int google_api_key = 0x7f1200c9;
  public static final int google_app_id = 0x7f1200ca;
  public static final int google_crash_reporting_api_key = 0x7f1200cb;
  public static final int google_storage_bucket = 0x7f1200cc;
  public static final int header_description = 0x7f1200cd;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1200ce;
  public static final int icon_content_description = 0x7f1200cf;
  public static final int image_description = 0x7f1200d0;
  public static final int imagebutton_description = 0x7f1200d1;
  public static final int link_description = 0x7f1200d2;
  public static final int menu_description = 0x7f1200d3;
  public static final int menubar_description = 0x7f1200d4;
  public static final int menuitem_description = 0x7f1200d5;
  public static final int messenger_send_button_text = 0x7f1200d6;
  /**
   * The mtrl_ group spans 0xd7 to 0xf8, entries 215 to 248, which is 34 IDs. Its picker names
   * start at 0xda.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1200d7;
  public static final int mtrl_chip_close_icon_content_description = 0x7f1200d8;
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1200d9;
  public static final int mtrl_picker_a11y_next_month = 0x7f1200da;
  public static final int mtrl_picker_a11y_prev_month = 0x7f1200db;
  public static final int mtrl_picker_announce_current_selection = 0x7f1200dc;
  public static final int mtrl_picker_cancel = 0x7f1200dd;
  public static final int mtrl_picker_confirm = 0x7f1200de;
  public static final int mtrl_picker_date_header_selected = 0x7f1200df;
  public static final int mtrl_picker_date_header_title = 0x7f1200e0;
  public static final int mtrl_picker_date_header_unselected = 0x7f1200e1;
  public static final int mtrl_picker_day_of_week_column_header = 0x7f1200e2;
  public static final int mtrl_picker_invalid_format = 0x7f1200e3;
  public static final int mtrl_picker_invalid_format_example = 0x7f1200e4;
  public static final int mtrl_picker_invalid_format_use = 0x7f1200e5;
  public static final int mtrl_picker_invalid_range = 0x7f1200e6;
  public static final int mtrl_picker_navigate_to_year_description = 0x7f1200e7;
  public static final int mtrl_picker_out_of_range = 0x7f1200e8;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1200e9;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1200ea;
  public static final int mtrl_picker_range_header_selected = 0x7f1200eb;
  public static final int mtrl_picker_range_header_title = 0x7f1200ec;
  public static final int mtrl_picker_range_header_unselected = 0x7f1200ed;
  public static final int mtrl_picker_save = 0x7f1200ee;
  public static final int mtrl_picker_text_input_date_hint = 0x7f1200ef;
  /**
   * The date_range_end_hint entry at 0xf0 sorts before date_range_start_hint at 0xf1 because 'e'
   * precedes 's'.
   */
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1200f0;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1200f1;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f1200f2;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f1200f3;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f1200f4;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1200f5;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1200f6;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1200f7;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1200f8;
  public static final int native_body = 0x7f1200f9;
  public static final int native_headline = 0x7f1200fa;
  public static final int native_media_view = 0x7f1200fb;
  /**
   * The offline_ entries run from 0xfc to 0x102, and the index rolls over from 0xff to 0x100
   * without any gap. offline_opt_in_confirmation is entry 255 and offline_opt_in_decline is entry
   * 256.
   */
  public static final int offline_notification_text = 0x7f1200fc;
  public static final int offline_notification_title = 0x7f1200fd;
  public static final int offline_opt_in_confirm = 0x7f1200fe;
  public static final int offline_opt_in_confirmation = 0x7f1200ff;
  public static final int offline_opt_in_decline = 0x7f120100;
  public static final int offline_opt_in_message = 0x7f120101;
  public static final int offline_opt_in_title = 0x7f120102;
  /**
   * password_toggle_content_description at 0x103 comes before the path_ entries (0x104 to 0x107)
   * because 's' sorts before 't' at the third character.
   */
  public static final int password_toggle_content_description = 0x7f120103;
  public static final int path_password_eye = 0x7f120104;
  public static final int path_password_eye_mask_strike_through = 0x7f120105;
  public static final int path_password_eye_mask_visible = 0x7f120106;
  public static final int path_password_strike_through = 0x7f120107;
  public static final int progressbar_description = 0x7f120108;
  public static final int project_id = 0x7f120109;
  public static final int radiogroup_description = 0x7f12010a;
  public static final int recipe_notification_timer_up = 0x7f12010b;
  public static final int rn_tab_description = 0x7f12010c;
  public static final int s1 = 0x7f12010d;
  public static final int s2 = 0x7f12010e;
  public static final int s3 = 0x7f12010f;
  public static final int s4 = 0x7f120110;
  public static final int s5 = 0x7f120111;
  public static final int s6 = 0x7f120112;
  public static final int s7 = 0x7f120113;
  public static final int scrollbar_description = 0x7f120114;
  public static final int search_menu_title = 0x7f120115;
  /**
   * server_url (0x116) and stage_server_url (0x118) are not adjacent. spinbutton_description falls
   * between them because, at the second character, 'e' sorts before 'p', which sorts before 't'.
   */
  public static final int server_url = 0x7f120116;
  public static final int spinbutton_description = 0x7f120117;
  public static final int stage_server_url = 0x7f120118;
  /**
   * The state_ group, 0x119 to 0x11f, orders its suffixes busy, collapsed, expanded, mixed, off,
   * on, unselected by the same character rule.
   */
  public static final int state_busy_description = 0x7f120119;
  public static final int state_collapsed_description = 0x7f12011a;
  public static final int state_expanded_description = 0x7f12011b;
  public static final int state_mixed_description = 0x7f12011c;
  public static final int state_off_description = 0x7f12011d;
  public static final int state_on_description = 0x7f12011e;
  public static final int state_unselected_description = 0x7f12011f;
  public static final int status_bar_notification_info_overflow = 0x7f120120;
  public static final int summary_description = 0x7f120121;
  public static final int tablist_description = 0x7f120122;
  public static final int timer_description = 0x7f120123;
  public static final int toolbar_description = 0x7f120124;
  public static final int unrecognized_media_format = 0x7f120125;
  /**
   * This last entry is 0x126, entry 294, so the table holds 295 string IDs numbered 0 to 294.
   */
  public static final int watermark_label_prefix = 0x7f120126;

  /**
   * The private constructor stops code outside the class from creating instances. An instance
   * would hold no data anyway, since every field is static.
   */
  private R$string() {
  }
}
