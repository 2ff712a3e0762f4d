/*
 * Gives typed access to the views of R.layout.toolbar and to one bindable int. The inflate
 * overloads all end in ViewDataBinding.inflateInternal with that layout, and the bind overloads
 * wrap a view already inflated from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). getFoo reads the stored value, while writing it is left
 * to a subclass through the abstract setFoo.
 */
package com.ralvotec.pg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.ralvotec.pg.R;

/**
 * Data-binding base for the toolbar layout that the data-binding screens include. It exposes the
 * toolbar and the logo, and the bindable foo variable.
 */
public abstract class ToolbarBinding extends ViewDataBinding {

    /**
     * Final and assigned once in the constructor, so it refers to the same view for the binding's
     * whole life.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ImageView welcomeLogo;

    /**
     * Protected so that a subclass's setFoo can store the value that getFoo returns.
     */
    @Bindable
    protected int mFoo;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialToolbar toolbar, ImageView welcomeLogo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.welcomeLogo = welcomeLogo;
    }

    public abstract void setFoo(int foo);

    public int getFoo() {
        return mFoo;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root.
        return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null root and a false attachToRoot inflate the view on its own, without layout params
        // from a parent.
        return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, null, false, bindingComponent);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The cast holds only for a view inflated from R.layout.toolbar, the layout id passed
        // here.
        return (ToolbarBinding)bind(bindingComponent, view, R.layout.toolbar);
    }
}
