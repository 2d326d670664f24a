// Stand-in for HTextView, which no registry serves: a TextView whose animateText types the text in, one
// character a step, and then calls the listener, also one set right after animateText.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    private static final long STEP_MILLIS = 60;
    private AnimationListener animationListener;

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void animateText(final CharSequence text) {
        for (int i = 0; i <= text.length(); i++) {
            final int shown = i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setText(text.subSequence(0, shown));
                    if (shown == text.length() && animationListener != null) {
                        animationListener.onAnimationEnd(HTextView.this);
                    }
                }
            }, STEP_MILLIS * i);
        }
    }
}
