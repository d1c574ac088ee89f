package com.mivaro.mobile.paysdk.pay;

/**
 * The pay SDK's resource ids under the names its classes use. Each nested class holds aliases of
 * {@link R} (written by aapt with --extra-packages); the synonyms (Id, ViewIds, LayoutIds, ...)
 * are empty subclasses, so every name reads the same constant.
 */
public final class ResourceIds {

    /**
     * Field names follow the R.id names exactly. Renaming a view id in a layout means changing it
     * here too, or this class stops compiling.
     */
    public static class id {
        public static final int bank_credit_list = R.id.bank_credit_list;
        public static final int bank_debit_credit = R.id.bank_debit_credit;
        public static final int bank_debit_list = R.id.bank_debit_list;
        public static final int bank_getsms_code = R.id.bank_getsms_code;
        public static final int bank_icon = R.id.bank_icon;
        public static final int bank_list = R.id.bank_list;
        public static final int bank_name = R.id.bank_name;
        public static final int bank_only_debit_list = R.id.bank_only_debit_list;
        public static final int bank_sms_code = R.id.bank_sms_code;
        public static final int bank_tip = R.id.bank_tip;
        public static final int bankcard_delete = R.id.bankcard_delete;
        public static final int bankcard_num = R.id.bankcard_num;
        public static final int bt_virtual_ticket_restitution_finish = R.id.bt_virtual_ticket_restitution_finish;
        public static final int bt_virtual_ticket_select_abandon = R.id.bt_virtual_ticket_select_abandon;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_right = R.id.btn_right;
        public static final int contentpage = R.id.contentpage;
        public static final int dd_left = R.id.dd_left;
        public static final int dd_right = R.id.dd_right;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_line = R.id.dialog_line;
        public static final int dialog_title = R.id.dialog_title;
        public static final int divider_line = R.id.divider_line;
        public static final int epp_getsms_code = R.id.epp_getsms_code;
        public static final int epp_phonenumber = R.id.epp_phonenumber;
        public static final int epp_phonenumber_delete = R.id.epp_phonenumber_delete;
        public static final int epp_sms_code = R.id.epp_sms_code;
        public static final int iv_virtual_ticket_select_check_box = R.id.iv_virtual_ticket_select_check_box;
        public static final int layout_base = R.id.layout_base;
        public static final int layout_frament = R.id.layout_frament;
        public static final int letterlistview = R.id.letterlistview;
        public static final int loading_txt = R.id.loading_txt;
        public static final int lv_virtual_ticket_select = R.id.lv_virtual_ticket_select;
        public static final int next = R.id.next;
        public static final int notice = R.id.notice;
        public static final int notice_layout = R.id.notice_layout;
        public static final int paysdk2_no_sms_protoy = R.id.paysdk2_no_sms_protoy;
        public static final int paysdk_pwd_open_btn = R.id.paysdk_pwd_open_btn;
        public static final int paysdk_pwd_set_tv = R.id.paysdk_pwd_set_tv;
        public static final int pop_cancel = R.id.pop_cancel;
        public static final int progress_txt = R.id.progress_txt;
        public static final int protocol_name = R.id.protocol_name;
        public static final int protocols = R.id.protocols;
        public static final int red_dot = R.id.red_dot;
        public static final int sdk2_broken_protol = R.id.sdk2_broken_protol;
        public static final int sdk2_change_channel_tv = R.id.sdk2_change_channel_tv;
        public static final int sdk2_channel_listView = R.id.sdk2_channel_listView;
        public static final int sdk2_channel_msg__bank_ = R.id.sdk2_channel_msg__bank_;
        public static final int sdk2_channel_msg__bottom_balance2 = R.id.sdk2_channel_msg__bottom_balance2;
        public static final int sdk2_channel_msg__bottom_checked_balance2 = R.id.sdk2_channel_msg__bottom_checked_balance2;
        public static final int sdk2_channel_msg_balance2 = R.id.sdk2_channel_msg_balance2;
        public static final int sdk2_channel_msg_bank_name = R.id.sdk2_channel_msg_bank_name;
        public static final int sdk2_channel_msg_bank_tail = R.id.sdk2_channel_msg_bank_tail;
        public static final int sdk2_channel_msg_checked_balance2 = R.id.sdk2_channel_msg_checked_balance2;
        public static final int sdk2_channel_msg_checked_bank_ = R.id.sdk2_channel_msg_checked_bank_;
        public static final int sdk2_channel_msg_checked_bank_name = R.id.sdk2_channel_msg_checked_bank_name;
        public static final int sdk2_channel_msg_checked_bank_tail = R.id.sdk2_channel_msg_checked_bank_tail;
        public static final int sdk2_channel_msg_checked_icon2 = R.id.sdk2_channel_msg_checked_icon2;
        public static final int sdk2_channel_msg_checked_type2 = R.id.sdk2_channel_msg_checked_type2;
        public static final int sdk2_channel_msg_type2 = R.id.sdk2_channel_msg_type2;
        public static final int sdk2_confirm_btn = R.id.sdk2_confirm_btn;
        public static final int sdk2_installment_check = R.id.sdk2_installment_check;
        public static final int sdk2_installment_confirm_btn = R.id.sdk2_installment_confirm_btn;
        public static final int sdk2_installment_detail = R.id.sdk2_installment_detail;
        public static final int sdk2_installment_hideview = R.id.sdk2_installment_hideview;
        public static final int sdk2_installment_listview = R.id.sdk2_installment_listview;
        public static final int sdk2_installment_money = R.id.sdk2_installment_money;
        public static final int sdk2_installment_num = R.id.sdk2_installment_num;
        public static final int sdk2_installment_tips = R.id.sdk2_installment_tips;
        public static final int sdk2_nopwd_tv = R.id.sdk2_nopwd_tv;
        public static final int sdk2_pay_channel_name = R.id.sdk2_pay_channel_name;
        public static final int sdk2_pay_money = R.id.sdk2_pay_money;
        public static final int sdk2_payment_money = R.id.sdk2_payment_money;
        public static final int sdk2_pop_bottom = R.id.sdk2_pop_bottom;
        public static final int sdk2_pwd_edit_dense = R.id.sdk2_pwd_edit_dense;
        public static final int sdk2_pwd_free_edit = R.id.sdk2_pwd_free_edit;
        public static final int sdk2_sales_channel = R.id.sdk2_sales_channel;
        public static final int sdk2_sales_promotion_layout = R.id.sdk2_sales_promotion_layout;
        public static final int sdk2_sales_promotion_money = R.id.sdk2_sales_promotion_money;
        public static final int sdk2_salse_tip = R.id.sdk2_salse_tip;
        public static final int sdk2_top_img_left = R.id.sdk2_top_img_left;
        public static final int sdk2_top_text_right = R.id.sdk2_top_text_right;
        public static final int sdk_pay_change_layout = R.id.sdk_pay_change_layout;
        public static final int sdk_pb_pop_loading = R.id.sdk_pb_pop_loading;
        public static final int sdk_protol_title = R.id.sdk_protol_title;
        public static final int sdk_wv_pop_sdk = R.id.sdk_wv_pop_sdk;
        public static final int skd2_base_content = R.id.skd2_base_content;
        public static final int skd2_pwd_dense_edit = R.id.skd2_pwd_dense_edit;
        public static final int skd2_pwd_simple_edit = R.id.skd2_pwd_simple_edit;
        public static final int skd_pwd_set_edit = R.id.skd_pwd_set_edit;
        public static final int sms_check_tip = R.id.sms_check_tip;
        public static final int sms_tip = R.id.sms_tip;
        public static final int switchlistview = R.id.switchlistview;
        public static final int tip = R.id.tip;
        public static final int title = R.id.title;
        public static final int tv_not_receive_sms_help = R.id.tv_not_receive_sms_help;
        public static final int tv_pay_success = R.id.tv_pay_success;
        public static final int tv_pay_success_tip = R.id.tv_pay_success_tip;
        public static final int tv_virtual_ticket_restitution_coupon_amount = R.id.tv_virtual_ticket_restitution_coupon_amount;
        public static final int tv_virtual_ticket_restitution_coupon_name = R.id.tv_virtual_ticket_restitution_coupon_name;
        public static final int tv_virtual_ticket_select_hint = R.id.tv_virtual_ticket_select_hint;
        public static final int tv_virtual_ticket_select_ticket_name = R.id.tv_virtual_ticket_select_ticket_name;
        public static final int tv_virtual_ticket_select_ticket_validity_date = R.id.tv_virtual_ticket_select_ticket_validity_date;
        public static final int tv_virtual_ticket_select_ticket_value = R.id.tv_virtual_ticket_select_ticket_value;
        public static final int tv_virtual_ticket_select_unit = R.id.tv_virtual_ticket_select_unit;
        public static final int uppercase_letter = R.id.uppercase_letter;
        public static final int wapview = R.id.wapview;
        public static final int wholepage = R.id.wholepage;
    }

