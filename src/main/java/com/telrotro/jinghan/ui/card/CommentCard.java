/*
 * Shows one comment on a message as a card: the author photo and name, a floor number or top
 * marker, the text, an optional voice clip, up to five inline replies and a count of further
 * replies. Every constructor calls init, which inflates the layout into the card and binds the
 * views; setData then fills them from a CommentItem and wires the taps. Taps on the card, on a
 * reply line, or on the accept and refuse buttons go either to jumpToDetail or to the caller's
 * ItemOptionListener. setData stores that listener in a field that all those click handlers share.
 * doCommentShow fills one reply slot, and setAudioMedia attaches a voice clip to an AudioItem that
 * uses a shared CustomAudioPlayer.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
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
 * 评论的 card
 */
public class CommentCard extends LinearLayout {

    /**
     * Callbacks from the card to its host. OnAccept and OnRefuse come from the accept and refuse
     * buttons, which the message owner sees for a not-yet-visible comment by an author whose
     * approve value is 1. Onclick fires before every jump to the detail screen. OnAccept receives
     * the message owner's id and the comment id. OnRefuse receives the comment id and the card's
     * list position, widened from int to long.
     */
    public static abstract interface ItemOptionListener {
        public abstract void OnAccept(long uId, long comment_id);

        public abstract void OnRefuse(long comment_id, long position);

        public abstract void Onclick();
    }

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
     * There are five reply slots, each a ViewFollowedText paired with an AudioItem, a date text
     * and a wrapper of the same number. Slot one uses the unnumbered replyContent together with
     * audioItem1.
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
     * The comment's own voice clip, separate from the reply clips. It is shown only when the
     * comment's audio has a non-empty file.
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
     * Shown in place of floorNum when the comment is marked top.
     */
    @InjectView(R.id.teacher_icon)
    RelativeLayout teacherIcon;

    /**
     * Marker shown only when the comment author's approve value is 1.
     */
    @InjectView(R.id.user_teacher_icon)
    ImageView userTeacherIcon;

    @InjectView(R.id.comment_text_head)
    public TextView commentTextHead;

    @InjectView(R.id.refuse_teacher_comment)
    TextView refuseTeacherComment;

    @InjectView(R.id.accept_teacher_comment)
    TextView acceptTeacherComment;

    /**
     * Holds the accept and refuse buttons. It is visible only to the message owner while a comment
     * by an approved author is not yet visible.
     */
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
     * inflate is called with attachToRoot true, so it returns this card itself. Click listeners
     * set on this field therefore cover the whole card.
     */
    public View commentCardView;
    Context context;
    /**
     * setData replaces this on every call. Click handlers read it only when tapped, so a later
     * setData also redirects handlers that were wired earlier.
     */
    public ItemOptionListener itemOptionListener;

    public CommentCard(Context context) {
        super(context);
        init(context);
    }

    public CommentCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates microblog_comment_card as children of this card, then binds the annotated fields
     * against it. Binding must come after inflation because the views do not exist before it.
     * setCommentCardView only stores the same root a second time.
     */
    public void init(Context context) {
        this.context = context;
        commentCardView = LayoutInflater.from(context).inflate(
                R.layout.microblog_comment_card, this, true);
        ButterKnife.inject(this, commentCardView);
        setCommentCardView(commentCardView);
    }

