package com.ralvotec.pg.storage.api.model;

import com.ralvotec.pg.storage.api.model.accounts.installs.Entitlement;
import com.ralvotec.pg.storage.api.model.accounts.installs.Install;
import com.ralvotec.pg.storage.api.model.accounts.installs.Profile;
import com.ralvotec.pg.storage.api.model.vaults.Vault;

import java.util.ArrayList;

/**
 * The details object of every reply. Each route fills only its own fields, so any field not sent
 * by the server stays null.
 */
public class ResponseDetails {

    private String token;

    private String refreshToken;

    private String uuid;

    private String apiUuid;

    private String twoFactorMethod;

    /**
     * Two-factor details, e.g. the phone number or email the codes go to.
     */
    private String details;

    private Profile profile;

    private ArrayList<Install> activeInstalls;

    private ArrayList<Entitlement> freeEntitlements;

    private ArrayList<String> recoveryCodes;

    private Vault vault;

    private ArrayList<Vault> vaults;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUuid() {
        return uuid;
    }

    public String getApiUuid() {
        return apiUuid;
    }

    public String getTwoFactorMethod() {
        return twoFactorMethod;
    }

    public String getDetails() {
        return details;
    }

    public Profile getProfile() {
        return profile;
    }

    public ArrayList<Install> getActiveInstalls() {
        return activeInstalls;
    }

    public ArrayList<Entitlement> getFreeEntitlements() {
        return freeEntitlements;
    }

    public ArrayList<String> getRecoveryCodes() {
        return recoveryCodes;
    }

    public Vault getVault() {
        return vault;
    }

    public ArrayList<Vault> getVaults() {
        return vaults;
    }
}
