/*
 * Learned-section page: count sits beside list, and nothing here links the two.
 */
package com.telrotro.jinghan.dto.learned;

import java.util.List;

public class SectionLearnedOuterWrapper {
    public int count;
    public List<SectionLearnedWrapper> list;
}
