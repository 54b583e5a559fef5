/*
 * A count and a list of TeacherCommentInfo entries.
 */
package com.telrotro.jinghan.dto.card;

import java.util.List;

public class TeacherCommentInfoWrapper {
  public int count;
  public List<TeacherCommentInfo> list;
}
