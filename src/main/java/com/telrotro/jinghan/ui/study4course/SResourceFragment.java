/*
 * Shows exactly two titled grid sections built from a fixed local list instead of a server
 * request. The strings "1" and "2" serve as both data and view type. bindView makes a
 * RemmendListGridCard for each type with its own title and margins and the more button hidden.
 * onBindViewHolder gives each section its own LessionCardAdapter, created on first bind and
 * emptied on every bind. As in SPathFragment, the injected views are copied into the base class,
 * and network state decides between the content and the no-network view at the start of each load.
 */
package com.telrotro.jinghan.ui.study4course;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.ui.card.RemmendListGridCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.ui.study4course.adpter.LessionCardAdapter;
import com.telrotro.jinghan.util.NetworkUtil;

import java.util.ArrayList;

import rx.Observable;

public class SResourceFragment extends RxListUtilFragment implements RxAdapterBindView<String> {
    /**
     * Holds the same string as SPathFragment's tag, so log lines from both fragments share one
     * tag.
     */
    private static final String TAG = "SPathFragment";

    @InjectView(R.id.content_list_wrapper)
    FrameLayout mContentListWrapper;
    @InjectView(R.id.content_wrapper)
    public View mContentWrapper;
    @InjectView(R.id.no_web_wrapper)
    public View mNoWebWrapper;

    private int topMargin;
    /**
     * One adapter per section, created lazily on first bind and reused whenever the card is
     * rebound.
     */
    private LessionCardAdapter mLessionCardAdapter;
    private LessionCardAdapter mLessionCardAdapter2;

    private LinearLayout.LayoutParams layoutParams;


    @Override
    public int getRxFragmentId() {
        // Same FrameLayout the injector stores in mContentListWrapper.
        return R.id.content_list_wrapper;
    }

    @OnClick(R.id.pic_noweb)
    public void click(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.pic_noweb:
                noWebclick();
                break;
        }
    }

    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;

    @Override
    public int getContentView() {
        // Reuses SPathFragment's layout, so the injector finds the same four ids here.
        return R.layout.fragment_spath;
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // 12dp converted to pixels for this screen, used as the gap above each section card.
        topMargin = DisplayAdapter.dip2px(getActivity(), 12);
        // The subclass fields hide the base class fields of the same names, so the injected views
        // are copied up explicitly.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }


    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        // Registers this fragment as the view binder, then subscribes the list fragment's loads
        // with a subscriber that supplies the two items and binds each section.
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<String>(mFragment) {
                    @Override
                    public void onStart() {
                        // Before each load, shows the content view or the no-network view
                        // depending on whether NetworkUtil reports a connection.
                        Log.e(TAG, "onStart: ");
                        if (NetworkUtil.isNetConnecting()) {
                            changeWeb();
                        } else {
                            changeNoWeb();
                        }
                    }

                    @Override
                    public Observable<RxBaseData<String>> bindData() {
                        // each item is the view type of one course section
                        RxBaseData<String> mStringRxBaseData = new RxBaseData<String>();
                        // count matches the two entries added below.
                        mStringRxBaseData.count = 2;
                        mStringRxBaseData.list = new ArrayList<String>();
                        mStringRxBaseData.list.add("1");
                        mStringRxBaseData.list.add("2");
                        // just emits this one list and then completes, so each call yields the
                        // same two items without any network access.
                        return Observable.just(mStringRxBaseData);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
                        RxSimpleViewHolder rxHolder = (RxSimpleViewHolder) holder;
                        int i = getItemViewType(item,position);
                        switch (i) {
                            case 1: {
                                if (rxHolder.view instanceof RemmendListGridCard) {
                                    if (mLessionCardAdapter == null) {
                                        mLessionCardAdapter = new LessionCardAdapter(getActivity());
                                    }
                                    mLessionCardAdapter.mList.clear();
                                    ((RemmendListGridCard) (rxHolder.view)).setAdapter(mLessionCardAdapter);
                                }
                                break;
                            }
                            case 2: {
                                if (rxHolder.view instanceof RemmendListGridCard) {
                                    if (mLessionCardAdapter2 == null) {
                                        mLessionCardAdapter2 = new LessionCardAdapter(getActivity());
                                    }
                                    mLessionCardAdapter2.mList.clear();
                                    ((RemmendListGridCard) (rxHolder.view)).setAdapter(mLessionCardAdapter2);
                                }
                                break;
                            }
                        }
                    }
                });
    }


    @Override
    public int getItemViewType(String data, int position) {
        // Parses the item as a decimal integer, so "1" gives type 1 and "2" type 2; a non-numeric
        // string would throw NumberFormatException.
        return Integer.parseInt(data);
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View item = null;
        switch (viewType) {
            case 1:
                item = new RemmendListGridCard(getActivity());
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // topMargin separates this card from the item above it.
                layoutParams.setMargins(0, topMargin, 0, 0);
                item.setLayoutParams(layoutParams);
                // A second params object is needed because the first now belongs to the card, and
                // changing its margins would move the card too.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The negative 10dp top margin pulls the grid up toward the card's title, and 3dp
                // is added below it.
                layoutParams.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10), 0, DisplayAdapter.dip2px(getActivity(), 3));
                ((RemmendListGridCard) item).mGrid.setLayoutParams(layoutParams);
                ((RemmendListGridCard) item).setTitle("主修课");
                ((RemmendListGridCard) item).mMoreBtn.setVisibility(View.GONE);
                break;
            case 2:
                item = new RemmendListGridCard(getActivity());
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, topMargin, 0, 0);
                item.setLayoutParams(layoutParams);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10), 0, DisplayAdapter.dip2px(getActivity(), 3));
                ((RemmendListGridCard) item).mGrid.setLayoutParams(layoutParams);
                ((RemmendListGridCard) item).setTitle("专业课");
                ((RemmendListGridCard) item).mMoreBtn.setVisibility(View.GONE);
                break;
        }

        return new RxSimpleViewHolder(item);
    }


}
