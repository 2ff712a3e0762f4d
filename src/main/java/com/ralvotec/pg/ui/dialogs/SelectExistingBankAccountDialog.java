/*
 * Bottom sheet that lists existing bank accounts by display name and returns the tapped account's
 * object id bytes to an OnPGObjectSelectedListener. The constructor stores the list before
 * setView, which reads it. With an empty list it shows a message and stops before any adapter or
 * click handler is attached, so the listener is never called.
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
import com.ralvotec.pg.pg_objects.PGObjBankAccount;
import com.ralvotec.pg.ui.listeners.OnPGObjectSelectedListener;

import java.util.List;

public class SelectExistingBankAccountDialog extends BottomSheetDialog {
    private final List<PGObjBankAccount> optionsList;
    private OnPGObjectSelectedListener onPGObjectSelectedListener;

    public SelectExistingBankAccountDialog(@NonNull Context context, List<PGObjBankAccount> optionsList) {
        super(context);

        this.optionsList = optionsList;

        setView();
    }

    public void setOnPGObjectSelectedListener(OnPGObjectSelectedListener onPGObjectSelectedListener) {
        this.onPGObjectSelectedListener = onPGObjectSelectedListener;
    }

    private void setView() {
        final DialogFormFillPopupItemBinding binding = DialogFormFillPopupItemBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        // Child views of rows do not take focus, which leaves taps to the ListView's item click
        // handler.
        binding.entityList.setItemsCanFocus(false);

        // Titles are set before the empty check, so they show whether or not there are accounts.
        binding.tvCustomTitleMsg.setText(R.string.choose_bank_acc);
        binding.tvCustomTitleSummary.setText(R.string.choosebank_popup_summary);

        if (optionsList.isEmpty()) {
            binding.noItemsText.setVisibility(View.VISIBLE);
            binding.noItemsText.setText(R.string.no_bank_account_created);
            return;
        }

        // Create a new ArrayAdapter with the options list and the row layout
        final ArrayAdapter<PGObjBankAccount> adapter = new ArrayAdapter<>(getContext(), R.layout.row_name_icon, optionsList) {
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

                binding.nameIconRowText.setText(optionsList.get(position).getDisplayName());
                view.setTag(binding);

                return view;
            }
        };

        // Set the adapter as the ListView adapter
        binding.entityList.setAdapter(adapter);

        // Set an item click listener that listens for item clicks in the ListView
        binding.entityList.setOnItemClickListener((parent, itemView, position, id) -> {
            // Converts the account's object id to raw bytes, the form the listener receives, then
            // closes the sheet; the listener must be set before a tap.
            onPGObjectSelectedListener.onPGObjectSelected(optionsList.get(position).getObjectId().getAsBytes());
            dismiss();
        });
    }
}
