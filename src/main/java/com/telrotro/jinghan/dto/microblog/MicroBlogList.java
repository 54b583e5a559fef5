/*
 * Pairs a count with a list of MicroBlogDetail posts; count is set on its own, apart from
 * list.size().
 */
package com.telrotro.jinghan.dto.microblog;

import java.util.List;

public class MicroBlogList {
    public int count;
    public List<MicroBlogDetail> list;
}
