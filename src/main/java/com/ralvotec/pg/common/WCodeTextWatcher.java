/*
 * Chains single-character code fields. Once its field holds exactly one character, it clears the
 * next field and focuses it after a 100 ms delay. The static ignoreChanges flag switches this off
 * for every watcher at once.
 */
package com.ralvotec.pg.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class WCodeTextWatcher implements TextWatcher {

    private Activity parentActivity;
    private EditText view;
    private EditText nextView;
    /**
     * Static, so one call to setIgnoreChanges affects all instances.
     */
    protected static boolean ignoreChanges = false;

    public static void setIgnoreChanges(boolean boolValue) {
        ignoreChanges = boolValue;
    }

    public WCodeTextWatcher(EditText view, EditText nextView, Activity activity) {
        this.view = view;
        this.nextView = nextView;
        this.parentActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (ignoreChanges) {
            return;
        }

        // Exactly one character is required, so emptying the field or pasting two characters does
        // not advance. Passing the field itself as nextView stops the chain at the last field.
        if ( view.getText().toString().length() == 1 && nextView != view ) {    		    		
            // Move to the next field shortly after a character is entered
            new Thread() {
                @Override
                public void run() {
                  try {
                    // The delay runs on a background thread, so the view changes below are posted
                    // back with runOnUiThread, since views may only be touched there.
                    Thread.sleep(100);
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                  
                  parentActivity.runOnUiThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          // Clearing fires the next field's watcher with length 0, which does not
                          // advance, so focus moves only one step.
                          nextView.setText("");
                          nextView.requestFocus();
                        }
                      }
                  );
                }
              }.start();
        }
    }
}
