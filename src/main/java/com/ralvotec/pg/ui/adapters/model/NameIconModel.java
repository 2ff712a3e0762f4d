/*
 * Holds a display text, an icon resource id, a category id and an optional object id for a list
 * row.
 */
package com.ralvotec.pg.ui.adapters.model;

public class NameIconModel {
    private final String text;
    private final String categoryId;
    private final int icon;
    private byte[] objectID;

    /**
     * Leaves objectID null; a null icon argument throws NullPointerException when it is unboxed to
     * int.
     */
    public NameIconModel(String text, Integer icon, String categoryId) {
        this.text = text;
        this.categoryId = categoryId;
        this.icon = icon;
    }

    public NameIconModel(String text, Integer icon, String categoryId, byte[] objectID) {
        this.icon = icon;
        this.text = text;
        this.categoryId = categoryId;
        this.objectID = objectID;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public byte[] getObjectID() {
        return objectID;
    }

    /**
     * Returns only the text, so anything that renders the model through toString shows that text.
     */
    @Override
    public String toString() {
        return text;
    }
}
