/*
 * Turns the IM SDK's callback requests for group members and user profiles into Rx observables.
 * Each observable sends its SDK request only when subscribed. The shared Callback adapter then
 * emits the one result and completes, or turns the error code and text into a RuntimeException.
 * fetchUserRoles and fetchFriendsProfile chain together: the member list gives the identifiers
 * whose profiles are fetched and copied into LiveUserProfile objects.
 */
package com.telrotro.jinghan.util;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The people of a live class, from the IM service, as observables.
 */
public class LiveUtil {

    /**
     * A member of a live class as the class shows them; permission is 1 while they are muted.
     */
    public static class LiveUserProfile {
        public String identifier;
        public String faceUrl;
        public String nickName;
        /**
         * Left at its default 0 by fetchFriendsProfile, which fills only the other three fields.
         */
        public int permission;

        public String getIdentifier() {
            return identifier;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }

    /**
     * The members of the class's group.
     */
    public static Observable<List<TIMGroupMemberInfo>> fetchUserRoles(final String groupId) {
        // Observable.create defers the request: nothing is sent until someone subscribes, and each
        // subscription sends a request of its own.
        return Observable.create(new Observable.OnSubscribe<List<TIMGroupMemberInfo>>() {
            @Override
            public void call(final Subscriber<? super List<TIMGroupMemberInfo>> subscriber) {
                TIMGroupManager.getInstance().getGroupMembers(groupId, new Callback<List<TIMGroupMemberInfo>>(subscriber));
            }
        });
    }

    /**
     * The profiles of the members.
     */
    public static Observable<List<LiveUserProfile>> fetchFriendsProfile(List<TIMGroupMemberInfo> members) {
        // Identifiers keep the members' order. An empty member list still sends a profile request,
        // with an empty list.
        List<String> identifiers = new ArrayList<String>();
        for (TIMGroupMemberInfo member : members) {
            identifiers.add(member.getUser());
        }
        return fetchAndSetUsersProfile(identifiers).map(new Func1<List<TIMUserProfile>, List<LiveUserProfile>>() {
            @Override
            public List<LiveUserProfile> call(List<TIMUserProfile> profiles) {
                // One LiveUserProfile per returned profile, in the order the SDK returns them.
                List<LiveUserProfile> result = new ArrayList<LiveUserProfile>();
                for (TIMUserProfile profile : profiles) {
                    LiveUserProfile liveProfile = new LiveUserProfile();
                    liveProfile.identifier = profile.getIdentifier();
                    liveProfile.faceUrl = profile.getFaceUrl();
                    liveProfile.nickName = profile.getNickName();
                    result.add(liveProfile);
                }
                return result;
            }
        });
    }

    /**
     * The IM profile of one user.
     */
    public static Observable<List<TIMUserProfile>> fetchAndSetUserProfile(String identifier) {
        // Wraps the single identifier so that the multi-user request serves it, and the result is
        // a list holding that user's profile.
        return fetchAndSetUsersProfile(Collections.singletonList(identifier));
    }

    /**
     * The IM profiles of the users.
     */
    public static Observable<List<TIMUserProfile>> fetchAndSetUsersProfile(final List<String> identifiers) {
        return Observable.create(new Observable.OnSubscribe<List<TIMUserProfile>>() {
            @Override
            public void call(final Subscriber<? super List<TIMUserProfile>> subscriber) {
                TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new Callback<List<TIMUserProfile>>(subscriber));
            }
        });
    }

    /**
     * Bridges one SDK callback to one Rx subscriber: success emits the value and then completes,
     * so the subscriber sees one item, and failure emits only the error.
     */
    private static class Callback<T> implements TIMValueCallBack<T> {
        private final Subscriber<? super T> mSubscriber;

        Callback(Subscriber<? super T> subscriber) {
            mSubscriber = subscriber;
        }

        @Override
        public void onError(int code, String desc) {
            // The code and description are joined with a colon: code 10 with desc "x" gives the
            // message "10: x".
            mSubscriber.onError(new RuntimeException(code + ": " + desc));
        }

        @Override
        public void onSuccess(T result) {
            mSubscriber.onNext(result);
            mSubscriber.onCompleted();
        }
    }
}
