/*
 * Shows one program billboard as a paged list that loads on scroll and reloads on pull-to-refresh.
 * fetchBillboard asks SquareApi for pageSize items starting at cursor. ObserverDynamicBillboard
 * receives each page on the main thread, stores the page and the total count on the fragment, and
 * calls initListView. initListView either fills the list fresh, when mIsOnCreate is set, or
 * appends to it. It then advances cursor and decides whether the scroll listener may start another
 * load. The refresh and scroll paths only set cursor, mIsOnCreate and mIsLoadingMore, then call
 * fetchBillboard again.
 */
package com.telrotro.jinghan.ui.square;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mofun.rx.SubscriberWithWeakHost;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.card.ProgramWrapper;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ProgramBillboardFragment extends BaseFragment {
    public static final String MENU = "menu";
    /**
     * Both the request size and the amount cursor advances per page.
     */
    private static final int pageSize = 20;
    @InjectView(R.id.square_detail_listview)
    RecyclerView square_detail_listview;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @InjectView(R.id.loading_image)
    ImageView loadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout loadingImageWrapper;
    private ProgramBillboardAdapter hotAudioAdapter;
    private int mAlbumId;
    /**
     * A HomeFragment menu constant, read from the arguments under MENU. It picks the endpoint and
     * is passed to the adapter.
     */
    private int menu;
    /**
     * Total item count reported by the server with each page, compared with cursor to stop paging.
     */
    private int count;
    /**
     * Offset of the next page to request. It is reset to 0 by refresh and grows by pageSize for
     * each page received.
     */
    private int cursor = 0;
    /**
     * Set while the next page should replace the list rather than extend it: at start and after a
     * pull-to-refresh.
     */
    private boolean mIsOnCreate = true;
    /**
     * Gates load-more. It is cleared when a load starts and set again by initListView while more
     * data may remain, or after a later page fails.
     */
    private boolean mIsLoadingMore = true;
    private boolean mIsShowAllData = true;
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    /**
     * Holds the last page received. doOnNext replaces it with each response's list.
     */
    private List<Program> programs = new ArrayList<Program>();

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        // menu must be set before the first page arrives, because initListView hands it to the
        // adapter.
        menu = getArguments().getInt(MENU);
        AnimationDrawable loadingImageDrawable = (AnimationDrawable) loadingImage.getDrawable();
        loadingImageDrawable.start();
        square_detail_listview.setLayoutManager(linearLayoutManager);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at offset 0 and sets mIsOnCreate, so the response replaces the
                // rows instead of being appended.
                cursor = 0;
                mIsOnCreate = true;
                fetchBillboard();
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {
        Bundle bundle = getArguments();
        // Reads menu again here, but only when the arguments carry it, before the first request.
        if (bundle != null && bundle.containsKey(MENU)) {
            menu = bundle.getInt(MENU);
        }

        fetchBillboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Gives the layout resource to the base class and returns the root view it exposes.
        setContentView(R.layout.show_fragment);
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on the main thread for every page received. The worked case is count = 45: cursor goes
     * 0 → 20 → 40 → 60, and only after the third page does cursor > count close the gate.
     */
    private void initListView() {
        if (mIsOnCreate) {
            // On the first page the adapter is built over the page's own list object, so that list
            // becomes the one later pages are appended to.
            if (hotAudioAdapter == null) {
                hotAudioAdapter = new ProgramBillboardAdapter(programs, getActivity(), menu);
                square_detail_listview.setAdapter(hotAudioAdapter);
                swipeLayout.setRefreshing(false);
                square_detail_listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        // Starts a load when scrolling down brings the last visible row within
                        // four of the end. With 20 rows, reaching row 16 triggers it.
                        if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                            if (mIsLoadingMore) {
                                new AsyncLoadMoreTask().executeOnExecutor(
                                        AppConfig.FULL_TASK_EXECUTOR);

                                // Closed as soon as one load starts, so further scroll events
                                // cannot queue duplicate requests until initListView or doOnError
                                // reopens it.
                                mIsLoadingMore = false;
                            }
                        }
                    }
                });
            } else {
                // Refresh: swaps the adapter's contents for the new first page in place instead of
                // building a new adapter.
                hotAudioAdapter.list.clear();
                hotAudioAdapter.list.addAll(programs);
                hotAudioAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
            mIsOnCreate = false;
            cursor += pageSize;
        } else {
            // Later page: appended after the rows already shown, then the bottom spinner is
            // hidden.
            hotAudioAdapter.list.addAll(programs);
            hotAudioAdapter.notifyDataSetChanged();
            cursor += pageSize;
            mLoadMoreIndicator.setVisibility(View.GONE);
        }

        // An empty page, or a cursor already past the server's count, ends paging. Otherwise
        // scrolling may fetch again.
        if (programs.size() == 0 || cursor > count) {
            mIsLoadingMore = false;
        } else {
            mIsLoadingMore = true;
        }
    }

    /**
     * 获取节目榜单
     */
    private void fetchBillboard() {
        (menu == HomeFragment.RECOMMEND_EXPLAIN ? SquareApi.getHOMEPragramBillborad(pageSize, cursor)
                : SquareApi.getPragramBillborad(menu, pageSize, cursor)).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new ObserverDynamicBillboard(this));


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the bottom load indicator and then fetches the next page. doInBackground does no work,
     * and fetchBillboard is called from onPostExecute on the main thread.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchBillboard();
        }
    }

    /**
     * Holds the fragment through SubscriberWithWeakHost and reaches it with getHost for every
     * update.
     */
    public static class ObserverDynamicBillboard extends
            SubscriberWithWeakHost<ProgramWrapper, ProgramBillboardFragment> {

        public ObserverDynamicBillboard(ProgramBillboardFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            // The full-screen loading overlay is hidden once the first request completes; later
            // completions hide an already hidden view.
            getHost().loadingImageWrapper.setVisibility(View.GONE);

        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            // Hides the loading overlay just as completion does. After a failed later page the
            // gate opens again, so scrolling retries that page.
            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
            getHost().loadingImageWrapper.setVisibility(View.GONE);
            getHost().swipeLayout.setRefreshing(false);
            getHost().mLoadMoreIndicator.setVisibility(View.GONE);
            if (!getHost().mIsOnCreate) {
                getHost().mIsLoadingMore = true;
            }
        }

        @Override
        public void doOnNext(ProgramWrapper programWrapper) {
            // A null wrapper is ignored, which leaves the list and the gate as they were.
            if (programWrapper != null) {
                getHost().programs = programWrapper.list;
                getHost().count = programWrapper.count;
                getHost().initListView();
            }
        }

    }

}
