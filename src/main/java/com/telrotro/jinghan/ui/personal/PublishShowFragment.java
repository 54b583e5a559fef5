/*
 * Fills the publish page of MyMofunShowActivity with the works list for the user id held by
 * Personalization. When data is bound and the host is MyMofunShowActivity, it builds a
 * PersonalWorkListView, prepends a thin spacer header and adds the list into mContainer. Load
 * callbacks toggle the error image and load-more indicator, and pass the total to the activity's
 * header count. Pausing stops video and audio.
 */
package com.telrotro.jinghan.ui.personal;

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
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListView;

public class PublishShowFragment extends BaseFragment implements PersonalWorkListView.EventListener {

    @InjectView(R.id.container)
    LinearLayout mContainer;
    @InjectView(R.id.error)
    ImageView mError;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    PersonalWorkListView mPersonalWorkListView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView runs before the super calls that build the view.
        setContentView(R.layout.list_fragment);
        ButterKnife.inject(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Injects again from the fragment root, so the fields point at that root's views.
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // Any other host gets no list, so mPersonalWorkListView stays null; onPause checks for
        // that.
        if (getActivity() instanceof MyMofunShowActivity) {
            View tempHeadView = new View(getActivity());
            // The spacer spans the screen width and is 5 dp tall, converted to pixels for the
            // current density.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5.0f));
            tempHeadView.setLayoutParams(layoutParams);
            tempHeadView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            mPersonalWorkListView = new PersonalWorkListView(getActivity(), Personalization.get().getUserAuthInfo().getId(), "mb/my_dub_list", false, 0L, 0L, false);
            mPersonalWorkListView.setEventListener(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.CENTER;
            // The header is added before setAdapter is called below.
            mPersonalWorkListView.getListView().getRefreshableView().addHeaderView(tempHeadView);
            mPersonalWorkListView.getViewRoot().setLayoutParams(layout);
            mContainer.addView(mPersonalWorkListView.getViewRoot());
            mPersonalWorkListView.setAdapter();
        }
    }

    @Override
    public void OnLoadWorksStart() {
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException e) {
        // A failed load shows the error image but does not hide a list that is already shown.
        mError.setVisibility(View.VISIBLE);
        mLoadMoreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void OnScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void OnLoadNextPage() {
        // Stays visible until the complete or error callback hides it.
        mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnScrollChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {

                }
                break;
        }

    }

    @Override
    public void OnLoadWorksComplete(int total, int loadedCount) {
        // The error image shows only when nothing loaded, e.g. loadedCount 0.
        if (loadedCount > 0) {
            mError.setVisibility(View.GONE);
        } else {
            mError.setVisibility(View.VISIBLE);
        }
        mLoadMoreIndicator.setVisibility(View.GONE);

        // Passes total rather than loadedCount to the activity's published count.
        if (getActivity() instanceof MyMofunShowActivity) {
            ((MyMofunShowActivity) getActivity()).setPublishNum(total);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the host was not MyMofunShowActivity.
        if (mPersonalWorkListView != null) {
            mPersonalWorkListView.stopVideo();
            mPersonalWorkListView.stopAudio();
        }
    }
}
