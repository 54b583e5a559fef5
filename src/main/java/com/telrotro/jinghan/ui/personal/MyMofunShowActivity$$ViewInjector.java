/*
 * Binds MyMofunShowActivity's view fields to the views with matching ids inside source, and clears
 * them again. inject looks up each id through the Finder, casts the view to the field's declared
 * type and stores it on target. For the two tab wrappers and the back button it also installs a
 * DebouncingOnClickListener that forwards to one of the activity's two onClick overloads. reset
 * nulls the same ten fields, after which they must not be used until inject runs again.
 */
package com.telrotro.jinghan.ui.personal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MyMofunShowActivity$$ViewInjector {
  /**
   * Call only once the layout holding all ten ids is in place. A missing id stops injection
   * partway with an error built from the quoted description, leaving every later field null. The
   * description names the field and method only for that message.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.personal.MyMofunShowActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.has_publish_title, "field 'hasPublishTitle'");
    target.hasPublishTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.has_publish_num, "field 'hasPublishNum'");
    target.hasPublishNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.has_publish_wrapper, "field 'hasPublishWrapper' and method 'onClick'");
    target.hasPublishWrapper = (RelativeLayout) view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap triggers one
    // tab switch rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Passes the clicked view on so onClick(View) can branch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.split, "field 'split'");
    target.split = view;
    view = finder.findRequiredView(source, R.id.not_publish_title, "field 'notPublishTitle'");
    target.notPublishTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.not_publish_num, "field 'notPublishNum'");
    target.notPublishNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.not_publish_wrapper, "field 'notPublishWrapper' and method 'onClick'");
    target.notPublishWrapper = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mofunshow_pager, "field 'mofunshowPager'");
    target.mofunshowPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.back_btn_wrapper, "field 'backBtnWrapper' and method 'onClick'");
    target.backBtnWrapper = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Goes to the no-argument onClick overload, so the clicked view p0 is dropped here.
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject set; listeners already attached to the views stay on them.
   */
  public static void reset(com.telrotro.jinghan.ui.personal.MyMofunShowActivity target) {
    target.hasPublishTitle = null;
    target.hasPublishNum = null;
    target.hasPublishWrapper = null;
    target.split = null;
    target.notPublishTitle = null;
    target.notPublishNum = null;
    target.notPublishWrapper = null;
    target.mofunshowPager = null;
    target.backBtnWrapper = null;
    target.title = null;
  }
}
