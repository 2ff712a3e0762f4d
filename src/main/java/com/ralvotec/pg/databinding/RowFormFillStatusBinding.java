/*
 * Binds the LinearLayout root of the row_form_fill_status layout to its icon and text views. Both
 * inflate methods delegate to bind, which can also wrap a view inflated elsewhere. bind looks up
 * the two children in a fixed order, icon first, and throws as soon as one is absent.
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
 * ViewBinding class for the row_form_fill_status.xml layout.
 */
public final class RowFormFillStatusBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView formfillRowIcon;

    /**
     * Typed as a plain TextView, so any TextView subclass with this id is accepted.
     */
    @NonNull
    public final TextView formfillRowText;

    private RowFormFillStatusBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView formfillRowIcon,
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
    public static RowFormFillStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so no layout params come from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowFormFillStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the explicit addView call, so a true attachToParent with a null
        // parent fails there.
        final View root = inflater.inflate(R.layout.row_form_fill_status, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowFormFillStatusBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id still holding the id that failed; for example, a
        // missing formfillRowText reports that id after the icon has been found.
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

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new RowFormFillStatusBinding((LinearLayout) rootView, formfillRowIcon,
                    formfillRowText);
        }
        // Produces the resource name of the missing id for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
