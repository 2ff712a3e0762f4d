/*
 * Wraps the row_vault_login layout, whose root is itself a MaterialTextView, so no child lookup is
 * needed. bind casts the given view and stores it both as the root and as title.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

import java.util.Objects;

/**
 * ViewBinding class for the row_vault_login.xml layout.
 */
public final class RowVaultLoginBinding implements ViewBinding {

    @NonNull
    private final MaterialTextView rootView;

    /**
     * The same object as rootView, so changing title changes the root view.
     */
    @NonNull
    public final MaterialTextView title;

    private RowVaultLoginBinding(@NonNull MaterialTextView rootView, @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowVaultLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowVaultLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView instead of by the inflater, which requires a non-null
        // parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.row_vault_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowVaultLoginBinding bind(@NonNull View rootView) {
        // Fails fast with a NullPointerException whose message is "rootView" if null is passed.
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the view passed in is not a MaterialTextView.
        MaterialTextView view = (MaterialTextView) rootView;

        return new RowVaultLoginBinding(view, view);
    }
}
