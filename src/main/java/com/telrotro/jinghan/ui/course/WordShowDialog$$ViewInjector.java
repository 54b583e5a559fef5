/*
 * Connects the word card's views to a WordShowDialog, one lookup per field, and routes clicks on
 * the two accent buttons to its playvoice method. inject must run once the card layout is
 * inflated, and before the dialog reads any of these fields; reset sets every field it filled back
 * to null.
 */
package com.telrotro.jinghan.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class WordShowDialog$$ViewInjector {
  /**
   * Each findRequiredView call takes a description string, which ButterKnife puts in the error it
   * raises when the id is absent from source. So a layout missing any of these ids fails here, not
   * later with a null field.
   */
  public static void inject(ButterKnife.Finder finder, final WordShowDialog target, Object source) {
    // One local is reused for every lookup; each view is cast to its field's type before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_word_title, "field 'tv_word_title'");
    target.tv_word_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_play_british, "field 'play_british_title'");
    target.play_british_title = view;
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_play_british_accent, "field 'btn_play_british_accent' and method 'playvoice'");
    target.btn_play_british_accent = (LinearLayout) view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled. This keeps a fast double tap from pausing and restarting the audio in one go.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Both accent buttons go to the same playvoice method, which tells them apart by the
          // clicked view's id.
          target.playvoice(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_british_accent_text, "field 'tv_british_accent'");
    target.tv_british_accent = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_play_american_accent, "field 'btn_play_american_accent' and method 'playvoice'");
    target.btn_play_american_accent = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.playvoice(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_play_american, "field 'play_american_title'");
    target.play_american_title = view;
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_american_accent_text, "field 'tv_american_accent'");
    target.tv_american_accent = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_word_translation, "field 'tv_word_translation'");
    target.tv_word_translation = (TextView) view;
    view = finder.findRequiredView(source, R.id.course_learn_dialog_card_add_to_word_box, "field 'btn_add_to_word_box'");
    target.btn_add_to_word_box = view;
    // The dialog uses the outer frame and the inner content layout to switch between the loading
    // mask and the filled card.
    view = finder.findRequiredView(source, R.id.course_learn_word_show_root, "field 'rootFrame'");
    target.rootFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.course_learn_word_show_content, "field 'content_root'");
    target.content_root = (LinearLayout) view;
  }

  /**
   * Only the injected fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(WordShowDialog target) {
    target.tv_word_title = null;
    target.play_british_title = null;
    target.btn_play_british_accent = null;
    target.tv_british_accent = null;
    target.btn_play_american_accent = null;
    target.play_american_title = null;
    target.tv_american_accent = null;
    target.tv_word_translation = null;
    target.btn_add_to_word_box = null;
    target.rootFrame = null;
    target.content_root = null;
  }
}
