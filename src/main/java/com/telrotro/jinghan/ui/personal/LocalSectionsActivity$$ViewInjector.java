/*
 * Binds the four views that LocalSectionsActivity declares, looking each one up in the source
 * through ButterKnife's Finder. Clicks on the back layout go to the activity's onClick. reset
 * clears the same four fields again.
 */
package com.telrotro.jinghan.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class LocalSectionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LocalSectionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_local_recyclerview, "field 'personal_local_recyclerview'");
    target.personal_local_recyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.personal_local_back, "field 'personal_local_back' and method 'onClick'");
    target.personal_local_back = (RelativeLayout) view;
    // DebouncingOnClickListener drops a click that follows too closely after one it has just
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.editbtn = (RelativeLayout) finder.findRequiredView(source, R.id.editbtn, "field 'editbtn'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = (TextView) view;
  }

  /**
   * Only the fields are nulled here; the click listener that inject attached to the back layout
   * stays on the view.
   */
  public static void reset(LocalSectionsActivity target) {
    target.personal_local_recyclerview = null;
    target.personal_local_back = null;
    target.editbtn = null;
    target.edit = null;
  }
}
