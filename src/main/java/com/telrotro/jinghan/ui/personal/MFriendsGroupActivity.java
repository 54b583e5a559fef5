/*
 * Shows a list of works fetched with the "mb/attention_list" request for the signed-in user,
 * placed inside the friend wrapper. The list view's load callbacks show and hide a loading dialog,
 * and its scroll and next-page callbacks do nothing here. onResume replays the play button of the
 * globally selected item. onPause and onDestroy stop video and audio.
 */
package com.telrotro.jinghan.ui.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListAdapter;
import com.telrotro.jinghan.ui.personal.wrapper.PersonalWorkListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MFriendsGroupActivity extends ActionBarBaseActivity implements PersonalWorkListView.EventListener {

    @InjectView(R.id.back_button_wrapper)
    RelativeLayout mBackButtonWrapper;
    @InjectView(R.id.dynamic_friend_wrapper)
    LinearLayout mDynamicFriendWrapper;
    private static final int MAX_FETCH_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_mfriends_group);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        loadFriendWorks(Personalization.get().getUserAuthInfo().getId());
    }

    private PersonalWorkListView mPersonalWorkListView;
    private LinearLayout mResultFooterView;

    /**
     * The footer is added before setAdapter is called, and only then is the list's root view laid
     * out and attached to the wrapper.
     */
    private void loadFriendWorks(int mUserId) {
        String requestUrl = "mb/attention_list";
        mPersonalWorkListView = new PersonalWorkListView(this, mUserId, requestUrl, true, 0L, 0L, false);
        mPersonalWorkListView.setEventListener(this);
        mResultFooterView = (LinearLayout) getLayoutInflater().inflate(R.layout.common_listview_footer, null);
        mPersonalWorkListView.addlistViewFooter(mResultFooterView);
        mPersonalWorkListView.setAdapter();
        // Makes the list root fill the wrapper, centred.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;
        mPersonalWorkListView.getViewRoot().setLayoutParams(layout);
        mDynamicFriendWrapper.addView(mPersonalWorkListView.getViewRoot());
    }

    @Override
    public void OnLoadWorksStart() {
        showLoadingDialog();
    }

    @Override
    public void OnLoadWorksComplete(int total, int loadedCount) {
        hideLoadingDialog();
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException e) {
        // The dialog is hidden on error as well as on completion, so a failed load does not leave
        // it showing.
        hideLoadingDialog();
    }


    @Override
    public void OnScrollChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void OnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void OnLoadNextPage() {

    }

    @OnClick({R.id.back_button_wrapper})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back_button_wrapper:
                finish();
                break;
        }
    }

    /**
     * Looks up the selected item's view in the list's weak map using the global position as a long
     * key. It then takes that view's holder from its tag and clicks the item's play button. A
     * missing entry, a collected view or a null tag does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        if (MEApplication.get().gSelectedItemPosition > -1) {
            HashMap<Long, WeakReference<View>> hm = mPersonalWorkListView.getSectionWeakViewMap();
            long mip = MEApplication.get().gSelectedItemPosition;
            if (null != hm && null != hm.get(mip)) {
                View view = hm.get(mip).get();
                if (view != null) {
                    PersonalWorkListAdapter.MofunShowViewHolder viewHolder = (PersonalWorkListAdapter.MofunShowViewHolder) view.getTag();
                    if (viewHolder != null) {
                        viewHolder.mItemVideoPlayBtn.performClick();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
        MEApplication.get().resetGlobalVideoVal();
    }

    /**
     * Repeats the video and audio stops that onPause already made, just before the screen is
     * discarded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
    }
}
