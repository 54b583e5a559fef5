/*
 * Shows a slide-in panel that lists the members of a live group and lets the teacher mute one
 * member or all of them. toggleFragment adds the fragment, fades a half-transparent backdrop over
 * the given root view and starts fetchMembers. fetchMembers fills the list off the main thread and
 * leaves out the current user. Mute state lives in the shared profilesCache map: row clicks and
 * the mute-all toggle edit it, report through the EventListener, and refresh the rows and the
 * toggle label. removeFragment pops the back stack and fades the backdrop out.
 */
package com.telrotro.jinghan.ui.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.live.utils.LiveUsersProfile;
import com.telrotro.jinghan.util.LiveUtil;
import com.telrotro.jinghan.util.LiveUtil.LiveUserProfile;
import com.squareup.picasso.PicassoEx;
import com.tencent.TIMGroupMemberInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 成员管理
 *
 */
public class LiveMembersListFragment extends BaseFragment {
    @InjectView(R.id.show_member) CheckedTextView mShowMember;
    @InjectView(R.id.allow_speak) CheckedTextView mAllowSpeak;
    @InjectView(R.id.header_wrapper) LinearLayout mHeaderWrapper;
    @InjectView(R.id.split_line) View mSplitLine;
    @InjectView(R.id.list) ListView mList;
    @InjectView(R.id.list_wrapper) RelativeLayout mListWrapper;
    @InjectView(R.id.progressBar3) ProgressBar mProgressBar3;
    private LiveMembersListAdapter adapter;
    /**
     * Holds the listed members in fetch order, without the current user; it is created in
     * onFragmentDataBind and appended to by each onNext in fetchMembers.
     */
    private List<LiveUserProfile> members;
    @InjectView(R.id.progress_wrapper) FrameLayout mProgressWrapper;
    private ViewGroup mRootView;
    /**
     * Is true from toggleFragment until the close fade ends; removeFragment does nothing while it
     * is false.
     */
    private boolean mIsShow = false;
    private LinearLayout mPageBg;
    /**
     * Is set while the close fade runs, so a second removeFragment call returns early.
     */
    private boolean mIsBgBlocker = false;
    private EventListener OnSetUserPermissionEvent;
    /**
     * Maps identifier to profile and is assigned in toggleFragment; a permission of 1 means muted
     * and 0 means the user may speak.
     */
    HashMap<String,LiveUserProfile> profilesCache;
    private FragmentManager manager;

