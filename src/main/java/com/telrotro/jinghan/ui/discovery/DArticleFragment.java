/*
 * Shows the discovery article tab as a list of three cards: channels, hot programs and classic
 * programs. On a refresh, when the cursor is 0, it requests the three sources in parallel and zips
 * them into one RxBaseData whose rows carry a type code. getItemViewType turns that code into the
 * view type, bindView builds the matching card, and onBindViewHolder fills it through one adapter
 * per row that is kept across binds. At each load start it switches between the content and
 * no-network wrappers based on connectivity. The add-article button refetches the user and then
 * opens the email-binding dialog, account management or the post editor.
 */
package com.telrotro.jinghan.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.channel.ChannelInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.ArticleApi;
import com.telrotro.jinghan.server.api3.ChannelApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.card.ArticleGridCard;
import com.telrotro.jinghan.ui.card.RemmendListGridCard;
import com.telrotro.jinghan.ui.discovery.activity.ProgramActivity;
import com.telrotro.jinghan.ui.discovery.adapter.CGAdapter;
import com.telrotro.jinghan.ui.discovery.adapter.DProgramAdapter;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.util.NetworkUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;

/**
 * 发现-文章列表页面
 */
public class DArticleFragment extends RxListUtilFragment implements RxAdapterBindView<RxBaseData> {

    private static final String TAG = "DArticleFragment";
    /**
     * Row type codes are written into each zipped part's type field and read back as RecyclerView
     * view types, so they must stay distinct and match the cases in bindView and onBindViewHolder.
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_CLASS = 2;

    /**
     * These fields shadow same-named superclass fields; onFragmentDataBind copies them up so
     * inherited code sees the injected views.
     */
    @InjectView(R.id.no_web_wrapper)
    View mNoWebWrapper;
    @InjectView(R.id.content_wrapper)
    View mContentWrapper;
    /**
     * Taps on the no-network placeholder are forwarded to noWebclick().
     */
    @OnClick(R.id.no_web_wrapper)
    public void click() {
        noWebclick();
    }


    /**
     * Each adapter is created lazily on its row's first bind and reused afterwards, so a rebind
     * refills the same adapter instead of making a new one.
     */
    private CGAdapter mCGAdapter;
    private DProgramAdapter mHotAapter;
    private DProgramAdapter mClassAapter;

