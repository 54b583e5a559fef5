/*
 * Shows hobby tags as small TagSmallView cells and tracks the picks: one identity pick and up to
 * three interest picks, the oldest being unchecked first. Taps go through refreshCheck, which
 * callers may also invoke directly since it and mChecked are public. refreshCheck only updates
 * flags and mChecked; the tap handler follows it with notifyDataSetChanged, which redraws and
 * passes mChecked to the Event listener.
 */
package com.telrotro.jinghan.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrotro.jinghan.dao.UserTags.IdentityTagsBean;
import com.telrotro.jinghan.dao.UserTags.InterestTagsBean;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.TagSmallView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱好标签
 */
public class TagSmallAdapter extends BaseAdapter {
    public List<Object> mList = new ArrayList<>();
    ViewHolder mViewHolder;
    /** 选中的标签 */
    public List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;

    public TagSmallAdapter(Context context) {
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
        if (convertView == null) {
            convertView = new TagSmallView(mContext);
            mViewHolder = new ViewHolder((TagSmallView) convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // item and position are captured per bind, so a recycled view's click acts on the row it
        // now shows.
        final Object item = mList.get(position);
        mViewHolder.mTagView.setData(item);
        mViewHolder.mTagView.setEvent(new TagSmallView.Event() {
            @Override
            public void click() {
                refreshCheck(item, position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Does not redraw or report; call notifyDataSetChanged after it, as the click handler does.
     * For an identity tag at position 3 while 0 is held, mChecked becomes [0, 3], then bean 0 is
     * unchecked and [3] remains.
     */
    public void refreshCheck(Object item, int position){
        if (item instanceof IdentityTagsBean) {
            AppEvent.onEvent("register_choose_user_tag_page_one_8_0");
            ((IdentityTagsBean) item).checked = true;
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
            // A fourth interest pick evicts the oldest: [2, 4, 6] plus 8 leaves [4, 6, 8] with
            // bean 2 unchecked.
            if (mChecked.size() > 3) {
                InterestTagsBean interestTagsBean = (InterestTagsBean) mList.get(mChecked.get(0));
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
     * Indices count from the start of the given list; nothing is redrawn or reported until
     * notifyDataSetChanged.
     */
    public void addAll(List<InterestTagsBean> interestTags) {
        mList.addAll(interestTags);
        for (int i = 0; i < interestTags.size(); i++) {
            InterestTagsBean b = interestTags.get(i);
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
