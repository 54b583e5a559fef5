/*
 * Binds the view fields of a ChannelFragment to views looked up by id in a given source, and
 * clears them again. inject fetches each view through the ButterKnife Finder, casts it to the
 * field's type and stores it on the target; five of these views also get a click listener that
 * forwards to the target's onClick. reset nulls the same eleven fields that inject fills.
 */
package com.telrotro.jinghan.ui.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class ChannelFragment$$ViewInjector {
  /**
   * Each quoted string names the field and method bound to that id and is used in the error raised
   * when the view is absent. Each cast assumes the layout declares the view with a compatible
   * class; otherwise a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.channel.ChannelFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'onClick'");
    target.mMessageView = (RelativeLayout) view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All five listeners call the same onClick, so the fragment must tell the views apart by
          // the view passed in.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_mb_view, "field 'mNewMbView' and method 'onClick'");
    target.mNewMbView = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'onClick'");
    target.mSearchView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list and swipe layout get only field bindings; none of their events are wired here.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper' and method 'onClick'");
    target.mBtnHistoryWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_offline_wrapper, "field 'mBtnOfflineWrapper' and method 'onClick'");
    target.mBtnOfflineWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.message_image_view, "field 'mMessageImageView'");
    target.mMessageImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'loadingImage'");
    target.loadingImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'loadingImageWrapper'");
    target.loadingImageWrapper = (RelativeLayout) view;
  }

  /**
   * This only drops the fragment's references; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.telrotro.jinghan.ui.channel.ChannelFragment target) {
    target.mMessageView = null;
    target.mNewMbView = null;
    target.mSearchView = null;
    target.mListView = null;
    target.mSwipeLayout = null;
    target.mBtnHistoryWrapper = null;
    target.mBtnOfflineWrapper = null;
    target.mRoot = null;
    target.mMessageImageView = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
  }
}
