/*
 * Shows a bottom sheet with a title, a message chosen by entry count, a back button that dismisses
 * it, and a list of the PGObjectLite entries from the "birthday_warnings" argument. onCreate reads
 * the list once and onViewCreated fills the view from it, so the list has to be in the arguments
 * before the fragment is created.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentCustomCardWarningBinding;
import com.ralvotec.pg.ui.adapters.WalletRemindersAdapter;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.util.ArrayList;

/**
 * Bottom sheet listing the birthday entries that have a reminder; tapping one opens it.
 */
public class WalletWarningFragment extends BottomSheetDialogFragment {

    private FragmentCustomCardWarningBinding binding;
    /**
     * Stays empty unless the arguments carry "birthday_warnings".
     */
    private ArrayList<PGObjectLite> warnings = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the key the field keeps its empty default list, so size() and the adapter below
        // still get a list.
        if ((getArguments() != null) && getArguments().containsKey("birthday_warnings")) {
            warnings = getArguments().getParcelableArrayList("birthday_warnings");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_card_warning, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tvTitle.setText(R.string.birthdays);
        // Same wording as the dashboard's birthday tile: singular for exactly one entry.
        binding.tvMessage.setText(warnings.size() > 1 ? R.string.multiple_birthday_messages : R.string.single_birthday_messages);
        binding.customBackButton.setOnClickListener(v -> dismiss());

        binding.weakPasswordsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same list the message was chosen from, so the message and the rows
        // agree.
        binding.weakPasswordsRecycler.setAdapter(new WalletRemindersAdapter(warnings));
    }
}
