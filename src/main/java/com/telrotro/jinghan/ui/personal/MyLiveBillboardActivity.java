/*
 * Shows the user's live sessions in a paged RxLinearListFragment with two tabs. onCreate registers
 * a LiveCard row factory and a data source through SRxListFragmentBind, then places the fragment
 * in content_wrapper. The data source reads isBack and the fragment's cursor on every call,
 * choosing getMyBoughtLiveList for 0 and getMyOwnLiveList for 1. Tapping a tab resets the cursor,
 * restyles both tabs, sets isBack and refreshes the fragment.
 */
package com.telrotro.jinghan.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.LiveCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;

import rx.Observable;

public class MyLiveBillboardActivity extends ActionBarBaseActivity {

    @InjectView(R.id.live_live)
    TextView mLiveLive;
    @InjectView(R.id.live_back)
    TextView mLiveBack;

    RxLinearListFragment mFragment;

    /**
     * Page size sent with every list request.
     */
    int MAX_COUNT = 20;
    //0自己是听课的人， 1表示自己是教课的人
    int isBack = 0;
    int TYPE_LIVE_PROGRAM = 0;
    int TYPE_LIVE_ALBUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_live_list);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        mFragment = new RxLinearListFragment();
        // The bindings are registered before the commit below adds the fragment.
        bindDubFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();
    }

    @OnClick(R.id.back)
    public void back(){
        onBackPressed();
    }

    @OnClick({R.id.live_live, R.id.live_back})
    public void swicthList(View view) {
        int id = view.getId();
        // Restart from the first page, because the list being shown changes.
        mFragment.cursor = 0;
        // Both tabs are reset to the normal style first, so only the tab chosen in the switch ends
        // up highlighted.
        mLiveLive.setTextColor(Color.parseColor("#00b4ff"));
        mLiveLive.setBackgroundResource(R.drawable.mb_table_name_left_normal_bg);
        mLiveBack.setTextColor(Color.parseColor("#00b4ff"));
        mLiveBack.setBackgroundResource(R.drawable.mb_table_name_right_normal_bg);
        switch (id) {
            case R.id.live_live:
                AppEvent.onEvent("ucenter_my_live_records_student_7_2");
                isBack = 0;
                mLiveLive.setTextColor(Color.parseColor("#ffffff"));
                mLiveLive.setBackgroundResource(R.drawable.mb_table_name_left_selected_bg);
                break;
            case R.id.live_back:
                AppEvent.onEvent("ucenter_my_live_records_teacher_7_2");
                isBack = 1;
                mLiveBack.setTextColor(Color.parseColor("#ffffff"));
                mLiveBack.setBackgroundResource(R.drawable.mb_table_name_right_selected_bg);
                break;
        }
        // An empty Bundle is passed; the new isBack and cursor values reach the API only through
        // bindData.
        mFragment.refresh(new Bundle());
    }

    private void bindDubFragment() {
        SRxListFragmentBind.bindView(new RxAdapterBindView<Live>() {
            @Override
            public int getItemViewType(Live data, int position) {
                // A single view type, so every row is a LiveCard.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                LiveCard liveCard = new LiveCard(MyLiveBillboardActivity.this);
                return new RxSimpleViewHolder(liveCard);
            }
        });
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Live>(mFragment) {
            @Override
            public Observable<RxBaseData<Live>> bindData() {
                // Evaluated on each call, so a tab switch changes which list the later requests
                // fetch.
                return (isBack == 0) ?
                        LiveApi.getMyBoughtLiveList(mFragment.cursor, MAX_COUNT) :
                        LiveApi.getMyOwnLiveList(mFragment.cursor, MAX_COUNT);
            }

            // Both listeners open MicroblogContentActivity with the item's msg_id, but only the
            // item click also logs an analytics event.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Live item, int position) {
                RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                ((LiveCard)viewHolder.view).setData(item, true);
                ((LiveCard)viewHolder.view).setOnItemClickListener(new LiveCard.OnItemClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppEvent.onEvent("ucenter_my_live_records_enter_live_classroom_7_2");
                        Intent intent = new Intent(MyLiveBillboardActivity.this, MicroblogContentActivity.class);
                        intent.putExtra("msg_id", item.msg_id);
                        startActivity(intent);
                    }
                });
                ((LiveCard)viewHolder.view).setOnEnterClickListener(new LiveCard.OnEnterClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MyLiveBillboardActivity.this, MicroblogContentActivity.class);
                        intent.putExtra("msg_id", item.msg_id);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
