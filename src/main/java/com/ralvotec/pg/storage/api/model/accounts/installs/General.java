/*
 * Holds one Feature under the field name features; it is null until set.
 */
package com.ralvotec.pg.storage.api.model.accounts.installs;

public class General {

    private Feature features;

    public Feature getFeatures() {
        return features;
    }

    public void setFeatures(Feature features) {
        this.features = features;
    }
}
