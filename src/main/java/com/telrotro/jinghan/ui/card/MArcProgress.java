/*
 * Extends the circleprogress ArcProgress with no changes. Each of the three standard view
 * constructors is passed straight through, so the view can be inflated from XML or built in code.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.ArcProgress;

public class MArcProgress extends ArcProgress {
    public MArcProgress(Context context) {
        super(context);
    }

    public MArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
