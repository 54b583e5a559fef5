/*
 * Binds the views of the StudyAudioActivity layout to that activity's fields and connects five of
 * them to click handlers on the activity. inject looks up each id in source through the
 * ButterKnife Finder, casts the view to the field's type and stores it on target. For pre_word,
 * next_word, audio_button, next_step and okButton it also installs a debounced listener that calls
 * a no-argument method on target. reset sets every field that inject filled back to null, so
 * calling it after inject drops the activity's references to those views.
 */
package com.telrotro.jinghan.ui.study4learn.activity;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.study4learn.widget.AudioButton;
import com.telrotro.jinghan.ui.study4learn.widget.VideoControllerViewNoPlayButton;

public class StudyAudioActivity$$ViewInjector {
    /**
     * target is final because the anonymous listeners below capture it; each listener keeps a
     * reference to the activity for as long as its view lives. Every lookup is required, so the
     * layout must contain all thirty ids. If one is missing, inject stops at that lookup with an
     * exception that carries the description string.
     */
    public static void inject(ButterKnife.Finder finder, final StudyAudioActivity target, Object source) {
        View view;
        // The description text appears only in the error for a missing view. The cast after it
        // throws ClassCastException if the layout declares a different view class for this id.
        view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
        target.mVideoSurface = (SurfaceView) view;
        view = finder.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed'");
        target.mTvSpeed = (TextView) view;
        view = finder.findRequiredView(source, R.id.video_controller_view, "field 'mVideoControllerView'");
        target.mVideoControllerView = (VideoControllerViewNoPlayButton) view;
        view = finder.findRequiredView(source, R.id.section_name, "field 'mSectionName'");
        target.mSectionName = (TextView) view;
        view = finder.findRequiredView(source, R.id.section_src, "field 'mSectionSrc'");
        target.mSectionSrc = (TextView) view;
        view = finder.findRequiredView(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'");
        target.mVideoSurfaceWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.video_mask, "field 'mVideoMask'");
        target.mVideoMask = (ImageView) view;
        view = finder.findRequiredView(source, R.id.dialog_cards, "field 'mDialogCardsView'");
        target.mDialogCardsView = (RecyclerViewPager) view;
        view = finder.findRequiredView(source, R.id.float_return, "field 'mFloatReturn'");
        // mFloatReturn is typed as a plain View, so no cast is needed and any widget class at
        // float_return is accepted.
        target.mFloatReturn = view;
        // This stores the ViewStub itself, not its inflated content. The stub must still be in the
        // hierarchy when inject runs, because an inflated stub removes itself from its parent.
        target.mDubPreviewStub = (ViewStub) finder.findRequiredView(source, R.id.course_preview_dub_viewStub, "field 'mDubPreviewStub'");
        view = finder.findRequiredView(source, R.id.btn_voice_record, "field 'mBtnVoiceRecord'");
        target.mBtnVoiceRecord = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.controller_area, "field 'mControllerArea'");
        target.mControllerArea = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.float_title_bar, "field 'mFloatTitleBar'");
        target.mFloatTitleBar = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.main_root, "field 'mMainRoot'");
        target.mMainRoot = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.pre_word, "field 'mPreWord' and method 'preWord'");
        target.mPreWord = (RadioButton) view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled
        // debounced clicks after an earlier one. A quick double tap therefore does not call
        // preWord twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        // The clicked view p0 is ignored; the handler takes no arguments.
                        target.preWord();
                    }
                });
        // A click on next_word runs target.previewDub(). Keep the description string in step with
        // the method if either is renamed.
        view = finder.findRequiredView(source, R.id.next_word, "field 'mNextWord' and method 'previewDub'");
        target.mNextWord = (RadioButton) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.previewDub();
                    }
                });
        // mAudioButton is the custom AudioButton widget; its click is routed to
        // target.playRecord().
        view = finder.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'playRecord'");
        target.mAudioButton = (AudioButton) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.playRecord();
                    }
                });
        // This is assigned straight from the lookup without the shared view variable, with the
        // same effect as the other bindings.
        target.play_mp3 = (ImageButton) finder.findRequiredView(source, R.id.play_mp3, "field 'play_mp3'");
        view = finder.findRequiredView(source, R.id.publish_complete, "field 'mPublishComplete'");
        target.mPublishComplete = (TextView) view;
        view = finder.findRequiredView(source, R.id.complet_audio, "field 'mCompletAudio'");
        target.mCompletAudio = (TextView) view;
        view = finder.findRequiredView(source, R.id.complet_wrapper, "field 'mCompletWrapper'");
        target.mCompletWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.speed_org_replay, "field 'mSpeedOrgReplay'");
        target.mSpeedOrgReplay = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.speed_slow_play, "field 'mSpeedSlowPlay'");
        target.mSpeedSlowPlay = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.play_org_all, "field 'mPlayOrgAll'");
        target.mPlayOrgAll = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.start_record, "field 'mStartRecord'");
        target.mStartRecord = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.all_play_wrapper, "field 'mAllPlayWrapper'");
        target.mAllPlayWrapper = (LinearLayout) view;
        // The next_step text view is clickable and forwards to target.nextStep().
        view = finder.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'nextStep'");
        target.mNextStep = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.nextStep();
                    }
                });
        // okButton clicks go to target.playAllComplete().
        view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'playAllComplete'");
        target.mOkButton = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.playAllComplete();
                    }
                });
        // This is the last lookup. If any earlier id was missing, this field and every field after
        // that id stay unassigned.
        target.mNumPage = (TextView) finder.findRequiredView(source, R.id.num_page, "field 'mNumPage'");
    }

    /**
     * Nulls the thirty fields in the same order inject set them. It leaves the views and their
     * click listeners as they are.
     */
    public static void reset(StudyAudioActivity target) {
        target.mVideoSurface = null;
        target.mTvSpeed = null;
        target.mVideoControllerView = null;
        target.mSectionName = null;
        target.mSectionSrc = null;
        target.mVideoSurfaceWrapper = null;
        target.mVideoMask = null;
        target.mDialogCardsView = null;
        target.mFloatReturn = null;
        target.mDubPreviewStub = null;
        target.mBtnVoiceRecord = null;
        target.mControllerArea = null;
        target.mFloatTitleBar = null;
        target.mRoot = null;
        target.mMainRoot = null;
        target.mPreWord = null;
        target.mNextWord = null;
        target.mAudioButton = null;
        target.play_mp3 = null;
        target.mPublishComplete = null;
        target.mCompletAudio = null;
        target.mCompletWrapper = null;
        target.mSpeedOrgReplay = null;
        target.mSpeedSlowPlay = null;
        target.mPlayOrgAll = null;
        target.mStartRecord = null;
        target.mAllPlayWrapper = null;
        target.mNextStep = null;
        target.mOkButton = null;
        target.mNumPage = null;
    }
}
