/*
 * A small selectable tag chip that shows the name of one of four tag bean types and mirrors the
 * bean's checked flag as the TextView's selected state. setData picks the name field by the data's
 * runtime type. A tap on the chip is forwarded to an optional Event listener, which the caller
 * supplies through setEvent.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.IdentityTagsBean_9_1;
import com.telrotro.jinghan.dao.UserTags;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class TagSmallView extends BaseCardFrameCard {
    /**
     * Optional; while it is null, taps on the tag do nothing.
     */
    Event mEvent;
    @InjectView(R.id.tag)
    TextView mTag;

    public void setEvent(Event event) {
        mEvent = event;
    }


    public TagSmallView(Context context) {
        super(context);
    }

    public TagSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.tag_item_small;
    }

    @Override
    public void setData(Object data) {
        // The four checks are independent ifs. Data of any other type leaves the text and
        // selection as the previous call set them.
        if (data instanceof UserTags.IdentityTagsBean) {
            mTag.setText(((UserTags.IdentityTagsBean) data).tag_name);
            mTag.setSelected(((UserTags.IdentityTagsBean) data).checked);
        }
        if (data instanceof UserTags.InterestTagsBean) {
            mTag.setText(((UserTags.InterestTagsBean) data).tag_name);
            mTag.setSelected(((UserTags.InterestTagsBean) data).checked);
        }
        if (data instanceof IdentityTagsBean_9_1) {
            mTag.setText(((IdentityTagsBean_9_1) data).identity_name);
            mTag.setSelected(((IdentityTagsBean_9_1) data).checked);
        }
        if (data instanceof IdentityTagsBean_9_1.InterestTagsBean) {
            mTag.setText(((IdentityTagsBean_9_1.InterestTagsBean) data).interest_name);
            mTag.setSelected(((IdentityTagsBean_9_1.InterestTagsBean) data).checked);
        }

        // A tap only notifies the listener; the chip does not toggle its own selected state or the
        // bean's checked flag.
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
     * The tap callback carries no data, so the listener has to know which tag it was registered
     * for.
     */
    public interface Event {
        public void click();
    }
}
