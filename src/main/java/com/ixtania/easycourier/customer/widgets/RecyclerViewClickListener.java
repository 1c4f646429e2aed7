/*
 * Callback for a clicked list item, passing its view, its position, and x and y coordinates.
 */
package com.ixtania.easycourier.customer.widgets;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position, float x, float y);
}
