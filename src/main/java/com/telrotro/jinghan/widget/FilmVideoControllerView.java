/*
 * A RelativeLayout subclass that adds no behaviour; each constructor only forwards to the matching
 * RelativeLayout constructor, so it can be built in code or inflated from XML.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FilmVideoControllerView extends RelativeLayout {
    public FilmVideoControllerView(Context context) {
        super(context);
    }

    public FilmVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilmVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
