/*
 * Teacher online-count action: sets act to 11 and puts the count in d.ol.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionTeacherLive extends ChatBaseActionBean {
    ChatBean d;

    public class ChatBean {
        public int ol;
    }

    public void setData(int onlineCount) {
        this.act = ChatEntity.CHAT_ACTION_TEACHER_LIVE;
        d = new ChatBean();
        d.ol = onlineCount;
    }
}
