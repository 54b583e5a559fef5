package com.telrotro.jinghan.ui.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.channel.ChannelGroupWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.MessageNotifier;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.ChannelApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.personal.LocalSectionsActivity;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.profile.LearnedHistoryActivity;
import com.telrotro.jinghan.ui.search.SearchActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelFragment extends BaseFragment implements ChannelAdapter.Event, SwipeRefreshLayout.OnRefreshListener{
    @InjectView(R.id.message_view) RelativeLayout mMessageView;
    @InjectView(R.id.new_mb_view) RelativeLayout mNewMbView;
    @InjectView(R.id.search_view) TextView mSearchView;
    @InjectView(R.id.list_view) ListView mListView;
    @InjectView(R.id.swipeLayout) SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.btn_history_wrapper) RelativeLayout mBtnHistoryWrapper;
    @InjectView(R.id.btn_offline_wrapper) RelativeLayout mBtnOfflineWrapper;
    @InjectView(R.id.root) FrameLayout mRoot;
    @InjectView(R.id.message_image_view) ImageView mMessageImageView;
    @InjectView(R.id.loading_image)ImageView loadingImage;
    @InjectView(R.id.loading_image_wrapper)RelativeLayout loadingImageWrapper;

    private SharedPreferences mSharedPreferences;
    private final String DATA_CHANNEL = "channels";
    private ChannelAdapter adapter;
    private JsonArray msgNotices;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.channel_activity);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        // Assumes the loading_image drawable is an AnimationDrawable. Any other drawable makes
        // this cast throw.
        AnimationDrawable loadingImageDrawable = (AnimationDrawable)loadingImage.getDrawable();
        loadingImageDrawable.start();
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The pull spinner stops 200 px from the top. Passing false means it does not scale while
        // pulling.
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        mSharedPreferences = getActivity().getSharedPreferences(DATA_CHANNEL, Activity.MODE_PRIVATE);
        adapter = new ChannelAdapter(getActivity());
        adapter.setEvent(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onFragmentDataBind() {
        // Unregistering first means the fragment ends up registered once, even though onResume
        // does the same pair and both paths can run.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        // Loads data straight away, not only when the user pulls to refresh.
        onRefresh();
    }

    /**
     * Returns null when nothing has been stored or the stored JSON fails to parse; any throwable
     * from parsing is swallowed. Callers treat null as "no cached list".
     */
    private ChannelGroupWrapper getChannelGroup4Share(){
        ChannelGroupWrapper mGroupWrapper = null;
        String json = mSharedPreferences.getString(DATA_CHANNEL, "");
        try {
            if (!TextUtils.isEmpty(json))
                mGroupWrapper = Api.apiGson().fromJson(json, ChannelGroupWrapper.class);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return mGroupWrapper;
    }

    private void putChannelGroup2Share(ChannelGroupWrapper groupWrapper){
        // A null result is never written, so the cache keeps the last non-null list.
        if (groupWrapper!= null) {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putString(DATA_CHANNEL, Api.apiGson().toJson(groupWrapper));
            // commit() writes synchronously on the calling thread. Here that is the main thread,
            // from doOnNext.
            edit.commit();
        }
    }

    /**
     * One handler serves all five bound views, and the view id picks the branch. A new clickable
     * view needs its id both here and in the switch.
     */
    @OnClick({R.id.btn_history_wrapper, R.id.search_view, R.id.new_mb_view, R.id.message_view, R.id.btn_offline_wrapper})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.message_view:
                Intent channelList = new Intent(getActivity(), MessageCenterActivity.class);
                // The extra is added only after a MessageReceivedEvent has delivered a non-null
                // list. Before that, the message center opens without KEY_MSG_JSON.
                if (msgNotices != null)
                    channelList.putExtra("KEY_MSG_JSON",msgNotices.toString());
                startActivity(channelList);
                break;
            case R.id.new_mb_view:
                newMicroBlog();
                break;
            case R.id.btn_history_wrapper:
                AppEvent.onEvent("record_program_page_7_0");
                Intent his_list = new Intent(getActivity(), LearnedHistoryActivity.class);
                startActivity(his_list);
                break;
            case R.id.search_view:
                AppEvent.onEvent("search_program_page_7_0");
                Intent search = new Intent(getActivity(), SearchActivity.class);
                search.putExtra("type", SearchActivity.TYPEHOME);
                search.putExtra("range", "micro");
                startActivity(search);
                break;
            case R.id.btn_offline_wrapper:
                Intent off_list = new Intent(getActivity(), LocalSectionsActivity.class);
                startActivity(off_list);
                break;
            default:break;
        }

    }

    private void newMicroBlog(){
        // Fetches the user info again before deciding where to go. onError is empty, so a failed
        // request makes the tap do nothing.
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
                        // Order matters. An unactivated email shows the bind dialog even for
                        // guests, and the editor opens only when both checks pass.
                        if (!userInfo.email_activation)
                            UserBindFragment.newInstance().show(ChannelFragment.this.getActivity().getSupportFragmentManager(), "binding");
                        else if (Personalization.get().getAuthInfo().isGuest()){
                            startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                        }
                        else {
                            AppEvent.onEvent("all_channels_post_new_7_1");
                            Intent mb_new = new Intent(getActivity(), MicroblogEditActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("belong_type", "channel");
                            mb_new.putExtras(bundle);
                            startActivity(mb_new);
                        }
                    }
                });
    }

    @Override
    public void start(ChannelGroupWrapper.Channel channel) {
        // Channels with a null or empty name are not opened.
        if (!TextUtils.isEmpty(channel.name)) {
            AppEvent.onEvent("forum_program_page_7_0");
            Intent intent = new Intent(getActivity(), ChannelMicroblogListActivity_7_2.class);
            Bundle bundle = new Bundle();
            bundle.putInt("channel_id", channel.id);
            bundle.putString("channel_title", channel.name);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the page is swapped for the no-network fragment and the cache is not read.
        if (!NetworkUtil.isNetConnecting()) {
            NoWebConfig.replaceNoWebFragment(ChannelFragment.this);
            loadingImageWrapper.setVisibility(View.GONE);
        }
        else {
            // The cached list is shown at once, then replaced when the network result arrives. If
            // there is no cache, the loading image stays until the request ends.
            ChannelGroupWrapper mGroupWrapper = getChannelGroup4Share();
            if (mGroupWrapper != null) {
                adapter.setGroupWrappers(mGroupWrapper);
                adapter.notifyDataSetChanged();
            }
            ChannelApi.getList().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<ChannelGroupWrapper>() {
                @Override
                public void doOnCompleted() {
                    // Completion and error both hide the loader and stop the swipe spinner, so
                    // either outcome ends the refresh.
                    super.doOnCompleted();
                    loadingImageWrapper.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                    loadingImageWrapper.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                }

                @Override
                public void doOnNext(ChannelGroupWrapper item) {
                    super.doOnNext(item);
                    // Only a non-null result updates the list and the cache.
                    if (item != null) {
                        adapter.setGroupWrappers(item);
                        adapter.notifyDataSetChanged();
                        putChannelGroup2Share(item);
                    }
                }
            });
        }
    }

    /**
     * The event bus calls this by its name on the main thread, so the views can be touched here.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent e) {
        msgNotices = e.arg;
        if (msgNotices == null) {
            mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
        }
        else {
            int msgTotal = 0, msgNewFans = 0;
            for (JsonElement ele : msgNotices) {
                // Each element must be an object with integer "type" and "count" fields, or this
                // throws.
                int msgType = ele.getAsJsonObject().get("type").getAsInt();
                int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                // Only types 4, 5, 2 and 9 light the envelope. For example, {type 2, count 3} plus
                // {type 1, count 5} gives msgTotal 3, so the highlighted icon shows. Type 1 alone
                // leaves the plain white icon.
                if (msgType == 4 || msgType == 5 || msgType == 2 ||msgType == 9) {
                    msgTotal += msgCount;
                }
                if (msgType == 1) {
                    msgNewFans += msgCount;
                }
            }
            if (msgTotal > 0) {
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope);
            }
            else {
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away, so no event reaches a view that no longer exists.
        MessageService.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        refreshNotification();
    }

    public void refreshNotification(){
        // An event is posted only if some entry has count > 0. If every count is 0, the unread
        // count is cleared and nothing is posted, so the envelope keeps its current image. A null
        // result does nothing at all.
        MessageNotifier fetcher = new MessageNotifier() {
            @Override
            protected void onPostExecute(JsonArray jsonElements) {
                if (jsonElements != null) {
                    boolean flag = false;
                    for (JsonElement ele : jsonElements) {
                        ele.getAsJsonObject().get("type").getAsInt();
                        int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                        if (msgCount > 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        // flag holds only the current element's result. The break keeps it true
                        // once any count is positive, e.g. counts [0, 2, 0] stop at 2.
                        if (flag) break;
                    }
                    if (!flag) {
                        MessageService.clearUnreadCount();
                        return;
                    }
                    MessageService.MessageReceivedEvent event = new MessageService.MessageReceivedEvent();
                    event.arg = jsonElements;
                    MessageService.getEventBus().post(event);
                    Log.d("MessageService", "MessageService:" + jsonElements.toString());
                }
            }
        };
        fetcher.fetch();
    }

}
