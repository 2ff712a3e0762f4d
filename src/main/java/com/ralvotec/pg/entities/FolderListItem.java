/*
 * Holds a mutable folder row: a description, a list of child entries, an action of any type, a
 * type tag, an expanded flag, two numeric values and a table name. The nested interface lists
 * callbacks for validating, changing, saving and showing folder details. Nothing in this class
 * calls them, so implementers supply the behavior.
 */
package com.ralvotec.pg.entities;

import java.util.ArrayList;

public class FolderListItem {

    public interface FolderListItemLinkInterface {

        public boolean hasValidDataForSave();

        public void changeFolderDetails(FolderListItem gridItem);

        public void performSave();

        public void setVisibilityControl(boolean visible);
    }

    private String description;
    /**
     * Null until set. The setter stores the caller's list itself, so later changes to that list
     * show up here.
     */
    private ArrayList<EntryListItem> entryListItem;
    private Object action;
    /**
     * Public and mutable; it starts as FOLDER_TYPE unless a caller assigns ENTRY_TYPE.
     */
    public ItemType itemType = ItemType.FOLDER_TYPE;
    /**
     * Starts collapsed.
     */
    private boolean expanded = false;
    private long _folderID;
    private long _extraData;
    private String _folderTableName;

    public long get_folderID() {
        return _folderID;
    }

    public void set_folderID(long _folderID) {
        this._folderID = _folderID;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<EntryListItem> getEntryListItem() {
        return entryListItem;
    }

    public void setEntryListItem(ArrayList<EntryListItem> _entryListItem) {
        this.entryListItem = _entryListItem;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

    public String get_folderTableName() {
        return _folderTableName;
    }

    public void set_folderTableName(String _folderTableName) {
        this._folderTableName = _folderTableName;
    }

    public long get_extraData() {
        return _extraData;
    }

    public void set_extraData(long _extraData) {
        this._extraData = _extraData;
    }

}
