package com.nd.lh.thinkingdatsdk;

public final class R {
	private R() {
	}

	public static final class array {
		public static final int TDDisPresetProperties = 2130903040;

		private array() {
		}
	}

	public static final class attr {
		public static final int empty_text = 2130968914;
		public static final int load_animator = 2130969175;
		public static final int load_completed_text = 2130969176;
		public static final int load_indeterminate_drawable = 2130969177;
		public static final int load_layout = 2130969178;
		public static final int load_text = 2130969179;

		private attr() {
		}
	}

	public static final class color {
		public static final int nd_dialog_bg_black = 2131099855;
		public static final int nd_dialog_modal_bg = 2131099856;
		public static final int nd_link_blue = 2131099857;
		public static final int nd_my_color_bind_account_btn_disable = 2131099858;
		public static final int nd_my_color_bind_account_btn_normal_end = 2131099859;
		public static final int nd_my_color_bind_account_btn_normal_start = 2131099860;
		public static final int nd_my_color_bind_account_btn_pressed_end = 2131099861;
		public static final int nd_my_color_bind_account_btn_pressed_start = 2131099862;
		public static final int nd_my_color_bind_account_main_bg = 2131099863;
		public static final int nd_my_color_bind_account_tip_message_border = 2131099864;
		public static final int nd_my_color_black = 2131099865;
		public static final int nd_my_color_gray = 2131099866;
		public static final int nd_my_color_input_error_border = 2131099867;
		public static final int nd_my_color_input_normal_border = 2131099868;
		public static final int nd_my_color_white = 2131099869;
		public static final int nd_text_color_75 = 2131099872;
		public static final int nd_white = 2131099874;

		private color() {
		}
	}

