/*
 * Wraps course and search-history work as Observables. The shared async helper runs a Call on an
 * io thread and delivers its result on the main thread. CourseRx sends word lookups to a
 * CourseImpl it owns, and sends favorite and score requests through MyFavoritiesApi and
 * createSimpleApi; sendDialogScore posts directly and returns only when the post finishes.
 * SearchRx reads and writes a SearchCache it owns, except for recommend, which goes to the server.
 * Both area objects are created once and shared through static accessors, so each keeps a single
 * CourseImpl or SearchCache for every caller.
 */
package com.telrotro.jinghan.server;

import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.SearchHistoryWrapper;
import com.telrotro.jinghan.dto.WordDefinition;
import com.telrotro.jinghan.provider.SearchCache;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.server.impl.CourseImpl;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.telrotro.api.Api.ReqMethodType;
import static com.telrotro.api.Api.createSimpleApi;

/**
 * Course and search calls as Observables (run on an io thread, answered on the main thread);
 * errors reach the subscriber as MEException.MEUserFriendlyException with the server's code.
 */
public class Api2 {
    private static final CourseRx COURSE = new CourseRx();
    private static final SearchRx SEARCH = new SearchRx();

    public static CourseRx Course() {
        return COURSE;
    }

    public static SearchRx Search() {
        return SEARCH;
    }

    /**
     * Runs a call on an io thread and emits its result on the main thread.
     */
    interface Call<T> {
        T run() throws Exception;
    }

    /**
     * Nothing runs until subscription, and each subscription calls run again. An exception that is
     * already an MEException is passed on unchanged; any other exception is wrapped, so onError
     * only ever receives an MEException.
     */
    static <T> Observable<T> async(final Call<T> call) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    // run has its own try block so that an exception thrown from a subscriber's
                    // onNext is not caught here and reported a second time through onError.
                    result = call.run();
                } catch (Exception e) {
                    subscriber.onError(e instanceof MEException ? e : new MEException.MEUserFriendlyException(e));
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Discards the reply map and yields true, so subscribers see only success or an error.
     */
    private static final Func1<HashMap, Boolean> TO_TRUE = new Func1<HashMap, Boolean>() {
        @Override
        public Boolean call(HashMap hashMap) {
            return true;
        }
    };

    public static class CourseRx {
        /**
         * A single CourseImpl is shared by every searchWord call made through this object.
         */
        private final ICourse mCourse = new CourseImpl();

        public Observable<Boolean> addSectionToFav(long sectionId) {
            // The favorites call takes ids as a string, so one section id is sent as its decimal
            // text; 42 becomes "42".
            return MyFavoritiesApi.createFavs(String.valueOf(sectionId)).map(TO_TRUE);
        }

        public Observable<Boolean> removeFavSection(long sectionId) {
            return MyFavoritiesApi.removeFavSection(sectionId).map(TO_TRUE);
        }

        /**
         * The share of the section's recorded scores that score beats, in percent.
         */
        public Observable<Integer> getScoreRankPercent(int score, int sectionId) {
            RequestParams params = new RequestParams();
            params.put("score", score);
            params.put("section_id", sectionId);
            // score and section_id are sent as a GET, and the reply is parsed directly as an
            // Integer.
            return createSimpleApi(Integer.class, "course/section/score_rank", ReqMethodType.GET, params);
        }

        public Observable<WordDefinition> searchWord(final String word) {
            return async(new Call<WordDefinition>() {
                @Override
                public WordDefinition run() throws Exception {
                    // Because this runs inside async, the CourseImpl lookup happens on the io
                    // thread, not on the caller's thread.
                    return mCourse.searchWord(word);
                }
            });
        }

        /**
         * Records, on the caller's thread, which of the section's dialogs the user has scored
         * (dialogIds: comma separated).
         */
        public void sendDialogScore(int userId, long sectionId, String dialogIds) {
            RequestParams params = new RequestParams();
            params.put("user_id", userId);
            params.put("section_id", sectionId);
            params.put("dialog_ids", dialogIds);
            try {
                // Waits for the post to finish and discards the reply. The method declares no
                // checked exception, so the wrapped MEException is unchecked and callers must
                // catch it themselves.
                MEAuthHttp.instance().post("course/section/dialog_score", params);
            } catch (IOException e) {
                throw new MEException.MEUserFriendlyException(e);
            }
        }
    }

    /**
     * The search history kept on this device (SearchCache), by search type.
     */
    public static class SearchRx {
        private final SearchCache mCache = new SearchCache();

        public Observable<Boolean> appendSearchHistory(final String key, final int type) {
            return async(new Call<Boolean>() {
                @Override
                public Boolean run() {
                    // Stores key under the given type, always passing false as the second
                    // argument.
                    mCache.appendSearchHistory(key, false, type);
                    return true;
                }
            });
        }

        /**
         * One page of the entries that match key (all when it is empty), newest first, with the
         * number of entries of the type.
         */
        public Observable<SearchHistoryWrapper> getSearchHistory(final String key, final int limit, final int offset, final int type) {
            return async(new Call<SearchHistoryWrapper>() {
                @Override
                public SearchHistoryWrapper run() {
                    SearchHistoryWrapper wrapper = new SearchHistoryWrapper();
                    // A null key is replaced with "", which lists entries the same way as an empty
                    // key.
                    wrapper.list = mCache.getSearchHistory(key == null ? "" : key, limit, offset, type);
                    // count comes from getCount(type), which is given no key, so a filtered page
                    // can be short while count stays large; for example, key "ab" might return 3
                    // entries with count 50.
                    wrapper.count = mCache.getCount(type);
                    return wrapper;
                }
            });
        }

        public Observable<Boolean> delSearchHistoryBy(final String key, final int type) {
            return async(new Call<Boolean>() {
                @Override
                public Boolean run() {
                    // Deletes the matching entries for this type, then emits true.
                    mCache.delSearchHistoryBy(key, type);
                    return true;
                }
            });
        }

        public Observable<Boolean> clearSearchHistory(final int type) {
            return async(new Call<Boolean>() {
                @Override
                public Boolean run() {
                    // Clears this type's history only; entries of other types are untouched.
                    mCache.clearSearchHistory(type);
                    return true;
                }
            });
        }

        /**
         * Asks for content on a keyword that found nothing.
         */
        public Observable<HashMap> recommend(int userId, String keyword) {
            // Unlike the other SearchRx calls, this one goes to the server rather than to the
            // local cache.
            RequestParams params = new RequestParams();
            params.put("user_id", userId);
            params.put("keyword", keyword);
            return createSimpleApi(HashMap.class, "search/recommend", ReqMethodType.POST, params);
        }
    }
}
