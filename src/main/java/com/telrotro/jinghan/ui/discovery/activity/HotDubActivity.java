/*
 * Shows a paged list of audio cards under a row of five category tabs, reusing the list fragment
 * that RxListActivity exposes as mFragment. The type field, 0 to 4, records the selected tab.
 * click changes type, moves the highlight and calls refresh, which resets the fragment's cursor
 * and adapter and reloads. Each page is requested by the subscriber's bindData, which reads type
 * and the cursor when it is called: type 0 goes to SquareApi and every other value goes to
 * StudyApi. bindView and getItemViewType supply one AudioCard per row, which onBindViewHolder
 * fills.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

public class HotDubActivity extends RxListActivity implements RxAdapterBindView {

    @InjectView(R.id.sub_item_text)
    TextView mSubItemText;
    @InjectView(R.id.sub_bottom_line)
    View mSubBottomLine;
    @InjectView(R.id.sub_item_layout)
    FrameLayout mSubItemLayout;
    @InjectView(R.id.work_item_text)
    TextView mWorkItemText;
    @InjectView(R.id.work_bottom_line)
    View mWorkBottomLine;
    @InjectView(R.id.work_item_layout)
    FrameLayout mWorkItemLayout;
    @InjectView(R.id.child_item_text)
    TextView mChildItemText;
    @InjectView(R.id.child_bottom_line)
    View mChildBottomLine;
    @InjectView(R.id.child_item_layout)
    FrameLayout mChildItemLayout;
    @InjectView(R.id.middle_item_text)
    TextView mMiddleItemText;
    @InjectView(R.id.middle_bottom_line)
    View mMiddleBottomLine;
    @InjectView(R.id.middle_item_layout)
    FrameLayout mMiddleItemLayout;
    @InjectView(R.id.university_bottom_line)
    View mUniversityBottomLine;
    @InjectView(R.id.university_item_text)
    TextView mUniversityItemText;
    @InjectView(R.id.university_item_layout)
    FrameLayout mUniversityItemLayout;
    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;

    /**
     * Horizontal list padding in pixels, computed from 5 dp in onCreate.
     */
    private int margin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because the lines below use mFragment and the injected tab views.
        super.onCreate(savedInstanceState);
        margin = DisplayAdapter.dip2px(5);
        mFragment.setPadding(margin, 0, margin, 0);
        // type starts at its default 0, so the first tab is highlighted to match the first load,
        // which comes from SquareApi.
        setSubSelect(true);
    }

    @Override
    public int Rid() {
        return R.layout.d_co_list;
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);

        // bindData builds the request from the current type and cursor, so changing either before
        // a reload changes what is fetched.
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                // The fragment background is set to white each time a request is built.
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // Example: with type 3 (university tab) and cursor 0, this asks StudyApi for the
                // first PAGE_COUNT items of category 3. Only type 0 goes to SquareApi, whose
                // category argument is fixed at 0.
                return type == 0 ?
                        SquareApi.getSquareDetailRx(0, mFragment.PAGE_COUNT,
                                mFragment.cursor) :
                        StudyApi.getSquareDetailRx((type), mFragment.PAGE_COUNT,
                                mFragment.cursor);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                // Null items are skipped. The cast holds because bindView creates only AudioCard
                // views.
                if (item != null)
                    ((AudioCard) holder.itemView).setData(item);
            }
        });
    }

    /**
     * Every row uses view type 0, so bindView needs no branching on viewType.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    /**
     * Each holder wraps a new AudioCard in the NO_CLIP_NO_MENU_FLAT style; the parent argument is
     * not used.
     */
    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        AudioCard view = new AudioCard(this, AudioCard.NO_CLIP_NO_MENU_FLAT);
        return new RxSimpleViewHolder(view);
    }

    /**
     * Selected category: 0 sub, 1 child, 2 middle, 3 university, 4 work. For values 1 to 4 it is
     * also the argument StudyApi receives.
     */
    private int type;

    @SuppressWarnings("unused")
    @OnClick({R.id.sub_item_layout, R.id.child_item_layout, R.id.middle_item_layout, R.id.university_item_layout, R.id.work_item_layout})
    public void click(View v) {
        // Each case acts only when the tapped tab differs from the current type, so tapping the
        // highlighted tab does nothing. Otherwise the order is: store the new type, clear all five
        // highlights, highlight the tapped tab, then reload. type must be set before refresh
        // because bindData reads it.
        switch (v.getId()) {
            case R.id.sub_item_layout:
                if (type != 0) {
                    type = 0;
                    setFalse();
                    setSubSelect(true);
                    refresh();
                }
                break;
            case R.id.child_item_layout:
                if (type != 1) {
                    type = 1;
                    setFalse();
                    setChildSelect(true);
                    refresh();
                }
                break;
            case R.id.middle_item_layout:
                if (type != 2) {
                    type = 2;
                    setFalse();
                    setMiddleSelect(true);
                    refresh();
                }
                break;
            case R.id.university_item_layout:
                if (type != 3) {
                    type = 3;
                    setFalse();
                    setUniSelect(true);
                    refresh();
                }
                break;
            case R.id.work_item_layout:
                if (type != 4) {
                    type = 4;
                    setFalse();
                    setWorkSelect(true);
                    refresh();
                }
                break;
        }
    }

    /**
     * Selection is set on both the tab's text and its bottom line, so the two switch appearance
     * together.
     */
    private void setSubSelect(boolean select) {
        mSubBottomLine.setSelected(select);
        mSubItemText.setSelected(select);
    }

    private void setChildSelect(boolean select) {
        mChildItemText.setSelected(select);
        mChildBottomLine.setSelected(select);
    }

    private void setMiddleSelect(boolean select) {
        mMiddleItemText.setSelected(select);
        mMiddleBottomLine.setSelected(select);
    }

    private void setUniSelect(boolean select) {
        mUniversityItemText.setSelected(select);
        mUniversityBottomLine.setSelected(select);
    }

    private void setWorkSelect(boolean select) {
        mWorkItemText.setSelected(select);
        mWorkBottomLine.setSelected(select);
    }

    /**
     * Clears all five tabs so that exactly one is highlighted once the caller selects the new one.
     */
    private void setFalse() {
        setSubSelect(false);
        setChildSelect(false);
        setMiddleSelect(false);
        setUniSelect(false);
        setWorkSelect(false);
    }

    /**
     * Reloads from the first page. Cursor 0 makes bindData request the start of the list, and
     * clearing the adapter drops the previous category's rows before the new ones are added.
     */
    private void refresh() {
        mFragment.cursor = 0;
        mFragment.adapter.clear();
        mFragment.refresh(new Bundle());
    }
}
