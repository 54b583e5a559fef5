/*
 * A count and a list of Program entries, kept independently.
 */
package com.telrotro.jinghan.dto.card;

import java.util.List;

public class ProgramWrapper {
  public int count;

  public List<Program> list;
}
