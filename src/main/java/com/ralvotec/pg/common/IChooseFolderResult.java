/*
 * Callback that receives the path of a chosen folder.
 */
package com.ralvotec.pg.common;

public interface IChooseFolderResult {
    void onResult(String path);
}
