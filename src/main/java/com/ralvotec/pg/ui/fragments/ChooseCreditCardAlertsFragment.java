package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvotec.pg.databinding.FragmentChooseCreditCardAlertsBinding;
import com.ralvotec.pg.ui.activities.options.SecuritySettingsActivity;

/**
 * Lets the user choose which credit card alert list to open, inside a CreditCardWarningFragment.
 */
public class ChooseCreditCardAlertsFragment extends Fragment {

    private FragmentChooseCreditCardAlertsBinding binding;
    private CreditCardWarningFragment parent;

    /**
     * Use this factory method to create a new instance of
     * this fragment to create warning messages.
     *
     * @return A new instance of fragment ChooseCreditCardAlertsFragment.
     */
    public static ChooseCreditCardAlertsFragment newInstance(CreditCardWarningFragment parent) {
        return new ChooseCreditCardAlertsFragment(parent);
    }

    /**
     * Required empty constructor used by the system when the fragment is recreated.
     */
    public ChooseCreditCardAlertsFragment() {
    }

    /**
     * The parent is set here, through newInstance, or taken from the parent fragment on recreation.
     */
    private ChooseCreditCardAlertsFragment(CreditCardWarningFragment parent) {
        this.parent = parent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentChooseCreditCardAlertsBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (parent == null && getParentFragment() instanceof CreditCardWarningFragment) {
            parent = (CreditCardWarningFragment) getParentFragment();
        }
        // Both buttons push a new CustomCardWarningFragment through the parent, with the same
        // flag.
        binding.firstButton.setOnClickListener(v -> parent.setFragment(CustomCardWarningFragment.newInstance(),true));
        binding.secondButton.setOnClickListener(v -> parent.setFragment(CustomCardWarningFragment.newInstance(),true));
        // Settings open from the hosting activity.
        binding.alertSettingsButton.setOnClickListener(v -> SecuritySettingsActivity.open(getActivity()));
    }
}
