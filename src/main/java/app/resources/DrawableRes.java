/*
 * Maps drawable names to int identifiers, one public static final int per name, so the rest of the
 * program can refer to a drawable by a symbolic field instead of a bare number. The class has no
 * methods and no mutable state, and every member is a constant read statically. Down the list the
 * values rise strictly along with the alphabetical order of the names, mostly in steps of one but
 * with several gaps, so no two fields share a value.
 */
package app.resources;

/**
 * Declared final and holding only static constants, so nothing is gained by subclassing or
 * instantiating it; every read goes through the class name, as in
 * DrawableRes.abc_btn_check_material.
 */
public final class DrawableRes
{
    /**
     * Each field is set from an int literal, which makes it a compile-time constant. The Java
     * compiler copies the number into every class that reads it, so after a value here changes,
     * any caller compiled against the old class keeps the old number until it is recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230755;
    /**
     * Because they are constant expressions, these fields can serve as case labels in a switch.
     * That works only while every value stays distinct, and a duplicate value would stop such a
     * switch from compiling.
     */
    public static final int abc_action_bar_item_background_material = 2131230756;
    public static final int abc_btn_borderless_material = 2131230757;
    public static final int abc_btn_check_material = 2131230758;
    public static final int abc_btn_check_material_anim = 2131230759;
    /**
     * Numeric suffixes in a name say nothing about the value: the _000 entry is 2131230760 and the
     * _015 entry right after it is 2131230761, one apart rather than fifteen.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230760;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230761;
    public static final int abc_btn_colored_material = 2131230762;
    public static final int abc_btn_default_mtrl_shape = 2131230763;
    public static final int abc_btn_radio_material = 2131230764;
    public static final int abc_btn_radio_material_anim = 2131230765;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230766;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230767;
    /**
     * The same holds here: _00001 is 2131230768 and _00012 is 2131230769.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230768;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230769;
    public static final int abc_cab_background_internal_bg = 2131230770;
    public static final int abc_cab_background_top_material = 2131230771;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230772;
    public static final int abc_control_background_material = 2131230773;
    public static final int abc_dialog_material_background = 2131230774;
    public static final int abc_edit_text_material = 2131230775;
    public static final int abc_ic_ab_back_material = 2131230776;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230777;
    public static final int abc_ic_clear_material = 2131230778;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230779;
    public static final int abc_ic_go_search_api_material = 2131230780;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230781;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230782;
    public static final int abc_ic_menu_overflow_material = 2131230783;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230784;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230785;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230786;
    public static final int abc_ic_search_api_material = 2131230787;
    public static final int abc_ic_voice_search_api_material = 2131230788;
    /**
     * Paired _dark and _light entries are separate constants with adjacent values, 2131230789 and
     * 2131230790, so one cannot be derived from the other by its name.
     */
    public static final int abc_item_background_holo_dark = 2131230789;
    public static final int abc_item_background_holo_light = 2131230790;
    public static final int abc_list_divider_material = 2131230791;
    public static final int abc_list_divider_mtrl_alpha = 2131230792;
    public static final int abc_list_focused_holo = 2131230793;
    public static final int abc_list_longpressed_holo = 2131230794;
    public static final int abc_list_pressed_holo_dark = 2131230795;
    public static final int abc_list_pressed_holo_light = 2131230796;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230797;
    public static final int abc_list_selector_background_transition_holo_light = 2131230798;
    public static final int abc_list_selector_disabled_holo_dark = 2131230799;
    public static final int abc_list_selector_disabled_holo_light = 2131230800;
    public static final int abc_list_selector_holo_dark = 2131230801;
    public static final int abc_list_selector_holo_light = 2131230802;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230803;
    public static final int abc_popup_background_mtrl_mult = 2131230804;
    public static final int abc_ratingbar_indicator_material = 2131230805;
    public static final int abc_ratingbar_material = 2131230806;
    public static final int abc_ratingbar_small_material = 2131230807;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230808;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230809;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230810;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230811;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230812;
    public static final int abc_seekbar_thumb_material = 2131230813;
    public static final int abc_seekbar_tick_mark_material = 2131230814;
    public static final int abc_seekbar_track_material = 2131230815;
    public static final int abc_spinner_mtrl_am_alpha = 2131230816;
    public static final int abc_spinner_textfield_background_material = 2131230817;
    public static final int abc_star_black_48dp = 2131230818;
    public static final int abc_star_half_black_48dp = 2131230819;
    public static final int abc_switch_thumb_material = 2131230820;
    public static final int abc_switch_track_mtrl_alpha = 2131230821;
    public static final int abc_tab_indicator_material = 2131230822;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230823;
    public static final int abc_text_cursor_material = 2131230824;
    public static final int abc_text_select_handle_left_mtrl = 2131230825;
    public static final int abc_text_select_handle_middle_mtrl = 2131230826;
    public static final int abc_text_select_handle_right_mtrl = 2131230827;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230828;
    public static final int abc_textfield_default_mtrl_alpha = 2131230829;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230830;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230831;
    public static final int abc_textfield_search_material = 2131230832;
    public static final int abc_vector_test = 2131230833;
    /**
     * The run that began at 2131230755 is contiguous up to this entry's 2131230834 and the next
     * entry's 2131230835, which gives eighty-one values in a row.
     */
    public static final int admob_close_button_black_circle_white_cross = 2131230834;
    public static final int admob_close_button_white_circle_black_cross = 2131230835;
    /**
     * First gap: the value jumps from 2131230835 to 2131230853 and skips seventeen numbers, so
     * code must not compute one identifier by adding an offset to another across the list.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230853;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230854;
    public static final int btn_checkbox_unchecked_mtrl = 2131230855;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230856;
    /**
     * Thirteen numbers are skipped after 2131230856, and the four entries here run from 2131230870
     * to 2131230873.
     */
    public static final int btn_radio_off_mtrl = 2131230870;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230871;
    public static final int btn_radio_on_mtrl = 2131230872;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230873;
    /**
     * Twelve numbers are skipped after 2131230873, then nineteen consecutive values run from
     * 2131230886 to 2131230904.
     */
    public static final int common_full_open_on_phone = 2131230886;
    /**
     * Within this block the names differ only in their suffixes, yet each has its own value; for
     * instance, the _dark entry is 2131230887 and the _dark_focused entry is 2131230888.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230887;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230888;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230889;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230890;
    public static final int common_google_signin_btn_icon_disabled = 2131230891;
    public static final int common_google_signin_btn_icon_light = 2131230892;
    public static final int common_google_signin_btn_icon_light_focused = 2131230893;
    public static final int common_google_signin_btn_icon_light_normal = 2131230894;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230895;
    public static final int common_google_signin_btn_text_dark = 2131230896;
    public static final int common_google_signin_btn_text_dark_focused = 2131230897;
    public static final int common_google_signin_btn_text_dark_normal = 2131230898;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230899;
    public static final int common_google_signin_btn_text_disabled = 2131230900;
    public static final int common_google_signin_btn_text_light = 2131230901;
    public static final int common_google_signin_btn_text_light_focused = 2131230902;
    public static final int common_google_signin_btn_text_light_normal = 2131230903;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230904;
    /**
     * Twenty-three numbers are skipped after 2131230904, and from here the values run unbroken
     * through 2131230962.
     */
    public static final int gmts_ad_sources_icon = 2131230928;
    public static final int gmts_ad_sources_icon_v2 = 2131230929;
    public static final int gmts_blank_bg_radius = 2131230930;
    public static final int gmts_blank_bg_selector_sml = 2131230931;
    public static final int gmts_button_bg = 2131230932;
    public static final int gmts_button_bg_blue = 2131230933;
    public static final int gmts_button_bg_inset = 2131230934;
    public static final int gmts_button_bg_inset_disabled = 2131230935;
    public static final int gmts_button_bg_radius = 2131230936;
    public static final int gmts_button_bg_radius_disabled = 2131230937;
    public static final int gmts_button_bg_selector_sml = 2131230938;
    public static final int gmts_button_text_selector = 2131230939;
    public static final int gmts_caption_background = 2131230940;
    public static final int gmts_cb_selector = 2131230941;
    public static final int gmts_circle = 2131230942;
    public static final int gmts_dialog_background = 2131230943;
    public static final int gmts_native_ad_frame = 2131230944;
    /**
     * Trailing digits such as _24 belong to the name only, and the value simply continues the
     * sequence at 2131230945.
     */
    public static final int gmts_quantum_ic_check_circle_white_24 = 2131230945;
    public static final int gmts_quantum_ic_chevron_left_white_24 = 2131230946;
    public static final int gmts_quantum_ic_chevron_right_white_24 = 2131230947;
    public static final int gmts_quantum_ic_close_white_24 = 2131230948;
    public static final int gmts_quantum_ic_error_white_24 = 2131230949;
    public static final int gmts_quantum_ic_info_grey_24 = 2131230950;
    public static final int gmts_quantum_ic_info_white_24 = 2131230951;
    public static final int gmts_quantum_ic_progress_activity_white_24 = 2131230952;
    public static final int gmts_quantum_ic_sdk_white_24 = 2131230953;
    public static final int gmts_quantum_ic_search_white_24 = 2131230954;
    public static final int gmts_quantum_ic_settings_input_component_white_24 = 2131230955;
    public static final int gmts_quantum_ic_signal_wifi_off_white_24 = 2131230956;
    public static final int gmts_quantum_ic_visibility_white_24 = 2131230957;
    public static final int gmts_quantum_ic_warning_vd_black_24 = 2131230958;
    public static final int gmts_quantum_ic_warning_white_24 = 2131230959;
    public static final int gmts_side_nav_bar = 2131230960;
    public static final int googleg_disabled_color_18 = 2131230961;
    public static final int googleg_standard_color_18 = 2131230962;
    /**
     * A lone entry follows a gap of eleven numbers after 2131230962, and the next value is
     * seventy-four higher.
     */
    public static final int ic_mtrl_checked_circle = 2131230974;
    /**
     * This is the largest gap in the list: seventy-three numbers are skipped between 2131230974
     * and 2131231048.
     */
    public static final int m3_appbar_background = 2131231048;
    /**
     * Two numbers are skipped after 2131231048, and the five entries from here to 2131231055 are
     * consecutive.
     */
    public static final int m3_selection_control_ripple = 2131231051;
    public static final int m3_tabs_background = 2131231052;
    public static final int m3_tabs_line_indicator = 2131231053;
    public static final int m3_tabs_rounded_line_indicator = 2131231054;
    public static final int m3_tabs_transparent_background = 2131231055;
    /**
     * Forty-eight numbers are skipped after 2131231055, then two more are skipped before
     * 2131231107 and one before 2131231109.
     */
    public static final int mtrl_tabs_default_indicator = 2131231104;
    public static final int navigation_empty_icon = 2131231107;
    /**
     * From here, twelve consecutive values run from 2131231109 to 2131231120.
     */
    public static final int notification_action_background = 2131231109;
    public static final int notification_bg = 2131231110;
    public static final int notification_bg_low = 2131231111;
    public static final int notification_bg_low_normal = 2131231112;
    public static final int notification_bg_low_pressed = 2131231113;
    public static final int notification_bg_normal = 2131231114;
    public static final int notification_bg_normal_pressed = 2131231115;
    public static final int notification_icon_background = 2131231116;
    public static final int notification_template_icon_bg = 2131231117;
    public static final int notification_template_icon_low_bg = 2131231118;
    public static final int notification_tile_bg = 2131231119;
    public static final int notify_panel_notification_icon_bg = 2131231120;
    /**
     * Twenty-seven numbers are skipped after 2131231120, then two more before the final two
     * entries.
     */
    public static final int test_level_drawable = 2131231148;
    public static final int tooltip_frame_dark = 2131231151;
    /**
     * The highest value, 2131231152, is positive and below Integer.MAX_VALUE of 2147483647, so
     * every field fits an int without overflow. Checking uniqueness by eye relies on the strictly
     * rising order, so an entry inserted out of order needs a separate check.
     */
    public static final int tooltip_frame_light = 2131231152;
}
