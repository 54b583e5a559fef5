/*
 * Binds the tag card, buttons and wrappers of the fragment's layout by id into its fields, and
 * sends clicks on confirm, next, skip and back through a debouncing listener to the fragment's
 * onClick. inject must run once the layout is inflated, since findRequiredView fails on a missing
 * id. reset nulls all eight fields so no views are kept after the view is torn down.
 */
package com.telrotro.jinghan.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.UserTagCard;

public class UserStep1Fragment_9_1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserStep1Fragment_9_1 target, Object source) {
    View view;
    // The quoted description only labels the field in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'mTitleWrapper'");
    target.mTitleWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_tag, "field 'mUserTag'");
    target.mUserTag = (UserTagCard) view;
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = (TextView) view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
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
    // The button wrapper and the scroll container are bound without any click handling.
    target.mBtnWrapper = (LinearLayout) finder.findRequiredView(source, R.id.btn_wrapper, "field 'mBtnWrapper'");
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.click_skip_btn, "field 'mClickSkipBtn' and method 'onClick'");
    target.mClickSkipBtn = (TextView) view;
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
  }

  /**
   * Must mirror inject field for field; any field left out here would keep a reference to its
   * view.
   */
  public static void reset(UserStep1Fragment_9_1 target) {
    target.mTitleWrapper = null;
    target.mUserTag = null;
    target.mBtConfirm = null;
    target.mBtNext = null;
    target.mBtnWrapper = null;
    target.mContentWrapper = null;
    target.mClickSkipBtn = null;
    target.mBackWrapper = null;
  }
}
