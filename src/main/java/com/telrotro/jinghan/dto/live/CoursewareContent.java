/*
 * One courseware content entry, with remark, picture, video, audio and text parts, each a nested
 * static class left null unless set.
 */
package com.telrotro.jinghan.dto.live;

public class CoursewareContent {
    public RemarkBean remark;
    public Image pic;
    public Video video;
    public Audio audio;
    public PlainText plan_text;

    public static class PlainText {
        public String content;
    }

    public static class RemarkBean {
        public String text;
    }

    /**
     * Video and Audio keep time_length as a long, while size stays an int in every media class.
     */
    public static class Video {
        public String file;
        public String type;
        public String poster;
        public int size;
        public String url;
        public int id;
        public long time_length;
    }

    public static class Image {
        public String file;
        public int h;
        public int w;
        public int size;
        public String url;
    }
    public static class Audio {
        public String file;
        public int size;
        public long time_length;
        public String url;
    }
}
