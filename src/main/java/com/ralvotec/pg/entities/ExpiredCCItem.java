/*
 * Holds an id, a description and an expiry date. The date is kept as plain text and neither parsed
 * nor checked here; objects are built either field by field through the setters or all at once.
 */
package com.ralvotec.pg.entities;

public class ExpiredCCItem {
    private long _id;
    private String _description;
    private String _expiredDate;

    public ExpiredCCItem() {

    }

    public ExpiredCCItem(long id, String description, String expiredDate) {
        // The all-fields constructor sets the three fields; the no-argument one leaves the id at 0
        // and both strings null.
        super();
        this._id = id;
        this._description = description;
        this._expiredDate = expiredDate;
    }

    // getters & setters
    public long get_id() {
        return _id;
    }


    public void set_id(long _id) {
        this._id = _id;
    }

    public String get_description() {
        return _description;
    }

    public void set_description(String _description) {
        this._description = _description;
    }

    public String get_expiredDate() {
        return _expiredDate;
    }

    public void set_expiredDate(String _expiredDate) {
        this._expiredDate = _expiredDate;
    }
}
