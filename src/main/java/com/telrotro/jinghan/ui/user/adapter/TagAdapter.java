/*
 * Lists identity and interest tags as TagView cells and tracks the user's picks. addAll or
 * addAllIdens put beans in mList and note the checked ones by index in mChecked. A tap checks the
 * bean, records its position and unchecks the oldest pick once more than one identity or three
 * interest tags are held; each notifyDataSetChanged then reports mChecked to the Event listener.
 */
package com.telrotro.jinghan.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrotro.jinghan.dao.UserTags.IdentityTagsBean;
import com.telrotro.jinghan.dao.UserTags.InterestTagsBean;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册的标签
 */
public class TagAdapter extends BaseAdapter {
    public List<Object> mList = new ArrayList<>();
    ViewHolder mViewHolder;
    /** 选中的标签 */
    private List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new TagView stores its holder as the tag; a recycled one returns it.
        if (convertView == null) {
            convertView = new TagView(mContext);
            mViewHolder = new ViewHolder((TagView) convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final Object item = mList.get(position);
        mViewHolder.mTagView.setData(item);
        // The listener is replaced on every bind, so a recycled view reports the item and position
        // of the row it now shows.
        mViewHolder.mTagView.setEvent(new TagView.Event() {
            @Override
            public void click() {
                // Identity tags allow one pick: tapping position 4 while 2 is held gives [2, 4],
                // then bean 2 is unchecked and dropped, leaving [4].
                if (item instanceof IdentityTagsBean) {
                    AppEvent.onEvent("register_choose_user_tag_page_one_8_0");
                    ((IdentityTagsBean) item).checked = true;
                    // A repeat tap on a picked tag leaves it checked and adds no duplicate.
                    if (!mChecked.contains(position)) {
                        mChecked.add(position);
                    }
                    if (mChecked.size() > 1) {
                        IdentityTagsBean identityTagsBean = (IdentityTagsBean) mList.get(mChecked.get(0));
                        identityTagsBean.checked = false;
                        mChecked.remove(0);
                    }
                }
                if (item instanceof InterestTagsBean) {
                    AppEvent.onEvent("register_choose_user_tag_page_two_8_0");
                    ((InterestTagsBean) item).checked = true;
                    if (!mChecked.contains(position)) {
                        mChecked.add(position);
                    }
                    // Interest tags allow three picks, evicted oldest first: [1, 5, 7] plus a tap
                    // on 9 gives [1, 5, 7, 9], bean 1 is unchecked, leaving [5, 7, 9].
                    if (mChecked.size() > 3) {
                        InterestTagsBean interestTagsBean = (InterestTagsBean) mList.get(mChecked.get(0));
                        interestTagsBean.checked = false;
                        mChecked.remove(0);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mEvent != null) {
            mEvent.selectCallBack(mChecked);
        }
    }

    /**
     * Indices recorded here count from the start of the given list; neither fill method redraws or
     * reports, so notifyDataSetChanged is needed afterwards.
     */
    public void addAll(List<InterestTagsBean> interestTags) {
        mList.addAll(interestTags);
        for (int i = 0; i < interestTags.size(); i++) {
            InterestTagsBean b = interestTags.get(i);
            if (b.checked)
                mChecked.add(i);
        }
    }

    /**
     * The identity tags, with the ones already checked counted as picked, as addAll does for
     * interests.
     */
    public void addAllIdens(List<IdentityTagsBean> identityTags) {
        mList.addAll(identityTags);
        for (int i = 0; i < identityTags.size(); i++) {
            if (identityTags.get(i).checked)
                mChecked.add(i);
        }
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    public interface Event {
        void selectCallBack(List<Integer> checked);
    }

    static class ViewHolder {
        TagView mTagView;

        private ViewHolder(TagView v) {
            mTagView = v;
        }
    }
}
