package com.telrotro.jinghan.dto.section;

import com.telrotro.jinghan.dto.common.Section;

import java.util.List;

/**
 * Mirrors SectionItemWrapper but holds the common Section type instead of SectionItem.
 */
public class SectionWrapper {
    public List<Section> list;
    public int           count; //return total count of this search condition
}
