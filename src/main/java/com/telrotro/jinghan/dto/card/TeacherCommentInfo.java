/*
 * One teacher comment on a message: comment text and time, teacher and user ids, the message as
 * MicroBlogDetail and a UserInfo.
 */
package com.telrotro.jinghan.dto.card;

import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;

public class TeacherCommentInfo {
  public String content;
  public int id;
  public String intv;
  public int teacher_id;
  public int msg_id;
  public MicroBlogDetail msg_info;
  public int user_id;
  public UserInfo user_info;
  public String time;

}