    /**
     * Id, ViewIds and Ids add no fields, so Id.title, ViewIds.title and id.title all read
     * R.id.title.
     */
    public static final class Id extends id {
    }

    public static final class ViewIds extends id {
    }

    /** The name the older screens' base class (com.mivaro.mobile.paysdk.BaseActivity) uses. */
    public static final class Ids extends id {
    }

    /**
     * Layout and LayoutIds add nothing, and Layouts adds one extra name; all of them read these
     * same R.layout values.
     */
    public static class layout {
        public static final int paysdk2_activity_channel_bottom = R.layout.paysdk2_activity_channel_bottom;
        public static final int paysdk2_activity_virtual_ticket_restitution_layout = R.layout.paysdk2_activity_virtual_ticket_restitution_layout;
        public static final int paysdk2_adapter_virtual_ticket_selected_layout = R.layout.paysdk2_adapter_virtual_ticket_selected_layout;
        public static final int paysdk2_channel_checked_msg_item = R.layout.paysdk2_channel_checked_msg_item;
        public static final int paysdk2_channel_fragment = R.layout.paysdk2_channel_fragment;
        public static final int paysdk2_channel_unchecked_msg_item = R.layout.paysdk2_channel_unchecked_msg_item;
        public static final int paysdk2_fragment_virtual_ticket_select_layout = R.layout.paysdk2_fragment_virtual_ticket_select_layout;
        public static final int paysdk2_installment_fragment = R.layout.paysdk2_installment_fragment;
        public static final int paysdk2_list_item_installment = R.layout.paysdk2_list_item_installment;
        public static final int paysdk2_protocol_item = R.layout.paysdk2_protocol_item;
        public static final int paysdk2_protocol_pop = R.layout.paysdk2_protocol_pop;
        public static final int paysdk2_simple_pwd_fragment = R.layout.paysdk2_simple_pwd_fragment;
        public static final int paysdk2_sms_pop_fragment = R.layout.paysdk2_sms_pop_fragment;
        public static final int paysdk_activity_prepare = R.layout.paysdk_activity_prepare;
        public static final int paysdk_activity_sdk_base = R.layout.paysdk_activity_sdk_base;
        public static final int paysdk_bank_list_item = R.layout.paysdk_bank_list_item;
        public static final int paysdk_comm_webview = R.layout.paysdk_comm_webview;
        public static final int paysdk_dialog_coustom = R.layout.paysdk_dialog_coustom;
        public static final int paysdk_dialog_progress = R.layout.paysdk_dialog_progress;
        public static final int paysdk_fragment_banklist_layout = R.layout.paysdk_fragment_banklist_layout;
        public static final int paysdk_fragment_eppbindphone_layout = R.layout.paysdk_fragment_eppbindphone_layout;
        public static final int paysdk_fragment_eppsmscheck_layout = R.layout.paysdk_fragment_eppsmscheck_layout;
        public static final int paysdk_fragment_paysuccess_layout = R.layout.paysdk_fragment_paysuccess_layout;
        public static final int paysdk_fragment_qpaysecond_addcard_layout = R.layout.paysdk_fragment_qpaysecond_addcard_layout;
        public static final int paysdk_fragment_qpaysmscheck_layout = R.layout.paysdk_fragment_qpaysmscheck_layout;
        public static final int paysdk_loaderror = R.layout.paysdk_loaderror;
        public static final int paysdk_loading = R.layout.paysdk_loading;
        public static final int paysdk_mobile_pwd_entery = R.layout.paysdk_mobile_pwd_entery;
        public static final int paysdk_mobile_pwd_input = R.layout.paysdk_mobile_pwd_input;
    }

