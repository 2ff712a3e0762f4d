package com.ralvotec.pg.ui.listeners;

import com.ralvotec.pg.pg_objects.PGObjFolder;

/**
 * Interface to handle folder selected action.
 */
public interface OnFolderSelectedListener {

    /**
     * When folder item is selected
     *
     * @param pgObjFolder - Selected folder
     */
    void onFolderSelected(PGObjFolder pgObjFolder);
}
