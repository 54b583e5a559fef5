/*
 * A vertical block that shows a grid of hot search keywords and reports which one the user tapped.
 * Construction inflates the layout into this view and binds its child views; initData then toggles
 * the content area and installs a fresh adapter built from the given strings. Each cell's click
 * reads the cell's text and hands it to the Event given to setEvent, if any.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @File: com.telrotro.jinghan.ui.search
 */
public class HotKeyWordView extends LinearLayout {
    @InjectView(R.id.hot_grid)
    NonScrollableGridView mHotGrid;
    @InjectView(R.id.top_margin)
    View mTopMargin;
    @InjectView(R.id.bottom_margin)
    View mBottomMargin;
    @InjectView(R.id.content_view)
    LinearLayout mContentView;
    private Context mContext;
    private View rootView;
    /**
     * Optional; while it is null, taps on keywords are ignored.
     */
    private Event mEvent;

    public HotKeyWordView(Context context) {
        super(context);
        init(context);
    }

    public HotKeyWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotKeyWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    /**
     * Inflating with attachToRoot true makes the layout a child of this view and returns this
     * view, so the binding below searches this view's own subtree.
     */
    public void init(Context context) {
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.search_hot_keyword, this, true);
        ButterKnife.inject(this, rootView);
    }

    /**
     * @explain 更新数据
     * @param datas
     */
    public void initData(ArrayList<String> datas) {
        // A null or empty list hides the content and the bottom spacer while the top spacer stays
        // as it is; the adapter is still replaced, so the grid empties too.
        if (datas != null && datas.size() > 0) {
            mBottomMargin.setVisibility(VISIBLE);
            mContentView.setVisibility(VISIBLE);
        }else {
            mBottomMargin.setVisibility(GONE);
            mContentView.setVisibility(GONE);
        }
        KeyWordAdapter adapter = new KeyWordAdapter(datas);
        mHotGrid.setAdapter(adapter);
    }

    /**
     * @File: com.telrotro.jinghan.ui.search
     * @Desc: 关键字的adapter
     */
    class KeyWordAdapter extends BaseAdapter {
        private List<String> list;

        public KeyWordAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells, which keeps the grid empty after initData(null).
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are recycled: a new cell is inflated and its holder stored in the tag, while a
            // reused cell gets its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_hot_keyword_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mKeyword.setText(list.get(position));
            // A new listener is set on every bind, and it sends the text shown in the tapped cell,
            // so a recycled cell never reports an earlier keyword.
            holder.mKeyword.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEvent != null) {
                        mEvent.onClick(((TextView)v).getText().toString());
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.keyword)
            TextView mKeyword;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    interface Event {
        /**
         * @explain 点击关键字回调
         * @param keyword
         */
        void onClick(String keyword);
    }

}
