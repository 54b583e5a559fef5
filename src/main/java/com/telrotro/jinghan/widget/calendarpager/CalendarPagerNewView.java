/*
 * A card view whose layout resource is calendar_pager_new, holding previous, current and next
 * month labels and a MonthView as public fields. The matching injector fills these fields by ID.
 * setData ignores its argument, so callers drive the contents through the fields directly.
 */
package com.telrotro.jinghan.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class CalendarPagerNewView extends BaseCardFrameCard{

    @InjectView(R.id.pre_month)
    public TextView mPreMonth;
    @InjectView(R.id.current_month)
    public TextView mCurrentMonth;
    @InjectView(R.id.next_month)
    public TextView mNextMonth;
    @InjectView(R.id.month_view)
    public MonthView mMonthView;

    public CalendarPagerNewView(Context context) {
        super(context);
    }

    public CalendarPagerNewView(Context context, int type) {
        super(context, type);
    }

    public CalendarPagerNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the layout resource to the BaseCardFrameCard base; the injected IDs must exist in
     * this layout.
     */
    @Override
    public int Rid() {
        return R.layout.calendar_pager_new;
    }

    @Override
    public void setData(Object data) {

    }
}
