/*
 * Keeps a view's height equal to the bottom edge of the window's visible area, so the view shrinks
 * when something such as a soft keyboard covers the lower screen. attach builds an instance that
 * hooks a global layout listener. Each layout pass measures the visible frame and resizes only
 * when the value has changed.
 */
package com.example.wm.zhangzhanhe.speedtest;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardResizer {
    private View contentView;
    /**
     * Starts at 0, so the first layout pass with a nonzero bottom always applies.
     */
    private int lastHeight;

    private KeyboardResizer(View contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resize(getVisibleHeight());
                    }
                });
        layoutParams = this.contentView.getLayoutParams();
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    private ViewGroup.LayoutParams layoutParams;

    // Fits the view's height to the bottom of the visible window frame
    private void resize(int height) {
        // Skipping equal heights ends the cycle. requestLayout triggers another layout pass, which
        // reports the same bottom (say 1100 after it dropped from 1920), and that pass then does
        // nothing.
        if (height != this.lastHeight) {
            this.layoutParams.height = height;
            contentView.requestLayout();
            this.lastHeight = height;
        }
    }

    /**
     * No reference is returned; the listener registered in the constructor is what keeps the
     * instance alive.
     */
    public static void attach(View contentView) {
        new KeyboardResizer(contentView);
    }
}
