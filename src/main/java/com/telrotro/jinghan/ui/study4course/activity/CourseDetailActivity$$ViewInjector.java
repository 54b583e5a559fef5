/*
 * Binds the course detail screen's views to the activity's fields and wires three click handlers,
 * after first running the parent RxListActivity injector so that inherited fields are bound too.
 * inject looks up each required view by id in source, casts it to the field's declared type and
 * assigns it. The cancel button wrapper, buy help and share views also get a
 * DebouncingOnClickListener that calls back, buyHelp or share on the target. reset undoes this by
 * running the parent reset and then nulling every field that inject set.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.rxutil.RxListActivity$$ViewInjector;
import com.telrotro.jinghan.ui.study4course.widget.PriceListViewCard;

public class CourseDetailActivity$$ViewInjector {
  /**
   * The description string passed to findRequiredView names the field and method, so a missing id
   * can be reported against them. Each cast must match the view class used in the layout, or a
   * ClassCastException is thrown here.
   */
  public static void inject(ButterKnife.Finder finder, final CourseDetailActivity target, Object source) {
    // Parent bindings run first so the list views inherited from RxListActivity are in place
    // before this class's own fields.
    RxListActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (LinearLayout) view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap calls back only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.buy_help, "field 'mBuyHelp' and method 'buyHelp'");
    target.mBuyHelp = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buyHelp();
        }
      });
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn'");
    target.mBuyBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_wrapper, "field 'mBuyWrapper'");
    target.mBuyWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.price_view, "field 'mPriceView'");
    target.mPriceView = (PriceListViewCard) view;
    view = finder.findRequiredView(source, R.id.praid_wrapper, "field 'mPraidWrapper'");
    target.mPraidWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.buy_agan, "field 'mBuyAgan'");
    target.mBuyAgan = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_main_root, "field 'mActivityMainRoot'");
    target.mActivityMainRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'share'");
    target.mShare = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.share_image, "field 'mShareImage'");
    target.mShareImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.back_image, "field 'mBackImage'");
    target.mBackImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.buy_action_wrapper, "field 'mBuyActionWrapper'");
    target.mBuyActionWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.content_list_wrapper, "field 'mContentListWrapper'");
    target.mContentListWrapper = (LinearLayout) view;
  }

  /**
   * The parent reset runs first, then each field assigned in inject is set to null so the activity
   * keeps no references to views after reset.
   */
  public static void reset(CourseDetailActivity target) {
    RxListActivity$$ViewInjector.reset(target);

    target.mContentWrapper = null;
    target.mCancelButtonWrapper = null;
    target.mBuyHelp = null;
    target.mBuyBtn = null;
    target.mBuyWrapper = null;
    target.mPriceView = null;
    target.mPraidWrapper = null;
    target.mBuyAgan = null;
    target.mActivityMainRoot = null;
    target.mShare = null;
    target.mShareImage = null;
    target.mBackImage = null;
    target.mBuyActionWrapper = null;
    target.mContentListWrapper = null;
  }
}
