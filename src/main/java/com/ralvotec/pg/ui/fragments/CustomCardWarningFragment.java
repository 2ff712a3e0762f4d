/*
 * Shows a list of PGObjectLite entries in a RecyclerView through WalletRemindersAdapter, under the
 * credit-card title and the expired-cards message. The list is read from the "birthday_warnings"
 * argument in onCreate. newInstance sets no arguments, so fragments made through it show an empty
 * list. The back button pops the parent fragment manager's back stack at once.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentCustomCardWarningBinding;
import com.ralvotec.pg.ui.adapters.WalletRemindersAdapter;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.util.ArrayList;

public class CustomCardWarningFragment extends Fragment {

    private FragmentCustomCardWarningBinding binding;
    /**
     * Starts as an empty list so the adapter receives a non-null list when no arguments were
     * passed.
     */
    private ArrayList<PGObjectLite> warnings = new ArrayList<>();

    public static CustomCardWarningFragment newInstance() {
        return new CustomCardWarningFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getArguments() != null) && (getArguments().containsKey("birthday_warnings")))
            warnings = getArguments().getParcelableArrayList("birthday_warnings");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_card_warning, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.tvTitle.setText(R.string.credit_cards);
        binding.tvMessage.setText(R.string.below_are_your_expired_credit_cards);
        // popBackStackImmediate runs the pop synchronously rather than scheduling it, returning to
        // the previous entry in the parent's manager.
        binding.customBackButton.setOnClickListener(v -> getParentFragmentManager().popBackStackImmediate());

        binding.weakPasswordsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.weakPasswordsRecycler.setAdapter(new WalletRemindersAdapter(warnings));

    }
}
