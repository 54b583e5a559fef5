/*
 * Shows recommended dub recordings in the inherited grid as flat audio cards without praise.
 * bindDubFragment subscribes to the grid's list fragment. Each fetch asks DiscoveryApi for one
 * page using the fragment's page size and cursor, and each bound row passes its MicroBlogDetail to
 * an AudioCard. Every row has view type 0, so all cards share one layout.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.DiscoveryApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxSGridActivity;

import rx.Observable;

public class DubActivity extends RxSGridActivity implements RxAdapterBindView {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void bindDubFragment() {
    SRxListFragmentBind.bindView(this);
    SRxListFragmentBind.bindFragment(mFragment)
        .subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
          @Override
          public Observable<RxBaseData<MicroBlogDetail>> bindData() {
            // The white background is set again on every fetch, before the request observable is
            // returned.
            mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
            // Page size comes before the cursor, so the arguments follow the API's order rather
            // than the album screens' order.
            return DiscoveryApi.discoveryRecommendDub(mFragment.PAGE_COUNT, mFragment.cursor);
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
            // A null row is skipped, leaving the recycled card unchanged.
            if (item !=null){
              ((AudioCard) holder.itemView).setData(item);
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
    // The style constant fixes the card layout for every row.
    AudioCard view = new AudioCard(this, AudioCard.NO_PRAISE_FLAT);
    return new RxSimpleViewHolder(view);
  }
}
