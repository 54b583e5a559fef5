package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The block of an explanation that shows a program chosen from the user's works; its type tells the editor what
 * kind of block it is.
 */
public class MyWorkProgramControllerView extends LinearLayout {

    public MyWorkProgramControllerView(Context context) {
        super(context);
    }

    public MyWorkProgramControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
