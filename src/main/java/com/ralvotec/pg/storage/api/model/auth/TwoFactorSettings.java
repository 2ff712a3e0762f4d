/*
 * Mutable pair of strings, a two-factor method and free-form details, with plain accessors; both
 * start null until set.
 */
package com.ralvotec.pg.storage.api.model.auth;

public class TwoFactorSettings   {

  private String twoFactorMethod;
  private String details;

    public String getTwoFactorMethod() {
        return twoFactorMethod;
    }

    public void setTwoFactorMethod(String twoFactorMethod) {
        this.twoFactorMethod = twoFactorMethod;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

}