	public static final class dimen {
		public static final int nd_account_login_close_icon_size = 2131165610;
		public static final int nd_account_login_drop_down_padding = 2131165611;
		public static final int nd_account_login_drop_down_size = 2131165612;
		public static final int nd_account_login_history_item_height = 2131165613;
		public static final int nd_account_login_logo_size = 2131165614;
		public static final int nd_account_login_password_margin_top_land = 2131165615;
		public static final int nd_account_login_password_margin_top_port = 2131165616;
		public static final int nd_actionBarSize = 2131165617;
		public static final int nd_btn_radius = 2131165618;
		public static final int nd_button_default_height = 2131165619;
		public static final int nd_button_default_text_size = 2131165620;
		public static final int nd_button_radius = 2131165621;
		public static final int nd_consumes_list_divider_height = 2131165622;
		public static final int nd_consumes_list_height_land = 2131165623;
		public static final int nd_consumes_list_height_port = 2131165624;
		public static final int nd_dialog_agreement_checkbox_height = 2131165625;
		public static final int nd_dialog_agreement_checkbox_width = 2131165626;
		public static final int nd_dialog_agreement_main_height = 2131165627;
		public static final int nd_dialog_bg_radius = 2131165628;
		public static final int nd_dialog_bind_alert_container_height = 2131165629;
		public static final int nd_dialog_bind_alert_container_height_port = 2131165630;
		public static final int nd_dialog_bind_alert_container_width = 2131165631;
		public static final int nd_dialog_bind_alert_container_width_port = 2131165632;
		public static final int nd_dialog_bind_alert_main_height = 2131165633;
		public static final int nd_dialog_bind_alert_main_height_port = 2131165634;
		public static final int nd_dialog_bind_alert_main_width = 2131165635;
		public static final int nd_dialog_bind_alert_main_width_port = 2131165636;
		public static final int nd_dialog_black_height = 2131165637;
		public static final int nd_dialog_black_width = 2131165638;
		public static final int nd_dialog_btn_send_height = 2131165639;
		public static final int nd_dialog_close_height = 2131165640;
		public static final int nd_dialog_close_width = 2131165641;
		public static final int nd_dialog_confirm_bottom_height = 2131165642;
		public static final int nd_dialog_confirm_height = 2131165643;
		public static final int nd_dialog_confirm_width = 2131165644;
		public static final int nd_dialog_container_height = 2131165645;
		public static final int nd_dialog_container_height_port = 2131165646;
		public static final int nd_dialog_container_login_height_port = 2131165647;
		public static final int nd_dialog_container_third_height = 2131165648;
		public static final int nd_dialog_container_third_height_port = 2131165649;
		public static final int nd_dialog_container_width = 2131165650;
		public static final int nd_dialog_container_width_port = 2131165651;
		public static final int nd_dialog_content_font_size_normal = 2131165652;
		public static final int nd_dialog_content_font_size_small = 2131165653;
		public static final int nd_dialog_content_font_size_small_dp = 2131165654;
		public static final int nd_dialog_content_font_tip_dp = 2131165655;
		public static final int nd_dialog_find_pwd_container_height_port = 2131165656;
		public static final int nd_dialog_find_pwd_height = 2131165657;
		public static final int nd_dialog_find_pwd_main_height_port = 2131165658;
		public static final int nd_dialog_forget_password_text_width = 2131165659;
		public static final int nd_dialog_input_box_height = 2131165660;
		public static final int nd_dialog_input_text = 2131165661;
		public static final int nd_dialog_item_heigth = 2131165662;
		public static final int nd_dialog_item_margin_land = 2131165663;
		public static final int nd_dialog_item_margin_port = 2131165664;
		public static final int nd_dialog_land_width = 2131165665;
		public static final int nd_dialog_land_width_large = 2131165666;
		public static final int nd_dialog_login_bottom_padding_left = 2131165667;
		public static final int nd_dialog_login_bottom_padding_left_port = 2131165668;
		public static final int nd_dialog_login_bottom_padding_right = 2131165669;
		public static final int nd_dialog_login_bottom_padding_right_port = 2131165670;
		public static final int nd_dialog_login_history_height = 2131165671;
		public static final int nd_dialog_login_history_height_port = 2131165672;
		public static final int nd_dialog_login_history_width = 2131165673;
		public static final int nd_dialog_login_history_width_port = 2131165674;
		public static final int nd_dialog_login_logo_height = 2131165675;
		public static final int nd_dialog_login_logo_width = 2131165676;
		public static final int nd_dialog_main_height = 2131165677;
		public static final int nd_dialog_main_height_port = 2131165678;
		public static final int nd_dialog_main_login_height_port = 2131165679;
		public static final int nd_dialog_main_third_height = 2131165680;
		public static final int nd_dialog_main_third_height_port = 2131165681;
		public static final int nd_dialog_main_width = 2131165682;
		public static final int nd_dialog_main_width_port = 2131165683;
		public static final int nd_dialog_padding = 2131165684;
		public static final int nd_dialog_port_width = 2131165685;
		public static final int nd_dialog_save_album_confirm_main_height = 2131165686;
		public static final int nd_dialog_save_album_confirm_main_width = 2131165687;
		public static final int nd_dialog_titile_back_view_padding = 2131165688;
		public static final int nd_dialog_titile_close_view_size = 2131165689;
		public static final int nd_dialog_title_back_view_size = 2131165690;
		public static final int nd_dialog_title_font_size = 2131165691;
		public static final int nd_fast_register_link_text_size = 2131165692;
		public static final int nd_icon_alert_height = 2131165693;
		public static final int nd_icon_alert_width = 2131165694;
		public static final int nd_idcard_alter_height = 2131165695;
		public static final int nd_idcard_alter_height_main_port = 2131165696;
		public static final int nd_idcard_alter_height_port = 2131165697;
		public static final int nd_idcard_alter_width_port = 2131165698;
		public static final int nd_idcard_verify_height = 2131165699;
		public static final int nd_idcard_verify_height_container_port = 2131165700;
		public static final int nd_idcard_verify_height_main_port = 2131165701;
		public static final int nd_init_loading_bg_padding = 2131165702;
		public static final int nd_init_loading_height = 2131165703;
		public static final int nd_init_loading_marin_bottom_port = 2131165704;
		public static final int nd_init_loading_text_size = 2131165705;
		public static final int nd_init_logo_height = 2131165706;
		public static final int nd_init_logo_width = 2131165707;


		public static final int nd_init_progress_bg_width = 2131165708;

