/*
 * Lists search results for a keyword, tied to a channel, as a paged list of program and album
 * cards with pull-to-refresh and load-more on scroll. onResume reads the keyword, channel and type
 * from the intent and refreshes; loadData asks the search API for pageSize items at an offset, and
 * the Subscriber merges the reply into mDataTypeList according to doWhat. cursor, mTotalCount,
 * doWhat and mIsLoadingMore are shared by the scroll listener, loadData and the Subscriber, and
 * together decide whether another page is requested.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.DataTypeWrapper;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ProgramMoreActivity extends ActionBarBaseActivity implements TitleView.EventListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String CHANNEL = "channel";
    public static final String KEYWORD = "keyword";
    public static final String TYPE = "type";
    public static final int IN_CHANNEL_TYPE = 0;
    public static final int NOTIN_CHANNEL_TYPE = 1;
    /**
     * Set when a load-more request starts and cleared on its reply, on error or when offline, so
     * fast scrolling does not send the same page twice.
     */
    boolean mIsLoadingMore = false;
    @InjectView(R.id.title_placeholder)
    FrameLayout mTitlePlaceholder;
    private TitleView titleView;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Values for doWhat; they match the case labels 0 and 1 in Subscriber.doOnNext.
     */
    private int isRefresh = 0;
    private int isLoadMore = 1;

    private int doWhat = 0;
    /**
     * Offset of the next page; reset to 0 on refresh and raised by pageSize after each non-null
     * reply.
     */
    private int cursor = 0;
    private static final int pageSize = 20;
    private String channel;
    private String keyword;
    private int type;

    private ProgramAdapter mAdapter;
    private List<DataType> mDataTypeList = new ArrayList<>();;
    /**
     * Total result count from the latest reply; load-more stops once cursor reaches it.
     */
    private int mTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_more_list);
        ButterKnife.inject(this);
        // The action bar is hidden and a TitleView, whose OnBackHistory callback finishes the
        // activity, is placed in the title container instead.
        getSupportActionBar().hide();

        titleView = new TitleView(this);
        titleView.setTitleName(getString(R.string.pragram_more_title));
        titleView.setEventListener(this);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.getViewRoot().setLayoutParams(layout);
        mTitlePlaceholder.addView(titleView.getViewRoot());

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The refresh spinner stops 200 pixels below the top without scaling.
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        mAdapter = new ProgramAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with 20 items: lastPosition is 19, so a load starts once the last
                // visible position is 16 or more while scrolling down.
                int lastPosition = mRecyclerView.getAdapter().getItemCount() - 1;
                int position = mLayoutManager.findLastVisibleItemPosition();
                if (position > lastPosition - 4 && !mIsLoadingMore && dy > 0) {
                    // With mTotalCount 45 the offsets requested are 0, 20 and 40; after that reply
                    // cursor is 60 and no further page is asked for.
                    if (cursor < mTotalCount) {
                        mIsLoadingMore = true;
                        doWhat = isLoadMore;
                        loadData(cursor);
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read again on every resume and the list reloaded from the first page,
        // including on return from a program's content screen.
        Intent intent = getIntent();
        channel = intent.getStringExtra(CHANNEL);
        keyword = intent.getStringExtra(KEYWORD);
        type = intent.getIntExtra(TYPE, IN_CHANNEL_TYPE);
        onRefresh();
    }


    @Override
    public void OnBackHistory() {
        this.finish();
    }

    @Override
    public void onEditClick(boolean isEdit) {

    }

    /**
     * Also called by the swipe layout when the user pulls down.
     */
    @Override
    public void onRefresh() {
        cursor = 0;
        doWhat = isRefresh;
        loadData(0);
    }

    /**
     * The parameter shadows the field and is the offset that gets sent. Without a connection a
     * toast is shown, the spinner stopped and the list goes back to refresh mode with no load
     * running.
     */
    public void loadData(int cursor){
        if(NetworkUtil.isNetConnecting()){
            // IN_CHANNEL_TYPE passes the channel as the fourth argument and NOTIN_CHANNEL_TYPE as
            // the fifth, leaving the other null; any other type sends no request.
            if(this.type == IN_CHANNEL_TYPE){
                SearchApi.searchMultiExpl(keyword, pageSize, cursor, channel, null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber());
            }

            if(this.type == NOTIN_CHANNEL_TYPE){
                SearchApi.searchMultiExpl(keyword, pageSize, cursor, null, channel)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber());
            }

        }else{
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
            doWhat = isRefresh;
            mIsLoadingMore = false;
        }
    }

    class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ItemViewHodler> {
        class ItemViewHodler extends RecyclerView.ViewHolder {
            @InjectView(R.id.program_card)
            ProgramCard mProgramCard;
            @InjectView(R.id.album_card)
            AlbumCard mAlbumCard;

            public ItemViewHodler(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }

        @Override
        public ItemViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every row uses the same layout, which holds both cards.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_microblog_item, viewGroup, false);
            return new ItemViewHodler(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHodler itemViewHodler, int i) {
            // Rows are recycled, so both cards are hidden first and only the one matching the item
            // type is shown again; an item of another type or with no data leaves an empty row.
            itemViewHodler.mAlbumCard.setVisibility(View.GONE);
            itemViewHodler.mProgramCard.setVisibility(View.GONE);
            DataType data = mDataTypeList.get(i);
            String type = "";

            if (data != null && data.data != null) {
                type = data.type;
                // The item's raw data is parsed with the API's Gson instance into a Program for
                // "expl" or an Album for "album".
                if (type.equals("expl")) {
                    final Program program = Api.apiGson().fromJson(data.data, Program.class);
                    if (program != null) {
                        itemViewHodler.mProgramCard.setVisibility(View.VISIBLE);
                        itemViewHodler.mProgramCard.setData(program, true);
                        itemViewHodler.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                            @Override
                            public void OnNeedPaid() {

                            }

                            @Override
                            public void onClickCallBack() {

                                // Only free programs open the content screen, which receives the
                                // program's msg_id under the key "msg_id"; other taps do nothing
                                // here.
                                if (program.free == 1) {
                                    Intent intent = new Intent(ProgramMoreActivity.this, MicroblogContentActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("msg_id", program.msg_id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                } else if (type.equals("album")) {
                    Album album = Api.apiGson().fromJson(data.data, Album.class);
                    if (album != null) {
                        itemViewHodler.mAlbumCard.setVisibility(View.VISIBLE);
                        itemViewHodler.mAlbumCard.setData(album);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDataTypeList.size();
        }

    }

    /**
     * Replies arrive on the main thread, since loadData observes on it, so the list and flags
     * change on the same thread as the scroll listener.
     */
    class Subscriber extends SubscriberBase<DataTypeWrapper> {
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            hideLoadingDialog();
            mSwipeLayout.setRefreshing(false);
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            doWhat = isRefresh;
            mIsLoadingMore = false;
            hideLoadingDialog();
            mSwipeLayout.setRefreshing(false);
        }

        @Override
        public void doOnNext(DataTypeWrapper item) {
            super.doOnNext(item);
            if (item != null) {
                mTotalCount = item.count;

                // Refresh (0) replaces the list and jumps to the top; load-more (1) appends the
                // page and clears the loading flag. Both leave doWhat in refresh mode for the next
                // request.
                switch (doWhat) {
                    case 0:
                        mDataTypeList.clear();
                        mDataTypeList.addAll(item.list);
                            mAdapter.notifyDataSetChanged();
                        mSwipeLayout.setRefreshing(false);
                        doWhat = 0;
                        mRecyclerView.scrollToPosition(0);
                        break;
                    case 1:
                        // The page is skipped when every item in it is already in the list, as
                        // judged by DataType.equals.
                        if(!mDataTypeList.containsAll(item.list)){
                            mDataTypeList.addAll(item.list);
                        }
                        mAdapter.notifyDataSetChanged();
                        doWhat = 0;
                        mIsLoadingMore = false;
                        break;
                }
                // The offset grows by the page size requested, not by the number of items
                // returned.
                cursor += pageSize;
            }
        }
    }
}
