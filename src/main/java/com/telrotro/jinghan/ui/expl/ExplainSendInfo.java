/*
 * Plain Gson transfer shapes for the items of an explanation sent from a draft: each SendInfo
 * subclass pairs the item's type string with a value object that holds only the fields sent for
 * that kind, and ExplainDraft.convertViews2Json2Send fills them, mostly by parsing a view's JSON
 * tag straight into the matching class.
 */
package com.telrotro.jinghan.ui.expl;

/**
 * 用于发送草稿的传输类
 */
public class ExplainSendInfo {
    public static class SendInfo {
        /**
         * Holds one of the ExplanationShowAttach.ContentInfo type constants, which decides the
         * subclass used.
         */
        public String type;
    }

    public static class SendInfoText extends SendInfo {
        /**
         * Created up front because text items are built with new rather than parsed, and the
         * sender then assigns content directly.
         */
        public ValueEntity value = new ValueEntity();

        public class ValueEntity {
            public String content;
        }
    }

    public static class SendInfoPic extends SendInfo {
        public ValueEntity value;

        public class ValueEntity {
            public Image cover;
            public Image square;
            public Image thumbnail;
            public Image origin;
        }

        public class Image {
            /**
             * Local path, or just the file name after ExplainDraft.getImageName; w and h are
             * carried over from the tag as they are.
             */
            public String file;
            public int w;
            public int h;
        }
    }

    public static class SendInfoAudio extends SendInfo {
        public ValueEntity value;

        public class ValueEntity {
            public String file;
        }
    }

    public static class SendInfoSection extends SendInfo {
        public ValueEntity value;

        public class ValueEntity {
            public int section_id;
        }
    }

    public static class SendInfoMovie extends SendInfo {
        public ValueEntity value;

        public class ValueEntity {
            public int movie_clip_id;
        }
    }

    public static class SendInfoExpl extends SendInfo {
        public ValueEntity value;

        public class ValueEntity {
            public int msg_id;
        }
    }

    public static class SendInfoDub extends SendInfo {
        public ValueEntity value;

        public class ValueEntity {
            public int msg_id;
        }
    }
}