		public static final int nd_iv_clear_height = 2131165709;
		public static final int nd_iv_clear_width = 2131165710;
		public static final int nd_layout_login_history_margin_left = 2131165711;
		public static final int nd_layout_login_history_margin_left_port = 2131165712;
		public static final int nd_layout_login_history_margin_top = 2131165713;
		public static final int nd_layout_login_history_margin_top_port = 2131165714;
		public static final int nd_login_bottom_height = 2131165715;
		public static final int nd_login_history_item_height = 2131165716;
		public static final int nd_login_history_pull_down_height = 2131165717;
		public static final int nd_login_history_pull_down_width = 2131165718;
		public static final int nd_login_logo_height_port = 2131165719;
		public static final int nd_login_third_login_label_margin_left = 2131165720;
		public static final int nd_login_third_login_label_margin_top = 2131165721;
		public static final int nd_my_font_bind_account_action_font = 2131165722;
		public static final int nd_my_font_bind_account_input_font = 2131165723;
		public static final int nd_my_font_bind_account_sub_title = 2131165724;
		public static final int nd_my_font_bind_account_tip_font = 2131165725;
		public static final int nd_my_font_bind_account_tip_message_font = 2131165726;
		public static final int nd_my_font_bind_account_title = 2131165727;
		public static final int nd_my_size_bind_account_action_btn_padding = 2131165728;
		public static final int nd_my_size_bind_account_action_btn_radius = 2131165729;
		public static final int nd_my_size_bind_account_action_height = 2131165730;
		public static final int nd_my_size_bind_account_dialog_btn_margion = 2131165731;
		public static final int nd_my_size_bind_account_dialog_diver = 2131165732;
		public static final int nd_my_size_bind_account_dialog_radius = 2131165733;
		public static final int nd_my_size_bind_account_input_height = 2131165734;
		public static final int nd_my_size_bind_account_input_padding = 2131165735;
		public static final int nd_my_size_bind_account_input_width = 2131165736;
		public static final int nd_my_size_bind_account_tip_diver = 2131165737;
		public static final int nd_placeholder_width_land = 2131165738;
		public static final int nd_placeholder_width_port = 2131165739;
		public static final int nd_protocol_content_height = 2131165740;
		public static final int nd_sanrio_box_width = 2131165741;
		public static final int nd_sanrio_button_default_text_size = 2131165742;
		public static final int nd_sanrio_dialog_bind_alert_main_height_port = 2131165743;
		public static final int nd_sanrio_dialog_bind_main_height_port = 2131165744;
		public static final int nd_sanrio_dialog_find_pwd_main_height_port = 2131165745;
		public static final int nd_sanrio_dialog_input_box_height = 2131165746;
		public static final int nd_sanrio_dialog_input_text = 2131165747;
		public static final int nd_sanrio_dialog_login_history_width_port = 2131165748;
		public static final int nd_sanrio_dialog_main_height_port = 2131165749;
		public static final int nd_sanrio_dialog_main_register_height_port = 2131165750;
		public static final int nd_sanrio_dialog_main_third_height_port = 2131165751;
		public static final int nd_sanrio_dialog_main_width_port = 2131165752;
		public static final int nd_sanrio_idcard_alter_height_main_port = 2131165753;
		public static final int nd_sanrio_idcard_verify_height_main_port = 2131165754;
		public static final int nd_sanrio_input_line_margin_right = 2131165755;
		public static final int nd_sanrio_layout_login_history_margin_left_port = 2131165756;
		public static final int nd_sanrio_layout_login_history_margin_top_port = 2131165757;
		public static final int nd_sanrio_login_third_logo_height_port = 2131165758;
		public static final int nd_sanrio_login_third_logo_width_port = 2131165759;
		public static final int nd_sanrio_web_dialog_padding_bottom = 2131165760;
		public static final int nd_sanrio_web_dialog_padding_left = 2131165761;
		public static final int nd_sanrio_web_dialog_padding_right = 2131165762;
		public static final int nd_sanrio_web_dialog_padding_top = 2131165763;
		public static final int nd_save_album_bottom_height = 2131165764;
		public static final int nd_text_10sp = 2131165765;
		public static final int nd_text_11sp = 2131165766;
		public static final int nd_text_12sp = 2131165767;
		public static final int nd_text_14sp = 2131165768;
		public static final int nd_toast_text_font_size = 2131165769;
		public static final int nd_ver_code_height = 2131165770;
		public static final int nd_ver_code_width = 2131165771;
		public static final int nd_web_view_dialog_padding = 2131165772;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int nd_btn_border = 2131230968;
		public static final int nd_btn_cancel_normal = 2131230969;
		public static final int nd_btn_confirm_disable = 2131230970;
		public static final int nd_btn_confirm_normal = 2131230971;
		public static final int nd_btn_confirm_pressed = 2131230972;
		public static final int nd_btn_confirm_selector = 2131230973;
		public static final int nd_btn_send_bg = 2131230974;
		public static final int nd_btn_send_bg_pressed = 2131230975;
		public static final int nd_btn_send_bg_selector = 2131230976;
		public static final int nd_btn_send_disabled_bg = 2131230977;
		public static final int nd_btn_title_back = 2131230978;
		public static final int nd_dialog_bg_shape = 2131230979;
		public static final int nd_dialog_bg_shape_black = 2131230980;
		public static final int nd_dialog_close = 2131230981;
		public static final int nd_icon_lock = 2131230982;
		public static final int nd_icon_phone = 2131230983;
		public static final int nd_icon_share_link = 2131230984;
		public static final int nd_input_base_line = 2131230985;
		public static final int nd_input_base_line_error = 2131230986;
		public static final int nd_login_input_bg = 2131230987;
		public static final int nd_login_input_error_bg = 2131230988;
		public static final int nd_my_action_btn_confirm_disable = 2131230989;
		public static final int nd_my_action_btn_confirm_normal = 2131230990;
		public static final int nd_my_action_btn_confirm_pressed = 2131230991;
		public static final int nd_my_drawable_action_btn_confirm_selector = 2131230992;
		public static final int nd_my_drawable_dialog_bg_shape = 2131230993;
		public static final int nd_my_drawable_dialog_border_shape = 2131230994;
		public static final int nd_my_drawable_dialog_progress_large = 2131230995;
		public static final int nd_my_drawable_input_error_border = 2131230996;
		public static final int nd_my_drawable_input_normal_border = 2131230997;
		public static final int nd_toast_bg = 2131230998;
		public static final int nd_ty_dialog_bg = 2131230999;