    /**
     * Fills the card's views for one comment and wires its click handlers. Most visibility is set
     * explicitly in both directions, so state left over from an earlier item on a reused card does
     * not carry over. position becomes the tag of the audio items and is also passed to OnRefuse.
     * msg_id and msg_user_id identify the message and its owner; they feed the owner check and the
     * detail screen.
     */
    public void setData(final CommentItemWrapper.CommentItem commentListItem, final int position,
                        CustomAudioPlayer audioPlayer, final int msg_id, final long msg_user_id, ItemOptionListener listener) {
        itemOptionListener = listener;
        // The floor label is the number followed by 楼, so 12 gives 12楼. It is hidden just below
        // for top comments.
        floorNum.setText(commentListItem.floor_num + "楼");
        userName.setText(commentListItem.user_microinfo.name);
        if (!commentListItem.top) {
            floorNum.setVisibility(View.VISIBLE);
            teacherIcon.setVisibility(View.GONE);
        } else {
            floorNum.setVisibility(View.GONE);
            teacherIcon.setVisibility(View.VISIBLE);

        }
        // The main clip appears only when audio is present and its file is non-empty. In that case
        // the text line is hidden when content is empty, so a voice-only comment shows no blank
        // line. In both other cases the text line is shown even when content is empty.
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
        // Reply slots follow reply_info.count, not the list size. Above 5, all five slots show and
        // the rest are summarized; count 8, for example, gives a label for 3 more replies. Counts
        // from 0 to 5 show that many slots. A negative count matches no branch and leaves the
        // slots as they were.
        if (commentListItem.reply_info.count > 5) {
            moreRepliesWrapper.setVisibility(View.VISIBLE);
            replyWrapper.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.VISIBLE);
            moreReplies.setText("更多" + String.valueOf(commentListItem.reply_info.count - 5) + "条回复...");
            // In this branch the first five list entries are read directly, so the list must hold
            // at least five entries whenever count exceeds 5.
            if(commentListItem.reply_info.list.get(0) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,0,audioWrapper1,audioItemDate1,replyContent,audioItem1);
            }
            if(commentListItem.reply_info.list.get(1) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,1,audioWrapper2,audioItemDate2,replyContent2,audioItem2);
            }
            if(commentListItem.reply_info.list.get(2) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,2,audioWrapper3,audioItemDate3,replyContent3,audioItem3);
            }
            if(commentListItem.reply_info.list.get(3) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,3,audioWrapper4,audioItemDate4,replyContent4,audioItem4);
            }
            if(commentListItem.reply_info.list.get(4) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,4,audioWrapper5,audioItemDate5,replyContent5,audioItem5);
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
            if(commentListItem.reply_info.list.get(0) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,0,audioWrapper1,audioItemDate1,replyContent,audioItem1);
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
            if(commentListItem.reply_info.list.get(0) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,0,audioWrapper1,audioItemDate1,replyContent,audioItem1);
            }
            if(commentListItem.reply_info.list.get(1) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,1,audioWrapper2,audioItemDate2,replyContent2,audioItem2);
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
            if(commentListItem.reply_info.list.get(0) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,0,audioWrapper1,audioItemDate1,replyContent,audioItem1);
            }
            if(commentListItem.reply_info.list.get(1) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,1,audioWrapper2,audioItemDate2,replyContent2,audioItem2);
            }
            if(commentListItem.reply_info.list.get(2) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,2,audioWrapper3,audioItemDate3,replyContent3,audioItem3);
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
            if(commentListItem.reply_info.list.get(0) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,0,audioWrapper1,audioItemDate1,replyContent,audioItem1);
            }
            if(commentListItem.reply_info.list.get(1) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,1,audioWrapper2,audioItemDate2,replyContent2,audioItem2);
            }
            if(commentListItem.reply_info.list.get(2) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,2,audioWrapper3,audioItemDate3,replyContent3,audioItem3);
            }
            if(commentListItem.reply_info.list.get(3) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,3,audioWrapper4,audioItemDate4,replyContent4,audioItem4);
            }
        } else if (commentListItem.reply_info.count == 5) {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.VISIBLE);
            if(commentListItem.reply_info.list.get(0) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,0,audioWrapper1,audioItemDate1,replyContent,audioItem1);
            }
            if(commentListItem.reply_info.list.get(1) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,1,audioWrapper2,audioItemDate2,replyContent2,audioItem2);
            }
            if(commentListItem.reply_info.list.get(2) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,2,audioWrapper3,audioItemDate3,replyContent3,audioItem3);
            }
            if(commentListItem.reply_info.list.get(3) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,3,audioWrapper4,audioItemDate4,replyContent4,audioItem4);
            }
            if(commentListItem.reply_info.list.get(4) != null){
                doCommentShow(commentListItem,msg_id,msg_user_id,audioPlayer,position,4,audioWrapper5,audioItemDate5,replyContent5,audioItem5);
            }
        }

        // Picasso loads the string that DisplayAdapter.getThumbnailBySize returns for the author
        // photo and the size 80x80.
        Picasso.with(context).load(DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"))
                .into(userPhoto);
        // Tapping the photo opens the author's profile. This works apart from the card-level click
        // behavior wired below.
        userPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        UserProfileActivity.class);
                // user_id goes out as an int extra here, while the detail screen receives a long.
                intent.putExtra("user_id",
                        commentListItem.user_microinfo.user_id);
                v.getContext().startActivity(intent);
            }
        });
        // Click behavior has three cases. If the author's approve value is 1, the message belongs
        // to the current user and the comment is not visible, the accept and refuse buttons appear
        // and the card has no click. In every other case the buttons are hidden and a card tap
        // opens the detail screen with replyId 0.
        if (commentListItem.user_microinfo.approve == 1) {
            userTeacherIcon.setVisibility(View.VISIBLE);
            // The message owner's id is compared with the current user's id from Personalization
            // on every bind, so the result follows whoever is signed in at that moment.
            if (msg_user_id == Personalization.get().getUserAuthInfo().getId()) {
                if (commentListItem.is_visible) {
                    ensure.setVisibility(View.GONE);
                    commentCardView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToDetail(v, msg_id, msg_user_id, commentListItem.id,
                                    commentListItem.floor_num, commentListItem.content,
                                    commentListItem.user_microinfo.user_id,
                                    DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,
                                            "80x80"),
                                    commentListItem.user_microinfo.name,
                                    commentListItem.intv, commentListItem.audio,0,
                                    (commentListItem.user_microinfo.approve == 1));
                        }
                    });
                } else {
                    // This branch clears the card's click listener, so only the accept and
                    // refuse buttons respond to taps.
                    ensure.setVisibility(View.VISIBLE);
                    commentCardView.setOnClickListener(null);
                    acceptTeacherComment.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setData may receive a null listener; a tap is then ignored instead
                            // of throwing.
                            if (itemOptionListener != null)
                                itemOptionListener.OnAccept(msg_user_id,
                                        commentListItem.id);
                        }
                    });
                    refuseTeacherComment.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemOptionListener != null)
                                itemOptionListener.OnRefuse(commentListItem.id,
                                        position);

                        }
                    });
                }
            } else {
                ensure.setVisibility(View.GONE);
                commentCardView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(v, msg_id, msg_user_id, commentListItem.id,
                                commentListItem.floor_num, commentListItem.content,
                                commentListItem.user_microinfo.user_id,
                                DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,
                                        "80x80"),
                                commentListItem.user_microinfo.name,
                                commentListItem.intv,  commentListItem.audio, 0,
                                (commentListItem.user_microinfo.approve == 1));

                    }
                });
            }
        } else {
            ensure.setVisibility(View.GONE);
            userTeacherIcon.setVisibility(View.GONE);
            commentCardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToDetail(v, msg_id, msg_user_id, commentListItem.id,
                            commentListItem.floor_num, commentListItem.content,
                            commentListItem.user_microinfo.user_id,
                            DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,
                                    "80x80"),
                            commentListItem.user_microinfo.name,
                            commentListItem.intv,  commentListItem.audio, 0,
                            (commentListItem.user_microinfo.approve == 1));

                }
            });
        }


    }


    /**
     * Calls the listener's Onclick first, then starts CommentDetailActivity with the parent
     * comment's data as extras. replyId is 0 when the card is tapped and the tapped reply's id
     * when a reply line is tapped. The three audio extras are added only when audio is non-null,
     * so an audio object with an empty file still adds all three.
     */
    private void jumpToDetail(View v, int msg_id, long msg_user_id, long id, long floor_num, String content, long user_id, String userPhoto, String name, String intv, SectionDetail.MediaDetail audio, long replyId, boolean isTeacher) {
        if(itemOptionListener != null){
            itemOptionListener.Onclick();
        }
        Intent intent = new Intent(v.getContext(),
                CommentDetailActivity.class);
        intent.putExtra(CommentDetailActivity.MSG_ID, msg_id);
        intent.putExtra(CommentDetailActivity.MSG_USER_ID, msg_user_id);
        intent.putExtra(CommentDetailActivity.COMMENT_ID, id);
        intent.putExtra(CommentDetailActivity.COMMENT_FLOOR, floor_num);
        intent.putExtra(CommentDetailActivity.COMMENT_CONTENT,
                content);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_ID, user_id);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_PHOTO,
                userPhoto);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_NAME,
                name);
        intent.putExtra(CommentDetailActivity.COMMENT_TIME,
                intv);
        if (audio != null) {
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_FILE, audio.file);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_LENGTH, audio.time_length);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_SIZE, audio.size);
        }
        intent.putExtra(CommentDetailActivity.COMMENT_REPLY_ID, replyId);
        intent.putExtra(CommentDetailActivity.COMMENT_IS_TEACHER, isTeacher);
        v.getContext().startActivity(intent);
    }

    /**
     * Colors the name #367fc3 across its full length with an exclusive span, so text appended
     * afterward keeps the default color. user_name must not be null.
     */
    public SpannableStringBuilder appendUserName(String user_name) {
        SpannableStringBuilder spanItem = new SpannableStringBuilder(user_name);
        spanItem.setSpan(new ForegroundColorSpan(Color.parseColor("#367fc3")),
                0, user_name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanItem;
    }

    /**
     * Sets the AudioItem's duration to time_length cast to int, its file path, the shared player,
     * and position as its tag. On click, an isPlay of 2 starts playback and 1 stops it; any other
     * value does nothing. The item's audio must be non-null, which both callers check before
     * calling.
     */
    public void setAudioMedia(final AudioItem audioItem, CommentItemWrapper.CommentItem commentListItem, CustomAudioPlayer audioPlayer, int position) {
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime((int) commentListItem.audio.time_length);
        audioItem.setMediaPath(commentListItem.audio.file);
        audioItem.setAudioPlayer(audioPlayer);
        audioItem.setTag(position);
        audioItem.setAudioClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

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


    public View getCommentCardView() {
        return commentCardView;
    }

    /**
     * Only replaces the stored root. The injected fields are not bound again, and listeners
     * already set on the old root stay there.
     */
    public void setCommentCardView(View commentCardView) {
        this.commentCardView = commentCardView;
    }


    /**
     * Fills one reply slot from reply_info.list at index. An index past the list size or a null
     * entry leaves the slot as it was. The text is the colored author name with a full-width
     * colon, then an optional 回复 prefix naming the target user, then the content. When A replies
     * to B, for example, it shows A：回复 B：content with only "A：" colored. The reply time goes after
     * the text through setEndText when there is no audio file, or into the date label beside the
     * clip when there is one.
     */
    void doCommentShow(final CommentItemWrapper.CommentItem commentListItem, final int msg_id, final long msg_user_id, CustomAudioPlayer audioPlayer, final int position,int index, LinearLayout audioWrapper, TextView audioItemDate, ViewFollowedText replyContent, AudioItem audioItem){
        if(commentListItem.reply_info.list.size() > index){
            final CommentItemWrapper.CommentItem commentItem = commentListItem.reply_info.list.get(index);
            if(commentItem != null){
                String user_name = commentItem.user_microinfo.name+"：";
                String reply_name = "";
                // The prefix is skipped when target info is missing or when comment_id equals
                // parent_comment_id.
                if(commentItem.target_user_microinfo != null && commentItem.comment_id != commentItem.parent_comment_id){
                    reply_name = "回复 "+commentItem.target_user_microinfo.name+"：";
                }
                replyContent.setText(appendUserName(user_name).append(reply_name).append(commentItem.content));
                // Tapping a reply opens the parent comment's detail screen, but passes this
                // reply's id as replyId.
                replyContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(v, msg_id, msg_user_id, commentListItem.id,
                                commentListItem.floor_num, commentListItem.content,
                                commentListItem.user_microinfo.user_id,
                                DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,
                                        "80x80"),
                                commentListItem.user_microinfo.name,
                                commentListItem.intv,  commentListItem.audio, commentItem.id ,
                                (commentListItem.user_microinfo.approve == 1));
                    }
                });
                if(commentItem.audio != null){
                    // A null file and an empty file are treated alike: the clip is hidden and the
                    // time is appended to the text instead.
                    if(commentItem.audio.file == null || TextUtils.isEmpty(commentItem.audio.file)){
                        audioWrapper.setVisibility(View.GONE);
                        replyContent.setEndText(commentItem.intv);
                    }else{
                        audioWrapper.setVisibility(View.VISIBLE);
                        setAudioMedia(audioItem, commentItem, audioPlayer, position);
                        audioItemDate.setText(commentItem.intv);
                    }
                }else{
                    audioWrapper.setVisibility(View.GONE);
                    replyContent.setEndText(commentItem.intv);
                }
            }
        }
    }

}
