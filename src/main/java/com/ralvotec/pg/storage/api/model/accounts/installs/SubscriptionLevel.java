package com.ralvotec.pg.storage.api.model.accounts.installs;

public class SubscriptionLevel {

    /**
     * Store product id of this level; null until set.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
