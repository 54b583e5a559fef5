/*
 * Minimal ViewHolder that keeps its item view in a public field for direct use by binding code.
 */
package com.telrotro.jinghan.ui.rx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RxSimpleViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public RxSimpleViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }
}
