/*
 * Hosts a debug screen that switches the API host, lists saved login accounts, opens test
 * activities and drives audio-live and AV-room experiments. Taps on the audio buttons bind an
 * in-app audio service through a shared ServiceConnection and then call openLive, pauseLive or
 * cancelLive over its AIDL interface. Room entry either logs in to Tencent IM first, via an RxJava
 * chain of a user-sign fetch and a TIM login, or goes straight to openRoom. Room and context
 * completion broadcasts, received only between onResume and onPause, call back into openRoom or
 * stop the audio service. Fields are injected in onCreate, and mQavsdkControl and intentFilter
 * must exist before onResume registers the receiver.
 */
package com.telrotro.jinghan.ui.debug;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.service.aidl.LiveServiceChangeListener;
import com.telrotro.jinghan.service.aidl.LiveServiceInterface;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.circle.GroupActivity;
import com.telrotro.jinghan.ui.live.control.QavsdkControl;
import com.telrotro.jinghan.ui.live.test.TestLivePPTViewActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The injected view fields are package-private so the generated injector in the same package can
 * assign them. onClick(View) serves both the View.OnClickListener contract and the ButterKnife
 * click binding.
 */
public class DebugOptionActivity extends ActionBarBaseActivity implements View.OnClickListener {


    public static String TAG = "DebugOptionActivity";

    public static String seekTimePath = "http://www.site-one.example/storage/video_test/input.txt";

    public static String seekMediaVideo = "http://www.site-one.example/storage/video_test/input.mp4";

    public static int sectionVirtualSeekTestID = -4096;

    public int sectionVirtualPlayTestID = -4097;

    // Tencent IM app credentials (placeholders)
    private static final int TIM_SDK_APP_ID = 0;
    private static final String TIM_ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";

