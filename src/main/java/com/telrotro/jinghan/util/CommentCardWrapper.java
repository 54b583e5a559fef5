/*
 * Fills one card of a microblog comment list: the commenter's photo, name, floor number and time,
 * an optional voice clip, and up to five replies, each with its own text and optional clip. The
 * constructor inflates a new card view or reuses the one passed in, then binds its child views
 * through ButterKnife. initDetail then writes one comment into those views, calling doCommentShow
 * for each reply slot, which uses appendUserName for the colored name and setAudioMedia for clips.
 * Taps on the card or on a reply go through jumpToDetail to CommentDetailActivity. Accept, refuse
 * and tap events are reported to the ItemOptionListener held in the itemOptionListener field.
 */
package com.telrotro.jinghan.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.microblog.CommentItemWrapper;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.microblog.CommentDetailActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.jinghan.widget.ViewFollowedText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One instance is tied to one card view, because the bound fields point into the view given to the
 * constructor.
 */
public class CommentCardWrapper {

    @InjectView(R.id.user_photo)
    CircleImageView userPhoto;
    @InjectView(R.id.floor_num)
    TextView floorNum;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.comment_time)
    TextView commentTime;
    @InjectView(R.id.comment_content)
    TextView commentContent;
    /**
     * Reply slot one. Its text view is replyContent with no number, while slots two to five add a
     * numeric suffix. Each slot is a text view plus an audio wrapper that holds an AudioItem and a
     * date text.
     */
    @InjectView(R.id.reply_content)
    ViewFollowedText replyContent;
    @InjectView(R.id.content_split_line)
    View contentSplitLine;
    @InjectView(R.id.reply_content2)
    ViewFollowedText replyContent2;
    @InjectView(R.id.reply_wrapper)
    LinearLayout replyWrapper;
    @InjectView(R.id.more_replies)
    TextView moreReplies;
    @InjectView(R.id.more_replies_wrapper)
    LinearLayout moreRepliesWrapper;
    @InjectView(R.id.audio_item1)
    AudioItem audioItem1;
    @InjectView(R.id.audio_wrapper1)
    LinearLayout audioWrapper1;
    @InjectView(R.id.audio_item2)
    AudioItem audioItem2;
    @InjectView(R.id.audio_wrapper2)
    LinearLayout audioWrapper2;

    /**
     * Shown by initDetail only when the comment's audio is non-null and has a non-empty file.
     */
    @InjectView(R.id.audio_item_main)
    AudioItem audioItemMain;
    @InjectView(R.id.audio_item_date_main)
    TextView audioItemDateMain;
    @InjectView(R.id.audio_wrapper_main)
    LinearLayout audioWrapperMain;
    @InjectView(R.id.audio_item_date1)
    TextView audioItemDate1;
    @InjectView(R.id.audio_item_date2)
    TextView audioItemDate2;

    /**
     * On top comments teacherIcon takes the place of floorNum; userTeacherIcon marks commenters
     * whose approve is 1.
     */
    @InjectView(R.id.teacher_icon)
    RelativeLayout teacherIcon;
    @InjectView(R.id.user_teacher_icon)
    ImageView userTeacherIcon;
    @InjectView(R.id.comment_text_head)
    public TextView commentTextHead;
    /**
     * These two get their listeners only in the branch that shows ensure, which is when the viewer
     * owns the message and an approved user's comment is not yet visible.
     */
    @InjectView(R.id.refuse_teacher_comment)
    TextView refuseTeacherComment;

    @InjectView(R.id.accept_teacher_comment)
    TextView acceptTeacherComment;
    @InjectView(R.id.ensure)
    LinearLayout ensure;
    @InjectView(R.id.reply_content3)
    ViewFollowedText replyContent3;
    @InjectView(R.id.audio_item3)
    AudioItem audioItem3;
    @InjectView(R.id.audio_item_date3)
    TextView audioItemDate3;
    @InjectView(R.id.audio_wrapper3)
    LinearLayout audioWrapper3;
    @InjectView(R.id.reply_content4)
    ViewFollowedText replyContent4;
    @InjectView(R.id.audio_item4)
    AudioItem audioItem4;
    @InjectView(R.id.audio_item_date4)
    TextView audioItemDate4;
    @InjectView(R.id.audio_wrapper4)
    LinearLayout audioWrapper4;
    @InjectView(R.id.reply_content5)
    ViewFollowedText replyContent5;
    @InjectView(R.id.audio_item5)
    AudioItem audioItem5;
    @InjectView(R.id.audio_item_date5)
    TextView audioItemDate5;
    @InjectView(R.id.audio_wrapper5)
    LinearLayout audioWrapper5;
    /**
     * Used by the constructor to inflate the card and by initDetail to load the photo with
     * Picasso.
     */
    Context context;
    /**
     * Root of the card. initDetail returns it and sets or clears its click listener.
     */
    public View commentCardView;

    /**
     * A null view means a new card is inflated from microblog_comment_card with no parent, so its
     * root layout attributes are not turned into LayoutParams until a container adds it. A
     * non-null view is reused as is. Injection must finish before initDetail runs, since
     * initDetail reads the bound fields directly.
     */
    public CommentCardWrapper(Context context, View commentCardView) {

        this.context = context;

        if (commentCardView == null) {
            commentCardView = LayoutInflater.from(context).inflate(R.layout.microblog_comment_card, null);
        }
        ButterKnife.inject(this, commentCardView);
        setCommentCardView(commentCardView);

    }

    /**
     * Binds one comment and returns commentCardView for use as the list row. position is the row
     * index, passed to audio items as their tag and to OnRefuse. msg_id and msg_user_id identify
     * the message the comment belongs to and are forwarded to the detail screen. user_microinfo
     * and reply_info are read without null checks.
     */
    public View initDetail(final CommentItemWrapper.CommentItem commentListItem, final int position, CustomAudioPlayer audioPlayer, final int msg_id, final long msg_user_id, final ItemOptionListener listener) {
        // Stored first, and every handler below reads the field at click time rather than this
        // parameter. A later initDetail call with another listener therefore changes where earlier
        // handlers report.
        itemOptionListener = listener;
        // Example: floor_num 12 shows as "12楼".
        floorNum.setText(commentListItem.floor_num + "楼");
        userName.setText(commentListItem.user_microinfo.name);
        // Top comments swap the floor number for teacherIcon.
        if (commentListItem.top) {
            floorNum.setVisibility(View.GONE);
            teacherIcon.setVisibility(View.VISIBLE);
        } else {
            floorNum.setVisibility(View.VISIBLE);
            teacherIcon.setVisibility(View.GONE);
        }
        // The main clip is shown only when audio exists and its file is non-empty. In that case
        // empty content hides the text view; in the other two branches the content view is always
        // shown, even when content is empty.
        if (commentListItem.audio != null) {
            if (!TextUtils.isEmpty(commentListItem.audio.file)) {
                audioWrapperMain.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(commentListItem.content)) {
                    commentContent.setVisibility(View.GONE);
                } else {
                    commentContent.setVisibility(View.VISIBLE);
                    commentContent.setText(commentListItem.content);
                }
                setAudioMedia(audioItemMain, commentListItem, audioPlayer, position);
            } else {
                audioWrapperMain.setVisibility(View.GONE);
                commentContent.setVisibility(View.VISIBLE);
                commentContent.setText(commentListItem.content);
            }
        } else {
            audioWrapperMain.setVisibility(View.GONE);
            commentContent.setVisibility(View.VISIBLE);
            commentContent.setText(commentListItem.content);
        }

        commentTime.setText(commentListItem.intv);
        // Replies come from reply_info.list, and count decides how many of the five slots to fill.
        // Above five, all five slots are shown together with a "more" line that carries the
        // remainder: count 8 gives 8 - 5 = 3 in that text.
        if (commentListItem.reply_info.count > 5) {
            moreRepliesWrapper.setVisibility(View.VISIBLE);
            replyWrapper.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.VISIBLE);
            moreReplies.setText("更多" + String.valueOf(commentListItem.reply_info.count - 5) + "条回复...");
            // A slot is filled only when its list entry is non-null. doCommentShow also sets that
            // slot's audio wrapper visibility, which is why the wrappers are not set in this
            // branch.
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }
            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
            if (commentListItem.reply_info.list.get(3) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }
            if (commentListItem.reply_info.list.get(4) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 4, audioWrapper5, audioItemDate5, replyContent5, audioItem5);
            }
        } else if (commentListItem.reply_info.count == 0) {
            replyWrapper.setVisibility(View.GONE);
            moreRepliesWrapper.setVisibility(View.GONE);
            audioWrapper1.setVisibility(View.GONE);
            audioWrapper2.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
        } else if (commentListItem.reply_info.count == 1) {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.GONE);
            audioWrapper2.setVisibility(View.GONE);
            replyContent3.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }

        } else if (commentListItem.reply_info.count == 2) {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }
            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }

        } else if (commentListItem.reply_info.count == 3) {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }
            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
        } else if (commentListItem.reply_info.count == 4) {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }
            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
            if (commentListItem.reply_info.list.get(3) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }
        } else if (commentListItem.reply_info.count == 5) {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.VISIBLE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }
            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
            if (commentListItem.reply_info.list.get(3) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }
            if (commentListItem.reply_info.list.get(4) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 4, audioWrapper5, audioItemDate5, replyContent5, audioItem5);
            }
        }
        // The photo URL is passed through DisplayAdapter.getThumbnailBySize before Picasso loads
        // it into the round image view.
        Picasso.with(context).load(DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80")).into(userPhoto);
        // The photo has its own listener, so a tap on it opens the commenter's profile instead of
        // running the card's click listener.
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
                intent.putExtra("user_id", commentListItem.user_microinfo.user_id);
                v.getContext().startActivity(intent);
            }
        });

        // Approved commenters get the teacher mark. The accept/refuse controls appear only when
        // the signed-in user from Personalization owns the message and the comment is not yet
        // visible. In every other case ensure is hidden and the whole card opens the detail screen
        // with replyId 0.
        if (commentListItem.user_microinfo.approve == 1) {
            userTeacherIcon.setVisibility(View.VISIBLE);

            if (msg_user_id == Personalization.get().getUserAuthInfo().getId()) {
                if (commentListItem.is_visible) {
                    ensure.setVisibility(View.GONE);
                    commentCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                        }
                    });
                } else {
                    ensure.setVisibility(View.VISIBLE);
                    // Cleared because a card view passed back in may still carry the detail
                    // listener from an earlier comment, and here a tap on the card must do
                    // nothing.
                    commentCardView.setOnClickListener(null);
                    acceptTeacherComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemOptionListener != null) {
                                // OnAccept receives the message owner's id and the comment id.
                                // OnRefuse, below, receives the comment id and the row position.
                                itemOptionListener.OnAccept(msg_user_id, commentListItem.id);
                            }
                        }
                    });
                    refuseTeacherComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemOptionListener != null) {
                                itemOptionListener.OnRefuse(commentListItem.id, position);
                            }
                        }
                    });
                }
            } else {
                ensure.setVisibility(View.GONE);
                commentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                    }
                });
            }
        } else {
            ensure.setVisibility(View.GONE);
            userTeacherIcon.setVisibility(View.GONE);
            commentCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                }
            });
        }
        return commentCardView;
    }

    /**
     * Reports the tap through Onclick first, then starts CommentDetailActivity with the parent
     * comment's fields. replyId is 0 for a tap on the card and the reply's id for a tap on a
     * reply.
     */
    private void jumpToDetail(View v, int msg_id, long msg_user_id, long id, long floor_num, String content, long user_id, String photo, String name, String intv, SectionDetail.MediaDetail audio, long replyId, boolean isTeacher) {
        if (itemOptionListener != null) {
            itemOptionListener.Onclick();
        }
        Intent intent = new Intent(v.getContext(), CommentDetailActivity.class);
        intent.putExtra(CommentDetailActivity.MSG_ID, msg_id);
        intent.putExtra(CommentDetailActivity.MSG_USER_ID, msg_user_id);
        intent.putExtra(CommentDetailActivity.COMMENT_ID, id);
        intent.putExtra(CommentDetailActivity.COMMENT_FLOOR, floor_num);
        intent.putExtra(CommentDetailActivity.COMMENT_CONTENT, content);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_ID, user_id);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_PHOTO, photo);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_NAME, name);
        intent.putExtra(CommentDetailActivity.COMMENT_TIME, intv);
        intent.putExtra(CommentDetailActivity.COMMENT_REPLY_ID, replyId);
        // Audio extras are added only when audio is non-null, so text-only comments send no file,
        // length or size. A non-null audio with an empty file is still sent.
        if (audio != null) {

            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_FILE, audio.file);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_LENGTH, audio.time_length);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_SIZE, audio.size);
        }
        intent.putExtra(CommentDetailActivity.COMMENT_IS_TEACHER, isTeacher);
        v.getContext().startActivity(intent);
    }

    /**
     * Set by initDetail; it may be null, and each use checks for that.
     */
    public ItemOptionListener itemOptionListener;

    /**
     * Colors all of content with one fixed color. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
     * growing, so text appended afterwards stays in the default color; doCommentShow appends the
     * reply prefix and body this way. Empty content gives a zero-length span.
     */
    public SpannableStringBuilder appendUserName(String content) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan;
        colorSpan = new ForegroundColorSpan(Color.parseColor("#367fc3"));
        spanBuilder.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Points audioItem at commentListItem.audio and the shared player, so callers must check that
     * audio is non-null first; both callers do. time_length is cast to int, which drops any
     * fraction. The tag is the row position, so every clip on one card carries the same tag.
     */
    public void setAudioMedia(final AudioItem audioItem, CommentItemWrapper.CommentItem commentListItem, CustomAudioPlayer audioPlayer, int pos) {
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime((int) commentListItem.audio.time_length);
        audioItem.setMediaPath(commentListItem.audio.file);
        audioItem.setAudioPlayer(audioPlayer);
        audioItem.setTag(pos);
        // Clicks with isPlay at any value other than 2 or 1 are ignored.
        audioItem.setAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlay: 2 starts playback, 1 stops it
                if (audioItem.isPlay == 2) {
                    audioItem.startPlay();

                } else if (audioItem.isPlay == 1) {
                    if (audioItem != null) {
                        audioItem.stopPlay();
                    } else {
                        audioItem.stopPlay();
                    }
                }
            }
        });
    }

    /**
     * Callbacks from a card to its owner. All three are invoked from click handlers, and only when
     * the itemOptionListener field is non-null at that moment.
     */
    public interface ItemOptionListener {
        public void OnAccept(long mag_user_id, long commnent_id);

        public void OnRefuse(long commnent_id, long position);

        public void Onclick();
    }

    public View getCommentCardView() {
        return commentCardView;
    }

    /**
     * Only replaces the stored reference. The bound fields still point into the view that was
     * injected in the constructor.
     */
    public void setCommentCardView(View commentCardView) {
        this.commentCardView = commentCardView;
    }

    /**
     * Fills one reply slot from reply_info.list at listPos. Nothing is changed when the list has
     * no entry at listPos or the entry is null, so the slot keeps what it showed before. pos is
     * the row position and is used only as the audio tag.
     */
    void doCommentShow(final CommentItemWrapper.CommentItem commentListItem, final int msg_id, final long msg_user_id, CustomAudioPlayer audioPlayer, int pos, int listPos, LinearLayout audioWrapper, TextView audioItemDate, ViewFollowedText replyContent, final AudioItem audioItem) {
        if (commentListItem.reply_info.list.size() > listPos) {
            final CommentItemWrapper.CommentItem commentItem = commentListItem.reply_info.list.get(listPos);
            if (commentItem != null) {
                final String nextLine = "";
                // The text is the name plus a full-width colon, colored, then an optional reply
                // prefix, then content. Example: a reply by B whose comment_id equals its
                // parent_comment_id shows "B：text". If the two ids differ and the target is A, it
                // shows "B：回复 A：text", with only "B：" colored.
                String userName = commentItem.user_microinfo.name + "：";
                String rePy = nextLine + "";
                if (commentItem.target_user_microinfo != null) {
                    if (commentItem.comment_id != commentItem.parent_comment_id) {
                        rePy = nextLine + "回复 " + commentItem.target_user_microinfo.name + "：";
                    }
                }
                replyContent.setText(appendUserName(userName).append(rePy).append(commentItem.content));
                // A tap on the reply opens the detail screen for the parent comment, passing this
                // reply's id as replyId.
                replyContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, commentItem.id, commentListItem.user_microinfo.approve == 1);
                    }
                });

                // The reply's time goes to one of two places. It appears under the clip in
                // audioItemDate when the reply has a clip with a file. Otherwise it is placed at
                // the end of the reply text through setEndText, and the audio wrapper is hidden.
                if (commentItem.audio != null) {
                    if (commentItem.audio.file != null && !TextUtils.isEmpty(commentItem.audio.file)) {
                        audioWrapper.setVisibility(View.VISIBLE);
                        setAudioMedia(audioItem, commentItem, audioPlayer, pos);
                        audioItemDate.setText(commentItem.intv);
                    } else {
                        audioWrapper.setVisibility(View.GONE);
                        replyContent.setEndText(commentItem.intv);
                    }
                } else {
                    audioWrapper.setVisibility(View.GONE);
                    replyContent.setEndText(commentItem.intv);
                }
            }
        }
    }
}
