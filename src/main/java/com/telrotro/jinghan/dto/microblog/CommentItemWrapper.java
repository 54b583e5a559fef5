/*
 * Models a comment list as a count plus CommentItem entries. Each entry carries its author and
 * target user info, optional audio, and the post it belongs to as a MessageInfo. Replies nest as
 * another CommentItemWrapper.
 */
package com.telrotro.jinghan.dto.microblog;

import com.telrotro.jinghan.dto.UserMicroInfo;
import com.telrotro.jinghan.dto.section.SectionDetail;

import java.util.List;

public class CommentItemWrapper {
    /**
     * Set on its own, so it need not equal list.size().
     */
    public int count;
    public List<CommentItem> list;

    /**
     * Non-static inner class, so each instance is tied to an enclosing CommentItemWrapper
     * instance.
     */
    public class CommentItem {
        public long id;
        public long msg_id;
        public long user_id;
        public long comment_id;
        public long parent_comment_id;
        public String time;
        public String content;
        public long floor_num;
        public long time_length;
        public String intv;
        public boolean is_visible;
        public boolean top;
        public int type;
        public UserMicroInfo user_microinfo;
        /**
         * Replies reuse the wrapper type, so comments can nest to any depth, each level with its
         * own count and list.
         */
        public CommentItemWrapper reply_info;
        public UserMicroInfo target_user_microinfo;
        public SectionDetail.MediaDetail audio;
        public MessageInfo msg_info;
    }

    /**
     * Here the ids are int, and is_visible and is_top are int flags, unlike the long ids and
     * boolean flags of CommentItem.
     */
    public class MessageInfo {
        public int msg_id;
        public String content;
        public String time;
        public int fw_id;
        public int view_num;
        public int fw_num;
        public int belittle;
        public int comment_num;
        public int user_id;
        public String intv;
        public int is_visible;
        public int is_top;
        public int device_id;
        public int hot;
        public int attachment_type;
        public int fav_num;
        public int praise;
        public int ori_id;
    }
}
