/*
 * Adapter contract: read, clear, append, refresh and size items.
 */
package com.telrotro.jinghan.ui.rx.adapter;

import java.util.List;

public interface RxAdapterAble<T> {
    List<T> getList();

    void clear();

    void addAll(Object list);

    void notifyChanged();

    int size();
}
