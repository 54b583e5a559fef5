/*
 * Screen for composing or editing a post: a title plus an ordered column of blocks in
 * mLinearLayout, which are text boxes and audio, picture, video, section, dubshow or program views
 * built by the toolbar's helper. onCreate reads the target ids from the intent, lets the user
 * choose a saved draft over the server copy, and rebuilds the blocks through initData and addView.
 * Text edits, media insertions and media removals save the draft again. Publishing goes through
 * submitNext, which validates and opens MicroblogSubmitNextActivity; on RESULT_OK, submit uploads
 * each child's file in index order via doUploadFile, and then sendExplain posts the result.
 */
package com.telrotro.jinghan.ui.expl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mofun.widget.AspectRatioImageView;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.DataFetcher;
import com.telrotro.jinghan.provider.Uploader;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.IUpload;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.SystemApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.InnerSectionCard;
import com.telrotro.jinghan.ui.card.ProgramNoDataView;
import com.telrotro.jinghan.ui.expl.toolbar.MicroblogEditorToolbar;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioController;
import com.telrotro.jinghan.widget.FilmVideoControllerView;
import com.telrotro.jinghan.widget.MyWorkDubshowControllerView;
import com.telrotro.jinghan.widget.MyWorkProgramControllerView;
import com.telrotro.net.ResponseResultException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Every child of mLinearLayout is either an EditText or a media view, and a non-null tag on a
 * child holds the JSON of its ExplanationShowAttach.ContentInfo. confirmDelContent, the insertion
 * handler and doUploadFile all parse that tag. Child order is the order of the post, so every
 * index-based method here (mFocusPosition, requestFocus, the upload chain) depends on it.
 */
public class MicroblogEditActivity extends ActionBarBaseActivity {

    /**
     * Intent extra keys read in onCreate; BELONG_TYPE carries CHANNEL_TYPE or ALBUM_TYPE, and that
     * value decides whether sendExplain sends mChannelId or mAlbumId as the target id.
     */
    public static final String BELONG_TYPE = "belong_type";
    public static final String MSG_ID = "msg_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String ALBUM_ID = "album_id";
    public static final String CHANNEL_TYPE = "channel";
    public static final String ALBUM_TYPE = "album";

    /**
     * Request code for MicroblogSubmitNextActivity; onActivityResult passes any other request code
     * on to the toolbar helper.
     */
    private final static int REQUEST_SUBMIT_NEXT = 9;

