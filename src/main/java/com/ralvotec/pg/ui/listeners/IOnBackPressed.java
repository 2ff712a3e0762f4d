/*
 * Callback contract whose implementer answers a back-button press with a boolean.
 */
package com.ralvotec.pg.ui.listeners;

public interface IOnBackPressed {
   boolean onBackPressed();
}
