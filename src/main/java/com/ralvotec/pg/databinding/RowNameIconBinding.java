/*
 * Holds the ConstraintLayout root of the row_name_icon layout with its icon and text views. Each
 * inflate path passes the inflated view to bind. bind looks up the icon and then the text. It
 * either returns the holder or throws an exception that names whichever required id was found
 * missing first.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_name_icon.xml layout.
 */
public final class RowNameIconBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView nameIconRowIcon;

    /**
     * Typed as a plain TextView, so any TextView subclass with the nameIconRowText id is accepted.
     */
    @NonNull
    public final TextView nameIconRowText;

    private RowNameIconBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView nameIconRowIcon, @NonNull TextView nameIconRowText) {
        this.rootView = rootView;
        this.nameIconRowIcon = nameIconRowIcon;
        this.nameIconRowText = nameIconRowText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowNameIconBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the parent null, so no container supplies layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowNameIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the explicit addView below does, so attachToParent true
        // requires a non-null parent.
        final View root = inflater.inflate(R.layout.row_name_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowNameIconBinding bind(@NonNull View rootView) {
        int id;
        // Because the icon is checked first, a layout missing both views reports nameIconRowIcon.
        missingId: {
            id = R.id.nameIconRowIcon;
            ImageView nameIconRowIcon = ViewBindings.findChildViewById(rootView, id);
            if (nameIconRowIcon == null) {
                break missingId;
            }

            id = R.id.nameIconRowText;
            TextView nameIconRowText = ViewBindings.findChildViewById(rootView, id);
            if (nameIconRowText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; otherwise it throws
            // ClassCastException.
            return new RowNameIconBinding((ConstraintLayout) rootView, nameIconRowIcon,
                    nameIconRowText);
        }
        // Turns the failed numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
