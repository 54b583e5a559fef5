/*
 * Binds each view field of a CommentCard to its view id inside a source view, and clears those
 * fields again. inject looks up each id through ButterKnife's Finder with findRequiredView, casts
 * the view to the field's declared type and assigns it. reset sets the same fields back to null.
 * CommentCard.init calls inject right after inflating its layout, so the fields listed here are
 * usable from setData onward. A new injected view needs both a lookup in inject and a null in
 * reset, or reset leaves a stale reference behind.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.ViewFollowedText;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentCard$$ViewInjector {
  /**
   * Looks up each view in source in a fixed order and assigns it to target. findRequiredView gets
   * the field name as its description, so a missing id fails with an exception that names that
   * field. Each cast fails with a ClassCastException if the layout's view is not the declared
   * type, for example if R.id.reply_content is not a ViewFollowedText. A failure part way through
   * leaves the earlier fields assigned and the later ones unchanged.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.jinghan.ui.card.CommentCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_photo, "field 'userPhoto'");
    target.userPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.floor_num, "field 'floorNum'");
    target.floorNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'");
    target.commentTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = (ViewFollowedText) view;
    view = finder.findRequiredView(source, R.id.content_split_line, "field 'contentSplitLine'");
    // contentSplitLine is declared as a plain View, so this is the one assignment with no cast.
    target.contentSplitLine = view;
    view = finder.findRequiredView(source, R.id.reply_content2, "field 'replyContent2'");
    target.replyContent2 = (ViewFollowedText) view;
    view = finder.findRequiredView(source, R.id.reply_wrapper, "field 'replyWrapper'");
    target.replyWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_replies, "field 'moreReplies'");
    target.moreReplies = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_replies_wrapper, "field 'moreRepliesWrapper'");
    target.moreRepliesWrapper = (LinearLayout) view;
    // Audio rows come as item, date text and wrapper groups. CommentCard toggles the wrapper and
    // fills the item and the date, so all three ids must exist in the layout even for cards that
    // carry no audio.
    view = finder.findRequiredView(source, R.id.audio_item1, "field 'audioItem1'");
    target.audioItem1 = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper1, "field 'audioWrapper1'");
    target.audioWrapper1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.audio_item2, "field 'audioItem2'");
    target.audioItem2 = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper2, "field 'audioWrapper2'");
    target.audioWrapper2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.audio_item_main, "field 'audioItemMain'");
    target.audioItemMain = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_item_date_main, "field 'audioItemDateMain'");
    target.audioItemDateMain = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper_main, "field 'audioWrapperMain'");
    target.audioWrapperMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.audio_item_date1, "field 'audioItemDate1'");
    target.audioItemDate1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_item_date2, "field 'audioItemDate2'");
    target.audioItemDate2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.teacher_icon, "field 'teacherIcon'");
    target.teacherIcon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_teacher_icon, "field 'userTeacherIcon'");
    target.userTeacherIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_text_head, "field 'commentTextHead'");
    target.commentTextHead = (TextView) view;
    view = finder.findRequiredView(source, R.id.refuse_teacher_comment, "field 'refuseTeacherComment'");
    target.refuseTeacherComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.accept_teacher_comment, "field 'acceptTeacherComment'");
    target.acceptTeacherComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.ensure, "field 'ensure'");
    target.ensure = (LinearLayout) view;
    // Slots three to five follow the same reply text plus audio group pattern as slots one and
    // two. Here they are grouped per slot rather than by view kind.
    view = finder.findRequiredView(source, R.id.reply_content3, "field 'replyContent3'");
    target.replyContent3 = (ViewFollowedText) view;
    view = finder.findRequiredView(source, R.id.audio_item3, "field 'audioItem3'");
    target.audioItem3 = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_item_date3, "field 'audioItemDate3'");
    target.audioItemDate3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper3, "field 'audioWrapper3'");
    target.audioWrapper3 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.reply_content4, "field 'replyContent4'");
    target.replyContent4 = (ViewFollowedText) view;
    view = finder.findRequiredView(source, R.id.audio_item4, "field 'audioItem4'");
    target.audioItem4 = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_item_date4, "field 'audioItemDate4'");
    target.audioItemDate4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper4, "field 'audioWrapper4'");
    target.audioWrapper4 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.reply_content5, "field 'replyContent5'");
    target.replyContent5 = (ViewFollowedText) view;
    view = finder.findRequiredView(source, R.id.audio_item5, "field 'audioItem5'");
    target.audioItem5 = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_item_date5, "field 'audioItemDate5'");
    target.audioItemDate5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper5, "field 'audioWrapper5'");
    target.audioWrapper5 = (LinearLayout) view;
  }

  /**
   * Drops every reference set by inject, in the same field order, so the card no longer holds
   * views of its layout. After this, setData would throw a NullPointerException until inject runs
   * again.
   */
  public static void reset(com.telrotro.jinghan.ui.card.CommentCard target) {
    target.userPhoto = null;
    target.floorNum = null;
    target.userName = null;
    target.commentTime = null;
    target.commentContent = null;
    target.replyContent = null;
    target.contentSplitLine = null;
    target.replyContent2 = null;
    target.replyWrapper = null;
    target.moreReplies = null;
    target.moreRepliesWrapper = null;
    target.audioItem1 = null;
    target.audioWrapper1 = null;
    target.audioItem2 = null;
    target.audioWrapper2 = null;
    target.audioItemMain = null;
    target.audioItemDateMain = null;
    target.audioWrapperMain = null;
    target.audioItemDate1 = null;
    target.audioItemDate2 = null;
    target.teacherIcon = null;
    target.userTeacherIcon = null;
    target.commentTextHead = null;
    target.refuseTeacherComment = null;
    target.acceptTeacherComment = null;
    target.ensure = null;
    target.replyContent3 = null;
    target.audioItem3 = null;
    target.audioItemDate3 = null;
    target.audioWrapper3 = null;
    target.replyContent4 = null;
    target.audioItem4 = null;
    target.audioItemDate4 = null;
    target.audioWrapper4 = null;
    target.replyContent5 = null;
    target.audioItem5 = null;
    target.audioItemDate5 = null;
    target.audioWrapper5 = null;
  }
}
