/*
 * Fills the eight widget fields of the comment header's holder from the inflated header view, and
 * clears them again. inject looks up each id through the ButterKnife finder as a required view, so
 * a header layout missing any of them fails at once. It then casts each view to the field's class:
 * a CircleImageView, an AudioItem, text views, a layout and an image view. reset nulls all eight
 * fields.
 */
package com.telrotro.jinghan.ui.microblog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.AudioItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDetailActivity$HeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentDetailActivity.HeadViewHolder target, Object source) {
    View view;
    // Source is the header view passed to the HeadViewHolder constructor, so the ids are looked up
    // in that view and not in the activity.
    view = finder.findRequiredView(source, R.id.user_photo, "field 'userPhoto'");
    target.userPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'");
    target.commentTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_item_main, "field 'audioItemMain'");
    target.audioItemMain = (AudioItem) view;
    view = finder.findRequiredView(source, R.id.audio_item_date_main, "field 'audioItemDateMain'");
    target.audioItemDateMain = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_wrapper_main, "field 'audioWrapperMain'");
    target.audioWrapperMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_teacher_icon, "field 'userTeacherIcon'");
    target.userTeacherIcon = (ImageView) view;
  }

  /**
   * Sets every header field back to null.
   */
  public static void reset(CommentDetailActivity.HeadViewHolder target) {
    target.userPhoto = null;
    target.userName = null;
    target.commentTime = null;
    target.commentContent = null;
    target.audioItemMain = null;
    target.audioItemDateMain = null;
    target.audioWrapperMain = null;
    target.userTeacherIcon = null;
  }
}
