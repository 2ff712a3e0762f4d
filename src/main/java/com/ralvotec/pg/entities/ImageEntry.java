/*
 * Serializable holder that its two filling constructors use in two separate ways: as an image with
 * its drawable, orientation and id, or as a titled icon. Each constructor leaves the other group's
 * fields at their defaults, null or 0, and the setters can fill any field later.
 */
package com.ralvotec.pg.entities;

import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;

public class ImageEntry implements Serializable{

    private BitmapDrawable _bmpDrawable;
    private long _orientation;
    private long _imageID;

    /**
     * Serialized data stays compatible only while this value and the field layout stay unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private int icon;


    /**
     * Fills only the image fields; the title stays null and the icon stays 0.
     */
    public ImageEntry(BitmapDrawable bmpDrawable,  long orientation, long imageID) {

        super();

        this._bmpDrawable = bmpDrawable;
        this._orientation = orientation;
        this._imageID  = imageID;
    }

    public ImageEntry()
    {

    }

    /**
     * Fills only the title and icon; the drawable stays null and the orientation and id stay 0.
     */
    public ImageEntry(String title, int icon)
    {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getIcon()
    {
        return icon;
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    public BitmapDrawable get_bmpDrawable() {
        return _bmpDrawable;
    }

    public void set_bmpDrawable(BitmapDrawable drawable) {
        _bmpDrawable = drawable;
    }

    public long get_orientation() {
        return _orientation;
    }

    public void set_orientation(long orientation) {
        _orientation = orientation;
    }

    public long get_imageID() {
        return _imageID;
    }

    public void set_imageID(long image_id) {
        this._imageID = image_id;
    }
}
