/*
 * Lets the user pick people they follow and send them a private message built from shared content.
 * resolveAction reads the launching intent to set the action type, the multi-select flag and the
 * shared parameters in commonShareParamsEx. initViews then pages the follow list from the server,
 * and handler turns it into a pinyin-sorted, letter-indexed list bound to SortAdapter. A row tap
 * either sends right away through sendSingleMessageByType, or, in multi-select mode, toggles the
 * row until the confirm button runs multiSend. Most send paths show ShareDialog, assemble a
 * PriMsgBean and post it through PrimsgApi, closing the activity on both success and failure.
 */
package com.telrotro.jinghan.ui.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mofun.utils.UrlUtil;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.primsg.ContentData;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.parser.CharacterParser;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.PrimsgApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.UserChosen;
import com.telrotro.jinghan.ui.home.HomeActivity;
import com.telrotro.jinghan.ui.primsg.PriMsgsDetailsActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.util.UriUtil;
import com.telrotro.jinghan.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareFriendActivity extends ActionBarBaseActivity {

    /**
     * allFollowedUsersList gathers every page fetched so far, and followedUsersList holds only the
     * page being received. handler clears both once the list is built.
     */
    List<UserInfo> allFollowedUsersList = new ArrayList<>();
    List<UserInfo> followedUsersList = new ArrayList<>();
    private CharacterParser characterParser;
    /**
     * Full sorted list and the base that filterData filters; it stays null until the first load
     * completes, so filtering before that does nothing.
     */
    public List<UserChosen> SourceDateList;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private ListView sortListView;

    /**
     * Each constant is a distinct action code kept in ACTION_TYPE. The starting value -1 matches
     * no case in sendSingleMessageByType or multiSend, so a tap or confirm does nothing until
     * resolveAction sets a code.
     */
    public static final int SEND_ACTION_INNER_SHARE = 0x00100001;
    public static final int SEND_ACTION_INNER_JUMP = 0x00100002;
    public static final int SEND_ACTION_TEXT = 0x00100003;
    public static final int SEND_ACTION_URL = 0x00100004;
    public static final int SEND_ACTION_IMAGE = 0x00100005;
    public static final int SEND_ACTION_IMAGE_TEXT = 0x00100006;
    private int ACTION_TYPE = -1;

    /**
     * Intent actions compared in resolveAction, next to the system ACTION_SEND.
     */
    public static final String MESSAGE_SEND_ACTION = "com.gallabex.me.MESSAGE_SEND_ACTION";
    public static final String MESSAGE_SHARE_ACTION = "com.gallabex.me.MESSAGE_SHARE_ACTION";

    /**
     * Extra key whose value is JSON parsed into CommonShareParamsEx for the in-app share path.
     */
    public static final String MESSAGE_SHARE_CONTENT = "MESSAGE_SHARE_CONTENT";
    public static final int MESSAGE_SHARE_REQUEST_CODE = 0x00000101;

    private SortAdapter adapter;
    String messageShareContent;

    public static final int INNER_SHARE_TYPE_INVITE = 1; //好友邀请
    public static final int INNER_SHARE_TYPE_SHARE = 2;  //站内短信一条

    protected int getACTION_TYPE() {
        return ACTION_TYPE;
    }

    protected void setACTION_TYPE(int ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }

    /**
     * Extra that turns on multi-select; MULTI_MAX is the selection cap handed to
     * toggleSelectByLimit.
     */
    public static final String MULTI_SUPPORT = "com.gallabex.me.MESSAGE_MULTI_SHARE_SUPPORT";
    public static final int MULTI_MAX = 10;
    /**
     * Read by initViews for the confirm button's visibility, by the row listener to choose between
     * toggle and send, and by handler when it builds the adapter. It has to be settled before
     * initViews runs.
     */
    private boolean MULTI_SEND_SUPPORT = false;
    /**
     * Content being shared, shown by ShareDialog and copied into each PriMsgBean. It stays null
     * when the intent matched no branch or the share extra was missing.
     */
    CommonShareParamsEx commonShareParamsEx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_share);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Has to run before initViews, because initViews reads MULTI_SEND_SUPPORT to set the
        // confirm button visibility once.
        resolveAction();


        initViews();

    }

    /**
     * The extra sets MULTI_SEND_SUPPORT first, and the plain-text branch then forces it to true.
     * handleSendImage can also force it when its caption holds a URL. Any other action leaves
     * ACTION_TYPE at -1.
     */
    private void resolveAction() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        MULTI_SEND_SUPPORT = intent.getBooleanExtra(MULTI_SUPPORT, false);
        if (Intent.ACTION_SEND.equals(action)) {
            if ("text/plain".equals(type)) {
                MULTI_SEND_SUPPORT = true;
                handleSendText(intent);
            } else if (type.startsWith("image/")) {
                handleSendImage(intent);
            }
        }else if(MESSAGE_SHARE_ACTION.equals(action)){
            setACTION_TYPE(SEND_ACTION_INNER_SHARE);
            messageShareContent = getIntent().getStringExtra(ShareFriendActivity.MESSAGE_SHARE_CONTENT);
            if (messageShareContent != null) {
                commonShareParamsEx = Api.apiGson().fromJson(messageShareContent, CommonShareParamsEx.class);
            }
         }else if(MESSAGE_SEND_ACTION.equals(action)){
            setACTION_TYPE(SEND_ACTION_INNER_JUMP);
        }
    }

    /**
     * A URL found anywhere in the text makes this a URL share, with the whole text as title and
     * description. Otherwise it is a plain text share. Null text leaves ACTION_TYPE unchanged.
     */
    public void handleSendText(Intent intent) {
        String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (shareText != null) {

            String url = UrlUtil.resolveUrlFromText(shareText);
            if (!TextUtils.isEmpty(url)) {
                setACTION_TYPE(SEND_ACTION_URL);
                initSendURLData(shareText, url, null);
            } else {
                setACTION_TYPE(SEND_ACTION_TEXT);
                initSendTextData(shareText);
            }
        }
    }

    /**
     * From API 16 on, the first ClipData item's text is treated as a caption. A caption with a URL
     * becomes a multi-capable URL share, a caption without one becomes image-with-text, and no
     * caption means a plain image. Below API 16 the caption is not read at all.
     */
    public void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                if (intent.getClipData().getItemCount() > 0 && intent.getClipData().getItemAt(0).getText() != null) {
                    String describe = intent.getClipData().getItemAt(0).getText().toString();
                    String url = UrlUtil.resolveUrlFromText(describe);
                    if (!TextUtils.isEmpty(url)) {
                        MULTI_SEND_SUPPORT = true;
                        setACTION_TYPE(SEND_ACTION_URL);
                        initSendURLData(describe, url, imageUri);
                    } else {
                        setACTION_TYPE(SEND_ACTION_IMAGE_TEXT);
                        initSendImageTextData(describe, imageUri);
                    }
                } else {
                    setACTION_TYPE(SEND_ACTION_IMAGE);
                    initSendImageData(imageUri);
                }
            } else {
                setACTION_TYPE(SEND_ACTION_IMAGE);
                initSendImageData(imageUri);
            }
        }
    }

    /**
     * content_type 4 has no case in getContentPrimsgType, so it maps to message type 0. The
     * thumbnail is the app's default share image.
     */
    private void initSendTextData(String shareText) {
        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 4;
        commonShareParamsEx.setTitle(shareText);
        commonShareParamsEx.setDescription(shareText);
        commonShareParamsEx.setThumb_url(AppConfig.getShareExplWXImage());
    }

    /**
     * content_type 5 maps to message type 1 in getContentPrimsgType. The image stays a URI in
     * thumb_uri until sendImageShare resolves it to a file path.
     */
    private void initSendImageData(Uri imageUri) {
        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 5;
        commonShareParamsEx.setTitle("分享图片");
        commonShareParamsEx.setDescription("");
        commonShareParamsEx.thumb_uri = imageUri;
    }

    /**
     * Builds the same parameters as initSendTextData from the caption: type 4, caption as title
     * and description, default thumbnail.
     */
    private void initSendImageTextData(String describe, Uri imageUri) {
        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 4;
        commonShareParamsEx.setTitle(describe);
        commonShareParamsEx.setDescription(describe);
        commonShareParamsEx.setThumb_url(AppConfig.getShareExplWXImage());
    }

    /**
     * Same as the text case plus share_url. Title and description keep the full text, not just the
     * extracted URL.
     */
    private void initSendURLData(String describe, String url, Uri imageUri) {
        commonShareParamsEx = new CommonShareParamsEx();
        commonShareParamsEx.content_type = 4;
        commonShareParamsEx.setTitle(describe);
        commonShareParamsEx.setDescription(describe);
        commonShareParamsEx.setShare_url(url);
        commonShareParamsEx.setThumb_url(AppConfig.getShareExplWXImage());
    }

    @SuppressWarnings("unchecked")
    private void initViews() {
        showLoadingAnim();
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        // The side bar shows the letter being touched in this overlay TextView.
        sideBar.setTextView(dialog);

        findViewById(R.id.back_btn_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
            }
        });

        LinearLayout confirmBtn = (LinearLayout) findViewById(R.id.confirm_button);
        // Visibility is fixed once here. MULTI_SEND_SUPPORT is not re-read when it changes later.
        confirmBtn.setVisibility(MULTI_SEND_SUPPORT ? View.VISIBLE : View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MULTI_SEND_SUPPORT) {
                    multiSend();
                }
            }
        });
        sortListView.setOnItemClickListener(new OnListViewClickListener());

        // Starts paging at offset 0. The current user's id is passed as both user arguments.
        getFollowList(Personalization.get().getUserAuthInfo().getId(), 0);

        // 根据输入框输入值的改变来过滤搜索
        EditText mClearEditText = (EditText) findViewById(R.id.filter_edit);
        // Each keystroke re-filters the list; an emptied box restores the full list.
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * In multi-select mode a tap toggles the row's selection under the MULTI_MAX cap. Otherwise it
     * sends at once for the current action type. The soft keyboard is hidden after either.
     */
    class OnListViewClickListener implements AdapterView.OnItemClickListener {
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SortAdapter sortAdapter = ((SortAdapter) adapterView.getAdapter());
            UserChosen userChosen = (UserChosen) sortAdapter.getItem(position);
            if (MULTI_SEND_SUPPORT) {
                // toggleSelectByLimit returns false when it refuses the change, for example when
                // MULTI_MAX users are already chosen, and the row keeps its state.
                if (!sortAdapter.toggleSelectByLimit(position, userChosen.getUser_id(), MULTI_MAX)) {  //注意存在切换失败
                    ToastUtils.show("单次发送上限：" + MULTI_MAX + "人", Toast.LENGTH_SHORT);
                }
            } else {
                sendSingleMessageByType(getACTION_TYPE(), userChosen);
            }
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 分页数据
    private static final int CURCOR_MAX = 80;

    /**
     * Converts each UserInfo into an unselected UserChosen with a one-letter index key. Empty
     * names are replaced by a single space in the source list itself. The key is the uppercased
     * first character of the name's pinyin if it is A-Z, else "#". For example, pinyin "zhang"
     * gives "Z" and pinyin "3d" gives "#".
     */
    private List<UserChosen> filledData(List<UserInfo> list) {
        List<UserChosen> mSortList = new ArrayList<UserChosen>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals("")) {
                list.get(i).setName(" ");
            }

            UserChosen sortModel = new UserChosen();
            sortModel.setName(list.get(i).getName());
            sortModel.setUser_id(list.get(i).getId());
            sortModel.photo = list.get(i).photo;
            sortModel.setSelected(false); //默认不选择

            String pinyin = characterParser.getSelling(list.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Created on the main thread in a field initializer, so handleMessage runs on the UI thread.
     * getFollowList posts what == 1 when paging ends or fails, and only that value triggers the
     * build.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideLoadingAnim();
                followedUsersList.clear();
                // filledData copies into a new list, so clearing the accumulator afterwards does
                // not empty SourceDateList.
                SourceDateList = filledData(allFollowedUsersList);
                allFollowedUsersList.clear();

                Collections.sort(SourceDateList, pinyinComparator);
                // A new adapter is built each time a load finishes, carrying the multi-select flag
                // into its row handling.
                adapter = new SortAdapter(ShareFriendActivity.this, SourceDateList, MULTI_SEND_SUPPORT);
                sortListView.setAdapter(adapter);

                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // getPositionForSection returns -1 when no row has that letter, and then
                        // the list stays where it is.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        }
    };

    /**
     * Fetches one page of up to CURCOR_MAX users starting at offset next. onNext gathers it and
     * onCompleted chains the next page, stopping only on an empty page. With pages of 80, 80, 15
     * and 0, requests go to offsets 0, 80, 160 and 240, and the fourth posts to handler with 175
     * users gathered. A short page does not stop the loop by itself.
     */
    private void getFollowList(final int userId, final int next) {
        UserApi.getFriendFocusList(userId, userId, CURCOR_MAX, next)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserInfo>>() {

                    @Override
                    public void onCompleted() {
                        try {
                            // Added before the size check so the last non-empty page is kept too.
                            allFollowedUsersList.addAll(followedUsersList);
                            if (followedUsersList.size() != 0) {
                                followedUsersList.clear();
                                getFollowList(userId, next + CURCOR_MAX);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // An error here stops paging. The users collected so far go to the handler,
                    // which builds the list and hides the loading animation set in initViews.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onNext(List<UserInfo> list) {
                        // May run more than once per page, so results are appended, not replaced.
                        followedUsersList.addAll(list);
                    }

                });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Guards against typing before the first load has set both the list and the adapter.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<UserChosen> filterDateList = new ArrayList<>();

        // An empty filter reuses the full list object itself, not a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (UserChosen sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches if its name contains the filter, case-insensitively, or its pinyin
                // starts with it. Typing "zh" matches a name whose pinyin is "zhang" even though
                // the name holds no Latin letters.
                if (name.toLowerCase().contains(filterStr.toLowerCase()) || characterParser.getSelling(name).toLowerCase().startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter takes the filtered list as its new content; selection state lives in the
        // adapter.
        adapter.updateListView(filterDateList);
    }

    /**
     * Chooses the send path from the current ACTION_TYPE. IMAGE_TEXT reuses sendTextShare because
     * its parameters were built as a text share. -1 matches no case and sends nothing.
     */
    private void sendSingleMessageByType(int action_type, UserChosen userChosen) {
        switch (getACTION_TYPE()) {
            case SEND_ACTION_INNER_SHARE:
                sendInnerShare(userChosen);
                break;
            case SEND_ACTION_INNER_JUMP:
                sendInnerMessage(userChosen);
                break;
            case SEND_ACTION_TEXT:
                sendTextShare(userChosen);
                break;
            case SEND_ACTION_URL:
                sendUrlShare(userChosen);
                break;
            case SEND_ACTION_IMAGE:
                sendImageShare(userChosen);
                break;
            case SEND_ACTION_IMAGE_TEXT:
                sendTextShare(userChosen);
                break;
        }
    }

    /**
     * Shows the dialog with the shared parameters. On send it builds a type 1 message whose
     * file_ori is the absolute path resolved from thumb_uri and uploads it. The dialog is then
     * dismissed by looking it up under the same tag used in show.
     */
    private void sendImageShare(final UserChosen userChosen) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(this.getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onSend(CommonShareParamsEx commonShareParams, String shareInfo) {
                PriMsgBean primsgBean = new PriMsgBean();
                primsgBean.type = 1;
                primsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                primsgBean.receiver_id = userChosen.getUser_id();
                ContentData data = new ContentData();
                data.file_ori = UriUtil.getMediaAbsolutePath(ShareFriendActivity.this, commonShareParams.thumb_uri);
                primsgBean.data = data;
                shareImageDetail(primsgBean, true);
                // The lookup tag has to match "share_dialog" as passed to show, or the dialog
                // stays open.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }
        });
    }

    /**
     * The upload is subscribed on the io scheduler and observed on the main thread, so the UI
     * calls in the callbacks are on the UI thread. Success and failure both hide the loader, show
     * a toast and finish. HomeActivity is started afterwards only when startHome is set.
     */
    private void shareImageDetail(PriMsgBean primsgBean, final boolean startHome) {
        showLoadingAnim();
        PrimsgApi.sendImage(primsgBean, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                        ToastUtils.show("分享成功", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
                        if (startHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                        ToastUtils.show("分享失败", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
                        if (startHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }

    /**
     * Only content_type 4 sets the message type, to 0; other types keep PriMsgBean's own default.
     * The thumbnail, title and description go into the attachment fields, and the description is
     * also the message body. The dialog text comes back as share_info.
     */
    private void sendUrlShare(final UserChosen userChosen) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(this.getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onSend(CommonShareParamsEx commonShareParams, String shareInfo) {
                PriMsgBean primsgBean = new PriMsgBean();
                switch (commonShareParams.content_type) {
                    case 4:
                        primsgBean.type = 0;
                        break;
                }
                primsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                primsgBean.receiver_id = userChosen.getUser_id();
                primsgBean.share_info = shareInfo;
                ContentData data = new ContentData();
                data.attach_pic = commonShareParams.getThumb_url();
                data.attach_content = commonShareParams.getDescription();
                data.attach_title = commonShareParams.getTitle();
                data.content = commonShareParams.getDescription();
                primsgBean.data = data;
                sharePrimsgDetail(primsgBean, true);
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }
        });
    }

    /**
     * The type starts from getContentPrimsgType and is then forced to 0 for content_type 6. For a
     * text share with content_type 4, both steps yield 0. The description doubles as the
     * attachment text and the message body.
     */
    private void sendTextShare(final UserChosen userChosen) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(this.getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onSend(CommonShareParamsEx commonShareParams, String shareInfo) {
                PriMsgBean primsgBean = new PriMsgBean();
                primsgBean.type = getContentPrimsgType(commonShareParams.content_type);
                switch (commonShareParams.content_type) {
                    case 6:
                        primsgBean.type = 0;
                        break;
                }
                primsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                primsgBean.receiver_id = userChosen.getUser_id();
                primsgBean.share_info = shareInfo;
                ContentData data = new ContentData();
                data.attach_pic = commonShareParams.getThumb_url();
                data.attach_content = commonShareParams.getDescription();
                data.attach_title = commonShareParams.getTitle();
                data.content = commonShareParams.getDescription();
                primsgBean.data = data;
                sharePrimsgDetail(primsgBean, true);
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }
        });
    }

    /**
     * Records an analytics event, then forwards the message id parsed from the JSON extra with the
     * attachment fields but no body content. startHome is false, so on completion the activity
     * only finishes and returns to its caller.
     */
    private void sendInnerShare(final UserChosen userChosen) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(this.getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onSend(CommonShareParamsEx commonShareParams, String shareInfo) {
                //数据统计
                AppEvent.onEvent("share_private_message_7_1_4");
                PriMsgBean primsgBean = new PriMsgBean();
                primsgBean.type = getContentPrimsgType(commonShareParams.content_type);
                primsgBean.msg_id = commonShareParams.msg_id;
                primsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                primsgBean.receiver_id = userChosen.getUser_id();
                primsgBean.share_info = shareInfo;
                ContentData data = new ContentData();
                data.attach_pic = commonShareParams.getThumb_url();
                data.attach_content = commonShareParams.getDescription();
                data.attach_title = commonShareParams.getTitle();
                primsgBean.data = data;
                // The request is started before the dialog is dismissed; its callbacks finish the
                // activity later on.
                sharePrimsgDetail(primsgBean, false);
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }
        });
    }

    /**
     * No network send happens here. It opens the conversation screen for the chosen user with
     * their name, an 80x80 thumbnail and their id, then closes this screen so back does not return
     * to the picker.
     */
    private void sendInnerMessage(UserChosen userChosen) {
        Intent intent = new Intent(this, PriMsgsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("recipient_name", userChosen.getName());
        bundle.putString("recipient_thumbnails", GsonHelper.getAsString(userChosen.photo, "80x80"));
        bundle.putInt("user_id", userChosen.getUser_id());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void multiSend() {
        HashMap selectMap = (adapter.getChosenUserMap());

        Iterator iterator = selectMap.entrySet().iterator();
        int count = 0;
        ArrayList<Long> selectArray = new ArrayList<>();


        String friendIDs = "";
        while (iterator.hasNext()) {
            count ++;
            Object entryObj = iterator.next();

            Map.Entry entry = (entryObj instanceof Map.Entry) ? (Map.Entry) entryObj : null;
            if (entry != null) {
                Object key = entry.getKey();

                // Keys of any other type are left out of selectArray, so those users receive
                // nothing.
                if (key instanceof Long) {
                    long selectId = (long) key;
                    selectArray.add(selectId);
                }
                if (count < selectMap.size()) {
                    friendIDs += key + ",";
                } else {
                    friendIDs += key;
                }
            }
        }

        // Plain text goes out at once without a dialog. The URL and in-app share cases open
        // ShareDialog first.
        switch (getACTION_TYPE()) {
            case SEND_ACTION_INNER_SHARE:
                multiSendInnerShare(selectArray);
                break;
            case SEND_ACTION_INNER_JUMP:
                multiSendInnerJump(selectArray);
                break;
            case SEND_ACTION_TEXT:
                multiSendTextShare(selectArray);

                break;
            case SEND_ACTION_URL:
                multiSendUrlShare(selectArray);
                break;
        }

    }

    /**
     * Builds one message with no receiver_id; the recipients travel as the id list to
     * multiSharePrimsgDetail. On completion the activity finishes and opens HomeActivity.
     */
    private void multiSendUrlShare(final ArrayList<Long> selectArray) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(this.getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onSend(CommonShareParamsEx commonShareParams, String shareInfo) {
                PriMsgBean primsgBean = new PriMsgBean();
                primsgBean.type = getContentPrimsgType(commonShareParams.content_type);
                primsgBean.msg_id = commonShareParams.msg_id;
                primsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                primsgBean.share_info = shareInfo;
                ContentData data = new ContentData();
                data.attach_pic = commonShareParams.getThumb_url();
                data.attach_content = commonShareParams.getDescription();
                data.attach_title = commonShareParams.getTitle();
                data.content = commonShareParams.getDescription();
                primsgBean.data = data;

                multiSharePrimsgDetail(primsgBean, selectArray, true);
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }
        });
    }

    /**
     * Mirrors sendInnerShare for a list of recipients. It passes startHome false and dismisses the
     * dialog right after starting the request.
     */
    private void multiSendInnerShare(final ArrayList<Long> selectArray) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(this.getSupportFragmentManager(), "share_dialog", commonShareParamsEx);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onSend(CommonShareParamsEx commonShareParams, String shareInfo) {
                PriMsgBean primsgBean = new PriMsgBean();
                primsgBean.type = getContentPrimsgType(commonShareParams.content_type);
                primsgBean.msg_id = commonShareParams.msg_id;
                primsgBean.sender_id = Personalization.get().getAuthInfo().getId();
                primsgBean.share_info = shareInfo;
                ContentData data = new ContentData();
                data.attach_pic = commonShareParams.getThumb_url();
                data.attach_content = commonShareParams.getDescription();
                data.attach_title = commonShareParams.getTitle();
                primsgBean.data = data;
                multiSharePrimsgDetail(primsgBean, selectArray, false);
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }

            @Override
            public void onCancel() {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (prev != null) {
                    ShareDialog df = (ShareDialog) prev;
                    df.dismiss();
                }
            }
        });
    }

    private void multiSendInnerJump(ArrayList<Long> selectArray) {

    }

    /**
     * Sends straight from commonShareParamsEx without a dialog, so share_info stays unset. The
     * description serves as both attachment text and body.
     */
    private void multiSendTextShare(ArrayList<Long> selectArray) {
        PriMsgBean primsgBean = new PriMsgBean();
        primsgBean.type = getContentPrimsgType(commonShareParamsEx.content_type);
        primsgBean.msg_id = commonShareParamsEx.msg_id;
        primsgBean.sender_id = Personalization.get().getAuthInfo().getId();
        ContentData data = new ContentData();
        data.attach_pic = commonShareParamsEx.getThumb_url();
        data.attach_content = commonShareParamsEx.getDescription();
        data.attach_title = commonShareParamsEx.getTitle();
        data.content = commonShareParamsEx.getDescription();
        primsgBean.data = data;

        multiSharePrimsgDetail(primsgBean, selectArray, true);
    }




    /**
     * Maps a content type to a message type: 1→3, 2→4, 3→5 and 5→1. Anything else, including the
     * text value 4, gives 0.
     */
    private int getContentPrimsgType(int content_type) {
        int type = 0;
        switch (content_type) {
            case 1:
                type = 3;
                break;
            case 2:
                type = 4;
                break;
            case 3:
                type = 5;
                break;
            case 5:
                type = 1;
                break;
        }
        return type;
    }

    /**
     * Finishes with the same zoom animation as the back button, with no extra confirmation step.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
    }

    /**
     * Sends to the single receiver set in the bean. Success and failure both hide the loader,
     * toast and finish. HomeActivity is then started only when startHome is true.
     */
    private void sharePrimsgDetail(PriMsgBean primsgBean, final boolean startHome) {
        showLoadingAnim();
        PrimsgApi.send(primsgBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                        ToastUtils.show("发送成功", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
                        if (startHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                        ToastUtils.show("发送失败", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
                        if (startHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }

    /**
     * Same flow as sharePrimsgDetail, but the recipient ids are passed next to the bean rather
     * than set in receiver_id.
     */
    private void multiSharePrimsgDetail(PriMsgBean primsgBean, ArrayList<Long> selectArray, final boolean startHome) {
        showLoadingAnim();
        PrimsgApi.send(primsgBean, selectArray)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                        ToastUtils.show("发送成功", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
                        if (startHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                        ToastUtils.show("发送失败", Toast.LENGTH_SHORT);
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 生长消失的效果
                        if (startHome) {
                            startActivity(new Intent(ShareFriendActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }

    /**
     * Orders rows only by their index letter. Equal letters compare as 0, "@" sorts before
     * everything, "#" after everything, and other letters by string order. For "#" against "B" it
     * returns 1, so "#" rows end up last. Since Collections.sort is stable, rows that share a
     * letter keep their incoming order.
     */
    public class PinyinComparator implements Comparator<UserChosen> {

        @Override
        public int compare(UserChosen o1, UserChosen o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }
}
