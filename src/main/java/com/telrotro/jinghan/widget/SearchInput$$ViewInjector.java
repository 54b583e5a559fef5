/*
 * Connects SearchInput to its inflated layout. inject looks up four views by id, stores three of
 * them in SearchInput's package-private fields, and gives each of the four a click listener that
 * calls the matching SearchInput method. reset clears those fields again.
 */
package com.telrotro.jinghan.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

/**
 * Binds SearchInput's box, clear and search buttons, and routes the taps of the box, the clear
 * button, the search button and the back button.
 */
public class SearchInput$$ViewInjector {
  /**
   * SearchInput's constructor reaches this through ButterKnife.inject with the layout root as
   * source. findRequiredView fails with the given description when an id is missing, so all four
   * ids must be in that layout. Each listener is a DebouncingOnClickListener, so taps repeated in
   * quick succession fire at most once.
   */
  public static void inject(ButterKnife.Finder finder, final SearchInput target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'et_search' and method 'touched'");
    target.et_search = (EditText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.touched();
        }
      });
    view = finder.findRequiredView(source, R.id.imbBtnReset, "field 'btn_reset' and method 'reset'");
    target.btn_reset = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reset();
        }
      });
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'search'");
    target.mSearchButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search();
        }
      });
    // back_wrapper only routes taps to back(); no field holds it, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back_wrapper, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears the view fields only; the click listeners stay on the views and still call target.
   */
  public static void reset(SearchInput target) {
    target.et_search = null;
    target.btn_reset = null;
    target.mSearchButton = null;
  }
}
