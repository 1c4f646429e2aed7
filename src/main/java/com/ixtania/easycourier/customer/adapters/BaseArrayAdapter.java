/*
 * Thin list adapter over BaseModel items that hands the context, row layout resource and list
 * straight to the platform ArrayAdapter.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixtania.easycourier.customer.models.BaseModel;

import java.util.ArrayList;

public class BaseArrayAdapter extends ArrayAdapter<BaseModel> {
    ArrayList<BaseModel> items;

    public BaseArrayAdapter(Context context, int resource, ArrayList<BaseModel> objects) {
        super(context, resource, objects);
    }
}
