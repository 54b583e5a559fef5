/*
 * Fills a list with one row per RecommendGroupInfoItem in the public list field: each row shows a
 * banner image sized from the screen width and the item's description. Tapping a row opens
 * SubjectDetailActivity with the item's recommend_group_id. The owning activity changes list
 * directly and then calls notifyDataSetChanged, and getItemCount treats a null list as empty.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.square.RecommendGroupInfoItem;
import com.telrotro.jinghan.parser.GsonHelper;
import com.squareup.picasso.PicassoEx;

import java.util.List;

@Deprecated
public class SquareSubjectAdapter extends RecyclerView.Adapter<SquareSubjectAdapter.ActivityView> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so callers' changes show up after notifyDataSetChanged.
     */
    public List<RecommendGroupInfoItem> list;

    public SquareSubjectAdapter(List<RecommendGroupInfoItem> list, Context context) {
        mContext = context;
        this.list = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SquareSubjectAdapter.ActivityView onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated from the parent's context, not from mInflater, with attachToRoot false
        // as RecyclerView requires.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.square_subject_item, viewGroup, false);

        return new ActivityView(v);
    }

    @Override
    public void onBindViewHolder(ActivityView holder, int i) {
        final RecommendGroupInfoItem recommendGroupInfoItem = list.get(i);
        // If dip2px returns 60 on a 1080-pixel-wide screen, actualWidth is 1020 and actualHeight
        // is 1020 * 240 / 600 = 408. This keeps the 600:240 shape, and integer division truncates.
        int marginWidth = DisplayAdapter.dip2px(mContext, 20);
        int actualWidth = DisplayAdapter.getWidthPixels() - marginWidth;
        int actualHeight = actualWidth * 240 / 600;
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,actualHeight);
        holder.activity_image.setLayoutParams(lp);

        // The image URL is read from thumbnail using the "600x240" key, the same shape the view is
        // sized to.
        String photo_other = GsonHelper.getAsString(recommendGroupInfoItem.thumbnail, "600x240");
        PicassoEx.with(mContext).load(photo_other).into(holder.activity_image);
        holder.activity_name.setText(recommendGroupInfoItem.description);
        // The listener is set again on every bind and captures this row's item, so recycled rows
        // open the right group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent (mContext, SubjectDetailActivity.class);
                intent.putExtra("group_id",recommendGroupInfoItem.recommend_group_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps its own itemView field next to the one ViewHolder provides; the views are injected
     * after super so the row view is already stored.
     */
    public static class ActivityView extends RecyclerView.ViewHolder {
        @InjectView(R.id.activity_image)
        PorterShapeImageView activity_image;
        @InjectView(R.id.activity_name)
        TextView activity_name;

        View itemView;
        public ActivityView(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.inject(this, itemView);
        }
    }
}
