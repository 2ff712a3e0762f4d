/*
 * Wraps the list of Enable entries, which is null until set and returned by reference.
 */
package com.ralvotec.pg.storage.api.model.accounts.installs;

import java.util.ArrayList;

public class Feature {

    private ArrayList<Enable> enabled;

    public ArrayList<Enable> getEnabled() {
        return enabled;
    }

    public void setEnabled(ArrayList<Enable> enabled) {
        this.enabled = enabled;
    }
}
