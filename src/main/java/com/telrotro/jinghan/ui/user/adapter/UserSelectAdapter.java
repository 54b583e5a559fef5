/*
 * Shows users as SearchUserView rows in a selection list and logs an analytics event through
 * onClickCallBack; setConvertView builds each view and setData binds one user.
 */
package com.telrotro.jinghan.ui.user.adapter;

import android.content.Context;
import android.view.View;

import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;
import com.telrotro.jinghan.ui.search.SearchUserView;

public class UserSelectAdapter extends BaseCardAdapter<User, SearchUserView> {

    public UserSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new SearchUserView(mContext, 1);
    }

    @Override
    public void setData(User user, int position) {
        // A null user leaves the row unbound and without a listener.
        if (user == null)
            return;
        mViewHolder.mCard.setData(user);
        // Only onClickCallBack does anything here; onClickCardCallBack, addFocusCallBack and
        // removeFocusCallBack are left empty.
        mViewHolder.mCard.setEventListener(new SearchUserView.EventListener() {
            @Override
            public void onClickCallBack() {
                AppEvent.onEvent("register_follow_up_recommendation_follow_up_users_9_0");
            }

            @Override
            public void onClickCardCallBack() {
            }

            @Override
            public void addFocusCallBack() {
            }

            @Override
            public void removeFocusCallBack() {
            }
        });
    }
}
