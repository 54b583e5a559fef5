/*
 * Shows MicroBlogDetail posts in a RecyclerView, one AudioCard per post, created with
 * AudioCard.NO_CLIP_NO_MENU and with isPartnerVisible set on each bind. Through RxAdapterAble a
 * caller clears, appends and then calls notifyChanged. clear and addAll change the public list
 * without notifying, so that last call is what redraws.
 */
package com.telrotro.jinghan.ui.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelDubShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RxAdapterAble<MicroBlogDetail> {
  private Context mContext;
  private LayoutInflater mInflater;
  public List<MicroBlogDetail> list = new ArrayList<MicroBlogDetail>();


  public ChannelDubShowAdapter(Context context) {
    mContext = context;
    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }



  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    // viewType is ignored, so every row is an AudioCard.
    View v = new AudioCard(mContext, AudioCard.NO_CLIP_NO_MENU);

    return new AudioViewHolder((AudioCard) v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MicroBlogDetail microBlogDetail = list.get(position);

    ((AudioViewHolder) holder).itemView.isPartnerVisible = true;
    ((AudioViewHolder) holder).itemView.setData(microBlogDetail);
  }

  @Override
  public int getItemCount() {
    return list == null ? 0 : list.size();
  }

  @Override
  public void clear() {
    list.clear();
  }

  @Override
  public void addAll(Object all) {
    // The argument must be a Collection; its elements are not checked against MicroBlogDetail
    // here.
    list.addAll((Collection<? extends MicroBlogDetail>) all);
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public void notifyChanged() {
    notifyDataSetChanged();
  }

  @Override
  public List<MicroBlogDetail> getList() {
    // Returns the live list, not a copy, so a caller's changes show up after the next notify.
    return list;
  }


  public static class AudioViewHolder extends RecyclerView.ViewHolder {
    AudioCard itemView;
    public AudioViewHolder(AudioCard itemView) {
      super(itemView);
      this.itemView = itemView;
    }
  }

}
