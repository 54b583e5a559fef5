/*
 * Lists square microblog entries as audio cards. An int type from the launching intent selects
 * both the server query and the card style. onCreate pads the list and reads the type.
 * bindDubFragment subscribes to the inherited list fragment so that each fetch passes the type,
 * page size and cursor to the square API. bindView turns the type into a card layout.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

public class CoperationActivity extends RxListActivity implements RxAdapterBindView {
  /**
   * Intent extra key for the list type. If the extra is missing, onCreate falls back to 0, which
   * equals TYPE_HOT.
   */
  public final static String TYPE = "type";
  public static int TYPE_HOT = 0;
  public static int TYPE_COO = 2;

  /**
   * Set once in onCreate. Both the fetch and the card construction read it afterwards.
   */
  private int type;

  private int margin = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 5 dp, converted to pixels, pads the list on the left and right.
    this.margin = DisplayAdapter.dip2px(5);
    mFragment.setPadding(margin, 0, margin, 0);
    type = getIntent().getIntExtra(TYPE, 0);
  }

  @Override
  public void bindDubFragment() {
    SRxListFragmentBind.bindView(this);
    SRxListFragmentBind.bindFragment(mFragment)
        .subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
          @Override
          public Observable<RxBaseData<MicroBlogDetail>> bindData() {
            mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
            // The type goes to the server unchanged, so it selects which square list is returned.
            return SquareApi.getSquareDetailRx(type, mFragment.PAGE_COUNT, mFragment.cursor);
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
            if (item != null) {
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
    // Type 0 gets the flat card without clip or menu, and type 2 gets the co card without praise.
    // These are the only two values the branches test.
    AudioCard view = null;
    if (type == TYPE_HOT) {
      view = new AudioCard(this, AudioCard.NO_CLIP_NO_MENU_FLAT);
    } else if (type == TYPE_COO) {
      view = new AudioCard(this, AudioCard.NO_PRAISE_CO);
    }
    return new RxSimpleViewHolder(view);
  }
}
