/*
 * Shows a list of users as rows in a RecyclerView, inflating one teacher_item layout per user and
 * filling its photo, name, level and accept count from the "teacher" entry of the user's
 * approve_info. A row whose teacher is unavailable shows a marker and ignores taps. Any other row
 * hands its UserInfo to the listener given at construction. The row views are bound by ButterKnife
 * injection in the holder constructor.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.teacher.Teacher;
import com.telrotro.jinghan.parser.GsonHelper;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InviteTeacherAdapter extends RecyclerView.Adapter<InviteTeacherAdapter.TeacherItemView>{

    private Context mContext;
    private LayoutInflater mInflater;
    //教汪数据列表
    public List<UserInfo> list;
    InviteTeacherActivity inviteTeacherActivity;
    OnItemClickListener onItemClickListener;

    public InviteTeacherAdapter(List<UserInfo> list, Context context,OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.mContext = context;
        this.list = list;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the context to be an InviteTeacherActivity; any other Context makes
        // construction throw ClassCastException.
        inviteTeacherActivity = (InviteTeacherActivity)context;
    }

    @Override
    public TeacherItemView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teacher_item, viewGroup, false);
        return new TeacherItemView(v);
    }

    @Override
    public void onBindViewHolder(final TeacherItemView holder, int position) {
        final UserInfo userInfo = list.get(position);

        String photo_url = GsonHelper.getAsString(userInfo.photo,"130x130");
        PicassoEx.with(mContext).load(photo_url).into(holder.teacher_photo);
        // The teacher details are parsed from JSON again on every bind, not cached per user.
        Teacher teacher = Api.apiGson().fromJson(userInfo.approve_info.get("teacher"), Teacher.class);
        // Concatenating with the empty string passes setText a CharSequence, so a numeric count is
        // shown as text instead of being taken as a string resource id.
        holder.agree_count.setText(""+teacher.accept_count);
        // For example, a level of 3 is shown as "3" followed directly by the degree string
        // resource.
        holder.degree.setText(teacher.level+mContext.getResources().getString(R.string.degree));
        holder.teacher_name.setText(userInfo.getName());

        // Both branches set the marker visibility and the click listener because holders are
        // recycled, so a reused row would otherwise keep the previous user's marker and handler.
        if(teacher.available == 0){
            holder.mark_unavalible.setVisibility(View.VISIBLE);
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // unavailable teachers cannot be selected
                }
            });
        }else {
            holder.mark_unavalible.setVisibility(View.GONE);
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(userInfo);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public static class TeacherItemView extends RecyclerView.ViewHolder {

        @InjectView(R.id.teacher_photo)
        CircleImageView teacher_photo;
        @InjectView(R.id.teacher_name)
        TextView teacher_name;
        @InjectView(R.id.degree)
        TextView degree;
        @InjectView(R.id.agree_count)
        TextView agree_count;
        @InjectView(R.id.content)
        LinearLayout content;

        @InjectView(R.id.mark_unavalible)
        ImageView mark_unavalible;

        View itemView;

        public TeacherItemView(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.inject(this, itemView);
        }

    }
    public interface OnItemClickListener {
        void OnItemClick(UserInfo user);
    }
}
