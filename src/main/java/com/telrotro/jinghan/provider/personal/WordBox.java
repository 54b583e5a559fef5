package com.telrotro.jinghan.provider.personal;

import com.telrotro.jinghan.dto.WordDefinition;
import com.telrotro.jinghan.provider.DataFetcher;
import com.telrotro.jinghan.provider.FetcherEventToCallback;
import com.telrotro.jinghan.server.impl.CourseImpl;

/**
 * The user's word box on the server ("oven words").
 */
public class WordBox {

    /**
     * Adds the word, with the course and section it was met in, in the background; the callback
     * hears the result on the main thread.
     */
    public void add(final WordDefinition word, FetcherEventToCallback.FetcherCallback callback) {
        DataFetcher<Integer> fetcher = new DataFetcher<Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    return new CourseImpl().addOvenWord(word.id, word.from_course_id, word.from_section_id);
                } catch (Exception e) {
                    exceptionInDoBackground = e;
                    return null;
                }
            }
        };
        FetcherEventToCallback.bind(fetcher, callback);
        fetcher.execute();
    }
}
