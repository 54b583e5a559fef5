/*
 * Copies four views of the source's layout into SPathFragment's fields by id, failing on any that
 * is missing, and routes taps on the no-network picture to the fragment's click method; reset
 * nulls those same fields so the fragment stops holding the views.
 */
package com.telrotro.jinghan.ui.study4course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class SPathFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SPathFragment target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.content_list_wrapper, "field 'mContentListWrapper'");
    target.mContentListWrapper = (FrameLayout)view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = view;
    view = finder.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = (ImageView)view;
    // The debouncing listener ignores clicks fired in quick succession, so a fast double tap
    // reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
    target.mNoWebWrapper = view;
  }

  public static void reset(SPathFragment target)
  {
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;
  }
}
