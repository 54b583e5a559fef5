/*
 * Defines integer codes for live rooms: one for leaving a room by oneself, and error codes
 * counting up from a negative base.
 */
package com.telrotro.jinghan.ui.live;

public class AVConstants {

    /**
     * 自己退出房间
     */
    public static final int AUTO_EXIT_ROOM = 101;



    /**
     * av基本错误码
     */
    public static final int AV_ERROR_BASE = -99999999;

    /**
     * av 空指针错误
     */
    public static final int AV_ERROR_NULL_POINTER = AV_ERROR_BASE+1;

}