    @Override
    protected void onFragmentLayoutInit() {
        // Binds the annotated fields against the fragment's root view.
        ButterKnife.inject(this,getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        members = new ArrayList<>();
        adapter = new LiveMembersListAdapter();
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LiveUserProfile profile = members.get(i);
                // This unbraced if governs only the next if. The toggle therefore runs only when
                // the cache holds the profile and a listener is set, while notifyDataSetChanged
                // below runs on every click.
                if(profilesCache.containsKey(profile.identifier))
                if(LiveMembersListFragment.this.OnSetUserPermissionEvent!=null){
                    // Flips the permission between 0 and 1 on the listed profile, passes the new
                    // value to the listener and logs the matching analytics event.
                    if(profile.permission == 0) {
                        profile.permission = 1;
                        OnSetUserPermissionEvent.setPermission(profile,1);
                        AppEvent.onEvent("classroom_teacher_silence_one_on_7_2");
                    }else {
                        profile.permission = 0;
                        OnSetUserPermissionEvent.setPermission(profile,0);
                        AppEvent.onEvent("classroom_teacher_silence_one_off_7_2");
                    }
                    profilesCache.put(profile.identifier,profile);
                    // Sums permissions across the whole cache to count muted users. For example,
                    // with 3 members all cached at 1 the sum is 3, which equals members.size(), so
                    // the toggle shows as all muted.
                    int mActivateMember = 0;
                    Set<String> keys = profilesCache.keySet();
                    for(String key:keys){
                        LiveUserProfile userProfile = profilesCache.get(key);
                        mActivateMember+=userProfile.permission;
                    }
                    if(mActivateMember == members.size()){
                        mAllowSpeak.setChecked(true);
                        mAllowSpeak.setText("已禁言");
                    }else{
                        mAllowSpeak.setChecked(false);
                        mAllowSpeak.setText("全部禁言");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    @OnClick(R.id.allow_speak)
    public void setAllPermission() {
        // Does nothing until a listener is set. The checked state is flipped first, so the loop
        // below reads the new state: checked writes 1 and unchecked writes 0.
        if(OnSetUserPermissionEvent!=null){
            if(mAllowSpeak.isChecked()){
                mAllowSpeak.setChecked(false);
                mAllowSpeak.setText("全部禁言");
                OnSetUserPermissionEvent.setAllPermission(0);
                AppEvent.onEvent("classroom_teacher_silence_all_off_7_2");
            }else {
                mAllowSpeak.setChecked(true);
                mAllowSpeak.setText("已禁言");
                OnSetUserPermissionEvent.setAllPermission(1);
                AppEvent.onEvent("classroom_teacher_silence_all_on_7_2");
            }
            // Writes the new value into every cached profile, including any that are not listed,
            // so redrawn rows show the new flag.
            Set<String> keys = profilesCache.keySet();
            for(String key:keys){
                LiveUserProfile profile = profilesCache.get(key) ;
                profile.permission = mAllowSpeak.isChecked() ? 1 : 0;
                profilesCache.put(profile.identifier,profile);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the member layout and binds the views before returning the root, so the fields
        // can be used as soon as the view exists.
        setContentView(R.layout.member);
        ButterKnife.inject(this,getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isShow(){
        return mIsShow;
    }

    private void fetchMembers(String mGroupId) {



            // Fetches the group's member roles, then turns them into profiles with
            // fetchFriendsProfile. The work subscribes on the IO scheduler and is observed on the
            // main thread, so the callbacks can touch views.
            LiveUtil.fetchUserRoles(mGroupId)
                    .flatMap(new Func1<List<TIMGroupMemberInfo>, Observable<List<LiveUserProfile>>>() {
                        @Override
                        public Observable<List<LiveUserProfile>> call(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                            return LiveUtil.fetchFriendsProfile(timGroupMemberInfos);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<LiveUserProfile>>() {
                        @Override
                        public void onCompleted() {
                            adapter.notifyDataSetChanged();
                            mProgressWrapper.setVisibility(View.GONE);
                            // The label reads as all muted only when the cached permissions sum to
                            // one more than the member count, for example 4 listed members and a
                            // sum of 5.
                            int mActivateMember = 0;
                            Set<String> keys = profilesCache.keySet();
                            for(String key:keys){
                                LiveUserProfile profile = profilesCache.get(key);
                                mActivateMember+=profile.permission;
                            }

                            if(mActivateMember == members.size()+1){

                                mAllowSpeak.setChecked(true);
                                mAllowSpeak.setText("已禁言");
                            }else{
                                mAllowSpeak.setChecked(false);
                                mAllowSpeak.setText("全部禁言");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only the progress overlay is hidden; the list keeps any
                            // members already added.
                            mProgressWrapper.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(List<LiveUserProfile> liveUserProfiles) {
                            // Compares the current user's id, as a string, with each identifier so
                            // the viewer is not listed. The header count is refreshed after each
                            // batch.
                            for (LiveUserProfile profile:liveUserProfiles) {
                                String userId = String.valueOf(Personalization.get().getAuthInfo().getId());
                                if(!profile.identifier.equals(userId)){
                                    members.add(profile);
                                }
                            }
                            mShowMember.setText("所有成员("+ members.size()+")");
                        }
                    });
    }

    public void toggleFragment(final ActionBarBaseActivity activity, final ViewGroup mRootView, int mContainerId,String mGroupId) {
        // Marks the panel as shown first, so removeFragment can act once the backdrop exists.
        this.mIsShow = true;
        // Takes the same map object held by LiveUsersProfile, so permission changes made here are
        // seen by every holder of that map.
        profilesCache = LiveUsersProfile.mProfilesCache;
        manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The panel enters by sliding in from the bottom and pop-exits by sliding out to the top;
        // the exit and pop-enter slots use no animation.
        transaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter,0,0,R.anim.fragmentv_slide_top_exit);
        this.mRootView = mRootView;
        // Adds the fragment only when it is not yet added; every call still pushes a back-stack
        // entry.
        if (!isAdded()) {
            transaction.add(mContainerId, this, "LiveMemberFragment");
        }
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction commit even after the activity has saved
        // its state.
        transaction.commitAllowingStateLoss();
        // Builds a full-size, half-transparent backdrop on the root view and fades it in over 500
        // ms; fill-after keeps it at full alpha afterwards.
        mPageBg = new LinearLayout(activity);
        mPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        mPageBg.setBackgroundColor(activity.getResources().getColor(R.color.half_transparent));
        mPageBg.setAlpha(1);
        mRootView.addView(mPageBg);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        mPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Tapping the backdrop closes the panel, but only once the fade-in has started.
                mPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFragment(manager,mRootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AppEvent.onEvent("classroom_teacher_view_students_7_2");
        // Logs the view event, then loads the members into the list that onFragmentDataBind
        // created.
        fetchMembers(mGroupId);
    }

    /**
     * Closes the panel using the manager and root view that toggleFragment stored.
     */
    public void removeFragment() {
        removeFragment(manager,mRootView);
    }
    private void removeFragment(FragmentManager fragmentManager, final ViewGroup rootView ){

        // Returns while a close fade is already running, when the panel is not shown, or when
        // toggleFragment never built a backdrop.
        if(mIsBgBlocker||!mIsShow)
            return;
        if(mPageBg==null) {
            return;
        }
        mIsBgBlocker = true;

        // Popping reverses the entry that toggleFragment pushed, which runs its pop-exit slide.
        fragmentManager.popBackStack();
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        mPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsBgBlocker = true;
                // Replaces the backdrop's click listener with a no-op, so taps during the 300 ms
                // fade do not start another close.
                mPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the backdrop and resets both flags only after the fade ends, which lets
                // the panel be shown and closed again.
                rootView.removeView(mPageBg);
                mIsShow = false;
                mIsBgBlocker = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setOnSetUserPermissionEvent(EventListener onSetUserPermissionEvent) {
        this.OnSetUserPermissionEvent = onSetUserPermissionEvent;
    }

    /**
     * Receives mute changes: setAllPermission with 1 to mute everyone or 0 to let everyone speak,
     * and setPermission with one profile and its new value.
     */
    public interface EventListener{
        void setAllPermission(int permission);
        void setPermission(LiveUserProfile profile,int permission);
    }
    /** -----------------------------------------------------------------------
     *   Adapter
     * -----------------------------------------------------------------------*/

    public class LiveMembersListAdapter extends  BaseAdapter{

        public class ViewHolder{
            @InjectView(R.id.avatar) CircleImageView mAatar;
            @InjectView(R.id.nick_name) TextView mNickName;
            @InjectView(R.id.flag) TextView mFlag;
            ViewHolder(View view){
                ButterKnife.inject(this,view);
            }
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int i) {
            return members.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Parses the identifier as a long, so a non-numeric identifier makes Long.valueOf
            // throw NumberFormatException.
            return Long.valueOf(members.get(i).identifier);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses a recycled row and its tagged holder when one is passed in; otherwise it
            // inflates a new row and tags it with a new holder.
            if(view == null){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_member,viewGroup,false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            LiveUserProfile profile = members.get(i);
            // Falls back to the identifier when the nickname is empty.
            if(!TextUtils.isEmpty(profile.nickName)){
                holder.mNickName.setText(profile.nickName);
            }else {
                holder.mNickName.setText(profile.identifier);
            }
            // The default avatar is used as both placeholder and error image, and it is loaded
            // directly when there is no face URL.
            if(!TextUtils.isEmpty(profile.faceUrl)){
                PicassoEx.with(getActivity()).load(profile.faceUrl).error(R.drawable.pic_avarta).placeholder(R.drawable.pic_avarta).into(holder.mAatar);
            }else {
                PicassoEx.with(getActivity()).load(R.drawable.pic_avarta).error(R.drawable.pic_avarta).placeholder(R.drawable.pic_avarta).into(holder.mAatar);
            }
            // Only cached profiles get a flag. A permission of 1 shows muted; any other value
            // shows mute and unchecks the mute-all toggle, because at least one member can still
            // speak.
            if(profilesCache.containsKey(profile.identifier)) {
                LiveUserProfile userProfile = profilesCache.get(profile.identifier);
                if(userProfile.permission == 1)
                    holder.mFlag.setText("已禁言");
                else {
                    holder.mFlag.setText("禁言");
                    mAllowSpeak.setChecked(false);
                    mAllowSpeak.setText("全部禁言");
                }
            }
            return view;
        }
    }
}
