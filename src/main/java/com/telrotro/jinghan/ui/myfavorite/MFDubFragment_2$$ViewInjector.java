/*
 * Looks up the three views of MFDubFragment_2's root layout by id, casts each to its field's
 * widget type and stores it on the fragment. reset clears the same three fields to null so the
 * fragment stops referencing those views.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MFDubFragment_2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.MFDubFragment_2 target, Object source) {
    View view;
    // Each lookup is required: if the id is missing, the finder throws, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWeb'");
    target.mNoWeb = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb'");
    target.mPicNoweb = (ImageView) view;
  }

  public static void reset(com.telrotro.jinghan.ui.myfavorite.MFDubFragment_2 target) {
    target.mContentWrapper = null;
    target.mNoWeb = null;
    target.mPicNoweb = null;
  }
}
