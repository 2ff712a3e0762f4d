package com.ralvotec.pg.storage.api.model.accounts.installs;

import java.util.ArrayList;

public class SubscriptionCategory {

    /**
     * Null until set. The first level's id is the store product id.
     */
    private ArrayList<SubscriptionLevel> availableSubscriptionLevels;

    public ArrayList<SubscriptionLevel> getAvailableSubscriptionLevels() {
        return availableSubscriptionLevels;
    }

    public void setAvailableSubscriptionLevels(ArrayList<SubscriptionLevel> availableSubscriptionLevels) {
        this.availableSubscriptionLevels = availableSubscriptionLevels;
    }
}
