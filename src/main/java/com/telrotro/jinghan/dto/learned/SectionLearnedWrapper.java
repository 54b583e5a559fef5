/*
 * Learned entry: its own id, the section data and a time string.
 */
package com.telrotro.jinghan.dto.learned;

import com.telrotro.jinghan.dto.section.SectionItem;

public class SectionLearnedWrapper {
    public long id;
    public SectionItem section_info;
    public String time;
}
