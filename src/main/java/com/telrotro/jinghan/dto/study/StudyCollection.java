/*
 * Describes one study item in a collection. It holds a title, type-like mapper and bind fields,
 * lock state, paid and free flags, clip ids and section id, plus isFirst and sn.
 */
package com.telrotro.jinghan.dto.study;

public class StudyCollection {
    public static final String TYPE_HOMEWORK = "homework";
    public static final String TYPE_CLIP_MIMIC = "clip_mimic";
    public static final String TYPE_EXPLANATION = "explanation";
    public static final String TYPE_WORD_TEST = "word_test";

    /**
     * State codes ordered 0 to 2. The state field is a plain int and is not checked against them.
     */
    public static final int STATE_LOCK = 0;
    public static final int STATE_UNLOCK = 1;
    public static final int STATE_READ = 2;

    public int id;
    public String title;
    public long bind_id;
    public String mapper;
    public int is_paid;
    public int state;
    public int is_free;

    public String data_clip_ids;
    public int section_id;
    public int bind_type;

    public boolean isFirst;
    public int sn;
}
