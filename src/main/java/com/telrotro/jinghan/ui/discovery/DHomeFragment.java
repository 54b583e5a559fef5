/*
 * Shows a discovery home screen as a list of section cards built from one recommend response.
 * bindFragment subscribes to the base list binding: onStart picks the content or no-network view,
 * and bindData fetches the recommend JSON for the first page. doData turns each section into one
 * list item, and getItemViewType types each item so bindView can build a card and onBindViewHolder
 * can fill it. Adapter and layout-params fields are shared across binds. The cards' more buttons
 * move a ViewPager passed in through setViewPager, or open GoodActivity.
 */
package com.telrotro.jinghan.ui.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.dto.home.BannerItem;
import com.telrotro.jinghan.dto.home.Boutiques;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.DiscoveryApi;
import com.telrotro.jinghan.ui.card.AdCardFrameCard;
import com.telrotro.jinghan.ui.card.DHomeBannerView;
import com.telrotro.jinghan.ui.card.HScrollCard;
import com.telrotro.jinghan.ui.card.RemmeddBannerCardFrameCard;
import com.telrotro.jinghan.ui.card.RemmendGridCard;
import com.telrotro.jinghan.ui.card.RemmendListGridCard;
import com.telrotro.jinghan.ui.discovery.activity.GoodActivity;
import com.telrotro.jinghan.ui.discovery.adapter.AudioCardAdapter;
import com.telrotro.jinghan.ui.discovery.adapter.BannerAdapter;
import com.telrotro.jinghan.ui.discovery.adapter.DProgramAdapter;
import com.telrotro.jinghan.ui.discovery.adapter.GoodBannerAdapter;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class DHomeFragment extends RxListUtilFragment implements RxAdapterBindView<Object> {


    private static final String TAG = "DHomeFragment";
    /**
     * Section view types. getItemViewType returns one of these, and bindView and onBindViewHolder
     * switch on the same values, so a new section needs a case in all three and a key in doData.
     */
    public static final int TYPE_ADS = 0;
    public static final int TYPE_BANNERS = 1;
    public static final int TYPE_ALBUMS = 2;
    public static final int TYPE_ARTICLES = 3;
    public static final int TYPE_BOUTIQUES = 4;
    public static final int TYPE_DUBS = 5;
    /**
     * The banner and boutique adapters are replaced on every bind, while the program and audio
     * adapters are built once and refilled in place.
     */
    private BannerAdapter mBanneradapter;
    private GoodBannerAdapter mGoodAdapter;
    private DProgramAdapter mProgramAdapter;
    /**
     * Scratch params, reassigned each time bindView builds a card; every card keeps the object it
     * was given, so a later reassignment does not move earlier cards.
     */
    private LinearLayout.LayoutParams layoutParams;
    private FrameLayout.LayoutParams params;

    /**
     * 12dp in pixels, set in onFragmentDataBind and used as the gap between cards; it is 0 until
     * that method runs.
     */
    private int topMargin;

    @InjectView(R.id.content_wrapper)
    public View mContentWrapper;

    @InjectView(R.id.content_list_wrapper)
    FrameLayout mContentListWrapper;

    /**
     * Stays null unless setViewPager is called; each more-button handler that uses it checks for
     * null first, so the button then does nothing.
     */
    ViewPager mViewPager;
    private AudioCardAdapter mAudioAdapter;

    public void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    /**
     * Id of the container the base class places its list in.
     */
    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    @Override
    public int getContentView() {
        return R.layout.d_home_fragment2;
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // The base binding runs first, then the dip-to-pixel margin is computed from the attached
        // activity.
        topMargin = DisplayAdapter.dip2px(getActivity(),12);
        // Hand the injected wrappers to the base class, whose fields these hide
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;

    }


    @InjectView(R.id.no_web_wrapper)
    public View mNoWebWrapper;
    /**
     * Taps on the no-network picture go to the base class's noWebclick.
     */
    @OnClick(R.id.pic_noweb)
    public void click() {
        noWebclick();
    }

    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;

    /**
     * Registers this fragment as the builder of item views, then subscribes with a subscriber that
     * supplies the page data and fills holders.
     */
    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public void onStart() {
                        // Runs at subscription start and checks connectivity once to show either
                        // the content or the no-network view.
                        Log.e(TAG, "onStart: ");
                        if (NetworkUtil.isNetConnecting()) {
                            DHomeFragment.this.changeWeb();
                        } else {
                            DHomeFragment.this.changeNoWeb();
                        }
                    }
                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        // The grey background is reapplied on each load.
                        DHomeFragment.this.mFragment.setBackgroundColor(Color.parseColor("#f0f0f0"));
                        Observable<RxBaseData<Object>> just;
                        // Only the first page is loaded; later pages come back empty
                        if (DHomeFragment.this.mFragment.cursor == 0) {
                            // The recommend JSON is flattened into one page by doData;
                            // onErrorReturn turns any failure into an empty page, so an error
                            // shows as an empty list and never reaches the subscriber's error
                            // path.
                            just = DiscoveryApi.discoveryRecommend()
                                    .flatMap(new Func1<JsonObject, Observable<RxBaseData<Object>>>() {
                                        @Override
                                        public Observable<RxBaseData<Object>> call(JsonObject jsonObject) {

                                            RxBaseData<Object> data = new RxBaseData<Object>();
                                            data.list = new ArrayList<Object>();
                                            doData(data, jsonObject);
                                            return Observable.just(data);
                                        }
                                    }).onErrorReturn(new Func1<Throwable, RxBaseData<Object>>() {
                                        @Override
                                        public RxBaseData<Object> call(Throwable throwable) {
                                            RxBaseData<Object> data = new RxBaseData<Object>();
                                            data.list = new ArrayList<Object>();
                                            return data;
                                        }
                                    });
                        } else {

                            RxBaseData<Object> data = new RxBaseData<Object>();
                            data.list = new ArrayList<Object>();
                            just = Observable.just(data);
                        }
                        return just;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
                        // The type is recomputed from the item, and each case also checks the
                        // view's class, so an item bound to a holder of another card kind is left
                        // unfilled.
                        int type = DHomeFragment.this.getItemViewType(item, position);
                        switch (type) {
                            case TYPE_ADS:
                                if (holder.itemView instanceof AdCardFrameCard && item instanceof Ads) {
                                    ((AdCardFrameCard) holder.itemView).setData(((Ads) item));
                                    ((AdCardFrameCard) holder.itemView).setEvent(new AdCardFrameCard.Event() {
                                        @Override
                                        public void remove() {
                                            AppEvent.onEvent("discovery_page_recommendation_close_ad_8_0");
                                            // Removal uses the position captured when the holder
                                            // was bound, not the holder's current position.
                                            DHomeFragment.this.mFragment.adapter.getList().remove(position);
                                            DHomeFragment.this.mFragment.adapter.notifyChanged();
                                            AppConfig.closeHomeAd();
                                        }

                                        @Override
                                        public void click() {
                                            AppEvent.onEvent("discovery_page_recommendation_ad_8_0");
                                        }
                                    });
                                }
                                break;
                            case TYPE_BANNERS:
                                if (holder.itemView instanceof DHomeBannerView) {
                                    // Each bind builds a new adapter over the item's list rather
                                    // than reusing mBanneradapter.
                                    mBanneradapter = new BannerAdapter(getActivity(), (List<BannerItem>) item);
                                    ((DHomeBannerView) holder.itemView).setAdapter(mBanneradapter);
                                    mBanneradapter.notifyDataSetChanged();
                                }
                                break;
                            case TYPE_ALBUMS:
                                if (holder.itemView instanceof HScrollCard) {
                                    ((HScrollCard) holder.itemView).clearAll();
                                    ((HScrollCard) holder.itemView).setData((List<Album>) item);
                                }
                                break;
                            case TYPE_ARTICLES:
                                if (holder.itemView instanceof RemmendListGridCard) {
                                    // One program adapter serves every bind: it is created on
                                    // first use, then its list is cleared and refilled, so
                                    // rebinding does not duplicate entries.
                                    if (mProgramAdapter == null) {
                                        mProgramAdapter = new DProgramAdapter(getActivity());
                                    }
                                    mProgramAdapter.mList.clear();
                                    mProgramAdapter.mList.addAll((Collection<? extends Program>) item);
                                    ((RemmendListGridCard) holder.itemView).setAdapter(mProgramAdapter);
                                    mProgramAdapter.notifyDataSetChanged();
                                }
                                break;
                            case TYPE_BOUTIQUES:
                                if (holder.itemView instanceof RemmeddBannerCardFrameCard) {
                                    mGoodAdapter = new GoodBannerAdapter(getActivity(), (List<Boutiques>) item);
                                    ((RemmeddBannerCardFrameCard) holder.itemView).setAdapter(mGoodAdapter);
                                    mGoodAdapter.notifyDataSetChanged();
                                }
                                break;
                            case TYPE_DUBS:
                                if (holder.itemView instanceof RemmendGridCard) {
                                    // Same reuse as the program adapter: created once, list
                                    // cleared and refilled from the item on each bind.
                                    if (mAudioAdapter == null) {
                                        mAudioAdapter = new AudioCardAdapter(getActivity());
                                    }
                                    mAudioAdapter.mList.clear();
                                    mAudioAdapter.mList.addAll((Collection<? extends MicroBlogDetail>) item);
                                    ((RemmendGridCard) holder.itemView).setAdapter(mAudioAdapter);
                                    mAudioAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                });
    }


    // Turns each section of the recommend response into one list item, in response order
    private void doData(RxBaseData<Object> data, JsonObject item) {
        // Null arguments leave data as given, so bindData still returns an empty page.
        if (data == null || item == null) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> sets = item.entrySet();
        if (sets == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonElement>> iter = sets.iterator();
        while (iter.hasNext()) {
            Map.Entry node =  iter.next();
            if (node.getValue() == null) {
                continue;
            }
            // Each section value is written back to JSON text and parsed again by Gson into that
            // section's type; a JSON null becomes the text null, is not empty, and parses to a
            // null result that the checks below drop.
            String value = node.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            Log.e("tag=====", (String) node.getKey());

            // Unknown keys are ignored. The ads case adds only the first ad, while each other
            // section adds its whole list as a single item that getItemViewType types by its first
            // element; count grows by one per section. For example, ads with two entries and
            // albums with five give two items, the first Ads and a five-Album list, and raise
            // count by 2.
            switch ((String) node.getKey()){
                case "ads":
                    // When AppConfig.isCloseHomeAd returns true, the ad section is skipped entirely.
                    if (AppConfig.isCloseHomeAd()) {
                        continue;
                    }
                    RxBaseData<Ads> ads = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<Ads>>(){}.getType());
                    if (ads != null && ads.list.size()>0){
                        data.list.add(ads.list.get(0));
                        data.count++;
                    }
                    break;
                case "banners":
                    RxBaseData<BannerItem> banner = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<BannerItem>>(){}.getType());
                    if (banner != null && banner.list.size()>0){
                        data.list.add(banner.list);
                        data.count++;
                    }
                    break;
                case "albums":
                    RxBaseData<Album> albums = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<Album>>(){}.getType());
                    if (albums != null && albums.list.size()>0){
                        data.list.add(albums.list);
                        data.count++;
                    }
                    break;
                case "articles":
                    RxBaseData<Program> articles = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<Program>>(){}.getType());
                    if (articles != null && articles.list.size()>0){
                        data.list.add(articles.list);
                        data.count++;
                    }
                    break;
                case "boutiques":
                    RxBaseData<Boutiques> boutiques = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<Boutiques>>(){}.getType());
                    if (boutiques != null && boutiques.list.size()>0){
                        data.list.add(boutiques.list);
                        data.count++;
                    }
                    break;
                case "dubs":
                    RxBaseData<MicroBlogDetail> dubs = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<MicroBlogDetail>>(){}.getType());
                    if (dubs != null && dubs.list.size()>0){
                        data.list.add(dubs.list);
                        data.count++;
                    }
                    break;
            }
        }
    }

    /**
     * Starts from TYPE_ADS and only an ArrayList with at least one element can change it; each
     * instanceof test on the first element runs in turn and a later match overwrites an earlier
     * one. So an empty list, or any non-ArrayList object, is typed as an ad. Example: a list whose
     * first element is a Program returns 3.
     */
    @Override
    public int getItemViewType(Object data, int position) {

        int type = TYPE_ADS;
        if (data instanceof Ads) {
            type = TYPE_ADS;
        }

        if (data instanceof ArrayList && ((ArrayList) data).size() > 0) {
            if (((ArrayList) data).get(0) instanceof BannerItem) {
                type = TYPE_BANNERS;
            }

            if (((ArrayList) data).get(0) instanceof Album) {
                type = TYPE_ALBUMS;
            }

            if (((ArrayList) data).get(0) instanceof Program) {
                type = TYPE_ARTICLES;
            }
            if (((ArrayList) data).get(0) instanceof Boutiques) {
                type = TYPE_BOUTIQUES;
            }
            if (((ArrayList) data).get(0) instanceof MicroBlogDetail) {
                type = TYPE_DUBS;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // Each call builds a new card view of the given type and configures it once here, while
        // onBindViewHolder only fills in data.
        View view = null;
        switch (viewType) {
            case TYPE_ADS:
                view = new AdCardFrameCard(getActivity());
                // Ads get topMargin below them, whereas the article and boutique cards take it
                // above.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0,topMargin);
                view.setLayoutParams(params);
                break;
            case TYPE_BANNERS:
                view = new DHomeBannerView(getActivity());
                break;
            case TYPE_ALBUMS:
                view = new HScrollCard(getActivity());
                ((HScrollCard) view).setTitle("推荐专辑");
                ((HScrollCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(1);
                        }
                    }
                });
                break;
            case TYPE_ARTICLES:
                view = new RemmendListGridCard(getActivity());
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the card gets topMargin above it.
                layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, topMargin, 0, 0);
                view.setLayoutParams(layoutParams);
                // A second params object goes to the inner grid, pulling it up 10dp and leaving
                // 3dp below; reusing the field does not change the card's own params set just
                // before.
                layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0,-DisplayAdapter.dip2px(getActivity(),10), 0,DisplayAdapter.dip2px(getActivity(),3));
                ((RemmendListGridCard) view).mGrid.setLayoutParams(layoutParams);
                ((RemmendListGridCard) view).setTitle("推荐节目");
                ((RemmendListGridCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_page_recommendation_article_8_0");
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(3);
                        }
                    }
                });
                break;
            case TYPE_BOUTIQUES:
                view = new RemmeddBannerCardFrameCard(getActivity());
                layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, topMargin, 0, 0);
                view.setLayoutParams(layoutParams);
                ((RemmeddBannerCardFrameCard) view).setTitle("推荐精品");
                ((RemmeddBannerCardFrameCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_page_recommendation_selection_more_8_0");
                        // The card title goes along as the TITLE extra.
                        Intent intent = new Intent(getActivity(), GoodActivity.class);
                        intent.putExtra("TITLE","推荐精品");
                        startActivity(intent);
                    }
                });
                break;
            case TYPE_DUBS:
                view = new RemmendGridCard(getActivity());
                ((RemmendGridCard) view).setTitle("推荐配音秀");
                ((RemmendGridCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_page_recommended_show_more_8_0");
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(5);
                        }
                    }
                });
                break;
        }

        return new RxSimpleViewHolder(view);
    }
}
