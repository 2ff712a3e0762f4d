/*
 * Shared string keys, storage identifiers and a few fixed values used across the app. Every member
 * is a public static final constant, so the class holds no state and needs no setup before use.
 */
package com.ralvotec.pg.utils;

public class Constants {

    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ENABLE = "enable";
    public static final String KEY_VAULT = "vault";
    public static final String KEY_NONE = "none";
    public static final String KEY_CHANGE_DETAILS = "change_details";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_PARENT_GROUP_ID = "parent_group_id";
    public static final String KEY_OBJECT_ID = "object_id";
    /**
     * Zero is the parent-group id that marks an object as belonging to no group.
     */
    public static final long NOT_PART_OF_A_GROUP = 0L;
    /**
     * Local storage and cloud storage each have their own identifier string.
     */
    public static final String STORAGE_LOCAL = "pg_install";
    public static final String STORAGE_CLOUD = "sc_cloud";
    public static final String VAULT_FILE = "vaultFile";
    public static final String FORM_FILL_EMPTY_SERIALIZATION = "d41d8cd98f0b24e980998ecf8427e";
    public static final String KEY_OUTDATED_VERSION = "outdated_version";
    public static final String KEY_BIRTHDAY_WARNINGS_REQ_CODE = "birthday_warnings_req_code";
    public static final String KEY_BIRTHDAY_WARNINGS_ALARM_DATE = "birthday_warnings_alarm_date";
    public static final String KEY_BIRTHDAY_WARNINGS = "birthday_warnings";
    public static final String KEY_BIRTHDAY_WARNINGS_EXACT_DAY = "birthday_warnings_exact_day";
    public static final String KEY_SMS = "sms";
    public static final String RECOVERY_CODES = "recovery_codes";
    public static final String KEY_EXPIRED_PASS_WEB_LOGINS = "is_expired_pass_web_logins";
    public static final String KEY_WEAK_PASS_WEB_LOGINS = "weak_pass_web_logins";
}
