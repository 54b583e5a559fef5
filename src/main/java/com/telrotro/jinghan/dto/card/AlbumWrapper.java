/*
 * A count and a list of albums; nothing ties count to the list's size.
 */
package com.telrotro.jinghan.dto.card;

import java.util.List;

public class AlbumWrapper {
    public int count;
    public List<Album> list;
}
