package com.telrotro.jinghan.ui.section;

import android.content.Context;

import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.ui.search.SearchHomeSectionAdapter;

import java.util.List;

/**
 * Sections of a sort (a film, a show, a search) as SectionCards that open the section detail: the
 * rows of the search home's adapter, plus the last-page flag of the lists that load more pages.
 */
public class SectionBySortAdapter extends SearchHomeSectionAdapter {
    private boolean mLastPage;

    public SectionBySortAdapter(Context context) {
        super(context);
    }

    public SectionBySortAdapter(Context context, List<Section> list) {
        super(context, list);
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    public void setLastPage(boolean lastPage) {
        mLastPage = lastPage;
    }
}
