/*
 * Feeds a list of Program items into a RecyclerView as ProgramCard rows. The menu code given at
 * construction is compared with HomeFragment constants to pick the analytics event logged on click
 * and whether a rank number is drawn. The list is held by reference and is public, so the owning
 * fragment appends to it or refills it and then calls notifyDataSetChanged.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.ProgramCard;

import java.util.List;

public class ProgramBillboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The fragment clears and refills this list on refresh and appends to it for later pages.
     */
    public List<Program> list;
    private LayoutInflater mInflater;
    private Context mContext;
    private int menu;

    public ProgramBillboardAdapter(List<Program> list, Context context, int menu) {
        mContext = context;
        this.list = list;
        this.menu = menu;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // HOT, RECOMMEND and NEW all build the same card in mode 1. Any other menu code matches no
        // branch and leaves the holder null.
        if (menu == HomeFragment.HOT_EXPLAIN || menu == HomeFragment.RECOMMEND_EXPLAIN) {
            View v = new ProgramCard(mContext, 1);
            holder = new ProgramViewHolder((ProgramCard) v);
        } else if (menu == HomeFragment.NEW_EXPLAIN) {
            View v = new ProgramCard(mContext, 1);
            holder = new ProgramViewHolder((ProgramCard) v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Program program = list.get(position);
        // Writes into the shared Program object itself, so every bound program is marked free
        // before the card sees it.
        program.free = 1;
        final ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
        programViewHolder.itemView.setData(program, true);

        programViewHolder.itemView.setEventListener(new ProgramCard.EventListener() {
            @Override
            public void onClickCallBack() {
                if (menu == HomeFragment.NEW_EXPLAIN) {
                    AppEvent.onEvent("detail_latest_program_list_homepage_7_0");
                } else {
                    AppEvent.onEvent("detail_program_list_homepage_7_0");
                }
            }

            @Override
            public void OnNeedPaid() {

            }

        });
        // Only the hot list shows ranks, and they are one-based: position 0 is drawn as 1.
        if (menu == HomeFragment.HOT_EXPLAIN) {
            programViewHolder.itemView.setHotNum(program, position + 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }


    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base itemView with a ProgramCard-typed field, so binding can call card methods
         * without a cast.
         */
        ProgramCard itemView;

        public ProgramViewHolder(ProgramCard itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
