// Stand-in for BubbleEmitter, which no registry serves: each emitBubble adds a circle of that size at the
// bottom, in the colours last set, that rises to the top while it fades, and is then removed.
package org.firezenk.bubbleemitter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

public class BubbleEmitterView extends FrameLayout {
    private static final long RISE_MILLIS = 3000;
    private static final long FRAME_MILLIS = 16;
    private final Random random = new Random();
    private int fillColor = Color.argb(150, 255, 255, 255);
    private int strokeColor = Color.WHITE;
    private int highlightColor = Color.WHITE;

    /** Moves every bubble up by the time since it was emitted, and removes those at the top. */
    private final Runnable rise = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View bubble = getChildAt(i);
                float progress = (now - (Long) bubble.getTag()) / (float) RISE_MILLIS;
                if (progress >= 1) {
                    removeViewAt(i);
                } else {
                    bubble.setTranslationY(getHeight() - progress * (getHeight() + bubble.getLayoutParams().height));
                    bubble.setAlpha(1 - progress);
                }
            }
            if (getChildCount() > 0) {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public BubbleEmitterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorResources(int fill, int stroke, int highlight) {
        fillColor = getContext().getColor(fill);
        strokeColor = getContext().getColor(stroke);
        highlightColor = getContext().getColor(highlight);
    }

    public void emitBubble(int size) {
        GradientDrawable body = new GradientDrawable();
        body.setShape(GradientDrawable.OVAL);
        body.setColor(fillColor);
        body.setStroke(2, strokeColor);
        GradientDrawable shine = new GradientDrawable();
        shine.setShape(GradientDrawable.OVAL);
        shine.setColor(highlightColor);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{body, shine});
        drawable.setLayerInset(1, size / 5, size / 5, size * 3 / 5, size * 3 / 5);

        View bubble = new View(getContext());
        bubble.setBackground(drawable);
        bubble.setTag(SystemClock.uptimeMillis());
        bubble.setTranslationX(random.nextInt(Math.max(1, getWidth() - size)));
        bubble.setTranslationY(getHeight());
        addView(bubble, new LayoutParams(size, size));
        removeCallbacks(rise);
        post(rise);
    }
}
