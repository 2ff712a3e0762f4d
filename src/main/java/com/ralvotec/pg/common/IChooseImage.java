/*
 * Callback asked to reload the image list.
 */
package com.ralvotec.pg.common;

public interface IChooseImage {
    void reloadImages();
}
