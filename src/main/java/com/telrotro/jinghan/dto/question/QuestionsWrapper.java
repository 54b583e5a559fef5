/*
 * Groups a list of question items with a count that is set separately from the list.
 */
package com.telrotro.jinghan.dto.question;

import java.util.List;

public class QuestionsWrapper {
    public List<QuestionItem> list;
    public int count;
}
