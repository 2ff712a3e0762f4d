package com.ralvotec.pg.utils;

/**
 * Result of a vault password check: 0 valid, 1 invalid password, 2 doesn't match the new password,
 * 3 conflicts with the old password. -1 until a code is set.
 */
public class PasswordValidation {

    private int validation = -1;

    public PasswordValidation() {
    }

    public int getValidation() {
        return validation;
    }

    public void setValidation(int validation) {
        this.validation = validation;
    }

    /**
     * 0 when the password meets the vault password rules, else 1.
     */
    public int isValidPassword(String password) {
        return Utils.isValidVaultPassword(password) ? 0 : 1;
    }
}
