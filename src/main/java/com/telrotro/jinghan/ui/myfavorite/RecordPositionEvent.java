/*
 * Callback that receives an int position through recordPosition.
 */
package com.telrotro.jinghan.ui.myfavorite;

public interface RecordPositionEvent {
    void recordPosition(int position);
}
