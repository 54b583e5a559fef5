/*
 * Links a user to an album by string ids, embedding the album's full Album record.
 */
package com.telrotro.jinghan.dto.card;

public class OwnerAlbum {
  public int update;
  public String time;
  public String user_id;
  public String album_id;
  public String id;
  public Album album_info;
}
