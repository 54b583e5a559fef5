/*
 * Shows a paged, server-backed search history list with a footer of clear and more buttons and a
 * hot-keyword view below it. Loading starts with the first three entries for the current key. The
 * more button requests twenty further entries starting at the current list size, and each response
 * is merged in only if the key has not changed since its request. Hot keywords are shown from a
 * SharedPreferences cache, then replaced by a fresh network list that is cached again. The int
 * type, taken from the host activity, scopes every history call, and taps on rows or hot words go
 * to the registered EventListener.
 */
package com.telrotro.jinghan.ui.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.SearchHistory;
import com.telrotro.jinghan.dto.SearchHistoryWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.server.api3.SearchApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class SearchHistorysFragment extends BaseFragment implements HotKeyWordView.Event {
    private static final String TAG = "SearchHistorysFragment";

    private SearchHistoryAdapter adapter;
    private EventListener mEventListener;
    private List<SearchHistory> mHistoryList = new ArrayList<>();
    private LinearLayout mFooterLayout;
    /**
     * Key that the history list is filtered by and that rows highlight; getSearchHistory(String)
     * replaces it, and each fetch captures it so that stale responses can be discarded.
     */
    private String mSearchKey = "";

    private Button btn_clear_his;
    private RelativeLayout btn_more_his;

    public final static String HOT_WORD_HOME = "home";
    public final static String HOT_WORD_CHANNEL = "channel";
    public final static String HOT_WORD_SECTION = "section";

    HotKeyWordView mHotKeyword;
    private SharedPreferences mSharedPreferences;
    /**
     * Serves both as the preferences file name and as the prefix of each hot-keyword cache key
     * built by getHotKey.
     */
    public static String DATA_HOTKEY = "hotkey_";

    @InjectView(R.id.lvSearchHistory)
    ListView mListView;

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());

        // Mode 0 is Context.MODE_PRIVATE.
        mSharedPreferences = MEApplication.get().getSharedPreferences(DATA_HOTKEY, 0);

        mFooterLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.search_history_footer, null);
        mHotKeyword = new HotKeyWordView(getActivity());

        mHotKeyword.setEvent(this);

        adapter = new SearchHistoryAdapter();
        // Footers are added before setAdapter because older ListView versions reject addFooterView
        // once an adapter is set. History rows appear above the button footer, and the hot-keyword
        // view follows it.
        mListView.addFooterView(mFooterLayout);
        mListView.addFooterView(mHotKeyword);
        mListView.setAdapter(adapter);

        btn_clear_his = (Button) mFooterLayout.findViewById(R.id.btnClearHistory);
        btn_more_his = (RelativeLayout) mFooterLayout.findViewById(R.id.more_action);

        btn_clear_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClearNoticeDialog().show();
            }
        });

        btn_more_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages onward from the rows already held: with 3 rows loaded this asks for offset
                // 3 and limit 20, and the fetch appends the result.
                getSearchHistory(mHistoryList.size(), 20);
            }
        });

        // The cached list is shown at once, so hot words appear without waiting for the network;
        // with no cache, initData gets null.
        String data = getStringHotKeys();

        if (!TextUtils.isEmpty(data)) {
            ArrayList<String> item = Api.apiGson().fromJson(data, new TypeToken<ArrayList<String>>() {
            }.getType());
            mHotKeyword.initData(item);
        }else {
            mHotKeyword.initData(null);
        }

        // Without braces, this condition governs only the subscribe chain below; when offline, the
        // cached list set above stays.
        if(NetworkUtil.isNetConnecting())
        SearchApi.getHotWord(10).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<ArrayList<String>>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(ArrayList<String> item) {
                super.doOnNext(item);
                // A non-empty reply replaces both the cache and the view; an empty or null reply
                // re-shows the cached list, if there is one, instead of clearing the view.
                if (item != null && item.size() > 0) {
                    putStringHotKeys(Api.apiGson().toJson(item));
                    mHotKeyword.initData(item);
                } else {
                    String data = getStringHotKeys();
                    if (!TextUtils.isEmpty(data)) {
                        ArrayList<String> item2 = Api.apiGson().fromJson(data, new TypeToken<ArrayList<String>>() {}.getType());
                        mHotKeyword.initData(item2);
                    }
                }
            }
        });
    }

    @NonNull
    private String getStringHotKeys() {
        String key = getHotKey();

        return mSharedPreferences.getString(key, "");
    }

    private void putStringHotKeys(String data) {
        String key = getHotKey();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, data);
        editor.commit();
    }

    /**
     * Builds the cache key from the host activity. A SearchActivity of type TYPECHANNEL gives
     * "hotkey_channel", a SearchHomeActivity also gives "hotkey_channel", and any other host or
     * unmatched type gives just "hotkey_". For a SearchActivity it also overwrites the type field
     * as a side effect.
     */
    private String getHotKey() {
        String key = DATA_HOTKEY;
        if (getActivity() instanceof SearchActivity) {
            type = ((SearchActivity) getActivity()).getType();

            switch (type) {
                case SearchActivity.TYPEHOME:
                    key += HOT_WORD_HOME;
                    break;
                case SearchActivity.TYPECHANNEL:
                    key += HOT_WORD_CHANNEL;
                    break;
                case SearchActivity.TYPESECTION:
                    key += HOT_WORD_SECTION;
                    break;

                default:
                    break;
            }
        }

        if (getActivity() instanceof SearchHomeActivity) {
            key += HOT_WORD_CHANNEL;
        }

        return key;
    }

    /**
     * History scope sent with every Api2 search call; it is 0 until onFragmentDataBind or
     * getHotKey sets it, and 1 under SearchHomeActivity.
     */
    private int type = 0;

    @Override
    protected void onFragmentDataBind() {

        if(getActivity() instanceof SearchActivity) {
            type = ((SearchActivity) getActivity()).getType();
        }

        if(getActivity() instanceof SearchHomeActivity) {
            type = 1;
        }

        // Starts with an empty key, which resets the list and loads the first three entries.
        getSearchHistory("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.search_history);
        // Binds mListView to the inflated root; onFragmentLayoutInit binds again on the same root.
        ButterKnife.inject(this, getFragmentViewRoot());

        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Records a search term on the server unless it is empty or already present among the rows
     * loaded so far. Only loaded rows are checked, so a term that lies beyond the current page is
     * still sent.
     */
    public void appendSearchHistory(String key) {
        if (TextUtils.isEmpty(key)) return;

        for (SearchHistory searchHistory : mHistoryList) {
            if (searchHistory.history_context.equals(key)) return;
        }

        Api2.Search().appendSearchHistory(key, type).subscribe(new SubscriberBase<Boolean>() {
            @Override
            public void doOnCompleted() {
                // Only redraws the list; mHistoryList itself is not changed here.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doOnError(Throwable e) {

            }
        });
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    /**
     * Implemented by the host to run a search for a history row or a hot word; the fragment calls
     * it without a null check, so a listener must be set before the user taps anything.
     */
    public interface EventListener {
        void OnHistoryItemClick(String key);
    }

    /**
     * Clears the list and redraws it at once so old rows vanish while the request runs. It stores
     * the key before the fetch, which captures it, then requests offset 0 with limit 3.
     */
    public void getSearchHistory(String mSearchKey) {
        mHistoryList.clear();
        adapter.notifyDataSetChanged();
        this.mSearchKey = mSearchKey;
        getSearchHistory(0, 3);
    }

    /**
     * This method takes offset before limit, while the API call takes limit before offset.
     */
    private void getSearchHistory(int offest, int limit) {
        Api2.Search().getSearchHistory(mSearchKey, limit, offest, type).subscribe(new OnFetchSearchHistory());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from SearchHistory.getId, not from the position.
            return mHistoryList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;

            // Rows are recycled: a new row gets a holder stored in its tag, and a reused row hands
            // that holder back. Every listener below is therefore reassigned on each bind so that
            // it points at the current item.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_his_body_item, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            final SearchHistory item = mHistoryList.get(position);
            SpannableString mSpannable = new SpannableString(item.history_context);
            // highlight the search key literally, not as a regular expression
            Pattern pattern = Pattern.compile(Pattern.quote(mSearchKey));
            // Every literal occurrence gets coloured: the key "ab" in "abcab" gives spans 0–2 and
            // 3–5.
            Matcher matcher = pattern.matcher(mSpannable);
            while (matcher.find()) {
                mSpannable.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.search_type_title_txt_color_selected)),
                        matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.tv_search_his_name.setText(mSpannable);

            holder.btn_del_search_ret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row locally before the server replies, so the list updates at
                    // once. The server delete is keyed by the row text and the current type, and
                    // its outcome is only logged.
                    mHistoryList.remove(item);
                    adapter.notifyDataSetChanged();

                    Api2.Search().delSearchHistoryBy(item.history_context, type).subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnCompleted() {
                            Log.e(TAG, "doOnCompleted: ");
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            Log.e(TAG, "doOnError: ", e);
                        }
                    });
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row text to the host listener, which must already be set.
                    getEventListener().OnHistoryItemClick(item.history_context);
                }
            });

            return convertView;
        }

        class MyViewHolder {
            @InjectView(R.id.tvSearchHistoryName)
            TextView tv_search_his_name;

            @InjectView(R.id.btnDelSearchResult)
            LinearLayout btn_del_search_ret;

            MyViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    private class OnFetchSearchHistory extends SubscriberBase<SearchHistoryWrapper> {
        /**
         * Snapshot of the key in effect when this request was created, compared against the live
         * key when the reply arrives.
         */
        private final String mRequestKey = mSearchKey;

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(SearchHistoryWrapper wrapper) {
            // A reply for an older key is dropped: if the user typed "a" and then "ab", a late
            // result for "a" leaves the "ab" list untouched.
            if (!TextUtils.equals(mRequestKey, mSearchKey)) return;
            if (wrapper != null && wrapper.list != null) {
                for (SearchHistory mark : wrapper.list) {
                    // Skips entries already in the list, as judged by SearchHistory.equals, so
                    // overlapping pages do not duplicate rows.
                    if (!mHistoryList.contains(mark)) {
                        mHistoryList.add(mark);
                    }
                }
            }

            adapter.notifyDataSetChanged();

            // count is the server total. With count 7 and 3 rows loaded, more is shown and clear
            // is hidden; once a page brings the list to 7 rows, clear shows and more hides.
            if (mHistoryList.size() < (wrapper.count)) {
                btn_clear_his.setVisibility(View.GONE);
                btn_more_his.setVisibility(View.VISIBLE);
            } else {
                btn_clear_his.setVisibility(View.VISIBLE);
                btn_more_his.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds a confirmation dialog. The positive button empties the local list first and then asks
     * the server to clear history for the current type; the negative button only closes the
     * dialog.
     */
    private AlertDialog getClearNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog alert_dialog = builder
                .setTitle(getResources().getString(R.string.search_is_clear_his))
                .setPositiveButton(getResources().getString(R.string.search_clear_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHistoryList.clear();
                        adapter.notifyDataSetChanged();
                        Api2.Search().clearSearchHistory(type).subscribe(new SubscriberBase<Boolean>() {
                            @Override
                            public void doOnCompleted() {

                            }

                            @Override
                            public void doOnError(Throwable e) {

                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.search_cancel_clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        return alert_dialog;
    }

    @Override
    public void onClick(String item) {
        getEventListener().OnHistoryItemClick(item);
        appendSearchHistory(item);

        AppEvent.onEvent("hot_words_search_program_page_7_0");
    }
}
