/*
 * Reads the section id from the intent, builds the views and the player, then registers on the
 * section's SectionDownloader bus and starts it. The bus events drive the rest: PreparedEvent
 * fills in the name, intro and thumbnail and keeps the SectionDetail, ProgressUpdateEvent moves
 * the loading bar, and CompleteEvent loads the clip into the player. onPause unregisters from the
 * bus and releases a prepared player. onResume registers again and, if that release happened,
 * builds a new player and reloads the kept section.
 */
package com.telrotro.jinghan.ui.course;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.media.MPCEvtListenerBase;
import com.telrotro.jinghan.media.SectionVideoLoader;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.DateUtil;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.widget.VideoControllerView;

/**
 * Plays a section that has no dialog cards: the whole clip with the player controls, its name and
 * introduction. The section comes through SectionDownloader as in LearningActivity, and the clip
 * loads once the download is complete.
 */
public class NoCardLearningActivity extends ActionBarBaseActivity {
    /**
     * Intent extra key for the section id. onCreate accepts the id stored either as a long or as
     * an int.
     */
    public static final String KEY_SECTION_ID = "section_id";

    SurfaceView mVideoSurface;
    ImageView mVideoMask;
    VideoControllerView mVideoControllerView;
    TextView mSectionName;
    TextView mDescription;

    /**
     * Replaced by a new loader whenever initMediaController runs, which happens in onCreate and
     * again in onResume after a release.
     */
    SectionVideoLoader mVideoLoader;
    /**
     * Null until PreparedEvent arrives. While null, CompleteEvent loads nothing and onResume does
     * not reload.
     */
    SectionDetail mSectionDetail;
    private SectionDownloader mSectionDownloader;
    private long mInputSectionId;
    /**
     * Set only in onPause, when a prepared player was released. onResume reads it and then clears
     * it.
     */
    private boolean mNeedResumeFromPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callers put the id as a long or an int.
        mInputSectionId = getIntent().getLongExtra(KEY_SECTION_ID, -1);
        // getLongExtra returns the -1 default when the extra is missing or holds an int, so the
        // int read is tried next.
        if (mInputSectionId == -1) {
            mInputSectionId = getIntent().getIntExtra(KEY_SECTION_ID, -1);
        }
        // Any negative id, including -1 when both reads find nothing, closes the screen before any
        // view or player is set up.
        if (mInputSectionId < 0) {
            finish();
            return;
        }
        setContentView(R.layout.no_card_learning);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mVideoSurface = (SurfaceView) findViewById(R.id.video_surface);
        mVideoMask = (ImageView) findViewById(R.id.video_mask);
        mVideoControllerView = (VideoControllerView) findViewById(R.id.video_controller_view);
        mSectionName = (TextView) findViewById(R.id.section_name);
        mDescription = (TextView) findViewById(R.id.no_card_description);
        findViewById(R.id.float_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVideoControllerView.disableSubtitleSwitch();
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a prepared player exists are ignored. After that, each tap
                // toggles between pause and start.
                if (mVideoLoader == null || !mVideoLoader.getVideoPlayer().isPrepared()) {
                    return;
                }
                if (mVideoLoader.getVideoPlayer().isPlaying()) {
                    mVideoLoader.getVideoPlayer().pause();
                } else {
                    mVideoLoader.getVideoPlayer().start();
                }
            }
        });
        // The player and its listener exist before the download starts, so CompleteEvent always
        // has a loader to load into.
        initMediaController();
        showLoadingAnim(getString(R.string.start_loading_course));
        // Registration comes before start so that events posted by start reach this activity.
        mSectionDownloader = SectionDownloader.get(mInputSectionId);
        mSectionDownloader.getEventBus().register(this);
        mSectionDownloader.start();
    }

    private void initMediaController() {
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
        mVideoLoader.getVideoPlayer().addListener(new MPCEvtListenerBase() {
            @Override
            public void onPrepared() {
                // The real duration, cast to int milliseconds, sets the bar's maximum.
                // onPositionUpdate feeds the bar positions in the same unit, and playback starts
                // as soon as the player is prepared.
                mVideoControllerView.mVideoControllerProgress.setMax((int) mVideoLoader.getRealDuration());
                mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) mVideoLoader.getRealDuration()));
                mVideoLoader.getVideoPlayer().start();
            }

            @Override
            public void onStart() {
                // The thumbnail mask stays over the surface until playback actually starts.
                mVideoMask.setVisibility(View.GONE);
                mVideoControllerView.start();
            }

            @Override
            public void onPause() {
                mVideoControllerView.stop();
            }

            @Override
            public void onPlayComplete() {
                mVideoControllerView.stop();
            }

            @Override
            public void onPositionUpdate(long position, long duration) {
                mVideoControllerView.mVideoControllerProgress.setProgress((int) position);
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
            }

            @Override
            public void onError(Exception e) {
                ExceptionUtil.handleException(NoCardLearningActivity.this, e);
            }
        });
    }

    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        // The event's arg holds the SectionDetail. It is kept for CompleteEvent and for reloading
        // in onResume.
        mSectionDetail = (SectionDetail) event.arg;
        mSectionName.setText(mSectionDetail.name);
        mDescription.setText(mSectionDetail.intro);
        // The thumbnail is read under the "800x450" key. If it fails to load, a random placeholder
        // image is shown instead.
        PicassoEx.with(this).load(GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450"))
                .error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(mVideoMask);
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        // arg[0] is the total and arg[1] the amount done. A total of 0 is skipped. For example, 50
        // of 200 gives 1.0 * 50 / 200 * 100 = 25 percent.
        if (event.arg[0] > 0) {
            setLoadingAnimProgress((int) (1.0f * event.arg[1] / event.arg[0] * 100));
        }
    }

    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        hideLoadingAnim();
        // If no PreparedEvent came first, only the loading animation is hidden and no clip is
        // loaded.
        if (mSectionDetail != null) {
            mVideoLoader.loadSection(mSectionDetail);
        }
    }

    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check avoids registering twice on the first resume, since onCreate
        // already registered.
        if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        // The player was released in onPause, so the clip is loaded again.
        if (mNeedResumeFromPause && mSectionDetail != null) {
            // A new loader and player replace the released ones before the kept section is loaded
            // again.
            initMediaController();
            mVideoLoader.loadSection(mSectionDetail);
        }
        mNeedResumeFromPause = false;
    }

    @Override
    protected void onPause() {
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        // An unprepared player is neither released nor flagged, so onResume will not reload it.
        if (mVideoLoader != null && mVideoLoader.getVideoPlayer().isPrepared()) {
            mVideoLoader.getVideoPlayer().release();
            mNeedResumeFromPause = true;
        }
        super.onPause();
    }
}
