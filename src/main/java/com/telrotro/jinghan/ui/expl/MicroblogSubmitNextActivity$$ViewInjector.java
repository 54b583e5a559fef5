/*
 * Binds the views of MicroblogSubmitNextActivity's layout to its fields, wires four click handlers
 * to its methods, and clears the fields again. inject looks up each id in source through the
 * ButterKnife finder, casts the view to the field's type and stores it on target. reset sets the
 * same seventeen fields back to null. inject has to run after the layout is set, or the lookups
 * find nothing.
 */
package com.telrotro.jinghan.ui.expl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.wefika.flowlayout.FlowLayout;

public class MicroblogSubmitNextActivity$$ViewInjector {
  /**
   * source is the object whose view tree is searched (here the activity itself). Each lookup
   * overwrites the local view, which is then cast and assigned. A listener is attached only to the
   * ids that also carry a method.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.expl.MicroblogSubmitNextActivity target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so every field
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.cancelExplain, "field 'cancelExplain'");
    target.cancelExplain = (TextView) view;
    // The description names both the field and the method because this view is stored and also
    // gets the cancle click handler.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'cancelButtonWrapper' and method 'cancle'");
    target.cancelButtonWrapper = (LinearLayout) view;
    // DebouncingOnClickListener drops a click that arrives before its previously posted re-enable
    // has run, so a fast double tap calls the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancle();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'");
    target.confirmButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.submit_btn_wrapper, "field 'submitBtnWrapper' and method 'submit'");
    target.submitBtnWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.title_panel, "field 'titlePanel'");
    target.titlePanel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.channel_text, "field 'channelText'");
    target.channelText = (TextView) view;
    view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
    target.channelName = (TextView) view;
    view = finder.findRequiredView(source, R.id.expl_viewable, "field 'explViewable'");
    target.explViewable = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.expl_unviewable, "field 'explUnviewable'");
    target.explUnviewable = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tag_editor, "field 'tagEditor'");
    target.tagEditor = (EditText) view;
    view = finder.findRequiredView(source, R.id.tags_holder, "field 'tagsHolder'");
    target.tagsHolder = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.tags_wrapper, "field 'tagsWrapper'");
    target.tagsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_tags_holder, "field 'myTagsHolder'");
    target.myTagsHolder = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.my_tags_wrapper, "field 'myTagsWrapper'");
    target.myTagsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.channel_grid, "field 'channelGrid'");
    target.channelGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.show_channel_grid, "field 'showChannelGrid' and method 'togglePanel'");
    target.showChannelGrid = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.togglePanel();
        }
      });
    // channelBg is kept as a plain View, so no cast is needed; its click closes the channel panel
    // through bgClick.
    view = finder.findRequiredView(source, R.id.channel_bg, "field 'channelBg' and method 'bgClick'");
    target.channelBg = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bgClick();
        }
      });
  }

  /**
   * The fields are nulled in the same order inject fills them, which leaves the activity holding
   * no views after the reset.
   */
  public static void reset(com.telrotro.jinghan.ui.expl.MicroblogSubmitNextActivity target) {
    target.cancelExplain = null;
    target.cancelButtonWrapper = null;
    target.confirmButton = null;
    target.submitBtnWrapper = null;
    target.titlePanel = null;
    target.channelText = null;
    target.channelName = null;
    target.explViewable = null;
    target.explUnviewable = null;
    target.tagEditor = null;
    target.tagsHolder = null;
    target.tagsWrapper = null;
    target.myTagsHolder = null;
    target.myTagsWrapper = null;
    target.channelGrid = null;
    target.showChannelGrid = null;
    target.channelBg = null;
  }
}
