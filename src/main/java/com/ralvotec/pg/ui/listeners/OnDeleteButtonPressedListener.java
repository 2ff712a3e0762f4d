package com.ralvotec.pg.ui.listeners;

/**
 * Interface to handle delete button pressed action.
 */
public interface OnDeleteButtonPressedListener {
    /**
     * Takes no arguments, so any context about the pressed button must come from the implementer.
     */
    void onDeleteButtonPressed();
}
