/*
 * Mute or unmute action for a list of student ids held in d.q.
 */
package com.telrotro.jinghan.dto.live;

import java.util.List;

public class ChatActionMute extends ChatBaseActionBean {
    ChatBean d;

    public class ChatBean {
        public List<String> q;
    }

    public void setData(List<String> student,int permission) {
        d = new ChatBean();
        d.q = student;
        // ALLOW (0) yields unmute (7); DENY (1) or any other value yields mute (6).
        if(permission == ChatEntity.CHAT_ACTION_PERMISSION_ALLOW){
            this.act = ChatEntity.CHAT_ACTION_UNMUTE;
        }else{
            this.act = ChatEntity.CHAT_ACTION_MUTE;
        }
    }
}
