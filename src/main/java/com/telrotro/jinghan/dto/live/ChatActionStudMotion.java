/*
 * Enter or leave action with no body; true sets act to 13, false sets it to 14.
 */
package com.telrotro.jinghan.dto.live;

public class ChatActionStudMotion extends ChatBaseActionBean{
    public void setData(boolean isEnter) {
        if (isEnter) {
            this.act = ChatEntity.CHAT_ACTION_STUDENT_ENTER;

        } else {
            this.act = ChatEntity.CHAT_ACTION_STUDENT_EXIST;
        }

    }
}
