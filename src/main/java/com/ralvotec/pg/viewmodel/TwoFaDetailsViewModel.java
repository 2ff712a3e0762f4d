/*
 * Collects a two-factor method and its contact details through setMethod and setDetails, validates
 * them in save, and sends them with set. save checks the details as a phone number for sms or as
 * an email for email, and raises the matching error flag instead of sending. set shows progress,
 * sends a TwoFactorSettings body through VaultRepository and posts the reply to twoFactorSet or
 * phoneError. It also holds keyboard and full-height bottom-sheet helpers that the screen calls
 * with its own views.
 */
package com.ralvotec.pg.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorSettings;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.utils.Utils;

/**
 * View model for two factor authentication.
 */
public class TwoFaDetailsViewModel extends ViewModel {

    private final VaultRepository repository = new VaultRepository();
    private final MediatorLiveData<Boolean> twoFactorSet = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> emailError = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> phoneError = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> showProgress = new MediatorLiveData<>();
    /**
     * Empty until setDetails is called. The method starts as email, so save validates details as
     * an email unless setMethod changes it.
     */
    private String details = "";
    private String method = "email";

    /**
     * Focus the edit text and force the keyboard to show.

     * @param mEtSearch edit text.
     * @param requireContext context.
     */
    public void showKeyboard(EditText mEtSearch, Context requireContext) {
        mEtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show even without an explicit user request;
        // toggleSoftInput flips the current state, so a keyboard already showing may be hidden
        // instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hide keyboard when view dialog.

     * @param requireContext context.
     */
    public void hideKeyboard(Context requireContext) {
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only an Activity context supplies the window token; for other contexts the keyboard is
        // left as it is.
        if (requireContext instanceof Activity) {
            View decorView = ((Activity) requireContext).getWindow().getDecorView();
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }


    /**
     * Set dialog of full height.

     * @param dialog dialog.
     * @param activity activity.
     */
    public void setupFullHeight(BottomSheetDialog dialog, Activity activity) {
        // design_bottom_sheet is the Material container view that holds the dialog's content.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight(activity);
        // With no layout params the height is left unchanged, but the sheet is still expanded.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    /**
     * Get windows height.

     * @param context context.
     *
     * @return height.
     */
    public int getWindowHeight(Activity context) {
        // Calculate window height for fullscreen use.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels of the default display metrics, used as the sheet height in
        // setupFullHeight.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    /**
     * Validate an email.

     * @param email mail
     * @return is valid
     */
    public boolean isValidEmail(String email) {
        return Utils.isValidEmail(email);
    }


    /**
     * Validate a phone number.

     * @param phone number validate.
     *
     * @return is valid.
     */
    public boolean isPhoneValid(String phone) {
        // Applies Android's Patterns.PHONE pattern to the whole string.
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Add 2 factor to account.

     */
    public void set() {

        // Uses setValue, so set must run on the main thread; save calls it only after validation
        // passes.
        showProgress.setValue(true);

        TwoFactorSettings body = new TwoFactorSettings();
        body.setTwoFactorMethod(method);
        body.setDetails(details);

        twoFactorSet.addSource(repository.twoFactorSet(body), resultTwoFactorSet -> {
            // Progress is cleared before the null check, so it is hidden on every reply, null
            // included.
            showProgress.setValue(false);
            if (resultTwoFactorSet != null) {
                switch (resultTwoFactorSet.getCode()) {
                // INVALID_PHONE_FORMAT is reported as a phone error whatever method was chosen.
                case ApiResponse.INVALID_PHONE_FORMAT:
                    phoneError.setValue(true);
                    break;
                case ApiResponse.SUCCESS:
                    twoFactorSet.postValue(true);
                    break;
                // Other codes post nothing besides hiding progress.
                default:
                    break;
                }
            }
        });
    }
    public LiveData<Boolean> getTwoFactorSet() {
        return twoFactorSet;
    }

    public LiveData<Boolean> emailErrorLiveData() {
        return emailError;
    }

    public LiveData<Boolean> phoneErrorLiveData() {
        return phoneError;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    /**
     * Save changes at 2 factor.

     */
    public void save() {

        // Methods other than sms and email are sent without validation; emailError is raised only
        // here.
        if (method.equals("sms") && !isPhoneValid(details)) {
            phoneError.setValue(true);
            return;
        }

        if (method.equals("email") && !isValidEmail(details)) {
            emailError.setValue(true);
            return;
        }

        set();
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
