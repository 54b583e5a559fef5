/*
 * Shows the signed-in user's unpublished works inside this fragment's container, but only when the
 * host activity is MyMofunShowActivity. It builds a PersonalWorkListView, registers itself as that
 * list's EventListener, and then starts loading by calling setAdapter(). Load events drive the
 * error image and the load-more indicator, and each completed page reports the server total back
 * to the activity. Pausing the fragment stops the list's video and audio.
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

public class UnpublishShowFragment extends BaseFragment implements PersonalWorkListView.EventListener {

    PersonalWorkListView mPersonalWorkListView;
    @InjectView(R.id.error)
    ImageView mError;

    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    @InjectView(R.id.container)
    LinearLayout mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.list_fragment);
        ButterKnife.inject(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Binds the annotated fields against the fragment's root view so that mContainer, mError
        // and mLoadMoreIndicator can be used in the data-bind and event callbacks.
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // With any other host activity, no list is created and mPersonalWorkListView stays null.
        if (getActivity() instanceof MyMofunShowActivity) {
            // A full-width spacer, 5dp tall and light grey, placed above the first item.
            View tempHeadView = new View(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5));
            tempHeadView.setLayoutParams(layoutParams);
            tempHeadView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            // Arguments: the current user's id, the endpoint path, no thumbnails, section and
            // dialog ids of 0, and showAll false.
            mPersonalWorkListView = new PersonalWorkListView(getActivity(), Personalization.get().getUserAuthInfo().getId(), "mb/my_private_dub_list", false, 0, 0, false);
            mPersonalWorkListView.setEventListener(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.CENTER;
            // The header goes straight onto the inner ListView before setAdapter() gives the list
            // its adapter, so it is not routed through addListViewHeader.
            mPersonalWorkListView.getListView().getRefreshableView().addHeaderView(tempHeadView);
            mPersonalWorkListView.getViewRoot().setLayoutParams(layout);
            mContainer.addView(mPersonalWorkListView.getViewRoot());
            // Must come after setEventListener: setAdapter() fires the first fetch, whose
            // callbacks are delivered to this fragment.
            mPersonalWorkListView.setAdapter();
        }

    }

    @Override
    public void OnLoadWorksStart() {
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException ex) {

        // The loading indicator is hidden so that only the error image shows.
        mError.setVisibility(View.VISIBLE);
        mLoadMoreIndicator.setVisibility(View.GONE);

    }

    @Override
    public void OnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void OnLoadNextPage() {
        // The indicator stays visible until a completed or failed load hides it.
        mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnScrollChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {

                }
                break;
        }
    }

    @Override
    public void OnLoadWorksComplete(int total, int loadedCount) {

        // loadedCount is the adapter's count after appending, so the error image shows only while
        // the list is still empty.
        if (loadedCount > 0) {
            mError.setVisibility(View.GONE);
        } else {
            mError.setVisibility(View.VISIBLE);
        }
        mLoadMoreIndicator.setVisibility(View.GONE);

        // Passes on the total most recently reported as positive by the server, not the number
        // loaded so far.
        if (getActivity() instanceof MyMofunShowActivity) {
            ((MyMofunShowActivity) getActivity()).setUnPublishNum(total);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the host was not MyMofunShowActivity, or when data binding has not run.
        if (mPersonalWorkListView != null) {
            mPersonalWorkListView.stopVideo();
            mPersonalWorkListView.stopAudio();
        }
    }
}
