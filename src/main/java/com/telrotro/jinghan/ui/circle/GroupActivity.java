/*
 * Shows the signed-in user's chat groups and opens live sessions for them. onCreate fetches a user
 * signature off the main thread and logs into the IM service with it. Only after that login
 * completes does it load the group list into mGroups, which the adapter displays. Tapping a group
 * stores it in entity and starts LiveActivity. A broadcast receiver, registered only between
 * onResume and onPause, reacts to AV context and room events by entering a room or launching
 * LiveActivity, and onActivityResult stops the audio service and AV context when the live screen
 * returns.
 */
package com.telrotro.jinghan.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.live.LiveActivity;
import com.telrotro.jinghan.ui.live.control.QavsdkControl;
import com.telrotro.jinghan.util.NetworkUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupActivity extends ActionBarBaseActivity
{
	private static final String TAG = "GroupActivity";
	// Tencent IM app credentials
	private static final int SDK_APP_ID = 0;
	private static final String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";
	private QavsdkControl mQavsdkControl;
	/**
	 * These keep the codes from the last broadcast or exit call; every check below treats zero as
	 * success.
	 */
	private int mCreateRoomErrorCode = 0;
	private int mCloseRoomErrorCode = 0;
	private int mLoginErrorCode = 0;

	/**
	 * mAdapter and mGroups share one list: fetchGroups changes it in place and then notifies the
	 * adapter, so the list object must not be replaced.
	 */
	private GroupListAdapter mAdapter;
	private List<GroupInfo> mGroups;
	/**
	 * Set only when login succeeds; it stays empty if the fetch or the login fails.
	 */
	private String userSig = "";

	@OnClick(R.id.back_btn_wrapper)
	public void back()
	{
		finish();
	}

	@InjectView(R.id.back_btn_wrapper)
	ImageButton mBackBtnWrapper;
	@InjectView(R.id.title)
	TextView mTitle;
	@InjectView(R.id.title_wrapper)
	RelativeLayout mTitleWrapper;

	@InjectView(R.id.list_group)
	ListView mListGroup;
	@InjectView(R.id.user_id)
	EditText mUserId;
	@InjectView(R.id.join)
	Button mJoin;
	/**
	 * Invites the id typed into mUserId to the first group in mGroups; member results are only
	 * logged, and errors are ignored.
	 */
	@OnClick(R.id.join)
	public void join()
	{
		TIMValueCallBack<List<TIMGroupMemberResult>> cb = new TIMValueCallBack<List<TIMGroupMemberResult>>()
		{
			@Override
			public void onError(int code, String desc)
			{

			}

			@Override
			public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults)
			{
				for (TIMGroupMemberResult r:timGroupMemberResults) {
					Log.d("join", "result: " + r.getResult() + " user: " + r.getUser());
				}
			}
		};

		ArrayList<String> users = new ArrayList<String>();
		users.add(mUserId.getText().toString());

		// The invite always goes to the first group shown, so with no group loaded it does nothing.
		if (mGroups.isEmpty())
			return;
		TIMGroupManager.getInstance().inviteGroupMember(mGroups.get(0).getID(), users, cb);
	}

	@InjectView(R.id.create_group)
	Button mCreateGroup;
	/**
	 * Deletes the group with the fixed id below, not one chosen from the list; success is ignored
	 * and failure is only logged.
	 */
	@OnClick(R.id.del_group)
	public void delGroup()
	{
		String groupId = "@TGS#3Q3SCUAEV";
		TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack()
		{
			@Override
			public void onSuccess()
			{

			}

			@Override
			public void onError(int code, String desc)
			{
				Log.d("del group", "login failed. code: " + code + " errmsg: " + desc);
			}
		});
	}

	/**
	 * The group last tapped in the list; the room-created broadcast reads its id and name for
	 * LiveActivity.
	 */
	GroupInfo entity;
	/**
	 * Creates a ChatRoom-type group with a fixed name and three fixed member ids; the callback
	 * ignores both outcomes, and the list is not reloaded afterwards.
	 */
	@OnClick(R.id.create_group)
	public void createGroup()
	{
		ArrayList<String> list = new ArrayList<String>();
		String user = "10001";
		list.add(user);
		user = "10002";
		list.add(user);
		user = "10003";
		list.add(user);


		TIMValueCallBack<String> cb = new TIMValueCallBack<String>()
		{
			@Override
			public void onError(int code, String desc)
			{

			}

			@Override
			public void onSuccess(String s)
			{

			}
		};

		TIMGroupManager.getInstance().createGroup("ChatRoom", list, "Testin测试群", cb);
	}

	/**
	 * A successful ACTION_START_CONTEXT_COMPLETE leads to openRoom, and a successful
	 * ACTION_ROOM_CREATE_COMPLETE launches LiveActivity for entity.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent data)
		{
			String action = data.getAction();
			Log.d(TAG, "WL_DEBUG onReceive action = " + action);

			if( action.equals("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE") )
			{
				// A missing av_error_result extra reads as 0 and so counts as success.
				mCreateRoomErrorCode = data.getIntExtra("av_error_result", 0);
				if(0 == mCreateRoomErrorCode)
				{
					Intent intent = new Intent(GroupActivity.this, LiveActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("group_id", entity.getID());
					intent.putExtra("group_name", entity.getName());
					intent.putExtra("groupType", "Private");
					// Because the result is requested, onActivityResult runs when LiveActivity
					// finishes; relationId carries the same fixed room id that openRoom entered.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("relationId", getRelationId());
					intent.putExtra("selfIdentifier", String.valueOf(Personalization.get().getAuthInfo().getId()));

					Bundle bundle = new Bundle();
					bundle.putInt("course_ware_id", 19);
					intent.putExtras(bundle);

					startActivityForResult(intent, 0);
				}else{
					// On failure, the audio service started in openRoom is stopped again, after
					// each link of the chain is null-checked.
					if (mQavsdkControl != null &&
							mQavsdkControl.getAVContext() != null &&
							mQavsdkControl.getAVContext().getAudioCtrl() != null) {
						mQavsdkControl.getAVContext().getAudioCtrl().stopTRAEService();
					}
				}

			}
			else if( action.equals("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE") )
			{
				Toast.makeText(getApplicationContext(), "房间关闭", Toast.LENGTH_SHORT).show();
			}
			else if( action.equals("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE") )
			{
				mLoginErrorCode = data.getIntExtra("av_error_result", 0);
				if(0 == mLoginErrorCode)
				{
					openRoom();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "出错了在：" + "ACTION_START_CONTEXT_COMPLETE", Toast.LENGTH_SHORT).show();
				}
			}
			else if( action.equals("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE") )
			{

			}
		}
	};
	/**
	 * Built in onCreate and used in onResume, so onCreate must run first.
	 */
	private IntentFilter intentFilter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group);
		// inject must follow setContentView so that the ids resolve, and it must come before any
		// use of mListGroup below.
		ButterKnife.inject(this);

		if (getSupportActionBar() != null)
			getSupportActionBar().hide();

		mQavsdkControl = QavsdkControl.getInstance();
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE");
		intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE");
		intentFilter.addAction("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE");
		intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE");

		mGroups = new ArrayList<GroupInfo>();
		mAdapter = new GroupListAdapter(getBaseContext(), mGroups);
		mListGroup.setAdapter(mAdapter);
		mListGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				entity = (GroupInfo) mAdapter.getItem(position);
				// This path passes course and section ids in a Bundle and starts LiveActivity
				// directly, skipping the AV context and room steps of the broadcast path.
				Intent intent = new Intent(GroupActivity.this, LiveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("course_av_live_id", 10);
				bundle.putLong("course_ware_id", 19);
				bundle.putString("group_id", entity.getID());
				bundle.putString("group_name", entity.getName());
				bundle.putLong("section_id", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});

		// The fetch and login run on the io scheduler, and the callbacks run on the main thread,
		// so fetchGroups and the adapter update happen on the UI thread.
		fetchUserSign().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>()
				{
					@Override
					public void onCompleted()
					{
						// loginTIM completes only after a successful login, so groups load only
						// then; on error nothing is loaded.
						fetchGroups();
					}

					@Override
					public void onError(Throwable e)
					{

					}

					@Override
					public void onNext(String s)
					{
						if (s != null) {
							userSig = s;
						}
					}
				});
	}

	private void fetchGroups()
	{
		// Cleared before the asynchronous call, so the list stays empty until onSuccess refills
		// it.
		mGroups.clear();
		TIMValueCallBack<List<TIMGroupBaseInfo>> cb = new TIMValueCallBack<List<TIMGroupBaseInfo>>()
		{
			@Override
			public void onError(int code, String desc)
			{
				Log.e("group", "get gruop list failed: " + code + " desc");
			}

			@Override
			public void onSuccess(List<TIMGroupBaseInfo> timGroupInfos)
			{
				for (TIMGroupBaseInfo entity: timGroupInfos) {
					GroupInfo tmp = new GroupInfo();
					tmp.setID(entity.getGroupId());
					tmp.setName(entity.getGroupName());
					tmp.setType(entity.getGroupType());
					mGroups.add(tmp);
				}

				mAdapter.notifyDataSetChanged();
			}
		};
		TIMGroupManager.getInstance().getGroupList(cb);
	}

	private Observable<String> fetchUserSign() {
		// The API reply is a map; only a status of "ok" leads to a login, with the data value used
		// as the signature.
		return LiveApi.fetchUserSign().flatMap(new Func1<HashMap, Observable<String>>() {
			@Override
			public Observable<String> call(HashMap hashMap) {
				if (hashMap.get("status").equals("ok")) {
					final String userSign = hashMap.get("data").toString();
					return loginTIM(userSign);
				}

				return null;
			}
		});
	}

	private Observable<String> loginTIM(final String userSign)
	{
		// The login starts on subscription, not on creation; success emits the signature and then
		// completes.
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(final Subscriber<? super String> subscriber) {
				TIMUser u = new TIMUser();
				u.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
				u.setAccountType(ACCOUNT_TYPE);
				u.setIdentifier(String.valueOf(Personalization.get().getAuthInfo().getId()));

				TIMManager.getInstance().login(SDK_APP_ID, u, userSign, new TIMCallBack()
				{
					@Override
					public void onSuccess()
					{
						subscriber.onNext(userSign);
						subscriber.onCompleted();
					}

					@Override
					public void onError(int code, String desc)
					{
						// The code and description are joined by a colon; for example, code 6 with
						// desc "x" gives "6:x".
						subscriber.onError(new MEException.MEUserFriendlyException(code + ":" + desc));
					}
				});
			}
		});
	}
	
	private void openRoom()
	{
		// auth_bits starts at 131, and the ORs add 4, 8, 32 and 16: 131|4=135, then 143, 175 and
		// finally 191.
		AppConfig.auth_bits = 131L;
		AppConfig.auth_bits |= 4L;
		AppConfig.auth_bits |= 8L;
		AppConfig.auth_bits |= 0x20L;
		AppConfig.auth_bits |= 0x10L;

		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// Uses the fixed id from getRelationId; an id of zero returns before any room call.
			int roomId = getRelationId();
			if (roomId == 0)
				return;

			if (mQavsdkControl != null &&
					mQavsdkControl.getAVContext() != null &&
					mQavsdkControl.getAVContext().getAudioCtrl() != null) {
				mQavsdkControl.getAVContext().getAudioCtrl().startTRAEService();
			}
			mQavsdkControl.enterRoom(roomId, true);
		} else {
			Toast.makeText(getApplicationContext(), "没有网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the fixed room id used both by enterRoom and as the relationId extra.
	 */
	int getRelationId() {
		return 200011;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "WL_DEBUG onActivityResult" + resultCode);
		// Runs for both launch paths, since both use request code 0 and requestCode is not
		// checked.
		if (mQavsdkControl != null &&
				mQavsdkControl.getAVContext() != null &&
				mQavsdkControl.getAVContext().getAudioCtrl() != null) {
			mQavsdkControl.getAVContext().getAudioCtrl().stopTRAEService();
			mQavsdkControl.stopContext();
		}

		// Any result other than 101 also exits the room, and exitRoom's return value is kept in
		// mCloseRoomErrorCode.
		if(101 != resultCode)
		{
			mCloseRoomErrorCode = mQavsdkControl.exitRoom();
			if(0 != mCloseRoomErrorCode)
			{
				return;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with the unregister in onPause, so broadcasts are not received while this screen
		// is paused, including while LiveActivity is in front.
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onPause()
	{
		unregisterReceiver(mBroadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