    public static final class LayoutIds extends layout {
    }

    public static final class Layout extends layout {
    }

    /** The older screens' names for the same layouts. */
    public static final class Layouts extends layout {
        /**
         * A second name for one layout: Layouts.sdk_activity_sdk_base equals
         * layout.paysdk_activity_sdk_base.
         */
        public static final int sdk_activity_sdk_base = R.layout.paysdk_activity_sdk_base;
    }

    /**
     * No alias subclass exists for string ids; they are read through StringIds itself.
     */
    public static class StringIds {
        public static final int bofcredit_protocol = R.string.bofcredit_protocol;
        public static final int eppcredit_protocol = R.string.eppcredit_protocol;
        public static final int overseasprotocol = R.string.overseasprotocol;
        public static final int paysdk2_1_installment = R.string.paysdk2_1_installment;
        public static final int paysdk2_any_day = R.string.paysdk2_any_day;
        public static final int paysdk2_borken_protcol_tip = R.string.paysdk2_borken_protcol_tip;
        public static final int paysdk2_change_installment = R.string.paysdk2_change_installment;
        public static final int paysdk2_confirm_pay = R.string.paysdk2_confirm_pay;
        public static final int paysdk2_confirm_pay_with_protocol = R.string.paysdk2_confirm_pay_with_protocol;
        public static final int paysdk2_head_title_pay = R.string.paysdk2_head_title_pay;
        public static final int paysdk2_installment_pay_tips = R.string.paysdk2_installment_pay_tips;
        public static final int paysdk2_installment_payment = R.string.paysdk2_installment_payment;
        public static final int paysdk2_installment_paymoney = R.string.paysdk2_installment_paymoney;
        public static final int paysdk2_installment_title = R.string.paysdk2_installment_title;
        public static final int paysdk2_installments_each = R.string.paysdk2_installments_each;
        public static final int paysdk2_num_installment = R.string.paysdk2_num_installment;
        public static final int paysdk2_overseas_account_nonactivated_dialog = R.string.paysdk2_overseas_account_nonactivated_dialog;
        public static final int paysdk2_overseas_account_norealname_dialog = R.string.paysdk2_overseas_account_norealname_dialog;
        public static final int paysdk2_overseas_account_visitant_dialog = R.string.paysdk2_overseas_account_visitant_dialog;
        public static final int paysdk2_pay_failed_tip = R.string.paysdk2_pay_failed_tip;
        public static final int paysdk2_payment_money = R.string.paysdk2_payment_money;
        public static final int paysdk2_repay_one = R.string.paysdk2_repay_one;
        public static final int paysdk2_server_wrong = R.string.paysdk2_server_wrong;
        public static final int paysdk2_sms_error_tip = R.string.paysdk2_sms_error_tip;
        public static final int paysdk2_str_format_brace = R.string.paysdk2_str_format_brace;
        public static final int paysdk2_str_format_tail = R.string.paysdk2_str_format_tail;
        public static final int paysdk2_str_limit_epp = R.string.paysdk2_str_limit_epp;
        public static final int paysdk2_str_limit_stamp = R.string.paysdk2_str_limit_stamp;
        public static final int paysdk2_str_pay_tip = R.string.paysdk2_str_pay_tip;
        public static final int paysdk2_support_installment = R.string.paysdk2_support_installment;
        public static final int paysdk2_yuan = R.string.paysdk2_yuan;
        public static final int paysdk_abort_security_setting = R.string.paysdk_abort_security_setting;
        public static final int paysdk_bank_title = R.string.paysdk_bank_title;
        public static final int paysdk_cancel = R.string.paysdk_cancel;
        public static final int paysdk_close = R.string.paysdk_close;
        public static final int paysdk_confrim = R.string.paysdk_confrim;
        public static final int paysdk_dialog_confirm = R.string.paysdk_dialog_confirm;
        public static final int paysdk_enter_right_phonenumber = R.string.paysdk_enter_right_phonenumber;
        public static final int paysdk_epp_download_uri = R.string.paysdk_epp_download_uri;
        public static final int paysdk_epp_name = R.string.paysdk_epp_name;
        public static final int paysdk_face_pay_tip = R.string.paysdk_face_pay_tip;
        public static final int paysdk_forget_pwd = R.string.paysdk_forget_pwd;
        public static final int paysdk_generic_server_error = R.string.paysdk_generic_server_error;
        public static final int paysdk_get_sms_code = R.string.paysdk_get_sms_code;
        public static final int paysdk_head_title_add_new_card = R.string.paysdk_head_title_add_new_card;
        public static final int paysdk_head_title_fillin_phone_sms = R.string.paysdk_head_title_fillin_phone_sms;
        public static final int paysdk_loading = R.string.paysdk_loading;
        public static final int paysdk_locked_pwd = R.string.paysdk_locked_pwd;
        public static final int paysdk_mobile_pwd_confirm_inittext = R.string.paysdk_mobile_pwd_confirm_inittext;
        public static final int paysdk_mobile_pwd_dismatch = R.string.paysdk_mobile_pwd_dismatch;
        public static final int paysdk_mobile_pwd_inittext = R.string.paysdk_mobile_pwd_inittext;
        public static final int paysdk_mobile_pwd_open_tip = R.string.paysdk_mobile_pwd_open_tip;
        public static final int paysdk_mobile_pwd_open_title = R.string.paysdk_mobile_pwd_open_title;
        public static final int paysdk_mobile_pwd_sucess_tip = R.string.paysdk_mobile_pwd_sucess_tip;
        public static final int paysdk_mobile_pwd_title_setting = R.string.paysdk_mobile_pwd_title_setting;
        public static final int paysdk_mobile_pwd_title_yfb = R.string.paysdk_mobile_pwd_title_yfb;
        public static final int paysdk_money_rmb = R.string.paysdk_money_rmb;
        public static final int paysdk_netWorkTimeOut = R.string.paysdk_netWorkTimeOut;
        public static final int paysdk_network_response_parse_error = R.string.paysdk_network_response_parse_error;
        public static final int paysdk_networkerror = R.string.paysdk_networkerror;
        public static final int paysdk_no = R.string.paysdk_no;
        public static final int paysdk_no_internet = R.string.paysdk_no_internet;
        public static final int paysdk_no_sms_tip = R.string.paysdk_no_sms_tip;
        public static final int paysdk_pay_not_complete = R.string.paysdk_pay_not_complete;
        public static final int paysdk_pay_select = R.string.paysdk_pay_select;
        public static final int paysdk_pay_sms_error_str = R.string.paysdk_pay_sms_error_str;
        public static final int paysdk_paying_str = R.string.paysdk_paying_str;
        public static final int paysdk_phone_send_success = R.string.paysdk_phone_send_success;
        public static final int paysdk_qpay_protocol_title = R.string.paysdk_qpay_protocol_title;
        public static final int paysdk_reserved_bank_mobile_phone = R.string.paysdk_reserved_bank_mobile_phone;
        public static final int paysdk_retry = R.string.paysdk_retry;
        public static final int paysdk_select_other_payment = R.string.paysdk_select_other_payment;
        public static final int paysdk_setting_password_tip = R.string.paysdk_setting_password_tip;
        public static final int paysdk_slow_network_speed = R.string.paysdk_slow_network_speed;
        public static final int paysdk_small_pay_headtitle = R.string.paysdk_small_pay_headtitle;
        public static final int paysdk_small_pay_tip = R.string.paysdk_small_pay_tip;
        public static final int paysdk_sms_check_tip = R.string.paysdk_sms_check_tip;
        public static final int paysdk_sms_error_tip = R.string.paysdk_sms_error_tip;
        public static final int paysdk_sms_phone_tip = R.string.paysdk_sms_phone_tip;
        public static final int paysdk_sms_send_succ = R.string.paysdk_sms_send_succ;
        public static final int paysdk_sms_send_success = R.string.paysdk_sms_send_success;
        public static final int paysdk_support_bank_tip = R.string.paysdk_support_bank_tip;
        public static final int paysdk_ticket_all_tip = R.string.paysdk_ticket_all_tip;
        public static final int paysdk_title_bind_phone = R.string.paysdk_title_bind_phone;
        public static final int paysdk_title_phone_sms = R.string.paysdk_title_phone_sms;
        public static final int paysdk_yes = R.string.paysdk_yes;
        public static final int tickets_full_charge_error = R.string.tickets_full_charge_error;
    }

