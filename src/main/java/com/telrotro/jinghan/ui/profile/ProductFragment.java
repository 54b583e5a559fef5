/*
 * Fills a profile tab with a PersonalWorkListView for the user shown by the hosting
 * UserProfileActivity. The list's loading state is shown through an error image and a load-more
 * indicator. onFragmentDataBind builds the list and registers this fragment as its listener. The
 * list then calls back on load start, next page, error, completion and scroll changes. Completion
 * reports the total to the activity, an idle scroll tells the activity whether its own page may
 * scroll, and onPause tells the list to stop video and audio.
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
import com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListView;

public class ProductFragment extends BaseFragment implements PersonalWorkListView.EventListener {
    @InjectView(R.id.container)
    LinearLayout mContainer;
    @InjectView(R.id.error)  ImageView           mError;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    /**
     * Null until onFragmentDataBind runs inside a UserProfileActivity; onPause checks for that.
     */
    PersonalWorkListView mPersonalWorkListView;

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
        // Under any other host nothing is built, so the list view stays null and the callbacks
        // below never fire.
        if(getActivity() instanceof UserProfileActivity){
            View tempHeadView = new View(getActivity());
            // The spacer spans DisplayAdapter's screen width and is 5 dip tall after conversion to
            // pixels.
            AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5.0F));
            tempHeadView.setLayoutParams(layoutParams);
            tempHeadView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            // The list is built for the host activity's mUserId and the path "mb/my_dub_list".
            // This fragment is set as listener before the list is attached, and setAdapter is
            // called last.
            mPersonalWorkListView = new PersonalWorkListView(getActivity(), ((UserProfileActivity) getActivity()).mUserId, "mb/my_dub_list", false, 0L, 0L, true);
            mPersonalWorkListView.setEventListener(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.CENTER;
            // The spacer is the list's first row, so position 0 is visible only when the list is
            // scrolled to its top.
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
        // A failed load shows the error image and hides the indicator that OnLoadNextPage made
        // visible.
        mError.setVisibility(View.VISIBLE);
        mLoadMoreIndicator.setVisibility(View.GONE);

    }

    @Override
    public void OnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void OnLoadNextPage() {
        mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnScrollChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {

                }
                // let the profile page scroll only while the list is at its top
                if (absListView.getFirstVisiblePosition() == 0) {
                    if(getActivity() instanceof UserProfileActivity) {
                        ((UserProfileActivity) getActivity()).setIsAllowScroll(true);
                    }

                }else{
                    if(getActivity() instanceof UserProfileActivity) {
                        ((UserProfileActivity) getActivity()).setIsAllowScroll(false);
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
    public void OnLoadWorksComplete(int total, int loadedCount) {
        if (loadedCount > 0) {
            // The error image doubles as the empty state: a loadedCount of 0 shows it, and any
            // positive count hides it.
            mError.setVisibility(View.GONE);
        } else {
            mError.setVisibility(View.VISIBLE);
        }
        // total, not loadedCount, goes to the activity as the user's count.
        if(getActivity() instanceof  UserProfileActivity){
            ((UserProfileActivity)getActivity()).setUserDubCount(total);

        }
        mLoadMoreIndicator.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Null when the fragment never bound its data, for example under a host other than
        // UserProfileActivity.
        if (mPersonalWorkListView != null) {
            mPersonalWorkListView.stopVideo();
            mPersonalWorkListView.stopAudio();
        }
    }
}
