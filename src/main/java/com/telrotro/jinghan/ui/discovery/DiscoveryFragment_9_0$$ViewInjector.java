/*
 * Binds the fragment's view fields to the views in its layout and later clears them. inject looks
 * up each required id in source through the finder, casts the view to the field's widget type and
 * stores it on target. The history button, the search view and the message view also get a click
 * listener that forwards each click to target.click with the clicked view, so click has to tell
 * these three apart by the view it receives. reset nulls the same fourteen fields, so the fields
 * are usable only between a call to inject and a call to reset.
 */
package com.telrotro.jinghan.ui.discovery;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.widget.tab.ViewPagerTab;

public class DiscoveryFragment_9_0$$ViewInjector {
    /**
     * The description string passed to findRequiredView names the field and method and appears in
     * the error raised when the id is missing from the layout. Each cast assumes the layout's view
     * has exactly that type; any other type throws a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final DiscoveryFragment_9_0 target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper' and method 'click'");
        target.mBtnHistoryWrapper = (RelativeLayout) view;
        // DebouncingOnClickListener swallows rapid repeat clicks, so a fast double tap reaches
        // click once; doClick receives the view that was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.search_view, "field 'mSearchView' and method 'click'");
        target.mSearchView = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The icon is bound only as a field; no click handler is attached to it.
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.message_image_view, "field 'mMessageImageView'");
        target.mMessageImageView = (ImageView) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.message_view, "field 'mMessageView' and method 'click'");
        target.mMessageView = (FrameLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        // From here on every view is bound as a field only, with no listener.
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.tab, "field 'mTab'");
        target.mTab = (ViewPagerTab) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.remind_text, "field 'mRemindText'");
        target.mRemindText = (TextView) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.remind_more, "field 'mRemindMore'");
        target.mRemindMore = (ImageView) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.remind_wrapper, "field 'mRemindWrapper'");
        target.mRemindWrapper = (RelativeLayout) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.content_wrapper, "field 'mContentWrapper'");
        target.mContentWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.pic_noweb, "field 'mPicNoweb'");
        target.mPicNoweb = (ImageView) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.no_web_wrapper, "field 'mNoWebWrapper'");
        target.mNoWebWrapper = (LinearLayout) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.message_red, "field 'mMessageRed'");
        target.mMessageRed = (ImageView) view;
        view = finder.findRequiredView(source, com.telrotro.jinghan.R.id.edit_image, "field 'mEditImage'");
        target.mEditImage = (ImageView) view;
    }

    /**
     * Clears every field inject set so the fragment stops holding the views; listeners already
     * attached to the views are not removed.
     */
    public static void reset(DiscoveryFragment_9_0 target) {
        target.mBtnHistoryWrapper = null;
        target.mSearchView = null;
        target.mMessageImageView = null;
        target.mMessageView = null;
        target.mTab = null;
        target.mViewPager = null;
        target.mRemindText = null;
        target.mRemindMore = null;
        target.mRemindWrapper = null;
        target.mContentWrapper = null;
        target.mPicNoweb = null;
        target.mNoWebWrapper = null;
        target.mMessageRed = null;
        target.mEditImage = null;
    }
}
