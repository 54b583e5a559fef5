/*
 * Adapts the list of blocked users to a RecyclerView on top of BookendsAdapter, whose item-level
 * hooks this class implements. The owning fragment fills the list through getmList and then calls
 * notifyDataSetChanged. Each bound row shows the user's name and photo and forwards a click as a
 * user id to the registered EventListener.
 */
package com.telrotro.jinghan.ui.profile;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.BlackUserWrapper;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.widget.BookendsAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BookendsAdapter {
    /**
     * Shared by reference with the fragment through getmList; this adapter only reads it.
     */
    private List<BlackUserWrapper.BlackUser> mList = new ArrayList<BlackUserWrapper.BlackUser>();
    private Context mContext;
    private EventListener listener;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public BlackListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_black_item, null);
        return new UserViewHolder(view);
    }

    public List<BlackUserWrapper.BlackUser> getmList() {
        return mList;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final UserInfo userInfo = mList.get(i).target_user_info;
        UserViewHolder holder = (UserViewHolder) viewHolder;
        // Rows are recycled, so both branches set the margins and the top frame. The first row
        // gets a divider_margin top margin and a visible frame; every other row restores the
        // params saved in its holder, so a reused first-row view loses that margin.
        if (i == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.divider_margin), 0, 0);
            holder.mContent.setLayoutParams(layoutParams);
            holder.mFrameTop.setVisibility(View.VISIBLE);
        } else {
            holder.mContent.setLayoutParams(holder.mContentParams);
            holder.mFrameTop.setVisibility(View.GONE);
        }
        // A missing target user clears the name, photo and click handler, so a recycled row shows
        // nothing of a previous user.
        if(userInfo != null){
            holder.mUserName.setText(userInfo.getName());
            // The photo URI is read from userInfo.photo under the 80x80 entry.
            holder.mUserPhoto.setImageURI(Uri.parse(GsonHelper.getAsString(userInfo.photo, "80x80")));
            holder.mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks made before a listener is registered are ignored.
                    if(listener != null){
                        listener.onItemClick(userInfo.getId());
                    }
                }
            });
        } else {
            holder.mUserName.setText("");
            holder.mUserPhoto.setImageURI((Uri) null);
            holder.mContent.setOnClickListener(null);
        }
    }

    @Override
    public int getDataCount() {
        return mList.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.user_name)
        TextView mUserName;
        @InjectView(R.id.user_photo)
        SimpleDraweeView mUserPhoto;
        @InjectView(R.id.frame_top)
        View mFrameTop;
        @InjectView(R.id.content)
        RelativeLayout mContent;
        /**
         * Captured at creation, before any binding replaces them, so rows other than the first can
         * return to the layout's original params.
         */
        final ViewGroup.LayoutParams mContentParams;
        UserViewHolder(View view) {
            super(view);
            ButterKnife.inject(this,view);
            mContentParams = mContent.getLayoutParams();
        }
    }

    /**
     * Receives the id of the user whose row was tapped.
     */
    public interface EventListener{
        public void onItemClick(int user_id);
    }
}
