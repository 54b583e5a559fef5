/*
 * Student online-count action: sets act to 12 and puts the count in d.ol.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionStuLive extends ChatBaseActionBean {
    ChatBean d;

    public class ChatBean {
        public int ol;
    }

    public void setData(int onlineCount) {
        this.act = ChatEntity.CHAT_ACTION_STU_LIVE;
        d = new ChatBean();
        d.ol = onlineCount;
    }
}
