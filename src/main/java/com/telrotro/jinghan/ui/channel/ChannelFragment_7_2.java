/*
 * Shows the channel screen: a child list fragment pages channel data from ChannelApi and draws
 * each row as a ChannelCard. A header holds message, search, history and new-post buttons, plus a
 * reminder strip for live broadcasts. Connectivity is checked on each data bind, on each list
 * start and on each retry tap, to swap between the content and a no-network panel. On each resume
 * the fragment re-registers on the MessageService bus and fetches notice counts, which are posted
 * back as a MessageReceivedEvent that sets the envelope icon. It then chains two LiveApi calls
 * whose first items drive the reminder text and a shared countdown timer.
 */
package com.telrotro.jinghan.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.channel.ChannelInfo;
import com.telrotro.jinghan.dto.live.TodayLiveSimple;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.MessageNotifier;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.ChannelApi;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.card.ChannelCard;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.personal.MyLiveBillboardActivity;
import com.telrotro.jinghan.ui.profile.LearnedHistoryActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;
import com.telrotro.jinghan.ui.search.SearchHomeActivity;
import com.telrotro.jinghan.ui.square.HomeFragment;
import com.telrotro.jinghan.util.DownTimer;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.NoDoubleClickUtils;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as its own RxAdapterBindView, so the list machinery asks this fragment for view types and
 * holders.
 */
public class ChannelFragment_7_2 extends BaseFragment implements RxAdapterBindView<ChannelInfo>{
    private final static String TAG = "ChannelFragment_7_2";
    @InjectView(R.id.message_image_view)
    ImageView mMessageImageView;
    @InjectView(R.id.remind_text)
    TextView remindText;
    @InjectView(R.id.remind_wrapper)
    RelativeLayout remindWrapper;
    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @InjectView(R.id.no_web_wrapper)
    LinearLayout mNoWeb;

