/*
 * Shows the discovery page's live list as LiveCard rows, one view type for every row. Each load
 * fetches a page of lives from LiveApi using the list fragment's cursor and page size. Tapping a
 * card logs an analytics event and opens MicroblogContentActivity for that live's message id. Two
 * header texts, recommend and all, toggle their selected state and reload the list. The network
 * check when loading starts switches between the content and no-network layouts.
 */
package com.telrotro.jinghan.ui.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.ui.card.LiveCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.util.NetworkUtil;

import rx.Observable;

public class DLivingFragment extends RxListUtilFragment {
    private static final String TAG = "DLivingFragment";

    @Override
    public int getRxFragmentId() {
        // The id of the container that holds the inner list fragment.
        return R.id.content_list_wrapper;
    }

    @Override
    public int getContentView() {
        return R.layout.d_living_fragment;
    }


    @InjectView(R.id.remmend_text)
    TextView mRemmendText;
    @InjectView(R.id.remenned_wrapper)
    FrameLayout mRemennedWrapper;
    @InjectView(R.id.all_text)
    TextView mAllText;
    @InjectView(R.id.all_wrapper)
    FrameLayout mAllWrapper;
    @InjectView(R.id.how_wrapper)
    FrameLayout mHowWrapper;
    @InjectView(R.id.content_list_wrapper)
    FrameLayout mContentListWrapper;
    @InjectView(R.id.content_wrapper)
    View mContentWrapper;


    /**
     * One handler serves four ids and branches on the tapped view's id. Selecting one header text
     * deselects the other, so only one shows as active, and then the list reloads.
     */
    @OnClick({R.id.remenned_wrapper, R.id.all_wrapper, R.id.how_wrapper, R.id.pic_noweb})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.remenned_wrapper:
                mRemmendText.setSelected(true);
                mAllText.setSelected(false);
                mFragment.refresh(new Bundle());
                break;
            case R.id.all_wrapper:
                mRemmendText.setSelected(false);
                mAllText.setSelected(true);
                mFragment.refresh(new Bundle());
                break;
            // A tap on the no-network picture goes to the base class's retry handling.
            case R.id.pic_noweb:
                noWebclick();
                break;
        }
    }

    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;
    @InjectView(R.id.no_web_wrapper)
    View mNoWebWrapper;

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // Recommend starts out selected, matching how the page first appears.
        mRemmendText.setSelected(true);
        mFragment.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // These are injected views copied into the base-class fields they hide. This has to run
        // after injection, or null would be copied.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    @Override
    public void bindFragment() {
        // Every live row has view type 0 and is built as a LiveCard. This is why the bind step can
        // cast the view without checking its type.
        SRxListFragmentBind.bindView(new RxAdapterBindView<Live>() {
            @Override
            public int getItemViewType(Live data, int position) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                LiveCard liveCard = new LiveCard(getActivity());
                return new RxSimpleViewHolder(liveCard);
            }
        });
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Live>(mFragment) {

                    @Override
                    public void onStart() {
                        Log.e(TAG, "onStart: ");
                        // The content or no-network layout is chosen from the connection state at
                        // the moment the load starts.
                        if (NetworkUtil.isNetConnecting())
                            changeWeb();
                        else changeNoWeb();
                    }

                    @Override
                    public Observable<RxBaseData<Live>> bindData() {
                        // The arguments here are cursor and then page size, the reverse order of
                        // the SquareApi calls in DListFragment. The page comes back as
                        // RxBaseData<Live> and needs no repacking.
                        return LiveApi.getHomeLiveList(mFragment.cursor, mFragment.PAGE_COUNT);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Live item, int position) {
                        // Each bind sets a new click listener that captures this row's item, so a
                        // recycled card opens the live it currently shows.
                        RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                        ((LiveCard) viewHolder.view).setData(item, false);
                        ((LiveCard) viewHolder.view).setOnItemClickListener(new LiveCard.OnItemClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppEvent.onEvent("discovery_page_live_tab_live_8_0");
                                // The live's msg_id travels under the "msg_id" extra to the opened
                                // activity.
                                Intent intent = new Intent(getActivity(), MicroblogContentActivity.class);
                                intent.putExtra("msg_id", item.msg_id);
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

}
