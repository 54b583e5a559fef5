package com.telrotro.jinghan.dao;

import java.util.List;

/**
 * A page of favourites and their total.
 */
public class MyFavoriteWrapper {
    public int count;
    public List<MyFavorite> list;
}
