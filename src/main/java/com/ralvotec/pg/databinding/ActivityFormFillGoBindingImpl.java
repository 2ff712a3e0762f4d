/*
 * Concrete binding for the form fill layout. The public constructor maps the view tree once into a
 * four-slot array, using the static include and id tables. It passes slots 1 to 3 to the
 * superclass fields, links the toolbar binding as contained, and schedules a first rebind. No
 * variables are held, so rebinding amounts to clearing mDirtyFlags and running the toolbar's
 * pending bindings. mDirtyFlags is read and written only while synchronized on this.
 */
package com.ralvotec.pg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvotec.pg.R;

public class ActivityFormFillGoBindingImpl extends ActivityFormFillGoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots hold the views: index 0 is the root, 1 the toolbar include, 2 the WebView and
        // 3 the progress bar. setIncludes records that the view at index 0 contains the "toolbar"
        // include, stored at index 1 and inflated from R.layout.toolbar.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.ralvotec.pg.R.layout.toolbar});
        // Views with ids but no expressions are mapped by id to their slot numbers, 2 and 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.formfill_webBrowser, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityFormFillGoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityFormFillGoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.webkit.WebView) bindings[2]
            , (com.ralvotec.pg.databinding.ToolbarBinding) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Registers this binding as the container of the toolbar binding, so the toolbar's rebind
        // requests run through this one.
        setContainedBinding(this.includedToolbar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then stores this binding on the root so later lookups from the
        // view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the field-change bit 0x1 is dropped and only the
                // full-invalidate bit 0x2 remains.
                mDirtyFlags = 0x2L;
        }
        includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are pending if this binding's own flags are nonzero or the included toolbar
        // still has work.
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included toolbar observes the same lifecycle.
        includedToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is tracked; any other id returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedToolbar((com.ralvotec.pg.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedToolbar(com.ralvotec.pg.databinding.ToolbarBinding IncludedToolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets the toolbar-change bit, and returning true tells the base class to
                        // request a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the toolbar runs, so changes arriving during execution set
            // new bits rather than being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includedToolbar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are held, so every id is reported as accepted without anything being
        // stored.
        return true;
    }

    /**
     * Starts with all bits set, so the binding counts as dirty until the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
