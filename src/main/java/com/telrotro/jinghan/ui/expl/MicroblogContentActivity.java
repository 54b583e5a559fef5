/*
 * Shows one microblog post with either its comments or its hot audio list below it, and lets the
 * user report the post, change the comment order and write comments. onCreate reads the message id
 * and order from the intent and preferences, builds the header card, toolbar and input bar, then
 * requests the post detail. When detail arrives the hot list is fetched, and when the detail
 * request completes the first comment page loads. Both lists share one adapter whose filtering,
 * item ids and row layout all follow mShowListType, while hot items also go into mHotShowCache so
 * switching back needs no new request. Paging uses a cursor per list that grows by MAX_COUNT per
 * response, guarded by mIsLoadingMore.
 */
package com.telrotro.jinghan.ui.expl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.mpay.module.PayMessageEvent;
import com.mofun.widget.MEBaseAdapter;
import com.mofun.widget.PullToRefreshListViewExtend;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.live.LiveWrapper;
import com.telrotro.jinghan.dto.microblog.CommentItemWrapper;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.microblog.MicroBlogWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.CollectorApi;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.ReportApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.card.CommentCard;
import com.telrotro.jinghan.ui.card.ExplainDetailCard;
import com.telrotro.jinghan.ui.card.ExplainInputbar;
import com.telrotro.jinghan.ui.card.ExplainToolbar;
import com.telrotro.jinghan.ui.card.LiveRoomCard;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.ui.setting.WelcomeActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AndroidBug5497Workaround;
import com.telrotro.jinghan.widget.AudioRecordMicView;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The emoji grid callbacks route a picked emoji or a backspace to the input bar's edit text.
 */
