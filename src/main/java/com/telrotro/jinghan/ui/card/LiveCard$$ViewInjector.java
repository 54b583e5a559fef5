/*
 * Binds each child view of a LiveCard to its field and later clears those bindings. inject looks
 * up every view by resource id through the ButterKnife Finder on the given source and casts it to
 * the field's widget type. reset sets the same eighteen fields back to null. LiveCard.init reaches
 * inject through ButterKnife.inject(this, mView), so every field that setData touches is bound
 * before setData runs.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class LiveCard$$ViewInjector {
  /**
   * For LiveCard, target and source are the same object, because init passes the inflated root,
   * and that root is the card itself.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.LiveCard target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field in the error. A layout missing any of these ids therefore fails here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.live_card_image, "field 'liveCardImage'");
    // The cast throws ClassCastException if the layout gives this id to a view of another type.
    // The same holds for every cast below.
    target.liveCardImage = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.live_card_count, "field 'liveCardCount'");
    target.liveCardCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.live_card_subcribe_count, "field 'liveCardSubcribeCount'");
    target.liveCardSubcribeCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.live_card_title, "field 'liveCardTitle'");
    target.liveCardTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.live_tag, "field 'liveTag'");
    target.liveTag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.preview_tag, "field 'previewTag'");
    target.previewTag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.live_card_content, "field 'liveCardContent'");
    target.liveCardContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.price_wrapper, "field 'priceWrapper'");
    target.priceWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.free, "field 'free'");
    target.free = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.update_time, "field 'updateTime'");
    target.updateTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.live_count, "field 'liveCount'");
    target.liveCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.last_num, "field 'lastNum'");
    target.lastNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.live_card_icon, "field 'liveCardIcon'");
    target.liveCardIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.live_card_rootView, "field 'liveCardRootView'");
    target.liveCardRootView = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.icon_money, "field 'iconMoney'");
    target.iconMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.num_yuan, "field 'numYuan'");
    target.numYuan = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.num_float_yuan, "field 'numFloatYuan'");
    target.numFloatYuan = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tittle_wrapper, "field 'mTittleWrapper'");
    target.mTittleWrapper = (android.widget.LinearLayout) view;
  }

  /**
   * Drops every view reference that inject set. After this, any LiveCard method that touches these
   * fields hits null until inject runs again.
   */
  public static void reset(com.telrotro.jinghan.ui.card.LiveCard target) {
    target.liveCardImage = null;
    target.liveCardCount = null;
    target.liveCardSubcribeCount = null;
    target.liveCardTitle = null;
    target.liveTag = null;
    target.previewTag = null;
    target.liveCardContent = null;
    target.priceWrapper = null;
    target.free = null;
    target.updateTime = null;
    target.liveCount = null;
    target.lastNum = null;
    target.liveCardIcon = null;
    target.liveCardRootView = null;
    target.iconMoney = null;
    target.numYuan = null;
    target.numFloatYuan = null;
    target.mTittleWrapper = null;
  }
}
