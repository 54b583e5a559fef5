/*
 * Binds the StudyPPT layout's views to the target's fields by resource id and wires the audio and
 * video buttons to the target's playAudio() and playVideo(). inject must run after the layout is
 * inflated and before the target uses any field, and reset afterwards releases the views.
 */
package com.telrotro.jinghan.ui.study4learn.widget;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.telrotro.jinghan.R;

public class StudyPPT$$ViewInjector {
    /**
     * Each field is looked up with findRequiredView, so a layout lacking any of these ids raises
     * an error whose message names the field in the description string. Each view is then cast to
     * the field's declared type.
     */
    public static void inject(final ButterKnife.Finder finder, final StudyPPT target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.papers, "field 'mPapers'");
        target.mPapers = (RecyclerViewPager) view;
        view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
        target.mDonutProgress = (DonutProgress) view;
        view = finder.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'playAudio'");
        target.mAudioButton = (CheckedTextView) view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks, so a double tap
        // does not toggle playback twice. The target is captured as final, so the listener always
        // calls back into the same StudyPPT instance.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View view) {
                    target.playAudio();
                }
            });
        view = finder.findRequiredView(source, R.id.audio_wrapper, "field 'mAudioWrapper'");
        target.mAudioWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
        target.mVideoSurface = (SurfaceView) view;
        view = finder.findRequiredView(source, R.id.video_wrapper, "field 'mVideoWrapper'");
        target.mVideoWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.video_donut_progress, "field 'mVideoDonutProgress'");
        target.mVideoDonutProgress = (DonutProgress) view;
        view = finder.findRequiredView(source, R.id.video_button, "field 'mVideoButton' and method 'playVideo'");
        target.mVideoButton = (CheckedTextView) view;
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View view) {
                    target.playVideo();
                }
            });
        view = finder.findRequiredView(source, R.id.txt_page_no, "field 'mTxtPageNo'");
        target.mTxtPageNo = (TextView) view;
        view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
        // No cast is needed because mMask is declared as a plain View.
        target.mMask = view;
        view = finder.findRequiredView(source, R.id.video_button_wrapper, "field 'mVideoButtonWrapper'");
        target.mVideoButtonWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.pre, "field 'mPre'");
        target.mPre = (TextView) view;
        view = finder.findRequiredView(source, R.id.page_num, "field 'mPageNum'");
        target.mPageNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
        target.mNext = (TextView) view;
    }

    /**
     * Nulls every field that inject assigns, so the target no longer holds references to the
     * views. Click listeners set on the views are left in place.
     */
    public static void reset(StudyPPT target) {
        target.mPapers = null;
        target.mDonutProgress = null;
        target.mAudioButton = null;
        target.mAudioWrapper = null;
        target.mVideoSurface = null;
        target.mVideoWrapper = null;
        target.mVideoDonutProgress = null;
        target.mVideoButton = null;
        target.mTxtPageNo = null;
        target.mMask = null;
        target.mVideoButtonWrapper = null;
        target.mContent = null;
        target.mPre = null;
        target.mPageNum = null;
        target.mNext = null;
    }
}
