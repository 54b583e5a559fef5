/*
 * Shows one study comment as a card: the user's photo and name, a row of level icons, the comment
 * text and its time. setData relies on the view fields having been bound by the matching injector
 * and copies values from a StudyComment into them. mTitle, mCount, mLine, mHeaderWrapper and
 * mTopLine are bound but not written here.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.study.StudyComment;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudyCommentCard extends BaseCardFrameCard<StudyComment> {
	@InjectView(R.id.user_photo)
	CircleImageView mUserPhoto;
	@InjectView(R.id.user_name)
	TextView mUserName;
	@InjectView(R.id.icon1)
	ImageView mIcon1;
	@InjectView(R.id.icon2)
	ImageView mIcon2;
	@InjectView(R.id.icon3)
	ImageView mIcon3;
	@InjectView(R.id.icon4)
	ImageView mIcon4;
	@InjectView(R.id.icon5)
	ImageView mIcon5;
	@InjectView(R.id.level_icon_wrapper)
	LinearLayout mLevelIconWrapper;
	@InjectView(R.id.content)
	TextView mContent;
	@InjectView(R.id.time)
	TextView mTime;
	@InjectView(R.id.count)
	TextView mCount;
	@InjectView(R.id.title)
	TextView mTitle;
	@InjectView(R.id.line)
	View mLine;
	@InjectView(R.id.header_wrapper)
	public LinearLayout mHeaderWrapper;
	@InjectView(R.id.top_line)
	public View mTopLine;

	public StudyCommentCard(Context context, int column) {
		super(context, column);
	}

	public StudyCommentCard(Context context) {
		super(context);
	}

	public StudyCommentCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int Rid() {
		return R.layout.study_comment_card;
	}

	@Override
	public void setData(StudyComment data) {
		// A null comment leaves every view as it was. A null user_info skips the photo and name,
		// which then keep whatever the card last showed.
		if (data != null) {
			if (data.user_info != null) {
				// The photo URL is passed through DisplayAdapter.getThumbnailBySize with "80x80",
				// and Picasso loads the result into mUserPhoto asynchronously.
				Picasso.with(context).load(DisplayAdapter.getThumbnailBySize(data.user_info.photo, "80x80")).into(mUserPhoto);
				mUserName.setText(data.user_info.getName());
			}
			// Selects the first data.star children of the level wrapper and deselects the rest, so
			// zero or a negative value selects none. Each child is cast to ImageView, so the
			// wrapper must hold only ImageViews.
			for (int i = 0; i < mLevelIconWrapper.getChildCount(); i++) {
				((ImageView) mLevelIconWrapper.getChildAt(i)).setSelected(i < data.star);
			}
			// time and content are shown as given, with no formatting; a null value leaves the
			// TextView empty.
			mTime.setText(data.time);
			mContent.setText(data.content);
		}
	}
}
