/*
 * Shows keyword search results as one list with sticky headers, split into items found in the
 * current channel and then items found outside it. A refresh runs the in-channel query first. Only
 * when it completes does searchOther run the out-of-channel query, and that completion fills the
 * adapter and picks between the list and the empty-result error page. The adapter maps each list
 * position onto mListCurrent and mListOther by index, with the in-channel section first. The
 * counts from each response decide where a "more" button appears, and that button opens
 * ProgramMoreActivity for its section.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.DataTypeWrapper;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchMicroResultFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener {


    private MicroAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Read from the fragment arguments in onFragmentDataBind, then sent with both queries and with
     * the "more" intent.
     */
    private String keyword, channel;
    /**
     * Passed through unchanged to both queries.
     */
    private int is_tag_search;
    /**
     * Total hit counts reported by each query, which can exceed the 2 items fetched. A count above
     * 2 shows the "more" button on that section's last row.
     */
    private int countCurrent, countOther;

    /**
     * Error page created once at layout init and shown or hidden through MESearchConfig.
     */
    private SearchRetErrorFragment error_frg;
    private StickyRecyclerHeadersDecoration headersDecor;

    @InjectView(R.id.search_list_view)
    RecyclerView mSearchListView;

    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Items from the last in-channel response. The adapter indexes this list directly, so its size
     * sets where the second section begins.
     */
    private List<DataType> mListCurrent = new ArrayList<>();
    /**
     * Items from the last out-of-channel response, placed after mListCurrent in the list.
     */
    private List<DataType> mListOther = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.search_new);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Injection must run first, because the following lines use the injected list and swipe
        // layout.
        ButterKnife.inject(this, getFragmentViewRoot());

        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The refresh spinner stops at an offset of 200 pixels and is not scaled while pulled.
        mSwipeLayout.setProgressViewEndTarget(false, 200);

        error_frg = new SearchRetErrorFragment();
    }

    @Override
    protected void onFragmentDataBind() {
        // Requires arguments to be set before binding. is_tag_search reads as 0 when absent.
        keyword = getArguments().getString("keyword");
        channel = getArguments().getString("channel");
        is_tag_search = getArguments().getInt("is_tag_search");

        // Hides any earlier error page before loading, so an old empty result does not stay on
        // screen.
        MESearchConfig.showErrorPage(this, error_frg, null, false);

        // The adapter and header decoration are built only once. Later binds reuse them, so the
        // decoration is never added twice.
        if(mAdapter == null){
            mAdapter = new MicroAdapter();

            headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);

            mSearchListView.setAdapter(mAdapter);
            mSearchListView.addItemDecoration(headersDecor);
        }

        // Loads results right away along the same path a pull-to-refresh takes.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without a network, a toast is shown and the spinner stopped; the lists and adapter are
        // left unchanged.
        if(NetworkUtil.isNetConnecting()) {
            // Requests 2 items from offset 0 with the channel as the fourth argument. searchOther
            // puts it in the fifth argument instead, and that is the only difference between the
            // two queries.
            SearchApi.searchMultiExpl(keyword, 2, 0, channel, null, is_tag_search)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<DataTypeWrapper>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            // The second query starts only after the first completes, so the
                            // adapter is filled once both lists are in. If the first query fails,
                            // the second never runs and the list keeps its old items.
                            searchOther();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            mSwipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void doOnNext(DataTypeWrapper item) {
                            super.doOnNext(item);
                            // Clearing first keeps a refresh from appending to old results. A null
                            // item leaves the list empty and countCurrent at its previous value.
                            mListCurrent.clear();
                            if (item != null) {
                                countCurrent = item.count;
                                mListCurrent.addAll(item.list);
                            }
                        }
                    });
        }else{
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches matches outside the current channel, then rebuilds the adapter from both lists when
     * done.
     */
    private void searchOther(){
        SearchApi.searchMultiExpl(keyword, 2, 0, null, channel, is_tag_search)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<DataTypeWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Rebuilds in-channel items first, matching the index split used by
                        // onBindViewHolder and getHeaderId.
                        mAdapter.clear();
                        mAdapter.addAll(mListCurrent);
                        mAdapter.addAll(mListOther);

                        if (mAdapter.getItemCount() > 0) {
                            mAdapter.notifyDataSetChanged();
                        }

                        mSwipeLayout.setRefreshing(false);

                        // When both queries returned nothing, the error page is shown with
                        // "micro_empty" and the keyword; otherwise it is hidden.
                        if (mAdapter.getItemCount() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", "micro_empty");
                            bundle.putString("keyword", keyword);
                            MESearchConfig.showErrorPage(SearchMicroResultFragment.this, error_frg, bundle, true);
                        } else {
                            MESearchConfig.showErrorPage(SearchMicroResultFragment.this, error_frg, null, false);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void doOnNext(DataTypeWrapper item) {
                        super.doOnNext(item);
                        // Replaces the previous out-of-channel items. A null item leaves the list
                        // empty and countOther unchanged.
                        mListOther.clear();

                        if(item != null){
                            countOther = item.count;
                            mListOther.addAll(item.list);
                        }
                    }
                });
    }

    /**
     * Every row holds both card types and a "more" button, and binding shows at most one of the
     * cards.
     */
    static class ItemViewHodler extends RecyclerView.ViewHolder{
        @InjectView(R.id.btn_more)
        LinearLayout mBtnMore;
        @InjectView(R.id.program_card)
        ProgramCard mProgramCard;
        @InjectView(R.id.album_card)
        AlbumCard mAlbumCard;

        public ItemViewHodler(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for a sticky section title.
     */
    static class HeaderViewHodler extends RecyclerView.ViewHolder{
        @InjectView(R.id.titleName)
        TextView mTitleName;
        @InjectView(R.id.listTitleWrapper)
        LinearLayout mListTitleWrapper;

        public HeaderViewHodler(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Every row draws its data from the two shared lists. Header ids 0 and 1 split the rows into
     * the in-channel and out-of-channel sections.
     */
    public class MicroAdapter extends RecyclerArrayAdapter<DataType, RecyclerView.ViewHolder>
                                        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same layout, and onBindViewHolder picks which card to show.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_micro_item, parent, false);
            return new ItemViewHodler(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ItemViewHodler itemViewHodler = (ItemViewHodler)holder;
            // Both cards are hidden first because holders are reused. A row with an unknown type
            // or null data ends up showing neither card.
            itemViewHodler.mAlbumCard.setVisibility(View.GONE);
            itemViewHodler.mProgramCard.setVisibility(View.GONE);


            DataType dataType;

            // Example: with 2 in-channel and 2 other items, position 3 reads mListOther index 1.
            if(position < mListCurrent.size()){
                dataType = mListCurrent.get(position);
            }else{
                dataType = mListOther.get(position - mListCurrent.size());
            }

            if(dataType != null && dataType.data != null) {
                String ptype = dataType.type;

                // A type of "expl" parses the raw data as a Program and "album" parses it as an
                // Album, both with the shared Gson from Api.
                if(ptype.equals("expl")) {
                    Program program = Api.apiGson().fromJson(dataType.data, Program.class);
                    if(program != null){
                        itemViewHodler.mProgramCard.setVisibility(View.VISIBLE);
                        itemViewHodler.mProgramCard.setData(program, true);
                    }
                }else if(ptype.equals("album")) {
                    Album album = Api.apiGson().fromJson(dataType.data, Album.class);
                    if(album != null){
                        itemViewHodler.mAlbumCard.setVisibility(View.VISIBLE);
                        itemViewHodler.mAlbumCard.setData(album);
                    }
                }
            }

            //每页显示显示更多
            if((countCurrent > 2 && (position == mListCurrent.size()-1))
                    || (countOther >2 && (position == mListCurrent.size() + mListOther.size() -1))){
                // Reached on the last row of a section whose total count is above 2. For example,
                // countCurrent 5 with 2 in-channel items puts the button at position 1, and
                // countOther 3 with 2 other items puts it at position 3.
                itemViewHodler.mBtnMore.setVisibility(View.VISIBLE);
            }else{
                itemViewHodler.mBtnMore.setVisibility(View.GONE);
            }

            // The listener is set on every bind because the view may have last served the other
            // section.
            if(position < mListCurrent.size()){
                itemViewHodler.mBtnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMore(ProgramMoreActivity.IN_CHANNEL_TYPE);
                    }
                });
            }else{
                itemViewHodler.mBtnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMore(ProgramMoreActivity.NOTIN_CHANNEL_TYPE);
                    }
                });
            }


        }

        /**
         * Opens ProgramMoreActivity with the fragment's channel and keyword plus the section type
         * chosen in onBindViewHolder.
         */
        private void showMore(int type){
            Intent intent = new Intent(getActivity(), ProgramMoreActivity.class);
            intent.putExtra("channel", channel);
            intent.putExtra("keyword", keyword);
            intent.putExtra("type", type);
            startActivity(intent);
        }

        @Override
        public long getHeaderId(int position) {
            // Rows that share an id share one sticky header: 0 for in-channel rows, 1 for the
            // rest, and -1 for positions beyond both lists.
            if(position < mListCurrent.size()){
                return 0;
            }else if(position < mListCurrent.size() + mListOther.size()){
                return 1;
            }

            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_header, viewGroup, false);
            return new HeaderViewHodler(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HeaderViewHodler headerViewHodler = (HeaderViewHodler)viewHolder;
            // The title follows the same position split as getHeaderId.
            if(position < mListCurrent.size()) {
                headerViewHodler.mTitleName.setText(getResources().getString(R.string.search_result_in_channel));
            }else if(position < mListCurrent.size() + mListOther.size()){
                headerViewHodler.mTitleName.setText(getResources().getString(R.string.search_result_not_in_channel));
            }
        }
    }
}
