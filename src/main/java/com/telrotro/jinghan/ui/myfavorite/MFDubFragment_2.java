/*
 * Shows the user's favorited dubs as a paged list inside a child RxLinearListFragment, or a
 * placeholder picture instead of the list when there is no network. onFragmentDataBind reads the
 * user id and creates and configures the child list once. It adds the list under content_wrapper,
 * then picks the network or no-network view. The list's data callback requests pages from
 * MyFavoritiesApi using the child's PAGE_COUNT and cursor. Rows slide 60 dp left while the hosting
 * MFActivity_7_2 is in delete state, and notifyChange asks the child's adapter to redraw, which
 * re-reads that flag. The offline picture doubles as a retry button.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.MFDubCard;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;
import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MFDubFragment_2 extends BaseFragment {
    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @InjectView(R.id.no_web_wrapper)
    LinearLayout mNoWeb;
    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;

    /**
     * Child list; null until the first onFragmentDataBind, then kept so later binds reuse it
     * instead of adding a second child.
     */
    RxListFragment mFragment;
    /**
     * Refreshed on every onFragmentDataBind; bindData reads this field each time it builds a page
     * request.
     */
    int userId;
    private MEItemMediaPlayer player;
    private DubViewHolder mSelectedItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is set through BaseFragment, and the injected views are bound before the root
        // is returned, so the data-bind step can use them.
        setContentView(R.layout.myfavorites_fragment_program_7_2);
        ButterKnife.inject(this, getFragmentViewRoot());

        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // Read before the child list is configured, so the first page request goes out for this
        // user.
        userId = Personalization.get().getUserAuthInfo().getId();
        // Resets the placeholder picture on each bind; changeNoWeb and noDataPic each swap in
        // their own picture.
        mPicNoweb.setBackgroundResource(R.drawable.pic_collect_nosection);
        // Only the first bind builds the child. bindFragment runs before the transaction so the
        // child has its row factory and data source when it is added. commitAllowingStateLoss
        // avoids an exception if the state was already saved, but the add is not kept across a
        // restore.
        if (mFragment == null) {
            mFragment = new RxLinearListFragment();
            bindFragment();
            getChildFragmentManager().beginTransaction().add(R.id.content_wrapper, mFragment, "program").commitAllowingStateLoss();
        }

        // Network state is checked on every bind, so coming back online shows the list again.
        if (NetworkUtil.isNetConnecting()) {
            changeWeb();
        } else {
            changeNoWeb();
        }
    }

    /**
     * Configures the child list through SRxListFragmentBind's static helpers. One helper sets how
     * rows are built, and the other sets where page data comes from and how each row is bound.
     */
    private void bindFragment() {
        SRxListFragmentBind.bindView(new RxAdapterBindView() {


            @Override
            public int getItemViewType(Object data, int position) {
                // Single row type, so every row is inflated from mf_dub_item.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView attaches the row view itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_dub_item, parent, false);
                return new DubViewHolder(view);
            }
        });
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<MyFavorite>(mFragment) {
                    @Override
                    public Observable<RxBaseData<MyFavorite>> bindData() {
                        // PAGE_COUNT and cursor are read from the child at call time, so each
                        // request uses the child's current paging position.
                        return MyFavoritiesApi.getFavDubListRx(userId, mFragment.PAGE_COUNT, mFragment.cursor);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final MyFavorite item, int position) {
                        final DubViewHolder viewHolder = (DubViewHolder) holder;
                        // The cast requires the host activity to be MFActivity_7_2. Both branches
                        // set translation because holders are recycled. Without the zero branch, a
                        // reused row could stay shifted after delete state ends.
                        if (((MFActivity_7_2) getActivity()).isDeleteState) {
                            int tx = DisplayAdapter.dip2px(getActivity(), 60f);
                            viewHolder.mContentView.setTranslationX(-tx);
                        } else {
                            viewHolder.mContentView.setTranslationX(0f);
                        }
                        // For a null item, only the translation above is applied; the holder
                        // otherwise keeps what it was last bound with.
                        if (item != null) {
                            viewHolder.mContentView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), DubbingShowActivity.class);
                                    // Requires msg_info to be non-null. Request code 1 delivers
                                    // the result back to this fragment's onActivityResult.
                                    intent.putExtra("msg_id", item.msg_info.msg_id);
                                    startActivityForResult(intent, 1);
                                }
                            });
                            viewHolder.mDubCard.setData(item);
                            // Set after setData, so this listener is the one left on the play
                            // button.
                            viewHolder.mDubCard.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Consumes the click; playback is not started from this list.
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Swaps in the offline picture and makes it a retry button. A tap shows the loading dialog. If
     * the network is up, it switches back to the list and refreshes it.
     */
    private void changeNoWeb() {
        mPicNoweb.setBackgroundResource(R.drawable.pic_noweb);
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);

        mPicNoweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                if (NetworkUtil.isNetConnecting()) {
                    changeWeb();
                    mFragment.refresh();
                }
                // The dialog is hidden 200 ms after the tap whether or not the network came back,
                // so it always appears at least briefly.
                Observable.just("")
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                hideLoadingDialog();
                            }
                        });
            }
        });
    }

    /**
     * Only toggles visibility; it does not reload data, which is why the retry path calls refresh
     * separately.
     */
    private void changeWeb() {
        mNoWeb.setVisibility(View.GONE);
        mContentWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Empty-favorites state: it uses the same placeholder area as offline, but with a different
     * picture and no listener, so taps on it do nothing.
     */
    private void noDataPic() {
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
        mPicNoweb.setBackgroundResource(R.drawable.pic_collect_noprogram);
        mPicNoweb.setOnClickListener(null);
    }

    /**
     * Holder for mf_dub_item rows; fields are public so the bind callback in bindFragment can
     * reach them after ButterKnife fills them in the constructor.
     */
    class DubViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.dub_card)
        public MFDubCard mDubCard;
        @InjectView(R.id.contentView)
        public RelativeLayout mContentView;
        @InjectView(R.id.section_wrapper)
        public FrameLayout mSectionWrapper;
        @InjectView(R.id.cancel_fav)
        public TextView mCancelFav;
        @InjectView(R.id.delete_btn)
        public RelativeLayout mDeleteBtn;
        @InjectView(R.id.work_deleted_wrapper)
        public LinearLayout mWorkDeletedWrapper;

        public DubViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Requires the first onFragmentDataBind to have run, since mFragment is null before that; the
     * adapter itself may still be null until the child builds it.
     */
    public void notifyChange() {
        if (mFragment.adapter != null)
            mFragment.adapter.notifyChanged();
    }

}
