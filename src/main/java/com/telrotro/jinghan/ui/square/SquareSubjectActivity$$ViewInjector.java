/*
 * Binds the subject list screen's five views to SquareSubjectActivity fields, so the activity can
 * use them after inject. Every lookup uses findRequiredView, so inject throws if any id is missing
 * from the layout. The back view also gets a debouncing click listener that calls the activity's
 * OnClick. reset nulls the same five fields.
 */
package com.telrotro.jinghan.ui.square;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class SquareSubjectActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SquareSubjectActivity target, Object source) {
    View view;
    // The back view is both kept as a field and wired to OnClick from this single lookup.
    view = finder.findRequiredView(source, R.id.square_detail_back, "field 'square_detail_back' and method 'OnClick'");
    target.square_detail_back = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.square_detail_listview, "field 'square_detail_listview'");
    target.square_detail_listview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.square_detail_title, "field 'square_detail_title'");
    target.square_detail_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    // This screen uses a plain SwipeRefreshLayout, unlike the custom subclass on the recommend
    // screen.
    target.swipeLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls every field assigned in inject; the back view's click listener stays on the view.
   */
  public static void reset(SquareSubjectActivity target) {
    target.square_detail_back = null;
    target.square_detail_listview = null;
    target.square_detail_title = null;
    target.mLoadMoreIndicator = null;
    target.swipeLayout = null;
  }
}
