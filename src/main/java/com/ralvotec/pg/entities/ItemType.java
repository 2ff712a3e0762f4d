/*
 * A two-value tag that tells folder rows from entry rows; FolderListItem starts with FOLDER_TYPE.
 */
package com.ralvotec.pg.entities;

public enum ItemType {
    FOLDER_TYPE, ENTRY_TYPE
}
