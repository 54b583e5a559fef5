/*
 * Feeds a RecyclerView with dialogue cards for an exercise screen. Each card shows either plain
 * pickable text or, when the item has sentence parts, a flow of word boxes in which chosen words
 * become fill-in fields. Typing into a field writes the answer back into that sentence entry and
 * recolours or reveals it through isRightOrWrong, which calls nextCursor to move focus on once the
 * word is correct. Tapping a card focuses its first open field and shows the keyboard, or hides
 * the keyboard if no field is open. The focused field is shared across all cards through curView,
 * and the buttons, tooltip and media controller it touches belong to the owning ExerciseActivity.
 */
package com.telrotro.jinghan.ui.study4learn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerViewEx;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.ui.course.WordShowDialog;
import com.telrotro.jinghan.ui.study4learn.activity.ExerciseActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.widget.WordPicker;
import com.wefika.flowlayout.FlowLayout;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;


public class Dialog4CardsAdapter extends RecyclerViewEx.Adapter<Dialog4CardsAdapter.CardViewHolder> {

	/**
	 * Items in display order; list positions are adapter positions, and getItemId reads dialog_id
	 * from them.
	 */
	LinkedList<DialogItem> dialogItemList = new LinkedList<>();

	private ExerciseActivity context;
	/**
	 * Space-joined answer words, reset to empty on each bind and extended by addSentences with a
	 * leading space for each chosen word.
	 */
	private String solution;
	/**
	 * Last fill-in field to gain focus, in any card; openOrCloseInput clears its focus when its
	 * tag differs from that of the field being focused.
	 */
	private View curView;

	public Dialog4CardsAdapter(ExerciseActivity context){
		this.context = context;
		// Stable ids come from dialog_id in getItemId, so each item needs its own dialog_id.
		setHasStableIds(true);
	}

