/*
 * Lists channel groups, each row showing the group name above a nested, non-scrolling grid of its
 * channels. The outer adapter reads groups from the wrapper passed to setGroupWrappers and builds
 * a fresh GirdAdapter over the group's channel list on each bind. Every cell click is forwarded to
 * the Event set with setEvent. Rows and cells both recycle views by keeping a ButterKnife-bound
 * holder in the view tag.
 */
package com.telrotro.jinghan.ui.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.channel.ChannelGroupWrapper;
import com.telrotro.jinghan.widget.NonScrollableGridView;
import com.squareup.picasso.PicassoEx;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
  private Context mContext;
  private ChannelGroupWrapper mGroupWrappers;
  private Event mEvent;

  public ChannelAdapter(Context context){
    mContext = context;
  }

  public void setGroupWrappers(ChannelGroupWrapper groupWrappers){
    mGroupWrappers = groupWrappers;
  }

  public void setEvent(Event event){
    mEvent = event;
  }

  @Override
  public int getCount() {
    // No wrapper or no list means zero rows. setGroupWrappers does not notify, so callers refresh
    // the list themselves after setting data.
    if (mGroupWrappers != null) {
      if (mGroupWrappers.list != null) {
        return mGroupWrappers.list.size();
      }
    }
    return 0;
  }

  @Override
  public Object getItem(int position) {
    return mGroupWrappers.list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_itme, null);
      holder = new ViewHolder(convertView);
      // The holder is kept in the tag so a recycled row skips the id lookups.
      convertView.setTag(holder);
    }else{
      holder = (ViewHolder) convertView.getTag();
    }

    if (mGroupWrappers != null) {
      ChannelGroupWrapper.ChannelGroup wrapper = mGroupWrappers.list.get(position);
      if (wrapper != null) {
        holder.mTitleView.setText(wrapper.name);
        // An empty grid adapter is set first so a recycled row never shows the previous group's
        // channels when this group has none.
        holder.mGridView.setAdapter(new GirdAdapter(null));
        if (wrapper.channel != null) {
          if (wrapper.channel.list != null && wrapper.channel.list.size() > 0) {
            // Pad to an even count so the two-column grid has no gap
            if (wrapper.channel.list.size() % 2 != 0) {
              // The padding changes the group's own list: five channels become six with a blank
              // Channel. Because the size is then even, later binds add nothing more.
              wrapper.channel.list.add(mGroupWrappers.new Channel());
            }

            GirdAdapter adapter = new GirdAdapter(wrapper.channel.list);
            holder.mGridView.setAdapter(adapter);
          }
        }
      }
    }

    return convertView;
  }

  static class ViewHolder{
    @InjectView(R.id.title_view)TextView mTitleView;
    @InjectView(R.id.grid_view)NonScrollableGridView mGridView;
    public ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }

  class GirdAdapter extends BaseAdapter {
    private List<ChannelGroupWrapper.Channel> list;
    public GirdAdapter(List<ChannelGroupWrapper.Channel> list1) {
      list = list1;
    }
    @Override
    public int getCount() {
      return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return list.get(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
      GridViewHolder holder;
      View view = v;
      if (view == null) {
        view = LayoutInflater.from(mContext).inflate(R.layout.channel_grid_item, null);
        holder = new GridViewHolder(view);
        view.setTag(holder);
      } else {
        holder = (GridViewHolder) view.getTag();
      }
      // When the cell's channel is null, the name, icon and badge keep whatever a recycled view
      // last showed.
      final ChannelGroupWrapper.Channel channel = list.get(position);
      if (channel != null) {
        holder.mName.setText(channel.name);
        // Only thumbnails beginning with http: are loaded. Anything else hides the icon with
        // INVISIBLE, so it still takes up its space.
        if (!TextUtils.isEmpty(channel.getThumbnail_38x38()) && channel.getThumbnail_38x38().startsWith("http:")) {
          holder.mIconImage.setVisibility(View.VISIBLE);
          PicassoEx.with(mContext).load(channel.getThumbnail_38x38())
            .into(holder.mIconImage);
        } else {
          holder.mIconImage.setVisibility(View.INVISIBLE);
        }
        if (channel.getHot() == 1) {
          holder.mNewMsgWrapper.setVisibility(View.VISIBLE);
        } else {
          holder.mNewMsgWrapper.setVisibility(View.GONE);
        }
      }
      // The divider shows on even positions only, that is, the first cell of each pair.
      if (position % 2 == 0) {
        holder.mMiddleLine.setVisibility(View.VISIBLE);
      }else {
        holder.mMiddleLine.setVisibility(View.GONE);
      }
      // The listener is replaced on every bind so it carries this cell's channel. mEvent is read
      // at click time, so a padding cell also reports its blank Channel.
      holder.mContentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mEvent != null) {
            mEvent.start(channel);
          }
        }
      });
      return view;
    }

    class GridViewHolder{
      @InjectView(R.id.icon_image)ImageView mIconImage;
      @InjectView(R.id.name)TextView mName;
      @InjectView(R.id.middle_line)View mMiddleLine;
      @InjectView(R.id.content_view)LinearLayout mContentView;
      @InjectView(R.id.new_msg_wrapper)LinearLayout mNewMsgWrapper;
      public GridViewHolder(View view) {
        ButterKnife.inject(this, view);
      }
    }
  }

  /**
   * Receives the channel whose cell was tapped.
   */
  interface Event{
    void start(ChannelGroupWrapper.Channel channel);
  }
}
