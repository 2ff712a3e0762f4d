/*
 * Plain dialog that shows a list of strings, with a tick next to the selected one, and an accept
 * button. The tapped row becomes selectedIndex, which starts at 0, so the first option is ticked
 * when the dialog opens. Pressing yes only calls onAcceptPressed and dismisses, so callers read
 * the choice with getSelectedIndex.
 */
package com.ralvotec.pg.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.DialogSettingsOptionsBinding;
import com.ralvotec.pg.databinding.RowCheckableItemBinding;
import com.ralvotec.pg.ui.listeners.OnDialogClickListeners;

import java.util.List;

public class SelectOptionDialog extends Dialog {
    private final List<String> optionsList;
    /**
     * Index into optionsList; stays 0 until a row is tapped.
     */
    private int selectedIndex = 0;
    private OnDialogClickListeners onDialogClickListeners;

    public SelectOptionDialog(@NonNull Context context, List<String> optionsList) {
        super(context);

        this.optionsList = optionsList;

        setView();
    }

    public void setOnDialogClickListeners(OnDialogClickListeners onDialogClickListeners) {
        this.onDialogClickListeners = onDialogClickListeners;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void setView() {
        final DialogSettingsOptionsBinding binding = DialogSettingsOptionsBinding.inflate(LayoutInflater.from(getContext()));

        // requestWindowFeature comes before setContentView, the order Dialog requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());

        binding.entityList.setItemsCanFocus(false);

        // Create a new ArrayAdapter with the options list and the row layout
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.row_checkable_item, optionsList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                RowCheckableItemBinding binding;
                View view;

                if (convertView == null) {
                    binding = RowCheckableItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                    view = binding.getRoot();
                } else {
                    binding = (RowCheckableItemBinding) convertView.getTag();
                    view = convertView;
                }

                binding.checkableItemText.setText(optionsList.get(position));
                // Ticks are drawn from selectedIndex on every bind, so rows that scroll back into
                // view show the current choice.
                binding.checkableItemTick.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);

                view.setTag(binding);

                return view;
            }
        };

        // Set the adapter as the ListView adapter
        binding.entityList.setAdapter(adapter);

        // Set an item click listener that listens for item clicks in the ListView
        binding.entityList.setOnItemClickListener((parent, itemView, position, id) -> {
            // Updates the index first so that later getView calls agree with the ticks set by hand
            // below.
            selectedIndex = position;

            // Visits only the row views attached right now and does not notify the adapter; the
            // loop clears the ticks on screen, and the tapped row's tick is then shown directly.
            for (var i = 0; i < binding.entityList.getChildCount(); i++) {
                View childView = binding.entityList.getChildAt(i);
                if (childView != null) {
                    ImageView tick = childView.findViewById(R.id.checkableItemTick);
                    if (tick != null) {
                        tick.setVisibility(View.INVISIBLE);
                    }
                }
            }

            ImageView tick = itemView.findViewById(R.id.checkableItemTick);
            if (tick != null) {
                tick.setVisibility(View.VISIBLE);
            }
        });

        // The listener must be set before this is tapped; it receives no index, so the choice is
        // read back through getSelectedIndex.
        binding.yesButton.setOnClickListener(v -> {
            onDialogClickListeners.onAcceptPressed();
            dismiss();
        });
    }
}
