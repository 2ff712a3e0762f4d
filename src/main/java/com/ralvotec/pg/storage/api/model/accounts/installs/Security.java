/*
 * Holds whether an account token is set, along with the TwoFactorSettings.
 */
package com.ralvotec.pg.storage.api.model.accounts.installs;

import com.ralvotec.pg.storage.api.model.auth.TwoFactorSettings;

public class Security
{
    /**
     * A primitive that defaults to false, so an unset value reads the same as an explicit false.
     */
    private boolean pgAccountTokenSet;

    /**
     * Null until set, so callers must check it before reading any settings.
     */
    private TwoFactorSettings twoFactorSettings;

    public boolean isPgAccountTokenSet() {
        return pgAccountTokenSet;
    }

    public void setPgAccountTokenSet(boolean pgAccountTokenSet) {
        this.pgAccountTokenSet = pgAccountTokenSet;
    }

    public TwoFactorSettings getTwoFactorSettings() {
        return twoFactorSettings;
    }

    public void setTwoFactorSettings(TwoFactorSettings twoFactorSettings) {
        this.twoFactorSettings = twoFactorSettings;
    }
}
