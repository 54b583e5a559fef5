/*
 * Shows a scrolling list of questions in a RecyclerView, filled from QuestionApi.fetchQuestions.
 * onCreate builds the adapter over the shared questions list and starts the request. onResume pads
 * an empty list with ten blank items. The response's items are appended to the same list on the
 * main thread, and the adapter is told to redraw. onDestroy cancels the request so that no
 * callback reaches a destroyed activity.
 */
package com.telrotro.jinghan.ui.profile;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.question.QuestionItem;
import com.telrotro.jinghan.dto.question.QuestionsWrapper;
import com.telrotro.jinghan.server.api3.QuestionApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.QuestionCard;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MyQuestionsActivity extends ActionBarBaseActivity {
    @InjectView(R.id.back)ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.title)TextView mTitle;
    @InjectView(R.id.title_panel)RelativeLayout mTitlePanel;
    @InjectView(R.id.question_list)RecyclerView mQuestionList;
    @InjectView(R.id.swipe_layout)SwipeRefreshLayout mSwipeLayout;
    /**
     * The adapter reads from questions, so every change to that list must be followed by a notify
     * call on this adapter.
     */
    private MyQuestionsAdapter adapter;
    private List<QuestionItem> questions;
    /**
     * Held only so onDestroy can unsubscribe; it is null until fetchMyQuestions runs.
     */
    private Subscription mQuestionsSubscription;

   @Override
   protected void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);

       setContentView(R.layout.my_questions);
       // Must follow setContentView, since the views are looked up in the layout that was just
       // set.
       ButterKnife.inject(this);
       getSupportActionBar().hide();


       questions = new ArrayList<>();
       adapter = new MyQuestionsAdapter();

       LinearLayoutManager layoutManager = new LinearLayoutManager(this);
       mQuestionList.setLayoutManager(layoutManager);
       mQuestionList.setAdapter(adapter);
       // Runs last, so the list and adapter exist before any response arrives.
       fetchMyQuestions();
   }


   @Override
   protected void onResume(){
       super.onResume();

       // placeholder items
       if(questions.isEmpty()){
           for(int i = 0; i< 10; i++){
               questions.add(new QuestionItem());
           }
       }
       adapter.notifyDataSetChanged();
   }

   @Override
   protected void onDestroy(){
       if(mQuestionsSubscription != null){
           mQuestionsSubscription.unsubscribe();
       }
       super.onDestroy();
   }

   private void fetchMyQuestions(){
       // observeOn moves the callbacks to the main thread, where the list and adapter may be
       // touched.
       mQuestionsSubscription = QuestionApi.fetchQuestions(0)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<QuestionsWrapper>() {
                   @Override
                   public void onCompleted() {

                   }

                   @Override
                   public void onError(Throwable e) {
                       // String.valueOf turns a null message into the text "null" rather than
                       // failing.
                       Toast.makeText(MyQuestionsActivity.this, String.valueOf(e.getMessage()),
                               Toast.LENGTH_SHORT).show();
                   }

                   @Override
                   public void onNext(QuestionsWrapper questionsWrapper) {
                       // A null wrapper, a null list or an empty list leaves the screen as it is.
                       // Otherwise the new items are appended after whatever is already shown.
                       if(questionsWrapper != null){
                           if(questionsWrapper.list != null){
                               if(questionsWrapper.list.size() > 0){
                                   questions.addAll(questionsWrapper.list);
                                   adapter.notifyDataSetChanged();
                               }
                           }
                       }

                   }
               });
   }



   static class ViewHolder extends RecyclerView.ViewHolder{
       @InjectView(R.id.question_card) QuestionCard mQuestionCard;

       public ViewHolder(View itemView){
           super(itemView);
           ButterKnife.inject(this, itemView);
       }
   }


   private class MyQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

       @Override
       public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
           View v = LayoutInflater.from(viewGroup.getContext())
                   .inflate(R.layout.question_item, viewGroup, false);
           return new ViewHolder(v);
       }

       /**
        * The cast holds because onCreateViewHolder only creates ViewHolder. position indexes
        * straight into questions, placeholders included.
        */
       @Override
       public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
           ((ViewHolder)viewHolder).mQuestionCard.setData();
           ((ViewHolder)viewHolder).mQuestionCard.title.setText(questions.get(position).content);
       }

       @Override
       public int getItemCount() {
           return questions.size();
       }
   }
}
