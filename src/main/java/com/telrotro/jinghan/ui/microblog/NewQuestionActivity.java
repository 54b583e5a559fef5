/*
 * Screen for composing a question: a title field plus an editor area (mLinearLayout) holding a
 * column of text fields mixed with media views supplied by a MicroblogEditorToolbar. The toolbar's
 * helper reports picks, new text fields, backspace merges and length state through callbacks
 * registered in initToolbarEvent. mFocusPosition is the shared insertion index, which each
 * OnBeforeSelect sets and the matching OnSelected consumes, and mIsOverLimit is the length flag
 * that submit reads. onCreate must bind views before building the toolbar, and must register the
 * callbacks before the first text field is created. Removing a recorded audio clip also deletes
 * its file and tells the helper about the removal.
 */
package com.telrotro.jinghan.ui.microblog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.ExplainHelper;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.expl.toolbar.MicroblogEditorToolbar;
import com.telrotro.jinghan.ui.home.NoWebConfig;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.AudioController;

import java.io.File;

/**
 * Uses the action bar base activity but hides the bar, drawing its own title panel and buttons
 * instead.
 */
public class NewQuestionActivity extends ActionBarBaseActivity {
   /**
    * Converted to pixels on each show and hide to get the distance the toolbar slides up while the
    * record panel is open.
    */
   public static final int RECORD_PANEL_HEIGHT = 120; //dp
   /**
    * getBytes() uses the platform default charset, UTF-8 on Android, so each Chinese character
    * costs 3 bytes: 30 characters give 90 and pass, 31 give 93 and fail, while 90 ASCII letters
    * still pass.
    */
   public static final int MAX_TITLE_LENGTH = 90;//字节数，30个汉字

   @InjectView(R.id.back)
   ImageView mBack;
   @InjectView(R.id.cancel_button_wrapper)
   LinearLayout mCancelButtonWrapper;
   @InjectView(R.id.title)
   TextView mTitle;
   @InjectView(R.id.question_confirm_btn)
   TextView mQuestionConfirmBtn;
   @InjectView(R.id.title_panel)
   RelativeLayout mTitlePanel;
   @InjectView(R.id.question_title)
   TextView mQuestionTitle;
   @InjectView(R.id.toolbar_wrapper)
   LinearLayout mToolbarWrapper;
   @InjectView(R.id.linearLayout)
   LinearLayout mLinearLayout;  //编辑区
   @InjectView(R.id.scrollViewRoot)
   ScrollView mScrollViewRoot;
   @InjectView(R.id.over_limit_title)
   TextView mOverLimitTitle;

   private MicroblogEditorToolbar mEditorToolbar; //编辑器工具条
   /**
    * Index in mLinearLayout for the next addView; it must stay between 0 and the child count, or
    * the insert throws IndexOutOfBoundsException.
    */
   private int mFocusPosition = 0;  //记录添加新内容的位置
   /**
    * Set and cleared only by the helper's OnOverLimited and OnInLimited callbacks; submit refuses
    * while it is true.
    */
   private boolean mIsOverLimit; //记录输入内容是否超出最大限制


   @OnClick(R.id.cancel_button_wrapper)
   public void cancel() {
      hideSoftInput();
      if (null != mEditorToolbar && mEditorToolbar.isRecordPanelShow()) {
         mEditorToolbar.audioCancel();
      } else {
         finish();
      }
   }

