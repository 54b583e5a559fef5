package com.telrotro.jinghan.dto.section;

import java.util.List;

/**
 * list and count are set independently; count need not match list.size().
 */
public class SectionItemWrapper 
{
  public List<SectionItem>  list;
  public int count; //return total count of this search condition
}
