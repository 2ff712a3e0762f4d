/*
 * Holds the LinearLayout root of the row_custom_item_field layout together with its text input
 * field and that field's TextInputLayout. Each inflate path passes the new view to bind, which
 * resolves the two children by id. bind either returns an immutable holder or throws a
 * NullPointerException that names the missing id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_custom_item_field.xml layout.
 */
public final class RowCustomItemFieldBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The editable field; it is typed as TextInputEditText, so the view with this id must be of
     * that class or a subclass.
     */
    @NonNull
    public final TextInputEditText customEditFieldName;

    @NonNull
    public final TextInputLayout tvCategLblname;

    private RowCustomItemFieldBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText customEditFieldName,
            @NonNull TextInputLayout tvCategLblname) {
        this.rootView = rootView;
        this.customEditFieldName = customEditFieldName;
        this.tvCategLblname = tvCategLblname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowCustomItemFieldBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params are generated from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowCustomItemFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView keeps the view's creation separate
        // from attaching it; with attachToParent true, parent must not be null.
        final View root = inflater.inflate(R.layout.row_custom_item_field, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowCustomItemFieldBinding bind(@NonNull View rootView) {
        int id;
        // Jumping out of this block leaves id set to the lookup that failed. For example, if only
        // tv_categ_lblname is missing, the first lookup succeeds and the message names
        // tv_categ_lblname.
        missingId: {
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

            // Casting assumes a LinearLayout root; any other root type throws ClassCastException.
            return new RowCustomItemFieldBinding((LinearLayout) rootView, customEditFieldName,
                    tvCategLblname);
        }
        // Converts the failed id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
