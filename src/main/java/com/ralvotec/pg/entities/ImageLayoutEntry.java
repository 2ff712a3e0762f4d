/*
 * Pairs a layout id with a text view id. getViewImages builds the fixed set of three pairs, in
 * order: picture1, picture2, picture3.
 */
package com.ralvotec.pg.entities;

import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;

public class ImageLayoutEntry {

    private int _layoutId;
    private int _textViewId;

    public ImageLayoutEntry() {
        super();
    }

    public ImageLayoutEntry(int layoutId, int textViewId) {

        super();

        this._layoutId = layoutId;
        this._textViewId = textViewId;
    }

    /**
     * Builds a new list on each call, so a caller can change its copy without affecting later
     * calls. Each picture id is paired with the text id that has the same number.
     */
    public static ArrayList<ImageLayoutEntry> getViewImages() {
        ArrayList<ImageLayoutEntry> list = new ArrayList<ImageLayoutEntry>();

        list.add(new ImageLayoutEntry(R.id.picture1, R.id.textpicture1));
        list.add(new ImageLayoutEntry(R.id.picture2, R.id.textpicture2));
        list.add(new ImageLayoutEntry(R.id.picture3, R.id.textpicture3));

        return list;
    }

    public int get_layoutId() {
        return _layoutId;
    }

    public void set_layoutId(int _layoutId) {
        this._layoutId = _layoutId;
    }

    public int get_textViewId() {
        return _textViewId;
    }

    public void set_textViewId(int _textViewId) {
        this._textViewId = _textViewId;
    }

}