	@Override
	public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_ex_dialog_card, viewGroup, false);
		return new CardViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(final CardViewHolder vh, final int position) {
		final DialogItem dialogItem = dialogItemList.get(position);

		vh.data = dialogItem;
        vh.enStr = dialogItem.content_en;
		// Reset here so answer words from the previous bind are not carried over.
		solution="";
		if(dialogItem.sentence_array != null && dialogItem.sentence_array.size() >0){
			vh.mFlowLayout.setVisibility(View.VISIBLE);
			vh.mCourseDialogCardEn.setVisibility(View.GONE);
			addSentences(vh, dialogItem);//添加句子到流式布局里
		}else{
			vh.mFlowLayout.setVisibility(View.GONE);
			vh.mCourseDialogCardEn.setVisibility(View.VISIBLE);
			vh.mCourseDialogCardEn.setText(vh.enStr);
		}

		final WordPicker.WordPickerOptions wordPickerOptions = new WordPicker.WordPickerOptions();
		wordPickerOptions.selectedTextColor = Color.RED;
		wordPickerOptions.highLightColor = Color.parseColor("#3dafd4");// 高亮
		wordPickerOptions.wordPickListener = new WordPicker.OnWordPickListener() {
			@Override
			public void onWordPick(String word, TextView textView) {
                if (NetworkUtil.isNetConnecting()) {
                    //过滤掉单词符号
                    String temp = word.replaceAll("[\\\\\"\u2018\u2019\u201c\u201d:\uff1a,\uff0c.\u3002!\uff01\uff1f?]","");
                    // The dialog width is nine sixteenths of the screen width, e.g. 1080 px gives
                    // 607 px by integer division.
                    new WordShowDialog(Dialog4CardsAdapter.this.context, DisplayAdapter.getWidthPixels()*9/16).show(temp, context.mSectionDetail);
                    // Pauses playback so audio does not keep running behind the word dialog.
                    if (context.mCurrentMediaController != null && context.mCurrentMediaController.isPlaying()) {
                        context.mCurrentMediaController.pause();
                    }
                }else{
                    Toast.makeText(context,R.string.word_box_offline_msg,Toast.LENGTH_SHORT).show();
                }
			}
		};
		//不高亮任何单词
		wordPickerOptions.highlightMatcher = new WordPicker.IHighlightMatcher() {
			@Override
			public boolean match(String s) {
                // Returning false for every string leaves no word highlighted.
                return false;
			}
		};

		WordPicker.markWordsToPickable(vh.mCourseDialogCardEn, wordPickerOptions);
		// LinkMovementMethod is how a TextView passes taps on its text to clickable spans.
		vh.mCourseDialogCardEn.setMovementMethod(LinkMovementMethod.getInstance());

		vh.mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrCloseInput(vh);

			}
		});
	}

	private void addSentences(final CardViewHolder vh, final DialogItem dialogItem){
		// Clearing first matters because a recycled holder still contains the previous item's
		// frames.
		vh.mFlowLayout.removeAllViews();
		for(int i=0; i<dialogItem.sentence_array.size(); i++) {
			final DialogItem.Sentence sentence = dialogItem.sentence_array.get(i);
			// Other methods take the frame's child at index 1 as the field and index 0 as the
			// word, so the sentence_view layout must keep that order.
			FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.sentence_view, null, true);
			final EditText editText = (EditText)view.findViewById(R.id.edit_view);
			final TextView textView = (TextView)view.findViewById(R.id.text_view);
			FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);
			// The tag is the index into sentence_array; the text watcher writes back by it, and
			// the focus checks compare fields by it.
			editText.setTag(i);

			if(sentence.word_is_chose == 1){
				editText.setEnabled(true);
				editText.setHint(sentence.word);
				// Restores an answer typed earlier when the holder is rebound, for example after
				// scrolling.
				if (sentence.writeOver && !TextUtils.isEmpty(sentence.write_word)) {
					editText.setText(sentence.write_word);
				}
				textView.setTextColor(Color.parseColor("#53be73"));
				textView.setText(sentence.word);
				editText.setBackgroundResource(R.drawable.sentence_edit_bg);
				solution=solution+" "+sentence.word;
				// A stored answer equal to the word, ignoring case, shows the word alone; any
				// other stored answer is coloured by isRightOrWrong.
				if(sentence.isShowAnswered){
					//显示正误
					if (sentence.word.equalsIgnoreCase(sentence.write_word)) {
						textView.setVisibility(View.VISIBLE);
						editText.setVisibility(View.GONE);
					} else {
						isRightOrWrong(editText, textView, vh);
					}
				}
			}else{
				textView.setTextColor(Color.parseColor("#3f3f3f"));
				textView.setText(sentence.word);
				editText.setEnabled(false);
				editText.setVisibility(View.GONE);
			}

			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkUtil.isNetConnecting()) {
                        String temp = textView.getText().toString();
                        new WordShowDialog(Dialog4CardsAdapter.this.context, DisplayAdapter.getWidthPixels()*9/16).show(temp.replaceAll("[\\\\\"\u2018\u2019\u201c\u201d:\uff1a,\uff0c.\u3002!\uff01\uff1f?]",""), Dialog4CardsAdapter.this.context.mSectionDetail);
						if (context.mCurrentMediaController != null && context.mCurrentMediaController.isPlaying()) {
							context.mCurrentMediaController.pause();
						}
					}else{
						Toast.makeText(context,R.string.word_box_offline_msg,Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Caps input at the answer's length, e.g. 5 characters for "apple", so typed text can
			// never be longer than the hint.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(sentence.word.length()) });
			editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the edit text still handle the touch itself, such as
					// placing the cursor.
					v.requestFocus();
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
					return false;
				}
			});

			editText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.requestFocus();
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
					// Dismisses the activity's tooltip only when it is attached to a different
					// field, compared by tag index.
					if(context.toolTip != null && context.toolTip.getTargetView()!= null && context.toolTip.getTargetView().getTag() != null
							&& ((Integer)(context.toolTip.getTargetView().getTag())).intValue() != ((Integer)(editText.getTag())).intValue()){
						context.toolTip.dissmiss();
					}
				}
			});

			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus) {
						// Recorded so openOrCloseInput can take focus away from this field when it
						// focuses another one.
						curView = editText;
					}
				}
			});

			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Writes the text back to the entry at the tag index; isShowAnswered and
					// writeOver are true exactly when the field is non-empty, which is what lets a
					// rebind restore the field.
					if(dialogItem.sentence_array != null){
						dialogItem.sentence_array.get((Integer)(editText.getTag())).write_word = editText.getText().toString();
						dialogItem.sentence_array.get((Integer)(editText.getTag())).isShowAnswered = !TextUtils.isEmpty(editText.getText());
						dialogItem.sentence_array.get((Integer)(editText.getTag())).writeOver = !TextUtils.isEmpty(editText.getText());
					}
					// Runs on every edit, so a correct full word hides the field and moves focus
					// on at once.
					isRightOrWrong(editText, textView, vh);
				}
			});

			vh.mFlowLayout.addView(view);
			// Set again on each pass with an equivalent listener, so a tap on the flow area acts
			// like a tap on the card.
			vh.mFlowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openOrCloseInput(vh);
				}
			});
		}
	}

	/**
	 * Scans the card's frames in order for the first field that is enabled and visible, that is a
	 * chosen word not yet answered correctly. It focuses that field and opens the keyboard; if
	 * there is none, the keyboard is closed.
	 */
	private void openOrCloseInput(CardViewHolder vh){
		boolean openSoft = false;
		for(int i=0; i< vh.mFlowLayout.getChildCount(); i++) {
			if (vh.mFlowLayout.getChildAt(i) != null) {
				FrameLayout frameLayout = (FrameLayout) vh.mFlowLayout.getChildAt(i);
				if (frameLayout.getChildAt(1) != null && frameLayout.getChildAt(1) instanceof EditText) {
					EditText mEditText = (EditText)frameLayout.getChildAt(1);
					if (mEditText.isEnabled() && mEditText.getVisibility() == View.VISIBLE) {
						if (curView !=null && ((Integer) curView.getTag()).intValue() != ((Integer) mEditText.getTag()).intValue()) {
	                                curView.clearFocus();
	                        }
						mEditText.requestFocus();
						openSoft = true;
						break;
					}
				}
			}
		}
		if(openSoft){
			openInputMethod(vh.mRootView);
		}
		else{
			closeInputMethod(vh.mRootView);
		}
	}

	//判断所有空是否全部填好，并启用操作按钮
	public void isShowAction(DialogItem dialogItem) {
		// ANDs writeOver over the chosen entries only, so unchosen words never block. With no
		// chosen entries the flag stays true and the buttons are enabled. This method only enables
		// the buttons, never disables them.
		boolean isWriteOver = true;
		for(DialogItem.Sentence sentence1:dialogItem.sentence_array){
			if(sentence1.word_is_chose == 1) {
				isWriteOver = isWriteOver & sentence1.writeOver;
			}
		}
		//设置可点击
		if(isWriteOver){
			context.mNextWord.setEnabled(true);
			context.mNextStep.setEnabled(true);
			context.mSeeSolution.setEnabled(true);
			context.mSeeSolution.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs isRightOrWrong again on every frame of the card, using the index-0 text view and the
	 * index-1 field.
	 */
	private void checkRightOrWrong(CardViewHolder vh){
		for(int i=0;i< vh.mFlowLayout.getChildCount();i++){
			if(vh.mFlowLayout.getChildAt(i)  != null) {
				FrameLayout frameLayout = (FrameLayout)vh.mFlowLayout.getChildAt(i);
				if(frameLayout.getChildAt(0) != null && frameLayout.getChildAt(1) != null) {
					isRightOrWrong((EditText)frameLayout.getChildAt(1), (TextView)frameLayout.getChildAt(0), vh);
				}
			}
		}
	}

	/**
	 * Compares the text case-insensitively with the hint, which holds the answer. Shorter input
	 * that is a prefix stays dark grey, e.g. "app" for "Apple". Shorter input that is not a
	 * prefix, or longer input, turns red. Equal text hides the field, shows the word, moves focus
	 * on and dismisses the tooltip. A field without a hint, which is an unchosen word, is left
	 * unchanged.
	 */
	private void isRightOrWrong(EditText editText, TextView textView, CardViewHolder vh){
		if(editText != null && !TextUtils.isEmpty(editText.getHint())) {
			String rightWord = editText.getHint().toString();
			String curStr = editText.getText().toString();
			if (curStr.length() != rightWord.length()) {
				if (curStr.length() < rightWord.length()) {
					if (curStr.toLowerCase().equals(rightWord.toLowerCase().substring(0, curStr.length()))) {
						editText.setTextColor(Color.parseColor("#3f3f3f"));
					} else {
						editText.setTextColor(Color.parseColor("#FF0000"));
					}
				} else {
					editText.setTextColor(Color.parseColor("#FF0000"));
				}
			} else {
				if (curStr.toLowerCase().equals(rightWord.toLowerCase())) {
					textView.setVisibility(View.VISIBLE);
					editText.setVisibility(View.GONE);
					nextCursor(editText, vh);
					if(context.toolTip != null){
						context.toolTip.dissmiss();
					}
				} else {
					editText.setTextColor(Color.parseColor("#FF0000"));
				}
			}
		}
	}

	/**
	 * Focuses the first field in the card that is still enabled and visible; the field just solved
	 * is already gone, so it is skipped. If the scan reaches the last frame without finding one,
	 * the solved field loses focus and the keyboard is hidden.
	 */
	private void nextCursor(EditText editText, CardViewHolder vh){
		for(int i=0;i< vh.mFlowLayout.getChildCount();i++){
			if(vh.mFlowLayout.getChildAt(i)  != null) {
				FrameLayout frameLayout = (FrameLayout)vh.mFlowLayout.getChildAt(i);
				if(frameLayout.getChildAt(1) != null && frameLayout.getChildAt(1) instanceof EditText){
					EditText mEditText = (EditText)frameLayout.getChildAt(1);
					if(mEditText.isEnabled() && mEditText.getVisibility() == View.VISIBLE) {
						mEditText.requestFocus();
						mEditText.setFocusable(true);
						mEditText.setFocusableInTouchMode(true);
						return;
					}else if(i == vh.mFlowLayout.getChildCount()-1){
						editText.clearFocus();
						closeInputMethod(editText);
					}
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return dialogItemList.size();
	}

	/**
	 * Sorts the new items by time_begin ascending and appends them, e.g. begins of 30, 10 and 20
	 * are added as 10, 20, 30. They go after the existing items and are not merged with them by
	 * time. If sorting throws, the trace is printed and the array is appended in whatever order it
	 * holds.
	 */
	public void addAll(List<DialogItem> dialogItems) {
		DialogItem[] objects = new DialogItem[dialogItems.size()];
		dialogItems.toArray(objects);
		try {
			Arrays.sort(objects, new Comparator<Object>() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return ((DialogItem)lhs).time_begin - ((DialogItem)rhs).time_begin;
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		for (DialogItem dialogItem:objects) {
			dialogItemList.add(dialogItem);
			notifyItemInserted(dialogItemList.size()-1);
		}
		notifyDataSetChanged();
	}

	public void add(DialogItem dialogItem) {
		dialogItemList.add(dialogItem);
		notifyItemInserted(dialogItemList.size()-1);
		notifyDataSetChanged();
	}

	public void clear() {
		dialogItemList.clear();
		notifyDataSetChanged();
	}

	public DialogItem getItem(int position) {
		// Returns null rather than throwing for an index at or past the end; a negative index
		// still goes to LinkedList.get, which throws.
		return position < dialogItemList.size() ? dialogItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return dialogItemList.get(position).dialog_id;
	}

	/**
	 * Matches by dialog_id. A null argument and no match both return 0, the same result as a match
	 * at the first position.
	 */
	public int indexOf(DialogItem dialogItem) {
		if (dialogItem != null) {
			for (int i = 0; i < dialogItemList.size(); i++) {
				if (dialogItem.dialog_id == dialogItemList.get(i).dialog_id) {
					return i;
				}
			}
		} else {
			return 0;
		}
		return 0;
	}

	public class CardViewHolder extends RecyclerViewEx.ViewHolder {
		private static final String TAG = "CardViewHolder";
		public DialogItem data;
        String enStr;

		@InjectView(R.id.course_dialog_card_en)
		public TextView mCourseDialogCardEn;

		@InjectView(R.id.flow_layout)
		public FlowLayout mFlowLayout;

		@InjectView(R.id.root_view)
		public LinearLayout mRootView;

		CardViewHolder(View itemView) {
			super(itemView);
			// Fills the three annotated fields through the generated injector.
			ButterKnife.inject(this, itemView);
		}
	}

	//关闭输入法
	private void closeInputMethod(View view){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive with no argument reports whether the input method is active for any view.
		// Hiding uses the given view's window token with HIDE_NOT_ALWAYS, so a keyboard the user
		// opened explicitly stays open.
		boolean isOpen=imm.isActive();
		if(isOpen){
			imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	//打开输入法
	private void openInputMethod(View view){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard for the focused view, leaving it shown if it already is.
		View focused = view.findFocus();
		// Falls back to the given view when nothing inside it has focus.
		imm.showSoftInput(focused != null ? focused : view, 0);
	}

}
