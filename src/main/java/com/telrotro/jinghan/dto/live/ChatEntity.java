/*
 * Constants for the chat action protocol, plus a holder for one IM message and its metadata. The
 * key strings equal the field names of the ChatAction beans (act, v, d, t, pn and so on), so a
 * bean serialized by its field names produces exactly these keys. The int codes fall into groups:
 * act codes, which the beans set from 1 to 14, then hand-up codes, permission, media state and
 * client version.
 */
package com.telrotro.jinghan.dto.live;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

public class ChatEntity {
    public static final String CHAT_ACTION_KEY_ACTION = "act";
    public static final String CHAT_ACTION_KEY_VERSION = "v";
    public static final String CHAT_ACTION_KEY_TYPE = "t";
    public static final String CHAT_ACTION_KEY_TEXT = "txt";
    public static final String CHAT_ACTION_KEY_PAGE_NO = "pn";
    public static final String CHAT_ACTION_KEY_STATUS = "s";
    public static final String CHAT_ACTION_KEY_PROGRESS = "pr";
    public static final String CHAT_ACTION_KEY_STUDENT = "sid";
    public static final String CHAT_ACTION_KEY_QUEUE = "q";
    public static final String CHAT_ACTION_KEY_HANDUP = "handup";
    public static final String CHAT_ACTION_KEY_MUTE = "mute";
    public static final String CHAT_ACTION_KEY_UNMUTE = "unmute";
    public static final String CHAT_ACTION_KEY_AUDIO = "audio";
    public static final String CHAT_ACTION_KEY_VIDEO = "video";
    public static final String CHAT_ACTION_KEY_ONLINE = "ol";
    public static final String CHAT_ACTION_KEY_DATA = "d";

    /**
     * Act values: each ChatAction class writes one or two of these; for example, ChatActionMute
     * writes 6 or 7.
     */
    public static final int CHAT_ACTION_VIEW_INIT = 0;
    public static final int CHAT_ACTION_TEXT = 1;
    public static final int CHAT_ACTION_TURN = 2;
    public static final int CHAT_ACTION_HANDUP = 5;
    /**
     * Several codes repeat values; HANDUP, HANDUP_CLOSE and HANDUP_DENY_UPD are all 5, so a number
     * only has meaning together with the field it came from.
     */
    public static final int CHAT_ACTION_HANDUP_ALLOW = 1;
    public static final int CHAT_ACTION_HANDUP_DENY = 2;
    public static final int CHAT_ACTION_HANDUP_REQUEST = 3;
    public static final int CHAT_ACTION_HANDUP_RESPONSE = 4;
    public static final int CHAT_ACTION_HANDUP_CLOSE = 5;
    public static final int CHAT_ACTION_HANDUP_DENY_UPD = 5;
    public static final int CHAT_ACTION_REQ_UPD = 3;
    public static final int CHAT_ACTION_HANDUP_ALLOW_UPD = 4;
    public static final int CHAT_ACTION_HANDUP_CANCEL = 6;
    public static final int CHAT_ACTION_MUTE = 6;
    public static final int CHAT_ACTION_UNMUTE = 7;
    public static final int CHAT_ACTION_PLAY = 8;
    public static final int CHAT_ACTION_EXIT = 9;
    public static final int CHAT_ACTION_VERSION = 10;
    public static final int CHAT_ACTION_TEACHER_LIVE = 11;
    public static final int CHAT_ACTION_STU_LIVE = 12;

    public static final int CHAT_ACTION_UPDATE = 4;

    public static final int CHAT_ACTION_PLAY_AUDIO = 7;
    public static final int CHAT_ACTION_PLAY_VIDEO = 8;
    public static final int CHAT_ACTION_BACKSOON = 10;

    /**
     * ChatActionMute tests only for ALLOW; DENY and any other value lead to mute.
     */
    public static final int CHAT_ACTION_PERMISSION_ALLOW = 0;
    public static final int CHAT_ACTION_PERMISSION_DENY = 1;

    /**
     * Media state codes run from 1 to 3.
     */
    public static final int CHAT_ACTION_MEDIA_PLAY = 1;
    public static final int CHAT_ACTION_MEDIA_PAUSE = 2;
    public static final int CHAT_ACTION_MEDIA_STOP = 3;

    public static final int CHAT_ACTION_VERSION_WEB = 1;
    public static final int CHAT_ACTION_VERSION_ANDROID = 2;
    public static final int CHAT_ACTION_VERSION_IOS = 3;

    public static final int CHAT_ACTION_STUDENT_ENTER = 13;
    public static final int CHAT_ACTION_STUDENT_EXIST = 14;

    /**
     * Per-message fields: the TIM message with its status, conversation type and element, plus the
     * sender name, an own-message flag and the time.
     */
    public boolean isSelf;
    public String sendName;
    public TIMMessage message;
    public TIMMessageStatus status;
    public TIMConversationType type;
    public TIMElem elem;
    public long time;
}
