/*
 * Shows one dubbing-show post: a header with the author, roles, partner, praise, counts and a
 * report menu, above a paged list of comments. onFragmentLayoutInit binds views and takes the
 * MicroBlogDetail from the hosting DubbingShowActivity; onFragmentDataBind then fills the header
 * through setHeadAllowDub, attaches the adapter and loads the first page. Paging state lives in
 * CURSOR and COUNT: fetchMicroBlogComment advances CURSOR, and sorting, sending, accepting or
 * removing a comment reset or adjust it before refetching. The static praise_locker serialises
 * praise toggling, and the popup from report() switches the sort order and persists it through
 * changeSelected.
 */
package com.telrotro.jinghan.ui.microblog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.rx.SubscriberWithWeakHost;
import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.CommentListItem;
import com.telrotro.jinghan.dto.FeedBack;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.CommentItemWrapper;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.media.MediaPlayerPool;
import com.telrotro.jinghan.provider.Uploader;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.IUpload;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.CommentApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.ReportApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.course.LearningActivity;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.util.ColorfulPlaceHolder;
import com.telrotro.jinghan.util.CommentCardWrapper;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The hosting activity must be a DubbingShowActivity. Layout init casts to it, and sending
 * comments reads its input bar and the checkbox whose state becomes the set-top flag.
 */
public class DubbingShowDescriptionFragment extends BaseFragment {
    /**
     * 4097 is one above COMMENT_WAIT_SEND, which is 1 << 12 = 4096, so the two codes are distinct.
     */
    public static final int COMMENT_HAS_SENDED = 4097;
    public static final int COMMENT_WAIT_SEND = 1 << 12;

    /**
     * Only sendComment reads this field. Left at zero, the comment is sent against the post's
     * msg_id with target type 1; any value above zero would be sent in its place with type 2.
     */
    private long mTargetId;
    View headerView;
    /**
     * The adapter reads commentListItems directly, so every change to that list must be followed
     * by notifyDataSetChanged before the rows reflect it.
     */
    CommentListAdapter commentListAdapter = new CommentListAdapter();
    List<CommentItemWrapper.CommentItem> commentListItems = new ArrayList<>();
    /**
     * Sort order passed to the comments API. It is loaded from shared preferences at init and
     * switched by the popup's ascending and descending entries.
     */
    boolean isDesc = false;

    @InjectView(R.id.mfs_comment_list)
    PullToRefreshListViewExtend mMfsCommentList;
    RoleSelectPanel mSelectRolesPopupWin;
    DubbingShowActivity dubbingShowActivity;
    HeaderViewHolder headerViewHolder;
    private MicroBlogDetail microBlogDetail;
    private CustomAudioPlayer audioPlayer;
    private int msg_id = -1;

    private boolean mIsDisplayCommentInputbar = false;

    /**
     * Offset of the next page to request. Each completed fetch adds COUNT, whatever number of
     * items came back. Resets set it to 0, and a removal steps it back by one.
     */
    private int CURSOR = 0;
    /**
     * Page size for every fetch in this fragment, so on plain scrolling CURSOR moves 0, 10, 20 and
     * so on.
     */
    private int COUNT = 10;
    private boolean isRoleSelectPanelPoped = false;
    private AudioItem playAudioItem;
    private int playPosition = -1;
    /**
     * Gate for scroll-driven paging. It is cleared before a last-item fetch and set again when
     * that fetch completes or fails, so reaching the bottom repeatedly starts only one request at
     * a time.
     */
    private boolean canLoadeMore = true;
    UserAuthInfo currentUserInfo;

    private UserInfo mApproveUserInfo;

    /**
     * Total comment count reported by the server with the last page received; the list's heading
     * row shows it.
     */
    int commentCount = 0;

    /**
     * Created on the first report() call and reused after that.
     */
    private TipsPopupWin mTipPopupWin;


    /**
     * Static, so every instance of this fragment shares it. While a praise or unpraise request is
     * in flight, further taps are ignored until completion or error releases the lock.
     */
    public static boolean praise_locker = false;
    /**
     * Shared-preferences key holding the chosen sort order as a boolean; true means descending.
     */
    public static final String ORDER_BY_FLAG = "COMMENT_ORDER_BY_FLAG";
    public static final int COMMENT_ORDER_DESC = 0;
    public static final int COMMENT_ORDER_ASC = 1;
    private int mCommentOrder = COMMENT_ORDER_ASC;
    public static final int MAX_COUNT = 20;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dubbing_show_comment_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Views must be injected first, because everything after this and onFragmentDataBind use
        // mMfsCommentList.
        ButterKnife.inject(this, getFragmentViewRoot());
        dubbingShowActivity = (DubbingShowActivity) getActivity();
        // Inflated without a parent. It becomes a list header in onFragmentDataBind, while the
        // holder binds its child views right away.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dubbing_show_detail_header, null);
        headerViewHolder = new HeaderViewHolder(headerView);
        // May be null, in which case onFragmentDataBind skips all binding.
        microBlogDetail = dubbingShowActivity.getMicroBlogDetail();
        mMfsCommentList.setLayoutAnimation(getListAnim());
        audioPlayer = new CustomAudioPlayer(getActivity());
        currentUserInfo = Personalization.get().getUserAuthInfo();

