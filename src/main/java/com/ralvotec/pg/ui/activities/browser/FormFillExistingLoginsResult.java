/*
 * Callback that receives the web login chosen in the existing-login sheet.
 */
package com.ralvotec.pg.ui.activities.browser;

import com.ralvotec.pg.pg_objects.PGObjWebLogin;

public interface FormFillExistingLoginsResult {
    void onResultLogins(PGObjWebLogin selected_logins);
}
