/*
 * Declares the view fields and the bindable activity variable for the two-factor recovery-codes
 * layout, and provides static inflate and bind entry points. The overloads without a component
 * fill in DataBindingUtil's default component and delegate to the deprecated overloads that take
 * one. Those load R.layout.activity_two_fa_recovery_codes through ViewDataBinding, which creates
 * the concrete subclass. Subclasses must implement setActivity, which stores mActivity and
 * schedules a rebind.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.options.TwoFactorRecoveryCodesActivity;

public abstract class ActivityTwoFaRecoveryCodesBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout buttonsWrapper;

    /**
     * Holds the nested binding of the included toolbar layout, not a plain view, so its own
     * bindings can be invalidated and executed with this one.
     */
    @NonNull
    public final ToolbarBinding includedToolbar;

    @NonNull
    public final TextView recoveryCode1;

    @NonNull
    public final TextView recoveryCode2;

    @NonNull
    public final TextView recoveryCode3;

    @NonNull
    public final TextView selectedVaultName;

    /**
     * Written only by the subclass's setActivity; getActivity returns whatever was last set,
     * including null.
     */
    @Bindable
    protected TwoFactorRecoveryCodesActivity mActivity;

    /**
     * _localFieldCount tells the superclass how many observable fields the subclass tracks; the
     * subclass passes 1, for the included toolbar.
     */
    protected ActivityTwoFaRecoveryCodesBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout buttonsWrapper, ToolbarBinding includedToolbar, TextView recoveryCode1,
        TextView recoveryCode2, TextView recoveryCode3, TextView selectedVaultName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonsWrapper = buttonsWrapper;
        this.includedToolbar = includedToolbar;
        this.recoveryCode1 = recoveryCode1;
        this.recoveryCode2 = recoveryCode2;
        this.recoveryCode3 = recoveryCode3;
        this.selectedVaultName = selectedVaultName;
    }

    /**
     * An implementation stores the activity and requests a rebind; null clears it, so button
     * clicks do nothing.
     */
    public abstract void setActivity(@Nullable TwoFactorRecoveryCodesActivity activity);

    @Nullable
    public TwoFactorRecoveryCodesActivity getActivity() {
        return mActivity;
    }

    @NonNull
    public static ActivityTwoFaRecoveryCodesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Prefer the overload without a binding component.
     *
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @Deprecated
    @NonNull
    public static ActivityTwoFaRecoveryCodesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Loads the fixed recovery-codes layout; root and attachToRoot behave as in
        // LayoutInflater.inflate.
        return ViewDataBinding.<ActivityTwoFaRecoveryCodesBinding>inflateInternal(inflater, R.layout.activity_two_fa_recovery_codes, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityTwoFaRecoveryCodesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Prefer the overload without a binding component.
     *
     * @see #inflate(LayoutInflater)
     */
    @Deprecated
    @NonNull
    public static ActivityTwoFaRecoveryCodesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Passes no parent and no attachment, so the inflated root is returned unattached.
        return ViewDataBinding.<ActivityTwoFaRecoveryCodesBinding>inflateInternal(inflater, R.layout.activity_two_fa_recovery_codes, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityTwoFaRecoveryCodesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Prefer the overload without a binding component.
     *
     * @see #bind(View)
     */
    @Deprecated
    @NonNull
    public static ActivityTwoFaRecoveryCodesBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The view must be the root of this layout; the result is cast to this class.
        return (ActivityTwoFaRecoveryCodesBinding)bind(bindingComponent, view, R.layout.activity_two_fa_recovery_codes);
    }
}