		private drawable() {
		}
	}

	public static final class id {
		public static final int gv_share = 2131296520;
		public static final int nd_bind_phone_tips = 2131296679;
		public static final int nd_btn_confirm = 2131296680;
		public static final int nd_btn_confirm_no = 2131296681;
		public static final int nd_btn_confirm_yes = 2131296682;
		public static final int nd_btn_dialog_title_back = 2131296683;
		public static final int nd_btn_send = 2131296686;
		public static final int nd_dialog_form = 2131296688;
		public static final int nd_dialog_main = 2131296689;
		public static final int nd_dialog_title = 2131296690;
		public static final int nd_dialog_webview = 2131296691;
		public static final int nd_et_invite_code = 2131296692;
		public static final int nd_et_mobile_no = 2131296693;
		public static final int nd_et_verify_code = 2131296694;
		public static final int nd_icon_lock_iv = 2131296695;
		public static final int nd_icon_phone_iv = 2131296696;
		public static final int nd_layout_mobile_no = 2131296697;
		public static final int nd_layout_verify_code = 2131296698;
		public static final int nd_my_btn_bind_account_action = 2131296700;
		public static final int nd_my_et_bind_account_input_account = 2131296701;
		public static final int nd_my_et_bind_account_input_confirm_password = 2131296702;
		public static final int nd_my_et_bind_account_input_id_no = 2131296703;
		public static final int nd_my_et_bind_account_input_name = 2131296704;
		public static final int nd_my_et_bind_account_input_password = 2131296705;
		public static final int nd_my_et_bind_account_input_verify_code = 2131296706;
		public static final int nd_my_iv_bind_account_verify_code = 2131296707;
		public static final int nd_my_lly_bind_account_user_message_form = 2131296708;
		public static final int nd_my_lly_bind_account_verify_code = 2131296709;
		public static final int nd_my_pb_bind_account_verify_code_refreshing = 2131296710;
		public static final int nd_my_tv_bind_account_verify_code_failed = 2131296711;
		public static final int nd_reward_layout = 2131296712;
		public static final int nd_reward_tips = 2131296713;
		public static final int nd_tv_alert_content = 2131296714;
		public static final int nd_tv_confirm_content = 2131296715;
		public static final int nd_tv_confirm_title = 2131296716;
		public static final int nd_tv_dialog_title = 2131296717;
		public static final int nd_tv_toast_message = 2131296721;
		public static final int nd_ui_tv_confirm_no = 2131296722;
		public static final int nd_ui_tv_confirm_yes = 2131296723;
		public static final int nd_webview_container = 2131296724;
		public static final int rl_dialog_main = 2131296887;
		public static final int thinking_analytics_tag_view_fragment_name = 2131296993;
		public static final int thinking_analytics_tag_view_id = 2131296994;
		public static final int thinking_analytics_tag_view_ignored = 2131296995;
		public static final int thinking_analytics_tag_view_onclick_timestamp = 2131296996;
		public static final int thinking_analytics_tag_view_properties = 2131296997;
		public static final int thinking_analytics_tag_view_value = 2131296998;

