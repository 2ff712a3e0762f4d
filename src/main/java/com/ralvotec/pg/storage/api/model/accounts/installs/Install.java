package com.ralvotec.pg.storage.api.model.accounts.installs;

/**
 * One active install of the account, as listed by accounts/installs/info. Null until set.
 */
public class Install {

    private String clientInstallId;

    public String getClientInstallId() {
        return clientInstallId;
    }

    public void setClientInstallId(String clientInstallId) {
        this.clientInstallId = clientInstallId;
    }
}
