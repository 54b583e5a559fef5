/*
 * Drives the chat panel of a live class: it inflates a layout into a given parent, binds its
 * views, and shows chat entries built from messaging SDK messages in a list. fetchChatList creates
 * the adapter over a shared entry list and the shared profile cache. send(TIMMessage) filters
 * message elements into entries, while send(ChatEntity) appends an entry as it is. reply makes
 * sure the current user's profile is cached, then passes the typed text to the IMAreaEvent
 * listener rather than sending it itself. mute either updates permissions in the cached profiles
 * (teacher role) or shows a mask over the input (student role).
 */
package com.telrotro.jinghan.ui.live.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.live.ChatEntity;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.live.adapter.ChatMsgListAdapter;
import com.telrotro.jinghan.ui.live.utils.LiveUsersProfile;
import com.telrotro.jinghan.util.LiveUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveIM {

    @InjectView(R.id.list_recent)
    ListView mListRecent;
    @InjectView(R.id.mute_mask)
    FrameLayout mMuteMask;
    @InjectView(R.id.pic_wrapper)
    LinearLayout mPicWrapper;
    @InjectView(R.id.message)
    EditText mMessage;
    @InjectView(R.id.reply)
    Button mReply;
    @InjectView(R.id.message_input_wrapper)
    LinearLayout mMessageInputWrapper;
    @InjectView(R.id.message_input_outter_wrapper)
    LinearLayout mMessageInputOutterWrapper;
    private TIMConversation mConversation;
    private ChatMsgListAdapter mChatMsgListAdapter;


    private View mViewRoot;
    private Context mContext;
    private boolean mIsTeacher = false;
    private boolean mIsLoading = false;
    private String mTeacherId = "";
    /**
     * Backing list shared with the adapter; long-click ids index straight into it.
     */
    private List<ChatEntity> mListChatEntity = new ArrayList<>();
    /**
     * Read once at construction from the auth info. It serves as the profile cache key in reply
     * and is compared against the ids passed to mute.
     */
    private String mCurrentUser = String.valueOf(Personalization.get().getAuthInfo().getId());

    /**
     * May be null; every call site checks before calling it.
     */
    public IMAreaEvent onIMAreaEventListener;

    public void setOnIMAreaEventListener(IMAreaEvent onIMAreaEventListener){
        this.onIMAreaEventListener = onIMAreaEventListener;
    }

    /**
     * With attachToRoot true, inflate returns the parent mImWrapper, so mViewRoot is that parent
     * and the injection searches inside it. init needs the bound views, so it runs after inject.
     */
    public LiveIM(Context context ,ViewGroup mImWrapper) {
        mContext = context;
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.live_im, mImWrapper, true);
        ButterKnife.inject(this,mViewRoot);
        init();
    }

    @OnClick(R.id.pic_wrapper)
    public void picker(){
        if(null!=onIMAreaEventListener){
            onIMAreaEventListener.selectPic();
        }
    }

    @OnClick(R.id.reply)
    public void reply() {
        // A user with no cached profile gets one fetched on the io scheduler first. Both the
        // completed and the error callbacks end in replyPlainText, so the text is still sent when
        // the fetch fails.
        if(!LiveUsersProfile.mProfilesCache.containsKey(mCurrentUser)){
            LiveUtil.fetchAndSetUserProfile(mCurrentUser).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<TIMUserProfile>>() {
                @Override
                public void onCompleted() {
                    replyPlainText();
                }

                @Override
                public void onError(Throwable e) {
                    replyPlainText();
                }

                @Override
                public void onNext(List<TIMUserProfile> liveUserProfiles) {
                    // Only the first returned profile is cached. An empty result leaves the cache
                    // unchanged, so the next reply fetches again.
                    if(liveUserProfiles.size()>0){
                        LiveUtil.LiveUserProfile userProfile = new LiveUtil.LiveUserProfile();
                        userProfile.identifier = liveUserProfiles.get(0).getIdentifier();
                        userProfile.faceUrl = liveUserProfiles.get(0).getFaceUrl();
                        userProfile.nickName = liveUserProfiles.get(0).getNickName();
                        LiveUsersProfile.setUserProfile(userProfile);
                    }

                }
            });
        }else {
            replyPlainText();
        }
    }

    /**
     * Empty text only shows a toast. Otherwise the text goes to the listener's sendStart, a
     * role-specific analytics event is logged, and the box is cleared and the keyboard hidden. The
     * text is not trimmed, so text made only of spaces still passes.
     */
    private void replyPlainText(){
        String message = mMessage.getText().toString();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(mContext, R.string.live_no_conent, Toast.LENGTH_SHORT).show();
        } else {
            if(null!=onIMAreaEventListener){
                onIMAreaEventListener.sendStart(message);
            }

            if (mIsTeacher) {
                AppEvent.onEvent("classroom_teacher_send_text_7_2");
            } else {
                AppEvent.onEvent("classroom_student_send_text_7_2");
            }
            mMessage.setText("");
            hideSoftInput();
        }
    }

    /**
     * Pads the list at top and bottom with blank rows as wide as the screen and as tall as the
     * outer input wrapper's layout-params height, which is a pixel size only when the layout gives
     * that wrapper a fixed height.
     */
    private void init(){


        View placeHolderFoot = new View(mContext);
        AbsListView.LayoutParams placeHolderFootParams =
                new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), mMessageInputOutterWrapper.getLayoutParams().height);
        placeHolderFoot.setLayoutParams(placeHolderFootParams);
        View placeHolderHead = new View(mContext);
        AbsListView.LayoutParams placeHolderHeadParams =
                new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), mMessageInputOutterWrapper.getLayoutParams().height);
        placeHolderHead.setLayoutParams(placeHolderHeadParams);
        mListRecent.addHeaderView(placeHolderHead);
        mListRecent.addFooterView(placeHolderFoot);
        // Always-scroll transcript mode makes the list jump to its last row whenever the data
        // changes.
        mListRecent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    // With more than one row, selects the last: a count of 5 selects position 4.
    if(mListRecent.getCount()>1)
        mListRecent.setSelection(mListRecent.getCount() - 1);

        mListRecent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is used as an index into mListChatEntity. The range check skips ids
                // outside it, such as the -1 that header and footer rows report.
                if(id>=0 && id<mListChatEntity.size()){
                    ChatEntity chatEntity = mListChatEntity.get((int) id);
                    TIMElem elem = chatEntity.elem;
                    if(elem.getType() == TIMElemType.Text ){
                        // Text elements hold HTML-escaped JSON, and the copied value is the "txt"
                        // string inside the "d" object. Malformed JSON or a missing key throws
                        // JSONException, which is caught, so nothing is copied and no toast is
                        // shown.
                        String decodeStr = Html.fromHtml(((TIMTextElem) elem).getText()).toString();
                        try {
                            JSONObject jsonObject = new JSONObject(decodeStr);
                            String data = jsonObject.getJSONObject("d").getString("txt");
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("live_chat_item", data));
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.primsg_copyed_sysclipboard), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The long click is not consumed, so the list's default long-press handling still
                // runs.
                return false;
            }
        });
    }

    public View getViewRoot(){
        return mViewRoot;
    }

    /**
     * GONE removes the picker from layout rather than only hiding it.
     */
    public void showImagePicker(boolean isShow){
        if(isShow){
            mPicWrapper.setVisibility(View.VISIBLE);
        }else {
            mPicWrapper.setVisibility(View.GONE);
        }

    }

    /**
     * An empty students list means everyone. For a teacher, each affected cached profile gets
     * permission 1 when muted and 0 when unmuted. For a student, only the mask changes, and only
     * when the list is empty or contains mCurrentUser. Example: isMute true with students ["42"]
     * and mCurrentUser "42" shows the mask.
     */
    public void mute(boolean isMute,List<String> students){
        if(mIsTeacher){
            if(students.size()==0){
                Set<String> keys = LiveUsersProfile.mProfilesCache.keySet();
                for (String k:keys) {
                    LiveUtil.LiveUserProfile userProfile = LiveUsersProfile.getUserProfile(k);
                    userProfile.permission = isMute?1:0;
                }
            }else{
                if(students.size()>0){
                    for (String k:students
                            ) {
                        LiveUtil.LiveUserProfile userProfile = LiveUsersProfile.getUserProfile(k);
                        userProfile.permission = isMute?1:0;
                    }
                }
            }


        }else {
            if(students.size()==0){
                mMuteMask.setVisibility(isMute?View.VISIBLE:View.GONE);
            }else{
                for (String k:students
                        ) {
                    if(k.equals(mCurrentUser)){
                        mMuteMask.setVisibility(isMute?View.VISIBLE:View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Goes through the element filter in addTIMsgElement, so a message can add zero or several
     * entries.
     */
    public void send(TIMMessage message) {
        addTIMsgElement(message);
    }
    /**
     * Appends without filtering. It needs fetchChatList to have run first, because that is where
     * mChatMsgListAdapter is created.
     */
    public void send(ChatEntity chatEntity) {
        mListChatEntity.add(chatEntity);
        mChatMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is loaded here. It records the role and the teacher id, wraps the entries collected
     * so far in a new adapter, forwards avatar taps to the listener, and shows the picture picker
     * only for the teacher.
     */
    public void fetchChatList(TIMConversation conversation,boolean isTeacher, String teacherId) {
        mConversation = conversation;
        mIsTeacher = isTeacher;
        mTeacherId = teacherId;
        mChatMsgListAdapter = new ChatMsgListAdapter(mContext, mListChatEntity,LiveUsersProfile.mProfilesCache, mTeacherId);
        mChatMsgListAdapter.setOnIMItemClickEventListener(new ChatMsgListAdapter.IMItemClickEvent() {
            @Override
            public void onAvatarClick(long userId) {
                if(null!=onIMAreaEventListener){
                    onIMAreaEventListener.setAvatarClick(userId);
                }
            }
        });
        mListRecent.setAdapter(mChatMsgListAdapter);
        showImagePicker(mIsTeacher);
    }


    /**
     * Walks the elements in order and skips null elements and messages whose status is HasDeleted.
     * Image and Custom elements are always added, and other types are ignored. Entries added
     * before fetchChatList are kept in the list and appear once the adapter exists.
     */
    private void addTIMsgElement(TIMMessage message) {
        for (int j = 0; j < message.getElementCount(); ++j) {
            if (message.getElement(j) != null && message.status() != TIMMessageStatus.HasDeleted) {
                TIMElem elem = message.getElement(j);
                if (elem.getType() == TIMElemType.Text) {
                    TIMTextElem textElem = (TIMTextElem) elem;
                    String text = textElem.getText();
                    try {
                        String decodeStr = Html.fromHtml(text).toString();
                        JSONObject jsonObject = new JSONObject(decodeStr);
                        // optInt yields 0 when "act" is absent, so a missing key also fails this
                        // test. The return leaves the whole method, not just this element: with
                        // act 2 on element 0, none of the later elements are added either.
                        if (jsonObject.optInt("act") != 1) {
                            return;
                        }
                        ChatEntity addEntity = new ChatEntity();
                        addEntity.message = message;
                        addEntity.elem = message.getElement(j);
                        addEntity.isSelf = message.isSelf();
                        addEntity.time = message.timestamp();
                        addEntity.type = message.getConversation().getType();
                        addEntity.sendName = message.getSender();
                        addEntity.status = message.status();
                        mListChatEntity.add(addEntity);
                        if(null!=mChatMsgListAdapter)
                        mChatMsgListAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (elem.getType() == TIMElemType.Image || elem.getType() == TIMElemType.Custom) {
                    ChatEntity addEntity = new ChatEntity();
                    addEntity.message = message;
                    addEntity.elem = message.getElement(j);
                    addEntity.isSelf = message.isSelf();
                    addEntity.time = message.timestamp();
                    addEntity.type = message.getConversation().getType();
                    addEntity.sendName = message.getSender();
                    addEntity.status = message.status();
                    mListChatEntity.add(addEntity);
                    if(null!=mChatMsgListAdapter)
                    mChatMsgListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Hides the keyboard by the window token of the message box.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessage.getWindowToken(),
                0); // 强制隐藏键盘
    }



    /**
     * Callbacks LiveIM raises toward its host. setAvatarClick receives the user id of whichever
     * avatar was tapped, and sendStart receives the raw typed text.
     */
    public interface IMAreaEvent{
        public void setAvatarClick(long teacherId);
        public void sendStart(String content);
        public void selectPic();

    }

}
