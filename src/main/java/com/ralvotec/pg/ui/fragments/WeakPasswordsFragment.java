/*
 * Shows, as a bottom sheet, a list of logins passed in the arguments under one of two keys: one
 * for weak passwords and one for expired passwords. The list is handed to WeakPasswordsAdapter in
 * a vertical RecyclerView. The title is changed for the expired case, and the button opens the
 * security settings screen.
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
import com.ralvotec.pg.databinding.BottomSheetWeakPasswordsBinding;
import com.ralvotec.pg.ui.activities.options.SecuritySettingsActivity;
import com.ralvotec.pg.ui.adapters.WeakPasswordsAdapter;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.util.ArrayList;

/**
 * This shows the user the logins with weak or expired passwords
 */
public class WeakPasswordsFragment extends BottomSheetDialogFragment {
    private BottomSheetWeakPasswordsBinding binding;
    /**
     * Stays an empty list when neither argument key is present.
     */
    private ArrayList<PGObjectLite> webLogins = new ArrayList<>();
    /**
     * Defaults to false, so with no arguments the expired-password title is used.
     */
    boolean isWeakPasswordsWarning;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getArguments() != null) && getArguments().containsKey("weak_pass_web_logins")) {
            webLogins = getArguments().getParcelableArrayList("weak_pass_web_logins");
            isWeakPasswordsWarning = true;
        }
        // Checked second, so if both keys are present the expired list and flag win.
        if ((getArguments() != null) && getArguments().containsKey("is_expired_pass_web_logins")) {
            webLogins = getArguments().getParcelableArrayList("is_expired_pass_web_logins");
            isWeakPasswordsWarning = false;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.bottom_sheet_weak_passwords, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.weakPasswordsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.weakPasswordsRecycler.setAdapter(new WeakPasswordsAdapter(webLogins));
        // The weak-password case keeps the title defined in the layout.
        if (!isWeakPasswordsWarning) {
            binding.Title.setText(R.string.expired_psw_found_msgs_lbl);
        }
        binding.alertSettingsButton.setOnClickListener(v ->
                SecuritySettingsActivity.open(getActivity()));
    }
}
