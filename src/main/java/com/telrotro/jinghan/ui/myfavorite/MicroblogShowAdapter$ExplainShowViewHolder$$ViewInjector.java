/*
 * Binds the ExplainShowViewHolder fields to views in its item layout and clears them again. inject
 * performs one required lookup per field by view ID, then casts the found view to the field's
 * type. reset nulls exactly the fields that inject assigned. inject must run before any of these
 * fields are read, which the holder constructor ensures through ButterKnife.inject. Each lookup
 * also passes a field description, so a layout that lacks an ID reports which field could not be
 * bound.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MicroblogShowAdapter$ExplainShowViewHolder$$ViewInjector {
  /**
   * source is the object the finder searches, here the row view handed to the holder constructor.
   * All eighteen lookups are required, so binding stops at the first ID that is missing from the
   * layout. The order of the lookups has no effect on the result, because each one writes a
   * different field.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.myfavorite.MicroblogShowAdapter.ExplainShowViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    // The cast must match the element type declared in the layout XML. A mismatch fails here with
    // a ClassCastException rather than later, when the adapter binds data.
    target.mDeleteBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.program_card_image, "field 'mProgramCardImage'");
    target.mProgramCardImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.program_card_title, "field 'mProgramCardTitle'");
    target.mProgramCardTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.program_card_content, "field 'mProgramCardContent'");
    target.mProgramCardContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mContentWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.program_card_user_photo, "field 'mProgramCardUserPhoto'");
    target.mProgramCardUserPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.program_card_username, "field 'mProgramCardUsername'");
    target.mProgramCardUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.program_card_time, "field 'mProgramCardTime'");
    target.mProgramCardTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.program_card_view, "field 'mProgramCardView'");
    target.mProgramCardView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.program_card_view_count, "field 'mProgramCardViewCount'");
    target.mProgramCardViewCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.program_card_prise, "field 'mProgramCardPrise'");
    target.mProgramCardPrise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.program_card_praise_count, "field 'mProgramCardPraiseCount'");
    target.mProgramCardPraiseCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_wrapper, "field 'mCardWrapper'");
    target.mCardWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cancel_fav, "field 'mCancelFav'");
    target.mCancelFav = (TextView) view;
    view = finder.findRequiredView(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'");
    target.mWorkDeletedWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.program_card_rootView, "field 'mProgramCardRootView'");
    target.mProgramCardRootView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.program_card_teacher_icon, "field 'mTeacherIcon'");
    target.mTeacherIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.program_card_mobi, "field 'mProgramCardMobi'");
    target.mProgramCardMobi = (ImageView) view;
  }

  /**
   * Nulls the same eighteen fields that inject set, so after reset the holder no longer refers to
   * any view of the old layout.
   */
  public static void reset(com.telrotro.jinghan.ui.myfavorite.MicroblogShowAdapter.ExplainShowViewHolder target) {
    target.mDeleteBtn = null;
    target.mProgramCardImage = null;
    target.mProgramCardTitle = null;
    target.mProgramCardContent = null;
    target.mContentWrapper = null;
    target.mProgramCardUserPhoto = null;
    target.mProgramCardUsername = null;
    target.mProgramCardTime = null;
    target.mProgramCardView = null;
    target.mProgramCardViewCount = null;
    target.mProgramCardPrise = null;
    target.mProgramCardPraiseCount = null;
    target.mCardWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
    target.mProgramCardRootView = null;
    target.mTeacherIcon = null;
    target.mProgramCardMobi = null;
  }
}
