/*
 * Binds the LinearLayout root of the row_custom_category layout to its delete icon, its text input
 * field and the TextInputLayout that wraps the field. The inflate overloads inflate the layout and
 * pass the result to bind. bind can also be called alone on a view inflated elsewhere. The three
 * lookups run in a set order and stop at the first one that fails. The error message therefore
 * names that first missing id, and views after it are not searched.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_custom_category.xml layout.
 */
public final class RowCustomCategoryBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customDeleteButton;

    @NonNull
    public final TextInputEditText customEditFieldName;

    /**
     * The TextInputLayout that wraps the edit field; it is kept separately so callers can set a
     * hint or error on it.
     */
    @NonNull
    public final TextInputLayout tvCategLblname;

    private RowCustomCategoryBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView customDeleteButton,
            @NonNull TextInputEditText customEditFieldName,
            @NonNull TextInputLayout tvCategLblname) {
        this.rootView = rootView;
        this.customDeleteButton = customDeleteButton;
        this.customEditFieldName = customEditFieldName;
        this.tvCategLblname = tvCategLblname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowCustomCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a root with no parent and no layout params from one, leaving the caller to attach
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowCustomCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; attaching happens below through
        // addView, so passing true requires a non-null parent.
        final View root = inflater.inflate(R.layout.row_custom_category, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowCustomCategoryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order: customDeleteButton, customEditFieldName, tv_categ_lblname. If
        // both of the last two are missing, the message names customEditFieldName, because the
        // search stops at the first null.
        missingId: {
            id = R.id.customDeleteButton;
            ImageView customDeleteButton = ViewBindings.findChildViewById(rootView, id);
            if (customDeleteButton == null) {
                break missingId;
            }

            id = R.id.customEditFieldName;
            TextInputEditText customEditFieldName = ViewBindings.findChildViewById(rootView, id);
            if (customEditFieldName == null) {
                break missingId;
            }

            id = R.id.tv_categ_lblname;
            TextInputLayout tvCategLblname = ViewBindings.findChildViewById(rootView, id);
            if (tvCategLblname == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new RowCustomCategoryBinding((LinearLayout) rootView, customDeleteButton,
                    customEditFieldName, tvCategLblname);
        }
        // id still holds the id whose lookup failed, and it is turned into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
