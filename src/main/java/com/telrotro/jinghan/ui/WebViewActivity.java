/*
 * Reads the title extra into the injected title view. Only on first creation does it add a
 * PageFragment whose arguments carry the url extra; after a restore, the fragment manager brings
 * that fragment back itself. Back, from the cancel button or the system, first steps through the
 * web view's history and leaves the activity only when there is no earlier page.
 */
package com.telrotro.jinghan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;

/**
 * Shows the page of the "url" extra under a title bar with the "Title" extra, in a
 * WebViewFragment.
 */
public class WebViewActivity extends ActionBarBaseActivity {

    /**
     * Intent extra keys; URL also serves as the fragment's argument key.
     */
    public static final String URL = "url";
    public static final String TITLE = "Title";

    @InjectView(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_list_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must follow setContentView, because injection looks up views in the inflated layout.
        ButterKnife.inject(this);
        String title = getIntent().getStringExtra(TITLE);
        // A missing title extra shows empty text.
        mTitle.setText(title == null ? "" : title);
        if (savedInstanceState == null) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putString(URL, getIntent().getStringExtra(URL));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_wrapper, fragment).commit();
        }
    }

    @OnClick(R.id.cancel_button_wrapper)
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The fragment may be absent and its web view may not exist yet, so both are checked
        // before asking for history.
        PageFragment fragment = (PageFragment) getSupportFragmentManager().findFragmentById(R.id.content_wrapper);
        if (fragment != null && fragment.webView != null && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The page: loads the url argument once, with the fragment's page and error handling.
     */
    public static class PageFragment extends WebViewFragment {
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            String url = getArguments() == null ? null : getArguments().getString(URL);
            // Loads only when the web view shows no page yet, so an existing page is not reloaded;
            // an absent or empty url leaves the view blank.
            if (webView.getUrl() == null && !TextUtils.isEmpty(url)) {
                webView.setWebViewClient(new DefaultWebViewClient());
                webView.loadUrl(url);
            }
        }
    }
}
