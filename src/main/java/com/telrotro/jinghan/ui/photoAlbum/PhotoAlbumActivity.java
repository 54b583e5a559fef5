/*
 * Lists the signed-in user's albums through the RxListActivity framework. bindDubFragment
 * subscribes the list fragment to an SRxSubscriber whose bindData requests one page from AlbumApi
 * and wraps the reply as RxBaseData. Every row uses the single view type 0 and is built as an
 * AlbumCard_8_0, then filled with setData.
 */
package com.telrotro.jinghan.ui.photoAlbum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.AlbumWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;
import rx.functions.Func1;

/**
 * The signed-in user's albums, a page at a time, one AlbumCard_8_0 a row.
 */
public class PhotoAlbumActivity extends RxListActivity implements RxAdapterBindView<Album> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitle is inherited and may not exist, hence the guard.
        if (mTitle != null) {
            mTitle.setText(R.string.photo_album_title);
        }
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Album>(mFragment) {
            @Override
            public Observable<RxBaseData<Album>> bindData() {
                // The cursor and page size are read from the fragment each time bindData runs, for
                // the signed-in user's id.
                return AlbumApi.getUserAlbumList(Personalization.get().getUserAuthInfo().getId(), mFragment.cursor, mFragment.PAGE_COUNT)
                        .map(new Func1<AlbumWrapper, RxBaseData<Album>>() {
                            @Override
                            public RxBaseData<Album> call(AlbumWrapper wrapper) {
                                RxBaseData<Album> data = new RxBaseData<Album>();
                                // A null wrapper yields an empty RxBaseData, with fields left at
                                // their defaults, rather than an error.
                                if (wrapper != null) {
                                    data.count = wrapper.count;
                                    data.list = wrapper.list;
                                }
                                return data;
                            }
                        });
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Album item, int position) {
                // Null items leave the card as it was.
                if (item != null) {
                    ((AlbumCard_8_0) holder.itemView).setData(item);
                }
            }
        });
    }

    @Override
    public int getItemViewType(Album data, int position) {
        // Always 0, so bindView always builds an AlbumCard_8_0 and the cast in onBindViewHolder
        // holds.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        return new RxSimpleViewHolder(new AlbumCard_8_0(this));
    }
}