    /**
     * Bottom margin in pixels for the hot card, 10dp converted in onFragmentLayoutInit; bindView
     * reads it, so it stays 0 if a card is built before layout init.
     */
    private int topMargin;

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    @Override
    public int getContentView() {
        return R.layout.d_article_fragment2;
    }

    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentLayoutInit();
        topMargin = DisplayAdapter.dip2px(getActivity(), 10);
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // The superclass reads its own wrapper fields, not these shadowing ones, so without this
        // copy it would not see the views injected here.
        super.mContentWrapper = this.mContentWrapper;
        super.mNoWebWrapper = this.mNoWebWrapper;
    }

    @Override
    public void bindFragment() {

        // The fragment is passed as the RxAdapterBindView before the list stream for mFragment is
        // subscribed to.
        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<RxBaseData>(mFragment) {
            @Override
            public void onStart() {
                Log.e(TAG, "onStart: ");
                // Connectivity is checked at every load start, so a refresh after the network
                // returns switches back to the content wrapper.
                if (NetworkUtil.isNetConnecting()) {
                    changeWeb();
                } else {
                    changeNoWeb();
                }
            }

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                // The loading dialog is hidden on both completion and error, so a failed load does
                // not leave it on screen.
                hideLoadingDialog();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                hideLoadingDialog();
            }

            @Override
            public Observable<RxBaseData<RxBaseData>> bindData() {
                Observable<RxBaseData<RxBaseData>> observable;

                // Cursor 0 means a refresh. zip emits once, after each of the three requests has
                // produced a value, and an error from any one of them fails the whole load.
                if (mFragment.cursor == 0) {//刷新数据
                    observable = Observable.zip(ChannelApi.getChannelList(), ArticleApi.articleHot(-1, 0),
                            ArticleApi.articleClassic(-1, 0),
                            new Func3<RxBaseData<ChannelInfo>, RxBaseData<Program>, RxBaseData<Program>, RxBaseData<RxBaseData>>() {

                                @Override
                                public RxBaseData<RxBaseData> call(RxBaseData<ChannelInfo> channelInfoRxBaseData,
                                                                   RxBaseData<Program> programRxBaseData,
                                                                   RxBaseData<Program> programRxBaseData2) {
                                    RxBaseData<RxBaseData> data = new RxBaseData<RxBaseData>();
                                    data.list = new ArrayList<RxBaseData>();
                                    // A source that emits null keeps its slot, so positions 0, 1
                                    // and 2 stay channel, hot and classic; a null row then reports
                                    // view type 0.
                                    if (channelInfoRxBaseData != null) {
                                        channelInfoRxBaseData.type = TYPE_CHANNEL;
                                    }
                                    if (programRxBaseData != null) {
                                        programRxBaseData.type = TYPE_HOT;
                                    }
                                    if (programRxBaseData2 != null) {
                                        programRxBaseData2.type = TYPE_CLASS;
                                    }
                                    data.list.add(channelInfoRxBaseData);
                                    data.list.add(programRxBaseData);
                                    data.list.add(programRxBaseData2);
                                    // count is fixed at 3, matching the three entries added, nulls
                                    // included.
                                    data.count = 3;
                                    return data;
                                }
                            });

                } else {
                    // Any cursor other than 0 gets an empty list, so paging past the first load
                    // adds no rows.
                    RxBaseData<RxBaseData> data = new RxBaseData<>();
                    data.list = new ArrayList<RxBaseData>();
                    observable = Observable.just(data);
                }
                    return observable;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, RxBaseData item, int position) {
                // Null rows bind nothing. Each case also checks the card class, so a view whose
                // class does not match the row type is left as it was.
                if (item != null) {
                    switch (item.type) {
                        case TYPE_CHANNEL:
                            if (holder.itemView instanceof ArticleGridCard) {
                                if (mCGAdapter == null) {
                                    mCGAdapter = new CGAdapter(getActivity());
                                }
                                // Clearing before addAll replaces the channels on every rebind
                                // instead of appending them; the adapter is set on the card again
                                // before the change is notified.
                                mCGAdapter.mList.clear();
                                mCGAdapter.mList.addAll(item.list);
                                ((ArticleGridCard) holder.itemView).setAdapter(mCGAdapter);
                                mCGAdapter.notifyDataSetChanged();

                            }
                            break;
                        case TYPE_HOT:
                            if (holder.itemView instanceof RemmendListGridCard) {
                                // An empty or null hot list hides the card with GONE; for example,
                                // an empty hot list with a full classic list shows only the
                                // channel and classic cards.
                                if (item != null && item.list != null && item.list.size() > 0) {
                                    holder.itemView.setVisibility(View.VISIBLE);
                                    if (mHotAapter == null) {
                                        mHotAapter = new DProgramAdapter(getActivity());
                                    }
                                    // The callback is replaced on every bind and only reports the
                                    // hot-article event name when an item is clicked.
                                    mHotAapter.setEvent(new DProgramAdapter.Event() {
                                        @Override
                                        public void clickCallBack() {
                                            AppEvent.onEvent("discovery_page_article_tab_hot_article_8_0");
                                        }
                                    });
                                    mHotAapter.mList.clear();
                                    mHotAapter.mList.addAll(item.list);
                                    ((RemmendListGridCard) holder.itemView).setAdapter(mHotAapter);
                                    mHotAapter.notifyDataSetChanged();
                                } else {
                                    holder.itemView.setVisibility(View.GONE);
                                }
                            }
                            break;
                        // The classic row mirrors the hot row, with its own adapter, visibility
                        // rule and event name.
                        case TYPE_CLASS:
                            if (holder.itemView instanceof RemmendListGridCard) {
                                if (item != null && item.list != null && item.list.size() > 0) {
                                    holder.itemView.setVisibility(View.VISIBLE);
                                    if (mClassAapter == null) {
                                        mClassAapter = new DProgramAdapter(getActivity());
                                    }
                                    mClassAapter.setEvent(new DProgramAdapter.Event() {
                                        @Override
                                        public void clickCallBack() {
                                            AppEvent.onEvent("discovery_page_article_tab_classic_article_8_0");
                                        }
                                    });

                                    mClassAapter.mList.clear();
                                    mClassAapter.mList.addAll(item.list);
                                    ((RemmendListGridCard) holder.itemView).setAdapter(mClassAapter);
                                    mClassAapter.notifyDataSetChanged();
                                } else {
                                    holder.itemView.setVisibility(View.GONE);
                                }
                            }
                            break;
                    }

                }
            }
        });
    }

    /**
     * Null rows map to 0, the channel type, so they get a channel card that onBindViewHolder
     * leaves empty.
     */
    @Override
    public int getItemViewType(RxBaseData data, int position) {
        return data == null ? 0 : data.type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case TYPE_CHANNEL:
                v = new ArticleGridCard(getActivity());
                break;
            case TYPE_HOT:
                v = new RemmendListGridCard(getActivity()); //热门节目
                ((RemmendListGridCard) v).setTitle("热门节目");
                // Only the hot card gets outer params, putting topMargin below it; the classic
                // card keeps its default layout params.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, topMargin);
                v.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams mGridLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The grid's top margin is -10dp, which pulls it 10dp up into the space above it,
                // and its bottom margin is 3dp.
                mGridLayoutParam.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10), 0, DisplayAdapter.dip2px
                        (getActivity(), 3));
                ((RemmendListGridCard) v).mGrid.setLayoutParams(mGridLayoutParam);
                ((RemmendListGridCard) v).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_page_article_tab_hot_article_more_8_0");
                        Intent intent = new Intent(getActivity(), ProgramActivity.class);
                        intent.putExtra("TITLE", "热门节目");
                        intent.putExtra("TYPE", ProgramActivity.TYPE_HOT);
                        startActivity(intent);
                    }
                });
                break;
            case TYPE_CLASS:
                v = new RemmendListGridCard(getActivity()); //经典节目
                // mGridLayoutParam was declared in the TYPE_HOT case; all cases of a switch share
                // one scope, so here it is only reassigned.
                mGridLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mGridLayoutParam.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10), 0, DisplayAdapter.dip2px(getActivity(), 3));
                ((RemmendListGridCard) v).mGrid.setLayoutParams(mGridLayoutParam);
                ((RemmendListGridCard) v).setTitle("经典节目");
                ((RemmendListGridCard) v).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_page_article_tab_classic_article_more_8_0");
                        Intent intent = new Intent(getActivity(), ProgramActivity.class);
                        intent.putExtra("TITLE", "经典节目");
                        intent.putExtra("TYPE", ProgramActivity.TYPE_CLASS);
                        startActivity(intent);
                    }
                });
                break;
        }
        return new RxSimpleViewHolder(v);
    }

    /**
     * The user is fetched again before deciding, so the checks below use current data, and the
     * result is also stored in Personalization.
     */
    @OnClick(R.id.btn_add_article)
    public void newArticle() {

        // Results are observed on the main thread, which lets onNext show a dialog and start
        // activities directly.
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            // A failed fetch is ignored: no dialog is shown and no screen is opened.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserInfo userInfo) {

                Personalization.get().setUserInfo(userInfo);
                // The order of checks matters. An unactivated email shows the binding dialog even
                // for a guest, a guest with an activated email goes to account management, and
                // everyone else opens the editor with belong_type set to channel.
                if (!userInfo.email_activation) {
                    UserBindFragment.newInstance()
                            .show(getActivity().getSupportFragmentManager(), "binding");
                }else if (Personalization.get().getAuthInfo().isGuest()){
                    startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                }else {
                    // The post-new event is reported only on the path that opens the editor.
                    AppEvent.onEvent("all_channels_post_new_7_1");
                    Intent intent = new Intent(getActivity(), MicroblogEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("belong_type", "channel");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

}
