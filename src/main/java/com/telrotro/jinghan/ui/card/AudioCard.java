/*
 * A feed card view that shows one dubbing post (a MicroBlogDetail) in one of seven layouts, picked
 * by an integer type, and can play the post's video inline through a shared MEItemMediaPlayer. The
 * constructors store the type and call init, which inflates the matching layout and looks up only
 * the child views that layout has; every other view field stays null, and setData checks each
 * field before binding data to it. setData is called for each bind after construction; its
 * two-argument form registers this card as the player's event listener, so that playComplete can
 * restore the thumbnail through stopVideo. Taps, praise and favorite changes go to listeners set
 * by the host, or to CommonApi calls whose results are handled on the main thread.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CommonApi;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements MEItemMediaPlayer.EventListener so the player can call back into the card; of its six
 * callbacks only playComplete does anything, by delegating to stopVideo.
 */
public class AudioCard extends FrameLayout implements MEItemMediaPlayer.EventListener {
    /**
     * Layout type codes read by init: 1 inflates audio_card, 2 and 4 both inflate audio_card2, 3
     * audio_card3, 5 audio_card4, 6 audio_card5 and 7 audio_card7; any other value matches no
     * branch and inflates nothing.
     */
    public static final int NO_CLIP_NO_MENU = 1;
    public static final int HAS_CLIP_HAS_MENU = 2;
    public static final int HAS_CLIP_NO_MENU = 3;
    public static final int INNER_DUBSHOW = 4;
    public static final int NO_CLIP_NO_MENU_FLAT = 5;
    public static final int NO_PRAISE_FLAT = 6;
    public static final int NO_PRAISE_CO = 7;
    /**
     * Read by setPartnerIconAndText; when true, a role-request string is appended after the
     * section name in the title and section name views.
     */
    public boolean isPartnerVisible = false;
    public TextView number;
    public ImageView famous;
    public TextView praise_count;
    public TextView view_count;
    public TextView comment_count;
    public TextView title;
    public TextView username;
    public TextView sectionName;
    private SimpleDraweeView s_video_mask;
    private FrameLayout s_video_wrapper;
    public CircleImageView userPhoto;
    public ImageView teacherIcon;
    public TextView time;
    public TextView content;
    public ImageView praise;
    public TextView hiddenTag;
    public RelativeLayout praiseWrapper;
    EventListener eventListener;
    LinearLayout mFavSectionWrapper;
    ImageView mFavDubbingShow;
    /**
     * The famous icon is shown only when this is true and the post's is_top equals 1, so it must
     * be set before setData.
     */
    boolean showFamous = false;
    /**
     * Layout code fixed at construction; init, setData, setHotNum and the card click handler each
     * branch on it.
     */
    private int type;
    private TextView btn_atta_w;
    private TextView btn_atta_man;
    private View view;
    private Context context;
    public ImageView video_mask;
    public RelativeLayout component;
    public ImageButton play_btn;
    public ImageView menu;
    /**
     * Kept from the latest setData so that stopVideo can report the dub's msg_id after playback
     * ends.
     */
    private MicroBlogDetail microBlogDetail;
    private MEItemMediaPlayer player;
    OnPraiseListener onPraiseListener;
    public OnDubShowPlayEvent mOnDubShowEventListener;
    private CollectionEvent mCollectionEvent;

    /**
     * Uses the NO_CLIP_NO_MENU layout.
     */
    public AudioCard(Context context) {
        this(context, NO_CLIP_NO_MENU);
    }

    public AudioCard(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * The type comes from the show_type_3 XML attribute and defaults to 0, which matches no layout
     * in init. The context is stored before init runs because init inflates through it.
     */
    public AudioCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        type = typedArray.getInt(R.styleable.show_attr_show_type_3, 0);
        typedArray.recycle();
        this.context = context;
        init();
    }

    public boolean isShowFamous() {
        return showFamous;
    }

    public void setShowFamous(boolean showFamous) {
        this.showFamous = showFamous;
    }

