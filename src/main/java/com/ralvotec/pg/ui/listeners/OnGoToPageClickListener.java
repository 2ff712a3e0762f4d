package com.ralvotec.pg.ui.listeners;

public interface OnGoToPageClickListener {
    /**
     * The clicked object's id arrives as a byte array.
     */
    void onGoToPageClicked(byte[] objectId);
}