    /**
     * Dispatches on the clicked view's id: the return view closes the screen, and the other two
     * ids start their test activities. Any other id falls to default and does nothing.
     */
    @Override
    @OnClick({R.id.setting_return_view, R.id.test_live_ppt_view, R.id.circle_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_return_view:
                this.finish();
                break;
            case R.id.test_live_ppt_view:
                Intent webIntent = new Intent();
                webIntent.setClass(this, TestLivePPTViewActivity.class);
                startActivity(webIntent);
                break;
            case R.id.circle_msg:
                Intent circle = new Intent();
                circle.setClass(this, GroupActivity.class);
                startActivity(circle);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.test_pay_page)
    public void pay() {
        Intent i = new Intent(this, DebugPayActivity.class);
        startActivity(i);
    }

    @InjectView(R.id.setting_return_view)
    FrameLayout mSettingReturnView;
    @InjectView(R.id.host_select)
    Spinner mHostSelect;
    @InjectView(R.id.user_select)
    Spinner mUserSelect;
    @InjectView(R.id.seek_test_page)
    Button seekTestPage;
    @InjectView(R.id.enable_section_id)
    TextView enableSectionId;
    @InjectView(R.id.enable_section_id_edit)
    EditText enableSectionIdEdit;
    @InjectView(R.id.use_section_check)
    CheckBox useSectionCheck;
    @InjectView(R.id.circle_msg)
    Button circleMsg;
    @InjectView(R.id.start_audio_live)
    Button startAudioLive;
    @InjectView(R.id.pause_audio_live)
    Button pauseAudioLive;
    @InjectView(R.id.stop_audio_live)
    Button stopAudioLive;
    @InjectView(R.id.open_audio_stream)
    Button openAudioStream;

    /**
     * Order matters: the layout must be set before ButterKnife.inject, and inject must run before
     * any field below is used, or the spinners and buttons would be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_option);
        ButterKnife.inject(this);
        String[] mItems = new String[]{"http://www.site-one.example/", "http://www.site-two.example/", "http://www.site-three.example/", "http://www.site-four.example/",
                "http://www.site-two.example:12780/", "http://www.site-two.example:12680/", "http://www.site-two.example:12688/",
                "http://www.site-two.example:12697/", "http://www.site-two.example:12699/",
                "http://www.site-two.example:98/"};


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.textview_layout, mItems);
        mHostSelect.setAdapter(arrayAdapter);
        // The loop compares each entry with the current API host and selects the matching index.
        // If nothing matches, the spinner stays on index 0. If several match, the last one wins.
        mHostSelect.setSelected(false);
        for (int i = 0; i < mItems.length; i++) {
            if (mItems[i].equals(AppConfig.getApiHost())) {
                mHostSelect.setSelection(i);
            }
        }

        // The equality guard means that re-selecting the current host, including the callback from
        // the initial selection, does not rewrite AppConfig or show a toast. Only a different
        // entry changes the host.
        mHostSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!arrayAdapter.getItem(position).equals(AppConfig.getApiHost())) {
                    AppConfig.setApiHost(arrayAdapter.getItem(position));
                    ToastUtils.showWhenDebug("Change Host To :\n" + arrayAdapter.getItem(position), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Entries come from getData, one per saved login user. The selection loop picks the entry
        // equal to the current auth info name, using the same last-match rule as the host spinner.
        final ArrayList<String> names = getData();
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, names);
        mUserSelect.setAdapter(adapter);
        mUserSelect.setSelected(false);
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(Personalization.get().getAuthInfo().getName())) {
                mUserSelect.setSelection(i);
            }
        }
        mUserSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows the section id label and input only while the box is checked; unchecking hides
        // them with GONE so they take no layout space.
        useSectionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableSectionId.setVisibility(View.VISIBLE);
                    enableSectionIdEdit.setVisibility(View.VISIBLE);
                } else {
                    enableSectionId.setVisibility(View.GONE);
                    enableSectionIdEdit.setVisibility(View.GONE);
                }
            }
        });


        // When the box is checked, the typed text is parsed as an int and widened to long for the
        // section_id extra, so "12" becomes 12L. Text that is empty or non-numeric makes
        // Integer.parseInt throw. Unchecked, no extra is sent.
        seekTestPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Intent i = new Intent(DebugOptionActivity.this, DebugSeekTestActivity.class);
                if(useSectionCheck.isChecked()) {
                    i.putExtra("section_id", (long)Integer.parseInt(enableSectionIdEdit.getText().toString()));
                }
                v.getContext().startActivity(i);
            }
        });

        // The filter lists exactly the four actions that mBroadcastReceiver compares against.
        // Adding a handled action requires adding it here too, or it is never delivered.
        mQavsdkControl = QavsdkControl.getInstance();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE");
    }

    /**
     * Returns one email per saved login user, in list order. A null user list yields an empty
     * list, so the spinner simply shows no entries.
     */
    public ArrayList<String> getData() {
        ArrayList<String> accountName = new ArrayList<String>();
        if(GlobalSettings.get().getLoginUserList() == null) {
            accountName = new ArrayList<String>();
        } else {
            for (UserAuthInfo user : GlobalSettings.get().getLoginUserList()) {
                accountName.add(user.getEmail());
            }
        }
        return accountName;
    }


    /**
     * On the first tap this binds the audio live service with an RTMP path extra. The connection
     * callback then opens the stream. Once connected, later taps call openLive directly.
     */
    @OnClick(R.id.start_audio_live)
    public void onClick() {
        if (!isConnected) {
            Intent intent = new Intent();
            intent.setPackage(MEApplication.get().getPackageName());
            intent.setAction("com.gallabex.me.service.AudioLiveService");
            intent.putExtra("INTENT_LIVE_RTMP_PATH", "rtmp://pili-live-rtmp.live.site-one.example/siteone/test");
            // BIND_AUTO_CREATE creates the service if it is not running. The result arrives
            // asynchronously in serviceConnection, so isConnected stays false until
            // onServiceConnected runs.
            MEApplication.get().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            if (liveServiceInterface != null) {
                try {
                    liveServiceInterface.openLive();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Before a connection exists liveServiceInterface is null, so stop does nothing. A
     * RemoteException from the service is only printed.
     */
    @OnClick(R.id.stop_audio_live)
    public void onStopClick() {
        if (liveServiceInterface != null) {
            try {
                liveServiceInterface.cancelLive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.pause_audio_live)
    public void onPauseClick() {
        if (liveServiceInterface != null) {
            try {
                liveServiceInterface.pauseLive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Works like onClick() but binds the send-stream service action and passes a JSON stream
     * description instead of a path. Both buttons share serviceConnection and isConnected, so
     * after either binding succeeds, both buttons only call openLive on whichever service was
     * bound first.
     */
    @OnClick(R.id.open_audio_stream)
    public void onOpenStream() {
        if (!isConnected) {
            Intent intent = new Intent();
            intent.setPackage(MEApplication.get().getPackageName());
            intent.setAction("com.gallabex.me.service.AudioSendLiveService");
            intent.putExtra("INTENT_STREAM_JSON_STR", "{\"id\":\"z1.siteone.test\",\"createdAt\":\"2016-03-16T10:08:07.645Z\",\"updatedAt\":\"2016-03-16T10:08:07.645Z\",\"title\":\"test\",\"hub\":\"siteone\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"PUBLISH_KEY_PLACEHOLDER\",\"publishSecurity\":\"dynamic\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.live.site-one.example\"},\"live\":{\"hdl\":\"pili-live-hdl.live.site-one.example\",\"hls\":\"pili-live-hls.live.site-one.example\",\"http\":\"pili-live-hls.live.site-one.example\",\"rtmp\":\"pili-live-rtmp.live.site-one.example\"},\"playback\":{\"hls\":\"pili-playback.live.site-one.example\",\"http\":\"pili-playback.live.site-one.example\"},\"play\":{\"http\":\"pili-live-hls.live.site-one.example\",\"rtmp\":\"pili-live-rtmp.live.site-one.example\"}}}");
            MEApplication.get().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            if (liveServiceInterface != null) {
                try {
                    liveServiceInterface.openLive();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick(R.id.open_test_view)
    public void openTestView() {
        Intent i = new Intent(this, TestViewActivity.class);
        startActivity(i);
    }

    /**
     * Registering in onResume and unregistering in onPause keeps the calls paired. Unregistering a
     * receiver that was never registered throws, so the two must stay symmetric.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    /**
     * Unbinds only when a connection is recorded, because unbindService on a connection that is
     * not bound throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        if (isConnected) {
            MEApplication.get().unbindService(serviceConnection);
        }
        super.onDestroy();

    }

    /**
     * Set in onServiceConnected and read by the open, pause and stop handlers. It stays null until
     * the first binding completes.
     */
    LiveServiceInterface liveServiceInterface;
    boolean isConnected = false;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ToastUtils.show("Connected", Toast.LENGTH_SHORT);
            try {
                // openLive runs as soon as the binder arrives, so a single tap both binds and
                // starts playback. The listener then only logs lifecycle events.
                liveServiceInterface = LiveServiceInterface.Stub.asInterface(service);
                liveServiceInterface.openLive();
                liveServiceInterface.registerListener(new LiveServiceChangeListener() {
                    @Override
                    public void onBuffering(int action) throws RemoteException {

                    }

                    @Override
                    public void onChange(int action) throws RemoteException {

                    }

                    @Override
                    public void onStart() throws RemoteException {

                        Log.e("AudioLiveService", "start");
                    }

                    @Override
                    public void onComplete() throws RemoteException {

                        Log.e("AudioLiveService", "complete");
                    }

                    @Override
                    public void onPause() throws RemoteException {

                        Log.e("AudioLiveService", "pause");
                    }

                    @Override
                    public void onStop() throws RemoteException {

                        Log.e("AudioLiveService", "stop");
                    }

                    @Override
                    public void onError(String exception) throws RemoteException {

                        Log.e("AudioLiveService", "error:" + exception);
                    }

                    @Override
                    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
                ToastUtils.show("ConnectedButError:" + e.getMessage(), Toast.LENGTH_SHORT);
            }
            // Set even after a RemoteException, so later taps call openLive instead of binding
            // again.
            isConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ToastUtils.show("Disconnected", Toast.LENGTH_SHORT);
            isConnected = false;
        }
    };


    private QavsdkControl mQavsdkControl;
    private IntentFilter intentFilter;
    /**
     * These hold the last error results from room creation, room exit and context start, as
     * reported by broadcasts and exitRoom.
     */
    private int mCreateRoomErrorCode = 0;
    private int mCloseRoomErrorCode = 0;
    private int mLoginErrorCode = 0;

    /**
     * Routes the four registered actions. A missing av_error_result extra defaults to 0, which is
     * treated as success.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "WL_DEBUG onReceive action = " + action);
            if (action.equals("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE")) {
                mCreateRoomErrorCode = intent.getIntExtra("av_error_result", 0);
                // A non-zero create-room result stops the TRAE audio service. Every link in the
                // chain is null-checked because the AV context may not exist yet.
                if (mCreateRoomErrorCode != 0) {

                    if (mQavsdkControl != null && mQavsdkControl.getAVContext() != null
                            && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                        mQavsdkControl.getAVContext().getAudioCtrl().stopTRAEService();
                    }
                }
            } else if (action.equals("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE")) {
                Toast.makeText(getApplicationContext(), "房间关闭", Toast.LENGTH_SHORT).show();
            } else if (action.equals("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE")) {
                mLoginErrorCode = intent.getIntExtra("av_error_result", 0);
                // A successful context start continues to openRoom, completing the path that
                // begins in onRoomClick when no AV context exists.
                if (mLoginErrorCode == 0) {
                    openRoom();
                } else {
                    Toast.makeText(getApplicationContext(), "出错了在：ACTION_START_CONTEXT_COMPLETE", Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE")) {
            }
        }
    };

    /**
     * Without an AV context, subscribing starts the chain of user-sign fetch and TIM login. The
     * Observable does nothing until subscribed. With an existing context, the room opens
     * immediately.
     */
    @OnClick({R.id.open_room_stream})
    public void onRoomClick(View view) {

        switch (view.getId()) {
            case R.id.open_room_stream:
                if (mQavsdkControl.getAVContext() == null) {
                    fetchUserSign().subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(String userSign) {
                        }
                    });
                } else {
                    openRoom();
                }
                break;
        }
    }

    /**
     * Sets auth_bits to 131 and then ORs in 4 and 8: 131 is 10000011 in binary, 131 | 4 = 135, and
     * 135 | 8 = 143. Without network it only shows a toast.
     */
    private void openRoom() {
        AppConfig.auth_bits = 131L;
        AppConfig.auth_bits |= 4L;
        AppConfig.auth_bits |= 8L;

        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            int relationId = getRelationId();
            // A relation id of 0 skips room entry entirely. The audio service is started before
            // enterRoom when the AV context and its audio control exist.
            if (relationId != 0) {
                if (mQavsdkControl != null && mQavsdkControl.getAVContext() != null && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                    mQavsdkControl.getAVContext().getAudioCtrl().startTRAEService();
                }

                mQavsdkControl.enterRoom(relationId, true);
            }
        } else {
            Toast.makeText(getApplicationContext(), "没有网络", Toast.LENGTH_SHORT).show();
        }
    }

    @InjectView(R.id.open_room_num)
    EditText openRoomNum;
    @InjectView(R.id.open_room_stream)
    Button openRoomStream;

    /**
     * Parses the room number text. Text that is empty or non-numeric makes Integer.valueOf throw
     * NumberFormatException, which reaches the caller.
     */
    int getRelationId() {
        return Integer.valueOf(openRoomNum.getText().toString());
    }

    /**
     * On any returned result, this stops the audio service and the AV context when they exist.
     * Unless resultCode is 101, it also exits the room and keeps exitRoom's code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "WL_DEBUG onActivityResult" + resultCode);
        if (mQavsdkControl != null && mQavsdkControl.getAVContext() != null && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
            mQavsdkControl.getAVContext().getAudioCtrl().stopTRAEService();
            mQavsdkControl.stopContext();
        }
        if (101 != resultCode) {
            mCloseRoomErrorCode = mQavsdkControl.exitRoom();
            if (mCloseRoomErrorCode != 0) {

            }
        }
    }

    @InjectView(R.id.test_live_ppt_view)
    Button mTestLivePptView;
    @InjectView(R.id.test_pay_page)
    Button mTestPayPage;

    /**
     * Maps the API's HashMap response: when status equals "ok", the data field's string becomes
     * the user sign passed to loginTIM. Otherwise the mapping function returns its initial null.
     */
    private Observable<String> fetchUserSign() {
        return LiveApi.fetchUserSign()
                .flatMap(new Func1<HashMap, Observable<String>>() {
                    @Override
                    public Observable<String> call(HashMap userSignDto) {
                        Observable<String> observable = null;
                        if (userSignDto.get("status").equals("ok")) {
                            String userSign = userSignDto.get("data").toString();
                            observable = loginTIM(userSign);
                        }
                        return observable;
                    }
                });
    }

    /**
     * Nothing runs until the Observable is subscribed. The TIM user uses the configured app id and
     * account type, with the current auth user's id as identifier. Success emits the user sign
     * once and then completes. Failure emits one error whose message joins code and desc with a
     * colon, so code 1 and desc "fail" give "1:fail".
     */
    private Observable<String> loginTIM(final String userSign) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                TIMUser user = new TIMUser();
                user.setAppIdAt3rd(String.valueOf(TIM_SDK_APP_ID));
                user.setAccountType(TIM_ACCOUNT_TYPE);
                user.setIdentifier(String.valueOf(Personalization.get().getAuthInfo().getId()));
                TIMManager.getInstance().login(TIM_SDK_APP_ID, user, userSign, new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        subscriber.onNext(userSign);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        subscriber.onError(new MEException.MEUserFriendlyException(code + ":" + desc));
                    }
                });
            }
        });

    }
}