    /**
     * Filled by the generated ViewInjector from the explain_edit layout, so none of these fields
     * may be used before ButterKnife.inject in onCreate.
     */
    @InjectView(R.id.cancelExplain)
    TextView mCancelExplain;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.submit_btn_wrapper)
    LinearLayout mSubmitBtnWrapper;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.explainTitle)
    EditText mExplainTitle;
    @InjectView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @InjectView(R.id.scrollViewRoot)
    ScrollView mScrollViewRoot;

    @InjectView(R.id.content_panel)
    LinearLayout mContentPanel;
    @InjectView(R.id.action_panel_wrapper)
    LinearLayout mActionPanelWrapper;
    @InjectView(R.id.confirm_button)
    TextView mConfirmButton;
    @InjectView(R.id.over_limit_title)
    TextView mOverLimitTitle;

    /**
     * Created in onCreate after the views are injected; its save callbacks are wired in
     * initDraftEvent.
     */
    private ExplainDraft mExplainDraft;
    private MicroblogEditorToolbar mEditorToolbar;

    /**
     * Index in mLinearLayout where the next created text box or media view is inserted. The value
     * -1 makes LinearLayout.addView append at the end, which is why initData resets it to -1.
     */
    private int mFocusPosition = 0;
    /**
     * Toggled by the helper's OnOverLimited/OnInLimited callbacks for the body text; submitNext
     * and submit refuse to continue while it is true.
     */
    private boolean mIsOverLimit;

    /**
     * Stays -1 for a new post; a positive value makes onCreate fetch the server copy. After a
     * first publish, sendExplain may overwrite it with the id the server returned.
     */
    private long mMsgId = -1;
    private long mChannelId = -1;
    private long mAlbumId = -1;          // 专辑Id

    /**
     * Set by cancel before the draft is saved, so that the OnSaved/OnWithoutSave callbacks finish
     * the activity instead of only re-enabling the confirm button.
     */
    private boolean mIsExit = false;
    private String mBelongType = CHANNEL_TYPE;

    /**
     * Baseline title taken from the draft or the server copy; together with mOriList, cancel uses
     * it to tell whether anything changed.
     */
    private String mTitle = "";          // 若进入者没有带进来，则里面草稿箱是否有，有，询问，没有，新建，注意选频道

    /**
     * Limit in bytes of title.getBytes(), not in characters. With Android's default UTF-8, 90
     * ASCII letters pass, but 31 CJK characters take 93 bytes and are rejected.
     */
    public static final int MAX_TITLE_LENGTH = 90;
    /**
     * Baseline blocks loaded from the draft or the server. initData rebuilds the views from it,
     * and cancel compares its JSON with the current views.
     */
    private List<ExplanationShowAttach.ContentInfo> mOriList = new ArrayList<ExplanationShowAttach.ContentInfo>();
    /**
     * Keys of the map returned by getContentInfofromDraft, holding the draft title and its
     * ContentInfo list.
     */
    public static final String KEY_TITLE = "_title";
    public static final String KEY_CONTENT = "_content";


    /**
     * Filled asynchronously by initUser and stays null if that call has not delivered yet;
     * sendExplain treats null as an ordinary success.
     */
    private UserInfo mUserInfo;

    /**
     * Leaves the editor, deciding first whether the draft should be kept or dropped; onBackPressed
     * routes here too.
     */
    @OnClick(R.id.cancel_button_wrapper)
    public void cancel() {
        hideSoftInput();
        // While a recording is in progress in the open record panel, cancel only turns the
        // recording into an audio block and stays on the screen.
        if (mEditorToolbar != null
                && mEditorToolbar.isRecordPanelShow() && mEditorToolbar.isRecording()) {
            /**
             * 提前添加播放语音的view
             */
            mEditorToolbar.addAudio();
        } else {
            // Must be set before save or removeJsonFromDraft runs, because the draft callbacks
            // check it to decide whether to finish.
            mIsExit = true;
            String mNewListStr = mExplainDraft.convertViews2Json(mLinearLayout);
            String mNewTitle = mExplainTitle.getText().toString();//从编辑框中获取
            // Baseline comparison applies only when content came from the server (isFromBox false)
            // with a non-empty list and title. For example, reopening a published post and
            // changing nothing yields an identical title and identical JSON, so the draft is
            // removed; any edit saves it instead.
            if (!isFromBox && mOriList != null && mOriList.size() > 0 && !TextUtils.isEmpty(mTitle)) {
                String mOriListStr = Api.apiGson().toJson(mOriList);
                if (mTitle.equals(mNewTitle) && mOriListStr.equals(mNewListStr)) {
                    mExplainDraft.removeJsonFromDraft(mMsgId);
                } else {
                    mExplainDraft.save(mNewTitle, mMsgId, mLinearLayout);
                }
            } else {
                // Draft content, new posts and empty baselines are kept unless both the body JSON
                // and the title are empty.
                if (TextUtils.isEmpty(mNewListStr) && TextUtils.isEmpty(mNewTitle)) {
                    mExplainDraft.removeJsonFromDraft(mMsgId);
                } else {
                    mExplainDraft.save(mExplainTitle.getText().toString(), mMsgId, mLinearLayout);
                }
            }
            MicroblogEditActivity.this.finish();
        }
    }

    /**
     * First publishing step: runs the same checks as submit, in the same order (network, empty
     * title, title bytes, body over limit, empty body), and only then opens the tag/channel
     * screen. Nothing is uploaded here.
     */
    @OnClick(R.id.submit_btn_wrapper)
    public void submitNext() {
        //提交先走检查
        if (!NetworkUtil.isNetConnecting()) {
            NoWebConfig.noWebToast();
        } else {
            String title = mExplainTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.show(getString(R.string.expl_need_title_content), Toast.LENGTH_SHORT);
            } else if (title.getBytes().length > MAX_TITLE_LENGTH) {
                ToastUtils.show(getResources().getString(R.string.explain_long_title), Toast.LENGTH_SHORT);
            } else if (mIsOverLimit) {
                ToastUtils.show(getResources().getString(R.string.explain_more_word), Toast.LENGTH_SHORT);
            } else if (mExplainDraft == null) {
                hideLoadingAnim();
            } else {//先做prescanning防止人为没有内容
                // Serializing the current views is the emptiness check; an editor holding only
                // empty text boxes is expected to produce an empty string here.
                String mContentPush = mExplainDraft.convertViews2Json(mLinearLayout);
                if (TextUtils.isEmpty(mContentPush)) {
                    hideLoadingAnim();
                    ToastUtils.show(getString(R.string.explain_new_content), Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(this, MicroblogSubmitNextActivity.class);
                    // Previously chosen tags, channel, id, album and visibility are passed back so
                    // the next screen can start from the earlier choices.
                    if (!TextUtils.isEmpty(dataStoreTags)) {
                        intent.putExtra("RESULT_TAGS_CHOSE", dataStoreTags);
                    }
                    // Only 0 is skipped: mChannelId starts at -1, which is forwarded, while
                    // setDataStore writes 0 when the next screen returned no channel.
                    if (mChannelId != 0) {
                        intent.putExtra("RESULT_CHANNEL_CHOSE", mChannelId);
                    }
                    if (mMsgId != 0) {
                        intent.putExtra("RESULT_MSG_ID", mMsgId);
                    }
                    if (mAlbumId != 0) {
                        intent.putExtra("RESULT_ALBUM_ID", mAlbumId);
                    }
                    intent.putExtra("RESULT_VIEW_STATUS_CHOSE", dataStoreViewable);
                    startActivityForResult(intent, REQUEST_SUBMIT_NEXT);
                }
            }
        }
    }

    /**
     * Second publishing step, called from onActivityResult with the tags and visibility chosen on
     * the next screen. It repeats the checks because the content may have changed.
     */
    public void submit(String tags, int viewable) {
        AppEvent.onEvent("confirm_edit_program_7_0");
        hideSoftInput();
        if (!NetworkUtil.isNetConnecting()) {
            NoWebConfig.noWebToast();
        } else {
            String title = mExplainTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.show(getString(R.string.expl_need_title_content), Toast.LENGTH_SHORT);
            } else if (title.getBytes().length > MAX_TITLE_LENGTH) {
                ToastUtils.show(getResources().getString(R.string.explain_long_title), Toast.LENGTH_SHORT);
            } else if (mIsOverLimit) {
                ToastUtils.show(getResources().getString(R.string.explain_more_word), Toast.LENGTH_SHORT);
            } else if (mExplainDraft == null) {
                hideLoadingAnim();
            } else {//先做prescanning防止人为没有内容
                String mContentPush = mExplainDraft.convertViews2Json(mLinearLayout);
                if (TextUtils.isEmpty(mContentPush)) {
                    hideLoadingAnim();
                    ToastUtils.show(getString(R.string.explain_new_content), Toast.LENGTH_SHORT);
                } else {
                    // The submit button is disabled so a second tap cannot start another upload
                    // chain. It is re-enabled by sendExplain's completion or error, by a failed
                    // upload, or by onEventMainThread.
                    showLoadingAnim();//加上动画
                    mSubmitBtnWrapper.setEnabled(false);
                    // Starts the upload chain at child 0; see submitExplainContent.
                    submitExplainContent(title, 0, tags, viewable);
                }
            }
        }
    }

    /**
     * The order matters: inject must run before any field is touched, and the toolbar and its
     * helper must exist before the draft dialog or initData create text boxes through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_edit);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        fetchRules();
        initUser();
        /** 初始化控件 */
        mEditorToolbar = new MicroblogEditorToolbar(this);
        mActionPanelWrapper.addView(mEditorToolbar.getViewRoot());
        initEditorToolbarEvent();

        mExplainDraft = new ExplainDraft(this);
        initDraftEvent();
        // Touching the title hides the toolbar panel. Returning false lets the EditText still
        // handle the touch normally (focus, cursor).
        mExplainTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mActionPanelWrapper.setVisibility(View.GONE);
                }
                return false;
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present, so missing keys keep the defaults (-1 ids, channel
        // belong type).
        if (bundle != null && bundle.containsKey(MSG_ID)) {
            mMsgId = bundle.getLong(MSG_ID, -1);
        }
        if (bundle != null && bundle.containsKey(CHANNEL_ID)) {
            mChannelId = bundle.getLong(CHANNEL_ID);
        }
        if (bundle != null && bundle.containsKey(ALBUM_ID)) {
            mAlbumId = bundle.getLong(ALBUM_ID);
        }
        if (bundle != null && bundle.containsKey(BELONG_TYPE)) {
            mBelongType = bundle.getString(BELONG_TYPE);
        }
        // Looks up a locally saved draft for this id; -1 is also used as the key for a new post's
        // draft.
        final HashMap<String, Object> map = mExplainDraft.getContentInfofromDraft(mMsgId);
        if (map != null) {
            // A draft exists, so the user chooses: the left action restores the draft, the right
            // action uses the server copy or starts empty.
            ExplianDialog.getInstance(this, true).setTileAndDes(getString(R.string.explain_open_tips), getString(R.string.explain_open_des)).setListener(new ExplianDialog.DoAction() {

                /**
                 * 从草稿箱版
                 */
                @Override
                public void doLeft() {
                    // Marks the content as coming from the draft, which makes cancel skip the
                    // baseline comparison.
                    isFromBox = true;
                    mOriList = (List<ExplanationShowAttach.ContentInfo>) map.get(KEY_CONTENT);
                    mTitle = (String) map.get(KEY_TITLE);
                    mExplainTitle.setText(mTitle);
                    initData();
                    /**
                     * 若是修改过的已投稿项目，则应该拉取详情再更新其他可编辑项
                     * 取了字段可编辑，但主要为频道分专辑
                     */
                    if (mMsgId > 0) {
                        // Passing true fetches only the tags and channel of the published post,
                        // because the body and title were just restored from the draft.
                        fetchMofunShowMoreInfo(true);
                    }
                }

                /**
                 * 从服务器版
                 */
                @Override
                public void doRight() {
                    if (mMsgId > 0) {
                        fetchMofunShowMoreInfo(false);
                    } else {
                        // For a new post the right action discards the draft, opens a fresh text
                        // box and clears the remembered default channel.
                        mExplainDraft.removeJsonFromDraft(mMsgId);
                        mEditorToolbar.getHelper().createEditText(null);
                        /**
                         * 取消保存的分类数据
                         */
                        Database.getSharedPreferences().edit().putLong("DEFAULT_CHANNEL_CHOSE", 0L).commit();
                    }
                }
            });
        } else {
            /**
             * 只存于线上版的没被改过的已投稿项目，则需直接从微博详情中提取分类数据和说明内容
             */
            if (mMsgId > 0) {
                // No draft but an existing post: both the body and the metadata come from the
                // server.
                fetchMofunShowMoreInfo(false);
            } else {
                // Brand-new post with no draft: start with a single empty text box.
                mEditorToolbar.getHelper().createEditText("");
            }
        }

        // Tapping empty space in the block column focuses the last child, shows the keyboard and
        // reopens the toolbar panel. This is ignored while recording so the record panel keeps
        // control.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditorToolbar != null && !mEditorToolbar.isRecording()) {
                    View foview = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
                    if (foview != null) {
                        foview.requestFocus();
                        showSoftInput(foview);
                    }
                    if (mActionPanelWrapper.getVisibility() == View.GONE) {
                        mActionPanelWrapper.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        mExplainTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only shows or hides the title warning label; the actual blocking happens in
            // submitNext and submit, which compare the same byte count.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().getBytes().length > MAX_TITLE_LENGTH) {
                    mOverLimitTitle.setVisibility(View.VISIBLE);
                    mOverLimitTitle.setText(getString(R.string.explain_title_overlimit));
                } else {
                    mOverLimitTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Caches the current user for sendExplain's post-publish choice; errors are ignored, which
     * leaves mUserInfo null.
     */
    private void initUser() {
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mUserInfo = userInfo;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with releaseWakeLock in onPause so the lock is held only while the editor is in
        // the foreground.
        DisplayAdapter.aquireWakeLock(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Media playback started from the blocks is stopped whenever the screen leaves the
        // foreground.
        if (mEditorToolbar != null) {
            mEditorToolbar.getHelper().stopVideo();
        }
        if (mEditorToolbar != null) {
            mEditorToolbar.getHelper().stopAudio();
        }
        DisplayAdapter.releaseWakeLock(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same draft keep-or-drop logic as the cancel button.
        cancel();
    }

    /**
     * RESULT_OK from the next screen stores its choices and runs submit. RESULT_CANCELED still
     * stores them so that reopening the screen starts from them. Other request codes belong to the
     * toolbar helper, for example picked media.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SUBMIT_NEXT) {
            if (resultCode == RESULT_OK) {
                setDataStore(data);
                submit(data.getStringExtra("RESULT_TAGS_CHOSE"), data.getIntExtra("RESULT_VIEW_STATUS_CHOSE", 0));
            } else if (resultCode == RESULT_CANCELED) {
                setDataStore(data);
            }
        } else {
            mEditorToolbar.getHelper().handleResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tag string and visibility value last returned by MicroblogSubmitNextActivity or taken from
     * the server copy; submitNext sends them back out.
     */
    private String dataStoreTags = "";
    private int dataStoreViewable = 0;

    /**存储分类的选择*/
    private void setDataStore(Intent data) {
        dataStoreTags = data.getStringExtra("RESULT_TAGS_CHOSE");
        mChannelId = data.getLongExtra("RESULT_CHANNEL_CHOSE", 0);
        dataStoreViewable = data.getIntExtra("RESULT_VIEW_STATUS_CHOSE", 0);
    }


    /**
     * Removes one block. Untagged views are removed directly; tagged media first have their local
     * files deleted or playback stopped, and the draft is then saved. Afterwards focus moves to
     * the child that now sits at the removed index, for example removing index 3 focuses the
     * former index 4.
     */
    private void confirmDelContent(View view) {
        int mRemovedPos = mLinearLayout.indexOfChild(view);
        scrollTo(mRemovedPos);
        // Views without a tag carry no ContentInfo, so there are no files to clean up and no draft
        // save is made.
        if (view.getTag() == null) {
            mLinearLayout.removeViewAt(mRemovedPos);
            mFocusPosition = mRemovedPos - 1;
            requestFocus(mRemovedPos);
        } else {
            ExplanationShowAttach.ContentInfo contentInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
            if (view instanceof AudioController) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopAudio();
                }
                // The recorded audio exists only as a local file referenced by the tag, so it is
                // deleted together with the block.
                File file = new File(contentInfo.value.file);
                if (file.exists()) {
                    file.delete();
                }
            } else if (view instanceof AspectRatioImageView) {
                // Prefers the thumbnail's file when it has a non-empty path and otherwise uses the
                // origin file; an empty path yields a File that does not exist, so nothing is
                // deleted.
                String fileOri = "";
                if (contentInfo.value.thumbnail != null && !TextUtils.isEmpty(contentInfo.value.thumbnail.file)) {
                    fileOri = contentInfo.value.thumbnail.file;
                } else if (contentInfo.value.origin != null && contentInfo.value.origin.file != null) {
                    fileOri = contentInfo.value.origin.file;
                }
                File file = new File(fileOri);
                if (file.exists()) {
                    file.delete();
                }
            } else if (view instanceof FilmVideoControllerView) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopVideo();
                }
            } else if (view instanceof InnerSectionCard) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopVideo();//节的内部有可能是视频
                }
                /**
                 * 只是移除，而所有项目写入都是点击添加时才进行真添加
                 */

            } else if (view instanceof MyWorkDubshowControllerView) {
                if (mEditorToolbar != null) {
                    mEditorToolbar.getHelper().stopVideo();//是视频
                }

            } else if (view instanceof MyWorkProgramControllerView) {
                // 直接移除

            } else if (view instanceof EditText) {//合并的时候，直接动态insert了，并没有真删除view
                return;
            }

            // Shared tail for every tagged media type: remove the block, move focus, let the
            // helper drop its bookkeeping for the view, then persist the draft.
            mLinearLayout.removeViewAt(mRemovedPos);
            mFocusPosition = mRemovedPos - 1;
            requestFocus(mRemovedPos);
            if (mEditorToolbar != null) {
                mEditorToolbar.getHelper().removeJunk(view);
            }
            mExplainDraft.save(mExplainTitle.getText().toString(), mMsgId, mLinearLayout);
        }
    }


    /**
     * Fetches the server configuration and caches expl_pub_notice, which becomes the hint of a
     * lone empty text box in OnSelected and initData. On failure the string resource is used as
     * the default.
     */
    private void fetchRules() {
        SystemApi.getRules()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SystemApi.SystemConfig>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SystemApi.SystemConfig systemConfig) {
                        if (systemConfig.expl_pub_notice != null) {
                            GlobalSettings.get().setStringSetting("expl_pub_notice", systemConfig.expl_pub_notice);
                        }
                    }
                });
    }


    /**
     * saveDraftAction disables the confirm button until one of these callbacks re-enables it; when
     * mIsExit is set, the callbacks finish the activity instead, with a notice only when something
     * was actually saved.
     */
    private void initDraftEvent() {
        mExplainDraft.setOnSaveDraft(new ExplainDraft.SaveDraft() {
            @Override
            public void OnSaved() {
                if (mIsExit) {
                    ToastUtils.show(getString(R.string.explain_edit_exit_notice), Toast.LENGTH_LONG);
                    MicroblogEditActivity.this.finish();
                } else {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setText(getString(R.string.explain_submit_next));
                }
            }

            @Override
            public void OnWithoutSave() {
                if (mIsExit) {
                    MicroblogEditActivity.this.finish();
                } else {
                    mConfirmButton.setEnabled(true);
                    mConfirmButton.setText(getString(R.string.explain_submit_next));
                }
            }
        });
    }

    /**
     * Connects the helper's text-box, media and record-panel events to the column: where new
     * blocks are inserted, how blocks are removed and merged, and when editing is locked.
     */
    private void initEditorToolbarEvent() {
        mEditorToolbar.getHelper().setOnSelectedAddEditText(new ExplainHelper.EditTextEvent() {
            @Override
            public void OnBeforeSelect() {
                // A new text box goes two positions past the focused tagged child; if the focus
                // has no tag, the previous mFocusPosition is kept.
                View view = getWindow().getCurrentFocus();//获取焦点，光标前移

                if (view != null && view.getTag() != null) {
                    mFocusPosition = mLinearLayout.indexOfChild(view);
                    mFocusPosition = mFocusPosition + 2;
                }
            }

            /**光标后开文字回填到新创建的edittext*/
            @Override
            public void OnSelected(EditText mEditText) {
                // Splits the focused text box at its cursor. For "hello world" with the cursor at
                // 5, the old box keeps "hello" and the new box receives " world".
                View view = getWindow().getCurrentFocus();//获取焦点，光标前移
                String subStr = mEditText.getText().toString();
                if (view != null && view instanceof EditText) {
                    EditText text = (EditText) view;
                    int pos = text.getSelectionStart();
                    if (pos >= 0 && text.getText().toString().length() > 0) {//编辑框里需要拆分字符串
                        Editable editable = text.getText();
                        subStr = editable.toString().substring(pos, editable.toString().length());
                        editable.delete(pos, editable.toString().length());
                    }
                }
                mEditText.setText(subStr);
                // With an empty column this text box becomes the only one, so it shows the server
                // notice as its hint.
                if (mLinearLayout.getChildCount() == 0) {
                    String rule = GlobalSettings.get().getStringSetting("expl_pub_notice", getString(R.string.explain_new_content));
                    mEditText.setHint(rule);
                }
                /** 清空提示文字 */
                if (mLinearLayout.getChildCount() > 1) {
                    clearHitContent();
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DisplayAdapter.dip2px(MicroblogEditActivity.this, 2f), 0, 0, DisplayAdapter.dip2px(MicroblogEditActivity.this, 20f));
                mEditText.setLayoutParams(lp);
                // Inserts at mFocusPosition, where -1 appends, and then focuses that index.
                mLinearLayout.addView(mEditText, mFocusPosition);
                requestFocus(mFocusPosition);
            }

            @Override
            public void OnRemoved(final EditText mEditText) {
                View view = MicroblogEditActivity.this.getWindow().getCurrentFocus();
                int position = mLinearLayout.indexOfChild(view);          //获得在LinearLayout中的是第几位
                final int mRemovedPos;
                mRemovedPos = position - 1;
                // The guard skips a focus on the first child (index 0 gives -1) and a focus
                // outside the column (indexOfChild -1 gives -2).
                if (mRemovedPos < mLinearLayout.getChildCount() && mRemovedPos >= 0) {

                    String title;
                    if (mLinearLayout.getChildAt(mRemovedPos) instanceof AudioController) {
                        title = getString(R.string.explain_del_voice_tips);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof AspectRatioImageView) {
                        title = getString(R.string.explain_del_pic_tips);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof FilmVideoControllerView) {
                        title = getString(R.string.explain_del_video_tips);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof InnerSectionCard) {
                        title = getString(R.string.explain_del_section);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof MyWorkDubshowControllerView) {
                        title = getString(R.string.explain_del_microblog);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof MyWorkProgramControllerView) {
                        title = getString(R.string.explain_del_program);
                    } else if (mLinearLayout.getChildAt(mRemovedPos) instanceof ProgramNoDataView) {
                        title = getString(R.string.explain_del_no_data);
                    } else {
                        /**
                         * 转入edittext中，不删除view
                         */
                        String mCacheText = mEditText.getText().toString();
                        confirmDelContent(mLinearLayout.getChildAt(mRemovedPos));
                        if (mRemovedPos >= 0) {
                            View lastChild = mLinearLayout.getChildAt(mRemovedPos);
                            int focus_position = 0;
                            if (lastChild != null && lastChild instanceof EditText) {
                                focus_position = ((EditText) lastChild).getText().length();
                                ((EditText) lastChild).append(mCacheText);//拼接到上一个edittext中
                            }
                            mLinearLayout.removeView(mEditText);//移除当前
                            requestFocus(mRemovedPos);
                            if (lastChild != null && lastChild instanceof EditText) {
                                ((EditText) lastChild).setSelection(focus_position);
                            }
                        }
                        return;
                    }
                    // Scrolls the focused box into view so the block named in the confirmation
                    // dialog is visible.
                    scrollTo(position);
                    ExplianDialog.getInstance(MicroblogEditActivity.this, false).setTileAndDes(title, "").setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doLeft() {
                            // Example: [A, image, B] with focus on B gives mRemovedPos 1.
                            // Confirming removes the image, leaving [A, B]. mLastEditPos 0 is A,
                            // so B's text is appended to A, B is removed, and the cursor is placed
                            // where B's text begins.
                            confirmDelContent(mLinearLayout.getChildAt(mRemovedPos));

                            String mCacheText = mEditText.getText().toString();
                            int mLastEditPos = mRemovedPos - 1;
                            if (mLastEditPos >= 0) {
                                View lastChild = mLinearLayout.getChildAt(mLastEditPos);
                                int focus_position = 0;
                                if (lastChild != null && lastChild instanceof EditText) {
                                    focus_position = ((EditText) lastChild).getText().length();
                                    ((EditText) lastChild).append(mCacheText);//拼接到上一个edittext中
                                }
                                mLinearLayout.removeView(mEditText);//移除当前
                                requestFocus(mLastEditPos);
                                if (lastChild != null && lastChild instanceof EditText) {
                                    ((EditText) lastChild).setSelection(focus_position);
                                }
                            }

                        }

                        @Override
                        public void doRight() {
                            //cancel
                        }
                    });
                }
            }

            @Override
            public void OnTextChanged() {
                // Every keystroke in a body box saves the draft and keeps the cursor above the
                // toolbar panel.
                saveDraftAction();
                cursorScroll();
            }

            @Override
            public void OnOverLimited() {
                mIsOverLimit = true;
            }

            @Override
            public void OnInLimited() {
                mIsOverLimit = false;
            }

            // Showing the panel and the keyboard changes the layout, so scrolling waits for the
            // next global layout pass. The listener removes itself so it runs once, and then waits
            // a further 500 ms before calling cursorScroll.
            @Override
            public void OnClicked(final EditText mEditText) {
                if (mActionPanelWrapper.getVisibility() == View.GONE) {
                    mActionPanelWrapper.setVisibility(View.VISIBLE);
                }
                final FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
                ViewTreeObserver vto = content.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = content.getViewTreeObserver();
                        obs.removeGlobalOnLayoutListener(this);

                        // 布局变化后延迟滚动到光标位置
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cursorScroll();
                            }
                        }, 500);
                    }
                });
            }
        });


        // Media insertion: editing is locked from the moment the helper starts choosing media
        // until it delivers a view, cancels or reports an error.
        mEditorToolbar.getHelper().setOnEditEvent(new ExplainHelper.EditEvent() {
            @Override
            public void OnBeforeSelect() {
                setEditEnable(false);
                View view = getWindow().getCurrentFocus();//获取焦点
                if (view != null && view.getTag() != null) {
                    mFocusPosition = mLinearLayout.indexOfChild(view);//获得在LinearLayout中的是第几位
                    // Media goes directly after the focused tagged child, whereas a text box goes
                    // two past it.
                    mFocusPosition = mFocusPosition + 1;
                }
                hideSoftInput();
            }

            @Override
            public void OnSelected(View view) {
                setEditEnable(true);
                // Refuses to embed the program currently being edited, detected by comparing the
                // tag's msg_id with mMsgId.
                if (view instanceof MyWorkProgramControllerView) {
                    ExplanationShowAttach.ContentInfo info = Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
                    if (info.value.msg_id == mMsgId) {
                        ToastUtils.show(getString(R.string.cannot_insert_current_program), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, DisplayAdapter.dip2px(MicroblogEditActivity.this, 20f));
                view.setLayoutParams(lp);
                // mFocusPosition is not reset here, so a later insertion without a tagged focus
                // reuses the same index.
                mLinearLayout.addView(view, mFocusPosition);

                // Tapping a media block focuses the child after it, normally the text box that
                // follows it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int mRemovedPos = mLinearLayout.indexOfChild(v);
                        requestFocus(mRemovedPos + 1);
                    }
                });
                clearHitContent();
                saveDraftAction();

                // Forces the first child to lay out and redraw again, so its cleared hint is shown
                // without waiting for another pass.
                View text0 = mLinearLayout.getChildAt(0);
                if (text0 != null) {
                    text0.requestLayout();
                    text0.invalidate();
                }
            }

            @Override
            public void OnHandleCanel() {
                setEditEnable(true);
            }

            @Override
            public void OnError(MEException.MEUserFriendlyException e) {
                ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
            }
        });
        // The record panel raises the toolbar panel by 120 dp over 300 ms and lowers it again on
        // hide; editing stays locked while the panel is shown.
        mEditorToolbar.setOnRecordPanelEventListener(new MicroblogEditorToolbar.RecordPanelEventListener() {
            @Override
            public void OnShow() {
                setEditEnable(false);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, DisplayAdapter.dip2px(MicroblogEditActivity.this, 120f));
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value runs between 0 and 120 dp, and negating it moves the
                        // panel upward.
                        mActionPanelWrapper.setTranslationY(-(Float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }

            @Override
            public void OnHide() {
                setEditEnable(true);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(DisplayAdapter.dip2px(MicroblogEditActivity.this, 120f), 0f);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mActionPanelWrapper.setTranslationY(-(Float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Bottom of the cursor's line measured from the top of the focused EditText; recomputed on
     * every cursorScroll call.
     */
    private float cursorHeight;

    /**光标自适应高度*/
    private void cursorScroll() {
        // Keeps the cursor line between the top of the ScrollView and the top of the toolbar
        // panel, comparing screen coordinates.
        View view = getCurrentFocus();
        if (view != null && view instanceof EditText) {

            int pos = ((EditText) view).getSelectionStart();

            Layout layout = ((EditText) view).getLayout();
            int line = layout.getLineForOffset(pos);
            int baseline = layout.getLineBaseline(line);
            int ascent = layout.getLineAscent(line);
            // baseline + ascent is the top of the cursor's line because ascent is negative; adding
            // one line height gives its bottom. For example, baseline 60, ascent -40 and line
            // height 50 give 70.
            float y = baseline + ascent;
            float linehight = ((EditText) view).getLineHeight();
            cursorHeight = y + linehight;
            int[] location = new int[2];
            mScrollViewRoot.getLocationOnScreen(location);
            int cursor_top = location[1];
            mActionPanelWrapper.getLocationOnScreen(location);
            int cursor_bottom = location[1];
            view.getLocationOnScreen(location);
            int cursor_line = location[1] + (int) cursorHeight;
            // If the cursor line is above the ScrollView's top, scrollBy with a negative amount
            // moves the content down until the line is at the top edge.
            if (cursor_line < cursor_top) {
                int dy = cursor_top - cursor_line;
                mScrollViewRoot.scrollBy(0, -dy);
            }
            if (cursor_line > cursor_bottom) {
                int dy = cursor_bottom - cursor_line;
                mScrollViewRoot.scrollBy(0, -dy);
            }
        }
    }

    /**
     * True once the draft has been chosen in the onCreate dialog; cancel then skips the comparison
     * with the server baseline.
     */
    private boolean isFromBox = false;

    /**
     * Loads the published post. With isForChannel false it also replaces the baseline title and
     * body and rebuilds the views; in both cases it takes the post's tags and channel for the
     * submit screen.
     */
    private void fetchMofunShowMoreInfo(final boolean isForChannel) {
        showLoadingAnim();
        if (NetworkUtil.isNetConnecting()) {

            MicroBlogApi.getDubMicroBlogDetail(mMsgId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MicroBlogDetail>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            e.printStackTrace();
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getResources().getString(R.string.fetch_explain_moreinfo_failed), Toast.LENGTH_SHORT);
                            }
                            hideLoadingAnim();
                        }

                        @Override
                        public void doOnNext(MicroBlogDetail item) {
                            // The response is ignored unless it carries an attachment with expl
                            // content, so a post without that content leaves the editor untouched.
                            if (item != null && item.attachment != null && item.attachment.expl != null) {
                                // mOriList is appended to, not replaced; this path is only reached
                                // when no draft content was loaded.
                                if (!isForChannel) {
                                    mOriList.addAll(item.attachment.expl.content);
                                    mTitle = item.content;
                                    mExplainTitle.setText(mTitle);
                                    initData();
                                }
                                /**
                                 * 获取到微博对应的标签和频道分类
                                 */
                                dataStoreTags = item.expl_tags;
                                // Only a channel from the server overwrites mChannelId; otherwise
                                // the value from the intent stays.
                                if (item.attachment != null && item.attachment.expl != null && item.attachment.expl.channel_info != null) {
                                    mChannelId = item.attachment.expl.channel_info.id;
                                }
                            }
                        }
                    });
        } else {
            NoWebConfig.noWebToast();
            hideLoadingAnim();
        }
    }

    /**
     * The notice hint is meant only for a lone empty first box, so it is cleared once other blocks
     * exist.
     */
    private void clearHitContent() {
        if (mLinearLayout != null && mLinearLayout.getChildCount() > 0) {
            if (mLinearLayout.getChildAt(0) instanceof EditText) {
                EditText textView = ((EditText) mLinearLayout.getChildAt(0));
                if (TextUtils.isEmpty(textView.getText().toString())) {
                    textView.setHint("");
                }
            }
        }
    }

    /**
     * 添加之前的布局和无缝添加edittext
     */
    private void initData() {
        // Rebuilds the column from mOriList while keeping at least one text box before and after
        // media. An empty or null list does nothing here.
        if (mOriList != null && mOriList.size() > 0) {
            /** 数据解析 */
            if (mOriList.get(0) != null && !ExplanationShowAttach.ContentInfo.TEXTTYPE.equals(mOriList.get(0).type)) {
                // When the first block is media, an empty text box is created ahead of it so the
                // user can type before the media.
                mFocusPosition = -1;//聚焦于最后
                mEditorToolbar.getHelper().createEditText("");
            }
            for (ExplanationShowAttach.ContentInfo info : mOriList) {
                addView(info);
                // Resets to -1 after each block so every following insertion appends, keeping the
                // order of mOriList.
                mFocusPosition = -1;//添加完内容进入文字编辑框后，需将聚焦移回到无限位置
            }
            // Guarantees that the last child is a text box, so there is always a place to type
            // after the final media block.
            if (mLinearLayout.getChildCount() > 0) {
                View view = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
                if (!(view instanceof EditText)) {
                    mFocusPosition = -1;
                    mEditorToolbar.getHelper().createEditText("");
                }
                // A single empty box gets the server notice as its hint, with full-width
                // parentheses turned into ASCII ones.
                if (mLinearLayout.getChildCount() == 1 && view instanceof EditText) {
                    String str = ((EditText) view).getText().toString();
                    if (TextUtils.isEmpty(str)) {
                        String rule = GlobalSettings.get().getStringSetting("expl_pub_notice", getString(R.string.explain_new_content));
                        ((EditText) view).setHint(rule.replace("（", "(").replace("）", ")"));//直接更新hint，主要编辑时候会添加控件
                    }
                }
            }
        }
    }

    /**
     * Maps one ContentInfo to a view through the helper. The checks are independent ifs on the
     * type string, so an item matching none of them adds nothing.
     */
    private void addView(ExplanationShowAttach.ContentInfo content) {
        if (ExplanationShowAttach.ContentInfo.PICTYPE.equals(content.type)) {
            mEditorToolbar.getHelper().createPicView(content);
        }
        if (ExplanationShowAttach.ContentInfo.TEXTTYPE.equals(content.type)) {
            View view = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
            // Consecutive text items are merged into the trailing box, and the tag is overwritten
            // with the latest item's JSON.
            if (view instanceof EditText) {
                ((EditText) view).setText(((EditText) view).getText() + content.value.content);
                view.setTag(Api.apiGson().toJson(content));
            } else {
                mEditorToolbar.getHelper().createEditText(content.value.content);
            }
        }
        if (ExplanationShowAttach.ContentInfo.AUDIOTYPE.equals(content.type)) {
            mEditorToolbar.getHelper().createAudio(content.value.file, content.value.time_length);
        }
        // This check uses endsWith with the item's type as the argument, so it matches any type
        // string that SECTIONTYPE ends with.
        if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.endsWith(content.type)) {
            mEditorToolbar.getHelper().createSection(content);
        }
        if (ExplanationShowAttach.ContentInfo.DUBSHOW.equals(content.type)) {
            mEditorToolbar.getHelper().createMyWorkDubshow(content);
        }
        // Program references come in two shapes: a full program object, or msg_info with title,
        // intro and a thumbnail JSON object whose "file" member is read as a string.
        if (ExplanationShowAttach.ContentInfo.EXPLSHOW.equals(content.type)) {
            if (content.value != null && (content.value.program != null || content.value.msg_info != null)) {

                Program information = null;
                Program.Image image;
                if (content.value.msg_info != null) {
                    information = new Program();
                    information.msg_id = content.value.msg_id;
                    information.intro = content.value.msg_info.intro;
                    information.title = content.value.msg_info.title;
                    if (content.value.msg_info.thumbnail != null) {
                        image = new Program.Image();
                        image.file = content.value.msg_info.thumbnail.get("file").getAsString();
                        information.thumbnail = image;
                    }
                }

                // A full program object takes precedence over what was built from msg_info.
                if (content.value.program != null) {//其实都是fromjson，只要弄进最新program就可以
                    information = content.value.program;
                }
                mEditorToolbar.getHelper().createMyWorkProgram(information);
            } else {
                // Without program or msg_info, the helper receives the raw ContentInfo.
                mEditorToolbar.getHelper().createMyWorkProgram(content);//这地方应该传content，因为msgid是写在contentinfo的，而不是contentinfo.msginfo里！
            }
        }
    }


    /**
     * 延迟加惯性滑动距离
     *
     * @param position
     */
    private void requestFocus(int position) {

        // Focuses the child at position and scrolls it into a comfortable spot, after delays of
        // 500 ms and then 300 ms so that pending layout has settled. A position outside the column
        // does nothing.
        final View view = mLinearLayout.getChildAt(position);
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    mScrollViewRoot.postDelayed(new Runnable() {  //延迟定位
                        @Override
                        public void run() {
                            // minLine is the ScrollView's vertical midline. For example, top 100
                            // and height 800 give bottom 900 and minLine 500.
                            int minLine = mScrollViewRoot.getBottom() - (mScrollViewRoot.getHeight()) / 2;

                            // A view starting and ending within half a height below the midline is
                            // put a quarter height from the top. With the numbers above, top 700
                            // and bottom 800 lead to scrollTo(0, 500); other views use half a
                            // height.
                            if (view.getTop() - minLine < mScrollViewRoot.getHeight() / 2 && view.getBottom() - minLine < mScrollViewRoot.getHeight() / 2) {
                                if (view.getTop() > minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 4);
                                } else if (view.getBottom() < minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 4);
                                } else {
                                    if (view.getBottom() > mScrollViewRoot.getHeight() / 4) {
                                        mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 4);
                                    } else {
                                        mScrollViewRoot.scrollTo(0, 0);
                                    }
                                }
                            } else {
                                if (view.getTop() > minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 2);
                                } else if (view.getBottom() < minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() + (mScrollViewRoot.getHeight()) / 2);
                                } else {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 2);
                                }
                            }
                        }

                    }, 300);
                }
            }, 500);

        }
    }


    /**
     * Same delayed positioning as requestFocus but without moving focus; confirmDelContent and
     * OnRemoved use it so the affected block is visible.
     */
    private void scrollTo(int position) {
        final View view = mLinearLayout.getChildAt(position);
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollViewRoot.postDelayed(new Runnable() {  //延迟定位
                        @Override
                        public void run() {

                            int minLine = mScrollViewRoot.getBottom() - (mScrollViewRoot.getHeight()) / 2;

                            if (view.getTop() - minLine < mScrollViewRoot.getHeight() / 2 && view.getBottom() - minLine < mScrollViewRoot.getHeight() / 2) {
                                if (view.getTop() > minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 4);
                                } else if (view.getBottom() < minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 4);
                                } else {
                                    if (view.getBottom() > mScrollViewRoot.getHeight() / 4) {
                                        mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 4);
                                    } else {
                                        mScrollViewRoot.scrollTo(0, 0);
                                    }
                                }
                            } else {
                                if (view.getTop() > minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 2);
                                } else if (view.getBottom() < minLine) {
                                    mScrollViewRoot.scrollTo(0, view.getTop() + (mScrollViewRoot.getHeight()) / 2);
                                } else {
                                    mScrollViewRoot.scrollTo(0, view.getTop() - (mScrollViewRoot.getHeight()) / 2);
                                }
                            }
                        }

                    }, 300);
                }
            }, 500);

        }
    }

    /**
     * Hides the keyboard only when the input method is active and some view holds focus, because
     * hiding needs that view's window token.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
            }
        }
    }

    /**
     * Forces the keyboard up for the given view, used when tapping empty space in the column.
     */
    private void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    /**
     * Sequential upload loop: each step handles child index and then calls back here with index +
     * 1, either at once or from the upload callback. For [text, image, audio], index 0 is skipped,
     * 1 and 2 upload one after another, and index 3 reaches sendExplain.
     */
    private void submitExplainContent(final String title, final int index, final String tags, final int viewable) {
        if (index < mLinearLayout.getChildCount()) {
            doUploadFile(title, index, tags, viewable);
        } else {
            sendExplain(title, tags, viewable);
        }

    }

    /**
     * 统一提交
     *
     * @param title
     */
    private void sendExplain(String title, String tags, final int limits) {
        // Final publishing step, reached only after every child has been through doUploadFile.
        if (mExplainDraft == null) {
            hideLoadingAnim();
        } else {
            // Uses the send form of the serializer, which reads the tags that the uploads rewrote
            // with server filenames.
            String mContentPush = mExplainDraft.convertViews2Json2Send(mLinearLayout);

            if (TextUtils.isEmpty(mContentPush)) {
                hideLoadingAnim();
                ToastUtils.show(getString(R.string.explain_new_content), Toast.LENGTH_SHORT);
            } else {
                // A channel belong type sends mChannelId; any other value sends mAlbumId.
                MicroBlogApi
                        .updateExplain(mMsgId, title, mContentPush, mBelongType, mBelongType.equals(CHANNEL_TYPE) ? mChannelId : mAlbumId, tags, limits)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HashMap>() {
                            @Override
                            public void onCompleted() {
                                hideLoadingAnim();
                                mSubmitBtnWrapper.setEnabled(true);
                            }

                            @Override
                            public void onError(final Throwable e) {
                                mSubmitBtnWrapper.setEnabled(true);
                                hideLoadingAnim();
                                e.printStackTrace();
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNext(final HashMap hashMap) {
                                // The draft is dropped only after the server accepts the post.
                                mExplainDraft.removeJsonFromDraft(mMsgId);
                                hideSoftInput();
                                if (mUserInfo == null) {
                                    ToastUtils.show(getResources().getString(R.string.submit_explain_success), Toast.LENGTH_SHORT);
                                    MicroblogEditActivity.this.finish();
                                } else if (mUserInfo.getApprove() == 0 && mUserInfo.getScore_level() < 5 && limits == 0) {
                                    ExplianDialog.getInstance(MicroblogEditActivity.this, false, true).setTileAndDes(getString(R.string.dialog_action_title), "").setLeftAndRightName(getString(R.string.dialog_action_ok), getString(R.string.dialog_action_no)).setListener(new ExplianDialog.DoAction() {
                                        @Override
                                        public void doLeft() {
                                            // Only a newly created post opens the content screen;
                                            // the new id arrives in an untyped map, where Gson
                                            // stores numbers as Double, hence the cast and the
                                            // truncation to long.
                                            if (mMsgId == -1) {
                                                // 返回的数字以double形式解析
                                                double id = (Double) hashMap.get("msg_id");
                                                mMsgId = (long) id;
                                                Intent intent = new Intent(getBaseContext(), MicroblogContentActivity.class);
                                                intent.putExtra(MSG_ID, mMsgId);
                                                MicroblogEditActivity.this.startActivity(intent);
                                                MicroblogEditActivity.this.finish();
                                            } else {
                                                MicroblogEditActivity.this.finish();
                                            }
                                        }

                                        @Override
                                        public void doRight() {
                                            MicroblogEditActivity.this.finish();
                                        }
                                    });
                                } else {
                                    ToastUtils.show(getResources().getString(R.string.submit_explain_success), Toast.LENGTH_SHORT);
                                    MicroblogEditActivity.this.finish();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 用于处理文件，得到文件对象
     *
     * @param title
     * @param index
     */
    private void doUploadFile(final String title, final int index, final String tags, final int viewable) {
        // One step of the upload loop. Tagged audio and picture blocks with an existing local file
        // are uploaded; everything else moves straight on to index + 1.
        View view = mLinearLayout.getChildAt(index);

        if (view.getTag() != null) {//先检测当前
            final ExplanationShowAttach.ContentInfo content = Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
            String path = "";
            final IUpload.FileType fileType;
            // Audio always uploads as mp3; picture types come from the file extension; other block
            // types keep an empty path and are skipped.
            if (content.type.equals(ExplanationShowAttach.ContentInfo.AUDIOTYPE)) {
                /** 如果是音频文件-上传音频 */
                path = content.value.file;
                fileType = IUpload.FileType.mp3;
            } else if (content.type.equals(ExplanationShowAttach.ContentInfo.PICTYPE)) {
                /** 如果是图片文件-上传图片 */
                path = content.value.origin != null ? content.value.origin.file : content.value.thumbnail.file;
                // The extension check ignores case, so "a.PNG" is png and "a.gif" is gif, while
                // anything else, such as ".jpg" or ".webp", is sent as jpeg.
                if (path.toLowerCase().endsWith(".png")) {
                    fileType = IUpload.FileType.png;
                } else if (path.toLowerCase().endsWith(".gif")) {
                    fileType = IUpload.FileType.gif;
                } else {
                    fileType = IUpload.FileType.jpeg;
                }

            } else {
                fileType = IUpload.FileType.jpeg;
            }
            if (!TextUtils.isEmpty(path)) {
                final File file = new File(path);
                if (file.exists()) {
                    Uploader uploader = new Uploader() {
                        @Override
                        protected void onPostExecute(UploadResult uploadResult) {
                            if (uploadResult != null) {
                                // Success needs a non-empty URL other than the literal "false".
                                // Otherwise the chain stops with a toast and the submit button is
                                // re-enabled.
                                if (!TextUtils.isEmpty(uploadResult.getUrl()) && !"false".equals(uploadResult.getUrl())) {
                                    /**
                                     * 先删除临时文件
                                     */
                                    file.delete();

                                    /** 如果是音频文件-上传音频 */
                                    if (content.type.equals(ExplanationShowAttach.ContentInfo.AUDIOTYPE)) {
                                        // The parsed copy is updated with the server filename and
                                        // then written back as the child's tag, so the send
                                        // serializer picks up the new name.
                                        content.value.file = uploadResult.getFilename();
                                    /** 如果是图片文件-上传图片 */
                                    } else if (content.type.equals(ExplanationShowAttach.ContentInfo.PICTYPE)) {
                                        if (content.value.origin == null) {
                                            ExplanationShowAttach.ImageDetail detail = new ExplanationShowAttach.ImageDetail();
                                            detail.file = uploadResult.getFilename();
                                            content.value.origin = detail;
                                        } else {
                                            content.value.origin.file = uploadResult.getFilename();
                                        }
                                    }
                                    // Looks the child up again by index rather than reusing the
                                    // earlier view reference.
                                    mLinearLayout.getChildAt(index).setTag(Api.apiGson().toJson(content));
                                    //把当前的更新，加1，继续调用
                                    submitExplainContent(title, index + 1, tags, viewable);
                                } else {
                                    Toast.makeText(MicroblogEditActivity.this, getResources().getString(R.string.submit_explain_failed), Toast.LENGTH_SHORT).show();
                                    hideLoadingAnim();
                                    mSubmitBtnWrapper.setEnabled(true);

                                }
                            }
                            super.onPostExecute(uploadResult);
                        }
                    };
                    // The activity registers on the uploader's event bus, so upload errors reach
                    // onEventMainThread, which ends the loading state.
                    uploader.getEventBus().register(this);
                    uploader.upload(file, fileType, true);

                } else {
                    // A missing local file is skipped, which keeps an already uploaded block's tag
                    // unchanged.
                    submitExplainContent(title, index + 1, tags, viewable);
                }
            } else {
                submitExplainContent(title, index + 1, tags, viewable);
            }
        } else {
            submitExplainContent(title, index + 1, tags, viewable);
        }
    }

    /**
     * Error path for uploads: clears the loading animation, shows the error message and re-enables
     * submit so the user can retry.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        hideLoadingAnim();
        Toast.makeText(this, event.e.getMessage(), Toast.LENGTH_SHORT).show();
        mSubmitBtnWrapper.setEnabled(true);
    }

    /**
     * Locks or unlocks the submit button, the title and every body text box together with the
     * column itself; media blocks are left as they are.
     */
    private void setEditEnable(boolean enable) {
        mSubmitBtnWrapper.setEnabled(enable);
        mExplainTitle.setEnabled(enable);
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View view = mLinearLayout.getChildAt(i);
            if (view != null && view instanceof EditText) {
                view.setEnabled(enable);
            }
        }
        mLinearLayout.setEnabled(enable);
    }

    /**
     * The confirm button stays disabled with the save-draft label until initDraftEvent's callbacks
     * restore it after the save.
     */
    private void saveDraftAction() {
        mConfirmButton.setEnabled(false);
        mConfirmButton.setText(getString(R.string.save_draft));
        mExplainDraft.save(mExplainTitle.getText().toString(), mMsgId, mLinearLayout);
    }

}
