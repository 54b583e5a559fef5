/*
 * A count plus a list of OwnerAlbum links.
 */
package com.telrotro.jinghan.dto.card;

import java.util.List;

public class OwnerAlbumWrapper {
  public List<OwnerAlbum> list;
  public int count;
}
