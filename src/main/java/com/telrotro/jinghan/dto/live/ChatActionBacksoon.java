/*
 * Action with no body; setData only sets act to the back-soon code 10.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionBacksoon extends ChatBaseActionBean{
    public void setData() {
        act = ChatEntity.CHAT_ACTION_BACKSOON;
    }
}
