/*
 * Holds one dialog line with its two translations, audio file link and size, time span, role id
 * and explanation count.
 */
package com.telrotro.jinghan.dto.section;

public class SubTitle {
    public long dialog_id;    //对白编号
    public String  content_cn; //ZH版翻译
    public String  content_en; //EN版翻译
    public String  fea; //音频文件的url
    public long fea_byte;
    public String fea_content;
    public long time_begin; //媒体开始时间
    public long time_end; //媒体结束时间

    public int role_id;
    public int expl_count; //解释次数

}
