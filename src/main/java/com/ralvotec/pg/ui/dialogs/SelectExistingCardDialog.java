/*
 * Bottom sheet, styled with DialogTheme, that lists existing credit cards by card name and returns
 * the tapped card's object id bytes to an OnPGObjectSelectedListener. setView reads the list, so
 * the constructor stores it first. An empty list shows the no-items view and returns before any
 * adapter or click handler exists.
 */
package com.ralvotec.pg.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.DialogFormFillPopupItemBinding;
import com.ralvotec.pg.databinding.RowNameIconBinding;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.ui.listeners.OnPGObjectSelectedListener;

import java.util.List;

public class SelectExistingCardDialog extends BottomSheetDialog {
    private final List<PGObjCreditCard> optionsList;
    private OnPGObjectSelectedListener onCreditCardSelectedListener;

    public SelectExistingCardDialog(@NonNull Context context, List<PGObjCreditCard> optionsList) {
        super(context, R.style.DialogTheme);

        this.optionsList = optionsList;

        setView();
    }

    public void setOnCreditCardSelectedListener(OnPGObjectSelectedListener onCreditCardSelectedListener) {
        this.onCreditCardSelectedListener = onCreditCardSelectedListener;
    }

    private void setView() {
        final DialogFormFillPopupItemBinding binding = DialogFormFillPopupItemBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        // Only the visibility is changed; the text shown is whatever the layout itself holds.
        if (optionsList.isEmpty()) {
            binding.noItemsText.setVisibility(View.VISIBLE);
            return;
        }

        // Set only when there are rows; keeps focus off row children so taps reach the item click
        // handler.
        binding.entityList.setItemsCanFocus(false);

        // Create a new ArrayAdapter with the options list and the row layout
        final ArrayAdapter<PGObjCreditCard> adapter = new ArrayAdapter<>(getContext(), R.layout.row_name_icon, optionsList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                RowNameIconBinding binding;
                View view;

                // Inflates only when no recycled row is offered; recycled rows carry their binding
                // in the tag set below.
                if (convertView == null) {
                    binding = RowNameIconBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                    view = binding.getRoot();
                } else {
                    binding = (RowNameIconBinding) convertView.getTag();
                    view = convertView;
                }

                binding.nameIconRowText.setText(optionsList.get(position).getCardName());
                view.setTag(binding);

                return view;
            }
        };

        // Set the adapter as the ListView adapter
        binding.entityList.setAdapter(adapter);

        // Set an item click listener that listens for item clicks in the ListView
        binding.entityList.setOnItemClickListener((parent, itemView, position, id) -> {
            // Passes the card's object id as raw bytes, then dismisses; the listener must be set
            // first.
            onCreditCardSelectedListener.onPGObjectSelected(optionsList.get(position).getObjectId().getAsBytes());
            dismiss();
        });
    }
}
