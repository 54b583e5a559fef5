package com.telrotro.jinghan.dto;

/**
 * A comment in a list.
 */
public class CommentListItem {
}
