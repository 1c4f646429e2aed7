/*
 * Shows groups of orders as ListView rows, each row holding a nested ListView that a
 * GroupOrderAdapter fills with that group's orders. The map holds the orders for each group and
 * the key list fixes the row order, so row n shows items.get(key.get(n)). getView reuses a row's
 * ViewHolder through the view tag and swaps in the new group's list. setAdapter then rebuilds the
 * nested adapter only when that list has changed. Tapping a nested order opens
 * MyOrdersDetailsFragment with that order as the "order" argument, through the app's my-orders
 * child fragment manager.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersDetailsFragment;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrdersListAdapterVI extends BaseAdapter {
    /**
     * Group lists keyed by name; every entry in key must be present here, otherwise getView gets a
     * null list for that row.
     */
    private Map<String, ArrayList<OrderWrapperVI.OrdersEntity>> items;
    /**
     * Row order; getView indexes it with positions from 0 to items.size() - 1, so it must hold at
     * least that many keys.
     */
    private List<String> key;


    public MyOrdersListAdapterVI(BaseFragment baseFragment, Map<String, ArrayList<OrderWrapperVI.OrdersEntity>> items, List<String> key) {
        this.items = items;
        this.key = key;
        this.baseFragment = baseFragment;
    }

    @Override
    public int getCount() {
        // Counts map entries, not keys, so items and key must have the same size for
        // key.get(position) in getView to stay in range.
        return items.size();
    }

    @Override
    public ArrayList<OrderWrapperVI.OrdersEntity> getItem(int position) {
        // the map is keyed by group name, so look up the key for this row first
        if (position < 0 || position >= key.size()) {
            return null;
        }
        return items.get(key.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    static class ViewHolder {

        @Bind(R.id.lvGroupOrder)
        ListView lvGroupOrder;
        public BaseFragment baseFragment;
        public Context context;
        ArrayList<OrderWrapperVI.OrdersEntity> order;
        GroupOrderAdapter adapter;

        public ViewHolder(Context context, View view, ArrayList<OrderWrapperVI.OrdersEntity> order, BaseFragment baseFragment) {
            this.baseFragment = baseFragment;
            this.context = context;
            this.order = order;
            ButterKnife.bind(this,view);
        }

        private void setAdapter(){
            // The != test compares list objects, not contents, so a different list with equal
            // orders still causes a rebuild.
            if(adapter == null || adapter.items != order){
                // Built again whenever the holder's orders change, so a reused convertView shows
                // the orders of the group it is now bound to.
                adapter= new GroupOrderAdapter(baseFragment.activity, order);
                lvGroupOrder.setAdapter(adapter);

                lvGroupOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            MyOrdersDetailsFragment fragment = new MyOrdersDetailsFragment();
                            Bundle args = new Bundle();
                            // The tapped order is read back from the nested list through its
                            // adapter, cast to OrdersEntity and parcelled under the key "order".
                            args.putParcelable("order", (OrderWrapperVI.OrdersEntity) parent.getItemAtPosition(position));
                            fragment.setArguments(args);
                            // Starts the details screen under the tag tagOrderDetails; if any step
                            // throws, the exception is caught and the tap has no effect.
                            baseFragment.app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagOrderDetails");
                        }catch (Exception e){

                        }

                    }
                });
            }
        }
    }

    private BaseFragment baseFragment;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrayList<OrderWrapperVI.OrdersEntity> order;
        // Looks up this row's group; a key that is missing from the map gives null here.
        order = items.get(key.get(position));

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(baseFragment.activity).inflate(R.layout.row_order_item_vi, parent, false);
            // A new row gets a holder whose views are bound with ButterKnife, stored as the view's
            // tag for later reuse.
            holder = new ViewHolder(baseFragment.activity, convertView, order,baseFragment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row keeps its holder but takes this row's group list, which setAdapter
            // compares against the list its adapter was built for.
            holder.order = order;
        }

        holder.setAdapter();

        return convertView;
    }
}
