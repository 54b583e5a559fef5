/*
 * Shows a horizontal row of picture tiles, one per HorizentalList entry. Each bound tile loads its
 * entry's thumbnail, showing a placeholder while it loads and the same image on error. When
 * tapped, a tile logs an event and passes the entry's target to DispatcherActivityUtils as a JSON
 * string.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.activity.Target;
import com.telrotro.jinghan.dto.home.HorizentalList;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;
import com.squareup.picasso.PicassoEx;

import java.util.List;

public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.Holder> {
    List<HorizentalList> list;
    private Context mContext;
    private LayoutInflater mInflater;
    public HorizontalListAdapter(List<HorizentalList> list,Context context){
        this.list=list;
        mContext=context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.square_home_item_subject_activity, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int i) {
        final HorizentalList horizentalList=list.get(i);
        String photo= GsonHelper.getAsString(horizentalList.thumbnail,"500x280");
        PicassoEx.with(mContext).load(photo).placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9).into(viewHolder.image);
        // The listener is set again on every bind, so a recycled tile always opens the entry it
        // currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries without a target ignore taps.
                if (horizentalList != null && horizentalList.target != null) {
                    AppEvent.onEvent("recommend_program_homepage_7_0");
                    Target target = horizentalList.target;
                    // The action is placed inside quotes as it is, and data's toString is inserted
                    // without quotes, so it must already be valid JSON. For example, action open
                    // with data {"id":3} gives {"action":"open","data":{"id":3}}.
                    String data="{\"action\":\""+target.getAction()+"\",\"data\":"+target.data.toString()+"}";
                    DispatcherActivityUtils.startActivityForData(mContext,data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must be non-null, and its size is the tile count.
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @InjectView(R.id.image)
        PorterShapeImageView image;
        /**
         * Hides the base holder's itemView field, and the constructor sets it to the same view.
         */
        View itemView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.itemView=itemView;
        }
    }
}
