/*
 * Binds the views a SectionCard8 uses: each one is looked up by resource id in its inflated
 * layout, cast to its field's declared type and stored in that field. reset clears the same fields
 * again. SectionCard8.init reaches inject through ButterKnife.inject right after inflating the
 * card's layout.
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

public class SectionCard8$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is missing. Each cast
   * fails on a widget type mismatch, so section_card_8_0 must keep every id here, including dub_bt
   * and count, with matching types.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.SectionCard8 target, Object source) {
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
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    // There is no cast here, because mBottomLine is declared as a plain View.
    target.mBottomLine = view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dub_bt, "field 'mDubBt'");
    target.mDubBt = (TextView) view;
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = (TextView) view;
  }

  /**
   * Nulls the same thirteen fields that inject fills. After this, setOnCardOnClickListener is the
   * card's only method that checks a field for null first.
   */
  public static void reset(com.telrotro.jinghan.ui.card.SectionCard8 target) {
    target.mSectionPhoto = null;
    target.mTitle = null;
    target.mMoyinIndicator = null;
    target.mCategoryRole = null;
    target.mRolePanel = null;
    target.mTitlePanel = null;
    target.mFrom = null;
    target.mDifficultyIndicator = null;
    target.mContent = null;
    target.mBottomLine = null;
    target.mRootView = null;
    target.mDubBt = null;
    target.mCount = null;
  }
}
