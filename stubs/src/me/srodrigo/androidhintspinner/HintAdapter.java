// Stand-in for me.srodrigo.androidhintspinner.HintAdapter (small replacement written from its
// caller): a spinner adapter whose first row is the hint, followed by the real items.
package me.srodrigo.androidhintspinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HintAdapter<T> extends BaseAdapter {

    static final int HINT_POSITION = 0;

    private final LayoutInflater inflater;
    private final String hint;
    private final List<T> items;

    public HintAdapter(Context context, int hintResource, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.hint = context.getString(hintResource);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    /**
     * Null for the hint row.
     */
    @Override
    public T getItem(int position) {
        return position == HINT_POSITION ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The hint row shows the hint text in the hint colour; other rows show the item's text.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        if (position == HINT_POSITION) {
            view.setText(null);
            view.setHint(hint);
        } else {
            view.setText(String.valueOf(getItem(position)));
            view.setHint(null);
        }
        return view;
    }
}
