/*
 * Shows a bottom-sheet list of web logins with their site icons and hands the tapped login to a
 * listener. It follows the same static single-dialog pattern as the account dialog. A visible flag
 * blocks a second sheet, `reset` clears the flag, the result and the listener, and the "none"
 * button restores the result saved at open. The listener is set through
 * `setFormFillExistingLoginsResult` and must be in place before a row is tapped. No decryption is
 * done here: the selected login object is passed on as it is.
 */
package com.ralvotec.pg.ui.activities.browser;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.DialogChooseLoginForBookmarkBinding;
import com.ralvotec.pg.databinding.RowWalletCategoryBinding;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExistingLoginDialog {

    /**
     * Public and not final, so other code can reassign it; it is widened to long when stored in
     * `result`.
     */
    public static int CANCEL_RESULT = -2;
    /**
     * Reset to `CANCEL_RESULT` at each open and written back only by the "none" button.
     */
    private static long result = CANCEL_RESULT;
    /**
     * Guards against opening a second sheet while one is still marked visible.
     */
    private static boolean dialogVisible = false;
    private static Dialog dialog;
    /**
     * Receives the tapped login; it is null after `reset` until it is set again.
     */
    private static FormFillExistingLoginsResult formFillExistingLoginsResult;

    public static Dialog getAlertDialog() {
        return dialog;
    }

    public static boolean getDialogVisibleStatus() {
        return dialogVisible;
    }

    public static void setFormFillExistingLoginsResult(FormFillExistingLoginsResult listForFormFillEvent) {
        formFillExistingLoginsResult = listForFormFillEvent;
    }

    public static long getResult() {
        return result;
    }

    public static void reset() {
        result = CANCEL_RESULT;
        dialogVisible = false;
        formFillExistingLoginsResult = null;
    }

    public static void showLoginsSelect(final Activity activity,
                                        String title,
                                        List<PGObjWebLogin> showLoginsList,
                                        String entityTypePlural, boolean cancellableFlag) {
        // Returns without showing anything while the flag is still set from an earlier sheet.
        if (dialogVisible) return;
        dialogVisible = true;
        // Saves the prior result so that "none" can restore it after this call has replaced it
        // with `CANCEL_RESULT`.
        final long currentResult = result;
        result = CANCEL_RESULT;

        BottomSheetDialog dialogForLogins = new BottomSheetDialog(activity);
        // Only `getAlertDialog` uses the static field; the handlers below close this sheet through
        // the local reference.
        dialog = dialogForLogins;
        // A cancel listener is used here, which covers back and outside touches. The row and
        // "none" handlers clear the flag themselves before they dismiss the sheet.
        dialogForLogins.setOnCancelListener(d -> dialogVisible = false);

        DialogChooseLoginForBookmarkBinding dialogBinding = DialogChooseLoginForBookmarkBinding.inflate(LayoutInflater.from(activity));
        dialogForLogins.setContentView(dialogBinding.getRoot());

        dialogForLogins.show();

        // The list is filled after `show()`, on views taken from the view binding of the inflated
        // layout.
        dialogBinding.entityList.setItemsCanFocus(false);
        // Rows are built with `RowWalletCategoryBinding`. The binding is stored in the row's tag,
        // so a recycled row gets its views back without another lookup.
        ArrayAdapter<PGObjWebLogin> arrayAdapterForLogins = new ArrayAdapter<PGObjWebLogin>(activity, R.layout.row_wallet_category, showLoginsList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view;
                RowWalletCategoryBinding walletCategoryBinding;
                if (convertView == null) {
                    // NEW ROW
                    walletCategoryBinding = RowWalletCategoryBinding.inflate(LayoutInflater.from(getContext()), parent, false);

                    view = walletCategoryBinding.getRoot();
                } else {
                    // RECYCLE
                    view = convertView;
                    // This depends on the tag being set at the end of every bind below; a row with
                    // no tag would give a null binding here.
                    walletCategoryBinding = (RowWalletCategoryBinding) view.getTag();
                }

                PGObjWebLogin currLogin = showLoginsList.get(position);

                walletCategoryBinding.checkableItemText.setText(currLogin.getDisplayName());

                // The tick view is made visible and also serves as the target image for the site
                // icon.
                walletCategoryBinding.checkableItemTick.setVisibility(View.VISIBLE);

                // Looks up the site base URL in the app-wide favicon map, keyed by the login's
                // UUID string.
                String favIcon = RewriteApp.getInstance().favicons
                        .get(
                                currLogin.getObjectId().getUuidAsString()
                        );

                Picasso
                        .get()
                        .load(favIcon + "/favicon.ico")
                        .placeholder(R.drawable.icon_web_logins)
                        .resize(140, 140)
                        .centerCrop()
                        .into(walletCategoryBinding.checkableItemTick);

                // Set on every bind, whether the row is new or recycled, so the tag is always
                // present when the row is next reused.
                view.setTag(walletCategoryBinding);

                return view;
            }
        };

        dialogBinding.entityList.setAdapter(arrayAdapterForLogins);
        dialogBinding.entityList.setOnItemClickListener((parent, view, index, id) -> {
            @SuppressWarnings("unchecked")

            PGObjWebLogin selected_login = showLoginsList.get(index);

            // Without a listener, the sheet still closes but the chosen login is not delivered.
            if (formFillExistingLoginsResult != null) {
                // Cleared before the callback, so `onResultLogins` can call `showLoginsSelect`
                // again without being blocked.
                dialogVisible = false;
                formFillExistingLoginsResult.onResultLogins(selected_login);
            }

            dialogVisible = false;
            try {
                // A dismiss failure is only logged; the flag has already been cleared.
                dialogForLogins.dismiss();
            } catch (Exception dialogException) {
                dialogVisible = false;
                dialogException.printStackTrace();
            }
        });

        dialogBinding.btnNone.setOnClickListener((view) -> {
            // Restores the result saved at open and closes the sheet without calling the listener.
            result = currentResult;
            dialogVisible = false;
            try {
                dialogForLogins.dismiss();
            } catch (Exception dialogException) {
                dialogVisible = false;
                dialogException.printStackTrace();
            }
        });
    }
}
