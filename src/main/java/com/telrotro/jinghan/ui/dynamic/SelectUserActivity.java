/*
 * Lets the user pick related users from a grid and submit the chosen ones in one request. onCreate
 * sets the layout, binds views, hides the action bar and starts loading the users; the adapter is
 * created lazily when the first list arrives on the main thread. The select-all check box marks or
 * clears every loaded user. confirm joins the checked ids with commas, sends them with
 * UserApi.setAll, and closes the screen once the request completes.
 */
package com.telrotro.jinghan.ui.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.cardutil.BaseCardAdapter;
import com.telrotro.jinghan.ui.search.SearchUserView;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SelectUserActivity extends ActionBarBaseActivity
{

    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;

    @InjectView(R.id.check)
    CheckBox mCheck;

    @InjectView(R.id.grid_view)
    NonScrollableGridView mGridView;

    /**
     * Created only in doOnNext, so it stays null until the first result arrives; each place that
     * reads it checks for null first.
     */
    Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_activity);
        // Must follow setContentView, because the view lookups need the inflated layout.
        ButterKnife.inject(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Results are observed on the main thread, so they are delivered only after onCreate
        // returns, by which point the check box listener below is set.
        bindDubFragment();
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The list may not have loaded yet
                if (mAdapter == null)
                    return;
                // The flag is set on the data, not on the cards; the redraw then rebinds each card
                // from its user.
                for (int i = 0; i < mAdapter.mList.size(); i++)
                {
                    User user = mAdapter.mList.get(i);
                    user.isChecked = isChecked;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Fetches related users and shows them in the grid, creating and attaching the adapter on the
     * first result and replacing its contents on later ones.
     */
    private void bindDubFragment()
    {
        UserApi.getRelativeUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<User>>()
                {
                    @Override
                    public void doOnCompleted()
                    {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e)
                    {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(List<User> item)
                    {
                        super.doOnNext(item);
                        if (mAdapter == null)
                        {
                            mAdapter = new Adapter(SelectUserActivity.this);
                            mGridView.setAdapter(mAdapter);
                        }
                        // Clearing before addAll replaces the contents rather than appending, so a
                        // second emission does not duplicate users.
                        mAdapter.mList.clear();
                        mAdapter.mList.addAll(item);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @OnClick(R.id.confirm_button)
    public void confirm()
    {
        // For example, checked users with ids 12 and 40 give "12,40"; a comma is added only when
        // the buffer already has an id, so there is never a leading or trailing comma.
        StringBuffer user_ids = new StringBuffer();
        if (mAdapter != null)
        {
            for (Object o : mAdapter.mList)
            {
                if (o instanceof User && ((User) o).isChecked)
                {
                    if (user_ids.length() > 0)
                    {
                        user_ids.append(",");
                    }
                    user_ids.append(((User) o).user_id);
                }
            }
        }

        // With nothing checked, or no list loaded yet, the buffer stays empty and a toast is shown
        // instead of sending a request.
        if (user_ids.length() < 1)
        {
            ToastUtils.show("请选择与你兴趣相投的小伙伴", Toast.LENGTH_SHORT);
        }
        else
        {
            UserApi.setAll("", user_ids.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>()
                    {
                        @Override
                        public void doOnCompleted()
                        {
                            super.doOnCompleted();
                            // finish runs only on completion; after an error the screen stays open
                            // and the selection is kept.
                            finish();
                        }

                        @Override
                        public void doOnError(Throwable e)
                        {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(HashMap item)
                        {
                            super.doOnNext(item);
                        }
                    });


        }
    }

    @OnClick(R.id.cancel_button_wrapper)
    public void back()
    {
        onBackPressed();
    }

    @OnClick(R.id.check_wrapper)
    public void check()
    {
        // Toggling the box fires its change listener, which checks or clears every loaded user at
        // once.
        mCheck.setChecked(!mCheck.isChecked());
    }

    /**
     * Binds each user into a card in its check-box style; as an inner class it can pass the
     * activity as the card's context.
     */
    class Adapter extends BaseCardAdapter<User, SearchUserView>
    {
        public Adapter(Context context)
        {
            super(context);
        }

        @Override
        public View setConvertView()
        {
            return new SearchUserView(SelectUserActivity.this, SearchUserView.HAS_CHECK);
        }

        @Override
        public void setData(User data, int id)
        {
            mViewHolder.mCard.setData(data);
        }
    }
}
