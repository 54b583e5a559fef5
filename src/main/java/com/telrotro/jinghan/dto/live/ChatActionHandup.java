/*
 * Hand-up action: setData fills d with type code t and student id sid, then sets act to 5.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionHandup extends ChatBaseActionBean {
    ChatBean d;

    public class ChatBean {
        public int t;
        public String sid;
    }

    public void setData(int msg, String student) {
        d = new ChatBean();
        d.t = msg;
        d.sid = student;
        this.act = ChatEntity.CHAT_ACTION_HANDUP;
    }
}
