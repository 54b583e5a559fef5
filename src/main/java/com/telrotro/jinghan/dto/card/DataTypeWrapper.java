/*
 * A list of DataType entries with a count kept separately from the list.
 */
package com.telrotro.jinghan.dto.card;

import java.util.List;

public class DataTypeWrapper {
    public List<DataType> list;
    public int count;
}
