/*
 * Action with no body; setData only sets act to the exit code 9.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionExit extends ChatBaseActionBean{
    public void setData() {
        act = ChatEntity.CHAT_ACTION_EXIT;
    }
}
