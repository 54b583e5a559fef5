/*
 * A tag chip that shows the name of a user identity or interest tag and mirrors its checked flag
 * as the TextView's selected state. A tap is handed to an optional Event listener set through
 * setEvent.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.UserTags;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class TagView extends BaseCardFrameCard {
    Event mEvent;
    @InjectView(R.id.tag)
    TextView mTag;

    public void setEvent(Event event) {
        mEvent = event;
    }


    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.tag_item;
    }

    @Override
    public void setData(Object data) {
        // Only the two UserTags bean types are handled. Any other object leaves the previous text
        // and selection in place.
        if (data instanceof UserTags.IdentityTagsBean) {
            mTag.setText(((UserTags.IdentityTagsBean) data).tag_name);
            if (((UserTags.IdentityTagsBean) data).checked) {
                mTag.setSelected(true);
            } else {
                mTag.setSelected(false);

            }
        }
        if (data instanceof UserTags.InterestTagsBean) {
            mTag.setText(((UserTags.InterestTagsBean) data).tag_name);
            if (((UserTags.InterestTagsBean) data).checked) {
                mTag.setSelected(true);
            } else {
                mTag.setSelected(false);
            }
        }

        // A new listener is installed on every setData call. With no Event set, a tap does
        // nothing.
        mTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.click();
                }
            }
        });
    }


    /**
     * The callback carries no data, so each listener must be tied to its own tag.
     */
    public interface Event {
        public void click();
    }
}
