/*
 * Empty class with no fields or methods.
 */
package com.telrotro.jinghan.dto.microblog;

public class CommentAdapter {}
