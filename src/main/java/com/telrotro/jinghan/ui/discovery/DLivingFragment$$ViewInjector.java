/*
 * Looks up the nine views DLivingFragment needs from its layout and stores them in its fields.
 * Four of them send their taps to click(View): the recommend wrapper, the all wrapper, the how
 * wrapper and the no-network picture. reset sets all nine fields back to null.
 */
package com.telrotro.jinghan.ui.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class DLivingFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DLivingFragment target, Object source) {
        View view;
        target.mRemmendText = (TextView) finder.findRequiredView(source, R.id.remmend_text, "field 'mRemmendText'");
        view = finder.findRequiredView(source, R.id.remenned_wrapper, "field 'mRemennedWrapper' and method 'click'");
        target.mRemennedWrapper = (FrameLayout) view;
        // The tapped view is passed to click, which tells the tabs apart by the view's id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click(p0);
                    }
                });
        target.mAllText = (TextView) finder.findRequiredView(source, R.id.all_text, "field 'mAllText'");
        view = finder.findRequiredView(source, R.id.all_wrapper, "field 'mAllWrapper' and method 'click'");
        target.mAllWrapper = (FrameLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click(p0);
                    }
                });
        // The how wrapper sends its taps to the same handler, with its own id.
        view = finder.findRequiredView(source, R.id.how_wrapper, "field 'mHowWrapper' and method 'click'");
        target.mHowWrapper = (FrameLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click(p0);
                    }
                });
        target.mContentListWrapper = (FrameLayout) finder.findRequiredView(source, R.id.content_list_wrapper, "field 'mContentListWrapper'");
        view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
        target.mContentWrapper = view;
        // Here the retry tap is taken by the no-network picture, not by its wrapper.
        view = finder.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
        target.mPicNoweb = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click(p0);
                    }
                });
        // The no-network wrapper is only stored here, with no click listener. This differs from
        // DListFragment, where the wrapper itself takes the retry tap.
        view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
        target.mNoWebWrapper = view;
    }

    public static void reset(DLivingFragment target) {
        target.mRemmendText = null;
        target.mRemennedWrapper = null;
        target.mAllText = null;
        target.mAllWrapper = null;
        target.mHowWrapper = null;
        target.mContentListWrapper = null;
        target.mContentWrapper = null;
        target.mPicNoweb = null;
        target.mNoWebWrapper = null;
    }
}
