/*
 * One entitlement: an expiry timestamp, a list of OS type strings and a trial flag, kept as plain
 * fields.
 */
package com.ralvotec.pg.storage.api.model.accounts.installs;

import java.util.ArrayList;

public class Entitlement {

    /**
     * A primitive long that defaults to 0 when never set; no unit is fixed here.
     */
    private long expirationTimestamp;

    /**
     * Returned by reference and null until set. The values are free strings such as
     * OSTypes.ANDROID.
     */
    private ArrayList<String> osTypes;

    private boolean trial;

    public ArrayList<String> getOsTypes() {
        return osTypes;
    }

    public void setOsTypes(ArrayList<String> osTypes) {
        this.osTypes = osTypes;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public void setExpirationTimestamp(long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }
}
