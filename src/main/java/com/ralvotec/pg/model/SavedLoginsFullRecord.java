package com.ralvotec.pg.model;

import java.util.ArrayList;

/**
 * This is a class that handles nicely entire saved logins record
 *
 */
public class SavedLoginsFullRecord {
    private SavedLoginsOpenHelperModel login = null;
    private ArrayList<SavedLoginsDataOpenHelperModel> items = new ArrayList<>();

    /**
     * returns saved logins model
     * @return
     */
    public SavedLoginsOpenHelperModel getLogin() {
        return login;
    }

    /**
     * sets saved logins model
     * @param login
     */
    public void setLogin(SavedLoginsOpenHelperModel login) {
        this.login = login;
    }

    /**
     * returns all table models associated with the logins definition
     * @return
     */
    public ArrayList<SavedLoginsDataOpenHelperModel> getItems() {
        // Returns the live list, so changes made by callers show up in this record.
        return items;
    }

    /**
     * allows addition of a new table module for this logins definition
     * @param profile
     */
    public void addItem(SavedLoginsDataOpenHelperModel profile) {
        this.items.add(profile);
    }

    /**
     * returns true if this record is empty
     * @return
     */
    public boolean isEmpty() {
        // Only login is checked, so a record with items but no login still counts as empty.
        return (login == null);
    }

    /**
     * returns profile for this record
     * @return
     */
    public String getProfile() {
        // login is dereferenced here, so call this only when isEmpty() is false.
        return login.getStringField(SavedLoginsOpenHelperModel.PROFILE);
    }

    /**
     * attempts to extract username value here
     * @return
     */
    public String getUsername() {
        String retValue = "";
        retValue = getFieldWithDesignation(1);
        return retValue;
    }

    /**
     * attempts to extract password value here
     * @return
     */
    public String getPassword() {
        String retValue = "";
        retValue = getFieldWithDesignation(2);
        return retValue;
    }

    /**
     * returns field value from full record when field designation matches
     * @param designationVal
     * @return
     */
    private String getFieldWithDesignation(long designationVal) {
        // Scans the items in insertion order and returns the value of the first one whose
        // designation matches. Designation 1 is read as the username and 2 as the password.
        // Returns "" when nothing matches.
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).getLongField(SavedLoginsDataOpenHelperModel.FIELD_DESIGNATION) == designationVal)
                return items.get(i).getStringField(SavedLoginsDataOpenHelperModel.FIELD_VALUE);
        }
        return "";
    }
}
