/*
 * Binds the views of a PrimsgItem to its fields, and later clears them. inject looks up each view
 * by resource id in a source. It casts the view to the field's declared type and stores it in the
 * matching field of the target. reset sets those same fields back to null. Both halves of the item
 * layout, recipient and sender, are bound in one pass, so the source must contain every listed id.
 * PrimsgItem's constructor calls ButterKnife.inject, which reaches inject, before it reads any of
 * these fields.
 */
package com.telrotro.jinghan.ui.primsg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class PrimsgItem$$ViewInjector {
  /**
   * finder decides how source is searched; PrimsgItem passes its root view as source. Each
   * findRequiredView call throws when its id is absent, naming the field from its last argument.
   * So one missing id stops the pass: earlier fields stay set and later ones stay null. A view of
   * a different class fails at its cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PrimsgItem target, Object source) {
    // view is only a scratch slot reused by every lookup; the typed field is what keeps each
    // result.
    View view;
    // The recipient half comes first. The order is the date labels and avatar, then the text,
    // audio and image blocks, then the two shared-card layouts, then the sending and failed
    // indicators and the outer wrappers.
    view = finder.findRequiredView(source, R.id.recipient_primsg_reply_year, "field 'mRecipientPrimsgReplyYear'");
    target.mRecipientPrimsgReplyYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipient_primsg_reply_date, "field 'mRecipientPrimsgReplyDate'");
    target.mRecipientPrimsgReplyDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipient_date_wrapper, "field 'mRecipientDateWrapper'");
    target.mRecipientDateWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recipient_user_photo, "field 'mRecipientUserPhoto'");
    target.mRecipientUserPhoto = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.recipient_content, "field 'mRecipientContent'");
    target.mRecipientContent = (com.rockerhieu.emojicon.EmojiconTextView) view;
    // PrimsgAudioItem is the app's own widget. PrimsgItem later hands this instance to its
    // listener so audio can be wired up.
    view = finder.findRequiredView(source, R.id.recipient_audio_item, "field 'mRecipientAudioItem'");
    target.mRecipientAudioItem = (com.telrotro.jinghan.widget.PrimsgAudioItem) view;
    view = finder.findRequiredView(source, R.id.recipient_new_audio, "field 'mRecipientNewAudio'");
    target.mRecipientNewAudio = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.recipient_audio_wrapper, "field 'mRecipientAudioWrapper'");
    target.mRecipientAudioWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recipient_bubble_imageview, "field 'mRecipientBubbleImageview'");
    target.mRecipientBubbleImageview = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.recipient_image_cover, "field 'mRecipientImageCover'");
    target.mRecipientImageCover = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.recipient_bubble_imageview_wrapper, "field 'mRecipientBubbleImageviewWrapper'");
    target.mRecipientBubbleImageviewWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.recipient_share_title_top, "field 'mRecipientShareTitleTop'");
    target.mRecipientShareTitleTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipient_share_program_thumbnail, "field 'mRecipientShareProgramThumbnail'");
    target.mRecipientShareProgramThumbnail = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.recipient_share_program_describe, "field 'mRecipientShareProgramDescribe'");
    target.mRecipientShareProgramDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipient_program_wrapper, "field 'mRecipientProgramWrapper'");
    target.mRecipientProgramWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recipient_program_outter_wrapper, "field 'mRecipientProgramOutterWrapper'");
    target.mRecipientProgramOutterWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.recipient_share_video_thumbnail, "field 'mRecipientShareVideoThumbnail'");
    target.mRecipientShareVideoThumbnail = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.recipient_share_right_title, "field 'mRecipientShareRightTitle'");
    target.mRecipientShareRightTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipient_share_video_describe, "field 'mRecipientShareVideoDescribe'");
    target.mRecipientShareVideoDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipient_video_wrapper, "field 'mRecipientVideoWrapper'");
    target.mRecipientVideoWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recipient_show_outter_wrapper, "field 'mRecipientShowOutterWrapper'");
    target.mRecipientShowOutterWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.recipient_progress, "field 'mRecipientProgress'");
    target.mRecipientProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.recipient_failed_view, "field 'mRecipientFailedView'");
    target.mRecipientFailedView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.recipient_msg_wrapper, "field 'mRecipientMsgWrapper'");
    target.mRecipientMsgWrapper = (android.widget.LinearLayout) view;
    // recipient_wrapper encloses the whole recipient half. PrimsgItem shows or hides it to pick
    // which side a message uses.
    view = finder.findRequiredView(source, R.id.recipient_wrapper, "field 'mRecipientWrapper'");
    target.mRecipientWrapper = (android.widget.LinearLayout) view;
    // The sender half repeats the same set of ids with a sender_ prefix, in a slightly different
    // order. Progress and the failed view come before content, and the avatar comes near the end.
    // The order only decides which fields are already set if a lookup throws.
    view = finder.findRequiredView(source, R.id.sender_primsg_reply_year, "field 'mSenderPrimsgReplyYear'");
    target.mSenderPrimsgReplyYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.sender_primsg_reply_date, "field 'mSenderPrimsgReplyDate'");
    target.mSenderPrimsgReplyDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.sender_date_wrapper, "field 'mSenderDateWrapper'");
    target.mSenderDateWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sender_progress, "field 'mSenderProgress'");
    target.mSenderProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.sender_failed_view, "field 'mSenderFailedView'");
    target.mSenderFailedView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sender_content, "field 'mSenderContent'");
    target.mSenderContent = (com.rockerhieu.emojicon.EmojiconTextView) view;
    view = finder.findRequiredView(source, R.id.sender_new_audio, "field 'mSenderNewAudio'");
    target.mSenderNewAudio = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sender_audio_item, "field 'mSenderAudioItem'");
    target.mSenderAudioItem = (com.telrotro.jinghan.widget.PrimsgAudioItem) view;
    view = finder.findRequiredView(source, R.id.sender_audio_wrapper, "field 'mSenderAudioWrapper'");
    target.mSenderAudioWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sender_bubble_imageview, "field 'mSenderBubbleImageview'");
    target.mSenderBubbleImageview = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sender_image_cover, "field 'mSenderImageCover'");
    target.mSenderImageCover = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sender_bubble_imageview_wrapper, "field 'mSenderBubbleImageviewWrapper'");
    target.mSenderBubbleImageviewWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.sender_share_title_top, "field 'mSenderShareTitleTop'");
    target.mSenderShareTitleTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.sender_share_program_thumbnail, "field 'mSenderShareProgramThumbnail'");
    target.mSenderShareProgramThumbnail = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sender_share_program_describe, "field 'mSenderShareProgramDescribe'");
    target.mSenderShareProgramDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.sender_program_wrapper, "field 'mSenderProgramWrapper'");
    target.mSenderProgramWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sender_program_outter_wrapper, "field 'mSenderProgramOutterWrapper'");
    target.mSenderProgramOutterWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.sender_share_video_thumbnail, "field 'mSenderShareVideoThumbnail'");
    target.mSenderShareVideoThumbnail = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sender_share_right_title, "field 'mSenderShareRightTitle'");
    target.mSenderShareRightTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.sender_share_video_describe, "field 'mSenderShareVideoDescribe'");
    target.mSenderShareVideoDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.sender_video_wrapper, "field 'mSenderVideoWrapper'");
    target.mSenderVideoWrapper = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sender_show_outter_wrapper, "field 'mSenderShowOutterWrapper'");
    target.mSenderShowOutterWrapper = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.sender_user_photo, "field 'mSenderUserPhoto'");
    target.mSenderUserPhoto = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.sender_msg_wrapper, "field 'mSenderMsgWrapper'");
    target.mSenderMsgWrapper = (android.widget.LinearLayout) view;
    // sender_wrapper plays the same role for the sender half as recipient_wrapper does for the
    // other.
    view = finder.findRequiredView(source, R.id.sender_wrapper, "field 'mSenderWrapper'");
    target.mSenderWrapper = (android.widget.LinearLayout) view;
  }

  /**
   * Drops every view reference inject stored, so the target stops holding these views. No view is
   * detached or changed. The side-neutral copies PrimsgItem makes in its constructor, such as
   * mUserPhoto, are private fields not touched here, so they still hold their views.
   */
  public static void reset(PrimsgItem target) {
    target.mRecipientPrimsgReplyYear = null;
    target.mRecipientPrimsgReplyDate = null;
    target.mRecipientDateWrapper = null;
    target.mRecipientUserPhoto = null;
    target.mRecipientContent = null;
    target.mRecipientAudioItem = null;
    target.mRecipientNewAudio = null;
    target.mRecipientAudioWrapper = null;
    target.mRecipientBubbleImageview = null;
    target.mRecipientImageCover = null;
    target.mRecipientBubbleImageviewWrapper = null;
    target.mRecipientShareTitleTop = null;
    target.mRecipientShareProgramThumbnail = null;
    target.mRecipientShareProgramDescribe = null;
    target.mRecipientProgramWrapper = null;
    target.mRecipientProgramOutterWrapper = null;
    target.mRecipientShareVideoThumbnail = null;
    target.mRecipientShareRightTitle = null;
    target.mRecipientShareVideoDescribe = null;
    target.mRecipientVideoWrapper = null;
    target.mRecipientShowOutterWrapper = null;
    target.mRecipientProgress = null;
    target.mRecipientFailedView = null;
    target.mRecipientMsgWrapper = null;
    target.mRecipientWrapper = null;
    target.mSenderPrimsgReplyYear = null;
    target.mSenderPrimsgReplyDate = null;
    target.mSenderDateWrapper = null;
    target.mSenderProgress = null;
    target.mSenderFailedView = null;
    target.mSenderContent = null;
    target.mSenderNewAudio = null;
    target.mSenderAudioItem = null;
    target.mSenderAudioWrapper = null;
    target.mSenderBubbleImageview = null;
    target.mSenderImageCover = null;
    target.mSenderBubbleImageviewWrapper = null;
    target.mSenderShareTitleTop = null;
    target.mSenderShareProgramThumbnail = null;
    target.mSenderShareProgramDescribe = null;
    target.mSenderProgramWrapper = null;
    target.mSenderProgramOutterWrapper = null;
    target.mSenderShareVideoThumbnail = null;
    target.mSenderShareRightTitle = null;
    target.mSenderShareVideoDescribe = null;
    target.mSenderVideoWrapper = null;
    target.mSenderShowOutterWrapper = null;
    target.mSenderUserPhoto = null;
    target.mSenderMsgWrapper = null;
    target.mSenderWrapper = null;
  }
}
