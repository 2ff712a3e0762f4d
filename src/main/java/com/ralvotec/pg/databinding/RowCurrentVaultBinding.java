/*
 * Gives typed, final references to the ConstraintLayout root of the row_current_vault layout and
 * to its icon, details button and title views, so callers look each one up by id only once. Both
 * inflate methods end in bind, and a view that is already inflated can be passed to bind directly.
 * bind looks up each child by id in a fixed order. It then builds the holder, or it throws an
 * exception that names the first id it could not find.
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
 * ViewBinding class for the row_current_vault.xml layout.
 */
public final class RowCurrentVaultBinding implements ViewBinding {

    /**
     * Returned by getRoot; this is the view a caller adds to a container or hands to a list
     * adapter.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView VaultIcon;

    @NonNull
    public final MaterialButton detailsButton;

    @NonNull
    public final MaterialTextView title;

    private RowCurrentVaultBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView VaultIcon,
            @NonNull MaterialButton detailsButton,
            @NonNull MaterialTextView title) {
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
    public static RowCurrentVaultBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflater has no container to build layout params from, so the
        // root's own layout_width and layout_height may not take effect.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowCurrentVaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params that fit it;
        // attaching is done on the next line, so attachToParent true requires a non-null parent.
        final View root = inflater.inflate(R.layout.row_current_vault, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowCurrentVaultBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one shared error path, with id still
        // holding the id being searched at that moment.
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

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new RowCurrentVaultBinding((ConstraintLayout) rootView, VaultIcon, detailsButton,
                    title);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