    /**
     * Child list created once in onFragmentDataBind; its cursor feeds paging and its refresh
     * reloads it.
     */
    RxLinearListFragment mFragment;
    /**
     * Last notice array received from the bus; null until one arrives, and forwarded to the
     * message center as JSON.
     */
    private JsonArray msgNotices;
    /**
     * Page size sent with the cursor on each channel-list request.
     */
    private int MAX_COUNT = 20;
    /**
     * One timer reused by every countDown call, which sets its total, interval and listener again
     * before starting it.
     */
    DownTimer timer = new DownTimer();
    /**
     * True while the pre-broadcast countdown strip is on screen; lets onInterval set the strip up
     * once on entering the final window and hide it once on leaving.
     */
    boolean isStartCountDown = false;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout has to be set before injection, because ButterKnife looks up the annotated
        // ids in the root view.
        setContentView(R.layout.channel_activity_7_2);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Injecting again on layout init reads the same ids, so the fields point at the current
        // root view.
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // Unregistering first means repeated binds leave this fragment subscribed once instead of
        // adding it again.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        // The child list and its subscriber are built only on the first bind, and bindFragment
        // wires the data source before the fragment is committed into R.id.content.
        if (mFragment == null){
            mFragment = new RxLinearListFragment();
            bindFragment();
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // was saved.
            getActivity().getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.content, mFragment).
                    commitAllowingStateLoss();
        }
        if (NetworkUtil.isNetConnecting()){
            changeWeb();
        } else {
            changeNoWeb();
        }
    }

    /**
     * Shows the no-network panel in place of the list container; changeWeb does the reverse.
     */
    private void changeNoWeb(){
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
    }

    private void changeWeb(){
        mNoWeb.setVisibility(View.GONE);
        mContentWrapper.setVisibility(View.VISIBLE);
    }
    private void bindFragment(){
        // Registers this fragment as the row view factory, then subscribes a subscriber tied to
        // mFragment that supplies pages and binds rows.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<ChannelInfo>(mFragment) {
            // Connectivity is checked again whenever the list subscription starts, so a load after
            // the network drops shows the no-network panel.
            @Override
            public void onStart() {
                Log.e(TAG, "onStart: ");
                if (NetworkUtil.isNetConnecting()){
                    changeWeb();
                } else {
                    changeNoWeb();
                }
            }

            @Override
            public Observable<RxBaseData<ChannelInfo>> bindData() {
                return ChannelApi.getChannelList(mFragment.cursor, MAX_COUNT);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, ChannelInfo item, int position) {
                // The casts rely on the holder coming from this fragment's bindView, which wraps a
                // ChannelCard in an RxSimpleViewHolder.
                RxSimpleViewHolder viewHolder = (RxSimpleViewHolder)holder;
                ChannelCard channelCard = (ChannelCard)viewHolder.view;
                channelCard.setData(item);
            }
        });
    }

    /**
     * One handler for all five header and panel buttons, dispatched on view id.
     */
    @OnClick({R.id.message_view, R.id.search_view, R.id.btn_history_wrapper, R.id.new_mb_view, R.id.pic_noweb})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.message_view:
                Intent intent1 = new Intent(getActivity(), MessageCenterActivity.class);
                // The extra is added only after a MessageReceivedEvent has delivered a non-null
                // array; otherwise the message center opens without it.
                if (msgNotices != null){
                    intent1.putExtra("KEY_MSG_JSON", msgNotices.toString());
                }
                startActivity(intent1);
                break;
            case R.id.search_view:
                AppEvent.onEvent("search_program_page_7_0");
                Intent intent2 = new Intent(getActivity(), SearchHomeActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_history_wrapper:
                AppEvent.onEvent("record_program_page_7_0");
                Intent intent3 = new Intent(getActivity(), LearnedHistoryActivity.class);
                startActivity(intent3);
                break;
            case R.id.new_mb_view:
                // Besides the listener's own debouncing, NoDoubleClickUtils drops a quick second
                // tap before any user-info request starts.
                if (!NoDoubleClickUtils.isDoubleClick()){
                    newMicroBlog();
                }
                break;
            case R.id.pic_noweb:
                // Retry acts only when a connection is now available, restoring the list container
                // and calling refresh on the child list; otherwise the no-network panel stays.
                if (NetworkUtil.isNetConnecting()){
                    changeWeb();
                    mFragment.refresh();
                }

                break;
        }
    }

    private void newMicroBlog(){
        // Reloads the current user's info before posting, then routes by account state. An
        // unverified email shows the binding dialog. A guest goes to account management. Only a
        // verified non-guest reaches the microblog editor, tagged with belong_type channel.
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The fresh info is stored in Personalization before the routing checks
                        // below.
                        Personalization.get().setUserInfo(userInfo);
                        if (!userInfo.email_activation){
                            UserBindFragment.newInstance().show(getActivity().getSupportFragmentManager(), "binding");
                        }else if (Personalization.get().getAuthInfo().isGuest()){
                            startActivity(new Intent(getActivity(),AccountManagementActivity.class));
                        } else {
                            AppEvent.onEvent("all_channels_post_new_7_1");
                            Intent intent = new Intent(getActivity(), MicroblogEditActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("belong_type","channel");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public int getItemViewType(ChannelInfo data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = new ChannelCard(getActivity());
        return new RxSimpleViewHolder(view);
    }

    /**
     * Sums the counts of notice types 4, 5, 2 and 9 to choose the envelope icon. For example, type
     * 4 count 2 plus type 1 count 3 gives a total of 2 and the highlighted icon, because type 1
     * goes to a separate tally. A null array or a zero total restores the plain white icon.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent e) {
        msgNotices = e.arg;
        if (msgNotices == null){
            mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
        }else {
            int msgTotal = 0;
            int msgNewFans = 0;
            for (JsonElement ele : msgNotices){
                // Each element must be an object with integer type and count members, or this
                // parse fails.
                int msgType =  ele.getAsJsonObject().get("type").getAsInt();
                int msgCount =  ele.getAsJsonObject().get("count").getAsInt();
                if (msgType == 4
                        || msgType == 5
                        || msgType == 2
                        || msgType == 9){
                    msgTotal += msgCount;
                }
                if (msgType == 1){
                    msgNewFans += msgCount;
                }
            }
            if (msgTotal>0){
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope);
            }else {
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops later MessageReceivedEvents from
        // reaching this fragment.
        MessageService.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on each resume the same way onFragmentDataBind does, then refreshes the
        // notices and the live reminder.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        refreshNotification();

        fetchRemindDetail();
    }

    public void refreshNotification() {
        // MessageNotifier hands the fetched array to onPostExecute; a null array is ignored.
        MessageNotifier messageNotifier = new MessageNotifier(){
            @Override
            protected void onPostExecute(JsonArray jsonElements) {
                if (jsonElements != null) {
                    boolean flag = false;
                    // flag ends true as soon as any element has a positive count, because of the
                    // break; counts 0, 3, 0 stop at the second element with flag true. An empty
                    // array or all-zero counts leave it false.
                    for (JsonElement ele : jsonElements) {
                        int msgType = ele.getAsJsonObject().get("type").getAsInt();
                        int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                        if (msgCount>0){
                            flag = true;
                        }else {
                            flag = false;
                        }
                        if (flag) break;
                    }

                    // With nothing unread, the stored unread count is cleared and no event is
                    // posted, so the envelope icon keeps its current image.
                    if (!flag) {
                        MessageService.clearUnreadCount();
                        return;
                    }

                    // Posting on the bus, rather than updating the icon here, delivers the array
                    // to onEventMainThread on this fragment and on any other subscribers.
                    MessageService.MessageReceivedEvent evt = new MessageService.MessageReceivedEvent();
                    evt.arg = jsonElements;
                    MessageService.getEventBus().post(evt);
                    Log.d("MessageService", "MessageService:" + jsonElements.toString());
                }
            }
        };
        messageNotifier.fetch();
    }

    private void fetchRemindDetail(){
        // The now-live request starts only after today's list arrives, and the inner callback
        // captures that list as item; if the first request errors, the second never runs and the
        // reminder is left as it was.
        LiveApi.getTodayLiveData().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<TodayLiveSimple>>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }
            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }
            @Override
            public void doOnNext(final List<TodayLiveSimple> item) {
                super.doOnNext(item);

                LiveApi.getNowLiveData().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<TodayLiveSimple>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }
                    @Override
                    public void doOnNext(List<TodayLiveSimple> nowLivingItem) {
                        super.doOnNext(nowLivingItem);
                        // Reduces both lists to their first element or null; for example, an empty
                        // today list with one live entry calls countDown(null, live[0]).
                        if (item != null && nowLivingItem!=null) {
                            if (item.size()>0 && nowLivingItem.size()>0){
                                countDown(item.get(0), nowLivingItem.get(0));
                            }else if(item.size()>0){
                                countDown(item.get(0), null);
                            }else if(nowLivingItem.size()>0){
                                countDown(null, nowLivingItem.get(0));
                            }else {
                                countDown(null, null);
                            }

                        }else if(item==null && nowLivingItem!=null){
                            countDown(null, nowLivingItem.isEmpty() ? null : nowLivingItem.get(0));
                        }else if(item !=null){
                            countDown(item.isEmpty() ? null : item.get(0), null);
                        }else {
                            countDown(null, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * A live broadcast takes the strip with its live text and a click through to the billboard;
     * otherwise the strip is hidden and the countdown flag reset. An upcoming broadcast then arms
     * the timer, whose callbacks do nothing while a live item exists.
     */
    private void countDown(final TodayLiveSimple todayLiveSimple, final TodayLiveSimple livingSimple){
        if (livingSimple == null && todayLiveSimple == null){
            remindWrapper.setVisibility(View.GONE);
        }
        //直播中
        if (livingSimple != null) {
            remindWrapper.setVisibility(View.VISIBLE);
            remindText.setText("《" + livingSimple.title +"》" + " 直播中");

            remindWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("app_notice_alert_7_2");
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), MyLiveBillboardActivity.class);
                    startActivity(intent);
                }
            });
        }else {
            remindWrapper.setVisibility(View.GONE);
            isStartCountDown = false;
        }
        //即将直播
        if (todayLiveSimple != null) {
            // Titles longer than 10 characters are cut to the first 10 plus an ellipsis, which
            // changes the passed object itself.
            if (todayLiveSimple.title.length()>10){
                todayLiveSimple.title = todayLiveSimple.title.substring(0,10)+"...";
            }
            // start_remain_sec is in seconds while the timer works in milliseconds with one-second
            // ticks; 90 seconds gives 90000 ms with 1000 ms intervals.
            long second = todayLiveSimple.start_remain_sec;
            timer.setTotalTime(second*1000);
            timer.setIntervalTime(1000);
            timer.setTimerLiener(new DownTimer.TimeListener() {
                @Override
                public void onFinish() {
                    // A live item already owns the strip, so the upcoming title is not written
                    // over it.
                    if (livingSimple != null) return;
                    remindText.setText("《" + todayLiveSimple.title +"》"+" 直播中");
                }

                @Override
                public void onInterval(long remainTime) {
                    if (livingSimple != null) return;
                    long secondTime = remainTime/1000;

                    // The strip shows only within the last HomeFragment.REMIND_LAST_MINUTE minutes
                    // before start, and isStartCountDown makes the show-and-listener setup run
                    // once per entry into that window.
                    if (secondTime <= HomeFragment.REMIND_LAST_MINUTE*60){
                        if (!isStartCountDown){
                            remindWrapper.setVisibility(View.VISIBLE);
                            remindWrapper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(v.getContext(), MyLiveBillboardActivity.class);
                                    startActivity(intent);
                                }
                            });
                            isStartCountDown = true;
                        }
                        // Splits the seconds into hours, minutes and seconds: 3725 gives 5 s, 62 %
                        // 60 = 2 min and 1 h, shown as 01:02:05, while 65 gives 01:05 because a
                        // zero hour is left out. Hours of 10 or more are not padded; minutes and
                        // seconds always show two digits.
                        long remainSecond = secondTime % 60;
                        long remainMinute = ((long) Math.floor(secondTime / 60)) % 60;
                        long remainHour = (long) Math.floor(Math.floor(secondTime / 60) / 60);

                        String remainString = "";// "01:00:00"
                        if (remainHour > 0){
                            if (remainHour < 10){
                                remainString += ("0" + remainHour + ":");
                            }else {
                                remainString += (remainHour + ":");
                            }
                        }
                        if (remainMinute > 0){
                            if (remainMinute < 10){
                                remainString += ("0" + remainMinute);
                            }else {
                                remainString += remainMinute;
                            }
                        }else {
                            remainString += "00";
                        }
                        if (remainSecond > 0){
                            if (remainSecond < 10){
                                remainString += (":0" + remainSecond);
                            }else {
                                remainString += (":"+remainSecond);
                            }
                        }else{
                            remainString += ":00";
                        }
                        remindText.setText("《" + todayLiveSimple.title + "》" + "直播即将开始 " + remainString);
                    }else {
                        // Outside the window, a strip this countdown showed earlier is hidden
                        // again.
                        if (isStartCountDown){
                            remindWrapper.setVisibility(View.GONE);
                            isStartCountDown = false;
                        }
                    }
                }
            });
            // Starts the countdown with the total, interval and listener set above.
            timer.start();//开始倒计时
        }
    }
}
