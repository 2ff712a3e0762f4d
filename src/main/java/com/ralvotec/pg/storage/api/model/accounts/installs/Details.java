/*
 * Plain data holder for a message, a list of subscription categories, several identifiers and an
 * account key. Each is a nullable field with a getter and a setter, and toString prints them all.
 */
package com.ralvotec.pg.storage.api.model.accounts.installs;

import java.util.ArrayList;

public class Details {

    private String message;

    /**
     * The getter returns this same list object rather than a copy, so a caller that changes it
     * also changes this Details. It stays null until set.
     */
    private ArrayList<SubscriptionCategory> subscriptionCategories;

    private String apiUuid;

    private String uuid;

    private String accountKey;

    /**
     * Like apiUuid, uuid and accountKey, this is stored exactly as set, with no format check.
     */
    private String clientInstallId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<SubscriptionCategory> getSubscriptionCategories() {
        return subscriptionCategories;
    }

    public void setSubscriptionCategories(ArrayList<SubscriptionCategory> subscriptionCategories) {
        this.subscriptionCategories = subscriptionCategories;
    }

    public String getApiUuid() {
        return apiUuid;
    }

    public void setApiUuid(String apiUuid) {
        this.apiUuid = apiUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public String getClientInstallId() {
        return clientInstallId;
    }

    public void setClientInstallId(String clientInstallId) {
        this.clientInstallId = clientInstallId;
    }

    @Override
    public String toString() {
        // Prints accountKey and every identifier in full, so logging a Details writes them out
        // word for word. String concatenation turns null fields into the text null.
        return "Details{" +
                "message='" + message + '\'' +
                ", subscriptionCategories=" + subscriptionCategories +
                ", apiUuid='" + apiUuid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", accountKey='" + accountKey + '\'' +
                ", clientInstallId='" + clientInstallId + '\'' +
                '}';
    }
}
