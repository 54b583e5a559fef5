/*
 * Binds the views a SectionCard uses: each one is looked up by resource id in the inflated layout,
 * cast to its field's declared type and stored in that field. reset clears the same fields again.
 * SectionCard.init reaches inject through ButterKnife.inject right after inflating, so the card's
 * later methods can rely on these fields.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class SectionCard$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when the id is missing from source.
   * Each cast fails if the layout uses another widget type. Layout edits must therefore keep ids
   * and types matched to these fields.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.SectionCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sectionPhoto, "field 'mSectionPhoto'");
    target.mSectionPhoto = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.moyinIndicator, "field 'mMoyinIndicator'");
    target.mMoyinIndicator = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.categoryRole, "field 'mCategoryRole'");
    target.mCategoryRole = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.role_panel, "field 'mRolePanel'");
    target.mRolePanel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel'");
    target.mTitlePanel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.from, "field 'mFrom'");
    target.mFrom = (TextView) view;
    view = finder.findRequiredView(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'");
    target.mDifficultyIndicator = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.timeLength, "field 'mTimeLength'");
    target.mTimeLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    // There is no cast here, because mBottomLine is declared as a plain View.
    target.mBottomLine = view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
  }

  /**
   * Nulls the same twelve fields that inject fills. After this, setOnCardOnClickListener is the
   * card's only method that checks a field for null first.
   */
  public static void reset(com.telrotro.jinghan.ui.card.SectionCard target) {
    target.mSectionPhoto = null;
    target.mTitle = null;
    target.mMoyinIndicator = null;
    target.mCategoryRole = null;
    target.mRolePanel = null;
    target.mTitlePanel = null;
    target.mFrom = null;
    target.mDifficultyIndicator = null;
    target.mContent = null;
    target.mTimeLength = null;
    target.mBottomLine = null;
    target.mRootView = null;
  }
}
