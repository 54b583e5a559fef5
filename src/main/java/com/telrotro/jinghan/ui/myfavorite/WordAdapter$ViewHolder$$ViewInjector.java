/*
 * Binds the views of one favorite-word row to the fields of WordAdapter.ViewHolder and clears them
 * again. inject looks up each id under source through the finder, casts the view to the field's
 * declared type and stores it. reset sets all eleven fields back to null, so the holder must be
 * injected again before any of its views are touched.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.WordPlayerView;

public class WordAdapter$ViewHolder$$ViewInjector {
  /**
   * The third argument only names the field in the failure message. findRequiredView throws
   * instead of returning null when the id is absent, so every field set here is non-null
   * afterwards. A view whose class differs from the field type fails at the cast that follows it.
   */
  public static void inject(ButterKnife.Finder finder, final WordAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    target.mDeleteBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.myfavorities_word, "field 'mMyfavoritiesWord'");
    target.mMyfavoritiesWord = (TextView) view;
    view = finder.findRequiredView(source, R.id.phonetic_dj, "field 'mPhoneticDj'");
    target.mPhoneticDj = (TextView) view;
    view = finder.findRequiredView(source, R.id.voice_dj, "field 'mVoiceDj'");
    target.mVoiceDj = (WordPlayerView) view;
    view = finder.findRequiredView(source, R.id.phonetic_kk, "field 'mPhoneticKk'");
    target.mPhoneticKk = (TextView) view;
    view = finder.findRequiredView(source, R.id.voice_kk, "field 'mVoiceKk'");
    target.mVoiceKk = (WordPlayerView) view;
    view = finder.findRequiredView(source, R.id.myfavorities_word_voice, "field 'mMyfavoritiesWordVoice'");
    target.mMyfavoritiesWordVoice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.simple_desc_zh, "field 'mSimpleDescZh'");
    target.mSimpleDescZh = (TextView) view;
    view = finder.findRequiredView(source, R.id.myfavorities_word_detial, "field 'mMyfavoritiesWordDetial'");
    target.mMyfavoritiesWordDetial = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.myfavorities_word_show, "field 'mMyfavoritiesWordShow'");
    target.mMyfavoritiesWordShow = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.myfavorities_word_title, "field 'mMyfavoritiesWordTitle'");
    target.mMyfavoritiesWordTitle = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields inject sets, in the same order. Afterwards any row code that reaches
   * a holder view gets null.
   */
  public static void reset(WordAdapter.ViewHolder target) {
    target.mDeleteBtn = null;
    target.mMyfavoritiesWord = null;
    target.mPhoneticDj = null;
    target.mVoiceDj = null;
    target.mPhoneticKk = null;
    target.mVoiceKk = null;
    target.mMyfavoritiesWordVoice = null;
    target.mSimpleDescZh = null;
    target.mMyfavoritiesWordDetial = null;
    target.mMyfavoritiesWordShow = null;
    target.mMyfavoritiesWordTitle = null;
  }
}
