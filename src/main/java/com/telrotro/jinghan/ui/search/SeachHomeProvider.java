/*
 * Runs three searches through SearchApi (programs, users and sections), keeps the newest page of
 * each in its own list with a count, and reports to one EventListener on the Android main thread.
 * Each search method rejects an empty key at once and otherwise subscribes. doOnNext empties and
 * refills that kind's list, doOnCompleted hands the list and count to the listener, and any error
 * becomes a generic failure message. Every path calls getEventListener() without a null check, so
 * the listener must be set before any search runs. The listener receives the provider's own list
 * objects, so the next search of the same kind clears the list it was given.
 */
package com.telrotro.jinghan.ui.search;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.DataTypeWrapper;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.search.User;
import com.telrotro.jinghan.dto.search.UserWrapper;
import com.telrotro.jinghan.dto.section.SectionWrapper;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SeachHomeProvider {

    /**
     * Holds only the latest page of user results; searchUsers clears it before refilling it, so
     * pages never accumulate.
     */
    private List<User> users       = new ArrayList<>();
    private List<Section> sections = new ArrayList<>();
    /**
     * Latest page from searchMicro, filled the same way as users and sections.
     */
    private List<DataType> mPrograms = new ArrayList<>();
    /**
     * Each count comes from the wrapper's count field. When a null wrapper arrives, the list is
     * emptied but the matching count keeps its earlier value.
     */
    private int users_count;
    private int section_count;
    private int micro_count;
    /**
     * Stored as an item offset, not a page number.
     */
    private int    cursor;
    private String search_range;
    private EventListener eventListener; //处理界面接口

    public SeachHomeProvider()
    {
        users = new ArrayList<>();
        sections = new ArrayList<>();
    }

    //获取回调接口
    public EventListener getEventListener()
    {
        return eventListener;
    }

    //设置回调接口
    public void setEventListener(EventListener listener)
    {
        this.eventListener = listener;
    }

    /**
     * Turns null into "" and saves it, so this getter never returns null; any other value, such as
     * "all", comes back unchanged.
     */
    public String getSearchRange() {
        search_range = (search_range == null || search_range.equals("")) ? "" : search_range;
        return search_range;
    }
    public void setSearchRange(String range){
        search_range = range;
    }
    /**
     * Converts a page index to an offset at 20 items per page; for example, page 3 gives 60.
     */
    public void setSearchCursor(int cursor)
    {
        this.cursor = cursor * 20;
    }
    public int getSearchCursor()
    {
        return cursor;
    }

    /**
     * Each completion callback receives the provider's list for that kind and the count from the
     * last wrapper.
     */
    public interface EventListener
    {
        void OnSearchError(MEException.MEUserFriendlyException e);
        void OnSearchMicroComplete(List<DataType> programs, int count);
        void OnSearchUserComplete(List<User> users, int count);
        void OnSearchSectionComplete(List<Section> sections, int count);
    }

    //根据内容进行实时搜索
    public void searchMicro(String search, int count, int cursor) {
        // Only the exact empty string is rejected, and then no request is made. A whitespace-only
        // key goes to the server, and a null key throws here.
        if(search.equals(""))
        {
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_key_is_empty)));
            return ;
        }
        // Results are observed on the main thread, so the listener can update views directly.
        SearchApi.searchMultiExpl(search, count, cursor, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<DataTypeWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        // Sends the field list itself, not a copy.
                        getEventListener().OnSearchMicroComplete(mPrograms, micro_count);
                    }
                    @Override
                    public void doOnError(Throwable e) {
                        // The cause is only printed; the listener sees a fixed failure text from
                        // resources.
                        e.printStackTrace();
                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_failed)));
                    }
                    @Override
                    public void doOnNext(DataTypeWrapper programCardWrapper) {
                        // Clearing first means each response replaces the previous page rather
                        // than appending to it, and a null wrapper leaves the list empty.
                        mPrograms.clear();
                        if(programCardWrapper != null)
                        {
                            mPrograms.addAll(programCardWrapper.list);
                            micro_count = programCardWrapper.count;
                        }
                    }
                });
    }

    //搜索用户
    public void searchUsers(String search, int count, int cursor)
    {
        // Same empty-key rule as searchMicro.
        if(search.equals(""))
        {
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_key_is_empty)));
            return ;
        }
        SearchApi.searchUsers(search, count, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        getEventListener().OnSearchUserComplete(users, users_count);
                    }
                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();
                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_failed)));
                    }
                    @Override
                    public void doOnNext(UserWrapper userWrapper) {
                        // Replaces the previous page of users; a null wrapper leaves the list
                        // empty as in searchMicro.
                        users.clear();
                        if(userWrapper != null)
                        {
                            users.addAll(userWrapper.list);
                            users_count = userWrapper.count;
                        }
                    }
                });
    }

    //片单搜索
    public void searchSections(String search, int count, int cursor)
    {
        if(search.equals(""))
        {
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_key_is_empty)));
            return ;
        }
        SearchApi.searchSection(search, count, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        getEventListener().OnSearchSectionComplete(sections, section_count);
                    }
                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();
                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_failed)));
                    }
                    @Override
                    public void doOnNext(SectionWrapper sectionsWrapper) {
                        // Same replace-not-append rule as the other two searches.
                        sections.clear();
                        if(sectionsWrapper != null)
                        {
                            sections.addAll(sectionsWrapper.list);
                            section_count = sectionsWrapper.count;
                        }
                    }
                });
    }

}
