/*
 * Shows the header of an album: its cover, an introduction that collapses to three lines, the
 * owning channel, and either a subscribe row for free albums or a purchase row for paid ones.
 * setData is the entry point. It stores the album and paid flag, hides every action row, picks the
 * purchase or subscribe branch from price and owner id, and then fills the image, intro and
 * channel. Click handlers change the shared mAlbumDetails counters and flags in place and redraw
 * the labels directly. The hosting Context must be an ActionBarBaseActivity, because several
 * handlers cast it to show loading animations and dialogs or to finish.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity_7_2;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.microblog.AlbumBuyHelper;
import com.telrotro.jinghan.ui.setting.PushConfigActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumHeadCard extends LinearLayout {

    /**
     * Whether the current user has bought the album. setData sets it, and initBuyButton reads it
     * to choose between the bought label and the price button.
     */
    public boolean mIsPaid;

    /**
     * The result of inflating with attachToRoot true, which is this card itself; ButterKnife
     * searches it for the injected views.
     */
    private View view;

    @InjectView(R.id.image)
    SimpleDraweeView mImage;
    @InjectView(R.id.desc)
    TextView mDesc;
    @InjectView(R.id.channel_name)
    TextView mChannelName;
    @InjectView(R.id.subcribe_count)
    TextView mSubcribeCount;
    @InjectView(R.id.subcribe_btn)
    TextView mSubcribeBtn;
    @InjectView(R.id.subscribe_wrapper)
    RelativeLayout mSubscribeWrapper;
    @InjectView(R.id.buy_content_btn)
    public TextView mBuyContentBtn;
    @InjectView(R.id.buy_content_wrapper)
    RelativeLayout mBuyContentWrapper;
    @InjectView(R.id.buy_live_wrapper)
    RelativeLayout mBuyLiveWrapper;


    /**
     * The album last passed to setData. The subscribe and buy handlers change its is_subscribed,
     * subscription_count and paid_count fields directly, so the counts on screen stay in step
     * without a reload.
     */
    private Album mAlbumDetails;
    @InjectView(R.id.channel_wrapper)
    LinearLayout mChannelWrapper;
    @InjectView(R.id.buy_content_count)
    TextView mBuyContentCount;
    @InjectView(R.id.time)
    TextView mTime;
    @InjectView(R.id.person_count)
    TextView mPersonCount;
    @InjectView(R.id.buy_live_btn)
    TextView mBuyLiveBtn;


    /**
     * Used for strings, inflation and starting activities. The casts to ActionBarBaseActivity
     * assume the card was created with such an activity as its context.
     */
    private Context mContext;
    public AlbumHeadCard(Context context) {
        super(context);
        init(context);
    }
    public AlbumHeadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.album_head_card, this, true);
        ButterKnife.inject(this, view);
    }

    /**
     * A null album leaves the card untouched. mAlbumTop is only passed on to setChannelInfo, where
     * it decides what a tap on the channel does. A price of 0 shows the subscribe row for anyone,
     * the owner included. A price above 0 shows the buy row: with a working button for other users
     * and only the paid count for the owner. Any other price leaves all three rows hidden.
     */
    public void setData(Album albumDetails,boolean isPaid, String mAlbumTop) {
        mIsPaid = isPaid;
        mAlbumDetails = albumDetails;
        if (mAlbumDetails != null) {
            // Resets the three action rows first, so a card reused for another album does not keep
            // the previous album's buttons.
            goneAllBtn();
            // The owner of a paid album sees only the paid count. mBuyContentBtn gets no text
            // here, and any earlier listener is removed.
            if(mAlbumDetails.owner_id == Personalization.get().getAuthInfo().getId()){
                if(mAlbumDetails.price>0){
                    mBuyContentBtn.setOnClickListener(null);
                    mBuyContentWrapper.setVisibility(VISIBLE);
                    mSubscribeWrapper.setVisibility(GONE);
                    mBuyContentCount.setText(String.format(mContext.getString(R.string.album_buy_count),mAlbumDetails.paid_count));
                }
            }else {
                if (mAlbumDetails.price > 0) {//付费
                    initBuyButton();
                }

            }
            if(mAlbumDetails.thumbnail!=null){
                // Only the 360x360 entry of the thumbnail map is used for the cover.
                String uri=mAlbumDetails.thumbnail.get("360x360").getAsString();
                mImage.setImageURI(Uri.parse(uri));
            }
            setAlbumIntro(mAlbumDetails.intro);
            setChannelInfo(mAlbumTop);

            // Checked after the paid branch and regardless of ownership, so a free album always
            // ends with the subscribe row visible.
            if(mAlbumDetails.price==0) {//免费
                initSubscribe();
            }
        }
    }

    /**
     * Draws the current state, then installs a click handler that toggles it. For an unsubscribed
     * user the profile is fetched first, so the guest and activation checks run on fresh data.
     * Guests are sent to account management, inactive accounts get the binding dialog, and only an
     * active account reaches createSubcribe. With no network connection, only a toast appears.
     */
    private void initSubscribe() {
        mSubscribeWrapper.setVisibility(VISIBLE);
        if (mAlbumDetails.is_subscribed == 1) {//已订阅
            changeSubscribed();
        } else {//未订阅
            changeUnSubcribed();
        }
        mSubcribeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the button is hidden.
                if (mSubcribeBtn.getVisibility() == View.GONE)return;
                if (NetworkUtil.isNetConnecting()) {
                    if (mAlbumDetails.is_subscribed == 1)//已订阅则删除订阅
                        removeSubcribe();
                    else {//未订阅创建订阅
                        // Both subscribeOn and observeOn are the main thread, so onNext can touch
                        // views and start activities directly.
                        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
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
                                        // Stores the fresh profile before the auth checks below
                                        // read it back from Personalization.
                                        Personalization.get().setUserInfo(userInfo);
                                        if (Personalization.get().getAuthInfo().isGuest()) {
                                            mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                                        } else if (!Personalization.get().getAuthInfo().isActive()) {
                                            UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                                        } else
                                            createSubcribe();
                                    }
                                });


                    }
                } else
                    NoWebConfig.noWebToast();
            }
        });
    }
    //创建订阅
    private void createSubcribe() {
        ((ActionBarBaseActivity) mContext).showLoadingAnim();
        // The album id is sent as a string. The local flag and count change only in doOnCompleted.
        // doOnError just hides the loading animation and leaves the subscription state as it was.
        AlbumApi.subscribe("" + mAlbumDetails.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {

                               @Override
                               public void doOnCompleted() {
                                   super.doOnCompleted();
                                   mAlbumDetails.is_subscribed = 1;
                                   // Example: subscription_count 12 becomes 13, and
                                   // changeSubscribed then shows 13人订阅 with the subscribed button.
                                   mAlbumDetails.subscription_count++;
                                   changeSubscribed();
                                   ((ActionBarBaseActivity)mContext).hideLoadingAnim();

                                   //订阅成功后（先判断还有未开启来新订阅通知） 弹dialog
                                   if (!GlobalSettings.get().getBoolSetting("canPushNewSubscribe")){
                                       // Shown only when the canPushNewSubscribe setting is false.
                                       // The right button opens PushConfigActivity, and the left
                                       // button's handler does nothing.
                                       ExplianDialog.getInstance(mContext, true, true).setTileAndDes
                                               ("开启通知权限才能收到\n专辑更新通知哦~","")
                                               .setTitleGP(Gravity.LEFT,0,0,0,0)
                                               .setLeftAndRightName("暂不开启","立即开启").setListener(new ExplianDialog.DoAction() {
                                           @Override
                                           public void doLeft() {

                                           }

                                           @Override
                                           public void doRight() {
                                               Intent intent = new Intent(mContext, PushConfigActivity.class);
                                               mContext.startActivity(intent);
                                           }
                                       });
                                   }
                               }

                               @Override
                               public void doOnError(Throwable e) {
                                   super.doOnError(e);
                                   ((ActionBarBaseActivity)mContext).hideLoadingAnim();
                               }

                               @Override
                               public void doOnNext(HashMap item) {
                                   super.doOnNext(item);
                               }
                           }
                );

    }

    /**
     * Asks for confirmation first. The left button, labelled with subcribe_ok, performs the
     * unsubscribe, and the right one does nothing. As with subscribing, is_subscribed becomes 0
     * and the count drops by one only in doOnCompleted, for example from 13 back to 12.
     */
    private void removeSubcribe() {
        ExplianDialog.getInstance(mContext, false, true).setTileAndDes(mContext.getString(R.string.confirm_remove_subcribe), "")
                .setLeftAndRightName(mContext.getString(R.string.subcribe_ok), mContext.getString(R.string.subcribe_no))
                .setLeftAndRightColor(Color.parseColor("#2a8ffe"), Color.parseColor("#2a8ffe"))

                .setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doRight() {

                    }

                    @Override
                    public void doLeft() {
                        ((ActionBarBaseActivity)mContext).showLoadingAnim();
                        AlbumApi.unSubscribe("" + mAlbumDetails.id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<HashMap>() {

                                               @Override
                                               public void doOnCompleted() {
                                                   super.doOnCompleted();
                                                   mAlbumDetails.is_subscribed = 0;
                                                   mAlbumDetails.subscription_count--;
                                                   changeUnSubcribed();
                                                   ((ActionBarBaseActivity)mContext).hideLoadingAnim();
                                               }

                                               @Override
                                               public void doOnError(Throwable e) {
                                                   super.doOnError(e);
                                                   ((ActionBarBaseActivity)mContext).hideLoadingAnim();
                                               }

                                               @Override
                                               public void doOnNext(HashMap item) {
                                                   super.doOnNext(item);
                                               }
                                           }
                                );

                    }
                });

    }

    /*已订阅*/
    private void changeSubscribed() {
        // Both state methods write the count as the number followed by 人订阅. They differ only in
        // the button background and label.
        mSubcribeCount.setText(mAlbumDetails.subscription_count + "人订阅");
        mSubcribeBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
        mSubcribeBtn.setText("已订阅");
    }

    /*未订阅*/
    private void changeUnSubcribed() {
        mSubcribeCount.setText(String.format(mAlbumDetails.subscription_count + "人订阅"));
        mSubcribeBtn.setBackgroundResource(R.drawable.album_subscribe_bg_7_2);
        mSubcribeBtn.setText("订阅专辑");
    }

    /**
     * With no channel, the channel row is hidden. With a channel whose name is empty, neither the
     * row nor its text is changed. On a tap, mAlbumTop is compared with the simple class name of
     * the channel activity. If it is a non-empty substring of that name, for example
     * ChannelMicroblogListActivity, the hosting activity is finished instead of opening another
     * channel page. Otherwise an analytics event is logged and the channel opens with channel_id
     * and channel_title extras.
     */
    private void setChannelInfo(final String mAlbumTop) {
        if (mAlbumDetails.channle_info != null) {
            if (!TextUtils.isEmpty(mAlbumDetails.channle_info.name)) {
                mChannelName.setText(mAlbumDetails.channle_info.name);
                mChannelWrapper.setVisibility(VISIBLE);
                mChannelName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mAlbumTop)&&ChannelMicroblogListActivity_7_2.class.getSimpleName().contains(mAlbumTop)) {//从频道页进来的直接finish
                            ((ActionBarBaseActivity) mContext).finish();
                        } else {
                            AppEvent.onEvent("collection_origin_7_1");//收藏专辑来源
                            Intent intent = new Intent(mContext, ChannelMicroblogListActivity_7_2.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("channel_id", mAlbumDetails.channle_info.id);
                            bundle.putString("channel_title", mAlbumDetails.channle_info.name);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }


                    }
                });
            }

        } else
            mChannelWrapper.setVisibility(GONE);
    }
    /**
     * Hides the buy, live and subscribe rows; nothing in this class makes the live row visible
     * again.
     */
    private void goneAllBtn(){
        mBuyContentWrapper.setVisibility(View.GONE);
        mBuyLiveWrapper.setVisibility(View.GONE);
        mSubscribeWrapper.setVisibility(View.GONE);

    }

    /**
     * Public so callers can redraw after changing mIsPaid, but it reads mAlbumDetails and so needs
     * setData first. A bought album gets the bought label, the same background the subscribed
     * state uses, and no listener. Otherwise the button shows album_buy_price with the price and
     * starts the purchase helper on tap.
     */
    public void initBuyButton() {
        mBuyContentWrapper.setVisibility(View.VISIBLE);
        mSubscribeWrapper.setVisibility(GONE);
        mBuyContentCount.setText(String.format(mContext.getString(R.string.album_buy_count),mAlbumDetails.paid_count));
        if(mIsPaid){//已经购买
            mBuyContentBtn.setText(mContext.getString(R.string.album_bought));
            mBuyContentBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
            mBuyContentBtn.setOnClickListener(null);
        }else {
            mBuyContentBtn.setText(String.format(mContext.getString(R.string.album_buy_price),mAlbumDetails.price));
            mBuyContentBtn.setBackgroundResource(R.drawable.live_room_buy_bg_7_2);
            mBuyContentBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //启动莫扣支付
                    AlbumBuyHelper.getInstance(mContext, mAlbumDetails, mBuyContentBtn).
                            fetchMoCoinDetails().setOnPay(new AlbumBuyHelper.OnPay() {
                        @Override
                        public void OnPaidSuccess() {
                            // On success the listener is removed first so the button stops
                            // reacting. paid_count then goes up locally, for example from 7 to 8,
                            // so the count line updates without a refetch. A failed payment
                            // changes nothing.
                            mBuyContentBtn.setOnClickListener(null);
                            mBuyContentBtn.setText(mContext.getString(R.string.album_bought));
                            mAlbumDetails.paid_count++;
                            mBuyContentCount.setText(String.format(mContext.getString(R.string.album_buy_count),mAlbumDetails.paid_count));
                            mBuyContentBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
                        }

                        @Override
                        public void OnPaidFailed() {
                        }
                    });
                }
            });
        }
    }

    /**
     * end_1 is the tap hint appended after a collapsed intro.
     */
    private String end_1="查看更多";
    private String end_2="收起";

    /**
     * ellipsize_1 is six characters long, and set3Line subtracts that length to make room for it.
     * ellipsize_2 is appended to the expanded text.
     */
    private String ellipsize_1="...   ";
    private String ellipsize_2="   ";
    /**
     * Set true only when the intro first lays out longer than three lines; it is what allows a tap
     * to expand the text.
     */
    private boolean isUp;

    /**
     * The full text is set first so doMaxLine3 can measure it. A tap collapses the intro when more
     * than three lines are showing; otherwise it expands it, but only if isUp is set. An intro
     * that fits in three lines ignores taps.
     */
    private void setAlbumIntro(final String Intro){

        mDesc.setText(Intro);
        doMaxLine3(Intro);
        mDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDesc.getLineCount() > 3){
                    set3Line();
                }
                else if(isUp){
                    setText(Intro + ellipsize_2, "");
                }

            }
        });
    }
    /**
     * Line counts are only valid after layout, so the check waits for the next global layout. It
     * removes its listener at once, so it runs once per call. A longer intro is cut to three lines
     * and marked collapsible; a shorter one is restyled with no hint.
     */
    private void doMaxLine3(final String Intro){

        ViewTreeObserver vto = mDesc.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = mDesc.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if(mDesc.getLineCount() > 3){
                    set3Line();
                    isUp = true;
                }else {
                    setText(Intro, "");
                }
            }
        });
    }
    private void set3Line() {
        // Keeps the first two lines and as much of the third as leaves room for the ellipsis.
        // Example: if the third line spans characters 40 to 60, the cut is max(40, 60 - 6 - 1) =
        // 53, so characters 0 to 52 plus ...   are kept and 查看更多 follows. A third line shorter
        // than seven characters is cut at its start.
        int lineEndIndex = mDesc.getLayout().getLineEnd(2);
        String content =  mDesc.getText().subSequence(0, Math.max(mDesc.getLayout().getLineStart(2), lineEndIndex - ellipsize_1.length()-1)) + ellipsize_1;
        setText(content, end_1);
        mDesc.invalidate();

    }
    /**
     * Styles content at 14dp in one color and end at 12dp in a second color, with each span
     * covering only its own part, so content.length() is the boundary. For example, 59 characters
     * of content followed by 查看更多 gives spans from 0 to 59 and from 59 to 63.
     */
    private void setText(String content,String end){

        Spannable WordtoSpan = new SpannableString(content + end);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3f3f3f")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(
                new ForegroundColorSpan(Color.parseColor("#359cff")), content.length(), content.length() + end.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayAdapter.dip2px(mContext, 14)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayAdapter.dip2px(mContext, 12)), content.length(),  content.length() + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDesc.setText(WordtoSpan);

    }
}