		private id() {
		}
	}

	public static final class integer {
		public static final int nd_my_int_account_max_leght = 2131361820;
		public static final int nd_my_int_input_edit_scale = 2131361821;
		public static final int nd_my_int_input_tip_scale = 2131361822;
		public static final int nd_my_int_password_max_leght = 2131361823;
		public static final int nd_my_int_verify_code_max_leght = 2131361824;
		public static final int nd_phone_max_length = 2131361825;
		public static final int und_verify_code_max_length = 2131361828;

		private integer() {
		}
	}

	public static final class layout {
		public static final int nd_alert_dialog = 2131492987;
		public static final int nd_bind_phone = 2131492988;
		public static final int nd_bind_phone_info = 2131492989;
		public static final int nd_dialog_title_layout = 2131492990;
		public static final int nd_extension_bind_code_dialog = 2131492991;
		public static final int nd_loading_layout = 2131492992;
		public static final int nd_my_layout_bind_account_dialog = 2131492993;
		public static final int nd_my_layout_bind_xg_account = 2131492994;
		public static final int nd_share_dialog = 2131492995;
		public static final int nd_toast_layout = 2131492996;
		public static final int nduni_dialog_webview = 2131492998;
		public static final int nduni_permission_list_dialog = 2131492999;
		public static final int nduni_protocol_dialog = 2131493003;

		private layout() {
		}
	}

	public static final class mipmap {
		public static final int nd_arrow_hover = 2131558402;
		public static final int nd_pictures_failure = 2131558403;
		public static final int nd_scan_line = 2131558404;
		public static final int nduni_btn_ablum = 2131558405;
		public static final int nduni_btn_back = 2131558406;
		public static final int nduni_btn_input_code = 2131558407;
		public static final int nduni_btn_light = 2131558408;
		public static final int nduni_btn_scan = 2131558409;

		private mipmap() {
		}
	}

	public static final class raw {
		public static final int share_platform_info = 2131755008;

		private raw() {
		}
	}

