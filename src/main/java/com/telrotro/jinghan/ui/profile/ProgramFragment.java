/*
 * Fills a profile tab with a WorksView listing the works of the user shown by the hosting
 * UserProfileActivity, loaded from "mb/my_expl_list". onFragmentDataBind builds the view with this
 * fragment as its listener, adds a spacer header, attaches a scroll listener and calls init last.
 * Load callbacks drive an error image, the list footer and a load-more indicator. Completion
 * reports the total to the activity as its program count.
 */
package com.telrotro.jinghan.ui.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.microblog.WorksView;

public class ProgramFragment extends BaseFragment implements WorksView.EventListener {
    @InjectView(R.id.container)
    LinearLayout mContainer;
    @InjectView(R.id.error)  ImageView           mError;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    /**
     * Null until onFragmentDataBind runs inside a UserProfileActivity.
     */
    WorksView mListView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.list_fragment);
        ButterKnife.inject(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // Under any other host nothing is built or registered, so the callbacks below have no
        // source.
        if(getActivity() instanceof UserProfileActivity){
            View tempHeadView = new View(getActivity());
            AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5.0F));
            tempHeadView.setLayoutParams(layoutParams);
            tempHeadView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            // Here the listener goes in through the constructor rather than a separate setter.
            mListView = new WorksView(getActivity(), ((UserProfileActivity) getActivity()).mUserId, this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.CENTER;

            // The spacer is the list's first row, so a first visible position of 0 means the list
            // is at its top.
            mListView.getListView().getRefreshableView().addHeaderView(tempHeadView);
            mListView.getViewRoot().setLayoutParams(layout);
            mContainer.addView(mListView.getViewRoot());
            // When scrolling stops, the listener tells the activity whether its own page may
            // scroll; fling and touch scrolling change nothing.
            mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {

                            }
                            // let the profile page scroll only while the list is at its top
                            if (absListView.getFirstVisiblePosition() == 0) {
                                if(getActivity() instanceof  UserProfileActivity){
                                    ((UserProfileActivity)getActivity()).setIsAllowScroll(true);
                                }

                            }else{
                                if(getActivity() instanceof  UserProfileActivity){
                                    ((UserProfileActivity)getActivity()).setIsAllowScroll(false);
                                }
                            }
                            break;

                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                            break;

                        default:
                            break;
                    }

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
            // The URL is set before init, so the view has it when init runs.
            mListView.setUrl("mb/my_expl_list");
            mListView.init();

        }
    }

    @Override
    public void OnLoadWorksStart() {
        // The indicator is shown at each load start and hidden again on error or completion.
        mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException e) {
        // A failed load shows the error image but leaves the footer as it was.
        mError.setVisibility(View.VISIBLE);
        mLoadMoreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void OnLoadWorksComplete(int total, int loadedCount) {
        // The error image doubles as the empty state. With a loadedCount of 0 the footer hides and
        // the error shows; with any positive count it is the reverse.
        if (loadedCount > 0) {
            mError.setVisibility(View.GONE);
            mListView.getFooter().setVisibility(View.VISIBLE);
        } else {
            mListView.getFooter().setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
        }
        // total, not loadedCount, is passed on as the user's program count.
        if(getActivity() instanceof  UserProfileActivity){
            ((UserProfileActivity)getActivity()).setUserProgramCount(total);

        }
        mLoadMoreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }
}
