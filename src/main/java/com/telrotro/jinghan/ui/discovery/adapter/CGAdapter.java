/*
 * Shows channel categories from mList as rows, each with a name, a square icon sized from the
 * screen width and a checked state. getView reuses rows through a ViewHolder stored as the view's
 * tag and binds the entry at the position. It then attaches a click handler that logs analytics
 * events chosen by substrings of the name and opens ChannelProgramActivity with the channel id and
 * title. Callers fill mList directly.
 */
package com.telrotro.jinghan.ui.discovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.channel.ChannelInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.channel.ChannelProgramActivity;

import java.util.ArrayList;
import java.util.List;

public class CGAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Callers fill and change this list; getCount, getItem and getView read it on every call, so
     * changes show once the adapter is notified and the list refreshes.
     */
    public List<ChannelInfo> mList = new ArrayList<>();

    public CGAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChannelInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // holder saved as the tag; otherwise the saved holder is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.d_category_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ChannelInfo category = mList.get(position);
        // A null entry skips binding, so the returned row keeps its earlier content, or the layout
        // defaults if it was just inflated.
        if (category != null) {
            viewHolder.mName.setText(category.name);

            // The icon side is one ninth of the screen width, e.g. 1080 / 9 = 120, giving a 120 x
            // 120 px icon.
            int with = DisplayAdapter.getWidthPixels() / 9;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(with, with);
            // -1 is RelativeLayout.TRUE, which turns horizontal centering on.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            viewHolder.mIcon.setLayoutParams(lp);
            viewHolder.mIcon.setImageURI(Uri.parse(category.getThumbnail_135x135()));

            // Both branches set the selection and the check icon explicitly, because a recycled
            // row still carries the previous item's state.
            if (category.isChecked) {
                viewHolder.mRootView.setSelected(true);
                viewHolder.mChooseIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRootView.setSelected(false);
                viewHolder.mChooseIcon.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so that the captured category matches the
            // current row.
            viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each check is separate, so a name with two of these substrings fires the
                    // events of both; an empty name or one that matches none logs nothing but
                    // still opens the channel.
                    if (!TextUtils.isEmpty(category.name)) {
                        if (category.name.contains("电影达人")) {
                            AppEvent.onEvent("discovery_page_article_tab_movie_8_0");
                            AppEvent.onEvent("discovery_article_column_movie_9_0");
                        }
                        if (category.name.contains("追剧迷")) {
                            AppEvent.onEvent("discovery_page_article_tab_series_8_0");
                            AppEvent.onEvent("discovery_article_column_series_9_0");
                        }
                        if (category.name.contains("想唱就唱")) {
                            AppEvent.onEvent("discovery_page_article_tab_songs_8_0");
                            AppEvent.onEvent("discovery_article_column_songs_9_0");
                        }
                        if (category.name.contains("探索发现")) {
                            AppEvent.onEvent("discovery_page_article_tab_discovery_8_0");
                            AppEvent.onEvent("discovery_article_column_discovery_9_0");
                        }
                        if (category.name.contains("实用干货")) {
                            AppEvent.onEvent("discovery_page_article_tab_substantial_content_8_0");
                            AppEvent.onEvent("discovery_article_column_substantial_content_9_0");
                        }
                        if (category.name.contains("玩转发音")) {
                            AppEvent.onEvent("discovery_article_column_daily_topic_9_0");
                        }
                        if (category.name.contains("魔友专区")) {
                            AppEvent.onEvent("discovery_article_column_communication_9_0");
                        }
                        if (category.name.contains("童乐园")) {
                            AppEvent.onEvent("discovery_article_column_children_9_0");
                        }
                    }
                    // channel_id and channel_title are the extra keys under which the id and name
                    // reach ChannelProgramActivity.
                    Intent intent = new Intent(mContext, ChannelProgramActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("channel_id", category.id);
                    bundle.putString("channel_title", category.name);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.icon)
        public SimpleDraweeView mIcon;
        @InjectView(R.id.name)
        public TextView mName;
        @InjectView(R.id.choose_icon)
        public ImageView mChooseIcon;
        @InjectView(R.id.root_view)
        public FrameLayout mRootView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
