/*
 * Binds the five views of the popup's inflated menu layout to the matching fields of a
 * TipsPopupWin, and clears them again. inject must get the inflated menu view as source, because
 * each id is looked up with findRequiredView, which throws when an id is absent. reset nulls the
 * same five fields and leaves any click listeners in place.
 */
package com.telrotro.jinghan.ui.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class SectionDetailActivity$TipsPopupWin$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SectionDetailActivity.TipsPopupWin target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fav_text, "field 'favText'");
    target.favText = (TextView) view;
    view = finder.findRequiredView(source, R.id.fav_wrapper, "field 'favWrapper'");
    target.favWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.share_wrapper, "field 'shareWrapper'");
    target.shareWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.offline_text, "field 'offlineText'");
    target.offlineText = (TextView) view;
    view = finder.findRequiredView(source, R.id.offline_wrapper, "field 'offlineWrapper'");
    target.offlineWrapper = (LinearLayout) view;
  }

  public static void reset(SectionDetailActivity.TipsPopupWin target) {
    target.favText = null;
    target.favWrapper = null;
    target.shareWrapper = null;
    target.offlineText = null;
    target.offlineWrapper = null;
  }
}
