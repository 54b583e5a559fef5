/*
 * Binds the six view fields of a LiveRoomCard to views looked up by id in a source object, and can
 * later clear those fields again.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/** Code for internal use to enhance butterknife performance. */
public class LiveRoomCard$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, and its last argument names the field for the
   * failure message. mLine stays a plain View, while the other views are cast to TextView or
   * LinearLayout, so the view types in the layout must match these casts.
   */
  public static void inject(ButterKnife.Finder finder, com.telrotro.jinghan.ui.card.LiveRoomCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.room_name, "field 'mRoomName'");
    target.mRoomName = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_count, "field 'mPersonCount'");
    target.mPersonCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_live_btn, "field 'mBuyLiveBtn'");
    target.mBuyLiveBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.person_name, "field 'mPersonName'");
    target.mPersonName = (TextView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
  }

  /**
   * Sets every field that inject assigned back to null, so the card keeps no references to the
   * bound views.
   */
  public static void reset(com.telrotro.jinghan.ui.card.LiveRoomCard target) {
    target.mRoomName = null;
    target.mPersonCount = null;
    target.mBuyLiveBtn = null;
    target.mContentWrapper = null;
    target.mPersonName = null;
    target.mLine = null;
  }
}