    /**
     * Named Color2 rather than color, and it has no alias subclasses.
     */
    public static class Color2 {
        public static final int paysdk2_color_black = R.color.paysdk2_color_black;
        public static final int paysdk_colorBlack = R.color.paysdk_colorBlack;
        public static final int paysdk_colorGray = R.color.paysdk_colorGray;
        public static final int paysdk_colorWhite = R.color.paysdk_colorWhite;
        public static final int paysdk_color_bg_letter = R.color.paysdk_color_bg_letter;
        public static final int paysdk_color_blue = R.color.paysdk_color_blue;
        public static final int paysdk_color_hint = R.color.paysdk_color_hint;
        public static final int paysdk_color_little_black = R.color.paysdk_color_little_black;
        public static final int paysdk_color_little_gray = R.color.paysdk_color_little_gray;
        public static final int paysdk_color_orange = R.color.paysdk_color_orange;
        public static final int paysdk_color_virtual_ticket_unusable = R.color.paysdk_color_virtual_ticket_unusable;
        public static final int paysdk_color_virtual_ticket_value_txt = R.color.paysdk_color_virtual_ticket_value_txt;
        public static final int paysdk_link_blue = R.color.paysdk_link_blue;
        public static final int paysdk_transparent = R.color.paysdk_transparent;
    }