public class MicroblogContentActivity extends ActionBarBaseActivity
		implements EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconGridFragment.OnEmojiconBackspaceClickedListener {

	/**
	 * Page size for both lists, and the step each cursor advances after a response.
	 */
	public static final int MAX_COUNT = 20;
	/**
	 * COMMENT_ORDER_DESC becomes a true descending flag in the comment API call and a true
	 * COMMENT_ORDER_BY_FLAG preference.
	 */
	public static final int COMMENT_ORDER_DESC = 0;
	public static final int COMMENT_ORDER_ASC = 1;

	/**
	 * Values passed through ExplainDetailCard.Event.switchList and kept in mShowListType.
	 */
	public static final int LIST_COMMENT = 2;
	public static final int LIST_DUBSHOW = 3;

	/**
	 * Request code checked in onActivityResult; a result with this code refetches the live card
	 * instead of going to the header.
	 */
	public static final int LIVE_CODE = 2;
	public final static String MESSAGE_ID = "msg_id";
	public final static String REFERER = "referer";

	@InjectView(R.id.input_wrapper)
	FrameLayout mInputWrapper;
	@InjectView(R.id.commentList)
	PullToRefreshListViewExtend mCommentList;
	@InjectView(R.id.back_button_wrapper)
	LinearLayout mBackButtonWrapper;
	@InjectView(R.id.comm_title)
	TextView mCommTitle;
	@InjectView(R.id.report)
	FrameLayout mReport;
	@InjectView(R.id.headerWrapper)
	RelativeLayout mHeaderWrapper;
	@InjectView(R.id.activity_main_root)
	FrameLayout mActivityMainRoot;
	@InjectView(R.id.loading_image)
	ImageView loadingImage;
	@InjectView(R.id.loading_image_wrapper)
	RelativeLayout loadingImageWrapper;
	@InjectView(R.id.content_wrapper)
	FrameLayout mContentWrapper;
	@InjectView(R.id.mic)
	AudioRecordMicView mMic;
	@InjectView(R.id.count_down)
	TextView mCountDown;
	@InjectView(R.id.comment_mask)
	LinearLayout mCommentMask;

	private boolean isOncreate = true;
	/**
	 * Offset of the next comment page; reset to 0 whenever a fetch starts at cursor 0, and raised
	 * by MAX_COUNT after each response.
	 */
	private int mCommentCursor = 0;
	/**
	 * Same rule as mCommentCursor, applied to the hot list.
	 */
	private int mHotCursor = 0;
	/**
	 * getIntentExtras overwrites it from preferences.
	 */
	private int mCommentOrder = COMMENT_ORDER_ASC;
    /**
     * The adapter reads this at add, getItemId and getView time, so it must change before items of
     * the new type are added.
     */
    public int mShowListType = LIST_COMMENT;
    private long mMsgId = 0;
	private long mStopPos = 0;
	private TipsPopupWin mTipPopupWin;
	private MicroBlogDetail detail;
	private ExplainDetailCard mExplainHeader;
	private ExplainInputbar mExplainInputbar;
	private ExplainToolbar mExplainToolbar;
    private ExplainCommentsAdapter mAdapter;
	private CustomAudioPlayer audioPlayer;
    /**
     * Every hot item fetched since the last detail load; replayed into the adapter when the user
     * switches to the hot list.
     */
    private List<MicroBlogDetail> mHotShowCache;
	String count_down;
    private boolean mIsRoleSelectPanelPoped = false;
    /**
     * Set when the last row becomes visible and cleared by the fetch callbacks, so scrolling
     * starts one page request at a time.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Header card screen positions filled by getLocationOnScreen; index 1 holds the y value
     * compared in hideOrShowToolbar.
     */
    int[] mLocation = new int[2];
    int[] mMoveLocation = new int[2];
    private int mListViewFirstItem = 0;
    private boolean isFromAlbum = false;
    private int fromPush = 0;
	private String referer;
	/**
	 * Kept after fetchLiveDetail so a PayMessageEvent can reach the live card.
	 */
	private LiveRoomCard card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain_content);
		AndroidBug5497Workaround.assistActivity(this, true);
		// The InjectView fields are usable only after this call, and initView below relies on
		// them.
		ButterKnife.inject(this);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		// Must run before initData, which needs mMsgId and mCommentOrder set here.
		getIntentExtras();
		initView();
		initData();
		initEventBus();
		count_down = getResources().getString(R.string.count_down);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is taken on every resume and released in onPause, keeping the two calls
		// paired.
		DisplayAdapter.aquireWakeLock(this);
		// Resumes the header video at mStopPos, the position restored by onRestoreInstanceState.
		if(mExplainHeader.player != null &&
				mExplainHeader.player.getMfsDetailMediaController() != null){
			mExplainHeader.player.getMfsDetailMediaController().seekVideoTo(mStopPos);
			mExplainHeader.player.getMfsDetailMediaController().startVideo();
		}

		// An unauthorized user is sent to WelcomeActivity with request code 100; that result is
		// passed to the header through onActivityResult.
		if (!Personalization.get().isAuthorized()) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.setAction("ACTION_WAIT_LOGIN");
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putLong("savePosition", this.mStopPos);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			this.mStopPos = (int) savedInstanceState.getLong("savePosition");
		}
	}

	@OnClick(R.id.back_button_wrapper)
	public void back() {
		finish();
	}

	@OnClick(R.id.report)
	public void report() {
		// Nothing happens before detail has loaded, since the author check needs detail.user_info.
		if(detail != null){
			if (mTipPopupWin == null)
				initTipPopuWin();
			// The report entry is hidden when the post's author id equals the signed-in user's id.
			if (detail.user_info.getId() == Personalization.get().getAuthInfo().getId())
				mTipPopupWin.hideReport();
			mTipPopupWin.showAsDropDown(mReport);
			mTipPopupWin.update();
		}
	}

	/**
	 * The adapter must be attached before any fetch callback adds rows to it.
	 */
	private void initData() {
		mAdapter = new ExplainCommentsAdapter(this);
		mCommentList.setAdapter(mAdapter);
		fetchMofunShowDetails();
		// While detail is still null this call makes no request; the first comment page comes from
		// the detail request's completion instead.
		fetchMicroBlogComment(MAX_COUNT, mCommentCursor, false);

		// The loading animation keeps running until detail loading completes and hides its
		// wrapper.
		AnimationDrawable loadingImageDrawable = (AnimationDrawable) loadingImage.getDrawable();
		loadingImageDrawable.start();
		// Pull-to-refresh gestures are off; new pages come only from the last-item listener.
		mCommentList.setMode(PullToRefreshBase.Mode.DISABLED);
		Runnable mOnGetLocation = new Runnable() {
			@Override
			public void run() {
				mExplainHeader.getLocationOnScreen(mLocation);
			}
		};
		mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				// The sticky title appears once the header card has scrolled up further than the
				// header bar is tall: with a 120 px bar, a card top of -150 shows it and -100
				// hides it.
				int dance = mHeaderWrapper.getHeight();
				if(mExplainHeader.getTop() < -dance){
					mCommTitle.setVisibility(View.VISIBLE);
				}else{
					mCommTitle.setVisibility(View.INVISIBLE);
				}
				mExplainHeader.gifScroll();
			}
		});
		mCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// A second last-item event while a page is pending is ignored; the append passes
				// the current cursor, so the next 20 rows follow those already shown.
				if (!mIsLoadingMore) {
					mIsLoadingMore = true;
					if(mShowListType == LIST_COMMENT){//默认评论列表
						fetchMicroBlogComment(MAX_COUNT, mCommentCursor, true);
					}else if(mShowListType == LIST_DUBSHOW){//热门列表
						fetchHotDubshows(MAX_COUNT, mHotCursor, true);
					}
					mExplainToolbar.showToolbar();
				}
			}
		});
	}

	/**
	 * Shows the toolbar when the header has moved down by 10 px or more since mLocation was taken,
	 * and hides it when it has moved up by 10 or more. A change of first visible row then
	 * overrides this, hiding on scroll down and showing on scroll up, and r is posted after 50 ms.
	 */
	private void hideOrShowToolbar(int firstVisibleItem, Runnable r) {
		mExplainHeader.getLocationOnScreen(mMoveLocation);
		if (mMoveLocation[1] - mLocation[1] >= 10) {
			mExplainToolbar.showToolbar();
		} else if (mLocation[1] - mMoveLocation[1] >= 10) {
			mExplainToolbar.hideToolbar();
		} else if (mMoveLocation[1] - mLocation[1] == 0) {
		}
		if (firstVisibleItem != mListViewFirstItem) {
			if (firstVisibleItem > mListViewFirstItem) {
				mExplainToolbar.hideToolbar();
			} else {
				mExplainToolbar.showToolbar();
			}
			mListViewFirstItem = firstVisibleItem;
		}
		mExplainHeader.postDelayed(r, 50);
	}

	/**
	 * Hides the comment mask and brings the toolbar back; this is the state used after sending a
	 * comment or leaving the input bar.
	 */
	@OnClick(R.id.comment_mask) public void showToolbar() {
		mCommentMask.setVisibility(View.GONE);
		mExplainToolbar.setVisibility(View.VISIBLE);
		mExplainToolbar.displayToolBar();

	}

	private void initView() {
        this.mHotShowCache = new ArrayList<>();
		audioPlayer = new CustomAudioPlayer(this);
		mExplainHeader = new ExplainDetailCard(this);

		// The header card is a list header, so list positions and scroll offsets count it.
		mCommentList.getRefreshableView().addHeaderView(mExplainHeader);
		mExplainHeader.getLocationOnScreen(mLocation);

		mExplainInputbar = new ExplainInputbar(this);
		mInputWrapper.addView(mExplainInputbar);
		mExplainToolbar = new ExplainToolbar(this);
		mActivityMainRoot.addView(mExplainToolbar);

		// The toolbar and input bar take turns: displayInput swaps the toolbar out for the input
		// bar, and displayToolBar swaps back.
		mExplainToolbar.setEvent(new ExplainToolbar.Event() {
			@Override
			public void displayInput() {
                mExplainToolbar.setVisibility(View.GONE);
                mInputWrapper.setVisibility(View.VISIBLE);
				mExplainInputbar.setVisibility(View.VISIBLE);
				mExplainInputbar.displayMessageInputBar();
			}

			@Override
			public void displayToolBar() {
				mExplainToolbar.showToolbar();
				mExplainInputbar.displayToolBar();
				mExplainInputbar.setVisibility(View.GONE);
			}
		});
		mExplainHeader.getLocationOnScreen(mLocation);

		// A blank footer 50 dp tall ends the list.
		View view = new View(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DisplayAdapter.dip2px(this, 50));
		view.setLayoutParams(lp);
		mCommentList.getRefreshableView().addFooterView(view);

		// Built here with the order read from preferences; report rebuilds it only if it is null.
		initTipPopuWin();
	}

	private void initTipPopuWin() {
		// The listeners are, in order, ascending, descending and report. Either order choice
		// restarts the comment list at cursor 0, replaces the rows and scrolls to position 2.
		mTipPopupWin = new TipsPopupWin(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCommentOrder = COMMENT_ORDER_ASC;
				mTipPopupWin.dismiss();
				mShowListType = LIST_COMMENT;
				fetchMicroBlogComment(MAX_COUNT, 0, false, true);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCommentOrder = COMMENT_ORDER_DESC;
				mTipPopupWin.dismiss();
				mShowListType = LIST_COMMENT;
				fetchMicroBlogComment(MAX_COUNT, 0, false, true);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTipPopupWin.dismiss();
				if (NetworkUtil.isNetConnecting()) {
					// The confirmation dialog appears only while a network connection exists; its
					// left button runs reportCall.
					ExplianDialog.getInstance(MicroblogContentActivity.this, false)
						.setTileAndDes(getString(R.string.report_confirm), "")
						.setListener(new ExplianDialog.DoAction() {

							@Override
							public void doLeft() {
								reportCall();
							}

							@Override
							public void doRight() {
							}
						});
				} else {
					mTipPopupWin.dismiss();
					NoWebConfig.noWebToast();
				}
			}
		}, mCommentOrder);
	}

	/**
	 * Reports the post's author and msg id with type 3; the reply counts as a success only when
	 * its result value equals "ok".
	 */
	private void reportCall() {
		ReportApi.report(detail.user_info.getId(), 3, detail.msg_id, null, null)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<HashMap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
						mTipPopupWin.dismiss();
					}

					@Override
					public void doOnNext(HashMap item) {
						super.doOnNext(item);
						if (item != null && "ok".equals(item.get("result"))) {
							ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
						} else {
							ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
						}
					}
				});
	}

	/**
	 * Each bus is unregistered before registering, so this object is never registered twice on the
	 * same bus; onDestroy unregisters all three.
	 */
	private void initEventBus() {
		WXEntryActivity.getEventBusWBShare().unregister(this);
		WXEntryActivity.getEventBusWBShare().register(this);
		WXEntryActivity.getEventBusWXShare().unregister(this);
		WXEntryActivity.getEventBusWXShare().register(this);

		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
	}

	/**
	 * Without a usable id, mMsgId stays 0, which stops fetchMofunShowDetails from sending any
	 * request.
	 */
	private void getIntentExtras() {
		Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey(MESSAGE_ID)) {
			String msgIdStr = bundle.get(MESSAGE_ID).toString();
            // Only an all-digit value is parsed: "12345" gives 12345, while "-5" or "abc" leave
            // mMsgId at 0.
            if (msgIdStr.matches("[0-9]+") ) mMsgId = Long.parseLong(msgIdStr);
        }
		if(bundle.containsKey(REFERER)){
			referer = bundle.getString(REFERER);
		}
		// An action containing "com.gallabex.me" marks a push launch. fromPush is then sent to the
		// detail API.
		if (bundle.containsKey("action")) {
			if (bundle.getString("action") != null
					&& bundle.getString("action").contains("com.gallabex.me")) {
				fromPush = 1;
			}
		}
		// Passed to the header card through setData as isFromAlbum.
		if (getIntent().getAction() != null && getIntent().getAction().equals("ACTION_FROM_ALBUM")) {
			isFromAlbum = true;
		}
		// This preference is written by TipsPopupWin.changeSelected; true means descending.
		if (Database.getSharedPreferences().getBoolean("COMMENT_ORDER_BY_FLAG", false)) {
			mCommentOrder = COMMENT_ORDER_DESC;
		} else {
			mCommentOrder = COMMENT_ORDER_ASC;
		}
	}

	/**
	 * Cursor 0 restarts the hot list by resetting mHotCursor. Responses always fill mHotShowCache,
	 * but the adapter keeps the rows only while the hot list is shown.
	 */
	private void fetchHotDubshows(int count, int cursor, boolean mIsAppend) {

		if (cursor == 0) {
			mHotCursor = 0;
		}
		MicroBlogApi.fetchHotDubList(mMsgId, cursor, count).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MicroBlogWrapper>() {
			@Override
			public void onCompleted() {
				mIsLoadingMore = false;
			}

			@Override
			public void onError(Throwable e) {
				mIsLoadingMore = false;
			}

			@Override
			public void onNext(MicroBlogWrapper microBlogWrapper) {
				Item item;
				// The count label appears when the server count is positive, but is hidden again
				// if the header reports no sections for detail.
				if (microBlogWrapper != null) {
					if (microBlogWrapper.list != null && microBlogWrapper.list.size() > 0) {
						mHotShowCache.addAll(microBlogWrapper.list);
						for (MicroBlogDetail blog : microBlogWrapper.list) {
							item = new Item();
							item.hotDubShow = blog;
							mAdapter.add(item);
						}
						if (mExplainHeader != null && mExplainHeader.mHotShowCount != null) {
							mExplainHeader.mHotShowCount.setText(String.format(getString(
									R.string.hotdub_comment_count), microBlogWrapper.count));
							if (microBlogWrapper.count > 0) {
								mExplainHeader.mHotShowCount.setVisibility(View.VISIBLE);
								mExplainHeader.mSplitLine.setVisibility(View.VISIBLE);
							}
							if (!mExplainHeader.hasSections(detail)){
								mExplainHeader.mHotShowCount.setVisibility(View.GONE);
								mExplainHeader.mSplitLine.setVisibility(View.GONE);
							}
						}
					}

					// A zero count hides the label and split line.
					if (microBlogWrapper.count == 0) {
						mExplainHeader.mSplitLine.setVisibility(View.GONE);
						mExplainHeader.mHotShowCount.setVisibility(View.GONE);
					}
				} else {
					mExplainHeader.mSplitLine.setVisibility(View.GONE);
					mExplainHeader.mHotShowCount.setVisibility(View.GONE);
				}
				// Advances by MAX_COUNT per response, including an empty one.
				mHotCursor = mHotCursor + MAX_COUNT;
			}
		});
	}

	/**
	 * mIsAppend false clears the adapter before the new page is added; isTop, when given and true,
	 * scrolls to position 2 after the rows load.
	 */
	private void fetchMicroBlogComment(int count, int cursor, boolean mIsAppend, boolean... isTop) {
		if (cursor == 0) {
			mCommentCursor = 0;
		}
		// Requests are sent only once detail is set.
		if (detail != null) {
			// The API's descending flag is true only for COMMENT_ORDER_DESC.
			MicroBlogApi.getMicroBlogComments(mMsgId, count, cursor, mCommentOrder == COMMENT_ORDER_DESC)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SubscriberBase<CommentItemWrapper>() {
						@Override
						public void doOnCompleted() {
							super.doOnCompleted();
							mIsLoadingMore = false;
							// After every comment page, refreshes the popup's highlighted order
							// and saves that order to preferences.
							mTipPopupWin.changeSelected(mCommentOrder);
						}

						@Override
						public void doOnError(Throwable e) {
							super.doOnError(e);
							mIsLoadingMore = false;
						}

						@Override
						public void doOnNext(CommentItemWrapper itemWrapper) {
							Item item;
							if (!mIsAppend) {
								mAdapter.clear();
							}
							if (itemWrapper != null) {
								if (itemWrapper.list != null && itemWrapper.list.size() > 0) {
									for (CommentItemWrapper.CommentItem comment : itemWrapper.list) {
										item = new Item();
										item.comment = comment;
										mAdapter.add(item);
									}
								}
							}
							mAdapter.notifyDataSetChanged();
							// ListView positions include header views, so position 2 is counted
							// with them.
							if (isTop != null && isTop.length > 0 && isTop[0]) {
								mCommentList.getRefreshableView().setSelection(2);
							}
							// Example: the first page at cursor 0 leaves 20; the next append asks
							// from 20 and leaves 40.
							mCommentCursor = mCommentCursor + MAX_COUNT;
							isOncreate = false;
						}
					});
		}
	}

    private void fetchMofunShowDetails() {
        // Needs a positive message id from the intent.
        if (mMsgId > 0) {
			MicroBlogApi.getProgramMicroBlogDetail(mMsgId, fromPush)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MicroBlogDetail>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
							loadingImageWrapper.setVisibility(View.GONE);
							// The first comment page is requested here, after doOnNext has set
							// detail, so fetchMicroBlogComment passes its detail check.
							fetchMicroBlogComment(MAX_COUNT, 0, false);
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            // A ResponseResultException shows its own message; any other error is
                            // logged and shows a generic string.
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                Log.e("fetchMofunShowDetails", "doOnError: " + e.getMessage());
                                ToastUtils.show(getResources().getString(R.string.fetch_explain_moreinfo_failed), Toast.LENGTH_SHORT);
                            }
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnNext(MicroBlogDetail item) {

                            detail = item;
                            initMicroBlogDetailView();
                        }
                    });
			// Live detail is requested alongside the post detail, not after it.
			fetchLiveDetail();
        }
    }

	private void fetchLiveDetail() {
		LiveApi.getMsgLiveDetail(mMsgId).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<LiveWrapper>() {
			@Override
			public void doOnCompleted() {
				super.doOnCompleted();
			}

			@Override
			public void doOnError(Throwable e) {
				super.doOnError(e);
			}

			@Override
			public void doOnNext(LiveWrapper item) {
				super.doOnNext(item);
				// A live card is built only when the reply has data with both a title and im. Any
				// earlier live view is cleared first, so a refetch replaces it.
				if (item != null && item.data != null &&  item.data.title != null && item.data.im != null) {
					mExplainHeader.clearLiveView();
					card = new LiveRoomCard(MicroblogContentActivity.this);
					card.setData(item);
					mExplainHeader.addLiveView(card);
				}
			}
		});
	}

	private void initMicroBlogDetailView() {
		if (detail != null) {
			// The post content is rendered as HTML in the sticky title.
			mCommTitle.setText(Html.fromHtml(detail.content));
            mExplainHeader.setData(detail, audioPlayer, referer, mMsgId, isFromAlbum);
			// On each detail load the cache is cleared and the hot list restarts at cursor 0.
			mHotShowCache.clear();
			fetchHotDubshows(MAX_COUNT, 0, false);
			mExplainHeader.setEvent(new ExplainDetailCard.Event() {
				@Override
				public void switchList(final int type) {
					// Choosing the type already shown does nothing. Comments are refetched from
					// cursor 0, while hot rows come from the cache with no request.
					if (mShowListType != type) {
						mShowListType = type;
						if (type == LIST_COMMENT) {//默认评论列表
							fetchMicroBlogComment(MAX_COUNT, 0, false);
						}
						if (mShowListType == LIST_DUBSHOW) {//热门列表
							mAdapter.clear();
							if (mHotShowCache != null) {
								for (MicroBlogDetail blog : mHotShowCache) {
									Item item = new Item();
									item.hotDubShow = blog;
									mAdapter.add(item);
								}
							}
							mAdapter.notifyDataSetChanged();
						}
                    }
				}

				@Override
				public void onTextClick() {
					mExplainToolbar.showToolbar();
				}
			});
			// The toolbar and input bar get the same detail, id and shared views: the mic,
			// countdown and mask.
			mExplainToolbar.setData(detail, mActivityMainRoot, mMsgId, mMic, mCountDown, mCommentMask);
			mExplainInputbar.setData(detail, mActivityMainRoot, mMsgId, mMic, mCountDown, mCommentMask);
			mExplainInputbar.setEvent(new ExplainInputbar.Event() {
				@Override
				public void sendCommentComplete() {
					// After a comment is sent, the list reloads from cursor 0 and the toolbar
					// comes back.
					fetchMicroBlogComment(MAX_COUNT, 0, false);
					showToolbar();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order by the role panel flag, then the header or toolbar, then the
		// input bar; each of these cases returns here without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsRoleSelectPanelPoped) {
				mIsRoleSelectPanelPoped = false;
				return false;
			} else if (mExplainHeader.onKeyDown() || mExplainToolbar.onKeyDown()) {
				return false;
			} else if (mExplainInputbar.onKeyDown()) {
				showToolbar();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every other request code, including the login request 100, goes to the header card.
		if (requestCode == LIVE_CODE) {
			fetchLiveDetail();
		} else {
            mExplainHeader.onActivityResult(requestCode, resultCode, data);
        }
	}

	/**
	 * Rows are Item objects holding a comment or a hot item; which field is used depends on
	 * mShowListType at call time, not on the item.
	 */
	public class ExplainCommentsAdapter extends MEBaseAdapter<Item> {

		@Override
		public long getItemId(int position) {
			// The id is the comment's msg_id on the comment list, the hot item's msg_id on the hot
			// list, and 0 otherwise.
			Item item = (Item) getItem(position);
			return mShowListType == LIST_COMMENT ? item.comment.msg_id : mShowListType == LIST_DUBSHOW
					? item.hotDubShow.msg_id : 0;
		}

		public ExplainCommentsAdapter(Context context) {
			super(context);
		}

		@Override
		public synchronized void add(Item item) {
			// Items of the other list's type are dropped, so hot pages that arrive while comments
			// are shown add no rows.
			if ((mShowListType == LIST_COMMENT && item.comment == null)
					|| (mShowListType == LIST_DUBSHOW && item.hotDubShow == null)) {
				return;
			}
			super.add(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Item item = (Item) getItem(position);
			ViewHolder holder;
			// Rows are recycled through a ViewHolder kept in the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.expl_detail_item, null);
				holder = new ViewHolder();
				holder.mCommentCard = (CommentCard) convertView.findViewById(R.id.comment_card);
				holder.mAudioCard = (AudioCard) convertView.findViewById(R.id.audio_card);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both cards are hidden first, since a recycled row may have shown the other type.
			holder.mCommentCard.setVisibility(View.GONE);
			holder.mAudioCard.setVisibility(View.GONE);
			if (mShowListType == LIST_COMMENT) {//默认评论列表
				holder.mCommentCard.setVisibility(View.VISIBLE);
				CommentItemWrapper.CommentItem dataItem = item.comment;
				if (dataItem != null && audioPlayer != null && detail != null) {
					// The comment card is filled only when the comment, the audio player and
					// detail all exist.
					holder.mCommentCard.setData(dataItem, position, audioPlayer, (int) dataItem.msg_id,
							detail.user_id, new CommentCard.ItemOptionListener() {

								@Override
								public void Onclick() {
									AppEvent.onEvent("detail_comments_detail_program_701");
								}

								@Override
								public void OnRefuse(long comment_id, long position) {

								}

								@Override
								public void OnAccept(long msg_user_id, long comment_id) {
								}
							});
				}
			} else if (mShowListType == LIST_DUBSHOW) {//热门列表
				holder.mAudioCard.setVisibility(View.VISIBLE);
				holder.mAudioCard.setEventListener(new AudioCard.EventListener() {
					@Override
					public void onClickCallBack() {
						AppEvent.onEvent("detail_hot_dubshow_detail_program_7_0");
					}
				});
				// The rank shown is one-based: position 0 shows 1.
				holder.mAudioCard.setHotNum(position + 1);
				MicroBlogDetail detail = item.hotDubShow;
				holder.mAudioCard.setData(detail);
			}
			return convertView;
		}

		class ViewHolder {
			public CommentCard mCommentCard;
			public AudioCard mAudioCard;
		}
	}

	/**
	 * Row model for the shared adapter; only the field matching the list being filled is set.
	 */
	private class Item {
		public CommentItemWrapper.CommentItem comment;
		public MicroBlogDetail hotDubShow;
	}

	@Override
	protected void onPause() {
		super.onPause();

		hideLoadingDialog();
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		mExplainHeader.stopVideo();
		// Releases the wake lock taken in onResume.
		DisplayAdapter.releaseWakeLock(this);
        // The header's collected data is sent on every pause.
        CollectorApi.sendData(mExplainHeader.mCollectionDatas);

	}

	@Override
	protected void onDestroy() {
		// Stops playback and drops the bus registrations made in initEventBus.
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		mExplainHeader.stopVideo();
		WXEntryActivity.getEventBusWBShare().unregister(this);
		WXEntryActivity.getEventBusWXShare().unregister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Both emoji callbacks do nothing until the input bar and its inputer exist.
	 */
	@Override
	public void onEmojiconBackspaceClicked() {
		if (mExplainInputbar != null && mExplainInputbar.mMsgInputer != null)
			EmojiconsFragment.backspace(mExplainInputbar.mMsgInputer.getEditText());
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		if (mExplainInputbar != null && mExplainInputbar.mMsgInputer != null)
			EmojiconsFragment.input(mExplainInputbar.mMsgInputer.getEditText(), emojicon);
	}

	/**
	 * greenrobot EventBus delivers onEventMainThread methods on the main thread; both
	 * share-complete events lead to toolbar.shareAddScore.
	 */
	public void onEventMainThread(WXEntryActivity.WXShareComplete event) {
		mExplainToolbar.shareAddScore();
	}

	public void onEventMainThread(WXEntryActivity.WBShareComplete event) {
		mExplainToolbar.shareAddScore();
	}

	/**
	 * Payment events are passed on only if a live card has been built.
	 */
	public void onEventMainThread(PayMessageEvent event) {
		if (card != null) {
			card.payOver(event);
		}
	}

	/**
	 * A dropdown with ascending, descending and report entries; it highlights the current order
	 * and saves a new one through changeSelected.
	 */
	static class TipsPopupWin extends PopupWindow {
		private View mTipView;
		LinearLayout report;
		private ImageView orderAscBg, orderDescBg;
		private TextView orderAscTitle, orderDescTitle;
		private View line;

		public TipsPopupWin(Context context, View.OnClickListener ascListener,
				View.OnClickListener descListener, View.OnClickListener reportListener, int commentsOrder) {
			super(context);
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mTipView = mInflater.inflate(R.layout.explain_report, null);
			setOutsideTouchable(true);
			setContentView(mTipView);
			setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// A PopupWindow needs a background for outside touches to dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			LinearLayout commentListAsc = (LinearLayout) mTipView.findViewById(R.id.comment_list_asc);
			LinearLayout commentListDesc = (LinearLayout) mTipView.findViewById(R.id.comment_list_desc);
			report = (LinearLayout) mTipView.findViewById(R.id.report);
			orderAscBg = (ImageView) mTipView.findViewById(R.id.order_asc_bg);
			orderDescBg = (ImageView) mTipView.findViewById(R.id.order_desc_bg);
			orderAscTitle = (TextView) mTipView.findViewById(R.id.order_asc_title);
			orderDescTitle = (TextView) mTipView.findViewById(R.id.order_desc_title);
			line = mTipView.findViewById(R.id.second_line);

			// Any value other than the two order constants leaves the images and colors as
			// inflated.
			if (commentsOrder == COMMENT_ORDER_DESC) {
				orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
				orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
				orderAscTitle.setTextColor(Color.parseColor("#ffffff"));
				orderDescTitle.setTextColor(Color.parseColor("#32a1f2"));
			} else if (commentsOrder == COMMENT_ORDER_ASC) {
				orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
				orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);
				orderAscTitle.setTextColor(Color.parseColor("#32a1f2"));
				orderDescTitle.setTextColor(Color.parseColor("#ffffff"));
			}

			commentListAsc.setOnClickListener(ascListener);
			commentListDesc.setOnClickListener(descListener);
			report.setOnClickListener(reportListener);
		}

		public void hideReport() {
			line.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}

		public void changeSelected(int commentsOrder) {
			// Records an AppEvent for the chosen order and writes COMMENT_ORDER_BY_FLAG, which
			// getIntentExtras reads on the next launch; commit writes it synchronously.
			SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
			if (commentsOrder == COMMENT_ORDER_DESC) {
				AppEvent.onEvent("inverted_comments_detail_program_701");
				orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
				orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
				orderAscTitle.setTextColor(Color.parseColor("#ffffff"));
				orderDescTitle.setTextColor(Color.parseColor("#32a1f2"));
				editor.putBoolean("COMMENT_ORDER_BY_FLAG", true);
			} else if (commentsOrder == COMMENT_ORDER_ASC) {
				AppEvent.onEvent("positive_comments_detail_program_701");
				orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
				orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);
				orderAscTitle.setTextColor(Color.parseColor("#32a1f2"));
				orderDescTitle.setTextColor(Color.parseColor("#ffffff"));
				editor.putBoolean("COMMENT_ORDER_BY_FLAG", false);
			}
			editor.commit();
		}
	}
}
