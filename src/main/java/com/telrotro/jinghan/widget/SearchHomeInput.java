/*
 * A search bar view that rests behind a pre-search overlay and, once the user taps in, becomes a
 * live text field with a reset button. For section searches it also shows a cancel button. The
 * constructor reads a show-type attribute, then init inflates the layout, injects the fields, sets
 * hints for that type and wires up the edit text. Typing, clearing, submitting and cancelling are
 * reported to an optional EventListener. The fragment given to setFromFragment is passed back with
 * each OnSearchInputTouched.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;

public class SearchHomeInput extends RelativeLayout {
    public interface EventListener{
        void OnKeyWordChange(String keyword);
        void OnSearchButtonClicked(String keyword);
        void OnReset();
        void OnSearchInputTouched(Fragment from);
    }

    @InjectView(R.id.pre_search_wrapper) public FrameLayout mPreSearchWrapper;
    @InjectView(R.id.pre_search_btn) public LinearLayout mPreSearchBtn;
    @InjectView(R.id.pre_text) public TextView mPreText;
    @InjectView(R.id.etSearch) public EditText et_search;
    @InjectView(R.id.imbBtnReset) public ImageButton btn_reset;
    @InjectView(R.id.cancel_button) public TextView mCancelButton;

    private Context context;
    private View view_root;
    private EventListener eventListener;
    private Fragment current_fragment;

    /**
     * These are the values of the show-type attribute. For any other value init leaves the hints
     * as the layout sets them, and only TYPE_SECTION reveals the cancel button after a search.
     */
    public final int TYPE_SECTION = 0;
    public final int TYPE_PROGRAM = 1;
    public final int TYPE_USER = 2;


    private int type;

    /**
     * type must be read before init, because init's switch picks the hints from it. The attribute
     * defaults to TYPE_SECTION when absent, and the TypedArray is recycled straight after the
     * read.
     */
    public SearchHomeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        type = array.getInt(R.styleable.show_attr_show_type_4, TYPE_SECTION);
        array.recycle();
        init(context);

    }

    @OnClick(R.id.imbBtnReset)
    public void reset(){
        // Clearing the text fires the text watcher, which hides the reset button and, with a
        // listener set, reports OnSearchInputTouched and OnKeyWordChange(""). This method then
        // reports OnSearchInputTouched again and raises the keyboard, which also hides the
        // overlay.
        getEditTextSearch().setText("");
        if(getEventListener() != null)
            getEventListener().OnSearchInputTouched(current_fragment);
        showSoftInput();
    }

    /**
     * Returns the bar to its resting state: overlay shown, keyboard hidden, focus moved off the
     * edit text, cancel button gone and text cleared. OnReset is sent last, after the watcher has
     * already reported the empty text.
     */
    @OnClick(R.id.cancel_button)
    public void cancel(){
        mPreSearchWrapper.setVisibility(VISIBLE);
        hideSoftInput();
        //取消焦点
        mCancelButton.setFocusable(true);
        // The cancel button is made focusable and given focus so that the edit text gives up focus
        // before the button is hidden.
        mCancelButton.setFocusableInTouchMode(true);
        mCancelButton.requestFocus();
        mCancelButton.requestFocusFromTouch();
        //设置为不可见
        mCancelButton.setVisibility(GONE);
        // The watcher's empty-text branch does not touch the overlay, so the overlay shown above
        // stays visible.
        getEditTextSearch().setText("");
        if(getEventListener() != null)
            getEventListener().OnReset();
    }

    @OnClick(R.id.etSearch)
    public void click(){
        showSoftInput();
    }

    @OnClick({R.id.pre_text,R.id.pre_search_btn})
    public void hideSearchPre(View view){
        mPreSearchWrapper.setVisibility(GONE);
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search.requestFocus();
                showSoftInput();
            }
        },500);
    }

    public void init(Context context){
        this.context = context;

        // Inflated into this view and attached, so the layout's views become children of this
        // RelativeLayout and inflate returns this view as view_root.
        view_root = LayoutInflater.from(context).inflate(R.layout.search_home_input, this, true);
        ButterKnife.inject(this, view_root);

        switch (type){
            case TYPE_SECTION:
                mPreText.setHint(context.getString(R.string.search_text_hit_section));
                et_search.setHint(context.getString(R.string.search_text_hit_section));
                break;
            case TYPE_PROGRAM:
                mPreText.setHint(context.getString(R.string.search_text_hit_program));
                et_search.setHint(context.getString(R.string.search_text_hit_program));
                break;
            case TYPE_USER:
                mPreText.setHint(context.getString(R.string.search_text_hit_user));
                et_search.setHint(context.getString(R.string.search_text_hit_user));
                break;
            default:
                break;
        }

        // Set after ButterKnife.inject, so it replaces the injected listener that called click().
        // A tap reports OnSearchInputTouched only while the field is empty, and it does not raise
        // the keyboard itself.
        et_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getEventListener() != null) {
                    if (TextUtils.isEmpty(et_search.getText().toString()))
                        getEventListener().OnSearchInputTouched(current_fragment);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press searches once rather than on both
                // down and up. A null event counts only for the search action.
                if ((event == null && actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
                    // The listener receives the raw text, which may be empty. The action is
                    // consumed by returning true whether or not a listener is set.
                    if (getEventListener() != null)
                        getEventListener().OnSearchButtonClicked(et_search.getText().toString());

                    if (type == TYPE_SECTION)
                        mCancelButton.setVisibility(VISIBLE);

                    return true;
                }

                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the reset button and hides the overlay, while empty text
                // hides the button and reports OnSearchInputTouched. In either case the listener
                // then gets OnKeyWordChange with the current text, "" included.
                String text = et_search.getText().toString();
                if (text.length() > 0) {
                    btn_reset.setVisibility(VISIBLE);
                    mPreSearchWrapper.setVisibility(GONE);
                } else {
                    btn_reset.setVisibility(View.GONE);
                    if (getEventListener() != null)
                        getEventListener().OnSearchInputTouched(current_fragment);
                }

                if (getEventListener() != null)
                    getEventListener().OnKeyWordChange(text);
            }
        });
    }

    public EditText getEditTextSearch() {
        return et_search;
    }

    /**
     * Hides the overlay and then sets the text. setText runs the watcher, so a listener also
     * receives OnKeyWordChange for keyword.
     */
    public void setEditTextSearch(String keyword) {
        mPreSearchWrapper.setVisibility(GONE);
        et_search.setText(keyword);
    }

    public View getViewRoot() {
        return view_root;
    }

    /**
     * SHOW_IMPLICIT is a request that the input method may decline. The overlay is hidden whether
     * or not the keyboard appears.
     */
    public void showSoftInput(){
        mPreSearchWrapper.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getEditTextSearch(), InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getEditTextSearch().getWindowToken(), 0);
    }

    public void hideCancelBtn(){
        mCancelButton.setVisibility(GONE);
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Stored only to be passed back in OnSearchInputTouched; it stays null if this is never
     * called.
     */
    public void setFromFragment(Fragment from) {
        current_fragment = from;
    }
}
