package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telrotro.jinghan.ui.study4learn.widget.AudioButton;

/**
 * The play button of a recording on a learning card: the study screens' AudioButton.
 */
public class AudioPlayButton extends AudioButton {

    public AudioPlayButton(Context context) {
        super(context);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
