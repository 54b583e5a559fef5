/*
 * Shows one lesson as a row in a lesson list, with a free tag, a more arrow and a name coloured by
 * whether the lesson is available. setData sets visibility and colour from is_free and is_paid and
 * installs a row click that, for open lessons, notifies an optional ItemClickListener and then
 * opens the lesson detail screen. The listener is read at click time, so setItemClickListener may
 * come before or after setData.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.study4course.activity.LessonDetailActivity;

public class LessonItemCard extends BaseCardFrameCard<StudyLession> {
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.free_tg)
    TextView mFreeTg;
    @InjectView(R.id.more)
    ImageView mMore;
    @InjectView(R.id.view_root)
    LinearLayout mViewRoot;

    public interface ItemClickListener {
        void click();
    }

    /**
     * May stay null; the click handler checks it before each use.
     */
    ItemClickListener mItemClickListener;

    public LessonItemCard(Context context) {
        super(context);
    }

    public LessonItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_item_card;
    }

    @Override
    public void setData(final StudyLession lession) {
        if (lession.is_free == 1) {
            mFreeTg.setVisibility(VISIBLE);
        } else {
            mFreeTg.setVisibility(GONE);
        }
        // Display counts is_paid 2 as available, giving the arrow and dark text, while the click
        // below opens only lessons with is_free 1 or is_paid 1; for example is_free 0 with is_paid
        // 2 shows the arrow but a tap does nothing.
        if (lession.is_free == 1 || lession.is_paid == 1 || lession.is_paid == 2) {
            mMore.setVisibility(VISIBLE);
            mName.setTextColor(Color.parseColor("#3f3f3f"));
        } else {
            mMore.setVisibility(GONE);
            mName.setTextColor(Color.parseColor("#aaaaaa"));
        }
        mName.setText(lession.name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the activity starts, so it sees the click before the
                // detail screen opens.
                if (lession.is_free == 1 || lession.is_paid == 1) {
                    if (mItemClickListener != null) {
                        mItemClickListener.click();
                    }
                    LessonDetailActivity.startActivity(context, lession);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener l) {
        mItemClickListener = l;
    }
}
