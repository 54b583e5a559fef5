/*
 * Shows a grid of interest tags during registration, lets the user check some, and passes the
 * checked tag ids and names to a NextEvent listener. The host supplies the tags with
 * setInterestTagsBean, the display mode with setPageOnly and the listener with setEvent before
 * data is bound. onFragmentDataBind then picks which buttons are visible and fills a TagAdapter,
 * which reports the checked positions back through selectCallBack. onClick reads the checked flags
 * from the adapter's list when next or confirm is pressed.
 */
package com.telrotro.jinghan.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.UserTags;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.user.adapter.TagAdapter;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.List;

public class UserStep2Fragment extends BaseFragment implements TagAdapter.Event {
    @InjectView(R.id.click_skip_btn)
    TextView mClickSkipBtn;
    @InjectView(R.id.grid_view)
    NonScrollableGridView mGridView;
    @InjectView(R.id.bt_next)
    TextView mBtNext;
    @InjectView(R.id.btn_wrapper)
    LinearLayout mBtnWrapper;
    @InjectView(R.id.title_2_wrapper)
    FrameLayout mTitle2Wrapper;
    @InjectView(R.id.back_wrapper)
    FrameLayout mBackWrapper;
    @InjectView(R.id.bt_confirm)
    TextView mBtConfirm;

    /**
     * Tags handed in by the host; they are copied into the adapter on every bind, so a rebuilt
     * view is refilled from here.
     */
    List<UserTags.InterestTagsBean> mList;
    TagAdapter mAdapter;
    NextEvent mEvent;

    /**
     * When true the page stands alone: skip and the next-button bar are hidden while back and
     * confirm are shown; when false it is the reverse.
     */
    private boolean pageOnly;

    public void setPageOnly(boolean pageOnly) {
        this.pageOnly = pageOnly;
    }

    public void setEvent(NextEvent event) {
        mEvent = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.user_two_step_2);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    public void setInterestTagsBean(List<UserTags.InterestTagsBean> list) {
        mList = list;

    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // For example setPageOnly(true) leaves only back and confirm reachable, so leaving happens
        // through back_wrapper or confirm instead of skip or next.
        if (pageOnly) {
            mClickSkipBtn.setVisibility(View.GONE);
            mBtnWrapper.setVisibility(View.GONE);
            mBackWrapper.setVisibility(View.VISIBLE);
            mBtConfirm.setVisibility(View.VISIBLE);
        } else {
            mClickSkipBtn.setVisibility(View.VISIBLE);
            mBtnWrapper.setVisibility(View.VISIBLE);
            mBackWrapper.setVisibility(View.GONE);
            mBtConfirm.setVisibility(View.GONE);
        }

        // The adapter is created once and reused across view rebuilds, with this fragment
        // registered as its selection listener.
        if (mAdapter == null) {
            mAdapter = new TagAdapter(getActivity());
            mAdapter.setEvent(this);
        }

        // A null list leaves the adapter's contents as they are, which is empty for a newly
        // created adapter.
        if (mList != null) {
            mAdapter.mList.clear();
            mAdapter.addAll(mList);
        }

        // The adapter is attached on each bind because the grid may be a fresh view after the
        // layout is rebuilt.
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.click_skip_btn, R.id.back_wrapper, R.id.bt_confirm, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_skip_btn:
                // Skip always logs both events; the listener is told only when one has been set.
                AppEvent.onEvent("register_choose_user_tag_skip_9_0");
                AppEvent.onEvent("register_choose_user_tag_page_two_skip_8_0");
                if (mEvent != null)
                    mEvent.skip();
                break;
            // Confirm and next share one path, since only one of them is visible in a given mode.
            case R.id.bt_confirm:
            case R.id.bt_next:

                if (mEvent != null) {
                    // Joins the checked tags in list order, for example ids 3 and 7 named A and B
                    // give "3,7" and "A,B"; with nothing checked both strings are empty, and items
                    // that are not tag beans are skipped.
                    StringBuffer ids = new StringBuffer();
                    StringBuffer content = new StringBuffer();
                    for (Object data : mAdapter.mList) {
                        if (data instanceof UserTags.InterestTagsBean && ((UserTags.InterestTagsBean) data).checked) {
                            if (ids.length() > 0)
                                ids.append(",");
                            ids.append(((UserTags.InterestTagsBean) data).tag_id);

                            if (content.length() > 0)
                                content.append(",");
                            content.append(((UserTags.InterestTagsBean) data).tag_name);
                        }
                    }
                    mEvent.next(this, ids.toString(), content.toString());
                }

                break;
            case R.id.back_wrapper:
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void selectCallBack(List<Integer> mChecked) {
        if (mChecked.size() > 0) {
            mBtNext.setSelected(true);
        } else {
            mBtNext.setSelected(false);
        }
        AppEvent.onEvent("register_choose_user_tag_9_0");

    }
}
