/*
 * Text chat action: setData wraps msg in d.txt and sets act to 1.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionPlainText extends ChatBaseActionBean {
    ChatBean d;

    public class ChatBean {
        public String txt;
    }

    public void setData(String msg) {
        d = new ChatBean();
        d.txt = msg;
        this.act = ChatEntity.CHAT_ACTION_TEXT;
    }
}
