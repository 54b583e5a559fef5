/*
 * Builds the search bar from R.layout.search_input and reports its taps to one EventListener. The
 * constructor inflates the layout and binds the views through ButterKnife. It then watches the
 * box, so an empty box hides the clear button and labels the search button with the cancel text.
 * Taps on the box, clear, search and back each call the listener when one is set. Clear empties
 * the box and then counts as a tap on the box. The fragment given to setFromFragment is passed
 * along with box taps.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;

/**
 * The search bar of the search screen: back, the keyword box with its clear button, and the
 * search button, which searches the keyword (or, with an empty box, goes back).
 */
public class SearchInput {

    public interface EventListener {
        void OnSearchInputTouched(Fragment from);

        void OnSearchButtonClicked(String search);

        void OnBackHistory();
    }

    @InjectView(R.id.etSearch)
    EditText et_search;
    @InjectView(R.id.imbBtnReset)
    ImageButton btn_reset;
    @InjectView(R.id.search_button)
    TextView mSearchButton;

    private final Context context;
    private final View view_root;
    private EventListener eventListener;
    private Fragment current_fragment;

    public SearchInput(Context context) {
        this.context = context;
        // Inflated with a null parent, so the root's layout params are left to whoever adds
        // getViewRoot() to a container.
        view_root = LayoutInflater.from(context).inflate(R.layout.search_input, null);
        // Must run before the watcher is added, since et_search is null until ButterKnife fills
        // it.
        ButterKnife.inject(this, view_root);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from reset and setEditTextSearch, so
                // the button state follows the text. For example, typing "a" shows the clear
                // button and the search label, and deleting it brings back the cancel label.
                boolean empty = s.length() == 0;
                btn_reset.setVisibility(empty ? View.GONE : View.VISIBLE);
                mSearchButton.setText(empty ? R.string.cancel : R.string.search);
            }
        });
    }

    @OnClick(R.id.etSearch)
    void touched() {
        if (eventListener != null) {
            eventListener.OnSearchInputTouched(current_fragment);
        }
    }

    @OnClick(R.id.imbBtnReset)
    void reset() {
        et_search.setText("");
        // Calling touched after clearing lets the listener react as if the box was tapped, with
        // current_fragment as the source.
        touched();
    }

    @OnClick(R.id.search_button)
    public void search() {
        hideSoftInput();
        if (eventListener != null) {
            // Trimmed, so " cat " is sent as "cat" and a box of only spaces is sent as the empty
            // string. The keyboard is hidden first either way.
            eventListener.OnSearchButtonClicked(et_search.getText().toString().trim());
        }
    }

    @OnClick(R.id.back_wrapper)
    void back() {
        if (eventListener != null) {
            eventListener.OnBackHistory();
        }
    }

    public View getViewRoot() {
        return view_root;
    }

    public EditText getEditTextSearch() {
        return et_search;
    }

    public void setEditTextSearch(String keyword) {
        et_search.setText(keyword);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Passed to OnSearchInputTouched; null until set.
     */
    public void setFromFragment(Fragment from) {
        current_fragment = from;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }
}
