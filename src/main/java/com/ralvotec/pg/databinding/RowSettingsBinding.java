/*
 * Binds the LinearLayout root of the row_settings layout to its description and title texts and to
 * a delimiter view. Both inflate overloads inflate the layout and pass it to bind. bind resolves
 * description, title and view_delimiter in that order. It builds the holder only when all three
 * are present, and otherwise throws an exception that names the first missing id.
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

import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_settings.xml layout.
 */
public final class RowSettingsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView description;

    @NonNull
    public final MaterialTextView title;

    /**
     * Typed as a plain View, so the lookup accepts any view type with the view_delimiter id.
     */
    @NonNull
    public final View viewDelimiter;

    private RowSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialTextView description, @NonNull MaterialTextView title,
            @NonNull View viewDelimiter) {
        this.rootView = rootView;
        this.description = description;
        this.title = title;
        this.viewDelimiter = viewDelimiter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params are derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params; attaching is done by addView below, which needs a
        // non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.row_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowSettingsBinding bind(@NonNull View rootView) {
        int id;
        // The lookups stop at the first null. If title and view_delimiter are both missing, the
        // description is found, the title check breaks out, and the message names title.
        missingId: {
            id = R.id.description;
            MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_delimiter;
            View viewDelimiter = ViewBindings.findChildViewById(rootView, id);
            if (viewDelimiter == null) {
                break missingId;
            }

            // Assumes a LinearLayout root; any other root type throws ClassCastException.
            return new RowSettingsBinding((LinearLayout) rootView, description, title,
                    viewDelimiter);
        }
        // Builds the error text from the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
