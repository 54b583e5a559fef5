/*
 * Binds each of the fragment's views by id into its fields and routes clicks on the skip, next,
 * back and confirm views to the fragment's single onClick, which tells them apart by view id.
 * inject must run after the layout exists, because findRequiredView fails when an id is missing;
 * reset nulls every bound field so the fragment holds no views after teardown.
 */
package com.telrotro.jinghan.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

public class UserStep1Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserStep1Fragment target, Object source) {
    View view;
    // The quoted description only names the field and method in the error raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.click_skip_btn, "field 'mClickSkipBtn' and method 'onClick'");
    target.mClickSkipBtn = (TextView) view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous click has
    // been handled, so one quick double tap cannot fire onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // mTitleWrapper, mTitle2Wrapper and mGridView are bound without any click handling.
    target.mTitleWrapper = (LinearLayout) finder.findRequiredView(source, R.id.title_wrapper, "field 'mTitleWrapper'");
    view = finder.findRequiredView(source, R.id.title_2_wrapper, "field 'mTitle2Wrapper'");
    target.mTitle2Wrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = (NonScrollableGridView) view;
    view = finder.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_wrapper, "field 'mBackWrapper' and method 'onClick'");
    target.mBackWrapper = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // mBtnWrapper holds no listener; the fragment only hides or shows it according to page mode.
    target.mBtnWrapper = (LinearLayout) finder.findRequiredView(source, R.id.btn_wrapper, "field 'mBtnWrapper'");
  }

  /**
   * Clears the same eight fields inject sets, for when the view hierarchy is discarded.
   */
  public static void reset(UserStep1Fragment target) {
    target.mClickSkipBtn = null;
    target.mTitleWrapper = null;
    target.mTitle2Wrapper = null;
    target.mGridView = null;
    target.mBtNext = null;
    target.mBackWrapper = null;
    target.mBtConfirm = null;
    target.mBtnWrapper = null;
  }
}
