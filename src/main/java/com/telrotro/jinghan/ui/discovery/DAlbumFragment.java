/*
 * Shows albums as a grid of AlbumCard_8_0 cards through the shared SRx list-fragment plumbing.
 * bindFragment registers this class as the view binder, then subscribes with callbacks that pick
 * the online or offline layout when loading starts, fetch the list, and fill each card. Only
 * cursor 0 requests albums from AlbumApi; any later cursor yields an empty list.
 */
package com.telrotro.jinghan.ui.discovery;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxSGridUtilFragment;
import com.telrotro.jinghan.util.NetworkUtil;

import java.util.ArrayList;

import rx.Observable;

public class DAlbumFragment extends RxSGridUtilFragment implements RxAdapterBindView<Album> {
    private static final String TAG = "DAlbumFragment";

    @InjectView(R.id.content_wrapper)
    View mContentWrapper;

    @InjectView(R.id.no_web_wrapper)
    View mNoWebWrapper;

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    @Override
    public int getContentView() {
        return R.layout.d_album_fragment;
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
    }

    @Override
    public void bindFragment() {
        // Registers this fragment as the adapter's view factory, through getItemViewType and
        // bindView.
        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Album>(mFragment) {
            @Override
            public void onStart() {
                Log.e(TAG, "onStart: ");
                // Connectivity is checked once when the subscription starts, choosing between the
                // content and the no-network layout.
                if (NetworkUtil.isNetConnecting()) {
                    changeWeb();
                } else {
                    changeNoWeb();
                }
            }

            @Override
            public Observable<RxBaseData<Album>> bindData() {
                // The background is reset to white each time data is requested.
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                Observable<RxBaseData<Album>> observable;
                // With cursor 0 the album list is requested along with PAGE_COUNT; for any other
                // cursor an RxBaseData with an empty, non-null list is emitted, so later pages add
                // no albums.
                if (mFragment.cursor == 0)
                    observable = AlbumApi.getAlbumList(mFragment.cursor,
                            mFragment.PAGE_COUNT);
                else {
                    RxBaseData<Album> rxBaseData = new RxBaseData<>();
                    rxBaseData.list = new ArrayList<>();
                    observable = Observable.just(rxBaseData);
                }
                return observable;

            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Album item, int position) {
                // The cast relies on bindView always wrapping an AlbumCard_8_0 in the holder.
                RxSimpleViewHolder holder = (RxSimpleViewHolder) viewHolder;
                ((AlbumCard_8_0) holder.view).setData(item);
                ((AlbumCard_8_0) holder.view).setEvent(new AlbumCard_8_0.Event() {
                    @Override
                    public void onCardOnClick() {
                        // Tapping a card only records an analytics event here.
                        AppEvent.onEvent("discovery_page_article_collection_tab_article_collection_8_0");
                    }
                });
            }
        });
    }

    @OnClick(R.id.no_web_wrapper)
    public void click() {
        noWebclick();
    }

    @Override
    public int getItemViewType(Album data, int position) {
        // Every item uses one view type, so bindView can ignore viewType.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = new AlbumCard_8_0(getActivity());
        return new RxSimpleViewHolder(view);
    }
}
