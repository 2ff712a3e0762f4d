package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvotec.pg.databinding.FragmentCreditCardWarningBinding;

/**
 * Bottom sheet for credit card alerts. It starts with ChooseCreditCardAlertsFragment, which pushes
 * the alert list through setFragment. The "birthday_warnings" and "category_id" arguments are
 * passed on to each child.
 */
public class CreditCardWarningFragment extends BottomSheetDialogFragment {

    private FragmentCreditCardWarningBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentCreditCardWarningBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a recreation the child manager restores the shown child itself.
        if (savedInstanceState == null) {
            setFragment(ChooseCreditCardAlertsFragment.newInstance(this), false);
        }
    }

    /**
     * Replaces the shown child. With addToBackStack, popping the child's back stack returns to the
     * previous one.
     */
    public void setFragment(Fragment fragment, boolean addToBackStack) {
        if (fragment.getArguments() == null && getArguments() != null) {
            fragment.setArguments(new Bundle(getArguments()));
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(binding.fragmentContainer.getId(), fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