   @OnClick(R.id.question_confirm_btn)
   public void submit() {
      // Checks run in order (network, empty title, title byte length, body limit), and the first
      // failure shows its toast and returns.
      hideSoftInput();
      if (!NetworkUtil.isNetConnecting()) {
         //网络不可用
         NoWebConfig.noWebToast();
         return;
      }

      String title = mQuestionTitle.getText().toString();
      if (TextUtils.isEmpty(title)) {
         ToastUtils.show(getString(R.string.expl_need_title_content), Toast.LENGTH_SHORT);
         return;
      }

      // Uses the same byte rule as the title watcher, so a title the watcher flags is also refused
      // here.
      if (title.getBytes().length > MAX_TITLE_LENGTH) {
         ToastUtils.show(getResources().getString(R.string.explain_long_title), Toast.LENGTH_SHORT);
         return;
      }

      if (mIsOverLimit) {
         ToastUtils.show(getResources().getString(R.string.explain_more_word), Toast.LENGTH_SHORT);
         return;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.new_question);
      // Must come before any field access below, because every bound field is null until inject
      // runs.
      ButterKnife.inject(this);
      if (null != getSupportActionBar()) {
         getSupportActionBar().hide();
      }


      // The toolbar is created before initToolbarEvent because that method registers listeners on
      // the toolbar and its helper.
      mEditorToolbar = new MicroblogEditorToolbar(this, false);
      mToolbarWrapper.addView(mEditorToolbar.getViewRoot());

      initToolbarEvent();

      mLinearLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Taps on the editor background are ignored while recording; otherwise the last child
            // gets focus and the keyboard, and the hidden toolbar is shown again.
            if (null != mEditorToolbar && !mEditorToolbar.isRecording()) {
               View foview = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
               foview.requestFocus();
               showSoftInput(foview);
               if (mToolbarWrapper.getVisibility() == View.GONE)
                  mToolbarWrapper.setVisibility(View.VISIBLE);
            }
         }
      });

      mQuestionTitle.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            // Only shows or hides the warning text; typing past 90 bytes is still allowed, and
            // submit enforces the limit.
            if (s.toString().getBytes().length > MAX_TITLE_LENGTH) {
               mOverLimitTitle.setVisibility(View.VISIBLE);
               mOverLimitTitle.setText(getString(R.string.explain_title_overlimit));
            } else {
               mOverLimitTitle.setVisibility(View.GONE);
            }
         }
      });


   }

   /**
    * Ends by asking the helper for an empty text field; all listeners are registered first so any
    * callback that creation triggers is already handled.
    */
   private void initToolbarEvent() {
      //添加（录音／选图片等）外部控件
      mEditorToolbar.getHelper().setOnEditEvent(new ExplainHelper.EditEvent() {
         @Override
         public void OnBeforeSelect() {
            // Locks the title, buttons and text fields while a pick or recording is under way;
            // OnSelected unlocks them.
            setEditEnable(false);

            View view = NewQuestionActivity.this.getWindow().getCurrentFocus();
            if (view != null) {
               // Only tagged views move the insertion point: focus on a tagged view at index 2
               // gives mFocusPosition 3, just after it, while an untagged or absent focus keeps
               // the previous value.
               if (view.getTag() != null) {
                  mFocusPosition = mLinearLayout.indexOfChild(view);
                  mFocusPosition++;
               }
            }
            hideSoftInput();
         }

         @Override
         public void OnSelected(View view) {
            setEditEnable(true);
            // The picked media view goes right after the tagged view that had focus when the pick
            // began.
            mLinearLayout.addView(view, mFocusPosition);
         }

         @Override
         public void OnHandleCanel() {

         }

         @Override
         public void OnError(MEException.MEUserFriendlyException e) {

         }
      });

      //已选图片／录音取消或成功时添加editText
      mEditorToolbar.getHelper().setOnSelectedAddEditText(new ExplainHelper.EditTextEvent() {
         @Override
         public void OnBeforeSelect() {
            View view = NewQuestionActivity.this.getWindow().getCurrentFocus();
            if (null != view && null != view.getTag()) {
               mFocusPosition = mLinearLayout.indexOfChild(view);
               // Plus 2 skips the focused view and the media view inserted just after it: focus at
               // 2 puts media at 3 and the new text field at 4.
               mFocusPosition = mFocusPosition + 2;
            }
         }

         @Override
         public void OnSelected(final EditText mEditText) {

            View view = getWindow().getCurrentFocus();
            String subStr = mEditText.getText().toString();
            // Splits the focused field at its cursor: with "hello world" and the cursor at 5, the
            // focused field keeps "hello" and the new field receives " world".
            if (null != view && view instanceof EditText) {
               EditText text = (EditText) view;
               int pos = text.getSelectionStart();
               if (pos >= 0 && text.getText().toString().length() > 0) {
                  Editable editable = text.getText();
                  subStr = editable.toString().substring(pos, editable.toString().length());
                  editable.delete(pos, editable.toString().length());
               }
            }

            mEditText.setText(subStr);

            // The hint goes only on a field added to an empty editor, the first one.
            if (mLinearLayout.getChildCount() == 0) {
               mEditText.setHint(getString(R.string.explain_new_content));
            }

            mLinearLayout.addView(mEditText, mFocusPosition);
            // Focus and scrolling are delayed in requestFocus, so the new field is laid out before
            // it is scrolled to.
            requestFocus(mFocusPosition);
         }

         //Back键删除
         @Override
         public void OnRemoved(final EditText mEditText) {
            View view = getWindow().getCurrentFocus();
            int position = mLinearLayout.indexOfChild(view);
            // The view just before the focused field is the one backspace deletes into; when focus
            // is outside mLinearLayout, indexOfChild gives -1, so the index becomes -2 and the
            // range check skips everything.
            final int mRemovedPos = position - 1;
            if (mRemovedPos < mLinearLayout.getChildCount() && mRemovedPos >= 0) {
               View tviewPrev = mLinearLayout.getChildAt(mRemovedPos);
               // Audio is removed only after the user confirms in a dialog; doRight closes without
               // changes.
               if (tviewPrev instanceof AudioController) {
                  //弹dialgo是否真的删除
                  String title = getString(R.string.explain_del_voice_tips);
                  scrollTo(position);
                  ExplianDialog.getInstance(NewQuestionActivity.this, false).setTileAndDes(title, "").setListener(new ExplianDialog.DoAction() {
                     @Override
                     public void doLeft() {
                        // confirmDelContent removes the audio view, so the child at mRemovedPos -
                        // 1 is the text before it: [text0, audio1, text2] with focus on text2
                        // becomes [text0 + text2's contents].
                        confirmDelContent(mLinearLayout.getChildAt(mRemovedPos));
                        String mCacheText = mEditText.getText().toString();
                        if (mRemovedPos - 1 >= 0) {
                           View lastChild = mLinearLayout.getChildAt(mRemovedPos - 1);
                           if (lastChild != null && lastChild instanceof EditText) {
                              ((EditText) lastChild).append(mCacheText);
                           }
                           mLinearLayout.removeView(mEditText);
                        }
                     }

                     @Override
                     public void doRight() {

                     }
                  });
               } else {
                  // confirmDelContent removes only tagged audio views, so here the previous child
                  // stays in place. If it is an EditText, the current text is appended to it and
                  // the current field is removed; after an image, the current field is removed
                  // only when empty.
                  confirmDelContent(mLinearLayout.getChildAt(mRemovedPos));
                  String mCacheText = mEditText.getText().toString();
                  if (mRemovedPos >= 0) {
                     View lastChild = mLinearLayout.getChildAt(mRemovedPos);
                     if (lastChild != null && lastChild instanceof EditText) {
                        ((EditText) lastChild).append(mCacheText);
                     }
                     if (lastChild instanceof EditText || TextUtils.isEmpty(mCacheText)) {
                        mLinearLayout.removeView(mEditText);
                     }
                  }
               }

            }
         }

         @Override
         public void OnTextChanged() {

         }

         @Override
         public void OnOverLimited() {
            mIsOverLimit = true;
         }

         @Override
         public void OnInLimited() {
            mIsOverLimit = false;
         }

         @Override
         public void OnClicked(EditText mEditText) {
            if (mToolbarWrapper.getVisibility() == View.GONE)
               mToolbarWrapper.setVisibility(View.VISIBLE);

         }
      });

      mEditorToolbar.setOnRecordPanelEventListener(new MicroblogEditorToolbar.RecordPanelEventListener() {

         @Override
         public void OnShow() {

            setEditEnable(false);
            // Animates translationY from 0 to minus 120 dp in pixels over 300 ms, lifting the
            // toolbar above the record panel; OnHide runs the same range backwards.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, DisplayAdapter.dip2px(NewQuestionActivity.this, RECORD_PANEL_HEIGHT));
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public void onAnimationUpdate(ValueAnimator animation) {
                  mToolbarWrapper.setTranslationY(-(Float) animation.getAnimatedValue());
               }
            });
            valueAnimator.start();

         }

         @Override
         public void OnHide() {
            setEditEnable(true);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(DisplayAdapter.dip2px(NewQuestionActivity.this, RECORD_PANEL_HEIGHT), 0);
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public void onAnimationUpdate(ValueAnimator animation) {
                  mToolbarWrapper.setTranslationY(-(Float) animation.getAnimatedValue());
               }
            });
            valueAnimator.start();
         }
      });

      //调用创建一个editText
      mEditorToolbar.getHelper().createEditText("");
   }

   /**
    * Waits 500 ms for focus and then 300 ms more before scrolling. minLine is the scroll view's
    * bottom minus half its height. With height 800 and bottom 800, minLine is 400: a child
    * spanning 500 to 560 is within half a height of it, so the scroll goes to 500 - 200 = 300. A
    * child at 1300 lies beyond, so the scroll goes to 1300 - 400 = 900.
    */
   private void requestFocus(final int position) {
      final View view = mLinearLayout.getChildAt(position);
      if (view != null) {
         //无延时无法获取焦点
         view.postDelayed(new Runnable() {
            @Override
            public void run() {
               view.requestFocus();

               mScrollViewRoot.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     int minLine = mScrollViewRoot.getBottom() - mScrollViewRoot.getHeight() / 2;
                     if (view.getTop() - minLine < mScrollViewRoot.getHeight() / 2
                             && view.getBottom() - minLine < mScrollViewRoot.getHeight() / 2) {
                        if (view.getTop() > minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                        } else if (view.getBottom() < minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                        } else {
                           //在四分之一内来说“绝对是好的”
                           if (view.getBottom() > mScrollViewRoot.getHeight() / 4) {
                              mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                           } else {
                              mScrollViewRoot.scrollTo(0, 0);
                           }
                        }

                     } else {
                        if (view.getTop() > minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                        } else if (view.getBottom() < minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() + mScrollViewRoot.getHeight() / 2);
                        } else {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                        }
                     }
                  }
               }, 300);

            }
         }, 500);
      }
   }

   //删除多余view后，将底部内容view滚动至可视范围内
   private void scrollTo(final int position) {
      final View view = mLinearLayout.getChildAt(position);
      if (view != null) {
         view.postDelayed(new Runnable() {
            @Override
            public void run() {
               mScrollViewRoot.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     int minLine = mScrollViewRoot.getBottom() - mScrollViewRoot.getHeight() / 2;
                     if (view.getTop() - minLine < mScrollViewRoot.getHeight() / 2
                             && view.getBottom() - minLine < mScrollViewRoot.getHeight() / 2) {
                        if (view.getTop() > minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                        } else if (view.getBottom() < minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                        } else {
                           //在四分之一内来说“绝对是好的”
                           if (view.getBottom() > mScrollViewRoot.getHeight() / 4) {
                              mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 4);
                           } else {
                              mScrollViewRoot.scrollTo(0, 0);
                           }
                        }

                     } else {
                        if (view.getTop() > minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                        } else if (view.getBottom() < minLine) {
                           mScrollViewRoot.scrollTo(0, view.getTop() + mScrollViewRoot.getHeight() / 2);
                        } else {
                           mScrollViewRoot.scrollTo(0, view.getTop() - mScrollViewRoot.getHeight() / 2);
                        }
                     }
                  }
               }, 300);

            }
         }, 500);
      }
   }

   private void confirmDelContent(View view) {
      // Only tagged AudioController views are removed; any other view passed in is just scrolled
      // to.
      int mRemovedPos = mLinearLayout.indexOfChild(view);
      scrollTo(mRemovedPos);
      if (null != view.getTag()) {
         // The tag holds JSON for the attachment, and Gson throws JsonSyntaxException if the tag
         // text is not valid JSON.
         ExplanationShowAttach.ContentInfo contentInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
         //录音需要清楚文件
         if (view instanceof AudioController) {
            if (mEditorToolbar != null) {
               // Playback is stopped before the recorded file is deleted.
               mEditorToolbar.getHelper().stopAudio();
            }
            File file = new File(contentInfo.value.file);
            if (file.exists()) {
               file.delete();
            }
            mLinearLayout.removeViewAt(mRemovedPos);
            // After removal, the next insert goes before the removed slot, and the slot's new
            // occupant, the view that followed the audio, is refocused.
            mFocusPosition = mRemovedPos - 1;  //当前光标所在位置
            requestFocus(mRemovedPos);

            if (mEditorToolbar != null) {
               // Lets the helper drop its own bookkeeping for the removed view.
               mEditorToolbar.getHelper().removeJunk(view);
            }

         }
      }

   }

   //录音 控件弹出时，当前主界面是否可EditText可编辑
   private void setEditEnable(boolean enable) {
      mQuestionTitle.setEnabled(enable);
      mCancelButtonWrapper.setEnabled(enable);
      mQuestionConfirmBtn.setEnabled(enable);
      // Only EditText children are toggled; audio and image views keep their state.
      for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
         View view = mLinearLayout.getChildAt(i);
         if (view != null) {
            if (view instanceof EditText) {
               view.setEnabled(enable);
            }
         }

      }
      mLinearLayout.setEnabled(enable);
   }


   private void showSoftInput(View view) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideSoftInput does
      // on cancel and submit.
      imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
   }


   private void hideSoftInput() {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      // Hides only when the input method is active and some view has focus, because the hide call
      // needs that view's window token.
      if (imm.isActive()) {
         View view = getCurrentFocus();
         if (view != null) {
            IBinder iBinder = view.getWindowToken();
            imm.hideSoftInputFromWindow(iBinder, 0);
         }
      }
   }
}
