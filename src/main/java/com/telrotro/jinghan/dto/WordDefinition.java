package com.telrotro.jinghan.dto;

/**
 * A dictionary entry (word/search) or a word-box entry, with where the user met the word.
 */
public class WordDefinition {
    public long id;
    public int word_id;
    public String word;
    public String phonetic_kk;
    public String phonetic_dj;
    public String voice_kk;
    public String voice_dj;
    public String simp_desc;
    public String simple_desc_zh;
    public long from_course_id;
    public long from_section_id;
}
