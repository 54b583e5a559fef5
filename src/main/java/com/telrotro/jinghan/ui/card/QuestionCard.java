/*
 * A deprecated card view that inflates one of two layouts, chosen by type, and binds its views
 * both by hand and through ButterKnife. The six-argument setData stores the audio content, player
 * and list position, blanks the text views, then wires the audio item. While wiring, it asks the
 * caller's ClickAudioLisener to check state, and later hands that listener each audio click.
 * cheackPlayState and clickAudio compare this card's AudioItem and position with a playing item
 * and position that the caller passes in.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.widget.AudioItem;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.squareup.picasso.PicassoEx;

@Deprecated
public class QuestionCard extends FrameLayout {

    /**
     * Layout selector values for type: HAS_SENTENCE inflates question_card with the user and
     * sentence views, and NO_SENTENCE inflates question_card2 with the audio item and answer.
     */
    public static final int HAS_SENTENCE = 1;

    public static final int NO_SENTENCE = 2;

    public TextView username;
    public TextView time;
    public SimpleDraweeView userPhoto;
    public TextView sentence;
    public TextView answer;

    public AudioItem audioItem;
    ExplanationShowAttach.ContentInfo contentInfoAudio;
    private CustomAudioPlayer audioPlayer;
    private int position;

    @InjectView(R.id.question_card_title)
    public TextView title;

    @InjectView(R.id.question_card_praise_count)
    public TextView praiseCount;

    EventListener eventListener;

    private int type = HAS_SENTENCE;
    /**
     * Holds the result of inflating with attachToRoot true, which LayoutInflater returns as the
     * root, so this is the card itself and a click listener set on it covers the whole card.
     */
    private View view;

    private Context context;
    public QuestionCard(Context context) {
        super(context);
    }

    public QuestionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    private void init(){
        // type is only assigned by its field initializer, so it is HAS_SENTENCE when the
        // constructor runs this; views of the other layout stay null, which is why setData
        // null-checks each one.
        if (type == HAS_SENTENCE){
            view = LayoutInflater.from(context).inflate(R.layout.question_card, this, true);
            time = (TextView) findViewById(R.id.question_card_time);
            username = (TextView) findViewById(R.id.question_card_username);
            userPhoto = (SimpleDraweeView) findViewById(R.id.question_card_user_photo);
            sentence = (TextView) findViewById(R.id.question_card_sentence);

        }else if (type == NO_SENTENCE){
            view = LayoutInflater.from(context).inflate(R.layout.question_card2,this,true);
            audioItem = (AudioItem) findViewById(R.id.question_card_audio);
            answer = (TextView) findViewById(R.id.question_card_answer);

        }

        ButterKnife.inject(this, view);
    }

    //TODO 获取音频数据
    public void setData(ExplanationShowAttach.ContentInfo contentInfoAudio, CustomAudioPlayer audioPlayer, int position,
                        AudioItem playAudioItem, int playPosition, ClickAudioLisener l ){
        // setAudioItem and the play-state methods read these three values later, so they are
        // stored before setAudioItem runs.
        this.contentInfoAudio =contentInfoAudio;
        this.audioPlayer =audioPlayer;
        this.position =position;
        audioItem.setAudioPlayer(audioPlayer);
        setData();
        setAudioItem(playAudioItem, playPosition ,l);
    }

    public void setData(){
        if(username!=null)
            username.setText("");
        if (userPhoto!=null){
            PicassoEx.with(context).load("urlString").into(userPhoto);
        }
        if(time!=null)
            time.setText("");
        if (sentence!=null)
            sentence.setText("");
        if (answer!=null)
            answer.setText("");
        if (title!=null)
            title.setText("");
        if (praiseCount!=null)
            praiseCount.setText("");
    }


    public void setOnCardOnClickListener(OnClickListener l){
        if (view!=null)
            view.setOnClickListener(l);
    }

    public void setEventListener(EventListener eventListener){
        this.eventListener = eventListener;
    }



    /**
     * Requires contentInfoAudio and audioPlayer from the six-argument setData. Tagging the item
     * with position lets cheackPlayState tell whether the item now belongs to another list entry.
     */
    public void setAudioItem(AudioItem playAudioItem, int playPosition, final ClickAudioLisener l){


        //检测当前播放的状态（先前的状态）
        l.cheakState();

        //设置音频时长，路径
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime(contentInfoAudio.value.time_length);
        audioItem.setMediaPath(contentInfoAudio.value.file);
        audioItem.setAudioPlayer(audioPlayer);
        audioItem.setTag(position);
        audioItem.setAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.clickAudio();
            }
        });

    }

    //判断当前播放状态
    public void cheackPlayState(AudioItem playAudioItem, int playPosition) {
        if (playAudioItem!=null){
            // The (int) cast unboxes the tag, which setAudioItem stores as an Integer; a tag of
            // any other type would throw ClassCastException.
            if (audioItem.getTag() != null && position != (int) audioItem.getTag()) {  //进入到了其他的item
                if (playAudioItem.isPlay != 2) {

                    audioItem.stopState();  //停止其他item的播放暂停状态，初始化为stop
                }
            }

                //未播放而且或是先前的就处于播放之中
                if (playAudioItem.isPlay != 2&& position ==playPosition){

                            playAudioItem.setStatePlayAudioItem(audioItem);
                            playAudioItem.startStatePlayAudio();


                }
        }
    }



    //更改item播放暂停状态
    public void clickAudio(AudioItem playAudioItem ,int playPosition) {

        // The shared item is reset before this card's own isPlay is read, so if both refer to the
        // same AudioItem the branch below sees the reset state.
        if (playAudioItem != null) {
            playAudioItem.stopState(); //置为初始化
        }

            // 第一次点击，第二次点击
            if (audioItem.isPlay == 2) {   //第一次点击，状态未变化
                if (position == position) {
                    audioItem.startPlay();
                }

            } else if (audioItem.isPlay == 1) {
                if(playAudioItem!=null)
                    playAudioItem.stopPlay();
                else
                    audioItem.stopPlay();
            }
    }

    public interface EventListener {
        void onClickCallBack();
    }

    public interface ClickAudioLisener
    {
        public void cheakState();

        public void clickAudio();

    }


}
