/*
 * Runs section searches and recommended-section requests, reporting each outcome to one
 * EventListener on the main thread. Both requests follow the same flow. Each response replaces the
 * shared sections list, stores its total count and adds its item count to sections_size, and on
 * completion the listener receives the list and both numbers. sections_size is never reset, so it
 * sums every response this instance has received across both methods. A listener must be set
 * before either method is called, because every outcome goes through getEventListener().
 */
package com.telrotro.jinghan.ui.search;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.server.api3.SectionApi;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchProvider {

    /**
     * Receives both the results and the errors of every request.
     */
    private EventListener eventListener;
    /**
     * Total count reported by the most recent response.
     */
    private int section_count;
    /**
     * Running sum of items received since construction; for example, responses of 10 and then 7
     * items give 17.
     */
    private int sections_size;

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Holds only the latest response's items. The same list object goes to the listener each time,
     * so its contents change when the next response arrives.
     */
    private List<Section> sections = new ArrayList<>();

    public interface EventListener {
        /**
         * section_count is the latest response's total, and sections_size is the running number of
         * items received.
         */
        void OnSearchSectionComplete(List<Section> sSections, int section_count, int sections_size);

        void OnSearchError(MEException.MEUserFriendlyException e);
    }

    public SearchProvider() {
    }

    public int getSectionsSize(){
        return sections_size;
    }

    public void searchSections(String keyword, int count, int cursor) {
        // An empty keyword is reported as an error and no request is made.
        if (keyword.equals("")) {
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_key_is_empty)));
        } else {
            // count and cursor pass through unchanged to pick the page.
            SearchApi.searchSection(keyword, count, cursor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<SectionWrapper>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            getEventListener().OnSearchSectionComplete(sections, section_count, sections_size);
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            // Every failure is reported as the same friendly "search failed"
                            // message, and the original exception goes only to the base
                            // subscriber.
                            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_failed)));
                        }

                        @Override
                        public void doOnNext(SectionWrapper item) {
                            super.doOnNext(item);
                            sections.clear();
                            if(item != null){
                                sections.addAll(item.list);
                                section_count = item.count;
                                sections_size = sections_size + sections.size();
                            }


                        }
                    });
        }
    }

    /**
     * Follows the same flow as searchSections for recommended sections, but with no keyword check.
     * Its results add to the same sections_size.
     */
    public void getSectionRecommended(int count, int cursor){
        SectionApi.getRecommandSection(count, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        getEventListener().OnSearchSectionComplete(sections, section_count, sections_size);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_failed)));
                    }

                    @Override
                    public void doOnNext(SectionWrapper item) {
                        super.doOnNext(item);
                        sections.clear();
                        if(item != null){
                            sections.addAll(item.list);
                            section_count = item.count;
                            sections_size = sections_size + sections.size();
                        }


                    }
                });
    }

}
