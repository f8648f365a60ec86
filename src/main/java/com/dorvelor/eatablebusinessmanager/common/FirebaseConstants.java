/*
 * Holds fixed string names for analytics events and, in the nested ParamNames class, the parameter
 * keys that go with them. Every member is a public static final String set from a literal, so each
 * one is a compile-time constant. Java copies these constants into the class files of their
 * callers, so a changed value reaches a caller only after that caller is recompiled. The class has
 * no state or methods, and nothing here ties a parameter key to a particular event.
 */
package com.dorvelor.eatablebusinessmanager.common;

public class FirebaseConstants {

    public static final String UNSUCESSFUL_LOGIN_EVENT = "unsuccessful_login_event";
    public static final String SUCESSFUL_LOGIN_EVENT = "successful_login_event";
    public static final String SELECT_RESTAURANT_EVENT = "select_restaurant_event";
    public static final String ENTER_GUEST_EVENT = "enter_guest_details_event";
    public static final String ADD_USER_CODE_EVENT = "add_user_code_event";
    public static final String SCAN_QR_CODE_EVENT = "scan_qr_code_event";
    public static final String ASSIGN_TABLE_EVENT = "assign_table_event";
    /**
     * The success and failure outcomes of table assignment use values ending in done or failed
     * rather than the _event suffix of the plain event names above. Any report that filters on
     * these strings must match them exactly as written.
     */
    public static final String SUCCESSFUL_ASSIGN_TABLE_EVENT = "assign_table_done";
    public static final String UNSUCCESSFUL_ASSIGN_TABLE_EVENT = "assign_table_failed";
    public static final String SUCESSFUL_SUBMIT_GUEST_DETAILS_EVENT = "submit_guest_details_event";
    public static final String UNSUCESSFUL_SUBMIT_GUEST_DETAILS_EVENT = "error_submit_guest_details_event";
    public static final String SUCCESSFUL_ASSIGN_HOST_EVENT = "successful_assign_host_event";
    public static final String UNSUCCESSFUL_ASSIGN_HOST_EVENT = "unsuccessful_assign_host_event";
    public static final String SHARE_POST_EVENT = "share_post_event";
    public static final String SHARE_STATUS_EVENT = "share_post_event";
    public static final String SUCCESSFUL_SHARE_POST_EVENT = "share_post_event_done";
    public static final String UNSUCCESSFUL_SHARE_POST_EVENT = "share_post_event_failed";
    public static final String SUCCESSFUL_SHARE_STATUS_EVENT = "share_post_event_done";
    public static final String UNSUCCESSFUL_SHARE_STATUS_EVENT = "share_post_event_failed";
    public static final String REFRESH_EVENT = "refresh_event";
    public static final String SUCCESSFUL_EDIT_TABLE_NO_EVENT = "edit_table_no_done";
    public static final String UNSUCCESSFUL_EDIT_TABLE_NO_EVENT = "edit_table_no_failed";
    public static final String SUCCESSFUL_CANCEL_TRANSACTION_EVENT = "cancel_transaction_event_done";
    public static final String UNSUCCESSFUL_CANCEL_TRANSACTION_EVENT = "cancel_transaction_event_failed";


    /**
     * ParamNames is declared without static, yet its members are constant variables. They are
     * therefore read as FirebaseConstants.ParamNames.NAME with no enclosing instance. A static
     * field here that is not a constant would not compile on Java versions before 16.
     */
    public class ParamNames {
        public static final String FAILED_LOGIN_REASON = "failed_login_reason";
        public static final String SELECTED_RESTAURANT = "selected_restaurant";
        public static final String ADD_USER_CODE_FROM = "add_user_code_form";
        public static final String SCAN_QR_CODE_FROM = "scan_qr_code_form";
        public static final String ASSIGN_TABLE_FROM = "assign_table_from";
        public static final String ASSIGN_TABLE_FAILED_REASON = "assign_table_fail_reason";
        public static final String SHARE_POST_FROM = "share_post_from";
        public static final String SHARE_STATUS_FROM = "share_status_form";
        public static final String IS_POST_WITH_IMAGE = "is_post_with_image";
        public static final String UNSUCCESSFUL_EDIT_TABLE_NO_REASON = "edit_table_failed_reason";
        public static final String CANCEL_TRANSACTION_REASON = "cancel_transac_reason";
    }
}
