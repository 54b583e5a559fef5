/*
 * Shows comma-separated text as rows of clickable items and reports the text of a clicked item to
 * an Event listener. Each add call inflates a new container row into this layout and fills it with
 * one inflated item per piece. The click handler looks up mEvent only at click time, so setEvent
 * may be called before or after add.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.jinghan.R;

public class ExplTagView extends LinearLayout {

    private LayoutInflater inflater;
    /**
     * Points at the row created by the most recent add call.
     */
    private LinearLayout radioGroup;
    private Context mContext;
    private Event mEvent;

    public ExplTagView(Context context) {
        this(context, null);
    }

    public ExplTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Null or empty input adds nothing. String.split drops trailing empty pieces but keeps inner
     * ones, so "a,,b" gives three items (one blank) and "a,b," gives two. Duplicate pieces are not
     * merged.
     */
    public void add(String tags) {
        if (!TextUtils.isEmpty(tags)) {
            View view = inflater.inflate(R.layout.expl_tag_view, null);
            addView(view);
            radioGroup = (LinearLayout) view.findViewById(R.id.container);
            String[] array = tags.split(",");
            for (final String tag : array) {
                LinearLayout bt = newRadioButton(tag);
                radioGroup.addView(bt);
            }
        }
    }

    private LinearLayout newRadioButton(String value) {
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.expl_tag_item, null);

        final TextView tag = (TextView) view.findViewById(R.id.tag_view);
        tag.setText(value);
        // The click handler reports this stored text, not the TextView's current text.
        view.setTag(value);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.onItemClick(view.getTag().toString());
                }
            }
        });

        return view;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    /**
     * Called with the text of the clicked item.
     */
    public static interface Event {
        void onItemClick(String tag);
    }
}
