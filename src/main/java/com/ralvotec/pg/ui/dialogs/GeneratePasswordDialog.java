/*
 * Bottom sheet that shows one generated password and reports accept or close to a listener.
 * setView runs from the constructor, so the password is generated once per dialog, and
 * getSuggestedPsw returns the same value that is shown. The listener learns which button was
 * pressed but not the password, so callers read the password through getSuggestedPsw.
 */
package com.ralvotec.pg.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.databinding.AlertDialogSuggestedPswBinding;
import com.ralvotec.pg.ui.listeners.OnDialogClickListeners;
import com.ralvotec.pg.utils.PasswordGenerator;

public class GeneratePasswordDialog extends BottomSheetDialog {
    private AlertDialogSuggestedPswBinding binding;
    private OnDialogClickListeners onDialogClickListeners;
    private String suggestedPsw;

    public GeneratePasswordDialog(@NonNull Context context) {
        super(context);
        setView();
    }


    public void setOnDialogClickListeners(OnDialogClickListeners onDialogClickListeners) {
        this.onDialogClickListeners = onDialogClickListeners;
    }

    private void setView() {
        binding = AlertDialogSuggestedPswBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        final PasswordGenerator passwordGenerator = new PasswordGenerator();
        suggestedPsw = passwordGenerator.generatePassword(getContext(), false);

        binding.tvCustomContentMsg.setText(suggestedPsw);

        // Both buttons call the listener before dismissing, so setOnDialogClickListeners must be
        // called before the dialog is shown.
        binding.acceptButton.setOnClickListener(v -> {
            onDialogClickListeners.onAcceptPressed();
            dismiss();
        });

        binding.closeButton.setOnClickListener(v -> {
            onDialogClickListeners.onCancelPressed();
            dismiss();
        });
    }

    public AlertDialogSuggestedPswBinding getBinding() {
        return binding;
    }

    public String getSuggestedPsw() {
        return suggestedPsw;
    }
}
