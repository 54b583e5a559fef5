package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The block of an explanation that shows a dub show chosen from the user's works; its type tells the editor what
 * kind of block it is.
 */
public class MyWorkDubshowControllerView extends LinearLayout {

    public MyWorkDubshowControllerView(Context context) {
        super(context);
    }

    public MyWorkDubshowControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
