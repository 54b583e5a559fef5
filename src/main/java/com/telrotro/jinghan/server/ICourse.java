/*
 * Declares the course operations that run on the caller's thread: word lookup, the saved-word
 * list, course favorites, progress sync, show creation and course loading. Every method declares
 * MEException. Api2.CourseRx runs searchWord from a CourseImpl inside an Observable, and WordBox
 * calls addOvenWord from a background fetcher.
 */
package com.telrotro.jinghan.server;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dao.Course;
import com.telrotro.jinghan.dto.WordDefinition;

import java.util.List;

/**
 * Course calls that run on the caller's thread.
 */
public interface ICourse {
    WordDefinition searchWord(String keyword) throws MEException;

    int addOvenWord(long wordId, long courseId, long sectionId) throws MEException;

    List<WordDefinition> getOvenWords(int count, int cursor) throws MEException;

    int addFavCourse(int course_id) throws MEException;

    int removeFavCourse(int course_id) throws MEException;

    int syncProgress(long course_id, long section_id, boolean section_finished) throws MEException;

    JsonObject createMofunShow(long section_id, String msg_content,
                               String audio_list, int allow_dubbing, long role_id,
                               long partner_mofunshow_id, int score, String whole_audio,
                               long expl_msg_id, int is_public) throws MEException;

    Course getCourseByid(int course_id) throws MEException;
}
