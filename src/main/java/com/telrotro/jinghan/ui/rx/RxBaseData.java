/*
 * Generic response holder pairing an item list with a count and type.
 */
package com.telrotro.jinghan.ui.rx;

import java.util.List;

/**
 * 所有返回的返回格式
 * @param <T>
 */
public class RxBaseData<T> {
    public int count;
    public List<T> list;
    /**
     * SystemType
     */
    public  int type;
}
