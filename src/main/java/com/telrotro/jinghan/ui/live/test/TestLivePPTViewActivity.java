/*
 * Test screen that loads the live layout, hides the action bar, and embeds a LivePPT view in a
 * wrapper sized to the screen width at a 4:3 ratio. onCreate builds the LivePPT for a fixed
 * courseware id, registers a PPTAreaEvent listener, adds its root view to mPptsWrapper, and
 * overlays a column of three buttons on mLiveContainer. onResume then asks the LivePPT to fetch
 * its data with the teacher flag set and a fixed section id. Each of these steps uses injected
 * fields, so injection must come first.
 */
package com.telrotro.jinghan.ui.live.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.live.utils.LiveDispatcher;
import com.telrotro.jinghan.ui.live.widget.LivePPT;
import com.tencent.av.opengl.ui.GLRootView;

public class TestLivePPTViewActivity extends ActionBarBaseActivity {
    @InjectView(R.id.ppts_wrapper)
    RelativeLayout mPptsWrapper;
    @InjectView(R.id.switch_fullscreen)
    CheckedTextView mSwitchFullscreen;
    @InjectView(R.id.live_toolbar_wrapper)
    RelativeLayout mLiveToolbarWrapper;
    @InjectView(R.id.live_gl_root)
    GLRootView mLiveGlRoot;
    @InjectView(R.id.live_surface_wrapper)
    RelativeLayout mLiveSurfaceWrapper;
    @InjectView(R.id.back_btn_wrapper)
    ImageButton mBackBtnWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.member_count)
    TextView mMemberCount;
    @InjectView(R.id.toggle_video)
    CheckedTextView mToggleVideo;
    @InjectView(R.id.toggle_video_wrapper)
    LinearLayout mToggleVideoWrapper;
    @InjectView(R.id.members)
    ImageButton mMembers;
    @InjectView(R.id.members_wrapper)
    LinearLayout mMembersWrapper;
    @InjectView(R.id.top_control_wrapper)
    RelativeLayout mTopControlWrapper;
    @InjectView(R.id.im_wrapper)
    LinearLayout mImWrapper;
    @InjectView(R.id.outter_wrapper)
    LinearLayout mOutterWrapper;

    @InjectView(R.id.action_title)
    TextView mActionTitle;
    @InjectView(R.id.action_describe)
    TextView mActionDescribe;
    @InjectView(R.id.action_left)
    TextView mActionLeft;
    @InjectView(R.id.split_line)
    View mSplitLine;
    @InjectView(R.id.action_right)
    TextView mActionRight;
    @InjectView(R.id.horizontal_btn_wrapper)
    LinearLayout mHorizontalBtnWrapper;
    @InjectView(R.id.action_0)
    TextView mAction0;
    @InjectView(R.id.action_1)
    TextView mAction1;
    @InjectView(R.id.action_2)
    TextView mAction2;
    @InjectView(R.id.vertical_btn_wrapper)
    LinearLayout mVerticalBtnWrapper;
    @InjectView(R.id.picker_cancel)
    Button mPickerCancel;
    @InjectView(R.id.picker_selected)
    Button mPickerSelected;
    @InjectView(R.id.live_container)
    FrameLayout mLiveContainer;
    /**
     * Created in onCreate; onResume checks it for null before fetching data.
     */
    private LivePPT mLivePPT;
    private LiveDispatcher mDispatcher;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live);
        // Must follow setContentView, because the injector searches the activity's view tree and
        // every field is required.
        ButterKnife.inject(this);
        // getSupportActionBar returns null when the theme has no action bar, so hide is guarded.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        int width = DisplayAdapter.getWidthPixels();
        // Height is three quarters of the width. For example, 1080 * 3.0 / 4.0 = 810.0 gives 810,
        // while a width of 1081 gives 810.75, which the cast truncates to 810 rather than
        // rounding.
        int height = (int)(width * 3.0/4.0);
        // The new params carry only the fixed width and height, replacing any relative rules the
        // layout gave the wrapper.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width,height);
        mPptsWrapper.setLayoutParams(rp);

        long mCoursewareId = 19;
        mLivePPT = new LivePPT(this,mCoursewareId);
        // The listener receives scroll, click and media play or pause events from the LivePPT.
        mLivePPT.setOnPPTAreaEventListener(new PPTAreaEvent());

        // The LivePPT's view tree goes inside the resized wrapper, so it takes the 4:3 bounds set
        // above.
        mPptsWrapper.addView(mLivePPT.getRootView());

        mDispatcher = new LiveDispatcher();

        // Runs last because it adds views to the injected mLiveContainer.
        addTestButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fetchPPTData runs on every resume, not only the first, so data is requested again each
        // time the screen returns to the foreground.
        if(mLivePPT != null){
            boolean mIsTeacher = true;
            long mSectionId = 1;
            mLivePPT.fetchPPTData(mIsTeacher, mSectionId);
        }
    }

    /**
     * Builds a full-width vertical LinearLayout holding three buttons and adds it to
     * mLiveContainer. Because mLiveContainer is a FrameLayout, the column sits at its top-left and
     * is drawn above children added earlier.
     */
    private void addTestButton(){
        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(cp);
        container.setOrientation(LinearLayout.VERTICAL);

        Button btn = new Button(this);
        btn.setText("翻页");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.addView(btn);


        Button btn2 = new Button(this);
        btn2.setText("播放视频");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.addView(btn2);

        Button btn3 = new Button(this);
        btn3.setText("播放音频");
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        container.addView(btn3);
        mLiveContainer.addView(container);
    }

    /**
     * Implements LivePPT's callback for page scrolls with the new position, taps on the area, and
     * video or audio play and pause carrying a message id, a progress value and a broadcast flag.
     */
    private class PPTAreaEvent implements LivePPT.PPTAreaEvent{


        @Override
        public void onScrolled(int newPosition) {

        }

        @Override
        public void onClick() {

        }

        @Override
        public void onVideoPlay(int msgId,long progress, boolean isBroadcast) {

        }

        @Override
        public void onVideoPause(int msgId, long progress, boolean isBroadcast) {

        }

        @Override
        public void onAudioPlay(int msgId, long progress, boolean isBroadcast) {

        }

        @Override
        public void onAudioPause(int msgId, long progress, boolean isBroadcast) {

        }
    }

}
