/*
 * Shows one word's definition in a full-width popup at the top of the screen. The constructor
 * inflates and binds the card; show then opens the popup behind a loading mask, looks the word up
 * through Api2, and passes the result to showContent. When the lookup returns null, show passes a
 * placeholder instead. showContent fills the texts, hides buttons for missing data, and prepares
 * the American audio, which starts by itself once ready. One MediaPlayer per accent, with a
 * matching prepared flag, is shared by showContent, playvoice and the dismiss listener, and
 * closing the popup releases both players.
 */
package com.telrotro.jinghan.ui.course;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.WordDefinition;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.provider.DataFetcher;
import com.telrotro.jinghan.provider.FetcherEventToCallback;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.RecordingMask;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class WordShowDialog {

    private Context context;
    @InjectView(R.id.course_learn_dialog_card_word_title) TextView tv_word_title;
    @InjectView(R.id.course_learn_dialog_card_play_british) View play_british_title;
    @InjectView(R.id.course_learn_dialog_card_play_british_accent) LinearLayout btn_play_british_accent;
    @InjectView(R.id.course_learn_dialog_card_british_accent_text) TextView tv_british_accent;
    @InjectView(R.id.course_learn_dialog_card_play_american_accent) LinearLayout btn_play_american_accent;
    @InjectView(R.id.course_learn_dialog_card_play_american) View play_american_title;
    @InjectView(R.id.course_learn_dialog_card_american_accent_text) TextView tv_american_accent;
    @InjectView(R.id.course_learn_dialog_card_word_translation) TextView tv_word_translation;
    @InjectView(R.id.course_learn_dialog_card_add_to_word_box) View btn_add_to_word_box;
    @InjectView(R.id.course_learn_word_show_root) FrameLayout rootFrame;
    @InjectView(R.id.course_learn_word_show_content) LinearLayout content_root;
    /**
     * This is the definition last passed to showContent; playvoice reads its voice URLs and the
     * word-box listener reads it when clicked, so both depend on showContent having run.
     */
    WordDefinition word;
    RecordingMask.LoadingMask loading_mask;
    MediaPlayer britishMediaPlayer;
    MediaPlayer americanMediaPlayer;
    /**
     * Each flag turns true only inside that player's onPrepared, so playvoice ignores a tap on a
     * player that is still preparing instead of starting it early.
     */
    boolean americanPrepared;
    boolean britishPrepared;
    private PopupWindow window;
    View rootView;
    private ViewGroup parentView;

    /**
     * height sets the popup's height, while its width matches the parent; the final true makes the
     * popup focusable.
     */
    public WordShowDialog(Context context, int height) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.course_word_show, null);
        window = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // The popup gets a background drawable so that setOutsideTouchable takes effect and a
        // touch outside the card dismisses it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        // Every way of closing the popup ends here, so audio stops and both players are freed,
        // whether the close came from an outside touch, a lookup error or a saved word.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                releasePlayers();
            }
        });
        // Binding has to follow inflation, because the views are looked up under rootView; until
        // this line every injected field is null.
        ButterKnife.inject(this, rootView);
        loading_mask = new RecordingMask.LoadingMask(context);
        // The mask sits inside rootFrame, over the content that showLoading hides.
        loading_mask.attachTo(rootFrame);
    }

    public void showLoading() {
        content_root.setVisibility(View.GONE);
        loading_mask.show();
    }

    /**
     * This is the point where the view moves from loading to content; it also replaces any players
     * left from the previous word.
     */
    public void showContent(WordDefinition wordDefinition) {
        word = wordDefinition;
        tv_word_title.setText(wordDefinition.word);
        tv_british_accent.setText(wordDefinition.phonetic_dj);
        tv_american_accent.setText(wordDefinition.phonetic_kk);
        tv_word_translation.setText(wordDefinition.simp_desc);
        loading_mask.hide();
        // Only a word with a positive id can be saved, so for any other id the add button is
        // hidden.
        if(word.id<=0){
            btn_add_to_word_box.setVisibility(View.GONE);
        }
        else{
            btn_add_to_word_box.setVisibility(View.VISIBLE); 
        }
        // A fresh listener is set on every call, but it reads the word field only when clicked, so
        // it always saves the word currently shown.
        btn_add_to_word_box.setOnClickListener(new MyOnClickListener());
        content_root.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for both null and "", so a word without an American or British
        // recording shows no button for it.
        if(TextUtils.isEmpty(word.voice_kk)){
            btn_play_american_accent.setVisibility(View.GONE);
        }
        else{
            btn_play_american_accent.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(word.voice_dj)){
            btn_play_british_accent.setVisibility(View.GONE);
        }
        else{
            btn_play_british_accent.setVisibility(View.VISIBLE);
        }
        // Old players are released first so audio of the previous word cannot keep playing or be
        // resumed. The British player is not recreated here; playvoice builds it on the first tap.
        if (britishMediaPlayer != null) {
            britishMediaPlayer.release();
            britishMediaPlayer=null;
        }
        if (americanMediaPlayer != null) {
            americanMediaPlayer.release();
            americanMediaPlayer=null;
        }
        // The American player is built and prepared at once, and because onPrepared calls start,
        // the American pronunciation plays as soon as the card loads, with its button marked
        // selected.
        americanMediaPlayer = new MediaPlayer();
        americanPrepared = false;
        try {
            americanMediaPlayer.setDataSource(word.voice_kk);
            americanMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    americanPrepared = true;
                    mp.start();
                    btn_play_american_accent.setSelected(true);
                }
            });
            americanMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinding on completion and clearing the selection leaves the player
                    // prepared and stopped, which is the state where the next tap replays it from
                    // the start.
                    americanMediaPlayer.seekTo(0);
                    btn_play_american_accent.setSelected(false);
                }
            });
            americanMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * word is the text to look up, and sectionDetail supplies the course and section ids stamped
     * onto the result. The popup is shown before the request, so the user sees the loading mask
     * while it runs.
     */
    public void show(final String word, final SectionDetail sectionDetail){
        // hide() may have left the frame gone, so it is made visible again on every show.
        rootFrame.setVisibility(View.VISIBLE);
        window.showAtLocation(rootView, Gravity.TOP, 0, 0);
        showLoading();
        Api2.Course()
                .searchWord(word)
                .subscribe(new SubscriberBase<WordDefinition>() {
                    @Override
                    public void doOnNext(WordDefinition wordDefinition) {
                        // A null result becomes a placeholder holding the word and a "not found"
                        // message, so the card still opens instead of staying on the mask.
                        if (wordDefinition == null) {
                            wordDefinition = new WordDefinition();
                            wordDefinition.word = word;
                            wordDefinition.simp_desc = MEApplication.get().getString(R.string.word_not_exists);
                        }
                        wordDefinition.from_course_id = sectionDetail.course_id;
                        wordDefinition.from_section_id = sectionDetail.id;
                        if (WordShowDialog.this != null) {
                            WordShowDialog.this.showContent(wordDefinition);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // On failure the error goes to the user and the popup closes, so the
                        // loading mask does not stay up with no content behind it.
                        ExceptionUtil.handleException(context, e);
                        dismissPopupWindow();
                    }
                });
    }

    /**
     * Only the frame is hidden; the popup stays showing and the players keep their state until
     * dismissal.
     */
    public void hide() {
        rootFrame.setVisibility(View.GONE);
    }


    /**
     * Each accent button toggles its own player. If the player is playing, the tap pauses it; if
     * it is prepared and stopped, it plays from position 0; if there is no player, one is built
     * and prepared, and it starts on its own. Example with the British button: the first tap after
     * showContent finds null, so it prepares the player and playback auto-starts. A second tap
     * during playback pauses it, and a third restarts from the beginning instead of resuming.
     */
    @OnClick({R.id.course_learn_dialog_card_play_american_accent, R.id.course_learn_dialog_card_play_british_accent})
    public void playvoice(View view) {
        switch (view.getId()) {
            case R.id.course_learn_dialog_card_play_american_accent:
            case R.id.course_learn_dialog_card_play_american:
            case R.id.course_learn_dialog_card_american_accent_text: {
                if (americanMediaPlayer != null) {
                    if (americanMediaPlayer.isPlaying()) {
                        americanMediaPlayer.pause();
                        btn_play_american_accent.setSelected(false);
                    } else if (americanPrepared) {
                        americanMediaPlayer.seekTo(0);
                        americanMediaPlayer.start();
                        btn_play_american_accent.setSelected(true);
                    }
                } else {
                    // The American player is null here only after releasePlayers ran on dismissal.
                    americanMediaPlayer = new MediaPlayer();
                    americanPrepared = false;
                    try {
                        americanMediaPlayer.setDataSource(word.voice_kk);
                        americanMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                americanPrepared = true;
                                mp.start();
                                btn_play_american_accent.setSelected(true);
                            }
                        });
                        americanMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                americanMediaPlayer.seekTo(0);
                                btn_play_american_accent.setSelected(false);
                            }
                        });
                        americanMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        // Only IOException is caught here; the error is shown through
                        // ExceptionUtil and also reported to Umeng analytics.
                        ExceptionUtil.handleException(context,e);
                        MobclickAgent.reportError(context,e);
                    }
                }
            }
            break;
            case R.id.course_learn_dialog_card_play_british_accent:
            case R.id.course_learn_dialog_card_play_british:
            case R.id.course_learn_dialog_card_british_accent_text: {
                if (britishMediaPlayer != null) {
                    if (britishMediaPlayer.isPlaying()) {
                        britishMediaPlayer.pause();
                        btn_play_british_accent.setSelected(false);
                    } else if (britishPrepared) {
                        britishMediaPlayer.seekTo(0);
                        britishMediaPlayer.start();
                        btn_play_british_accent.setSelected(true);
                    }
                } else {
                    if (britishMediaPlayer == null) {
                        britishMediaPlayer = new MediaPlayer();
                        britishPrepared = false;
                        try {
                            britishMediaPlayer.setDataSource(word.voice_dj);
                            britishMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    britishPrepared = true;
                                    mp.start();
                                    btn_play_british_accent.setSelected(true);
                                }
                            });
                            britishMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    britishMediaPlayer.seekTo(0);
                                    btn_play_british_accent.setSelected(false);
                                }
                            });
                            britishMediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            ExceptionUtil.handleException(context, e);
                            MobclickAgent.reportError(context, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * The click saves the shown word to the personal word box. On success it shows a toast and
     * closes the popup. On error it only reports the failure and leaves the card open, so the user
     * can tap again.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Personalization.get().getWordBox().add(word, new FetcherEventToCallback.FetcherCallback() {
                @Override
                public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                    if (context != null) {
                        Toast.makeText(context, MEApplication.get().getString(R.string.fav_word_success), Toast.LENGTH_SHORT).show();
                        dismissPopupWindow();
                    }
                }

                @Override
                public void onError(DataFetcher.ErrorEvent event) {
                    if (context != null) {
                        ExceptionUtil.handleException(context, event.e);

                    }
                }
            });
        }
    }

    /**
     * Dismisses only while the popup is showing, so the popup can be shown again later.
     */
    private void dismissPopupWindow() {
        // dismiss also fires the OnDismissListener set in the constructor, so every call that
        // passes this check ends with both players released.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * The fields are set to null after release so the null checks in showContent and playvoice
     * treat the players as absent and never call into a released player.
     */
    private void releasePlayers() {
        if (britishMediaPlayer != null) {
            britishMediaPlayer.release();
            britishMediaPlayer = null;
        }
        if (americanMediaPlayer != null) {
            americanMediaPlayer.release();
            americanMediaPlayer = null;
        }
    }
}
