/*
 * Shows a single album: a header card and a title filled from the album-details request, plus a
 * paged list of the album's posts loaded into an RxLinearListFragment through the adapter. The
 * album id and the top text come from intent extras. The details response sets the paid flag
 * shared by the adapter and the header card, and shows the new-post button only when the signed-in
 * user owns the album. When a card reports that payment is needed, the activity starts the
 * AlbumBuyHelper flow; on success it refreshes the list and marks the album as paid locally.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.AlbumHeadCard;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.RxListBaseDataSubscriber;
import com.telrotro.jinghan.ui.rx.RxListFragmentBind;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumMicroblogListActivity_7_2 extends ActionBarBaseActivity implements AlbumMicroblogAdapter_7_2.Event{
	/**
	 * Page size sent with the fragment's cursor on each list request.
	 */
	public static final int MAX_COUNT = 20;
	public static final String ALBUM_ID = "album_id";
	public static final String ALBUM_TOP = "album_top";
	@InjectView(R.id.album_card)
	AlbumHeadCard mAlbumCard;
	@InjectView(R.id.new_mb_wrapper)
	LinearLayout mNewMbWrapper;
	@InjectView(R.id.title)
	TextView mTitle;

	private String mAlbumTop;
	/**
	 * Stays 0 when the intent carries no album id extra.
	 */
	private int mAlbumId; //专辑ID
	private AlbumMicroblogAdapter_7_2 mAdapter; //list 的适配器
	private RxLinearListFragment mFragment;
	private Album mAlbumDetails;
	private boolean mIsPaid = false;
	/**
	 * Kept so a repeat fetch can cancel the request still in flight, and onDestroy can release it.
	 */
	private Subscription mAlbumSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_microblog_list_7_2);
		ButterKnife.inject(this);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(ALBUM_ID)) {
			mAlbumId = bundle.getInt(ALBUM_ID);
		}
		if (bundle != null && bundle.containsKey(ALBUM_TOP)) {
			mAlbumTop = bundle.getString(ALBUM_TOP);
		}

		fetchAlbumDetails();
		if (mFragment == null) {
			// The adapter's Event is set before binding, so every card created by the fragment
			// reports payment requests to this activity.
			mAdapter = new AlbumMicroblogAdapter_7_2(this);
			mAdapter.setEvent(this);
			mFragment = new RxLinearListFragment();
			bindDubFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragment).commit();
		}
	}

	@OnClick(R.id.cancel_button_wrapper)
	public void back() {
		finish();
	}

	@OnClick(R.id.new_mb_wrapper)
	public void newMb(){
		// Does nothing until details with channel info have loaded; the album id is sent as a long
		// alongside the channel id.
		if (mAlbumDetails != null && mAlbumDetails.channle_info != null) {
			Intent intent = new Intent(this, MicroblogEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("belong_type", "album");
			bundle.putLong("album_id", mAlbumId);
			bundle.putLong("channel_id", mAlbumDetails.channle_info.id);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void bindDubFragment() {
		RxListFragmentBind
				.bindFragment(mFragment)
				.bindAdapter(mAdapter)
				.subscribe(new RxListBaseDataSubscriber<Program>(mFragment) {
					@Override
					public Observable<RxBaseData<Program>> bindData() {
						// Reads mFragment.cursor each time it is invoked, so every page request
						// continues from the fragment's current position.
						return MicroBlogApi.fetchRxAlbumMicroblog(mAlbumId,MAX_COUNT, mFragment.cursor);
					}
				});
	}

	/**
	 * 获取专辑信息
	 */
	private void fetchAlbumDetails() {
		// Cancels the earlier request, so an older response cannot overwrite newer details.
		if (mAlbumSubscription != null) {
			mAlbumSubscription.unsubscribe();
		}
		mAlbumSubscription = MicroBlogApi.fetchAlbumDetails(mAlbumId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Album>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(Album album) {
						if (album != null) {
							mAlbumDetails = album;
							// Only the value 1 counts as paid; for example 0 or 2 leaves the album
							// unpaid. The same flag then goes to both the adapter and the header
							// card.
							mIsPaid = album.rel_status.is_paid == 1;
							mAdapter.setPaid(mIsPaid);
							mAlbumCard.setData(album,mIsPaid,mAlbumTop);
							// The new-post button is visible only when the album owner id matches
							// the signed-in user's id.
							if (mAlbumDetails.owner_id == Personalization.get().getAuthInfo().getId()) {
								mNewMbWrapper.setVisibility(View.VISIBLE);
							} else {
								mNewMbWrapper.setVisibility(View.GONE);
							}
							mTitle.setText(mAlbumDetails.name);
						}
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-fetches the album for any result, whatever the request or result code, so changes
		// made in started screens show up.
		super.onActivityResult(requestCode, resultCode, data);
		//刷新专辑信息
		fetchAlbumDetails();
	}

	@Override
	protected void onDestroy() {
		if (mAlbumSubscription != null) {
			mAlbumSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public void OnNeedPaid() {
		// Anchors the buy flow on the header's buy button, so the success panel appears relative
		// to it.
		AlbumBuyHelper.getInstance(this, mAlbumDetails,mAlbumCard.mBuyContentBtn).fetchMoCoinDetails().setOnPay(new AlbumBuyHelper.OnPay() {
			@Override
			public void OnPaidSuccess() {
				// Updates state locally instead of re-fetching: reloads the list, adds one to
				// paid_count, and pushes the paid flag to the adapter and header before rebuilding
				// the buy button.
				mFragment.refresh(new Bundle());
				mAlbumDetails.paid_count++;
				mIsPaid = true;
				mAdapter.setPaid(mIsPaid);
				mAlbumCard.mIsPaid = mIsPaid;
				mAlbumCard.initBuyButton();
			}

			@Override
			public void OnPaidFailed() {
				mIsPaid = false;
			}
		});
	}
}
