/*
 * Binds the three annotated view fields of SectionCard_9_0 to views found in an inflated source
 * and clears them again. inject looks up each id through the ButterKnife finder, which fails when
 * a required view is absent, and casts the result to the field's type.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class SectionCard_9_0$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.SectionCard_9_0 target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.audio_card_video_mask, "field 'mAudioCardVideoMask'");
        target.mAudioCardVideoMask = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.audio_card_username, "field 'mAudioCardUsername'");
        target.mAudioCardUsername = (TextView) view;
        view = finder.findRequiredView(source, R.id.video_mask_wrapper, "field 'mVideoMaskWrapper'");
        target.mVideoMaskWrapper = (FrameLayout) view;
    }

    /**
     * Nulls the same three fields that inject set, so the card no longer holds references to its
     * views.
     */
    public static void reset(com.telrotro.jinghan.ui.card.SectionCard_9_0 target) {
        target.mAudioCardVideoMask = null;
        target.mAudioCardUsername = null;
        target.mVideoMaskWrapper = null;
    }
}
