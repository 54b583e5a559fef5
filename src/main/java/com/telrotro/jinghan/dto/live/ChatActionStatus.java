/*
 * Status action whose d bundles the page, hand-up state, queue, mute list and media progress. Each
 * setData overload first builds a fresh d, so any earlier content is dropped. setMedia, setMute
 * and setHandup instead edit the existing d and need a setData call before them.
 */
package com.telrotro.jinghan.dto.live;

import java.util.List;

public class ChatActionStatus extends ChatBaseActionBean {
    ChatBean d;

    public class ChatBean {
        int pn;
        int s;
        String handup;
        List<String> q;
        List<String> mute;
        Audio audio;
        Video video;
    }

    public static class Audio {
        public int s;
        public long pr;
    }

    public static class Video {
        public int s;
        public long pr;
    }

    public void setData(boolean isSendRequest,int page_no) {
        d = new ChatBean();
        d.pn = page_no;
        // true gives the request code 3, false gives the update code 4.
        if(isSendRequest){
            this.act = ChatEntity.CHAT_ACTION_REQ_UPD;
        }else{
            this.act = ChatEntity.CHAT_ACTION_UPDATE;
        }
    }

    public void setData(int page_no, Audio audio, Video video) {
        // This call comes first because it replaces d; media assigned before it would be
        // discarded.
        this.setData(false,page_no);
        d.audio = audio;
        d.video = video;
    }

    public void setMedia(Audio audio, Video video) {
        // Throws NullPointerException if no setData call has created d yet.
        d.audio = audio;
        d.video = video;
    }

    public void setData(List<String> mute,int page_no) {
        this.setData(false,page_no);
        d.mute = mute;
    }

    public void setMute(List<String> mute) {
        d.mute = mute;
    }

    public void setData(int handup_status, String handup, List<String> handup_queue,int page_no) {
        this.setData(false,page_no);
        d.s = handup_status;
        d.handup = handup;
        d.q = handup_queue;
    }

    public void setHandup(int handup_status, String handup, List<String> handup_queue) {
        d.s = handup_status;
        d.handup = handup;
        d.q = handup_queue;
    }
}
