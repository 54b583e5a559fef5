/*
 * Lists recommended boutique items, one GoodCardFrameCard per row, in the inherited list.
 * bindDubFragment subscribes to the list fragment. Each fetch asks DiscoveryApi for a page of
 * Boutiques with the fragment's page size and cursor, and each bound row hands its item to the
 * card. Every row reports view type 0, so bindView builds the same card for all rows.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.home.Boutiques;
import com.telrotro.jinghan.server.api3.DiscoveryApi;
import com.telrotro.jinghan.ui.card.GoodCardFrameCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

public class GoodActivity extends RxListActivity implements RxAdapterBindView {


  /**
   * Nothing in this class assigns it again, so it stays 0.
   */
  private int margin = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With margin at 0, the side padding is zero, unlike the 5 dp used by the album screens.
    mFragment.setPadding(margin, 0, margin, 0);
  }

  @Override
  public void bindDubFragment() {
    SRxListFragmentBind.bindView(this);
    SRxListFragmentBind.bindFragment(mFragment)
        .subscribe(new SRxSubscriber<Boutiques>(mFragment) {
          @Override
          public Observable<RxBaseData<Boutiques>> bindData() {
            // The white background is reapplied on every fetch, before the request observable is
            // returned.
            mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
            return DiscoveryApi.discoveryRecommendBoutique(mFragment.PAGE_COUNT, mFragment.cursor);
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, Boutiques item, int position) {
            // Null rows are skipped and keep the recycled card's content.
            if (item != null) {
              ((GoodCardFrameCard) holder.itemView).setData(item);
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
    GoodCardFrameCard view = new GoodCardFrameCard(this);
    return new RxSimpleViewHolder(view);
  }
}
