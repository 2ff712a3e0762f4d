/*
 * Callback that receives the form-fill entry chosen in the existing-account dialog.
 */
package com.ralvotec.pg.ui.activities.browser;

import com.ralvotec.pg.pg_objects.PGObjFormFill;

public interface FormFillExistingAccountResult {
    void onResult(PGObjFormFill selected_accounts);
}
