/*
 * Gives typed access to the choose-entry dialog's title, summary, two choice texts and cancel
 * button by walking the inflated view tree once. The public constructor has mapBindings fill a
 * six-slot array, and the private one casts the slots into the base class fields. invalidateAll
 * then marks the binding dirty. A later executeBindings clears that flag without touching any
 * view, and hasPendingBindings reports whether the flag is still set.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvotec.pg.R;

/**
 * Binding for the choose-bookmark-entry dialog. No expressions or variables
 * exist, so a rebind only clears the dirty flag.
 */
public class AlertDialogChooseBookEntryBindingImpl extends AlertDialogChooseBookEntryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no included layouts to map.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // ID'd views take slots 1 to 5 in layout order. Slot 0 is the root LinearLayout, which makes
        // 6 slots in all, as passed to mapBindings.
        sViewsWithIds.put(R.id.tv_custom_title_msg, 1);
        sViewsWithIds.put(R.id.tv_custom_title_summary, 2);
        sViewsWithIds.put(R.id.tv_choose_book_entry, 3);
        sViewsWithIds.put(R.id.tv_choose_new_entry, 4);
        sViewsWithIds.put(R.id.cancel_button, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AlertDialogChooseBookEntryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings puts the root view in slot 0 and each view whose ID is in sViewsWithIds in
        // its listed slot; a view absent from the tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AlertDialogChooseBookEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are watched, which matches
        // onFieldChange always returning false. Arguments follow the base constructor's order, not
        // slot order, so bindings[5] (cancel_button) comes first.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read to place the root in slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Runs after every field is assigned, because it sets the dirty flag and asks for a rebind
        // through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag defined, and setting it replaces the all-ones start
                // value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings, and also for the all-ones
            // start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
