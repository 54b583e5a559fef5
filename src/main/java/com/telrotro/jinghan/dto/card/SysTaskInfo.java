/*
 * Title, content text and image URL for one system task entry.
 */
package com.telrotro.jinghan.dto.card;

public class SysTaskInfo {
  public String content;
  public String title;
  public String img_url;
}
