/*
 * Plain record for a featured item; type takes one of the four codes declared here, 1 to 4.
 */
package com.telrotro.jinghan.dto.home;

public class Boutiques {
    public static final int ALBLUM = 1;// 专辑
    public static final int ARTICLE = 2;// 配音文章
    public static final int DUB = 3;// 配音
    public static final int LIVE = 4;// 直播

    public int id;
    public int type;
    public String title;
    public String thumbnail;
    public int status;
}
