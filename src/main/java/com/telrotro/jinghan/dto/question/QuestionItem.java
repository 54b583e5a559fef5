/*
 * Holds one question as its integer id paired with its text content.
 */
package com.telrotro.jinghan.dto.question;

public class QuestionItem {
    public int question_id;
    public String content;
}
