/*
 * Holds one list entry: a row id, a description, text extras, an untyped action object, an
 * expanded flag and a table name. The nested interface is how a screen handles an operation on one
 * item, follows its link, checks input before saving and toggles a control's visibility.
 */
package com.ralvotec.pg.entities;

import android.view.View;

public class EntryListItem {

    /**
     * The operations passed to perform.
     */
    public enum OperationType {
        FILL_DATA, SAVE, DELETE, GOTOPAGE, UNSAVED_CHANGES
    }

    public interface EntryListItemLinkInterface {

        public void perform(View view, OperationType operation, EntryListItem item);

        public void performLink(View view, EntryListItem item);

        public boolean hasValidDataForSave(View view);

        public void setVisibilityControl(boolean visible);
    }

    private long id;
    private String description;
    private String extra;
    /**
     * Public, so it can be set without setAdditionalData; extra, by contrast, has a setter but no
     * getter.
     */
    public String additionalData;
    /**
     * Stored as Object, so a reader must cast it back to whatever type was set.
     */
    private Object action;
    /**
     * Items start collapsed.
     */
    private boolean expanded = false;
    private String _entryTableName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String get_entryTableName() {
        return _entryTableName;
    }

    public void set_entryTableName(String _entryTableName) {
        this._entryTableName = _entryTableName;
    }
}
