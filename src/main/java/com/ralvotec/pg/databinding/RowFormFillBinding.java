/*
 * Keeps the LinearLayout root of the row_form_fill layout along with its icon and text views. Both
 * inflate overloads inflate the layout and pass it to bind. bind finds the two children by id, in
 * order, and either builds the holder or throws an exception naming the first missing id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_form_fill.xml layout.
 */
public final class RowFormFillBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The row's icon, found by the id formfillRowIcon.
     */
    @NonNull
    public final ImageView formfillRowIcon;

    @NonNull
    public final TextView formfillRowText;

    private RowFormFillBinding(@NonNull LinearLayout rootView, @NonNull ImageView formfillRowIcon,
            @NonNull TextView formfillRowText) {
        this.rootView = rootView;
        this.formfillRowIcon = formfillRowIcon;
        this.formfillRowText = formfillRowText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowFormFillBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowFormFillBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can create matching layout params, while attachment
        // happens through addView; attachToParent true needs a non-null parent.
        final View root = inflater.inflate(R.layout.row_form_fill, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowFormFillBinding bind(@NonNull View rootView) {
        int id;
        // The icon is looked up first, so if the icon and the text are both missing, the message
        // names formfillRowIcon.
        missingId: {
            id = R.id.formfillRowIcon;
            ImageView formfillRowIcon = ViewBindings.findChildViewById(rootView, id);
            if (formfillRowIcon == null) {
                break missingId;
            }

            id = R.id.formfillRowText;
            TextView formfillRowText = ViewBindings.findChildViewById(rootView, id);
            if (formfillRowText == null) {
                break missingId;
            }

            // Assumes the layout root is a LinearLayout; any other type throws ClassCastException.
            return new RowFormFillBinding((LinearLayout) rootView, formfillRowIcon, formfillRowText);
        }
        // id still holds the failed lookup, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
