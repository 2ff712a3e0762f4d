package com.ralvotec.pg.ui.listeners;

/**
 * Only silences unused-code warnings from lint and the IDE, with no effect at runtime.
 */
@SuppressWarnings("unused")
public interface OnDialogClickListeners {

    /**
     * When user has pressed on Decline.
     */
    void onCancelPressed();

    /**
     * When user has pressed on Accept.
     */
    void onAcceptPressed();

}
