/*
 * Binds a list of MicroBlogDetail items to AudioCard rows in a RecyclerView. The menu value passed
 * to the constructor picks the per-list extras. Creation builds the same AudioCard(mContext, 1)
 * for each of the three recognised menus. Binding then sets the card data and adds what that list
 * needs: for REQUEST_COOPERATION, partner visibility and a click event; for HOT_AUDIO, a rank
 * number and its own click event. The owner shares the public list by reference, changes it
 * directly and then calls notifyDataSetChanged.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.AudioCard;

import java.util.List;

public class AudioBillboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the owner makes to this list show up after
     * notifyDataSetChanged.
     */
    public List<MicroBlogDetail> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private int menu;

    public AudioBillboardAdapter(List<MicroBlogDetail> list, Context mContext, int from) {
        this.mContext = mContext;
        this.list = list;
        this.menu = from;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioViewHolder audioViewHolder = null;
        // Each of the three recognised menus builds an identical card; the branches differ only in
        // which menu values produce a holder.
        if (menu == HomeFragment.HOT_AUDIO) {
            AudioCard item = new AudioCard(mContext, 1);
            audioViewHolder = new AudioViewHolder(item);
        } else if (menu == HomeFragment.REQUEST_COOPERATION) {
            AudioCard item = new AudioCard(mContext, 1);
            audioViewHolder = new AudioViewHolder(item);
        } else if (menu == HomeFragment.NEW_AUDIO) {
            AudioCard item = new AudioCard(mContext, 1);
            audioViewHolder = new AudioViewHolder(item);
        }

        return audioViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position always lies within getItemCount, so it indexes the shared list directly.
        MicroBlogDetail microBlogDetail = list.get(position);
        if (menu == HomeFragment.REQUEST_COOPERATION) {
            ((AudioViewHolder) holder).itemView.isPartnerVisible = true;
            ((AudioViewHolder) holder).itemView.setEventListener(new AudioCard.EventListener() {
                @Override
                public void onClickCallBack() {
                    if (menu == HomeFragment.NEW_AUDIO) {
                        AppEvent.onEvent("detail_latest_dubshow_list_homepage_7_0");
                    }
                    if (menu == HomeFragment.REQUEST_COOPERATION) {
                        AppEvent.onEvent("detail_co_dubshow_list_homepage_7_0");
                    }
                }
            });
        }
        ((AudioViewHolder) holder).itemView.setData(microBlogDetail);
        // The rank is one-based: the item at position 0 shows 1 and position 19 shows 20.
        if (menu == HomeFragment.HOT_AUDIO) {
            ((AudioViewHolder) holder).itemView.setHotNum(position + 1);
            ((AudioViewHolder) holder).itemView.setEventListener(new AudioCard.EventListener() {
                @Override
                public void onClickCallBack() {
                    AppEvent.onEvent("detail_dubshow_list_homepage_7_0");

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView never asks to bind one.
        return list == null ? 0 : list.size();
    }

    /**
     * The field itemView hides the base class's View-typed itemView, so reading itemView through
     * an AudioViewHolder gives the AudioCard and its setters without a cast.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        AudioCard itemView;

        public AudioViewHolder(AudioCard itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
