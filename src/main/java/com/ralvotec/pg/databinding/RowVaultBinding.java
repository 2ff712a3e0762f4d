/*
 * Holds the ConstraintLayout root of the row_vault layout with its icon, details button and title.
 * The two inflate methods inflate the layout and hand it to bind, which finds the three children
 * by id in order. bind then returns an immutable holder, or throws an exception that names the
 * first id it did not find.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_vault.xml layout.
 */
public final class RowVaultBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found through the id _vault_icon and exposed under this field name.
     */
    @NonNull
    public final ImageView VaultIcon;

    @NonNull
    public final MaterialButton detailsButton;

    @NonNull
    public final MaterialTextView title;

    private RowVaultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView VaultIcon,
            @NonNull MaterialButton detailsButton, @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.VaultIcon = VaultIcon;
        this.detailsButton = detailsButton;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowVaultBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout params do not come from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowVaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attaching happens through addView, so
        // attachToParent true needs a non-null parent.
        final View root = inflater.inflate(R.layout.row_vault, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowVaultBinding bind(@NonNull View rootView) {
        int id;
        // If _vault_icon is present but details_button is not, the second lookup breaks out with
        // id set to details_button, and title is never searched.
        missingId: {
            id = R.id._vault_icon;
            ImageView VaultIcon = ViewBindings.findChildViewById(rootView, id);
            if (VaultIcon == null) {
                break missingId;
            }

            id = R.id.details_button;
            MaterialButton detailsButton = ViewBindings.findChildViewById(rootView, id);
            if (detailsButton == null) {
                break missingId;
            }

            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new RowVaultBinding((ConstraintLayout) rootView, VaultIcon, detailsButton, title);
        }
        // Converts the failed id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
