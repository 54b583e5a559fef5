/*
 * Play action carrying type t, page pn, status s and progress pr in d, with act set to 8; the
 * fields copy setData's arguments unchanged.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionPlay extends ChatBaseActionBean{
    ChatBean d;

    public class ChatBean {
        public int t;
        public int pn;
        public int s;
        public long pr;
    }

    public void setData(int type,int page_no,int status,long progress){
        d = new ChatBean();
        d.t = type;
        d.pn = page_no;
        d.s = status;
        d.pr = progress;
        act = ChatEntity.CHAT_ACTION_PLAY;
    }
}
