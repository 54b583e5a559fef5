/*
 * Shows a paged list of learned-history programs that the user can refresh, extend by dragging to
 * the bottom, and prune by deleting rows. fetchLearnedHistoryList requests MAX_COUNT records from
 * cursor. On the main thread it replaces mPrograms (on the first load or after a refresh, flagged
 * by mIsOnCreate) or appends to it, then advances cursor and sets the mIsLoadingMore gate. The
 * swipe listener resets cursor before fetching, and the touch listener fetches through
 * AsyncLoadMoreTask. Each row's delete button removes its program and steps cursor back. The
 * adapter reads mPrograms directly, so each change is followed by notifyDataSetChanged.
 */
package com.telrotro.jinghan.ui.profile;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.card.ProgramWrapper;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.myfavorite.HeadFooterAdapterEdit;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LearnedHistoryActivity extends ActionBarBaseActivity {

    /**
     * Page size sent with each request, and also the step added to cursor after every non-empty
     * page, even when that page held fewer records.
     */
    public static final int MAX_COUNT = 20;

    /**
     * Offset of the next page to request. It starts at 0, grows by MAX_COUNT per page, shrinks by
     * one per successful delete, and returns to 0 on refresh.
     */
    private int cursor = 0;

    /**
     * While true, the next non-empty page replaces mPrograms instead of being appended. The first
     * page that arrives clears it, and an empty page leaves it set.
     */
    private boolean mIsOnCreate = true;

    /**
     * Gate for load-more. It is cleared when a load starts, and a non-empty page or a failed load
     * sets it again.
     */
    private boolean mIsLoadingMore = false;

    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.microbolog_listview)
    RecyclerView mMicrobologListview;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.exit)
    TextView mExit;
    @InjectView(R.id.loading_progressBar)
    ProgressBar mLoadingProgressBar;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    @InjectView(R.id.edit_btn)
    TextView mEditBtn;
    @InjectView(R.id.edit_records)
    RelativeLayout mEditRecords;
    @InjectView(R.id.loading_image)
    ImageView mLoadingImage;
    @InjectView(R.id.loading_image_wrapper)
    RelativeLayout mLoadingImageWrapper;

    private List<Program> mPrograms;
    private LearnedHistoryAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter receives this value once when constructed and later values through
     * setDeleteState in edit().
     */
    private boolean mIsDeleteState = false;


    /**
     * The constructor binds the five row views from the inflated item view, so
     * onBindItemViewHolder can use them immediately.
     */
    public class LearnedHistoryViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {

        @InjectView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @InjectView(R.id.program_card)
        ProgramCard mProgramCard;
        @InjectView(R.id.cancel_fav)
        TextView mCancelFav;
        @InjectView(R.id.work_deleted_wrapper)
        LinearLayout mWorkDeletedWrapper;
        @InjectView(R.id.content_view)
        RelativeLayout mContentView;

        public LearnedHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    /**
     * Adapter over mPrograms. Both counts report only mPrograms.size(), so no positions are left
     * for a header or footer, and the header and footer creators return null.
     */
    public class LearnedHistoryAdapter extends HeadFooterAdapterEdit {

        protected LearnedHistoryAdapter(Context context) {
            // Reads the activity's mIsDeleteState at construction time.
            super(context, mIsDeleteState);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup viewGroup) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            // Inflating with a null parent means the item root's layout params are not taken from
            // the RecyclerView.
            View convertView = LayoutInflater.from(LearnedHistoryActivity.this).inflate(R.layout.learned_history_item, null);
            return new LearnedHistoryViewHolder(convertView);
        }

        @Override
        public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getDataCount() {
            return mPrograms.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getItemCount() {
            return mPrograms.size();
        }

        @Override
        public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LearnedHistoryViewHolder viewHolder = (LearnedHistoryViewHolder) holder;
            final Program program = mPrograms.get(position);
            viewHolder.mProgramCard.setData(program, true);
            // root is assigned before the super call so that the base binding works on this row's
            // content view.
            viewHolder.root = viewHolder.mContentView;
            super.onBindItemViewHolder(viewHolder, position);
            //删除作品
            viewHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures program rather than position, so a later removal
                    // targets the row that was tapped even if the list has shifted. The response
                    // is observed on the main thread because onNext changes mPrograms and the
                    // adapter.
                    MicroBlogApi.deleteLearnedHistory(program.msg_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed delete leaves mPrograms and cursor unchanged and
                                    // only shows a toast.
                                    ToastUtils.show(getString(R.string.delete_failed), Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onNext(HashMap hashMap) {
                                    // cursor steps back only if the program was still in the list.
                                    // For example, cursor 20 becomes 19, so the next offset
                                    // shrinks by the one record removed.
                                    if (mPrograms.remove(program)) {
                                        cursor--;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                }
            });
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learned_history);
        ButterKnife.inject(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);
        //swipeRefreshLayout属性设置
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A refresh restarts from offset 0 and marks the next page as a replacement for the
        // current list.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchLearnedHistoryList();
            }
        });
        // mPrograms must exist before setAdapter, because the adapter's counts call
        // mPrograms.size().
        mPrograms = new ArrayList<>();
        adapter = new LearnedHistoryAdapter(this);
        mMicrobologListview.setAdapter(adapter);
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        /*
                         * 判断当前是否到了列表的最底部
                         */
                        int lastPosition = mMicrobologListview.getAdapter().getItemCount() - 1;
                        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // A load starts only when the last item is fully visible as the finger
                        // lifts and the gate is open. The gate is closed first, so further lifts
                        // do nothing until the response reopens it. With an empty list, both
                        // positions are -1 (RecyclerView.NO_POSITION), but the gate starts false,
                        // so no request fires.
                        if (lastVisiblePosition == lastPosition && mIsLoadingMore) {
                            mIsLoadingMore = false;
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the RecyclerView still handle the touch as a normal scroll.
                return false;
            }
        });
        // The loading image's drawable must be an AnimationDrawable or this cast throws. It
        // animates until the first fetch completes or fails and its wrapper is hidden.
        AnimationDrawable loadingImageDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
        loadingImageDrawable.start();
        fetchLearnedHistoryList();
    }

    /**
     * Flips delete mode, relabels the button as done or edit, and rebinds every row so each one
     * picks up the new state.
     */
    @OnClick(R.id.edit_records)
    public void edit() {
        mIsDeleteState = !mIsDeleteState;
        if (mIsDeleteState) {
            mEditBtn.setText(getResources().getString(R.string.fav_done));
        } else {
            mEditBtn.setText(getResources().getString(R.string.fav_edit));
        }
        if (adapter != null) {
            adapter.setDeleteState(mIsDeleteState);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        onBackPressed();
    }

    /**
     * Requests one page starting at cursor and updates state on the main thread. onNext acts only
     * on a non-empty list. A null wrapper or an empty list changes nothing, so mIsLoadingMore
     * stays as the touch listener left it.
     */
    public void fetchLearnedHistoryList() {
        MicroBlogApi.fetchLearnedHistoryList(cursor, MAX_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgramWrapper>() {
                    @Override
                    public void onCompleted() {
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        // A failed load reopens the gate so that dragging to the bottom again
                        // retries. cursor is not advanced.
                        mIsLoadingMore = true;
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(ProgramWrapper programWrapper) {
                        if (programWrapper != null && programWrapper.list != null &&
                                programWrapper.list.size() > 0) {
                            if (mIsOnCreate) {
                                mPrograms.clear();
                                mIsOnCreate = false;
                            } else {
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }
                            // Example with count 45: cursor goes from 0 to 20 and then from 20 to
                            // 40, reopening the gate each time. After the third page cursor is 60,
                            // which is at least 45, so load-more stays off.
                            cursor += MAX_COUNT;
                            mPrograms.addAll(programWrapper.list);
                            adapter.notifyDataSetChanged();
                            int count = programWrapper.count;
                            if (mPrograms.size() == 0 || cursor >= count) {
                                mIsLoadingMore = false;
                            } else {
                                mIsLoadingMore = true;
                            }
                        }
                    }
                });
    }

    /**
     * Shows the load-more indicator on the main thread, does nothing in the background, then turns
     * on the refresh spinner and fetches the next page. onNext hides the indicator when that
     * appended page arrives.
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
            mSwipeLayout.setRefreshing(true);
            fetchLearnedHistoryList();
        }
    }
}
