/*
 * Binds the conversation screen's views to the activity's fields and wires the back button. inject
 * looks up each view by id in source through the finder and casts it to the field's type. reset
 * clears the same fields, so it pairs with an earlier inject on the same target.
 */
package com.telrotro.jinghan.ui.primsg;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioRecordMicView;
import com.telrotro.jinghan.widget.PrimsgPullToAddHistory;

public class PriMsgsDetailsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PriMsgsDetailsActivity target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from source, so
        // every one of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper' and method 'back'");
        target.mBackBtnWrapper = (ImageButton) view;
        // The debouncing listener drops a click that arrives right after another one, so a double
        // tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mPrimsgDetailsList = (PrimsgPullToAddHistory) finder.findRequiredView(source, R.id.primsg_details_list, "field 'mPrimsgDetailsList'");
        target.mMessageInputWrapper = (LinearLayout) finder.findRequiredView(source, R.id.message_input_wrapper, "field 'mMessageInputWrapper'");
        target.mMic = (AudioRecordMicView) finder.findRequiredView(source, R.id.mic, "field 'mMic'");
        target.mCountdownCountNum = (TextView) finder.findRequiredView(source, R.id.countdown_count_num, "field 'mCountdownCountNum'");
        target.mCountdownPanel = (RelativeLayout) finder.findRequiredView(source, R.id.countdown_panel, "field 'mCountdownPanel'");
        // This field is kept as a plain View, so no cast is applied and any view type under this
        // id fits.
        target.mCoverPlaceholder = finder.findRequiredView(source, R.id.cover_placeholder, "field 'mCoverPlaceholder'");
        target.mPrimsgDetailsWrapper = (RelativeLayout) finder.findRequiredView(source, R.id.primsg_details_wrapper, "field 'mPrimsgDetailsWrapper'");
    }

    public static void reset(PriMsgsDetailsActivity target) {
        target.mBackBtnWrapper = null;
        target.mTitle = null;
        target.mPrimsgDetailsList = null;
        target.mMessageInputWrapper = null;
        target.mMic = null;
        target.mCountdownCountNum = null;
        target.mCountdownPanel = null;
        target.mCoverPlaceholder = null;
        target.mPrimsgDetailsWrapper = null;
    }
}
