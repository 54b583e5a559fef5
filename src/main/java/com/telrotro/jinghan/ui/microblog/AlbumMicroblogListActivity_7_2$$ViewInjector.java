/*
 * Connects the list activity's views and click handlers: inject looks up the album card, the
 * new-post wrapper and the title by id and casts each one to its field type. It also attaches
 * debounced click listeners that call newMb and back. Every lookup uses findRequiredView, so a
 * layout missing any of these ids fails during injection. reset only nulls the three view fields.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.AlbumHeadCard;

public class AlbumMicroblogListActivity_7_2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlbumMicroblogListActivity_7_2 target, Object source) {
    View view;
    // The description string names the field and method, and is used in the failure message if the
    // view is missing.
    view = finder.findRequiredView(source, R.id.album_card, "field 'mAlbumCard'");
    target.mAlbumCard = (AlbumHeadCard) view;
    view = finder.findRequiredView(source, R.id.new_mb_wrapper, "field 'mNewMbWrapper' and method 'newMb'");
    target.mNewMbWrapper = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.newMb();
        }
      });
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // The cancel wrapper is bound only to the back method; no field holds it.
    view = finder.findRequiredView(source, R.id.cancel_button_wrapper, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(AlbumMicroblogListActivity_7_2 target) {
    target.mAlbumCard = null;
    target.mNewMbWrapper = null;
    target.mTitle = null;
  }
}