	public static final class string {
		public static final int app_name = 2131820589;
		public static final int nd_bind_account_title = 2131820711;
		public static final int nd_bind_phone_title = 2131820712;
		public static final int nd_bind_xg_account_account_id_null = 2131820713;
		public static final int nd_bind_xg_account_account_name_null = 2131820714;
		public static final int nd_bind_xg_account_account_sign_error = 2131820715;
		public static final int nd_bind_xg_account_data_parsed_failed = 2131820716;
		public static final int nd_bind_xg_account_register_failed = 2131820717;
		public static final int nd_bind_xg_account_screenshot_cancel = 2131820718;
		public static final int nd_bind_xg_account_screenshot_failed = 2131820719;
		public static final int nd_bind_xg_account_screenshot_ok = 2131820720;
		public static final int nd_bind_xg_account_screenshot_success = 2131820721;
		public static final int nd_bind_xg_account_screenshot_tip = 2131820722;
		public static final int nd_bind_xg_account_screenshot_tip_content = 2131820723;
		public static final int nd_btn_bind_phone = 2131820724;
		public static final int nd_confirm_verifycode = 2131820725;
		public static final int nd_error_arg_incorrect = 2131820726;
		public static final int nd_error_not_installed_qq = 2131820727;
		public static final int nd_error_not_installed_weibo = 2131820728;
		public static final int nd_error_not_installed_wx = 2131820729;
		public static final int nd_error_platform_no_support = 2131820730;
		public static final int nd_my_str_bind_91acount_check = 2131820731;
		public static final int nd_my_str_bind_account_action = 2131820732;
		public static final int nd_my_str_bind_account_hint_id_no = 2131820733;
		public static final int nd_my_str_bind_account_hint_name = 2131820734;
		public static final int nd_my_str_bind_account_hint_password = 2131820735;
		public static final int nd_my_str_bind_account_hint_verify_code = 2131820736;
		public static final int nd_my_str_bind_account_save_album_confirm = 2131820737;
		public static final int nd_my_str_bind_account_save_no = 2131820738;
		public static final int nd_my_str_bind_account_save_yes = 2131820739;
		public static final int nd_my_str_bind_account_sub_title = 2131820740;
		public static final int nd_my_str_bind_account_tip_account = 2131820741;
		public static final int nd_my_str_bind_account_tip_confirm_password = 2131820742;
		public static final int nd_my_str_bind_account_tip_id_no = 2131820743;
		public static final int nd_my_str_bind_account_tip_message = 2131820744;
		public static final int nd_my_str_bind_account_tip_message_one = 2131820745;
		public static final int nd_my_str_bind_account_tip_message_two = 2131820746;
		public static final int nd_my_str_bind_account_tip_name = 2131820747;
		public static final int nd_my_str_bind_account_tip_password = 2131820748;
		public static final int nd_my_str_bind_account_tip_verify_code = 2131820749;
		public static final int nd_my_str_bind_account_title = 2131820750;
		public static final int nd_my_str_bind_confirm_password_check = 2131820751;
		public static final int nd_my_str_bind_id_no_check = 2131820752;
		public static final int nd_my_str_bind_name_check = 2131820753;
		public static final int nd_my_str_bind_password_check = 2131820754;
		public static final int nd_my_str_bind_verify_code_check = 2131820755;
		public static final int nd_my_str_bind_verify_code_load_failed = 2131820756;
		public static final int nd_my_str_bing_account_hint_account = 2131820757;
		public static final int nd_my_str_bing_account_save_album_title = 2131820758;
		public static final int nd_my_str_default_app_name = 2131820759;
		public static final int nd_my_str_inner_req_error_10001 = 2131820760;
		public static final int nd_my_str_inner_req_error_10003 = 2131820761;
		public static final int nd_my_str_inner_req_error_11007 = 2131820762;
		public static final int nd_my_str_inner_req_error_11009 = 2131820763;
		public static final int nd_my_str_inner_req_error_11010 = 2131820764;
		public static final int nd_my_str_inner_req_error_20004 = 2131820765;
		public static final int nd_my_str_inner_req_error_20005 = 2131820766;
		public static final int nd_my_str_inner_req_error_20006 = 2131820767;
		public static final int nd_my_str_inner_req_error_20007 = 2131820768;
		public static final int nd_my_str_inner_req_error_20051 = 2131820769;
		public static final int nd_my_str_inner_req_error_20052 = 2131820770;
		public static final int nd_my_str_inner_req_error_20053 = 2131820771;
		public static final int nd_my_str_inner_req_error_20054 = 2131820772;
		public static final int nd_my_str_inner_req_error_20082 = 2131820773;
		public static final int nd_my_str_inner_req_error_20089 = 2131820774;
		public static final int nd_my_str_inner_req_error_20090 = 2131820775;
		public static final int nd_my_str_inner_req_error_20091 = 2131820776;
		public static final int nd_my_str_inner_req_error_20092 = 2131820777;
		public static final int nd_my_str_inner_req_error_20093 = 2131820778;
		public static final int nd_my_str_inner_req_error_20095 = 2131820779;
		public static final int nd_my_str_inner_req_error_20096 = 2131820780;
		public static final int nd_my_str_inner_req_error_20097 = 2131820781;
		public static final int nd_my_str_inner_req_error_20098 = 2131820782;
		public static final int nd_my_str_inner_req_error_20099 = 2131820783;
		public static final int nd_my_str_inner_req_error_20101 = 2131820784;
		public static final int nd_my_str_inner_req_error_20102 = 2131820785;
		public static final int nd_my_str_inner_req_error_20103 = 2131820786;
		public static final int nd_my_str_inner_req_error_20104 = 2131820787;
		public static final int nd_my_str_inner_req_error_20105 = 2131820788;
		public static final int nd_my_str_inner_req_error_20183 = 2131820789;
		public static final int nd_my_str_inner_req_error_20185 = 2131820790;
		public static final int nd_my_str_inner_req_error_20240 = 2131820791;
		public static final int nd_my_str_inner_req_error_20241 = 2131820792;
		public static final int nd_my_str_net_work_error = 2131820793;
		public static final int nd_my_str_request_connect_fail = 2131820794;
		public static final int nd_my_str_verify_code_description = 2131820795;
		public static final int nd_phone_register_hint = 2131820796;
		public static final int nd_phone_verifycode_hint = 2131820797;
		public static final int nd_sdk_error_phoneno_invalid = 2131820798;
		public static final int nd_send_success = 2131820799;
		public static final int nd_send_timer = 2131820800;
		public static final int nd_send_verifycode = 2131820801;
		public static final int nd_share_error_failed = 2131820802;
		public static final int nd_share_error_params_image = 2131820803;
		public static final int nd_share_error_params_qzone_thumb = 2131820804;
		public static final int nd_share_error_params_text = 2131820805;
		public static final int nd_share_error_params_title = 2131820806;
		public static final int nd_share_error_params_url = 2131820807;
		public static final int nd_share_error_params_weibo_thumb = 2131820808;
		public static final int nd_share_error_qq_share_text = 2131820809;
		public static final int nd_ui_phone_verifycode_invalid = 2131820810;
		public static final int nduni_accept = 2131820811;
		public static final int nduni_bind_phone_info = 2131820812;
		public static final int nduni_bind_phone_number_fail = 2131820813;
		public static final int nduni_bind_phone_number_success = 2131820814;
		public static final int nduni_btn_confirm = 2131820815;
		public static final int nduni_change_phone = 2131820816;
		public static final int nduni_download_error_failed = 2131820817;
		public static final int nduni_input_invite_code_hint = 2131820818;
		public static final int nduni_invite_code_label = 2131820819;
		public static final int nduni_permission_list_title = 2131820820;
		public static final int nduni_protocol_tips = 2131820826;
		public static final int nduni_refuse = 2131820827;
		public static final int nduni_reward_message = 2131820828;
		public static final int nduni_reward_tip = 2131820829;
		public static final int nduni_share_copy_link = 2131820830;
		public static final int nduni_share_error_cancel = 2131820831;
		public static final int nduni_share_success = 2131820832;
		public static final int nduni_share_to_tip = 2131820833;
		public static final int nduni_un_bind_faild = 2131820834;
		public static final int nduni_un_bind_success = 2131820835;
		public static final int nduni_un_bind_title = 2131820836;
		public static final int nduni_verify = 2131820837;
		public static final int nduni_verify_phone_number_fail = 2131820838;
		public static final int nduni_verify_phone_number_success = 2131820839;
		public static final int nduni_verify_title = 2131820840;

		private string() {
		}
	}

	public static final class style {
		public static final int nd_dialog_btn_send = 2131886821;
		public static final int nd_dialog_btn_send_disabled = 2131886822;
		public static final int nd_dialog_main_black = 2131886823;
		public static final int nd_dialog_main_land = 2131886824;
		public static final int nd_dialog_main_land_large = 2131886825;
		public static final int nd_dialog_main_port = 2131886826;
		public static final int nd_my_style_dialog_full = 2131886827;

		private style() {
		}
	}

	public static final class styleable {
		public static final int crLayout_empty_text = 0;
		public static final int crLayout_load_animator = 1;
		public static final int crLayout_load_completed_text = 2;
		public static final int crLayout_load_indeterminate_drawable = 3;
		public static final int crLayout_load_layout = 4;
		public static final int crLayout_load_text = 5;
		public static final int[] crLayout = new int[]{
				2130968914,
				2130969175,
				2130969176,
				2130969177,
				2130969178,
				2130969179
		};

		private styleable() {
		}
	}
}
