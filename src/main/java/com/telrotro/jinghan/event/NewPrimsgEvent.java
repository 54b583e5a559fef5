package com.telrotro.jinghan.event;

/**
 * A new private message has arrived; content is the sender's id as the push gave it.
 */
public class NewPrimsgEvent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
