/*
 * Data holder for one program post: author, counts, visibility and status flags, a thumbnail
 * Image, an attachment and a Tag. HomeRecommendWrapper.HomeData carries one as expl_info, and
 * ProgramWrapper lists them.
 */
package com.telrotro.jinghan.dto.card;

import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogAttach;
import com.telrotro.jinghan.dto.microblog.RelationshipStatus;

public class Program {
  /**
   * Same four int fields as Album.Tag, but a separate type, so a value of one can't be assigned to
   * the other.
   */
  public static class Tag {
    public int hg;
    public int section;
    public int audio;
    public int top;
  }

  public static class Image {
    public String file;
    public int h;
    public int w;
  }

  public int free = 1; //默认全部是免费，写死为1
  public int view_num;
  public int check_status;
  public String intro;
  public int user_id;
  public int hot;
  public int is_visible;
  public int has_live;
  public int attachment_type;
  public UserInfo user_info;
  public String user_name;
  public RelationshipStatus rel_status;
  public int fav_num;
  public int live_status;
  public Image thumbnail;
  public String title;
  public int msg_id;
  public int is_top;
  public String intv;
  public String content;
  public int belittle;
  public String time;
  public int praise;
  public MicroBlogAttach attachment;
  public Tag tag;//{"hg":0,"section":1,"audio":1,"top":0}
  public int comment_num;
}
