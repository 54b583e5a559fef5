package com.telrotro.jinghan.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.telrotro.jinghan.R;

/**
 * The row under the end of a list, that tells that there is nothing more to load.
 */
public class ListFooter extends TextView {

    public ListFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(getResources().getColor(R.color.text_gray));
        setText(R.string.list_footer_no_more);
    }
}
