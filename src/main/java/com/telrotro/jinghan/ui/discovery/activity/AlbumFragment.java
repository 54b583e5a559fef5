/*
 * Fragment form of the album grid: two tab layouts, hot and classic, choose which album list the
 * inherited list fragment loads. getContentView and getRxFragmentId give the base class the layout
 * and the id for the list area. bindFragment subscribes to that list. Each fetch picks the API
 * from mHot's selected flag and passes the cursor and page size. Each row fills an AlbumCard_8_0.
 * The single click handler switches tabs and resets paging only when the selection actually
 * changes.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxSGridUtilFragment;

import rx.Observable;

/**
 * 专辑列表
 */
public class AlbumFragment extends RxSGridUtilFragment implements RxAdapterBindView {

  @InjectView(R.id.hot)
  LinearLayout mHot;

  @InjectView(R.id.classic)
  LinearLayout mClassic;
  private int margin = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The lines below use mFragment and mHot, so they must already be set up by the time super
    // returns.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    this.margin = DisplayAdapter.dip2px(5);
    // 5 dp, converted to pixels, pads the list on the left and right.
    mFragment.setPadding(margin, 0, margin, 0);
    // Hot is selected by default. With neither tab selected, bindData would load the classic list.
    mHot.setSelected(true);
    return view;
  }

  @Override
  public int getItemViewType(Object data, int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
    AlbumCard_8_0 view = new AlbumCard_8_0(getActivity());
    return new RxSimpleViewHolder(view);
  }

  @OnClick({R.id.hot, R.id.classic})
  public void changeHotOrClassic(View view) {
    // Each case follows the same rule. If the clicked tab is not yet selected, it is selected, the
    // cursor goes to 0, the adapter is emptied and the list refreshes from the first page. The
    // other tab is then deselected. Clicking a tab that is already selected only ensures the other
    // one is off.
    switch (view.getId()) {
      case R.id.hot:
        if (false == mHot.isSelected()) {
          mHot.setSelected(true);
          mFragment.cursor = 0;
          mFragment.adapter.clear();
          mFragment.refresh(new Bundle());
        }
        if (mClassic.isSelected()) {
          mClassic.setSelected(false);
        }
        break;
      case R.id.classic:
        if (false == mClassic.isSelected()) {
          mClassic.setSelected(true);
          mFragment.cursor = 0;
          mFragment.adapter.clear();
          mFragment.refresh(new Bundle());
        }
        if (mHot.isSelected()) {
          mHot.setSelected(false);
        }
        break;
    }
  }


  @Override
  public int getRxFragmentId() {
    // View id handed to the base class for the list fragment inside d_album_list.
    return R.id.content_wrapper;
  }

  @Override
  public int getContentView() {
    return R.layout.d_album_list;
  }

  @Override
  public void bindFragment() {
    SRxListFragmentBind.bindView(this);
    SRxListFragmentBind.bindFragment(mFragment)
        .subscribe(new SRxSubscriber<Album>(mFragment) {
          @Override
          public Observable<RxBaseData<Album>> bindData() {
            mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
            // Here the hot tab loads getAlbumLastList, not the hot list that AlbumActivity
            // requests. The classic tab uses the same API in both.
            return mHot.isSelected() ? AlbumApi.getAlbumLastList(mFragment.cursor, mFragment.PAGE_COUNT) : AlbumApi.getAlbumClassicList(mFragment.cursor, mFragment.PAGE_COUNT);
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, Album item, int position) {
            // Null rows are skipped and leave the recycled card as it was.
            if (item != null) {
              ((AlbumCard_8_0) holder.itemView).setData(item);
            }
          }
        });
  }
}
