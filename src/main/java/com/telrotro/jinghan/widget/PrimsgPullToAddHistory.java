package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The list of a private conversation, whose pull from the top loads the earlier messages.
 */
public class PrimsgPullToAddHistory extends PullToRefreshListView {

    public PrimsgPullToAddHistory(Context context) {
        this(context, null);
    }

    public PrimsgPullToAddHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.PULL_FROM_START);
    }
}
