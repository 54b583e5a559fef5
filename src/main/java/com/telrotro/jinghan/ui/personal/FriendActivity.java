/*
 * A paged list of users, either the ones the owner follows or the ones following the owner,
 * depending on the type extra. load(cursor) requests PAGE_SIZE users starting at cursor. A
 * response for cursor 0 replaces the list, and later responses append to it. mTotal comes from the
 * server's count. A scroll listener calls load again when the user scrolls down to the last loaded
 * row while more users remain and no request is in flight. mIsLoading, mUsers and mTotal are
 * shared between the scroll listener and the subscriber.
 */
package com.telrotro.jinghan.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.user.UserInfoWrapper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.util.SubscriberBase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The users that OWNER_USER_ID follows (TYPE "focus") or that follow that user (TYPE "fans"),
 * loaded a page at a time as the list is scrolled to its end. A row opens the user's profile.
 */
public class FriendActivity extends ActionBarBaseActivity {
    public static final String OWNER_USER_ID = "owner_user_id";
    public static final String TYPE = "type";
    /**
     * The number of users asked for in each request.
     */
    private static final int PAGE_SIZE = 20;

    private int mOwnerUserId;
    private String mType;
    private final List<UserInfo> mUsers = new ArrayList<>();
    /**
     * The number of users the server has for the list.
     */
    private int mTotal;
    /**
     * Set when a request starts and cleared when it completes or fails, so scroll events do not
     * start overlapping requests.
     */
    private boolean mIsLoading;
    private FriendAdapter mAdapter;
    private TextView mEmpty;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Without the extra, the owner is user 0.
        mOwnerUserId = getIntent().getIntExtra(OWNER_USER_ID, 0);
        // Any type other than "fans", including a missing type, gets the follow-list title; the
        // type string itself is sent to the server as given.
        mType = getIntent().getStringExtra(TYPE);
        ((TextView) findViewById(R.id.title)).setText("fans".equals(mType) ? R.string.friend_fans_title : R.string.friend_focus_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmpty = (TextView) findViewById(R.id.empty_view);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        mAdapter = new FriendAdapter();
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // All four conditions must hold: a downward scroll, no request in flight, fewer
                // users loaded than mTotal, and the last loaded row visible. For example, with 20
                // of 45 users loaded and row 19 visible, load(20) runs. With 40 loaded, it calls
                // load(40), and once all 45 are in, 45 < 45 fails and loading stops.
                if (dy > 0 && !mIsLoading && mUsers.size() < mTotal
                        && mLayoutManager.findLastVisibleItemPosition() >= mUsers.size() - 1) {
                    // The cursor is an offset equal to the number of users already loaded.
                    load(mUsers.size());
                }
            }
        });
        // The first page always starts at offset 0, which also sets mTotal; until then mTotal is
        // 0, so scrolling cannot trigger a load.
        load(0);
    }

    private void load(final int cursor) {
        mIsLoading = true;
        // The request carries the viewer's own id as well as the owner whose list is shown.
        UserApi.getFriendList(Personalization.get().getUserAuthInfo().getId(), mOwnerUserId, PAGE_SIZE, cursor, mType)
                .subscribe(new SubscriberBase<UserInfoWrapper>() {
                    @Override
                    public void doOnNext(UserInfoWrapper wrapper) {
                        // Only the first page clears the list, so a load at offset 0 replaces the
                        // rows, and any other offset appends.
                        if (cursor == 0) {
                            mUsers.clear();
                        }
                        if (wrapper != null) {
                            // mTotal is refreshed from every response, so the scroll limit follows
                            // the server's latest count.
                            mTotal = wrapper.count;
                            if (wrapper.list != null) {
                                mUsers.addAll(wrapper.list);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty view is shown only after a response leaves no users at all.
                        mEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void doOnCompleted() {
                        mIsLoading = false;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // On error the flag is cleared too, so the next downward scroll asks for
                        // the same offset again.
                        mIsLoading = false;
                    }
                });
    }

    class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendViewHolder> {

        @Override
        public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FriendViewHolder holder, int position) {
            // Positions map directly onto mUsers, which is also the source of getItemCount.
            final UserInfo user = mUsers.get(position);
            holder.mName.setText(user.getName());
            holder.mIntro.setText(user.getIntro());
            // photo is a JSON object keyed by size, and only its 80x80 entry is used.
            if (user.photo != null && user.photo.has("80x80")) {
                PicassoEx.with(FriendActivity.this).load(user.photo.get("80x80").getAsString())
                        .placeholder(R.drawable.pic_avatar_placeholder).into(holder.mPhoto);
            } else {
                // The placeholder is set explicitly, so a recycled row does not keep the previous
                // user's avatar.
                holder.mPhoto.setImageResource(R.drawable.pic_avatar_placeholder);
            }
            // The listener is set on every bind, so the row opens the profile of the user bound to
            // it now, not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FriendActivity.this, UserProfileActivity.class);
                    intent.putExtra(UserProfileActivity.USER_ID, user.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

        class FriendViewHolder extends RecyclerView.ViewHolder {
            CircleImageView mPhoto;
            TextView mName;
            TextView mIntro;

            FriendViewHolder(View view) {
                super(view);
                mPhoto = (CircleImageView) view.findViewById(R.id.user_photo);
                mName = (TextView) view.findViewById(R.id.txtUserName);
                mIntro = (TextView) view.findViewById(R.id.txtIdentify);
            }
        }
    }
}
