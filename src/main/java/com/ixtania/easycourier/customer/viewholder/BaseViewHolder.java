/*
 * Generic base that pairs an item view with a model of type T and the owning fragment. Its
 * lifecycle and click hooks are empty here, so calling them on this class has no effect until a
 * subclass overrides them.
 */
package com.ixtania.easycourier.customer.viewholder;

import android.view.View;

import com.ixtania.easycourier.customer.fragments.BaseFragment;

public class BaseViewHolder<T> implements View.OnClickListener {
    /**
     * These fields are package-private, so subclasses in this package can read them directly
     * instead of going through the accessors.
     */
    T model;
    BaseFragment baseFragment;
    View view;

    public BaseViewHolder(View view, T model, BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.model = model;
        this.view = view;
    }

    public void setContent() {

    }

    public void initData() {

    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public void sendData() {

    }

    public T getModel() {
        return model;
    }

    public void setOnclickListener() {

    }

    /**
     * The body is empty, so a click leads to no action unless a subclass overrides this method.
     */
    @Override
    public void onClick(View view) {

    }

    public BaseFragment getBaseFragment() {
        return baseFragment;
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
}
