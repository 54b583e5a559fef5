/*
 * A count and a list of common Collection entries.
 */
package com.telrotro.jinghan.dto.collection;

import com.telrotro.jinghan.dto.common.Collection;

import java.util.List;

public class CollectionWrapper {
    public List<Collection> list;
    public int count;
}
