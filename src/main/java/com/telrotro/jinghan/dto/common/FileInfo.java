/*
 * A media file reference with its size and time_length as ints.
 */
package com.telrotro.jinghan.dto.common;

public class FileInfo {
  public String file;
  public int size;
  public int time_length;
}
