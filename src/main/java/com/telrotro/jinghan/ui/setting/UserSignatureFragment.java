/*
 * Dialog for editing a short signature, with a live count of characters left out of 50.
 * newInstance stores width, height and the current text in the arguments. onAttach requires the
 * host activity to implement TextInputListener and keeps it as the callback. onCreateView fills
 * the editor, shows the count (red at 10 or fewer left) and wires confirm and cancel. Confirm
 * rejects text over 50 characters with a toast; otherwise it dismisses and passes the text back.
 * onResume sizes the window from the stored width and brings up the keyboard.
 */
package com.telrotro.jinghan.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.util.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

public class UserSignatureFragment extends DialogFragment{

    private TextView mLeftWordcount;
    private Button mConfirm,mCancel;
    /**
     * Characters remaining, computed as 50 minus the current length. It goes negative past the
     * limit, so 53 characters give -3, which confirm then rejects.
     */
    private int mLeftIntroWord;
    private EmojiconEditText mSettingSignature;
    private String mSignatureContent;

    private static final int MAX_INTRO_WORD_COUNT = 50;
    /**
     * Warning threshold: at 10 or fewer left, meaning 40 or more characters typed, the count turns
     * red.
     */
    private static final int MIN_INTRO_WORD_LEFT = 10;
    public static final String SIGNATURE_CONTENT = "signature_content";
    public interface TextInputListener {
        void OnTextInputComplete(String signature);
    }
    /**
     * Set in onAttach and cleared in onDetach; confirm checks it for null before use.
     */
    public TextInputListener mTextInputListener;

    public static UserSignatureFragment newInstance(int width, int height, String signature) {
        UserSignatureFragment fragment = new UserSignatureFragment();
        Bundle args = new Bundle();
        args.putInt("width",width);
        args.putInt("height",height);
        args.putString(SIGNATURE_CONTENT,signature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time rather than at confirm, and is rethrown with a message
            // naming the activity.
            mTextInputListener = (TextInputListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement TextInputListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTextInputListener = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is set, which is why this precedes
        // inflating the panel.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent background, so only the panel layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.signature_panel, container);
        mSettingSignature = (EmojiconEditText) view.findViewById(R.id.setting_user_info_lines);
        mLeftWordcount = (TextView) view.findViewById(R.id.left_wordcount);
        mConfirm = (Button) view.findViewById(R.id.confirm);
        mCancel = (Button) view.findViewById(R.id.cancel);
        // Filled once, when the view is made, so edits are kept across a pause.
        mSettingSignature.setText(getArguments().getString(SIGNATURE_CONTENT,""));
        //设置剩余的字数
        mLeftIntroWord = MAX_INTRO_WORD_COUNT - mSettingSignature.getText().toString().length();
        String left_count = String.format(getResources().getString(R.string.user_home_intro_left_word), mLeftIntroWord);
        mLeftWordcount.setText(left_count);
        // Same colour rule as the text watcher, applied once so the initial text is coloured
        // correctly before any edit.
        if (mLeftIntroWord <= MIN_INTRO_WORD_LEFT) {
            mLeftWordcount.setTextColor(getResources().getColor(R.color.rank_red_first));
        } else {
            mLeftWordcount.setTextColor(getResources().getColor(R.color.black_1F1F1F));
        }

        // Recomputes the count and colour on every edit. It reads the editor's full text rather
        // than s, which holds the same content here.
        mSettingSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //计算剩余的字数
                mLeftIntroWord = MAX_INTRO_WORD_COUNT - mSettingSignature.getText().toString().length();
                if (mLeftIntroWord <= MIN_INTRO_WORD_LEFT) {
                    //如果剩余的字数小等于10
                    mLeftWordcount.setTextColor(getResources().getColor(R.color.rank_red_first));
                } else {
                    mLeftWordcount.setTextColor(getResources().getColor(R.color.black_1F1F1F));
                }
                String left_count = String.format(getResources().getString(R.string.user_home_intro_left_word), mLeftIntroWord);
                mLeftWordcount.setText(left_count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTextInputListener != null) {
                    // Length is counted in UTF-16 chars by String.length, so an emoji stored as a
                    // surrogate pair counts as 2 toward the limit.
                    if (mSettingSignature.getText().toString().length() > MAX_INTRO_WORD_COUNT) {
                        ToastUtils.show(getString(R.string.max_user_info_length), Toast.LENGTH_SHORT);
                    } else {
                        // Dismissing comes before the callback, so the listener receives the text
                        // after the dialog is gone.
                        getDialog().dismiss();
                        mTextInputListener.OnTextInputComplete(mSettingSignature.getText().toString());

                        //点击完成, 自动隐藏键盘
                        if(getActivity() != null){
                            InputMethodManager imm = (InputMethodManager)getActivity() .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mSettingSignature.getWindowToken(), 0);
                        }
                    }
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Window width is the passed width minus 20dp in pixels; for example, 720 on a density-2.0
        // screen gives 680px. Height wraps the content, and the sizing is reapplied on each
        // resume.
        getDialog().getWindow().setLayout(getArguments().getInt(
                "width")-DisplayAdapter.dip2px(getActivity(),20.0F), LinearLayout.LayoutParams.WRAP_CONTENT);

        // Focus plus the visible soft-input state makes the keyboard open as the dialog appears.
        mSettingSignature.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
