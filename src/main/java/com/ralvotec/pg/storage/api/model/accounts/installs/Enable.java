/*
 * Holds one entry with an id and an optional Details, alongside a set of public string key
 * constants. Nothing in the class links the constants to id or checks id against them.
 */
package com.ralvotec.pg.storage.api.model.accounts.installs;

public class Enable {

    public final static String SC_ACCT_ALLOW_DELETION = "sc_acct_allow_deletion";

    public final static String SC_PG_SHOW_ON_TRIAL_POPUP = "sc_pg_show_on_trial_popup";

    /**
     * This key text ends in _popup, while the key of SC_PG_SHOW_ON_EXPIRED_SUBSCRIPTION does not,
     * so each key must be copied exactly.
     */
    public final static String SC_PG_SHOW_ON_EXPIRED_TRIAL = "sc_pg_show_on_expired_trial_popup";

    public final static String SC_PG_SHOW_ON_EXPIRED_SUBSCRIPTION = "sc_pg_show_on_expired_subscription";

    public final static String SC_PG_SHOW_UPDATE_AVAILABLE_POPUP = "sc_pg_show_update_available_popup";

    public final static String SC_PG_SHOW_UNSUPPORTED_VERSION_POPUP = "sc_pg_show_unsupported_version_popup";

    public final static String SC_PG_SHOW_INVALID_INSTALL_POPUP = "sc_pg_show_invalid_install_popup";

    public final static String SC_PG_LEGACY_GUI  = "sc_pg_legacy_gui";

    /**
     * The constant's name does not match its key text, so search for the string value as well as
     * the name.
     */
    public final static String SC_PG_REWRITE_GUI  = "sc_pg_use_redesign_api";

    public final static String SC_PG_SET_REDESIGN_CREDENTIALS  = "sc_pg_set_redesign_credentials";

    /**
     * Null until set. It is a plain string and is not limited to the constants above.
     */
    private String id;

    private Details details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }
}