    public static class drawable {
        public static final int paysdk2_back = R.drawable.paysdk2_back;
        public static final int paysdk2_close = R.drawable.paysdk2_close;
        public static final int paysdk2_sel_icon = R.drawable.paysdk2_sel_icon;
        public static final int paysdk_bank_default = R.drawable.paysdk_bank_default;
        public static final int paysdk_bg_whole_gray = R.drawable.paysdk_bg_whole_gray;
        public static final int paysdk_dialog_btn = R.drawable.paysdk_dialog_btn;
    }

    /**
     * ButtonIds extends drawable, so it holds drawable ids, not view ids.
     */
    public static final class ButtonIds extends drawable {
    }

    public static class style {
        public static final int paysdk_dialog = R.style.paysdk_dialog;
        public static final int paysdk_popwindow_style = R.style.paysdk_popwindow_style;
    }

    public static final class Style extends style {
    }

    /**
     * The int[] is the attribute set for obtainStyledAttributes, and the array object is shared
     * with R, not copied. The ImageViewCheckBox_* ints are indexes into that array, not resource
     * ids.
     */
    public static class Styleable {
        public static final int[] ImageViewCheckBox = R.styleable.ImageViewCheckBox;
        public static final int ImageViewCheckBox_checked_bkg = R.styleable.ImageViewCheckBox_checked_bkg;
        public static final int ImageViewCheckBox_checked_disabled = R.styleable.ImageViewCheckBox_checked_disabled;
        public static final int ImageViewCheckBox_default_state = R.styleable.ImageViewCheckBox_default_state;
        public static final int ImageViewCheckBox_unchecked_bkg = R.styleable.ImageViewCheckBox_unchecked_bkg;
    }

    public static class ArrayIds {
        public static final int paysdk_bank_array = R.array.paysdk_bank_array;
        public static final int paysdk_uppercase_letters = R.array.paysdk_uppercase_letters;
    }

    /**
     * PayResourceIds extends ArrayIds, so it holds only array resource ids.
     */
    public static final class PayResourceIds extends ArrayIds {
    }
}
