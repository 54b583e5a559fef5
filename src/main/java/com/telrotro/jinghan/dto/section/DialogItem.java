package com.telrotro.jinghan.dto.section;

import com.telrotro.jinghan.core.AppConfig;

import java.io.File;
import java.util.List;

/**
 * One dialog line of a section: its texts, its time span in the video, the role that speaks it,
 * its audio feature file for scoring, and its words (sentence_array) for the fill-in exercise.
 */
public class DialogItem {

    /**
     * A word of the line; word_is_chose 1 marks a word the exercise blanks out. The other fields
     * hold the user's answer.
     */
    public static class Sentence {
        public String word;
        public int word_is_chose;
        public String write_word;
        public boolean writeOver;
        public boolean isShowAnswered;
    }

    public long dialog_id;
    public String content_en;
    public String content_cn;
    public int time_begin;
    public int time_end;
    public long role_id;
    public int expl_count;
    /**
     * 1: the line is part of the fill-in exercise.
     */
    public int word_filling;
    public String fea_content;
    public String fea_v2;
    public long fea_v2_byte;
    public List<Sentence> sentence_array;
    public boolean isShowEn;

    /**
     * A role id of 0 or less means no role was picked (a single-role section, a lesson): every
     * line is then the learner's.
     */
    public boolean isBelongToRole(long roleId) {
        return roleId <= 0 || role_id == roleId;
    }

    /**
     * Where the user's recording of this line is kept.
     */
    public String getRecordFilePath() {
        return AppConfig.getRecordDir() + File.separator + dialog_id + ".wav";
    }
}
