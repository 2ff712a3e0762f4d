/*
 * Serializable update notice: the latest version and its importance as text, a mandatory flag, a
 * check interval and a description link. The two-argument constructor sets only the interval and
 * the link. The other fields stay null or false until set.
 */
package com.ralvotec.pg.entities;

import java.io.Serializable;

public class UpdateItem implements Serializable {

    /**
     * Serialized data stays compatible only while this value and the field layout stay unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String _latestVersion;
    private String _importance;
    private boolean _mandatory;
    private int _checkInterval;
    private String _descriptionUrl;

    // Constructors

    public UpdateItem() {}

    public UpdateItem(int checkInterval, String descriptionUrl) {
        this._checkInterval = checkInterval;
        this._descriptionUrl = descriptionUrl;
    }

    // Setters and getters
    public int get_checkInterval() {
        return _checkInterval;
    }

    public void set_checkInterval(int _checkInterval) {
        this._checkInterval = _checkInterval;
    }

    public String get_descriptionUrl() {
        return _descriptionUrl;
    }

    public void set_descriptionUrl(String _descriptionUrl) {
        this._descriptionUrl = _descriptionUrl;
    }

    public String get_latestVersion() {
        return _latestVersion;
    }

    public void set_latestVersion(String _latestVersion) {
        this._latestVersion = _latestVersion;
    }

    public String get_importance() {
        return _importance;
    }

    public void set_importance(String _importance) {
        this._importance = _importance;
    }

    public boolean is_mandatory() {
        return _mandatory;
    }

    public void set_mandatory(boolean _mandatory) {
        this._mandatory = _mandatory;
    }

}
