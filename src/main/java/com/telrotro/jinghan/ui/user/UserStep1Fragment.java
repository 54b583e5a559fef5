/*
 * Shows identity tags in a grid, lets the user pick one, and hands the picked tag's id and name to
 * a NextEvent listener, or skips or closes the screen. The host sets the listener, the tag list
 * and the page mode before data binding. onFragmentDataBind then chooses which buttons show and
 * fills a TagAdapter, which reports selection changes back through selectCallBack.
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

public class UserStep1Fragment extends BaseFragment implements TagAdapter.Event{


    @InjectView(R.id.click_skip_btn)
    TextView mClickSkipBtn;
    @InjectView(R.id.title_wrapper)
    LinearLayout mTitleWrapper;
    @InjectView(R.id.title_2_wrapper)
    FrameLayout mTitle2Wrapper;
    @InjectView(R.id.grid_view)
    NonScrollableGridView mGridView;

    @InjectView(R.id.bt_next)
    TextView mBtNext;

    @InjectView(R.id.back_wrapper)
    FrameLayout mBackWrapper;
    @InjectView(R.id.bt_confirm)
    TextView mBtConfirm;
    /**
     * Stays null unless setEvent is called; skip, next and confirm then do nothing.
     */
    NextEvent mEvent;

    /**
     * Created on the first data bind and reused on every later bind.
     */
    TagAdapter mAdapter;

    @InjectView(R.id.btn_wrapper)
    LinearLayout mBtnWrapper;

    List<UserTags.IdentityTagsBean> mList;

    /**
     * Read only in onFragmentDataBind, so changing it after binding has no effect until the next
     * bind.
     */
    private boolean pageOnly;

    public void setEvent(NextEvent event) {
        mEvent = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.user_one_step_2);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    public void setIdentityTagsBean(List<UserTags.IdentityTagsBean> list){
        mList = list;
    }

    /**
     * 只显示本页：隐藏跳过和下一步，显示返回和确认
     * @param pageOnly
     */
    public void setPageOnly(boolean pageOnly) {
        this.pageOnly = pageOnly;
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Binds again against the same root onCreateView already bound, so the fields point at the
        // same views.
        ButterKnife.inject(this, getFragmentViewRoot());



    }

    @Override
    protected void onFragmentDataBind() {
        if(pageOnly){
            mClickSkipBtn.setVisibility(View.GONE);
            mBtnWrapper.setVisibility(View.GONE);
            mBackWrapper.setVisibility(View.VISIBLE);
            mBtConfirm.setVisibility(View.VISIBLE);
        }else {
            mClickSkipBtn.setVisibility(View.VISIBLE);
            mBtnWrapper.setVisibility(View.VISIBLE);
            mBackWrapper.setVisibility(View.GONE);
            mBtConfirm.setVisibility(View.GONE);
        }

        if(mAdapter == null) {
            mAdapter = new TagAdapter(getActivity());
            mAdapter.setEvent(this);
        }
        // A null list keeps whatever the adapter already holds; otherwise its contents are
        // replaced, not appended to.
        if(mList != null){
            mAdapter.mList.clear();
            mAdapter.addAllIdens(mList);
        }
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }







    @OnClick({R.id.click_skip_btn, R.id.bt_next, R.id.bt_confirm, R.id.back_wrapper})
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.click_skip_btn:
                if(mEvent != null) {
                    AppEvent.onEvent("register_choose_user_tag_page_one_skip_8_0");
                    AppEvent.onEvent("register_choose_user_tag_skip_9_0");
                    mEvent.skip();
                }
                break;

            case R.id.bt_next:
            case R.id.bt_confirm:

                if(mEvent != null){
                    StringBuffer ids = new StringBuffer();
                    StringBuffer content = new StringBuffer();
                    // Items are tested with instanceof because the adapter list is walked as plain
                    // objects, and the break ends the loop at the first checked tag, so at most
                    // one tag is sent: with A unchecked, B checked with id 5 and C checked, ids
                    // becomes "5". With nothing checked, empty strings are passed on.
                    for (Object obj:mAdapter.mList)
                        if(obj instanceof UserTags.IdentityTagsBean)
                            if(((UserTags.IdentityTagsBean) obj).checked){
                                ids.append(((UserTags.IdentityTagsBean) obj).tag_id);
                                content.append(((UserTags.IdentityTagsBean) obj).tag_name);
                                break;
                            }


                    mEvent.next(this, ids.toString(),content.toString());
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
        // mBtNext is marked selected exactly when at least one tag is checked, and the event is
        // logged on every change.
        if(mChecked.size()> 0){
            mBtNext.setSelected(true);

        }else {
            mBtNext.setSelected(false);

        }
        AppEvent.onEvent("register_choose_user_tag_9_0");


    }
}
