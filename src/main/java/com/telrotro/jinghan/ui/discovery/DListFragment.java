/*
 * Shows the discovery list with three tabs: hot, co-dub and recommended. A tab switch sets type,
 * resets the paging cursor, clears the adapter and refreshes. The refresh runs bindData, which
 * picks the SquareApi call for that type. bindView builds the card that matches the same type, and
 * onBindViewHolder fills it. When the subscription starts, it checks the network and shows either
 * the content or the no-network layout. onFragmentDataBind must run after view injection, because
 * it hands the injected views to the base class.
 */
package com.telrotro.jinghan.ui.discovery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.square.RecommendMsgInfoItem;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.card.HomeRecommendCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.widget.tab.Switch3Tab;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 发现页
 */
public class DListFragment extends RxListUtilFragment implements RxAdapterBindView<Object>, Switch3Tab.Event {
    private static final String TAG = "DListFragment";

    @Override
    public int getRxFragmentId() {
        // The inner list fragment is placed in this container. DLivingFragment's layout uses the
        // same id.
        return R.id.content_list_wrapper;
    }

    @Override
    public int getContentView() {
        return R.layout.d_list_fragment;
    }

    @InjectView(R.id.tab)
    Switch3Tab mTab;

    @InjectView(R.id.content_wrapper)
    View mContentWrapper;

    @OnClick(R.id.no_web_wrapper)
    public void click() {
        // A tap on the no-network area goes to the base class's retry handling.
        noWebclick();
    }

    @InjectView(R.id.no_web_wrapper)
    View mNoWebWrapper;

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        mTab.setEvent(this);
        // The injected fields of this class hide base-class fields with the same names. Copying
        // them up lets the base class reach the same views. This has to run after injection, or
        // null would be copied.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    /**
     * These codes are passed to SquareApi for the hot and co-dub tabs and also serve as the
     * adapter view type. switchTab maps tab index 0, 1 and any other index to 0, 2 and 3. Because
     * type starts at 0, the first load before any tab switch fetches the hot list.
     */
    private static int TYPE_HOT = 0;
    private static int TYPE_COO = 2;
    private static int TYPE_Rec = 3;
    private int type;

