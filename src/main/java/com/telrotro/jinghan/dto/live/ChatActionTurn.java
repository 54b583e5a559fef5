package com.telrotro.jinghan.dto.live;

public class ChatActionTurn extends ChatBaseActionBean {
    ChatBean d;

    public class ChatBean {
        public int pn;
    }

    public void setData(int pageNo) {
        d = new ChatBean();
        d.pn = pageNo;
        // d.pn holds the page number passed in.
        this.act = ChatEntity.CHAT_ACTION_TURN;
    }
}
