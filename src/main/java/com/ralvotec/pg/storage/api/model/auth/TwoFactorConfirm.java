/*
 * Mutable pair of two-factor code strings, an existing one and an unconfirmed one, exposed through
 * getters and setters. Both start null and nothing checks their values.
 */
package com.ralvotec.pg.storage.api.model.auth;

public class TwoFactorConfirm   {

  private String existingTwoFactorCode;
  private String unconfirmedTwoFactorCode;

    public String getExistingTwoFactorCode() {
        return existingTwoFactorCode;
    }

    public void setExistingTwoFactorCode(String existingTwoFactorCode) {
        this.existingTwoFactorCode = existingTwoFactorCode;
    }

    public String getUnconfirmedTwoFactorCode() {
        return unconfirmedTwoFactorCode;
    }

    public void setUnconfirmedTwoFactorCode(String unconfirmedTwoFactorCode) {
        this.unconfirmedTwoFactorCode = unconfirmedTwoFactorCode;
    }
}
