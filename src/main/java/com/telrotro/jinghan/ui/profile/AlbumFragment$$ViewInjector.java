/*
 * Binds the three views of AlbumFragment by id and clears them again. inject looks each id up in
 * source through the finder and casts the result to the field's type, while reset sets the same
 * fields back to null.
 */
package com.telrotro.jinghan.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

@SuppressWarnings({"RedundantCast", "NullableProblems"})
public class AlbumFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AlbumFragment target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent from source; the
    // description string names the field in that failure.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.error, "field 'mError'");
    target.mError = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'");
    target.mLoadMoreIndicator = (android.widget.RelativeLayout) view;
  }

  // Dropping these references lets the fragment stop holding views it no longer shows.
  public static void reset(AlbumFragment target) {
    target.mContainer = null;
    target.mError = null;
    target.mLoadMoreIndicator = null;
  }
}
