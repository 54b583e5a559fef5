package com.telrotro.jinghan.dao;

import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.search.User;

import java.util.List;

/**
 * The albums and users related to a choice of tags (tag/get_tag_relatives).
 */
public class Album2User {
    public List<Album> album_list;
    public List<User> user_list;
}
