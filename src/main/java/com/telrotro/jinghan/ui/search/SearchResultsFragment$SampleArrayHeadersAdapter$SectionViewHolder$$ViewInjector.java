/*
 * Binds a section row's InnerSectionCard and its content wrapper by resource id, and throws if
 * either is missing; reset nulls both.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.InnerSectionCard;

public class SearchResultsFragment$SampleArrayHeadersAdapter$SectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SearchResultsFragment.SampleArrayHeadersAdapter.SectionViewHolder target, Object source) {
    View view;
    // This must run before the holder's constructor sizes the card's video area, because that code
    // reads mSectionCard.
    view = finder.findRequiredView(source, R.id.section_card, "field 'mSectionCard'");
    target.mSectionCard = (InnerSectionCard) view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (LinearLayout) view;
  }

  public static void reset(SearchResultsFragment.SampleArrayHeadersAdapter.SectionViewHolder target) {
    target.mSectionCard = null;
    target.mContentView = null;
  }
}
