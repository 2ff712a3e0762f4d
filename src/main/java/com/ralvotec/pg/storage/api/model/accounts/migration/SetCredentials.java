/*
 * Immutable holder of three strings: an account key, a client install id and an API UUID. They are
 * fixed by the constructor and exposed only through getters, and no argument is checked, so any of
 * them may be null or empty.
 */
package com.ralvotec.pg.storage.api.model.accounts.migration;

public class SetCredentials {
    private final String accountKey;
    private final String clientInstallId;
    private final String apiUuid;

    public SetCredentials(String accountKey, String clientInstallId, String apiUuid) {
        this.accountKey = accountKey;
        this.clientInstallId = clientInstallId;
        this.apiUuid = apiUuid;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public String getClientInstallId() {
        return clientInstallId;
    }

    public String getApiUuid() {
        return apiUuid;
    }
}
