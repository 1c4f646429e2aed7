// Stand-in for me.srodrigo.androidhintspinner.HintSpinner (small replacement written from its
// caller): puts a HintAdapter on a Spinner, starts on the hint row, and reports picks of real
// items with the item's own index in the list.
package me.srodrigo.androidhintspinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class HintSpinner<T> {

    public interface Callback<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final Spinner spinner;
    private final HintAdapter<T> adapter;
    private final Callback<T> callback;

    public HintSpinner(Spinner spinner, HintAdapter<T> adapter, Callback<T> callback) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.callback = callback;
    }

    public void init() {
        spinner.setAdapter(adapter);
        spinner.setSelection(HintAdapter.HINT_POSITION);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != HintAdapter.HINT_POSITION) {
                    callback.onItemSelected(position - 1, adapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
