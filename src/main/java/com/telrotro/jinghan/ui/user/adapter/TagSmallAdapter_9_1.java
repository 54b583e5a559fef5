/*
 * Shows 9_1 identity tags or their nested interest tags as TagSmallView cells and tracks picks:
 * one identity pick, up to three interest picks, with the oldest unchecked once the limit is
 * passed. addAllIdens or addAllInter load mList and seed mChecked from beans already checked. Taps
 * go through refreshCheck and then notifyDataSetChanged, which redraws the cells and passes
 * mChecked to the Event listener.
 */
package com.telrotro.jinghan.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrotro.jinghan.dao.IdentityTagsBean_9_1;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.TagSmallView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱好标签
 */
public class TagSmallAdapter_9_1 extends BaseAdapter {
    public List<Object> mList = new ArrayList<>();
    ViewHolder mViewHolder;
    /**
     * Positions in mList of the picked beans, oldest first; refreshCheck drops the first entry
     * whenever an identity tap leaves more than one or an interest tap more than three.
     */
    public List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;

    public TagSmallAdapter_9_1(Context context) {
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
        // A new view stores its holder as the tag for later reuse.
        if (convertView == null) {
            convertView = new TagSmallView(mContext);
            mViewHolder = new ViewHolder((TagSmallView) convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final Object item = mList.get(position);
        mViewHolder.mTagView.setData(item);
        // Rebound on every bind so the captured item and position match the row now shown.
        mViewHolder.mTagView.setEvent(new TagSmallView.Event() {
            @Override
            public void click() {
                refreshCheck(item, position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void refreshCheck(Object item, int position) {
        if (item instanceof IdentityTagsBean_9_1) {
            AppEvent.onEvent("register_choose_user_tag_page_one_8_0");
            ((IdentityTagsBean_9_1) item).checked = true;
            // A repeat tap on a picked bean keeps it checked with no duplicate entry; with [5]
            // held, a tap on 8 gives [5, 8], then bean 5 is unchecked leaving [8].
            if (!mChecked.contains(position)) {
                mChecked.add(position);
            }
            if (mChecked.size() > 1) {
                IdentityTagsBean_9_1 identityTagsBean = (IdentityTagsBean_9_1) mList.get(mChecked.get(0));
                identityTagsBean.checked = false;
                mChecked.remove(0);
            }
        }
        if (item instanceof IdentityTagsBean_9_1.InterestTagsBean) {
            AppEvent.onEvent("register_choose_user_tag_page_two_8_0");
            ((IdentityTagsBean_9_1.InterestTagsBean) item).checked = true;
            if (!mChecked.contains(position)) {
                mChecked.add(position);
            }
            // Oldest-first eviction: [0, 3, 4] plus a tap on 7 gives four entries, so bean 0 is
            // unchecked and [3, 4, 7] remains.
            if (mChecked.size() > 3) {
                IdentityTagsBean_9_1.InterestTagsBean interestTagsBean = (IdentityTagsBean_9_1.InterestTagsBean) mList.get(mChecked.get(0));
                interestTagsBean.checked = false;
                mChecked.remove(0);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mEvent != null) {
            mEvent.selectCallBack(mChecked);
        }
    }

    /**
     * Indices count from the start of the given list; loading does not redraw or report, so
     * notifyDataSetChanged must follow.
     */
    public void addAllIdens(List<IdentityTagsBean_9_1> interestTags) {
        mList.addAll(interestTags);
        for (int i = 0; i < interestTags.size(); i++) {
            IdentityTagsBean_9_1 b = interestTags.get(i);
            if (b.checked)
                mChecked.add(i);
        }
    }

    public void addAllInter(List<IdentityTagsBean_9_1.InterestTagsBean> interestTags) {
        mList.addAll(interestTags);
        for (int i = 0; i < interestTags.size(); i++) {
            IdentityTagsBean_9_1.InterestTagsBean b = interestTags.get(i);
            if (b.checked)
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
        TagSmallView mTagView;

        private ViewHolder(TagSmallView v) {
            mTagView = v;
        }
    }
}
