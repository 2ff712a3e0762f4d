package com.ralvotec.pg.storage.api.model.accounts.installs;

/**
 * Account profile of a login reply; feature lookups go through general.
 */
public class Profile {

    private General general;

    public General getGeneral() {
        return general;
    }
}
