/*
 * Turns text edits into two typing events for one listener. Each edit cancels the pending idle
 * callback and posts it again one second ahead, so the callback runs only after a full second with
 * no edits. The first edit after an idle period reports true once, and the idle callback clears
 * the flag and reports false. The flag, the listener and the callback are shared by the text
 * watcher and the handler, and both run on the thread that built the view.
 */
package com.ixtania.easycourier.customer.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

/**
 * Address field that reports typing: true when the user starts typing, false once no text has
 * changed for a second.
 */
public class AddressEditText extends AutoCompleteTextView {

    private static final long IDLE_DELAY = 1000;

    public interface OnTypingChanged {
        void onTyping(EditText view, boolean isTyping);
    }

    private OnTypingChanged onTypingChanged;
    private boolean isTyping;
    /**
     * Bound to the Looper of the thread that constructs the view, so the idle callback runs there
     * and not on another thread.
     */
    private final Handler handler = new Handler();

    private final Runnable stoppedTyping = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before the listener is called, so the next edit, even one made
            // from inside the listener, reports true again.
            isTyping = false;
            if (onTypingChanged != null) {
                onTypingChanged.onTyping(AddressEditText.this, false);
            }
        }
    };

    public AddressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing first keeps at most one idle callback pending. Example: edits at 0 ms
                // and 800 ms give true at 0 ms and a single false at 1800 ms.
                handler.removeCallbacks(stoppedTyping);
                if (!isTyping) {
                    isTyping = true;
                    if (onTypingChanged != null) {
                        onTypingChanged.onTyping(AddressEditText.this, true);
                    }
                }
                handler.postDelayed(stoppedTyping, IDLE_DELAY);
            }
        });
    }

    public void setOnTypingChanged(OnTypingChanged onTypingChanged) {
        // With null set, the flag still changes but no events are reported.
        this.onTypingChanged = onTypingChanged;
    }
}
