/*
 * Lists a user's albums inside UserProfileActivity, paging them from AlbumApi into a
 * pull-to-refresh list with pull gestures turned off. onFragmentDataBind builds the list, adapter
 * and listeners and requests the first page; each time the last row becomes visible, the next page
 * is requested. loadAlbumData and its subscriber share the cursor and isLoading fields: isLoading
 * blocks overlapping requests, and cursor advances only after a request completes. The scroll
 * listener tells the activity whether the list rests at its first row, which sets whether the
 * activity may scroll.
 */
package com.telrotro.jinghan.ui.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.AlbumWrapper;
import com.telrotro.jinghan.server.api3.AlbumApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AlbumFragment extends BaseFragment {

    @InjectView(R.id.container)
    LinearLayout mContainer;
    @InjectView(R.id.error)
    ImageView mError;
    @InjectView(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    PullToRefreshListViewExtend mListView;
    AlbumAdapter albumAdapter;
    AlbumWrapper albumWrapper;
    /**
     * Offset of the next page. It starts at 0 and grows by COUNT after each completed request (0,
     * 20, 40...), however many albums that page actually held.
     */
    int cursor = 0;
    int COUNT = 20;
    /**
     * True while a request is pending. It is set before subscribing and cleared on completion or
     * error, so repeated last-item callbacks during a load are dropped.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.list_fragment);
        ButterKnife.inject(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        // mContainer must be bound before onFragmentDataBind adds the list to it.
        ButterKnife.inject(this, getFragmentViewRoot());


    }

    @Override
    protected void onFragmentDataBind() {
        // Everything below needs UserProfileActivity for the user id and the scroll control; under
        // any other activity the fragment stays empty.
        if (getActivity() instanceof UserProfileActivity) {
            // A 5dp coloured strip is added as a list header to space the first album from what
            // sits above the list.
            View tempHeadView = new View(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5.0F));
            tempHeadView.setLayoutParams(layoutParams);
            tempHeadView.setBackgroundColor(Color.parseColor("#f6f6f6"));


            mListView = new PullToRefreshListViewExtend(getActivity());

            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.CENTER;

            mListView.getRefreshableView().addHeaderView(tempHeadView);
            mListView.setLayoutParams(layout);
            mContainer.addView(mListView);

            albumAdapter = new AlbumAdapter();
            mListView.setAdapter(albumAdapter);
            // Pull gestures are off, so new pages arrive only through the last-item listener.
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    switch (i) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            }

                            // Reports true to the activity when the list is idle at its first row,
                            // and false otherwise.
                            if (absListView.getFirstVisiblePosition() == 0) {
                                if (getActivity() instanceof UserProfileActivity) {
                                    ((UserProfileActivity) getActivity()).setIsAllowScroll(true);
                                }

                            } else {
                                if (getActivity() instanceof UserProfileActivity) {
                                    ((UserProfileActivity) getActivity()).setIsAllowScroll(false);
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            // Requests the first page; cursor is 0 on a fresh fragment.
            loadAlbumData(((UserProfileActivity) getActivity()).mUserId);


            // Fires each time the last row shows; the isLoading guard in loadAlbumData ignores
            // repeats while a page is pending.
            mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    loadAlbumData(((UserProfileActivity) getActivity()).mUserId);
                }
            });


        }
    }

    private void loadAlbumData(int mUserId) {
        if (!isLoading) {
            isLoading = true;
            // Callbacks are observed on the main thread because they update the adapter and views.
            AlbumApi.getUserAlbumList(mUserId, cursor, COUNT).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<AlbumWrapper>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                    // Advancing here, not in doOnNext, leaves the offset unchanged after an error,
                    // so the same page is asked for again on the next attempt.
                    cursor += COUNT;
                    isLoading = false;

                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                    isLoading = false;
                }

                @Override
                public void doOnNext(AlbumWrapper item) {
                    super.doOnNext(item);
                    // A null wrapper or null list is ignored, leaving the adapter unchanged.
                    if (item != null && item.list != null) {
                        albumAdapter.addAlbumList(item);
                        albumAdapter.notifyDataSetChanged();
                        // Each arriving page hands its count to the activity, so the latest page's
                        // value wins.
                        if (getActivity() instanceof UserProfileActivity) {
                            ((UserProfileActivity) getActivity()).setUserAlbumCount(item.count);
                        }
                    }
                }
            });

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Accumulates every album received, in arrival order; pages are appended and never replaced.
     */
    class AlbumAdapter extends BaseAdapter {
        List<Album> albumArrayList = new ArrayList<>();

        void addAlbumList(AlbumWrapper wrapper) {
            albumArrayList.addAll(wrapper.list);
            // The error image appears only while the accumulated list is still empty, for example
            // when the first page returns zero albums. An empty page after earlier albums does not
            // show it.
            if (albumArrayList.size() == 0 && mError != null) {
                mError.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            return albumArrayList != null ? albumArrayList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return albumArrayList != null ? albumArrayList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return albumArrayList != null ? albumArrayList.size() : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new AlbumCard is built for each row, and the recycled view argument is not reused.
            AlbumCard albumCard = new AlbumCard(getActivity());
            albumCard.setData(albumArrayList.get(i));
            return albumCard;
        }
    }

}
