/*
 * Binds the ConstraintLayout root of the row_folder_name layout to the single text view it
 * contains. The inflate methods inflate the layout and delegate to bind. bind makes one lookup and
 * either wraps the result or throws an exception that names the missing id.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_folder_name.xml layout.
 */
public final class RowFolderNameBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The only child view kept; it is found by the id nameIconRowText.
     */
    @NonNull
    public final MaterialTextView nameIconRowText;

    private RowFolderNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialTextView nameIconRowText) {
        this.rootView = rootView;
        this.nameIconRowText = nameIconRowText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowFolderNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowFolderNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is only used to build layout params; attaching is done explicitly below,
        // which requires a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.row_folder_name, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RowFolderNameBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so a failure here always reports nameIconRowText.
        missingId: {
            id = R.id.nameIconRowText;
            MaterialTextView nameIconRowText = ViewBindings.findChildViewById(rootView, id);
            if (nameIconRowText == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new RowFolderNameBinding((ConstraintLayout) rootView, nameIconRowText);
        }
        // Resolves the numeric id to its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
