/*
 * Watches the callback's ListView through an OnTouchListener that returns false, so the list still
 * scrolls and handles its own clicks. On down, the listener records the point and the row under
 * it. On up, it compares the travel against a density-scaled swipe distance and the system touch
 * slop. It then reports a swipe or a tap for the row under the down point and forgets that row. A
 * cancel forgets the row without reporting anything.
 */
package com.ixtania.easycourier.customer.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Touch helper for the callback's ListView: a horizontal swipe over a row reports the row and
 * the direction, a tap reports the row. The list keeps handling its own touches.
 */
public class SwipeListView {

    public interface SwipeListViewCallback {
        ListView getListView();

        void onSwipeItem(boolean isRight, int position);

        void onItemClickListener(ListAdapter adapter, int position);
    }

    /** Horizontal distance, in dp, a finger must travel for a swipe. */
    private static final int MIN_SWIPE_DP = 60;

    private final SwipeListViewCallback callback;
    private final int minSwipeDistance;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = AdapterView.INVALID_POSITION;

    public SwipeListView(Context context, SwipeListViewCallback callback) {
        this.callback = callback;
        // 60 dp in pixels; at density 3.0 a swipe needs 180 px.
        this.minSwipeDistance = Math.round(MIN_SWIPE_DP * context.getResources().getDisplayMetrics().density);
        // Travel below this in both axes counts as a tap.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        callback.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch((ListView) v, event);
                // Returning false lets the ListView handle the same event as usual.
                return false;
            }
        });
    }

    private void handleTouch(ListView listView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // INVALID_POSITION when the finger lands outside any row, for example below the
                // last item; the matching up event then reports nothing.
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                if (downPosition == AdapterView.INVALID_POSITION) {
                    break;
                }
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Horizontal travel must reach the swipe distance and exceed vertical travel, and
                // a positive dx means right. Example: dx 200 with dy 50 is a right swipe; dx −200
                // with dy 250 reports nothing.
                if (Math.abs(deltaX) >= minSwipeDistance && Math.abs(deltaX) > Math.abs(deltaY)) {
                    callback.onSwipeItem(deltaX > 0, downPosition);
                } else if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                    callback.onItemClickListener(listView.getAdapter(), downPosition);
                }
                // Reset so that an up event with no new down before it is ignored.
                downPosition = AdapterView.INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                downPosition = AdapterView.INVALID_POSITION;
                break;
        }
    }
}
