package com.ralvotec.pg.ui.listeners;

public interface OnGoToPageClickListener {
    /**
     * The page target arrives as a byte array, and this interface fixes no format for it.
     */
    void onGoToPageClicked(byte[] decoded);
}
