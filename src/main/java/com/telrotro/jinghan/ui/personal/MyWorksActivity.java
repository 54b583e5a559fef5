/*
 * Shows the works list for the user id held by Personalization on a single screen. onCreate
 * inflates the layout, injects views and builds a PersonalWorkListView, then adds its root into
 * mMyWorksWrapper. The list view drives the screen through EventListener callbacks that animate
 * loading, set the title count and toggle the error image and load-more indicator. onResume takes
 * a wake lock and may replay the item keyed by the application-wide gSelectedItemPosition. onPause
 * releases the lock, stops media, resets the application's video values and sends collected data.
 */
package com.telrotro.jinghan.ui.personal;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListAdapter;
import com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListView;
import com.telrotro.jinghan.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MyWorksActivity extends ActionBarBaseActivity implements PersonalWorkListView.EventListener {

    @InjectView(R.id.my_works_wrapper)
    LinearLayout mMyWorksWrapper;
    @InjectView(R.id.back_button_wrapper)
    RelativeLayout mBackButtonWrapper;
    @InjectView(R.id.dubshow_title)
    TextView mDubshowTitle;
    @InjectView(R.id.error)
    ImageView mError;
    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout mLoadingImageWrapper;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    private PersonalWorkListView mPersonalWorkListView;
    private UserInfo mUserInfo;
    private LinearLayout mResultFooterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_works);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must run after injection, because loadMyWorks adds its view into mMyWorksWrapper.
        loadMyWorks(Personalization.get().getUserAuthInfo().getId());
    }

    @OnClick(R.id.back_button_wrapper)
    public void back() {
        finish();
    }


    private void loadMyWorks(int mUserId) {

        // The arguments after the id are the same as in PublishShowFragment, so both screens
        // request the same list.
        mPersonalWorkListView = new PersonalWorkListView(this, mUserId, "mb/my_dub_list", false, 0L, 0L, false);
        mPersonalWorkListView.setEventListener(this);
        // The footer is attached before setAdapter is called below.
        mResultFooterView = (LinearLayout) getLayoutInflater().inflate(R.layout.common_listview_footer, null);
        mPersonalWorkListView.addlistViewFooter(mResultFooterView);
        mPersonalWorkListView.setAdapter();
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;
        mPersonalWorkListView.getViewRoot().setLayoutParams(layout);
        mMyWorksWrapper.addView(mPersonalWorkListView.getViewRoot());
    }

    @Override
    public void OnLoadWorksStart() {
        // Requires the loading image's drawable to be an AnimationDrawable; with any other
        // drawable the cast fails.
        AnimationDrawable loadingImageDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
        loadingImageDrawable.start();
    }

    @Override
    public void OnLoadWorksComplete(int total, int loadedCount) {
        // The title uses total, but visibility depends on loadedCount. For example, total 5 with
        // loadedCount 0 still shows the error image.
        mDubshowTitle.setText(String.format(getString(R.string.my_dubshow_count_title), total));
        // Zero loaded items hides the list and shows the error image; any other count does the
        // reverse.
        if (loadedCount == 0) {
            mMyWorksWrapper.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
        } else {
            mError.setVisibility(View.GONE);
            mMyWorksWrapper.setVisibility(View.VISIBLE);
        }
        // Both indicators are hidden whatever the load returned.
        mLoadingImageWrapper.setVisibility(View.GONE);
        mLoadMoreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException e) {
        // Shows the exception's message; the list and error image keep their previous visibility.
        ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
        mLoadingImageWrapper.setVisibility(View.GONE);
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

    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);

        // A value of -1 or less means no item is recorded. Otherwise the value is the key into the
        // list's map of weakly held section views.
        if (MEApplication.get().gSelectedItemPosition > -1) {

            HashMap<Long, WeakReference<View>> hm = mPersonalWorkListView.getSectionWeakViewMap();
            long mip = MEApplication.get().gSelectedItemPosition;

            if (hm != null && hm.get(mip) != null) {
                // The referenced view may already have been collected, hence the second null
                // check.
                View view = hm.get(mip).get();

                if (view != null) {
                    PersonalWorkListAdapter.MofunShowViewHolder viewHolder = (PersonalWorkListAdapter.MofunShowViewHolder) view.getTag();
                    // Clicking the item's play button starts that item again.
                    if (viewHolder != null)
                        viewHolder.mItemVideoPlayBtn.performClick();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock taken in onResume, keeping the two calls paired.
        DisplayAdapter.releaseWakeLock(this);
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
        // Resets the application-wide video values once playback has stopped.
        MEApplication.get().resetGlobalVideoVal();

        if (mPersonalWorkListView != null && mPersonalWorkListView.adapter != null) {
            // Sends the adapter's collection data each time the screen pauses.
            CollectorApi.sendData(mPersonalWorkListView.adapter.getCollectionDatas());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback again after super.onDestroy.
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
    }
}