    /**
     * Each branch inflates with attachToRoot true, so the layout becomes a child of this
     * FrameLayout and inflate returns this card itself; view therefore refers to the card, and
     * findViewById searches the new layout.
     */
    private void init() {
        if (type == NO_CLIP_NO_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card, this, true);
            number = (TextView) findViewById(R.id.audio_card_number);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (TextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            //隐藏数字等级
            number.setVisibility(GONE);
        } else if (type == HAS_CLIP_HAS_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card2, this, true);
            comment_count = (TextView) findViewById(R.id.audio_card_comment_count);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            famous = (ImageView) findViewById(R.id.audio_card_famous);
            menu = (ImageView) findViewById(R.id.audio_card_menu);
            content = (TextView) findViewById(R.id.audio_card_content);
            component = (RelativeLayout) findViewById(R.id.audio_card_component);
            video_mask = (ImageView) findViewById(R.id.audio_card_video_mask);
            play_btn = (ImageButton) findViewById(R.id.audio_card_play_btn);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);


        } else if (type == HAS_CLIP_NO_MENU) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card3, this, true);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (TextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            content = (TextView) findViewById(R.id.audio_card_content);
            component = (RelativeLayout) findViewById(R.id.audio_card_component);
            video_mask = (ImageView) findViewById(R.id.audio_card_video_mask);
            play_btn = (ImageButton) findViewById(R.id.audio_card_play_btn);
            sectionName = (TextView) findViewById(R.id.section_name);
            praiseWrapper = (RelativeLayout) findViewById(R.id.praise_wrapper);
            praise = (ImageView) findViewById(R.id.praise);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            mFavDubbingShow = (ImageView) findViewById(R.id.fav_dubbing_show);
            mFavSectionWrapper = (LinearLayout) findViewById(R.id.fav_section_wrapper);

        } else if (type == INNER_DUBSHOW) {
            // Same layout as HAS_CLIP_HAS_MENU, but this type also binds hiddenTag and hides the
            // menu icon.
            view = LayoutInflater.from(context).inflate(R.layout.audio_card2, this, true);
            comment_count = (TextView) findViewById(R.id.audio_card_comment_count);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            famous = (ImageView) findViewById(R.id.audio_card_famous);
            menu = (ImageView) findViewById(R.id.audio_card_menu);
            content = (TextView) findViewById(R.id.audio_card_content);
            component = (RelativeLayout) findViewById(R.id.audio_card_component);
            video_mask = (ImageView) findViewById(R.id.audio_card_video_mask);
            play_btn = (ImageButton) findViewById(R.id.audio_card_play_btn);
            hiddenTag = (TextView) findViewById(R.id.hidden_tag);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            menu.setVisibility(GONE);
        } else if (type == NO_CLIP_NO_MENU_FLAT) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card4, this, true);
            number = (TextView) findViewById(R.id.audio_card_number);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (TextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            //隐藏数字等级
            number.setVisibility(GONE);
        } else if (type == NO_PRAISE_FLAT) {
            // This layout binds a Fresco SimpleDraweeView and its wrapper in place of video_mask,
            // so setData sizes and loads it in a separate branch.
            view = LayoutInflater.from(context).inflate(R.layout.audio_card5, this, true);
            title = (TextView) findViewById(R.id.audio_card_title);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            username = (TextView) findViewById(R.id.audio_card_username);
            s_video_mask = (SimpleDraweeView) findViewById(R.id.audio_card_video_mask);
            s_video_wrapper = (FrameLayout) findViewById(R.id.video_mask_wrapper);
        } else if (type == NO_PRAISE_CO) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_card7, this, true);
            view_count = (TextView) findViewById(R.id.audio_card_view_count);
            title = (TextView) findViewById(R.id.audio_card_title);
            username = (TextView) findViewById(R.id.audio_card_username);
            userPhoto = (CircleImageView) findViewById(R.id.audio_card_user_photo);
            teacherIcon = (ImageView) findViewById(R.id.audio_card_teacher_icon);
            time = (TextView) findViewById(R.id.audio_card_time);
            praise_count = (TextView) findViewById(R.id.audio_card_praise_count);
            btn_atta_w = (TextView)findViewById(R.id.btn_atta_w);
            btn_atta_man = (TextView)findViewById(R.id.btn_atta_man);
        }
        // Runs after the manual lookups on the inflated root; any annotated fields are injected
        // from the same view tree.
        ButterKnife.inject(this, view);
    }

    /**
     * Stores the player only; unlike setData(detail, player), it does not register this card as
     * the player's event listener.
     */
    public void setPlayer(MEItemMediaPlayer player) {
        this.player = player;
    }

    /**
     * The player is dereferenced right away, so it must be non-null. The listener is registered
     * before binding so that playback end reaches playComplete.
     */
    public void setData(final MicroBlogDetail microBlogDetail, MEItemMediaPlayer player) {
        this.player = player;
        this.player.setEventListener(this);
        setData(microBlogDetail);
    }

    /**
     * Binds every view this layout has; because listeners are installed again on each call, a
     * recycled card always acts on the most recent detail.
     */
    public void setData(final MicroBlogDetail microBlogDetail) {

        this.microBlogDetail = microBlogDetail;

        if (famous != null) {
            if (microBlogDetail.is_top == 1L && showFamous) {
                famous.setVisibility(VISIBLE);
            } else {
                famous.setVisibility(GONE);
            }

        }

        // The title becomes the section name plus the partner suffix; for example, with
        // isPartnerVisible true and dub status 2, it reads the name followed by the female role
        // string. An empty name shows the unknown string with no suffix.
        if (title != null && microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
            String sctn = microBlogDetail.attachment.dub.section_info.name;
            if (!TextUtils.isEmpty(microBlogDetail.attachment.dub.section_info.name)) {
                title.setText(sctn + setPartnerIconAndText(microBlogDetail));
            } else {
                title.setText(R.string.unknown);
            }
        }

        // Same rule as the title, applied to the separate section name label that only
        // HAS_CLIP_NO_MENU has.
        if (sectionName != null && microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
            String sctn = microBlogDetail.attachment.dub.section_info.name;
            if (!TextUtils.isEmpty(microBlogDetail.attachment.dub.section_info.name)) {
                sectionName.setText(sctn + setPartnerIconAndText(microBlogDetail));
            } else {
                sectionName.setText(R.string.unknown);

            }
        }

        if (username != null && microBlogDetail != null && microBlogDetail.user_info != null) {
            String name = microBlogDetail.user_info.getName();
            username.setText(name);
        }

        if (time != null && microBlogDetail != null) {
            time.setText(microBlogDetail.intv);
        }

        // Appending an empty string turns each count into text; a bare int passed to setText would
        // be read as a string resource id.
        if (praise_count != null && microBlogDetail != null) {
            praise_count.setText(microBlogDetail.praise + "");
        }

        if (view_count != null && microBlogDetail != null) {
            view_count.setText(microBlogDetail.view_num + "");
        }

        if (comment_count != null && microBlogDetail != null) {
            comment_count.setText(microBlogDetail.comment_num + "");
        }

        // Loads the 130x130 avatar variant, which GsonHelper picks from the photo field. A tap
        // opens UserProfileActivity with the user's id under the user_id extra.
        if (userPhoto != null && microBlogDetail != null && microBlogDetail.user_info != null) {
            PicassoEx.with(context).load(GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130"))
                    .into(userPhoto);
            userPhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("user_id", microBlogDetail.user_info.getId());
                    context.startActivity(intent);
                }
            });
        }

        // The card does not change praise state itself: it passes its views and the current
        // is_praised value to the host's listener, which can then call switchPraise. The listener
        // field is read at tap time, so one set after setData still works.
        if (praiseWrapper != null && microBlogDetail != null && microBlogDetail.rel_status != null) {
            praiseWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPraiseListener != null) {
                        onPraiseListener.onPraiseListener(praiseWrapper, praise, praise_count, microBlogDetail.rel_status.is_praised);
                    }
                }
            });
        }

        // The teacher badge shows only when approve equals 1; any other value hides it.
        if (teacherIcon != null && microBlogDetail != null && microBlogDetail.user_info != null) {
            if (microBlogDetail.user_info.getApprove() == 1) {
                teacherIcon.setVisibility(VISIBLE);
            } else {
                teacherIcon.setVisibility(GONE);
            }
        }

        if (video_mask != null && microBlogDetail != null) {
            // set component size
            if (microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
                // Gives the video area a 16:9 box that is 20dp narrower than the screen. Example:
                // on a 1080px screen at density 3, 20dp is 60px, so the width is 1020 and the
                // height is 1020*9/16 = 573 after integer division. One params object is set on
                // both component and video_mask.
                if (type == HAS_CLIP_HAS_MENU || type == HAS_CLIP_NO_MENU || type == INNER_DUBSHOW) {
                    int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 20);
                    int height = width * 9 / 16;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    component.setLayoutParams(lp);
                    video_mask.setLayoutParams(lp);
                }
            }
            // Loads the thumbnail with Picasso; with no section info, the view keeps whatever
            // image it already had.
            if (microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
                PicassoEx.with(context).load(microBlogDetail.attachment.dub.section_info.getThumbnail_690x370())
                        .into(video_mask);
            }


        }

        // Sizes a cell for a two-column grid: the screen width minus three 10dp gaps, halved, with
        // height in a 195:345 ratio. Example: 1080px at density 3 gives (1080 - 90) / 2 = 495 wide
        // and 495 * 195 / 345 = 279 high after truncation.
        if (s_video_mask != null && microBlogDetail != null) {
            int width = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 10) * 3) / 2.0);
            int height = (int) (width * 195.0 / 345.0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            // The wrapper gets LinearLayout params and the drawee inside it gets FrameLayout
            // params, both with the same computed size.
            s_video_wrapper.setLayoutParams(lp);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            s_video_mask.setLayoutParams(fp);
            if (microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
                s_video_mask.setImageURI(Uri.parse(microBlogDetail.attachment.dub.section_info.getThumbnail_690x370()));
            }
        }

        if (content != null && microBlogDetail != null) {
            // Content is updated only when a dub attachment exists; otherwise the view keeps the
            // text and visibility from the previous bind.
            if (microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null) {
                String str = microBlogDetail.content;
                if (!TextUtils.isEmpty(str)) {
                    content.setText(microBlogDetail.content);
                    content.setVisibility(VISIBLE);
                } else {
                    content.setVisibility(GONE);
                }
            }
        }


        // On mobile data, while Personalization still reports a first open, the card asks for
        // confirmation before playing. Continuing records setFirstOpened, so later taps play at
        // once; cancelling does nothing. Off mobile data, it plays directly.
        if (play_btn != null) {
            play_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (NetworkUtil.isConectMobile(context)&&Personalization.get().isFirstOpen()) {
                        ExplianDialog.getInstance(context, true, true)
                                .setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "")
                                .setTitleGP(Gravity.LEFT, 40, 0, 40, 0)
                                .setLeftAndRightName("取消", "继续")
                                .setListener(new ExplianDialog.DoAction() {
                                    @Override
                                    public void doLeft() {

                                    }

                                    @Override
                                    public void doRight() {
                                        Personalization.get().setFirstOpened();
                                        play(v,microBlogDetail);
                                    }
                                });


                    } else {
                        play(v,microBlogDetail);
                    }


                }


            });
        }

        // Replaces any listener set through setOnCardOnClickListener, so a custom card click must
        // be set after setData. Every type except INNER_DUBSHOW opens DubbingShowActivity with
        // msg_id and then notifies eventListener; INNER_DUBSHOW only notifies.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (microBlogDetail != null) {
                    if (type != INNER_DUBSHOW) {
                        Intent intent = new Intent(v.getContext(), DubbingShowActivity.class);
                        intent.putExtra("msg_id", microBlogDetail.msg_id);
                        v.getContext().startActivity(intent);
                        if(eventListener!=null) {
                            eventListener.onClickCallBack();
                        }

                    } else if (eventListener != null) {
                        eventListener.onClickCallBack();
                    }
                }
            }
        });
        // Only NO_PRAISE_CO has both buttons. Status 0 or 1 shows btn_atta_man and status 2 shows
        // btn_atta_w; any other status leaves both as they were.
        if (btn_atta_w != null && btn_atta_man != null && microBlogDetail != null&&microBlogDetail.attachment != null
                && microBlogDetail.attachment.dub != null) {
                if (microBlogDetail.attachment.dub.status == 0||microBlogDetail.attachment.dub.status == 1){
                    btn_atta_man.setVisibility(VISIBLE);
                    btn_atta_w.setVisibility(GONE);
                }else if (microBlogDetail.attachment.dub.status == 2){
                    btn_atta_man.setVisibility(GONE);
                    btn_atta_w.setVisibility(VISIBLE);
                }


        }

        // Only HAS_CLIP_NO_MENU has both favorite views, so only that layout gets a favorite
        // toggle.
        if (mFavSectionWrapper != null && mFavDubbingShow != null) {
            switchFavorite(microBlogDetail);
        }

    }


    /**
     * Reached only from the play button, which exists only in layouts that also set component and
     * video_mask. The dub's video and section_info are read without checks, so both must be
     * non-null. After playOn, the thumbnail, play button and section name are hidden, and the
     * repeat switch is turned off.
     */
    private void play(View v, MicroBlogDetail microBlogDetail){
        if (mOnDubShowEventListener != null) {
            mOnDubShowEventListener.OnPlayButtonClicked(v);
        }

        if (player != null && microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null) {
            player.playOn(component, microBlogDetail.attachment.dub.video.file, microBlogDetail.attachment.dub.section_info.name, 0, null, 0, 0, "fav_dubshow");
            video_mask.setVisibility(GONE);
            play_btn.setVisibility(GONE);
            if (sectionName != null) {
                sectionName.setVisibility(GONE);

            }
            if (player != null && player.getVideoControllerView() != null) {
                player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(false);
            }
        }
    }

    /**
     * Installs the favorite click handler; the lock covers only this installation, not the network
     * calls. The handler branches on rel_status.is_fav at tap time and does nothing when
     * rel_status is null.
     */
    private synchronized void switchFavorite(final MicroBlogDetail microBlogDetail) {
        mFavSectionWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (microBlogDetail.rel_status != null) {
                    if (microBlogDetail.rel_status.is_fav == 0)  // 要转为收藏
                    {
                        // Add branch: the selected icon is shown before the request and reverted
                        // to the plain icon on an error or on any result other than ok.
                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        CommonApi.createMsgFav(microBlogDetail.msg_id, microBlogDetail.attachment_type).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                ExceptionUtil.handleException(context, e);
                            }

                            @Override
                            public void onNext(HashMap hashMap) {
                                // Only the literal ok result counts as success, and is_fav is
                                // changed only then, so the next tap takes the opposite branch.
                                if (hashMap.get("result").equals("ok")) {
                                    mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                    microBlogDetail.rel_status.is_fav = 1;
                                } else {
                                    mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);

                                }

                            }
                        });
                    } else // 要转为未收藏
                    {
                        // Remove branch: the selected icon stays until the server answers ok,
                        // which switches it to the plain icon and sets is_fav to 0; an error or
                        // any other result keeps it selected.
                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        CommonApi.removeMsgFav(microBlogDetail.msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                ExceptionUtil.handleException(context, e);
                            }

                            @Override
                            public void onNext(HashMap hashMap) {
                                if (hashMap.get("result").equals("ok")) {
                                    mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                    microBlogDetail.rel_status.is_fav = 0;
                                } else {
                                    mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);

                                }

                            }
                        });
                    }
                }

            }
        });

    }


    /**
     * A value of 1 shows the selected heart with red count text; any other value, including 0 or
     * -1, shows the gray heart and the detail color. Without praiseWrapper, which only
     * HAS_CLIP_NO_MENU has, nothing changes.
     */
    public void switchPraise(int is_praised) {
        if (is_praised == 1) {
            if (praiseWrapper != null) {
                if (praise != null) {
                    praise.setImageResource(R.drawable.btn_like_selected);
                }
                if (praise_count != null) {
                    praise_count.setTextColor(Color.parseColor("#ff6363"));
                }
            }
        } else if (praiseWrapper != null) {
            if (praise != null) {
                praise.setImageResource(R.drawable.pic_program_detail_praise_gray);
            }
            if (praise_count != null) {
                praise_count.setTextColor(getResources().getColor(R.color.expalain_detail));
            }
        }

    }

    public void setOnDubShowPlayEventListener(OnDubShowPlayEvent listener) {
        this.mOnDubShowEventListener = listener;
    }


    /**
     * Shows the rank number that init hid; only layouts 1 and 5 have it, so on the others this
     * does nothing. In layout 1, ranks 1 to 3 get their own badge and every other rank shares one.
     * In layout 5, any index up to 3, including 0 or a negative one, is dark and the rest are
     * light gray; for example, 5 shows as light gray text.
     */
    public void setHotNum(int index) {
        if (number != null) {
            number.setVisibility(VISIBLE);
            number.setText(index + "");
            if (type == NO_CLIP_NO_MENU) {
                if (index == 1) {
                    number.setBackgroundResource(R.drawable.pic_rank_number_1_bg);
                } else if (index == 2) {
                    number.setBackgroundResource(R.drawable.pic_rank_number_2_bg);
                } else if (index == 3) {
                    number.setBackgroundResource(R.drawable.pic_rank_number_3_bg);
                } else {
                    number.setBackgroundResource(R.drawable.pic_rank_number_others_bg);
                }
            }
            if (type == NO_CLIP_NO_MENU_FLAT) {
                if (index <= 3) {
                    number.setTextColor(Color.parseColor("#3a3a3a"));
                } else {
                    number.setTextColor(Color.parseColor("#c0c0c0"));
                }
            }

        }

    }


    /**
     * Returns the suffix for the section name. It is empty unless isPartnerVisible is true and the
     * dub status is 0 or 1 (male role string) or 2 (female role string). Status 3, status -1 and
     * allow_dubbing add nothing. attachment.dub must be non-null; both callers check it first.
     */
    private String setPartnerIconAndText(MicroBlogDetail microBlogDetail) {
        String name = "";
        if (microBlogDetail.attachment.dub.status == 0
                || microBlogDetail.attachment.dub.status == 1) {
            if (isPartnerVisible) {
                name += context.getResources().getString(R.string.reqest_male_role);
            }
        } else if (microBlogDetail.attachment.dub.status == 2) {
            if (isPartnerVisible) {
                name += context.getResources().getString(R.string.reqest_famale_role);
            }
        } else if (microBlogDetail.attachment.dub.status == 3) {

        } else if (microBlogDetail.attachment.dub.status == -1) {

        }

        if (microBlogDetail.attachment.dub.allow_dubbing == 0) {

        } else {

        }
        return name;
    }

    /**
     * view is this card itself, so this sets the whole card's click; the next setData overwrites
     * it.
     */
    public void setOnCardOnClickListener(OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    /**
     * Called by the player when a video finishes, to put the card back in its thumbnail state.
     */
    @Override
    public void playComplete() {
        stopVideo();
    }

    @Override
    public void loop() {

    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }

    /**
     * Progress is read first, before the controller releases the video. Release and view
     * restoration happen only when a media controller exists; the player's root view is then
     * removed from component so that the next playOn can attach it again.
     */
    public void stopVideo() {
        double progress = 0;
        if (player != null) {
            progress = player.getPlayProgress();
        }
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if (video_mask != null) {
                video_mask.setVisibility(VISIBLE);
            }
            if (play_btn != null) {
                play_btn.setVisibility(VISIBLE);
            }
            if (sectionName != null) {
                sectionName.setVisibility(VISIBLE);
            }
            if (component != null) {
                component.removeView(player.getViewRoot());
            }
        }
        // Reports only when some progress was read, which also guarantees that player is non-null
        // below. The time is sent as whole seconds since the epoch. With repeat on, the action is
        // single_loop with an empty progress; otherwise it is video_progress with the progress as
        // text, for example 0.5 becomes 0.5.
        if (progress > 0 && mCollectionEvent != null && microBlogDetail != null && microBlogDetail.attachment != null && microBlogDetail.attachment.dub != null) {
            String action = "video_progress";
            if (player.getVideoControllerView() != null && player.getVideoControllerView().mVideoControllerRepeatSwitch.isChecked()) {
                action = "single_loop";
                mCollectionEvent.collecData(action, System.currentTimeMillis() / 1000 + "", "section", microBlogDetail.attachment.dub.msg_id + "", "");
            } else {
                mCollectionEvent.collecData(action, System.currentTimeMillis() / 1000 + "", "section", microBlogDetail.attachment.dub.msg_id + "", progress + "");
            }
        }
    }

    /**
     * Called from the card click handler after navigation, or as the only action for
     * INNER_DUBSHOW.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * Told about a play tap before the player starts, including a tap confirmed in the mobile-data
     * dialog.
     */
    public interface OnDubShowPlayEvent {
        void OnPlayButtonClicked(View v);
    }

    public interface EventListener {
        void onClickCallBack();
    }

    /**
     * Receives the praise views and the is_praised state at the time of the tap, so the host can
     * update the server and then call switchPraise.
     */
    public interface OnPraiseListener {
        void onPraiseListener(RelativeLayout praiseWrapper, ImageView praiseImage, TextView praiseCount, int is_praised);
    }


    /**
     * Receives playback statistics from stopVideo, in the order action, time in seconds, the fixed
     * type section, the dub msg_id, and progress.
     */
    public interface CollectionEvent {
        void collecData(String action, String obj_id, String obj_type, String parent_id, String proc);
    }


    /**
     * Without this listener, stopVideo still resets the views but reports nothing.
     */
    public void setCollectionEvent(CollectionEvent collectionEvent) {
        mCollectionEvent = collectionEvent;

    }
}
