/*
 * Shows a text value, set through setData, in a card whose content area opens the user-tag
 * settings screen when tapped. The tap logs an analytics event and starts that screen for a result
 * with SPathFragment.SETEDITCODE as the request code, so the hosting activity receives the outcome
 * in its onActivityResult.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.study4course.SPathFragment;
import com.telrotro.jinghan.ui.study4course.activity.SettingUserTagActivity_9_1;

public class StudyEditCard extends BaseCardFrameCard<String> {
	@InjectView(R.id.identity)
	TextView mIdentity;
	@InjectView(R.id.content_wrapper)
	LinearLayout mContentWrapper;
	public StudyEditCard(Context context) {
		super(context);
		// The listener is attached right after super(context), so mContentWrapper must already be
		// bound by then. context must be an ActionBarBaseActivity, or the cast in onClick throws
		// ClassCastException.
		mContentWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvent.onEvent("learning_user_status_edit_clicks_9_0");
				Intent intent=new Intent(context,SettingUserTagActivity_9_1.class);
				((ActionBarBaseActivity)context).startActivityForResult(intent,SPathFragment.SETEDITCODE);
			}
		});
	}

	@Override
	public int Rid() {
		return R.layout.study_edit_card;
	}

	@Override
	public void setData(String data) {
		mIdentity.setText(data);
	}
}
