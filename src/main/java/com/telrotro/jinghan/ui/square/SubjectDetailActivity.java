/*
 * Shows one square subject chosen by the int extra GROUP_ID. onCreate starts two independent
 * requests with that id: one fetches the subject detail to fill the title, the other backs a paged
 * list fragment of dub shows through SquareApi.getRecommendList. The list's bindData reads the
 * fragment's PAGE_COUNT and current cursor each time it is called and maps each RecommendListInfo
 * into the RxBaseData shape the list binding takes. The title may arrive before or after the first
 * page.
 */
package com.telrotro.jinghan.ui.square;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.square.RecommendGroupInfoItem;
import com.telrotro.jinghan.dto.square.RecommendListInfo;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.channel.ChannelDubShowAdapter;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.RxListBaseDataSubscriber;
import com.telrotro.jinghan.ui.rx.RxListFragmentBind;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;
import com.telrotro.jinghan.util.SubscriberBase;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * A subject of the square (the int extra "group_id"): its title over the pages of its dub shows.
 */
public class SubjectDetailActivity extends ActionBarBaseActivity {
    /**
     * Intent extra key; callers put an int under it.
     */
    public static final String GROUP_ID = "group_id";
    private int mGroupId;
    private TextView mTitle;
    private RxLinearListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_list_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // A missing extra gives 0, which is passed on unchanged to both requests.
        mGroupId = getIntent().getIntExtra(GROUP_ID, 0);
        mTitle = (TextView) findViewById(R.id.title);
        findViewById(R.id.cancel_button_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Observed on the main thread because doOnNext writes to mTitle; a null item leaves the
        // title as it was.
        SquareApi.getSquareSubjectDetail(mGroupId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RecommendGroupInfoItem>() {
                    @Override
                    public void doOnNext(RecommendGroupInfoItem item) {
                        super.doOnNext(item);
                        if (item != null) {
                            mTitle.setText(item.title);
                        }
                    }
                });
        mFragment = new RxLinearListFragment();
        // The fragment, adapter and subscriber are bound before the fragment is added, so the list
        // has its data source when it first asks for a page.
        RxListFragmentBind.bindFragment(mFragment)
                .bindAdapter(new ChannelDubShowAdapter(this))
                .subscribe(new RxListBaseDataSubscriber<MicroBlogDetail>(mFragment) {
                    @Override
                    public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                        // Reads mFragment's cursor at call time, so each page request uses the
                        // cursor the fragment holds at that moment.
                        return SquareApi.getRecommendList(mFragment.PAGE_COUNT, mFragment.cursor, mGroupId)
                                .map(new Func1<RecommendListInfo, RxBaseData<MicroBlogDetail>>() {
                                    @Override
                                    public RxBaseData<MicroBlogDetail> call(RecommendListInfo info) {
                                        RxBaseData<MicroBlogDetail> data = new RxBaseData<>();
                                        // Only count and list are carried over; any other field of
                                        // RecommendListInfo is dropped.
                                        data.count = info.count;
                                        data.list = info.list;
                                        return data;
                                    }
                                });
                    }
                });
        // There is no savedInstanceState check here, so this runs on every onCreate and a new
        // fragment replaces any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();
    }
}
