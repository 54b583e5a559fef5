/*
 * Shows recommended users in the recommend style of the user search card and wires two of its
 * callbacks. Closing a recommendation logs two events and drops that user from the adapter's list;
 * following one logs two events and redraws. All other callbacks are left empty.
 */
package com.telrotro.jinghan.ui.dynamic;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;
import com.telrotro.jinghan.ui.search.SearchUserView;

public class ReUserAdapter extends BaseCardAdapter<User, SearchUserView>
{

    public ReUserAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View setConvertView()
    {
        return new SearchUserView(mContext, SearchUserView.RECOMMEND);
    }

    @Override
    public void setData(final User user, int id)
    {
        mViewHolder.mCard.setData(user);
        mViewHolder.mCard.setDelListner(new SearchUserView.EventOtherListner()
        {
            @Override
            public void more()
            {

            }

            @Override
            public void del()
            {
                AppEvent.onEvent("follow_ups_update_close_follow_up_recommendation_click_9_0");
                AppEvent.onEvent("follow_ups_update_page_close_follow_up_recommendation_8_0");
                // List.remove(Object) drops only the first entry equal to user, and the row
                // disappears only because notifyDataSetChanged follows.
                mList.remove(user);
                notifyDataSetChanged();
            }
        });
        mViewHolder.mCard.setEventListener(new SearchUserView.EventListener()
        {
            @Override
            public void onClickCallBack()
            {

            }

            @Override
            public void addFocusCallBack()
            {
                AppEvent.onEvent("follow_ups_update_follow_up_recommendation_click_9_0");
                AppEvent.onEvent("follow_ups_update_page_follow_up_recommendation_8_0");
                // Nothing in mList changes here; the call only makes every visible row rebind from
                // its data.
                notifyDataSetChanged();
            }

            @Override
            public void removeFocusCallBack()
            {

            }

            @Override
            public void onClickCardCallBack()
            {

            }
        });
    }
}
