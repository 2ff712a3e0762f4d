/*
 * Shows one modal dialog that lists form-fill entries, decrypts the entry the user taps and hands
 * it to a listener. All state is static, so only one dialog can be open at a time. The
 * `dialogVisible` flag blocks a second `showDialog` until the dialog is dismissed or `reset` runs.
 * The listener must be registered through `setFormFillExistingAccountEvent` before a row is
 * tapped, or the choice is not delivered. `reset` clears the flag, the result and the listener but
 * does not close a dialog that is already showing.
 */
package com.ralvotec.pg.ui.activities.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFormFill;

import java.util.List;

public class ExistingAccountDialog {

    /**
     * Public and not final, so other code can reassign it; `result` is a long, so this int is
     * widened when assigned.
     */
    public static int CANCEL_RESULT = -2;
    /**
     * Holds the value that the "none" button restores; each `showDialog` first sets it back to
     * `CANCEL_RESULT`.
     */
    private static long result = CANCEL_RESULT;
    /**
     * True from the start of `showDialog` until the dialog is dismissed, a row or "none" is
     * handled, or `reset` is called.
     */
    private static boolean dialogVisible = false;
    /**
     * Refers to the most recently created dialog, even after it has been dismissed.
     */
    private static Dialog dialog;
    private static FormFillExistingAccountResult formFillExistingAccInterface;

    public static Dialog getAlertDialog() {
        return dialog;
    }

    public static boolean getDialogVisibleStatus() {
        return dialogVisible;
    }

    public static void setFormFillExistingAccountEvent(FormFillExistingAccountResult listForFormFillEvent) {
        formFillExistingAccInterface = listForFormFillEvent;
    }

    public static long getResult() {
        return result;
    }

    public static void showDialog(final Activity activity, String message) {
        // Shows only the title and the "none" button, because the list adapter gets an empty list
        // and so has no rows.
        showDialog(activity, message, java.util.Collections.emptyList(), null, true);
    }

    public static void reset() {
        result = CANCEL_RESULT;
        dialogVisible = false;
        formFillExistingAccInterface = null;
    }

    public static void showDialog(final Activity activity, String title, List<PGObjFormFill> supportEntitiesList, String entityTypePlural, boolean cancellableFlag) {
        // Returns silently while a dialog is still marked visible, so repeated calls do not stack
        // dialogs.
        if(dialogVisible) return;
        dialogVisible = true;

        // Saves the result as it was before this dialog opened; only the "none" button writes it
        // back.
        final long currentResult = result;

        result = CANCEL_RESULT;

        dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.form_fill_popup_item);
        // Covers every way the dialog can close, including back and outside touches, so the guard
        // above opens again.
        dialog.setOnDismissListener(d -> dialogVisible = false);

        // The dialog is shown first, and its title, list and button are filled in afterwards on
        // the live window.
        dialog.show();

        ((TextView) dialog.findViewById(R.id.tv_custom_title_msg)).setText(title);

        TextView messageText = dialog.findViewById(R.id.tv_custom_title_summary);

        ListView suppActivitiesListView = dialog.findViewById(R.id.entityList);

        // If the layout has no list view, no row click handler is installed and only the title and
        // button work.
        if(suppActivitiesListView != null) {
            suppActivitiesListView.setItemsCanFocus(false);
            // Each row reuses `convertView` when the list supplies one and otherwise inflates
            // `name_icon_row`. It shows the entry's display name and hides the icon.
            ArrayAdapter<PGObjFormFill> myArrayAdapter = new ArrayAdapter<PGObjFormFill>(activity, R.layout.name_icon_row, supportEntitiesList) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    final View view;
                    if (convertView == null) {
                        // NEW ROW
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        view = inflater.inflate(R.layout.name_icon_row, parent, false);
                    } else {
                        // RECYCLE
                        view = convertView;
                    }

                    final TextView view_name = view.findViewById(R.id.nameIconRowText);

                    if (view_name != null) {
                        // Reads from the same list the adapter was built with, so `position`
                        // indexes it directly.
                        view_name.setText(supportEntitiesList.get(position).getDisplayName());
                    }

                    final ImageView view_icon = view.findViewById(R.id.nameIconRowIcon);

                    if (view_icon != null) {
                        view_icon.setVisibility(View.GONE);
                    }

                    return view;
                }
            };

            suppActivitiesListView.setAdapter(myArrayAdapter);
            suppActivitiesListView.setOnItemClickListener((parent, view, index, id) -> {
                @SuppressWarnings("unchecked")

                PGObjFormFill selectedSupportEntities = supportEntitiesList.get(index);

                try {
                    // Decrypts the tapped entry in place with the app's key. If this fails, the
                    // trace is printed and the handler returns, so the dialog stays open, the flag
                    // stays true and no listener is called.
                    selectedSupportEntities.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Without a listener, the entry is still decrypted and the dialog still closes,
                // but the choice is not passed on.
                if(formFillExistingAccInterface != null){
                    // The flag is cleared before the callback, so a `showDialog` call made inside
                    // `onResult` is not turned away by the guard.
                    dialogVisible = false;
                    formFillExistingAccInterface.onResult(selectedSupportEntities);
                }

                dialogVisible = false;
                try{
                    // A failure to dismiss is only logged; the flag has already been cleared
                    // above.
                    dialog.dismiss();
                }catch (Exception dialogException){
                    dialogVisible = false;
                    dialogException.printStackTrace();
                }
            });
        }

        Button noneButton = dialog.findViewById(R.id.noButton);

        if(noneButton != null) {
            // NONE BUTTON
            noneButton.setOnClickListener((view) -> {
                // Puts back the value saved when this dialog opened, so `getResult` reports what
                // it held before `showDialog` reset it.
                result = currentResult;
                dialogVisible = false;
                try{
                    dialog.dismiss();
                }catch (Exception dialogException){
                    dialogVisible = false;
                    dialogException.printStackTrace();
                }
            });
        }
    }
}
