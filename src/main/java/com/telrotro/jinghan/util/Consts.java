/*
 * Holds one shared string constant, IS_SECOND_SHOW.
 */
package com.telrotro.jinghan.util;

public class Consts {
    public static String IS_SECOND_SHOW = "isSecondShow";
}
