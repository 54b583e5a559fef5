package com.telrotro.jinghan.ui.live.control;

import android.content.Intent;

import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.ui.live.AVConstants;
import com.tencent.av.sdk.AVContext;

/**
 * The audio/video room of a live class: a context is started for the signed-in user, then a room
 * is entered and left. Each step ends with a broadcast ("com.gallabex.me.ACTION_..._COMPLETE")
 * whose int extra "av_error_result" is 0 on success.
 */
public class QavsdkControl {
    public static final String ACTION_START_CONTEXT_COMPLETE = "com.gallabex.me.ACTION_START_CONTEXT_COMPLETE";
    public static final String ACTION_CLOSE_CONTEXT_COMPLETE = "com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE";
    public static final String ACTION_ROOM_CREATE_COMPLETE = "com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE";
    public static final String ACTION_CLOSE_ROOM_COMPLETE = "com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE";
    public static final String EXTRA_AV_ERROR_RESULT = "av_error_result";

    private static QavsdkControl sInstance;

    private AVContext mAVContext;
    private int mRoomId;

    public static synchronized QavsdkControl getInstance() {
        if (sInstance == null) {
            sInstance = new QavsdkControl();
        }
        return sInstance;
    }

    /**
     * Null until startContext has run, and again after stopContext.
     */
    public AVContext getAVContext() {
        return mAVContext;
    }

    /**
     * An identifier and the signature the server issued for it are needed.
     */
    public void startContext(String identifier, String userSig) {
        int result = 0;
        if (identifier == null || identifier.length() == 0 || userSig == null || userSig.length() == 0) {
            result = AVConstants.AV_ERROR_NULL_POINTER;
        } else if (mAVContext == null) {
            mAVContext = AVContext.createInstance(MEApplication.get());
        }
        broadcast(ACTION_START_CONTEXT_COMPLETE, result);
    }

    public void stopContext() {
        mAVContext = null;
        mRoomId = 0;
        broadcast(ACTION_CLOSE_CONTEXT_COMPLETE, 0);
    }

    /**
     * Enters the room of the relation id; a context must have been started.
     */
    public void enterRoom(int relationId, boolean isAudio) {
        int result = 0;
        if (mAVContext == null || relationId == 0) {
            result = AVConstants.AV_ERROR_NULL_POINTER;
        } else {
            mRoomId = relationId;
        }
        broadcast(ACTION_ROOM_CREATE_COMPLETE, result);
    }

    /**
     * @return 0, or AV_ERROR_NULL_POINTER when no room was entered
     */
    public int exitRoom() {
        if (mRoomId == 0) {
            return AVConstants.AV_ERROR_NULL_POINTER;
        }
        mRoomId = 0;
        broadcast(ACTION_CLOSE_ROOM_COMPLETE, 0);
        return 0;
    }

    private void broadcast(String action, int result) {
        Intent intent = new Intent(action);
        intent.setPackage(MEApplication.get().getPackageName());
        intent.putExtra(EXTRA_AV_ERROR_RESULT, result);
        MEApplication.get().sendBroadcast(intent);
    }
}
