/*
 * Finds nine views from the source and assigns them to a WordOvenActivity's fields, casting each
 * one to the type its field declares. It also gives the cancel wrapper a click listener that calls
 * target.back(). reset nulls the same nine fields. If a view at one of these ids has a different
 * type than its field, the cast fails here with a ClassCastException.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class WordOvenActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.profile.WordOvenActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.word_oven, "field 'mWordOven'");
    target.mWordOven = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.ImageView) view;
    // The description names both the field and the method because this one view feeds both
    // bindings.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = (android.widget.LinearLayout) view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables on a later
    // main-thread pass, so a rapid double tap reaches back() only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.editbtn, "field 'mEditbtn'");
    target.mEditbtn = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'");
    target.mLoadingImageWrapper = (android.widget.RelativeLayout) view;
  }

  /**
   * Dropping the references lets the views be released while the activity object lives on.
   */
  public static void reset(com.telrotro.jinghan.ui.profile.WordOvenActivity target) {
    target.mWordOven = null;
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mEdit = null;
    target.mEditbtn = null;
    target.mTitlePanel = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;
  }
}
