package com.ralvotec.pg.ui.listeners;

/**
 * Unlike OnFolderSelectedListener, the selection arrives as raw bytes rather than a typed object.
 */
public interface OnPGObjectSelectedListener {
    /**
     * When pg object item is selected
     *
     * @param decoded - Selected object as decoded byte array
     */
    void onPGObjectSelected(byte[] decoded);
}
