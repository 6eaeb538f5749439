/*
 * One hundred forty int constants identify string resources by name, with values spanning
 * 2131099648 to 2131099787. The listing is alphabetical apart from app_name coming first, while
 * the numbering groups strings differently, so neither a value nor its numeric neighbour can be
 * read from position. Related names cluster numerically: the two download notification strings and
 * all eighteen state_ strings together occupy 2131099648 through 2131099667 without a gap.
 */
package com.samsung.dct.retailagent.global.library;

public final class R$string {
    /**
     * This is listed ahead of apache_license, breaking the alphabetical order. Its value,
     * 2131099672, sits in the low block between back_up_themes (2131099671) and profile_list_title
     * (2131099673).
     */
    public static final int app_name = 2131099672;
    public static final int apache_license = 2131099707;
    public static final int authorized_account_ = 2131099719;
    public static final int auto_reset_timer = 2131099708;
    public static final int back = 2131099721;
    public static final int back_up_app_contents = 2131099744;
    public static final int back_up_application = 2131099742;
    public static final int back_up_default_message = 2131099745;
    public static final int back_up_home_screen = 2131099740;
    public static final int back_up_media = 2131099741;
    public static final int back_up_settings = 2131099743;
    /**
     * At 2131099671, this is numbered apart from the other back_up_ strings, which run from
     * 2131099740 to 2131099745, so a shared prefix does not imply adjacent IDs.
     */
    public static final int back_up_themes = 2131099671;
    public static final int can_not_decrypt_content = 2131099735;
    public static final int can_not_find_resource = 2131099704;
    public static final int can_not_find_resource_file = 2131099705;
    public static final int cancel = 2131099676;
    public static final int carrier_cert_message = 2131099687;
    public static final int carrier_cert_warn_message = 2131099688;
    public static final int carrier_cert_warn_message2 = 2131099689;
    public static final int check_admin_password = 2131099711;
    public static final int check_license_message = 2131099714;
    public static final int check_license_warning = 2131099720;
    public static final int check_password = 2131099683;
    public static final int check_password_title = 2131099685;
    public static final int choose_optional_file = 2131099703;
    public static final int close = 2131099701;
    public static final int configuration_settings = 2131099682;
    /**
     * The three configuration_settings_disable_ strings sit at 2131099730 to 2131099732, ordered
     * factory reset, power off, multiuser. The plain configuration_settings is much lower, at
     * 2131099682.
     */
    public static final int configuration_settings_disable_factory_reset = 2131099730;
    public static final int configuration_settings_disable_multiuser = 2131099732;
    public static final int configuration_settings_disable_power_off = 2131099731;
    public static final int configuring_device = 2131099729;
    public static final int confirm = 2131099690;
    public static final int confirm_dialog_message = 2131099770;
    public static final int copying_files = 2131099726;
    public static final int customize_experience_contents = 2131099709;
    public static final int dca_type = 2131099674;
    public static final int dca_main_version = 2131099675;
    public static final int dct_retail_mode = 2131099710;
    public static final int decrypting_content = 2131099724;
    public static final int delete_file_successfully = 2131099739;
    public static final int delete_hidden = 2131099738;
    public static final int delete_hidden_folders = 2131099737;
    public static final int device_registration = 2131099763;
    public static final int do_not_show_again = 2131099781;
    public static final int download = 2131099756;
    public static final int download_starting_progress_fraction = 2131099758;
    public static final int download_starting_progress_percent = 2131099759;
    public static final int enter_master_password = 2131099686;
    /**
     * factory_reset_title (2131099747) through factory_reset_retailmedia_loading_message
     * (2131099754) are consecutive, but in a different order from this listing; for example,
     * confirm is 2131099748 and countdown is 2131099749.
     */
    public static final int factory_reset_confirm = 2131099748;
    public static final int factory_reset_countdown = 2131099749;
    public static final int factory_reset_now = 2131099750;
    public static final int factory_reset_retailmedia_loading_message = 2131099754;
    public static final int factory_reset_retailmedia_restore_error = 2131099752;
    public static final int factory_reset_retailmedia_restore_error_message = 2131099753;
    public static final int factory_reset_retailmedia_restore_success_message = 2131099751;
    public static final int factory_reset_title = 2131099747;
    public static final int getting_an_authorization = 2131099717;
    public static final int information = 2131099779;
    public static final int install_fail_message = 2131099722;
    public static final int installation_fail_tiltle = 2131099723;
    public static final int invalid_password = 2131099762;
    /**
     * At 2131099668, this directly follows the download-state block, with time_remaining
     * (2131099669) and time_remaining_notification (2131099670) right after it.
     */
    public static final int kilobytes_per_second = 2131099668;
    /**
     * level0 through level5 hold the six highest values in this class, 2131099782 to 2131099787,
     * consecutive in digit order.
     */
    public static final int level0 = 2131099782;
    public static final int level1 = 2131099783;
    public static final int level2 = 2131099784;
    public static final int level3 = 2131099785;
    public static final int level4 = 2131099786;
    public static final int level5 = 2131099787;
    public static final int license = 2131099702;
    public static final int license_check_no = 2131099716;
    public static final int license_check_yes = 2131099715;
    public static final int loading = 2131099725;
    public static final int loading_applications = 2131099727;
    public static final int loading_media = 2131099728;
    public static final int next = 2131099718;
    public static final int no = 2131099772;
    public static final int no_internet_connection = 2131099774;
    public static final int no_resource_msg = 2131099755;
    public static final int no_resource_title = 2131099757;
    public static final int none_subsidiary_code = 2131099773;
    public static final int noti = 2131099706;
    /**
     * This holds the lowest value in the class, 2131099648; notification_download_failed comes
     * next at 2131099649.
     */
    public static final int notification_download_complete = 2131099648;
    public static final int notification_download_failed = 2131099649;
    public static final int ok = 2131099677;
    public static final int password_checkbox = 2131099680;
    public static final int password_comment = 2131099679;
    public static final int privacy_and_terms = 2131099776;
    public static final int privacy_terms = 2131099777;
    public static final int profile_list_title = 2131099673;
    public static final int reboot_reason = 2131099760;
    public static final int register = 2131099765;
    public static final int registration_status_not_registered = 2131099766;
    public static final int registration_status_registered = 2131099767;
    public static final int reset = 2131099684;
    public static final int reset_back_timeout_summary = 2131099681;
    public static final int reset_timer_successful = 2131099761;
    public static final int restart_now = 2131099713;
    public static final int restore_media = 2131099746;
    public static final int screen_color = 2131099764;
    public static final int server_connection_error = 2131099780;
    public static final int signature_mismatch_msg = 2131099734;
    public static final int signature_mismatch_title = 2131099733;
    /**
     * The state_ values do not follow the alphabetical order of their names: state_unknown is
     * 2131099650, state_idle 2131099651 and state_fetching_url 2131099652, on through state_failed
     * at 2131099667. Any comparison or range check on these IDs must therefore use the numbers,
     * not the listing.
     */
    public static final int state_completed = 2131099655;
    public static final int state_connecting = 2131099653;
    public static final int state_downloading = 2131099654;
    public static final int state_failed = 2131099667;
    public static final int state_failed_cancelled = 2131099666;
    public static final int state_failed_fetching_url = 2131099664;
    public static final int state_failed_sdcard_full = 2131099665;
    /**
     * The four state_failed_ variants run from 2131099663 (unlicensed) to 2131099666 (cancelled),
     * and plain state_failed comes last at 2131099667.
     */
    public static final int state_failed_unlicensed = 2131099663;
    public static final int state_fetching_url = 2131099652;
    public static final int state_idle = 2131099651;
    /**
     * The seven state_paused_ strings fill 2131099656 to 2131099662 without a gap, starting with
     * network_unavailable and ending with sdcard_unavailable.
     */
    public static final int state_paused_by_request = 2131099658;
    public static final int state_paused_network_setup_failure = 2131099657;
    public static final int state_paused_network_unavailable = 2131099656;
    public static final int state_paused_roaming = 2131099661;
    public static final int state_paused_sdcard_unavailable = 2131099662;
    public static final int state_paused_wifi_disabled = 2131099660;
    public static final int state_paused_wifi_unavailable = 2131099659;
    public static final int state_unknown = 2131099650;
    /**
     * subsidiary_text (2131099768) comes before store_id_text (2131099769) numerically, the
     * reverse of their order in this listing.
     */
    public static final int store_id_text = 2131099769;
    public static final int subsidiary_text = 2131099768;
    public static final int subsidiarynotloaded = 2131099778;
    public static final int system_will_be_restart_for_applying_customized_contents = 2131099712;
    /**
     * The ten text_ strings span 2131099691 to 2131099700, with text_paused_cellular and
     * text_paused_cellular_2 first and text_request_signin last.
     */
    public static final int text_button_cancel_verify = 2131099699;
    public static final int text_button_pause = 2131099697;
    public static final int text_button_resume = 2131099698;
    public static final int text_button_resume_cellular = 2131099693;
    public static final int text_button_wifi_settings = 2131099694;
    public static final int text_paused_cellular = 2131099691;
    public static final int text_paused_cellular_2 = 2131099692;
    public static final int text_request_signin = 2131099700;
    public static final int text_validation_failed = 2131099696;
    public static final int text_verifying_download = 2131099695;
    /**
     * This has the same name as R$id.time_remaining but a different value, so passing one where
     * the other kind of ID is expected would name the wrong resource.
     */
    public static final int time_remaining = 2131099669;
    public static final int time_remaining_notification = 2131099670;
    public static final int unable_to_find_content = 2131099736;
    public static final int unable_to_find_content_and_no_subsidiary_code = 2131099775;
    public static final int warning = 2131099678;
    public static final int yes = 2131099771;
}
