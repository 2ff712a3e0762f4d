/*
 * Gives typed access to the ConstraintLayout root of the row_generic layout and to six of its
 * children. These are a details button, an icon, a title text, a description text, the
 * LinearLayout that wraps the texts, and a delimiter view. Both inflate overloads end in bind,
 * which resolves the six ids one after another. bind either builds an immutable holder or throws
 * at the first id it cannot find, and the lookups after that one are not made.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.ralvotec.pg.R;

/**
 * ViewBinding class for the row_generic.xml layout.
 */
public final class RowGenericBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton detailsButton;

    /**
     * Secondary text line of the row; it must be a MaterialTextView, unlike loginItemRowText,
     * which accepts any TextView.
     */
    @NonNull
    public final MaterialTextView loginItemRowDescriptionText;

    @NonNull
    public final ImageView loginItemRowIcon;

    @NonNull
    public final TextView loginItemRowText;

    /**
     * Container around the text views, exposed so callers can change the text group as a whole.
     */
    @NonNull
    public final LinearLayout textsWrapper;

    /**
     * Typed as a plain View, so any view type with the view_delimiter id passes the lookup.
     */
    @NonNull
    public final View viewDelimiter;

    private RowGenericBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton detailsButton,
            @NonNull MaterialTextView loginItemRowDescriptionText,
            @NonNull ImageView loginItemRowIcon, @NonNull TextView loginItemRowText,
            @NonNull LinearLayout textsWrapper, @NonNull View viewDelimiter) {
        this.rootView = rootView;
        this.detailsButton = detailsButton;
        this.loginItemRowDescriptionText = loginItemRowDescriptionText;
        this.loginItemRowIcon = loginItemRowIcon;
        this.loginItemRowText = loginItemRowText;
        this.textsWrapper = textsWrapper;
        this.viewDelimiter = viewDelimiter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowGenericBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params are not generated from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowGenericBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs the layout params; attaching happens through addView below,
        // which needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.row_generic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowGenericBinding bind(@NonNull View rootView) {
        int id;
        // The order is details_button, login_item_row_description_text, login_item_row_icon,
        // login_item_row_text, texts_wrapper, view_delimiter. If login_item_row_icon is missing,
        // the first two lookups succeed, the third breaks out, and the message names
        // login_item_row_icon without the last three being searched.
        missingId: {
            id = R.id.details_button;
            MaterialButton detailsButton = ViewBindings.findChildViewById(rootView, id);
            if (detailsButton == null) {
                break missingId;
            }

            id = R.id.login_item_row_description_text;
            MaterialTextView loginItemRowDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (loginItemRowDescriptionText == null) {
                break missingId;
            }

            id = R.id.login_item_row_icon;
            ImageView loginItemRowIcon = ViewBindings.findChildViewById(rootView, id);
            if (loginItemRowIcon == null) {
                break missingId;
            }

            id = R.id.login_item_row_text;
            TextView loginItemRowText = ViewBindings.findChildViewById(rootView, id);
            if (loginItemRowText == null) {
                break missingId;
            }

            id = R.id.texts_wrapper;
            LinearLayout textsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (textsWrapper == null) {
                break missingId;
            }

            id = R.id.view_delimiter;
            View viewDelimiter = ViewBindings.findChildViewById(rootView, id);
            if (viewDelimiter == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new RowGenericBinding((ConstraintLayout) rootView, detailsButton,
                    loginItemRowDescriptionText, loginItemRowIcon, loginItemRowText, textsWrapper,
                    viewDelimiter);
        }
        // id still holds the id whose lookup failed, and it is converted to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
