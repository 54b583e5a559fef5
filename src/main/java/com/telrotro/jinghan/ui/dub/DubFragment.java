/*
 * A dubbing home screen with a top bar (history, search, messages) and a list whose rows all come
 * from one DubApi.dubHome response. bindFragment subscribes to the base list framework. When the
 * cursor is 0 it fetches the home JSON, and doData turns its "ad", "course" and "section" entries
 * into rows: one Ads object or a list of albums or sections. getItemViewType maps each row to one
 * of three type constants, bindView builds the matching card, and onBindViewHolder fills it.
 * Separately, message events from the MessageService bus update the red dot and keep the notice
 * JSON for the message center.
 */
package com.telrotro.jinghan.ui.dub;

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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.DubApi;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.card.AdCardFrameCard;
import com.telrotro.jinghan.ui.card.RemmendGridCard;
import com.telrotro.jinghan.ui.card.RemmendListGridCard;
import com.telrotro.jinghan.ui.dub.adapter.DAlbumAdapter;
import com.telrotro.jinghan.ui.dub.adapter.DSectionAdapter;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.profile.LearnedHistoryActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.ui.search.FilmActivity;
import com.telrotro.jinghan.ui.search.SearchActivity;
import com.telrotro.jinghan.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class DubFragment extends RxListUtilFragment
        implements RxAdapterBindView<Object>{
    private static final String TAG = "DubFragment2" ;
    /**
     * These constants serve both as row types and as bindView cases. TYPE_ADS equals
     * getItemViewType's default of 0, so any unrecognised row is typed as an ad.
     */
    public static final int TYPE_ADS = 0;
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_SECTION = 2;

    @InjectView(R.id.btn_history_wrapper)
    RelativeLayout mBtnHistoryWrapper;
    @InjectView(R.id.search_view)
    LinearLayout mSearchView;
    @InjectView(R.id.message_image_view)
    ImageView mMessageImageView;
    @InjectView(R.id.message_view)
    FrameLayout mMessageView;
    @InjectView(R.id.no_web_wrapper)
    View mNoWebWrapper;
    @InjectView(R.id.content_wrapper)
    View mContentWrapper;
    @InjectView(R.id.message_red)
    ImageView mMessageRed;

    /**
     * Each adapter is created lazily on its first bind and reused afterwards. Its list is cleared
     * and refilled on every bind.
     */
    private DAlbumAdapter mAlbumAdapter;
    private DSectionAdapter mSectionAdapter;
    /**
     * Holds 10dp converted to pixels, set in onFragmentLayoutInit. bindView reads it, so it must
     * be set before any course or section card is built.
     */
    private int topMargin;

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    @Override
    public int getContentView() {
        return R.layout.dub_fragment_2;
    }

    @OnClick({R.id.btn_history_wrapper, R.id.search_view, R.id.message_view, R.id.no_web_wrapper})
    public void click(View view){
        int id = view.getId();
        switch (id) {
            case R.id.btn_history_wrapper: {
                Intent intent = new Intent(getActivity(), LearnedHistoryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.search_view: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FilmActivity.class);
                intent.putExtra("type", SearchActivity.TYPESECTIONNoEdit);
                startActivity(intent);
                break;
            }
            case R.id.message_view: {
                // Resets the envelope icon to its normal image before leaving. The notice array is
                // passed as a JSON string only once a message event has set it.
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);
                Intent intent2 = new Intent(getActivity(), MessageCenterActivity.class);
                if(msgNotices != null) {
                    intent2.putExtra("KEY_MSG_JSON", msgNotices.toString());
                }
                AppEvent.onEvent("news_homepage_7_0");
                startActivity(intent2);
                break;
            }
            case R.id.no_web_wrapper:{
                // noWebclick is inherited from the base fragment and handles taps on the
                // no-network view.
                noWebclick();
                break;
            }
        }
    }

    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentLayoutInit();
        topMargin = DisplayAdapter.dip2px(getActivity(),10);
        // Unregistering first means a repeated layout init does not register the same fragment
        // twice on the bus.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
    }

    @Override
    public void bindFragment() {
        // The fragment is registered as the view binder first, so the subscriber's bind callbacks
        // reach getItemViewType and bindView here.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public void onStart() {
                        Log.e(TAG, "onStart: " );
                        // Before each load, picks the normal or no-network layout from the current
                        // connectivity.
                        if(NetworkUtil.isNetConnecting()){
                            changeWeb();
                        }else{
                            changeNoWeb();
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The loading dialog is hidden on both completion and error, so a failed
                        // request does not leave it showing.
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialog();
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        Observable<RxBaseData<Object>> observable;
                        // Only cursor 0 calls the API. Any later cursor returns an empty list, so
                        // every row comes from that single home response.
                        if(mFragment.cursor == 0) {
                            observable = DubApi.dubHome()
                                    .flatMap(new Func1<JsonObject, Observable<RxBaseData<Object>>>() {
                                        @Override
                                        public Observable<RxBaseData<Object>> call(JsonObject jsonObject) {
                                            // A fresh RxBaseData is built for each response, so
                                            // rows from an earlier load are never appended to.
                                            RxBaseData<Object> data = new RxBaseData<>();
                                            data.list = new ArrayList<>();
                                            doData(data, jsonObject);
                                            return Observable.just(data);
                                        }
                                    });
                        }else{
                            RxBaseData<Object> data = new RxBaseData<>();
                            data.list = new ArrayList<>();
                            observable = Observable.just(data);
                        }
                        return observable;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, final int position) {
                        int type = DubFragment.this.getItemViewType(item, position);
                        switch (type){
                            case TYPE_ADS:{
                                if(holder.itemView instanceof AdCardFrameCard && item instanceof Ads){
                                    ((AdCardFrameCard) holder.itemView).setData((Ads) item);
                                    ((AdCardFrameCard) holder.itemView).setEvent(new AdCardFrameCard.Event() {
                                        @Override
                                        public void remove() {
                                            // Removes the row at the position this bind was given,
                                            // then refreshes. AppConfig.closeDubAd is called, and
                                            // doData checks AppConfig.isCloseDubAd before adding
                                            // an ad on later loads.
                                            mFragment.adapter.getList().remove(position);
                                            mFragment.adapter.notifyChanged();
                                            AppConfig.closeDubAd();
                                        }

                                        @Override
                                        public void click() {
                                            AppEvent.onEvent("dub_show_page_ad_8_0");
                                        }
                                    });
                                }
                                break;
                            }
                            case TYPE_COURSE:{
                                if(holder.itemView instanceof RemmendGridCard){
                                    // One album adapter is shared by every bind. The more-button
                                    // listener is attached on each bind, as the card may be new.
                                    if(mAlbumAdapter == null){
                                        mAlbumAdapter = new DAlbumAdapter(getActivity());
                                    }
                                    ((RemmendGridCard) holder.itemView).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), DAlbumActivity.class);
                                            intent.putExtra("TITLE", "配音专题");
                                            startActivity(intent);
                                        }
                                    });
                                    // The row item is a list of albums, passed as Object, so it
                                    // goes through a raw Collection cast to be copied into the
                                    // shared adapter.
                                    mAlbumAdapter.mList.clear();
                                    mAlbumAdapter.mList.addAll((Collection) item);
                                    ((RemmendGridCard) holder.itemView).setAdapter(mAlbumAdapter);
                                    mAlbumAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                            case TYPE_SECTION:{
                                // Works like the course branch. The section card's more-button is
                                // set once in bindView, because it always opens the same screen.
                                if(holder.itemView instanceof RemmendListGridCard){
                                    if(mSectionAdapter == null){
                                        mSectionAdapter = new DSectionAdapter(getActivity());
                                    }
                                    mSectionAdapter.mList.clear();
                                    mSectionAdapter.mList.addAll((Collection) item);
                                    ((RemmendListGridCard) holder.itemView).setAdapter(mSectionAdapter);
                                    mSectionAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }

                    }
                });
    }

    /**
     * Walks every top-level key of the home JSON in entry order; unknown keys are ignored. Each
     * value's JSON text is parsed again with Api's Gson instance. A JSON null has the text "null",
     * which Gson parses to null, so the null checks drop it. Each recognised key adds at most one
     * row and increments count, so count always equals the number of rows added. Example:
     * {"ad":{"list":[a,b]},"course":[x],"section":[]} gives rows [a, [x]] and count 2. Only the
     * first ad is used, and an empty list is skipped.
     */
    private void doData(RxBaseData<Object> data, JsonObject item) {
        if(item != null){
            Set<Map.Entry<String, JsonElement>> sets = item.entrySet();
            if(sets != null ){
                Iterator<Map.Entry<String, Object>> iter = (Iterator) sets.iterator();
                while (iter.hasNext()){
                    Map.Entry node = iter.next();
                    if(node.getValue() != null){
                        String value = node.getValue().toString();
                        if(!TextUtils.isEmpty(value)){
                            Log.e("tag=====", (String) node.getKey());
                            switch ((String) node.getKey()){
                                case "ad":{
                                    if(!AppConfig.isCloseDubAd()) {
                                        RxBaseData<Ads> ads = Api.apiGson()
                                                .fromJson(value, new TypeToken<RxBaseData<Ads>>() {
                                                }.getType());
                                        if(ads != null && ads.list != null && ads.list.size() > 0){
                                            data.list.add(ads.list.get(0));
                                            data.count++;
                                        }
                                    }
                                    break;
                                }
                                case "course":{
                                    List<Album> course = Api.apiGson()
                                            .fromJson(value, new TypeToken<List<Album>>() {
                                            }.getType());
                                    if(course != null &&  course.size() > 0) {
                                        data.list.add(course);
                                        data.count++;
                                    }
                                    break;
                                }
                                case "section":{
                                    List<Section> sections = Api.apiGson().fromJson(
                                            value, new TypeToken<List<Section>>(){}.getType());
                                    if(sections != null &&  sections.size() > 0) {
                                        data.list.add(sections);
                                        data.count++;
                                    }
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Gson builds List types as ArrayList, which is why course and section rows are checked with
     * instanceof ArrayList. The first element decides the type. doData never adds an empty list,
     * so the size check only guards other callers.
     */
    @Override
    public int getItemViewType(Object data, int position)  {
        int type = 0;
        if(data instanceof Ads){
            type  = TYPE_ADS;
        }
        if(data instanceof ArrayList){
            if(((ArrayList) data).size() > 0){
                if(((ArrayList) data).get(0) instanceof Album){
                    type = TYPE_COURSE;
                }
                if(((ArrayList) data).get(0) instanceof Section){
                    type = TYPE_SECTION;
                }
            }
        }
        return type;
    }

    /**
     * Builds one card per type. The view stays null for any other type, but getItemViewType only
     * returns 0, 1 or 2.
     */
    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType){
            case TYPE_ADS: {
                view = new AdCardFrameCard(getActivity());
                break;
            }
            case TYPE_COURSE: {
                view = new RemmendGridCard(getActivity());
                ((RemmendGridCard)view).setTitle("配音专题");
                // In LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The grid is pulled
                // up by half the margin and padded below by the same amount. For example, with
                // topMargin 20px the grid gets top -10px and bottom 10px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.setMargins(0, -topMargin/2,0, topMargin/2);
                ((RemmendGridCard)view).mGrid.setLayoutParams(lp);
                break;
            }
            case TYPE_SECTION: {
                // Gives the section card a full topMargin gap from the row above. Its grid is
                // pulled up by 10dp and keeps 3dp below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, topMargin, 0,0);
                view = new RemmendListGridCard(getActivity());
                view.setLayoutParams(params);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
                params1.setMargins(0, -DisplayAdapter.dip2px(getActivity(),10), 0, DisplayAdapter.dip2px(getActivity(),3));
                ((RemmendListGridCard)view).mGrid.setLayoutParams(params1);
                ((RemmendListGridCard)view).setTitle("推荐片段");
                ((RemmendListGridCard)view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FilmActivity.class);
                        intent.putExtra("type", SearchActivity.TYPESECTIONNoEdit);
                        startActivity(intent);
                    }
                });
                break;
            }
        }

        return new RxSimpleViewHolder(view);
    }

    /**
     * Holds the last notice array from the bus. It stays null until an event arrives, and click
     * passes it on to the message center.
     */
    private JsonArray msgNotices;
    /**
     * Keeps the count of notices of types 2, 4, 5 and 9 after the event, so onResume can restore
     * the red dot.
     */
    int msgTotal = 0;

    /**
     * The method name follows the event-bus convention for delivery on the main thread. A null
     * array hides the dot. Each element must hold integer "type" and "count" fields. Example:
     * [{type:2,count:3},{type:1,count:5}] gives msgTotal 3 and shows the dot; the type-1 count
     * goes only into msgNewFans.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        msgNotices = event.arg;
        if(msgNotices == null){
            mMessageRed.setVisibility(View.GONE);
        }else {

            // msgTotal is reset before summing, so each event replaces the earlier total rather
            // than adding to it.
            msgTotal = 0;
            int msgNewFans = 0;
            for(JsonElement ele : msgNotices) {
                int msgType = ele.getAsJsonObject().get("type").getAsInt();
                int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                if(msgType == 4 || msgType == 5 || msgType == 2 || msgType == 9)
                    msgTotal += msgCount;
                if(msgType == 1)
                    msgNewFans += msgCount;
            }
            if(msgTotal > 0){
                mMessageRed.setVisibility(View.VISIBLE);
            }else {
                mMessageRed.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the dot from the stored total, in case events arrived while the fragment was
        // not showing.
        if(msgTotal > 0){
            mMessageRed.setVisibility(View.VISIBLE);
        }else {
            mMessageRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onFragmentLayoutInit, so the bus stops delivering to this
        // fragment after it is destroyed.
        MessageService.getEventBus().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound only after the base class has inflated the layout. The @InjectView
        // fields stay null before this call.
        ButterKnife.inject(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
