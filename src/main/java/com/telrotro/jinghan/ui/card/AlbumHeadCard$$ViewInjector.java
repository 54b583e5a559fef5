/*
 * Binds the views of an AlbumHeadCard and releases them again. inject looks up fourteen view ids
 * in source through the ButterKnife finder, casts each result to the declared widget type and
 * stores it in the matching package-private field of target. reset sets the same fourteen fields
 * back to null. AlbumHeadCard.init reaches inject through ButterKnife.inject and passes its own
 * inflated layout as source, so every id used here must exist in that layout.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class AlbumHeadCard$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * a layout missing any of these views stops the binding at that id. Each cast also requires the
   * found view to be of the stated class, for example a RelativeLayout at subscribe_wrapper.
   */
  public static void inject(ButterKnife.Finder finder, final AlbumHeadCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName'");
    target.mChannelName = (TextView) view;
    view = finder.findRequiredView(source, R.id.subcribe_count, "field 'mSubcribeCount'");
    target.mSubcribeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.subcribe_btn, "field 'mSubcribeBtn'");
    target.mSubcribeBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.subscribe_wrapper, "field 'mSubscribeWrapper'");
    target.mSubscribeWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buy_content_btn, "field 'mBuyContentBtn'");
    target.mBuyContentBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_content_wrapper, "field 'mBuyContentWrapper'");
    target.mBuyContentWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buy_live_wrapper, "field 'mBuyLiveWrapper'");
    target.mBuyLiveWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.channel_wrapper, "field 'mChannelWrapper'");
    target.mChannelWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.buy_content_count, "field 'mBuyContentCount'");
    target.mBuyContentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_count, "field 'mPersonCount'");
    target.mPersonCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_live_btn, "field 'mBuyLiveBtn'");
    target.mBuyLiveBtn = (TextView) view;
  }

  /**
   * Only drops the references so the views can be collected; it removes no listeners and changes
   * no view state.
   */
  public static void reset(AlbumHeadCard target) {
    target.mImage = null;
    target.mDesc = null;
    target.mChannelName = null;
    target.mSubcribeCount = null;
    target.mSubcribeBtn = null;
    target.mSubscribeWrapper = null;
    target.mBuyContentBtn = null;
    target.mBuyContentWrapper = null;
    target.mBuyLiveWrapper = null;
    target.mChannelWrapper = null;
    target.mBuyContentCount = null;
    target.mTime = null;
    target.mPersonCount = null;
    target.mBuyLiveBtn = null;
  }
}
