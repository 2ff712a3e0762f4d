package com.ralvotec.pg.storage.api.model.accounts.installs;

/**
 * Account profile of a login reply. Both parts are null until set; feature lookups go through
 * general.
 */
public class Profile {

    private General general;

    private Security security;

    public General getGeneral() {
        return general;
    }

    public void setGeneral(General general) {
        this.general = general;
    }

    public Security getSecurity() {
        return security;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }
}
