/*
 * Builds the discovery home feed as one RecyclerView list of mixed entries, each marked by its
 * Java type. On the first page bindData zips five API calls and flattens their results in this
 * order: banners, a bar marker, recommended sections, dubs, albums, ads, the channel list and the
 * hot programs. Later pages fetch only more programs. getItemViewType maps each entry to a TYPE_*
 * constant, bindView creates the matching card with its title and more button, and
 * onBindViewHolder fills it. onFragmentDataBind sets topMargin, the gap bindView puts under most
 * cards.
 */
package com.telrotro.jinghan.ui.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.channel.ChannelInfo;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.dto.home.BannerItem;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.ArticleApi;
import com.telrotro.jinghan.server.api3.ChannelApi;
import com.telrotro.jinghan.server.api3.DiscoveryApi;
import com.telrotro.jinghan.server.api3.DubApi;
import com.telrotro.jinghan.ui.card.AdCardFrameCard;
import com.telrotro.jinghan.ui.card.BarBtnCard;
import com.telrotro.jinghan.ui.card.DHomeBannerView;
import com.telrotro.jinghan.ui.card.HScrollCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.card.RemmendGridCard;
import com.telrotro.jinghan.ui.discovery.activity.AlbumActivity;
import com.telrotro.jinghan.ui.discovery.activity.HotDubActivity;
import com.telrotro.jinghan.ui.discovery.adapter.AudioCardAdapter;
import com.telrotro.jinghan.ui.discovery.adapter.BannerAdapter;
import com.telrotro.jinghan.ui.discovery.adapter.CGAdapter;
import com.telrotro.jinghan.ui.discovery.adapter.DProgramAdapter;
import com.telrotro.jinghan.ui.dub.adapter.DSectionAdapter_9_0;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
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
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func5;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class DHomeFragment_9_0 extends RxListUtilFragment implements RxAdapterBindView<Object> {
    private static final String TAG = "DHomeFragment";
    /**
     * These values serve as view types in getItemViewType, bindView and onBindViewHolder, and
     * TYPE_BAR is also stored in the list as a bare Integer. A new type needs a case in all three.
     */
    public static final int TYPE_ADS = 0;
    public static final int TYPE_BANNERS = 1;
    public static final int TYPE_BAR = 2;
    public static final int TYPE_SECTION = 3; //推荐素材
    public static final int TYPE_DUBS = 4; //热门配音
    public static final int TYPE_ALBUMS =5 ;//专辑
    public static final int TYPE_HOT=6;
    public static final int TYPE_ARTICLES=7;

    /**
     * Gap under cards, in pixels, computed from 10dp in onFragmentDataBind. It stays 0 until that
     * has run.
     */
    private int topMargin;

    /**
     * Reassigned in bindView for each new card, so every view still gets its own params instance.
     */
    private FrameLayout.LayoutParams params;
    private LinearLayout.LayoutParams layoutParams;

    public void setViewPager(ViewPager viewPager){
        mViewPager=viewPager;
    }
    private BannerAdapter mBanneradapter;
    ViewPager mViewPager;
    @InjectView(R.id.content_list_wrapper)FrameLayout mContentListWrapper;
    /**配音榜*/
    private AudioCardAdapter mAudioAdapter;
    /**推荐素材*/
    private DSectionAdapter_9_0 mSectionAdapter;
    /**
     * The grid adapters are created on first bind and then reused. Each bind empties their mList,
     * refills it and reattaches the adapter.
     */
    private DProgramAdapter mProgramAdapter;
    private CGAdapter mCGAdapter;

    /**
     * Id of the container that the base fragment puts its list into.
     */
    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    @Override
    public int getContentView() {
        //第一次进入没加载数据的时候显示的根布局
        return R.layout.d_home_fragment2;
    }

    @InjectView(R.id.content_wrapper) public View mContentWrapper;
    @InjectView(R.id.no_web_wrapper) public View mNoWebWrapper;
    /**异常页面*/
    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;
    /**
     * Bound to the no-network image by the view injector, and delegates to the inherited
     * noWebclick.
     */
    @OnClick(R.id.pic_noweb)
    public void click(){
        noWebclick();
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        //卡片之间的间隔
        topMargin = DisplayAdapter.dip2px(getActivity(), 10);
        // The injected fields in this class hide base-class fields with the same names. They are
        // copied up so the base class works with this layout's views too.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    //绑定组件和内容
    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        // The subscriber supplies the connectivity check (onStart), the data source (bindData) and
        // the binding of each row (onBindViewHolder) for mFragment.
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public void onStart() {
                        Log.e(TAG, "onStart: ");
                        // Switches to the content or the no-network layout depending on
                        // connectivity at the moment loading starts.
                        if (NetworkUtil.isNetConnecting()) {
                            changeWeb();
                        }else{
                            changeNoWeb();
                        }
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {

                        //设置推荐页的背景色
                        mFragment.setBackgroundColor(Color.parseColor("#f0f0f0"));

                        // A cursor of 0 means the first page, where the header cards and the first
                        // programs load together. Any other cursor only appends programs.
                        if (mFragment.cursor == 0) {
                            //cursor=0只有第一次加载数据时进入
                            return Observable
                                    //推荐界面的广故，轮播图
                                    .zip(DiscoveryApi.discoveryRecommend(),
                                            //推荐素材
                                            DiscoveryApi.getRecommendist(),
                                            DubApi.dubHome(),
                                            ChannelApi.getChannelList(),
                                            //热门节目
                                            ArticleApi.articleHot(mFragment.PAGE_COUNT - 7, mFragment.cursor),
                                    new Func5<JsonObject, JsonObject, JsonObject, RxBaseData<ChannelInfo>,
                                            RxBaseData<Program>,RxBaseData<Object>>() {
                                        // zip only calls this once all five responses have
                                        // arrived. An error from any single call fails the whole
                                        // first page, and a call that emits nothing means no page.
                                        @Override
                                        public RxBaseData<Object> call(JsonObject jsonObject,
                                                                       JsonObject jsonObject2,
                                                                       JsonObject jsonObject3,
                                                                       RxBaseData<ChannelInfo>  channelInfoRxBaseData,
                                                                       RxBaseData<Program> programRxBaseData) {
                                            // Header rows appear in the order of these calls. The
                                            // channel list is added below as one entry, so it
                                            // becomes a single TYPE_HOT grid card rather than one
                                            // row per channel. The programs are added one by one,
                                            // so each becomes its own TYPE_ARTICLES row.
                                            RxBaseData<Object> data = new RxBaseData<>();
                                            data.list = new ArrayList<>();
                                            //加入轮播图
                                            DoDataUtil.addBnners(data, jsonObject);
                                            // A bare Integer marks the header button bar.
                                            // getItemViewType returns its value as the view type.
                                            data.list.add(new Integer(TYPE_BAR));

                                            //加入推荐素材
                                            DoDataUtil.addSection(data,jsonObject2);
                                            // Dubs come from the same recommend-list response as
                                            // sections, jsonObject2.
                                            DoDataUtil.addDubs(data,jsonObject2);
                                            //加入 专辑
                                            DoDataUtil.addAlbums(data,jsonObject);
                                            //加入广故
                                            DoDataUtil.addAds(data, jsonObject);

                                            //加入的热门节目标题
                                            data.list.add(channelInfoRxBaseData.list);
                                            //加入热门节目
                                            data.list.addAll(programRxBaseData.list);
                                            // The reported count is the program total plus 6. For
                                            // example, 10 programs give a count of 16.
                                            data.count = programRxBaseData.count + 6;
                                            return data;
                                        }
                                    });
                        } else {
                            //加载更多热门节目
                            return ArticleApi.articleHot(mFragment.PAGE_COUNT, mFragment.cursor - 7)
                                    .flatMap(new Func1<RxBaseData<Program>, Observable<RxBaseData<Object>>>() {
                                        // Later pages ask for a full PAGE_COUNT of programs at
                                        // cursor minus 7, while the first page asked for
                                        // PAGE_COUNT - 7 at cursor 0. For example, with a
                                        // PAGE_COUNT of 20 the first page asks for 13 programs,
                                        // and a later call with cursor 20 asks for 20 programs
                                        // from offset 13.
                                        @Override
                                        public Observable<RxBaseData<Object>> call(RxBaseData<Program> programRxBaseListData) {
                                            RxBaseData<Object> data = new RxBaseData<>();
                                            data.list = new ArrayList<>();
                                            data.list.addAll(programRxBaseListData.list);
                                            // Uses the same count rule as the first page, the
                                            // program count plus 6, so both branches report counts
                                            // on one scale.
                                            data.count = programRxBaseListData.count + 6;
                                            return Observable.just(data);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, final int position) {
                        // The type is recomputed from the item, so getItemViewType and bindView
                        // must agree on the card class for each type. Every case also checks the
                        // view's class before casting.
                        final int type = getItemViewType(item, position);
                        //0为广故
                        switch (type) {
                            case TYPE_ADS:
                                // Both checks guard the casts. An entry that only defaulted to
                                // TYPE_ADS, such as an empty list, fails the Ads check and stays
                                // unbound.
                                if (holder.itemView instanceof AdCardFrameCard && item instanceof Ads) {
                                    ((AdCardFrameCard) holder.itemView).setData((Ads) item);
                                    ((AdCardFrameCard) holder.itemView).setEvent(new AdCardFrameCard.Event() {
                                        @Override
                                        public void remove() {
                                            AppEvent.onEvent("discovery_ad_close_9_0");
                                            //点击广故Xbutton
                                            AppEvent.onEvent("discovery_page_recommendation_close_ad_8_0");
                                            // Removes the entry at the position this row had when
                                            // it was bound, refreshes the list, then calls
                                            // AppConfig.closeHomeAd.
                                            mFragment.adapter.getList().remove(position);
                                            mFragment.adapter.notifyChanged();
                                            AppConfig.closeHomeAd();
                                        }

                                        @Override
                                        public void click() {
                                            //点击广故
                                            AppEvent.onEvent("discovery_page_recommendation_ad_8_0");
                                            AppEvent.onEvent("discovery_ad_click_9_0");
                                        }
                                    });
                                }
                                break;
                            //为轮播图
                            case TYPE_BANNERS:
                                if (holder.itemView instanceof DHomeBannerView) {
                                    // A new BannerAdapter is built on every bind, unlike the grid
                                    // adapters below, which are kept and refilled.
                                    mBanneradapter = new BannerAdapter(getActivity(), (List<BannerItem>) item);
                                    ((DHomeBannerView) holder.itemView).setAdapter(mBanneradapter);
                                    mBanneradapter.notifyDataSetChanged();
                                }
                                break;
                            //专辑
                            case TYPE_ALBUMS:
                                // The card is cleared before the new albums are set, since a
                                // recycled holder can be bound again.
                                if (holder.itemView instanceof HScrollCard) {
                                    ((HScrollCard) holder.itemView).clearAll();
                                    ((HScrollCard) holder.itemView).setData((List<Album>) item);
                                }
                                break;
                            case TYPE_SECTION:
                                if (holder.itemView instanceof RemmendGridCard) {
                                    // A single section adapter is shared. Its list is emptied and
                                    // refilled from this item on each bind, then reattached and
                                    // notified.
                                    if (mSectionAdapter == null) {
                                        mSectionAdapter = new DSectionAdapter_9_0(getActivity());
                                    }
                                    mSectionAdapter.mList.clear();

                                    mSectionAdapter.mList.addAll((List<Section>) item);
                                    ((RemmendGridCard) holder.itemView).setAdapter(mSectionAdapter);
                                    mSectionAdapter.notifyDataSetChanged();
                                }
                                break;
                            case TYPE_DUBS:
                                if (holder.itemView instanceof RemmendGridCard) {
                                    // Follows the same create-once, clear-and-refill pattern as
                                    // the section adapter, with the dub list.
                                    if (mAudioAdapter == null) {
                                        mAudioAdapter = new AudioCardAdapter(getActivity());
                                    }
                                    mAudioAdapter.mList.clear();
                                    mAudioAdapter.mList.addAll((List<MicroBlogDetail>) item);
                                    ((RemmendGridCard) holder.itemView).setAdapter(mAudioAdapter);
                                    mAudioAdapter.notifyDataSetChanged();
                                }
                                break;

                            case TYPE_HOT:
                                if (holder.itemView instanceof RemmendGridCard) {
                                    // Follows the same pattern again, with the channel list shown
                                    // on the four-column hot card.
                                    if (mCGAdapter == null) {
                                        mCGAdapter = new CGAdapter(getActivity());
                                    }
                                    mCGAdapter.mList.clear();
                                    mCGAdapter.mList.addAll((List<ChannelInfo>) item);
                                    ((RemmendGridCard) holder.itemView).setAdapter(mCGAdapter);
                                    mCGAdapter.notifyDataSetChanged();
                                }
                                break;
                            case TYPE_ARTICLES:
                                // Hot programs use the variant without a tag. OnNeedPaid does
                                // nothing here; only a click sends an analytics event.
                                if(holder.itemView instanceof ProgramCard) {
                                    ((ProgramCard) holder.itemView).setDataNoTag((Program) item);
                                    ((ProgramCard) holder.itemView).setEventListener(new ProgramCard.EventListener() {
                                        @Override
                                        public void OnNeedPaid() {

                                        }
                                        @Override
                                        public void onClickCallBack() {
                                            AppEvent.onEvent("discovery_hot_articles_click9_0");
                                        }

                                    });
                                }
                                break;

                        }
                    }
                });
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Starts as TYPE_ADS, which is also the result for an empty list, a list whose first
        // element matches none of the classes, or any other object.
        int type =TYPE_ADS;
        //广故
        if (data instanceof Ads) {
            type = TYPE_ADS;
        }
        //直接以类型值加入的条目，如页头菜单
        if (data instanceof Integer) {
            type =  (Integer) data;
        }
        // A list is classified by its first element only, and the whole list becomes one card.
        if (data instanceof ArrayList) {
            ArrayList list = (ArrayList) data;
            if (list.size() > 0) {
                Object item2 = ((ArrayList) data).get(0);
                if (item2 instanceof BannerItem) {
                    type = TYPE_BANNERS;
                }
                if (item2 instanceof Section) {
                    type = TYPE_SECTION; //推荐素材中节目
                }
                if (item2 instanceof MicroBlogDetail) {
                    type = TYPE_DUBS; //热门配音秀
                }
                if (item2 instanceof Album) {
                    type = TYPE_ALBUMS; //专辑
                }
                if (item2 instanceof ChannelInfo) {
                    type = TYPE_HOT; //热门节目
                }

            }
        }
        //为热门节目
        if (data instanceof Program) {
            type =  TYPE_ARTICLES;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View item = null;
        switch (viewType) {
            //创建即将显示的AD视图
            case TYPE_ADS:
                item = new AdCardFrameCard(getActivity());
                // The FrameLayout params give most cards the topMargin gap below them.
                params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params.setMargins(0,0,0,topMargin);
                item.setLayoutParams(params);
                break;
            //创建即将显示的BANNER视图
            case TYPE_BANNERS:
                // The banner card gets no params or margin here and keeps its own layout.
                item = new DHomeBannerView(getActivity());

                break;
            //topBARBTN 发现卡故页头菜单
            case TYPE_BAR:
                // The header bar is built from its type alone; onBindViewHolder has no case for
                // it, so nothing is bound afterwards.
                item = new BarBtnCard(getActivity());
                params = new FrameLayout.LayoutParams(MATCH_PARENT
                        , WRAP_CONTENT);
                params.setMargins(0,0,0,topMargin);
                item.setLayoutParams(params);
                break;
            //推荐素材
            case TYPE_SECTION:
                // Recommended sections show in a RemmendGridCard whose more button opens
                // FilmActivity and sends an event.
                item = new RemmendGridCard(getActivity());
                params = new FrameLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
                params.setMargins(0,0,0,topMargin);
                item.setLayoutParams(params);
                ((RemmendGridCard)item).setTitle("推荐素材");
                ((RemmendGridCard)item).mMoreBtn
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppEvent.onEvent("discovery_recommend_video_clips_more_button_click_9_0");
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), FilmActivity.class);
                                //此处表示"推荐素材"
                                intent.putExtra("type", SearchActivity.TYPESECTIONNoEdit);
                                // FilmActivity receives SearchActivity.TYPESECTIONNoEdit under the
                                // key "type".
                                startActivity(intent);
                            }
                        });
                break;
            case TYPE_DUBS:
                // Dubs use the same grid card with their own title; the more button opens
                // HotDubActivity.
                item = new RemmendGridCard(getActivity());
                params = new FrameLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
                params.setMargins(0,0,0,topMargin);
                item.setLayoutParams(params);
                ((RemmendGridCard)item).setTitle("热门配音秀");
                ((RemmendGridCard)item).mMoreBtn
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppEvent.onEvent("discovery_recommend_dub_show_more_button_click_9_0");
                                // HotDubActivity receives its title through the TITLE extra.
                                Intent intent = new Intent(getActivity(), HotDubActivity.class);
                                intent.putExtra("TITLE", "配音榜");
                                startActivity(intent);
                            }
                        });

                break;
            //专辑
            case TYPE_ALBUMS:
                // Albums use a horizontal scrolling card, and its more button opens AlbumActivity
                // with a TITLE extra.
                item = new HScrollCard(getActivity());
                params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params.setMargins(0,0,0,topMargin);
                item.setLayoutParams(params);
                ((HScrollCard)item).setTitle("热门专辑");
                ((HScrollCard)item).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_hot_album_more_button_click_9_0");
                        Intent intent = new Intent(getActivity(), AlbumActivity.class);
                        intent.putExtra("TITLE", "专辑详情");
                        startActivity(intent);
                    }
                });
                break;

            case TYPE_HOT:
                // The hot programs card differs from the other grids. It has four columns, a blue
                // more button relabelled as a posting action, and LinearLayout params instead of
                // FrameLayout ones.
                item = new RemmendGridCard(getActivity());
                ((RemmendGridCard)item).setTitle("热门节目");
                ((RemmendGridCard)item).mGrid.setNumColumns(4);
                ((RemmendGridCard)item).mMoreBtn.setText("发布节目");
                ((RemmendGridCard)item).mMoreBtn.setTextColor(Color.parseColor("#0093ff"));
                // This local params hides the field of the same name inside this case only.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                params.setMargins(0, 0, 0, topMargin);
                item.setLayoutParams(params);
                LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                // A negative top margin pulls the grid up 10dp and it gets 3dp below it. The card
                // itself keeps the usual topMargin gap underneath.
                params2.setMargins(0, -DisplayAdapter.dip2px(getActivity(),10),0, DisplayAdapter.dip2px(getActivity(),3));
                ((RemmendGridCard)item).mGrid.setLayoutParams(params2);
                ((RemmendGridCard)item).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_hot_articles_posting_button_click9_0");
                        Intent intent = new Intent(getActivity(), MicroblogEditActivity.class);
                        // The editor gets belong_type set to "channel" through a Bundle.
                        Bundle bundle=new Bundle();
                        bundle.putString("belong_type", "channel");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;

            case TYPE_ARTICLES:
                // Program rows get the flat card style, with no layout params or margin set here.
                item=new ProgramCard(getActivity(), ProgramCard.HAS_PIC_NO_MENU_FLAT);
                break;
        }
        // Every view type is wrapped in the same simple holder. Its contents are set later in
        // onBindViewHolder.
        return new RxSimpleViewHolder(item);
    }

}
