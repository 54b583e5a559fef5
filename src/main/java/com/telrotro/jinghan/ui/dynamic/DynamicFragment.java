/*
 * Shows a paged feed of microblog entries in a recycler list, using three card kinds: dub audio
 * cards, program cards and a recommend row. bindFragment subscribes a list binder whose bindData
 * fetches pages by cursor. That fetch may drop the first page's recommend item and then shifts
 * later requests by one, while onBindViewHolder fills each card according to its view class.
 * Praise taps refresh the user's info, check guest and email state, then call doPraise or
 * beLittle, which share praise_locker and update both the card and the data. Playback and
 * analytics records collect in mCollectionDatas and are sent on pause, and an event bus
 * subscription drives the unread-message dot.
 */
package com.telrotro.jinghan.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroblogDetailWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.card.MoreUserCardFrameCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.card.RemmendListGridCard;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.ui.user.UserTagActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.telrotro.net.ResponseResultException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Acts as the adapter's view factory (item type and holder creation) and as the shared player's
 * event listener.
 */
public class DynamicFragment extends RxListUtilFragment
        implements RxAdapterBindView<MicroblogDetailWrapper>, MEItemMediaPlayer.EventListener {
    private static final String TAG = "DynamicFragment";
    /**
     * View type ids returned by getItemViewType and switched on in bindView. TYPE_DUB is also the
     * fallback for unknown types.
     */
    public static final int TYPE_DUB = 0;
    public static final int TYPE_EXPL = 1;
    public static final int TYPE_RECOMMEND = 2;
    @InjectView(R.id.message_image_view)
    ImageView mMessageImageView;
    @InjectView(R.id.message_view)
    FrameLayout mMessageView;
    @InjectView(R.id.content_list_wrapper)
    FrameLayout mContentListWrapper;
    @InjectView(R.id.content_wrapper)
    public View mContentWrapper;
    @InjectView(R.id.no_web_wrapper)
    public View mNoWebWrapper;
    @InjectView(R.id.message_red)
    ImageView mMessageRed;

    /**
     * The last notice array from the message event bus. It is passed as JSON text to the message
     * center when the envelope is tapped, and it is null until an event arrives or when an event
     * carries none.
     */
    private JsonArray msgNotices;
    /**
     * One adapter shared by every recommend row; setReData empties and refills its list on each
     * bind.
     */
    private ReUserAdapter mUserAdapter;

    /**
     * Set only on a first page whose first item carries a recommend block. While true, later pages
     * request cursor + 1 instead of cursor. Any other first page clears it.
     */
    private boolean isRemoveFirst;

    /**
     * Encoded analytics records from audio cards and full-screen switches. onPause hands the whole
     * list to CollectorApi.sendData.
     */
    private List<String> mCollectionDatas = new ArrayList<>();
    /**
     * The signed-in user's id, read once at layout init and embedded in each collected record.
     */
    private int mUserId;
    /**
     * A single player shared by all audio cards, with this fragment as its event listener.
     */
    private MEItemMediaPlayer player;

    /**
     * True while a praise or unpraise request is in flight. doPraise and beLittle do nothing while
     * it is set, and their callbacks reset it on completion or error.
     */
    private boolean praise_locker = false;


    /**
     * 设置布局资源
     */
    @Override
    public int getContentView() {
        return R.layout.dynamic_fragment;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    /**
     * 生命周期方法初始化
     */
    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentDataBind();

        /**
         * 用户id
         */
        mUserId = Personalization.get().getUserAuthInfo().getId();
        // The player is created here, before any card is bound, because setDubData hands it to
        // each AudioCard.
        player = new MEItemMediaPlayer(getActivity());
        player.setEventListener(this);

        // Unregistering first keeps a repeated init from registering this fragment twice;
        // onDestroy unregisters it again.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        // The subscriber supplies the page loader, the network-state switch and the per-item
        // binding.
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroblogDetailWrapper>(mFragment) {
            @Override
            public void onStart() {
                Log.e(TAG, "onStart: ");
                // Picks the normal or the no-network layout before each load, according to current
                // connectivity.
                if (NetworkUtil.isNetConnecting()) {
                    changeWeb();
                } else {
                    changeNoWeb();
                }
            }

            @Override
            public Observable<RxBaseData<MicroblogDetailWrapper>> bindData() {
                // The first page (cursor 0) goes through a flatMap that may trim the recommend
                // item. Later pages request cursor + 1 when that trim happened, and plain cursor
                // otherwise. Example: on the first page, item 0 has a recommend block with an
                // empty user list and need_tag false, so it is removed and isRemoveFirst becomes
                // true; a following load at cursor 20 then asks for 21.
                return mFragment.cursor == 0 ? MicroBlogApi.fetchMoyoCircleDataRx(mFragment.cursor, mFragment.PAGE_COUNT, true)
                        .flatMap(new Func1<RxBaseData<MicroblogDetailWrapper>, Observable<RxBaseData<MicroblogDetailWrapper>>>() {
                            @Override
                            public Observable<RxBaseData<MicroblogDetailWrapper>> call(RxBaseData<MicroblogDetailWrapper> microblogDetailWrapperRxBaseData) {
                                if (mFragment.cursor == 0) {
                                    // Assumes the first page holds at least one item.
                                    // isRemoveFirst is reset to false first, so a first page
                                    // without a recommend block at index 0 also clears it.
                                    MicroblogDetailWrapper first = microblogDetailWrapperRxBaseData.list.get(0);
                                    isRemoveFirst = false;
                                    if (first.recommend != null) {
                                        // A recommend block with nothing to show (no users and no
                                        // tag prompt) is dropped, so no empty recommend row
                                        // appears.
                                        if (first.recommend.user_recommend.size() == 0 && first.recommend.need_tag == false) {
                                            microblogDetailWrapperRxBaseData.list.remove(0);
                                            isRemoveFirst = true;
                                        } else {
                                            isRemoveFirst = false;
                                        }
                                    }
                                }
                                return Observable.just(microblogDetailWrapperRxBaseData);
                            }
                        }) : isRemoveFirst ? MicroBlogApi.fetchMoyoCircleDataRx(mFragment.cursor +1, mFragment.PAGE_COUNT, true) : MicroBlogApi.fetchMoyoCircleDataRx(mFragment.cursor, mFragment.PAGE_COUNT, true);

            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroblogDetailWrapper item, int position) {
                // Dispatches on the card class that bindView created, not on the item type. A
                // LinearLayout is built only for TYPE_RECOMMEND rows.
                RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                if (viewHolder.view instanceof AudioCard) {
                    setDubData(item, (AudioCard) viewHolder.view,position);
                }
                if (viewHolder.view instanceof ProgramCard) {
                    setProgramData(item, (ProgramCard) viewHolder.view,position);
                }
                if (viewHolder.view instanceof LinearLayout) {
                    setReData(item, viewHolder);
                }
            }
        });

    }

    private void setReData(MicroblogDetailWrapper item, RxSimpleViewHolder viewHolder) {

        Log.e(TAG, "setReData: " + Api.apiGson().toJson(item));
        // The child order comes from bindView: index 0 is the tag prompt card and index 1 is the
        // user recommend grid.
        View moreView = ((LinearLayout)viewHolder.view).getChildAt(0);
        View recommendView = ((LinearLayout)viewHolder.view).getChildAt(1);

        if(item.recommend != null){
            if ((moreView != null) && (moreView instanceof MoreUserCardFrameCard)) {
                // The prompt card is shown only when need_tag is true. Tapping it logs two events
                // and opens UserTagActivity.
                if(item.recommend.need_tag == true){
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppEvent.onEvent("follow_ups_update_complete_personal_information_click_9_0");
                            AppEvent.onEvent("follow_ups_update_page_complete_personal_information_8_0");
                            Intent intent = new Intent(getActivity(), UserTagActivity.class);
                            startActivity(intent);
                        }
                    });

                }else{
                    moreView.setVisibility(View.GONE);

                }
            }

            // The adapter is created on the first recommend bind and emptied on later binds before
            // being refilled below.
            if(mUserAdapter == null){
                mUserAdapter = new ReUserAdapter(getActivity());
            }else{
                mUserAdapter.mList.clear();
            }
            // With no recommended users the grid is hidden. Otherwise it gets a title, a more
            // button that opens SelectUserActivity, and the adapter loaded with this item's users.
            if(item.recommend.user_recommend.size() > 0){
                recommendView.setVisibility(View.VISIBLE);
                if((recommendView != null) && (recommendView instanceof RemmendListGridCard)){
                    ((RemmendListGridCard)recommendView).setTitle("用户推荐");
                    ((RemmendListGridCard)recommendView).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SelectUserActivity.class);
                            startActivity(intent);
                        }
                    });
                    mUserAdapter.mList.clear();
                    mUserAdapter.mList.addAll(item.recommend.user_recommend);
                    ((RemmendListGridCard)recommendView).setAdapter(mUserAdapter);
                    mUserAdapter.notifyDataSetChanged();

                }
            }else{
                recommendView.setVisibility(View.GONE);
            }
        }

    }

    private void setProgramData(final MicroblogDetailWrapper item, final ProgramCard view,final int position) {
        // The card shows the expl payload and its current praise state, so item.expl must be
        // present for an expl row.
        view.setData(item.expl,true);
        view.switchPraise(item.expl.rel_status.is_praised);
        view.setOnPraiseListener(new ProgramCard.OnPraiseListener() {
            @Override
            public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, final int is_praise) {
                // Each praise tap first fetches the user's info and stores it, so the guest and
                // email checks below use fresh data. onError is empty, so a failed lookup leaves
                // the tap with no effect.
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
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
                                // Guests are sent to account management and unactivated email gets
                                // the binding dialog. Only a full account reaches doPraise or
                                // beLittle, chosen by the card's current is_praise value (0
                                // praises, any other value unpraises).
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                                } else if (!userInfo.email_activation) {
                                    UserBindFragment.newInstance().show(getActivity().getSupportFragmentManager(), "binding");
                                } else {
                                    if(is_praise == 0){
                                        doPraise(item.expl.msg_id, is_praise, view, item, position);
                                    }else{
                                        beLittle(item.expl.msg_id, is_praise, view, item, position);
                                    }
                                }

                            }
                        });


            }
        });
    }

    private void setDubData(final MicroblogDetailWrapper item, final AudioCard view, final int position) {
        // The card shows the dub payload and its praise state and receives the shared player, so
        // item.dub must be present for a dub row.
        view.setData(item.dub);
        view.switchPraise(item.dub.rel_status.is_praised);
        view.setPlayer(player);
        view.setCollectionEvent(new AudioCard.CollectionEvent() {
            @Override
            public void collecData(String action, String time, String target_type, String target_id, String progress) {
                // Each record the card reports is encoded with this user's id and queued; nothing
                // is sent until onPause.
                String data = CollectorApi.makeData(action, time, mUserId + "", target_type, target_id, progress);
                mCollectionDatas.add(data);
            }
        });

        view.setOnDubShowPlayEventListener(new AudioCard.OnDubShowPlayEvent() {
            @Override
            public void OnPlayButtonClicked(View v) {
                /**
                 * 停止上一个播放的视频
                 */
                if(mLastAudioCard != null){
                  mLastAudioCard.stopVideo();
                }
                mLastAudioCard = view;
                mLastAudioCard.setTag(position);
                mLastAudioCard.play_btn.setTag(CollectorApi.getTagMap(false, item.dub.msg_id+""));

            }
        });

        view.setOnPraiseListener(new AudioCard.OnPraiseListener() {
            @Override
            public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, final int is_praise) {
                AppEvent.onEvent("good_moyouquan_711");
                // Same guard chain as the program card, applied to item.dub after logging the tap.
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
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
                                } else if (!userInfo.email_activation) {
                                    UserBindFragment.newInstance().show(getActivity().getSupportFragmentManager(), "binding");
                                } else {
                                    if(is_praise == 0){
                                        doPraise(item.dub.msg_id, is_praise, view, item,position);
                                    }else{
                                        beLittle(item.dub.msg_id, is_praise, view, item, position);
                                    }
                                }

                            }
                        });

            }
        });
    }

    /**
     * 执行点赞操作
     */
    private synchronized void doPraise(int msg_id, final int is_praised, final View mAudioCard, final MicroblogDetailWrapper  data,final int  position) {
        // Runs only when no request is in flight and the item is not yet praised. A second tap
        // while waiting, or a tap on an already praised item, is ignored.
        if (!praise_locker && is_praised == 0) {
            praise_locker = true;
            showLoadingDialog();
            // Callbacks run on the main thread, so the card and the adapter can be touched
            // directly.
            MicroBlogApi.eplPraise(msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            // The lock is released on completion so the next tap can proceed.
                            praise_locker = false;
                            super.doOnCompleted();
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            // The lock is also released on error, after a toast with the server
                            // message or a generic failure text.
                            praise_locker = false;
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            //数据回来了，就地刷新啊！
                            if(mAudioCard!=null){
                                if(mAudioCard instanceof AudioCard){
                                    ((AudioCard)mAudioCard).switchPraise(1);
                                }
                                if(mAudioCard instanceof ProgramCard){
                                    ((ProgramCard)mAudioCard).switchPraise(1);
                                }
                            }
                            // Any type other than dub is treated as expl here.
                            if(data.type.equals("dub")){
                                data.dub.rel_status.is_praised = 1;
                                data.dub.praise++;
                            }else{
                                data.expl.rel_status.is_praised = 1;
                                data.expl.praise++;
                            }

                            mFragment.adapter.notifyChanged();
                        }
                    });
        }
    }

    /**
     * 执行取消点赞操作
     */
    private synchronized void beLittle(int msg_id, final int is_praised, final View mAudioCard, final MicroblogDetailWrapper data, final int position) {
        // Mirror of doPraise for removing praise; it runs only when unlocked and is_praised is 1.
        if (!praise_locker && is_praised == 1) {
            praise_locker = true;
            showLoadingDialog();
            MicroBlogApi.eplBelittle(msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            praise_locker = false;
                            super.doOnCompleted();
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            praise_locker = false;
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            //数据回来了，就地刷新啊！
                            if(mAudioCard!=null){
                                if(mAudioCard instanceof AudioCard){
                                    ((AudioCard)mAudioCard).switchPraise(0);
                                }
                                if(mAudioCard instanceof ProgramCard){
                                    ((ProgramCard)mAudioCard).switchPraise(0);
                                }
                            }

                            // The model drops to is_praised 0 and praise − 1; for example, 8
                            // becomes 7.
                            if(data.type.equals("dub")){
                                data.dub.rel_status.is_praised = 0;
                                data.dub.praise--;
                            }else{
                                data.expl.rel_status.is_praised = 0;
                                data.expl.praise--;
                            }
                            mFragment.adapter.notifyChanged();
                        }
                    });
        }
    }

    @OnClick({R.id.no_web_wrapper, R.id.message_view})
    public void click(View view) {
        switch (view.getId()) {
           /*
           各个按钮的点击事件
            */
            case R.id.no_web_wrapper:
                noWebclick();
                break;
            case R.id.message_view:
                // Opening the message center resets the envelope icon and passes the last notice
                // array, if there is one, under KEY_MSG_JSON.
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);
                Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                if (msgNotices != null) {
                    intent.putExtra("KEY_MSG_JSON", msgNotices.toString());
                }
                AppEvent.onEvent("news_homepage_7_0");
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getItemViewType(MicroblogDetailWrapper data, int position) {
        // Starts at TYPE_DUB, so a type string other than dub, expl or recommend is shown as an
        // audio card.
        int type = TYPE_DUB;
        if(data.type.equals("dub")){
            type = TYPE_DUB;
        }
        if(data.type.equals("expl")){
            type = TYPE_EXPL;
        }
        if(data.type.equals("recommend")){
            type = TYPE_RECOMMEND;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_DUB:
                view = new AudioCard(getActivity(), 3);

                break;
            case TYPE_EXPL:
                view = new ProgramCard(getActivity(), 3);

                break;
            case TYPE_RECOMMEND:
                // The recommend row stacks the tag prompt card above the user grid, and setReData
                // finds them by that child order.
                view = new LinearLayout(getActivity());
                ((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                ((LinearLayout)view).addView(new MoreUserCardFrameCard(getActivity()));
                ((LinearLayout)view).addView(new RemmendListGridCard(getActivity()));


                break;
        }
        return new RxSimpleViewHolder(view);
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    /**
     * The card that last started playback; it is the target of the stop, loop, full-screen and
     * repeat callbacks.
     */
    private AudioCard mLastAudioCard;

    @Override
    public void switchFullScreen(boolean isEnter) {
        if (mLastAudioCard != null) {
            // Reads the map stored on the play button in OnPlayButtonClicked and records a
            // full_screen event stamped with the current time in whole seconds; for example,
            // 12345678 ms gives 12345.
            HashMap<String, Object> map = (HashMap<String, Object>) mLastAudioCard.play_btn.getTag();
            if (map != null) {
                String msg_id = map.get("id").toString();
                String data = CollectorApi.makeData("full_screen", System.currentTimeMillis() / 1000 + "", mUserId + "", "dub", msg_id + "", "");
                mCollectionDatas.add(data);
            }


        }
    }

    @Override
    public void playComplete() {
        // When playback completes, the current card is stopped.
        if (mLastAudioCard != null) {
            mLastAudioCard.stopVideo();
        }
    }

    @Override
    public void loop() {
        // Looping replays by clicking the current card's play button, which fires the listener set
        // on that button.
        if (mLastAudioCard != null && mLastAudioCard.play_btn != null) {
            mLastAudioCard.play_btn.performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {
        // Adds loop true to the current card's tag map, but only when that tag is a HashMap whose
        // id equals the player's section id.
        if (mLastAudioCard != null&&player!=null) {
            if (mLastAudioCard.getTag() instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) mLastAudioCard.getTag();
                if (map != null && map.get("id") != null) {
                    String id = map.get("id").toString();
                    if (!TextUtils.isEmpty(id)&&id.equals(player.getSectionId() + "")) {
                        map.put("loop", true);
                        mLastAudioCard.setTag(map);
                    }
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops playback and passes the queued records to CollectorApi.sendData.
        if (mLastAudioCard != null) {
            mLastAudioCard.stopVideo();
        }

        CollectorApi.sendData(mCollectionDatas);
    }

    /**
     * Sum of counted notices from the last message event, kept so onResume can restore the red
     * dot.
     */
    int msgTotal = 0;

    /**
     * 收到消息
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        // Stores the event's notice array. A null array hides the dot; otherwise the counts of
        // types 2, 4, 5 and 9 are summed and the dot shows when the sum is positive. Example:
        // [{type 4, count 2}, {type 1, count 3}] gives msgTotal 2 and a visible dot, while the
        // type 1 count goes only into msgNewFans.
        msgNotices = event.arg;
        if (msgNotices == null) {
            msgTotal = 0;
            mMessageRed.setVisibility(View.GONE);
        } else {
            msgTotal = 0;
            int msgNewFans = 0;
            for (JsonElement ele : msgNotices) {
                int msgType = ele.getAsJsonObject().get("type").getAsInt();
                int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                if (msgType == 4 || msgType == 5 || msgType == 2 || msgType == 9)
                    msgTotal += msgCount;
                if (msgType == 1)
                    msgNewFans += msgCount;
            }
            if (msgTotal > 0) {
                // The null checks let the event be handled even when the view field is not set.
                if (mMessageRed != null)
                    mMessageRed.setVisibility(View.VISIBLE);
            } else {
                if (mMessageRed != null)
                    mMessageRed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the dot from the stored total.
        if (msgTotal > 0)
            mMessageRed.setVisibility(View.VISIBLE);
        else
            mMessageRed.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLastAudioCard != null) {
            mLastAudioCard.stopVideo();
        }

        // Pairs with the registration in onFragmentLayoutInit.
        MessageService.getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For results with request code 3 and data, copies the isloop extra onto the player's
        // repeat switch.
        if (requestCode == 3 && data != null&&player!=null) {
            player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(data.getBooleanExtra("isloop", false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Injection must follow super.onCreateView, which produces the root view that the ids are
        // looked up in.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.square_top)
    public void toTop(){
        // Smoothly scrolls the list back to its first item.
        mFragment.mRecyclerView.smoothScrollToPosition(0);
    }
}
