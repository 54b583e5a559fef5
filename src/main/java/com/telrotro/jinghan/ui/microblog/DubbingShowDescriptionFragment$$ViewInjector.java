/*
 * Binds the fragment's comment list view: inject looks up the required view by id in source and
 * casts it, and reset sets the field back to null.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class DubbingShowDescriptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.microblog.DubbingShowDescriptionFragment target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, and the error names the field from this
    // description.
    view = finder.findRequiredView(source, R.id.mfs_comment_list, "field 'mMfsCommentList'");
    target.mMfsCommentList = (com.mofun.widget.PullToRefreshListViewExtend) view;
  }

  public static void reset(com.telrotro.jinghan.ui.microblog.DubbingShowDescriptionFragment target) {
    target.mMfsCommentList = null;
  }
}