        // With nothing stored, the list starts in ascending order.
        isDesc = Database.getSharedPreferences().getBoolean(ORDER_BY_FLAG, false);
    }

    /**
     * Fills the header from microBlogDetail and wires its click handlers. It needs attachment.dub
     * to be non-null, which onFragmentDataBind checks, and it also needs user_info, rel_status and
     * the role info to be present. dub.status picks the layout: 3 shows the partner user, -1 hides
     * the partner area, and any other value shows the original role with an optional jump into
     * co-dubbing.
     */
    private void setHeadAllowDub() {

        headerViewHolder.mMultiRoleWrapper.setVisibility(View.VISIBLE);
        headerViewHolder.mMainUserName.setText(microBlogDetail.user_info.getName());
        // The badge is visible only for approve == 1; any other value hides it.
        if(microBlogDetail.user_info.getApprove()==1){
            headerViewHolder.mainUserIcon.setVisibility(View.VISIBLE);
        }else {
            headerViewHolder.mainUserIcon.setVisibility(View.GONE);
        }
        // Both praise groups show the same count and state, and every later update writes to both.
        headerViewHolder.mDubbingShowPraisedCount.setText(String.valueOf(microBlogDetail.praise));
        headerViewHolder.mDubbingShowPraisedCount2.setText(String.valueOf(microBlogDetail.praise));
        // Only the praised look is applied here; for is_praised 0 the layout's default unpraised
        // styling stays.
        if (microBlogDetail.rel_status.is_praised == 1) {
            headerViewHolder.mUserPraiseWrapper.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
            headerViewHolder.mUserPraiseImage.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
            headerViewHolder.mDubbingShowPraisedCount.setTextColor(Color.parseColor("#ddffffff"));
            headerViewHolder.mUserPraiseWrapper2.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
            headerViewHolder.mUserPraiseImage2.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
            headerViewHolder.mDubbingShowPraisedCount2.setTextColor(Color.parseColor("#ddffffff"));
        }

        // Praising needs a usable account. For an inactive account the user info is fetched again:
        // without email activation the bind dialog opens, otherwise the praise goes through. A
        // guest is refetched too and is sent to account management if still a guest. Any other
        // account praises directly. Errors in these fetches are dropped, so a failed lookup does
        // nothing.
        headerViewHolder.mUserPraiseWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before guest status, so an account that is both inactive and a guest
                // takes the email-activation path.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    // The refreshed info is stored first, so later checks see the
                                    // current state.
                                    Personalization.get().setUserInfo(userInfo);
                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(getFragmentManager(), "binding");
                                    } else {
                                        doPraise(microBlogDetail);
                                    }
                                }
                            });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    // Read again from Personalization after the new info is
                                    // stored, so the guest test uses the refreshed state.
                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                                    } else {
                                        doPraise(microBlogDetail);
                                    }
                                }
                            });
                } else {
                    doPraise(microBlogDetail);
                }
            }
        });

        // Same gate as the first praise button; both buttons end in doPraise on the same post.
        headerViewHolder.mUserPraiseWrapper2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(getFragmentManager(), "binding");
                                    } else {
                                        doPraise(microBlogDetail);
                                    }
                                }
                            });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                                    } else {
                                        doPraise(microBlogDetail);
                                    }
                                }
                            });
                } else {
                    doPraise(microBlogDetail);
                }
            }
        });


        // The avatar is loaded only when a 130x130 entry exists; otherwise the layout's own image
        // stays. A failed load falls back to the default avatar.
        if (microBlogDetail.user_info.photo.get("130x130") != null) {
            Picasso.with(headerViewHolder.mMainUserPhoto.getContext())
                    .load(DisplayAdapter.getThumbnailBySize(microBlogDetail.user_info.photo, "130x130"))
                    .error(R.drawable.pic_avarta)
                    .into(headerViewHolder.mMainUserPhoto);
        }
        // Tapping the author's avatar opens their profile by the post's user_id.
        headerViewHolder.mMainUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
                intent.putExtra("user_id", microBlogDetail.user_id);
                startActivity(intent);
            }
        });
        // Null or empty text hides the content view instead of leaving it blank.
        if (microBlogDetail.content != null && !microBlogDetail.content.equals("")) {
            headerViewHolder.mUserSayContent.setText(microBlogDetail.content);
        } else {
            headerViewHolder.mUserSayContent.setVisibility(View.GONE);
        }

        headerViewHolder.mDubbingShowPublishTime.setText(microBlogDetail.intv);
        headerViewHolder.mCommentCountText.setText(String.valueOf((microBlogDetail.comment_num)));
        headerViewHolder.mViewCountText.setText(String.valueOf(microBlogDetail.view_num));

        // Status 3 means the post has a partner. The partner's name, badge and photo are filled
        // only when partner_user_info exists, and tapping the play wrapper opens the partner's own
        // show by partner_msg_id.
        if (microBlogDetail.attachment.dub.status == 3) {
            if(microBlogDetail.attachment.dub.partner_user_info != null){
                headerViewHolder.mJumpDirectionName.setText(microBlogDetail.attachment.dub.partner_user_info.getName());
                if(microBlogDetail.attachment.dub.partner_user_info.getApprove()==1){
                    headerViewHolder.otherUserIcon.setVisibility(View.VISIBLE);
                }else {
                    headerViewHolder.otherUserIcon.setVisibility(View.GONE);
                }
            }
            if (microBlogDetail.attachment.dub.partner_user_info != null
                    && microBlogDetail.attachment.dub.partner_user_info.photo.get("130x130") != null) {
                Picasso.with(headerViewHolder.mOtherRolePhoto.getContext())
                        .load(DisplayAdapter.getThumbnailBySize(microBlogDetail.attachment.dub.partner_user_info.photo, "130x130"))
                        .error(R.drawable.pic_avarta)
                        .into(headerViewHolder.mOtherRolePhoto);
            }
            headerViewHolder.mOtherRolePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
                    intent.putExtra("user_id", microBlogDetail.attachment.dub.partner_user_info.getId());
                    startActivity(intent);
                }
            });
            // Role names come from the dub itself and are set whether or not a partner user is
            // present.
            headerViewHolder.mOtherRoleName.setText(microBlogDetail.attachment.dub.other_role_info.role_name);
            headerViewHolder.mMainRoleName.setText(microBlogDetail.attachment.dub.role_info.role_name);
            headerViewHolder.mPlayOtherRoleWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DubbingShowActivity.class);
                    intent.putExtra("msg_id", microBlogDetail.attachment.dub.partner_msg_id);
                    startActivity(intent);
                }
            });

        } else if (microBlogDetail.attachment.dub.status == -1) {
            // Status -1 hides the partner area and the regular publish time, moves the time into
            // mDateTempHolder and blanks the main role name.
            headerViewHolder.mPlayOtherRoleWrapper.setVisibility(View.GONE);
            headerViewHolder.mDubbingShowPublishTime.setVisibility(View.GONE);
            headerViewHolder.mMainRoleName.setText("");
            headerViewHolder.mDateTempHolder.setText(microBlogDetail.intv);
            headerViewHolder.mPlayOtherRoleWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DubbingShowActivity.class);
                    intent.putExtra("msg_id", microBlogDetail.attachment.dub.partner_msg_id);
                    startActivity(intent);
                }
            });
        } else {
            // Any other status puts a fixed label in the partner area and shows the other role's
            // 100x100 thumbnail, loaded only when that value is non-null and non-empty.
            headerViewHolder.mJumpDirectionName.setText("影视原声");
            if (microBlogDetail.attachment.dub.other_role_info.getThumbnail_100x100() != null
                    && !TextUtils.isEmpty(microBlogDetail.attachment.dub.other_role_info.getThumbnail_100x100())) {
                Picasso.with(headerViewHolder.mOtherRolePhoto.getContext())
                        .load(microBlogDetail.attachment.dub.other_role_info.getThumbnail_100x100())
                        .error(R.drawable.pic_avarta)
                        .into(headerViewHolder.mOtherRolePhoto);
            }
            headerViewHolder.mOtherRoleName.setText(microBlogDetail.attachment.dub.other_role_info.role_name);
            headerViewHolder.mMainRoleName.setText(microBlogDetail.attachment.dub.role_info.role_name);
            headerViewHolder.mPlayOtherRoleWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps into co-dubbing only when the section has multiple roles, the dub
                    // status is 1 or 2 and dubbing is allowed; otherwise the tap does nothing. For
                    // example, status 2 with has_multi_role 1 and allow_dubbing 1 opens
                    // LearningActivity on the other role, with this post's message id and video
                    // file and size as the partner recording.
                    if (microBlogDetail.attachment.dub.section_info.has_multi_role == 1
                            && (microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)
                            && microBlogDetail.attachment.dub.allow_dubbing == 1) {
                        AppEvent.onEvent("origin_character_codubshow_711");
                        Intent intent = new Intent(getActivity(), LearningActivity.class);
                        // The ids are cast to long before being put, so they arrive as long
                        // extras.
                        intent.putExtra("section_id", (long) microBlogDetail.attachment.dub.section_id);
                        intent.putExtra("KEY_ROLE_ID", (long) microBlogDetail.attachment.dub.other_role_id);
                        intent.putExtra("partner_mfs_id", (long) microBlogDetail.attachment.dub.msg_id);
                        intent.putExtra("KEY_PARTNER_MFS_PATH", microBlogDetail.attachment.dub.video.file);
                        intent.putExtra("KEY_PARTNER_MFS_SIZE", microBlogDetail.attachment.dub.video.size);
                        startActivity(intent);
                    }
                }
            });

        }

        // The report frame opens the popup that holds both sort options and the report entry.
        headerViewHolder.mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    /**
     * Toggles praise on the post and, on success, updates both praise groups. The two blocks are
     * tested in turn, but the first sets praise_locker before the second is checked, so one call
     * sends at most one request. State and counters change only in doOnNext, after the server
     * accepts, and the lock is released on completion or error.
     */
    private void doPraise(final MicroBlogDetail microBlogDetail) {
        // Praise path, taken only when unlocked and not yet praised.
        if (!praise_locker && microBlogDetail.rel_status.is_praised == 0) {
            praise_locker = true;
            MicroBlogApi.eplPraise(microBlogDetail.msg_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            praise_locker = false;
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            // Server-side failures show the server's own message; any other error
                            // shows a generic praise-failure text.
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            praise_locker = false;
                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            headerViewHolder.mUserPraiseWrapper.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
                            headerViewHolder.mUserPraiseImage.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
                            headerViewHolder.mDubbingShowPraisedCount.setTextColor(Color.parseColor("#ddffffff"));
                            // The display uses praise + 1 before the field is incremented, so
                            // screen and model end on the same total: 5 becomes 6 on screen and
                            // then in praise.
                            headerViewHolder.mDubbingShowPraisedCount.setText(String.valueOf(microBlogDetail.praise + 1));

                            headerViewHolder.mUserPraiseWrapper2.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
                            headerViewHolder.mUserPraiseImage2.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
                            headerViewHolder.mDubbingShowPraisedCount2.setTextColor(Color.parseColor("#ddffffff"));
                            headerViewHolder.mDubbingShowPraisedCount2.setText(String.valueOf(microBlogDetail.praise + 1));

                            // The model is updated last, so the next tap takes the unpraise path.
                            microBlogDetail.rel_status.is_praised = 1;
                            microBlogDetail.praise++;
                        }
                    });
        }
        // Unpraise path, mirroring the praise path. On success, 6 drops to 5 on screen and in
        // praise, the gray styling returns and is_praised goes back to 0.
        if (!praise_locker && microBlogDetail.rel_status.is_praised == 1) {
            praise_locker = true;
            AppEvent.onEvent("mofunshow_cancle_like_7_1_4");
            MicroBlogApi.eplBelittle(microBlogDetail.msg_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            praise_locker = false;
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            praise_locker = false;
                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            headerViewHolder.mUserPraiseWrapper.setBackgroundResource(R.drawable.btn_dubbing_show_praise_bg);
                            headerViewHolder.mUserPraiseImage.setBackgroundResource(R.drawable.pic_program_detail_praise_gray);
                            headerViewHolder.mDubbingShowPraisedCount.setTextColor(Color.parseColor("#999999"));
                            headerViewHolder.mDubbingShowPraisedCount.setText(String.valueOf(microBlogDetail.praise - 1));

                            headerViewHolder.mUserPraiseWrapper2.setBackgroundResource(R.drawable.btn_dubbing_show_praise_bg);
                            headerViewHolder.mUserPraiseImage2.setBackgroundResource(R.drawable.pic_program_detail_praise_gray);
                            headerViewHolder.mDubbingShowPraisedCount2.setTextColor(Color.parseColor("#999999"));
                            headerViewHolder.mDubbingShowPraisedCount2.setText(String.valueOf(microBlogDetail.praise - 1));

                            microBlogDetail.rel_status.is_praised = 0;
                            microBlogDetail.praise--;
                        }
                    });
        }
    }

    /**
     * Shows the popup under the report button. The popup is built only once, so the three
     * listeners and the initial highlight come from the first call; later highlight changes go
     * through changeSelected. The ascending and descending entries set isDesc, reset CURSOR to 0
     * and refetch, which clears the list first. The report entry asks for confirmation when the
     * network is up and shows the offline toast otherwise.
     */
    public void report() {
        if (mTipPopupWin == null) {
            mTipPopupWin = new TipsPopupWin(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDesc = false;
                    mTipPopupWin.dismiss();
                    CURSOR = 0;
                    fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDesc = true;
                    mTipPopupWin.dismiss();
                    CURSOR = 0;
                    fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                }
            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTipPopupWin.dismiss();
                            if (NetworkUtil.isNetConnecting()) {
                                // Only the dialog's left button sends the report; the right button
                                // does nothing.
                                ExplianDialog.getInstance(getActivity(), false).setTileAndDes(getString(R.string.report_confirm), "")
                                        .setListener(new ExplianDialog.DoAction() {
                                            @Override
                                            public void doLeft() {
                                                reportCall();
                                            }

                                            @Override
                                            public void doRight() {

                                            }
                                        });
                            } else {
                                mTipPopupWin.dismiss();
                                NoWebConfig.noWebToast();
                            }
                        }
                    }
                    , isDesc);
        }
        // update() applies the popup's current state after it is shown.
        mTipPopupWin.showAsDropDown(headerViewHolder.mReport);
        mTipPopupWin.update();
    }

    /**
     * Reports the post with its author's id, type 3 and the post's msg_id, passing null for the
     * last two arguments.
     */
    private void reportCall() {
        ReportApi.report(microBlogDetail.user_info.getId(), 3, microBlogDetail.msg_id, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        // Success needs a non-null map whose result equals ok; any other response,
                        // including null, shows the failure text. Errors are left to
                        // SubscriberBase.
                        if (item != null && "ok".equals(item.get("result"))) {
                            ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
                        }

                    }
                });
    }

    /**
     * Does nothing unless the detail and its dub attachment exist, which leaves an empty list with
     * no adapter. Otherwise it fills the header, attaches the header and the adapter, and starts
     * loading with CURSOR at 0.
     */
    @Override
    protected void onFragmentDataBind() {
        if (microBlogDetail != null && microBlogDetail.attachment.dub != null) {
            setHeadAllowDub();
            mMfsCommentList.getRefreshableView().dispatchSetSelected(false);
            // The header is added before setAdapter, as ListView requires on older platform
            // releases; passing false makes the header row non-selectable.
            mMfsCommentList.getRefreshableView().addHeaderView(headerView, null, false);
            mMfsCommentList.setAdapter(commentListAdapter);
            mMfsCommentList.getRefreshableView().setOnItemClickListener(null);
            // Pull-to-refresh is off, so further pages come only from the last-item-visible
            // callback.
            mMfsCommentList.setMode(PullToRefreshBase.Mode.DISABLED);
            mMfsCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // The flag is cleared before the request, so repeated callbacks while it runs
                    // do not start another fetch.
                    if (canLoadeMore) {
                        canLoadeMore = false;
                        fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                    }
                }
            });
            // First page: CURSOR is 0 here, so the fetch also clears the list.
            fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
        }
    }

    /**
     * Loads an image with a placeholder color chosen by position and a default image on error.
     */
    private void displayImage(ImageView imageView, int position, String imgUrl) {
        PicassoEx.with(getActivity())
                .load(imgUrl)
                .error(R.drawable.pic_avatar_placeholder)
                .placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .into(imageView);
    }

    /**
     * Requests one page of comments and appends it to commentListItems. The cursor argument only
     * decides whether to clear first; the advance after completion uses the CURSOR field, so
     * callers pass CURSOR to keep the two equal. isDoComment marks a fetch that follows a sent or
     * accepted comment, which restores the input bar and shows a success toast. The isDesc
     * argument shadows the field and is the value persisted through changeSelected.
     */
    private void fetchMicroBlogComment(int count, int cursor, boolean isDoComment, boolean isDesc) {
        // A first-page fetch empties the list and refreshes the adapter at once, so the old rows
        // disappear before new ones arrive.
        if (cursor == 0) {
            commentListItems.clear();
            commentListAdapter.notifyDataSetChanged();
        }
        MicroBlogApi.getMicroBlogComments(microBlogDetail.msg_id, count, cursor, isDesc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<CommentItemWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        // The order is saved and highlighted only after a successful fetch; on
                        // error the stored order and the popup stay as they were.
                        if (mTipPopupWin != null) {
                            mTipPopupWin.changeSelected(isDesc);
                        }
                        super.doOnCompleted();
                        // Rows appended in doOnNext become visible here.
                        commentListAdapter.notifyDataSetChanged();
                        // Advances by the page size even if fewer items came back. After two pages
                        // CURSOR is 20, and if the second page had only 4 items, a later scroll
                        // still asks from 20.
                        CURSOR = CURSOR + COUNT;
                        // After sending or accepting a comment, this brings back the toolbar,
                        // re-enables the send button, restores its label and confirms with a
                        // toast.
                        if (isDoComment) {
                            dubbingShowActivity.displayToolBar();
                            dubbingShowActivity.mMsgInputer.getSendButton().setClickable(true);
                            dubbingShowActivity.mMsgInputer.getSendButton().setText("发送");
                            Toast.makeText(MEApplication.get(), R.string.mofunshow_cmt_success, Toast.LENGTH_SHORT).show();

                        }
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // On failure the send button is re-enabled so the user can retry, and
                        // CURSOR is left unchanged so the next scroll asks for the same page.
                        if (isDoComment) {
                            dubbingShowActivity.mMsgInputer.getSendButton().setClickable(true);
                            dubbingShowActivity.mMsgInputer.getSendButton().setText("发送");
                        }
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnNext(CommentItemWrapper item) {
                        // A null page adds nothing; otherwise its list is appended and the total
                        // count is replaced.
                        if (item != null) {
                            commentListItems.addAll(item.list);
                            commentCount = item.count;
                        }
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any comment audio when the fragment leaves the foreground.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }


    private LayoutAnimationController getListAnim() {
        // Each row starts half an animation length after the previous one: with the 300 ms
        // animation, rows begin 150 ms apart.
        return new LayoutAnimationController(getPushInAnimation(), 0.5f);
    }

    /**
     * Fades from transparent to opaque while sliding in from half the view's own width to the
     * left. Both run over 300 ms and share one interpolator.
     */
    private AnimationSet getPushInAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Stops and drops the player; the null check in onPause covers any call after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * Returns true when the back press is used to hide the comment input bar through
     * displayToolBar, and false so the activity handles it.
     */
    public boolean backPress() {
        if (mIsDisplayCommentInputbar) {
            dubbingShowActivity.displayToolBar();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the header's views. The constructor injects them from the inflated header, so every
     * field is set once the holder exists.
     */
    class HeaderViewHolder {
        @InjectView(R.id.main_user_photo)
        CircleImageView mMainUserPhoto;
        @InjectView(R.id.main_user_name)
        TextView mMainUserName;
        @InjectView(R.id.main_role_name)
        TextView mMainRoleName;
        @InjectView(R.id.other_role_photo)
        CircleImageView mOtherRolePhoto;
        @InjectView(R.id.jump_direction_name)
        TextView mJumpDirectionName;
        @InjectView(R.id.other_role_name)
        TextView mOtherRoleName;
        @InjectView(R.id.play_other_role_wrapper)
        LinearLayout mPlayOtherRoleWrapper;
        @InjectView(R.id.text_tag)
        View mTextTag;
        @InjectView(R.id.user_say_content)
        EmojiconTextView mUserSayContent;
        @InjectView(R.id.comment_count_text)
        TextView mCommentCountText;
        @InjectView(R.id.view_count_text)
        TextView mViewCountText;
        @InjectView(R.id.comments_wrapper)
        LinearLayout mCommentsWrapper;
        @InjectView(R.id.dubbing_show_publish_time)
        TextView mDubbingShowPublishTime;
        @InjectView(R.id.user_praise_image)
        ImageView mUserPraiseImage;
        @InjectView(R.id.dubbing_show_praised_count)
        TextView mDubbingShowPraisedCount;
        @InjectView(R.id.user_praise_wrapper)
        RelativeLayout mUserPraiseWrapper;
        @InjectView(R.id.multi_role_wrapper)
        LinearLayout mMultiRoleWrapper;
        @InjectView(R.id.main_role_name_wrapper)
        LinearLayout mMainRoleNameWrapper;
        @InjectView(R.id.date_temp_holder)
        TextView mDateTempHolder;
        @InjectView(R.id.user_praise_image2)
        ImageView mUserPraiseImage2;
        @InjectView(R.id.dubbing_show_praised_count2)
        TextView mDubbingShowPraisedCount2;
        @InjectView(R.id.user_praise_wrapper2)
        RelativeLayout mUserPraiseWrapper2;
        @InjectView(R.id.report)
        FrameLayout mReport;
        @InjectView(R.id.main_user_teacher_icon)
        ImageView mainUserIcon;
        @InjectView(R.id.other_user_teacher_icon)
        ImageView otherUserIcon;

        HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Position of the row that shows the comment-count heading; -1 means none has been chosen yet.
     * A removal resets it to -1 so the heading is chosen again.
     */
    int isFlag = -1;

    /**
     * Adapter over commentListItems, the same list that fetches append to and removals delete
     * from.
     */
    class CommentListAdapter extends BaseAdapter {

        /**
         * Holds the wrapper built for the most recent getView call only.
         */
        CommentCardWrapper commentCardWrapper;

        public CommentListAdapter() {
        }

        @Override
        public int getCount() {
            return commentListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return commentListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the comment's msg_id.
            return commentListItems.get(position).msg_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentItemWrapper.CommentItem dataItem = commentListItems.get(position);

            // A new wrapper is built for every bound row.
            commentCardWrapper = new CommentCardWrapper(getActivity(), convertView);
            // The card gets the shared audio player and the post's msg_id and author user_id. Its
            // callbacks either accept a comment through the API or ask to remove one.
            View view = commentCardWrapper
                    .initDetail(dataItem, position, audioPlayer, microBlogDetail.msg_id, microBlogDetail.user_id, new CommentCardWrapper.ItemOptionListener() {
                        @Override
                        public void OnAccept(long msg_user_id, long comment_id) {
                            // ObserverDynamicAcceptComment receives the result and reloads the
                            // list when the server returns a comment_id.
                            CommentApi.acceptComment(msg_user_id, comment_id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ObserverDynamicAcceptComment(DubbingShowDescriptionFragment.this));
                        }

                        @Override
                        public void OnRefuse(long comment_id, long position) {
                            // The position arrives as a long and is narrowed to int for the list
                            // removal.
                            removeComment(comment_id, (int) position);
                        }

                        @Override
                        public void Onclick() {

                        }
                    });
            // The heading appears on the first non-top row bound while isFlag is -1, and after
            // that only at that position. For example, with top rows at 0 and 1, binding row 2
            // sets isFlag to 2. Rows 0 and 1 and all later rows hide the heading, and rebinding
            // row 2 shows it again with the current commentCount.
            if (!dataItem.top && (isFlag == position || isFlag == -1)) {
                commentCardWrapper.commentTextHead.setVisibility(View.VISIBLE);
                commentCardWrapper.commentTextHead.setText("评论(" + commentCount + ")");
                isFlag = position;
            } else {
                commentCardWrapper.commentTextHead.setVisibility(View.GONE);
            }
            return view;

        }

    }

    /**
     * Handles the accept-comment result outside the anonymous listener and reaches the fragment
     * through getHost().
     */
    public static class ObserverDynamicAcceptComment extends SubscriberWithWeakHost<HashMap, DubbingShowDescriptionFragment> {

        public ObserverDynamicAcceptComment(DubbingShowDescriptionFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(HashMap hashMap) {
            // Only a map carrying comment_id counts as accepted. In that case paging restarts from
            // 0 and the list reloads with isDoComment true, which restores the input bar.
            if (hashMap != null && hashMap.get("comment_id") != null) {
                getHost().CURSOR = 0;
                getHost().commentListItems.clear();
                getHost().fetchMicroBlogComment(getHost().COUNT, getHost().CURSOR, true, getHost().isDesc);
            }
        }
    }


    /**
     * Sends text only, with no audio file name, a duration of 0 and the set-top flag read from the
     * activity's checkbox.
     */
    public void sendPlainTxtComment(String content) {
        CommentListItem ct = new CommentListItem();
        sendComment("", 0, content, dubbingShowActivity.mCheckBox4Approve.isChecked());
    }

    /**
     * Uploads the recorded file as mp3, then gets a prepared player for the local file to read its
     * duration, releases it and sends the comment with the uploaded file name. replyTarget is
     * passed on as the comment's content text.
     */
    public void sendAudioComment(final File audio, final String replyTarget) {
        new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult uploadResult) {
                // A null upload result shows the failure toast and sends nothing.
                if (uploadResult != null) {
                    MediaPlayerPool.getPreparedMedia(audio.getAbsolutePath())
                            .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(MediaPlayerCompat mp) {
                                    // A null player gives a duration of 0.
                                    long duration = null == mp ? 0 : mp.getDuration();
                                    MediaPlayerPool.release(audio.getAbsolutePath());
                                    sendComment(uploadResult.getFilename(), duration, replyTarget, dubbingShowActivity.mCheckBox4Approve.isChecked());
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.submit_explain_failed), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(uploadResult);
            }
        }.upload(audio, IUpload.FileType.mp3, false);
    }

    /**
     * 最终提交评论
     */
    private void sendComment(String audio, long mTimeLength, String content, boolean mIsSetTop) {
        // Posts against mTargetId with type 2 when it is above zero, otherwise against the post's
        // msg_id with type 1. For example, with mTargetId at 0, a comment on post 42 goes to 42
        // with type 1.
        MicroBlogApi.createComment(mTargetId > 0 ? mTargetId : microBlogDetail.msg_id,
                mTargetId > 0 ? 2 : 1, audio, mTimeLength, content, mIsSetTop)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        // On success the input bar's ref user is set to empty, then paging
                        // restarts from 0 and the list reloads with isDoComment true. That fetch
                        // re-enables the send button.
                        super.doOnCompleted();
                        CURSOR = 0;
                        commentListItems.clear();
                        dubbingShowActivity.mMsgInputer.setRefUser("");
                        fetchMicroBlogComment(COUNT, CURSOR, true, isDesc);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // On failure the send button is re-enabled with its label restored and the
                        // ref user cleared, so the user can try again.
                        if (e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(getString(R.string.comment_failed), Toast.LENGTH_SHORT);
                        }
                        dubbingShowActivity.mMsgInputer.getSendButton().setClickable(true);
                        dubbingShowActivity.mMsgInputer.getSendButton().setText(getString(R.string.send));
                        dubbingShowActivity.mMsgInputer.setRefUser("");
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                    }
                });
    }

    /**
     * Asks for confirmation, then deletes the comment on the server. Once that completes, it drops
     * the row at position from the local list and reloads from the adjusted cursor. Cancel and
     * back only dismiss the dialog.
     */
    private void removeComment(final long id, final int position) {

        AlertDialog alert_dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_alert_comment)
                .setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        Api.Mfs().removeComment(id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<Boolean>() {
                                    @Override
                                    public void doOnCompleted() {
                                        // The heading row is chosen again on the next bind,
                                        // because the row that held it may be the one removed.
                                        isFlag = -1;
                                        // Removes by the adapter position captured when the row
                                        // was bound. CURSOR steps back by the removed comment, so
                                        // the following fetch continues from the shifted offset
                                        // and appends to the list.
                                        commentListItems.remove(position);
                                        commentListAdapter.notifyDataSetChanged();
                                        CURSOR = CURSOR - 1;
                                        // Example: with 10 rows loaded and CURSOR at 10, removing
                                        // one leaves 9 rows. The fetch asks from 9 and appends,
                                        // and CURSOR then becomes 19.
                                        fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                                    }

                                    @Override
                                    public void doOnNext(Boolean isRemove) {

                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        alert_dialog.show();

    }

    /**
     * Sends a feedback record. A status that is OK shows a success toast, other statuses show
     * nothing, and errors show the exception's message.
     */
    private void report(FeedBack feed_back) {
        Api.Sys().sendFeedBack(feed_back).subscribe(new SubscriberBase<AccountApi.Status>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();

            }

            @Override
            public void doOnError(Throwable e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void doOnNext(AccountApi.Status item) {
                super.doOnNext(item);
                if (item.isOK()) {
                    Toast.makeText(getActivity(), getString(R.string.dub_comment_report_success), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Popup with ascending and descending sort entries and a report entry, each wired to a
     * listener from the caller. The sort entry matching isDesc gets the selected icon and blue
     * text; the other gets the normal icon and white text.
     */
    static class TipsPopupWin extends PopupWindow {
        private View mTipView;
        private ImageView orderAscBg;
        private ImageView orderDescBg;
        private TextView orderAscTitle;
        private TextView orderDescTitle;

        public TipsPopupWin(Context context, View.OnClickListener ascListener, View.OnClickListener descListener, View.OnClickListener reportListener, boolean isDesc) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.explain_report, null);
            // Outside-touch dismissal is paired with a background drawable, which PopupWindow
            // needs on older platform releases before outside touches dismiss it.
            setOutsideTouchable(true);
            setContentView(mTipView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new BitmapDrawable());
            LinearLayout commentListAsc = (LinearLayout) mTipView.findViewById(R.id.comment_list_asc);
            LinearLayout commentListDesc = (LinearLayout) mTipView.findViewById(R.id.comment_list_desc);
            LinearLayout report = (LinearLayout) mTipView.findViewById(R.id.report);
            orderAscBg = (ImageView) mTipView.findViewById(R.id.order_asc_bg);
            orderDescBg = (ImageView) mTipView.findViewById(R.id.order_desc_bg);
            orderAscTitle = (TextView) mTipView.findViewById(R.id.order_asc_title);
            orderDescTitle = (TextView) mTipView.findViewById(R.id.order_desc_title);
            TextView lable = (TextView) mTipView.findViewById(R.id.report_lable);
            lable.setText(context.getString(R.string.report_audio));

            if (isDesc) {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
                orderAscTitle.setTextColor(Color.parseColor("#ffffff"));
                orderDescTitle.setTextColor(Color.parseColor("#32a1f2"));
            } else {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);
                orderAscTitle.setTextColor(Color.parseColor("#32a1f2"));
                orderDescTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            commentListAsc.setOnClickListener(ascListener);
            commentListDesc.setOnClickListener(descListener);
            report.setOnClickListener(reportListener);
        }

        /**
         * Persists the order under ORDER_BY_FLAG with a synchronous commit, then repaints the
         * highlight exactly as the constructor does, so the next fragment init starts in this
         * order.
         */
        public void changeSelected(boolean isDesc) {
            Database.getSharedPreferences().edit().putBoolean(ORDER_BY_FLAG, isDesc).commit();

            if (isDesc) {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
                orderAscTitle.setTextColor(Color.parseColor("#ffffff"));
                orderDescTitle.setTextColor(Color.parseColor("#32a1f2"));
            } else {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);
                orderAscTitle.setTextColor(Color.parseColor("#32a1f2"));
                orderDescTitle.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