    @Override
    public void bindFragment() {
        // Registers this fragment as the adapter's source of view types and view holders. This
        // happens before the subscription starts loading.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {

                    @Override
                    public void onStart() {
                        Log.e(TAG, "onStart: ");
                        // The content or no-network layout is chosen from the connection state at
                        // the moment the load starts.
                        if (NetworkUtil.isNetConnecting())
                            changeWeb();
                        else changeNoWeb();
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Completion and error both hide the loading animation, so it does not
                        // stay on screen after a failed request.
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                        //根据类型获取数据
                        if (type == TYPE_HOT || type == TYPE_COO) {
                            //热门和合作配音
                            return SquareApi.getSquareDetailRx(type, mFragment.PAGE_COUNT, mFragment.cursor)
                                    .flatMap(new Func1<RxBaseData<MicroBlogDetail>, Observable<RxBaseData<Object>>>() {
                                        @Override
                                        public Observable<RxBaseData<Object>> call(RxBaseData<MicroBlogDetail> data) {
                                            // Copies the typed page into a list of Object so that
                                            // both data sources feed one adapter. A null page
                                            // becomes an empty list, and count keeps its default.
                                            RxBaseData<Object> listRxBaseData = new RxBaseData<>();
                                            listRxBaseData.list = new ArrayList<>();
                                            if (data != null) {
                                                listRxBaseData.count = data.count;
                                                listRxBaseData.list.addAll(data.list);
                                            }
                                            return Observable.just(listRxBaseData);
                                        }
                                    });
                        }
                        //推荐
                        return SquareApi.getSquareRecommendListRx(mFragment.PAGE_COUNT, mFragment.cursor)
                                .flatMap(new Func1<RxBaseData<RecommendMsgInfoItem>, Observable<RxBaseData<Object>>>() {
                                    @Override
                                    public Observable<RxBaseData<Object>> call(RxBaseData<RecommendMsgInfoItem> data) {
                                        // Repacks recommend items the same way as the hot and
                                        // co-dub branch.
                                        RxBaseData<Object> listRxBaseData = new RxBaseData<>();
                                        listRxBaseData.list = new ArrayList<>();
                                        if (data != null) {
                                            listRxBaseData.count = data.count;
                                            listRxBaseData.list.addAll(data.list);
                                        }
                                        return Observable.just(listRxBaseData);
                                    }
                                });
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Object item, final int position) {
                        // For audio cards, setHotNum gets position + 1 as a one-based rank, so the
                        // first row shows 1 and the tenth shows 10.
                        RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                        // Cards are created from the type current at creation time. Every row
                        // reports the current tab type as its view type, so cards of different
                        // tabs are not mixed. A card and item that do not match are left unbound.
                        if (viewHolder.view instanceof AudioCard && item instanceof MicroBlogDetail && item != null) {
                            ((AudioCard) viewHolder.view).setData((MicroBlogDetail) item);
                            ((AudioCard) viewHolder.view).setHotNum(position + 1);
                            ((AudioCard) viewHolder.view).setEventListener(new AudioCard.EventListener() {
                                @Override
                                public void onClickCallBack() {
                                    // A card tap sends an analytics event only on the hot and
                                    // co-dub tabs. type is read when the tap happens, not when the
                                    // card was bound.
                                    if (type == TYPE_HOT) {
                                        AppEvent.onEvent("discovery_page_show_tab_top_show_list_8_0");
                                    } else if (type == TYPE_COO) {
                                        AppEvent.onEvent("discovery_page_show_tab_co_dub_show_8_0");
                                    }
                                }
                            });
                        }
                        // Recommend rows are bound only into a HomeRecommendCard, and the item
                        // must be a RecommendMsgInfoItem. Any other pairing leaves the card as it
                        // was.
                        if (viewHolder.view instanceof HomeRecommendCard && item instanceof RecommendMsgInfoItem && item != null)
                            ((HomeRecommendCard) viewHolder.view).setData((RecommendMsgInfoItem) item);
                    }
                });
    }

    /**
     * Every row uses the current tab type as its view type. bindView picks the card class from the
     * current tab.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        // After switching to tab 1, every row reports 2. A recycled view pool keyed by view type
        // then does not hand a hot-tab card (type 0) to a co-dub row.
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view;
        // The card is chosen from the current type, not from viewType, and the two hold the same
        // value. Hot (0) and co-dub (2) get AudioCard in different styles. Recommend (3) falls
        // through to HomeRecommendCard.
        if (type == TYPE_HOT) {
            view = new AudioCard(getActivity(), AudioCard.NO_CLIP_NO_MENU_FLAT);
        } else if (type == TYPE_COO) {
            view = new AudioCard(getActivity(), AudioCard.NO_PRAISE_CO);
        } else {
            view = new HomeRecommendCard(getActivity(), HomeRecommendCard.LINE);
        }
        return new RxSimpleViewHolder(view);
    }

    @Override
    public void switchTab(int index) {
        // Resetting the cursor makes the new tab start at its first page. For example, index 2
        // sets type to 3, logs the recommend event and reloads through getSquareRecommendListRx.
        mFragment.cursor = 0;
        if (index == 0) type = TYPE_HOT;
        else if (index == 1) type = TYPE_COO;
        else {
            type = TYPE_Rec;
            AppEvent.onEvent("discovery_page_show_tab_teacher_recommended_show_8_0");
        }
        mFragment.cursor = 0;
        // The adapter is cleared before the refresh, so rows of the old tab are never shown in the
        // new tab's card type.
        mFragment.adapter.clear();
        mFragment.refresh(new Bundle());
    }
}
