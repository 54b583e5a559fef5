/*
 * Lists hot articles as flat program cards that show a picture and no menu. bindDubFragment
 * subscribes to the inherited list fragment. Each fetch asks ArticleApi.articleHot for one page,
 * and each bound row passes its Program to a ProgramCard. Every row reports view type 0, so
 * bindView always builds the same card.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.server.api3.ArticleApi;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

public class ArticleActivity extends RxListActivity implements RxAdapterBindView {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void bindDubFragment() {
    SRxListFragmentBind.bindView(this);
    SRxListFragmentBind.bindFragment(mFragment)
        .subscribe(new SRxSubscriber<Program>(mFragment) {
          @Override
          public Observable<RxBaseData<Program>> bindData() {
            // Page size comes first and the cursor second, the reverse of the order used by the
            // AlbumApi calls.
            return ArticleApi.articleHot(mFragment.PAGE_COUNT, mFragment.cursor);
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, Program item, int position) {
            // Null rows are skipped. Otherwise the item goes to the card together with a true
            // flag.
            if (item != null) {
              ((ProgramCard) holder.itemView).setData(item, true);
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
    // The card style constant is fixed here, so every row uses the same flat layout.
    ProgramCard view = new ProgramCard(this, ProgramCard.HAS_PIC_NO_MENU_FLAT);
    return new RxSimpleViewHolder(view);
  }
}
