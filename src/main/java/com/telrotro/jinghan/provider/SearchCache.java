/*
 * Stores and queries search history rows per integer type through Sprinkles. For each key it also
 * stores a lowercase form built from CharacterParser.getSelling, and searches match on that form.
 * Results come newest first, paged by offset and count.
 */
package com.telrotro.jinghan.provider;

import com.telrotro.jinghan.dto.SearchHistory;
import com.telrotro.jinghan.parser.CharacterParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.sprinkles.Query;
import se.emilsjolander.sprinkles.QueryEx;

public class SearchCache {

    /**
     * Converter used by _hans2en; each cache has its own.
     */
    CharacterParser cp;

    public SearchCache() {
        cp = new CharacterParser();
    }

    public List<SearchHistory> getSearchHistory(String key, int count, int cursor, int type) {
        // A count of 0 means the default page size of 20.
        if (count == 0) {
            count = 20;
        }
        String s = _hans2en(key);
        List<SearchHistory> histories = new ArrayList<>();
        try {
            String sql = " 1 = 1 ";
            if (s != null && !s.equals("")) {
                // escape quotes so the value stays inside the SQL literal
                sql += " and his_ctx_en LIKE '%" + s.replace("'", "''") + "%'";
            }
            sql += " and type = " + type;
            // SQLite LIMIT offset, count: cursor 40 with count 20 returns rows 41 to 60 of the
            // newest-first list.
            sql += " ORDER BY add_time DESC LIMIT " + cursor + ", " + count;
            histories = QueryEx.find(SearchHistory.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return histories;
    }

    public void appendSearchHistory(String key, boolean is_append, int type) {
        // Replacing removes earlier rows with the same exact text and type, so the saved key
        // appears once, as the newest.
        if (!is_append) {
            // escape quotes so the value stays inside the SQL literal
            String sql = "history_context='" + key.replace("'", "''") + "' and type =" + type;
            List<SearchHistory> query = QueryEx.find(SearchHistory.class, sql);
            if (query.size() > 0) {
                for (SearchHistory sh : query) {
                    sh.delete();
                }
            }
        }
        SearchHistory his = new SearchHistory();
        his.history_context = key;
        his.type = type;
        his.his_ctx_en = _hans2en(key);
        his.add_time = new Date();
        his.save();
    }

    public void delSearchHistoryBy(String key, int type) {
        // The trim and lowercase serve only the empty check; the query uses key as given and
        // removes at most one row.
        String s = key.trim().toLowerCase();
        if (s != null && !s.equals("")) {
            SearchHistory history = Query.one(SearchHistory.class, "select * from SearchNewHistories where history_context = ? and type = ? ", key, type).get();
            if (history != null) {
                history.delete();
            }
        }
    }

    public void clearSearchHistory(int type) {
        List<SearchHistory> histories = Query.find(SearchHistory.class, "type=" + type);
        for (SearchHistory item : histories) {
            item.delete();
        }
    }

    private String _hans2en(String hans) {
        String s = hans.trim().toLowerCase();
        String str_en_ies = "";
        String str_en = "";
        // split("") yields one string per char, so "ab" gives "a" and "b", and each is mapped and
        // joined.
        for (String acter : s.split("")) {
            str_en = cp.getSelling(acter);
            str_en_ies += str_en;
        }
        return str_en_ies;
    }

    public int getCount(int type) {
        int count = 0;
        // Stays 0 when no row comes back.
        SearchHistory histories = QueryEx.findSingle(SearchHistory.class, "select count(*) as my_count from SearchNewHistories where type = " + type);
        if (histories != null)
            count = histories.count;
        return count;
    }
}
