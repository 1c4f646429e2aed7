/*
 * Holds the context, order entity and owning fragment for one item view, and binds the
 * ButterKnife-annotated view fields at construction time. Subclasses override setContent to fill
 * those views.
 */
package com.ixtania.easycourier.customer.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

public class BaseHolder {
    public Context context;
    public OrderWrapperVI.OrdersEntity order;
    public BaseFragment baseFragment;

    public void setContent(){
    }

    public BaseHolder(Context context, View itemView, OrderWrapperVI.OrdersEntity order, BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.context = context;
        this.order = order;
        // ButterKnife binds against the runtime class of this, so views annotated in a subclass
        // are looked up in itemView here, before the subclass constructor body runs.
        ButterKnife.bind(this, itemView);
    }

}
