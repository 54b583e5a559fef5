package com.telrotro.jinghan.ui.rx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies view holders and per-item view types. Types must be unique and stay within 0 to 100000.
 */
public interface RxAdapterBindView<T> {
    /**
     * 返回type 必须唯一,否则会未知异常
     * @param parent
     * @param viewType
     */
    RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType);

    /**
     * 返回0-100000的数字,否则会有未知错误
     * @param data
     * @param position
     * @return
     */
    int getItemViewType(T data, int position);
}
