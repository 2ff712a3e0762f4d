package com.ralvotec.pg.ui.listeners;

/**
 * Unlike OnFolderSelectedListener, the selection arrives as raw bytes rather than a typed object.
 */
public interface OnPGObjectSelectedListener {
    /**
     * When pg object item is selected
     *
     * @param objectId - Selected object's id as byte array
     */
    void onPGObjectSelected(byte[] objectId);
}
