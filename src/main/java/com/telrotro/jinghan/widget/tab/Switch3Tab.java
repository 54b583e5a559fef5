package com.telrotro.jinghan.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.telrotro.jinghan.R;

/**
 * Three tabs (hot, co-dub, recommended), the first checked at first; tapping one checks it and
 * tells the Event its index, 0 to 2.
 */
public class Switch3Tab extends ViewPagerTab {

    public interface Event {
        void switchTab(int index);
    }

    private Event mEvent;

    public Switch3Tab(Context context) {
        this(context, null);
    }

    public Switch3Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItem(context.getString(R.string.switch3tab_hot), 0);
        addItem(context.getString(R.string.switch3tab_cooperate), 1);
        addItem(context.getString(R.string.switch3tab_recommend), 2);
        changeTab(0);
        super.setEvent(new ViewPagerTab.Event() {
            @Override
            public void changeTab(int index) {
                if (mEvent != null) {
                    mEvent.switchTab(index);
                }
            }
        });
    }

    public void setEvent(Event event) {
        mEvent = event;
    }
}
