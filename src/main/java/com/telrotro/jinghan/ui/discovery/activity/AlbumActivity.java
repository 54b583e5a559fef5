/*
 * Shows a padded grid of album cards under two tabs, hot and classic, and the selected tab decides
 * which list each fetch loads. bindDubFragment hooks a subscriber to the inherited list fragment.
 * Each fetch reads mHot's selected flag and calls the hot or classic album API with the fragment's
 * cursor and page size. Each bound row fills an AlbumCard_8_0. Tab clicks move the selected flag,
 * and only a real switch resets paging and reloads.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxSGridActivity;

import rx.Observable;

/**
 * 专辑列表
 */
public class AlbumActivity extends RxSGridActivity implements RxAdapterBindView {

  @InjectView(R.id.hot)
  TextView mHot;

  @InjectView(R.id.classic)
  TextView mClassic;
  private int margin = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 5 dp is converted to pixels and used as left and right padding around the grid.
    margin = DisplayAdapter.dip2px(5);
    mFragment.setPadding(margin, 0, margin, 0);
    // Hot is the default tab. If neither tab were selected, bindData would take its else branch
    // and load the classic list.
    mHot.setSelected(true);
  }

  @Override
  public int Rid() {
    return R.layout.d_album_list;
  }

  @Override
  public void bindDubFragment() {
    SRxListFragmentBind.bindView(this);
    SRxListFragmentBind.bindFragment(mFragment)
        .subscribe(new SRxSubscriber<Album>(mFragment) {
          @Override
          public Observable<RxBaseData<Album>> bindData() {
            mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
            // The tab is read at every fetch, so both the first page and later pages follow
            // whichever tab is selected when the request is built.
            return mHot.isSelected() ? AlbumApi.getAlbumHotList(mFragment.cursor, mFragment.PAGE_COUNT) : AlbumApi.getAlbumClassicList(mFragment.cursor, mFragment.PAGE_COUNT);
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, Album item, int position) {
            // Null rows are skipped, so a recycled card keeps its previous content.
            if (item != null) {
              ((AlbumCard_8_0) holder.itemView).setData(item);
            }
          }
        });
  }

  @Override
  public int getItemViewType(Object data, int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
    AlbumCard_8_0 view = new AlbumCard_8_0(this);
    return new RxSimpleViewHolder(view);
  }

  @OnClick({R.id.hot_wrapper})
  public void changeHot() {
    // A second click on the already selected tab does nothing else. Switching from classic, for
    // example, sets cursor to 0, empties the adapter and refreshes, so the next fetch asks for the
    // first page of the hot list.
    if (mClassic.isSelected()) {
      mClassic.setSelected(false);
    }
    if (false == mHot.isSelected()) {
      mHot.setSelected(true);
      mFragment.cursor = 0;
      mFragment.adapter.clear();
      mFragment.refresh(new Bundle());
    }
  }

  @OnClick({R.id.classic_wrapper})
  public void changeClassic() {
    // The analytics event is sent before the selection check, so it fires on every click, even
    // when classic is already selected.
    AppEvent.onEvent("discovery_album_list_classical_album_button_click_9_0");
    if (mHot.isSelected()) {
      mHot.setSelected(false);
    }
    if (false == mClassic.isSelected()) {
      mClassic.setSelected(true);
      mFragment.cursor = 0;
      mFragment.adapter.clear();
      mFragment.refresh(new Bundle());
    }
  }
}
