/*
 * Renders one purchase package of a study course: current and original price, title, a selected
 * state with a check mark, a recommended highlight and a line about the mobi limit. init styles
 * the original price once, after the base class's own init. setData rewrites each value it manages
 * on every call, so a card can be rebound to another package without keeping the previous
 * package's selection or colors.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class StudyPriceCard extends BaseCardFrameCard<StudyCourse.PackagesBean> {

	@InjectView(R.id.price)
	TextView mPrice;
	@InjectView(R.id.origin_pri)
	TextView mOriginPri;
	@InjectView(R.id.time_long)
	TextView mTimeLong;
	@InjectView(R.id.check_image)
	ImageView mCheckImage;
	@InjectView(R.id.label)
	TextView mLabel;
	@InjectView(R.id.max_mobi_amount)
	TextView mMaxMobiAmount;

	public StudyPriceCard(Context context) {
		super(context);
	}

	public StudyPriceCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		super.init();
		// setFlags replaces the whole Paint flag set, which clears anti-aliasing, so the next line
		// switches it back on.
		mOriginPri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mOriginPri.getPaint().setAntiAlias(true);
	}

	public int Rid() {
		return R.layout.study_price_card;
	}

	@Override
	public void setData(StudyCourse.PackagesBean data) {
		// Prepending "" converts each value to text in Java's default string form, with no
		// currency sign or rounding applied.
		mPrice.setText("" + data.price);
		mOriginPri.setText("" + data.ori_price);
		mTimeLong.setText(data.title);
		// Selection is set on the card's view, and the check mark becomes INVISIBLE rather than
		// GONE, so it keeps its space and the layout doesn't shift between selected and unselected
		// packages.
		if (data.isCheck) {
			view.setSelected(true);
			mCheckImage.setVisibility(View.VISIBLE);
		} else {
			view.setSelected(false);
			mCheckImage.setVisibility(View.INVISIBLE);
		}
		// Only is_recommend equal to 1 paints the label and price in the highlight color; any
		// other value, including 0 or 2, uses the plain one.
		if (data.is_recommend == 1) {
			mLabel.setTextColor(Color.parseColor("#f23611"));
			mPrice.setTextColor(Color.parseColor("#f23611"));
		} else {
			mLabel.setTextColor(Color.parseColor("#3f3f3f"));
			mPrice.setTextColor(Color.parseColor("#3f3f3f"));
		}
		// String.format fills the mobi_max_price_info resource with max_mobi_amount and then
		// max_mobi_price, both as strings, so the resource's first two placeholders take them in
		// that order.
		String info = String.format(context.getString(R.string.mobi_max_price_info), "" + data.max_mobi_amount, "" + data.max_mobi_price);
		mMaxMobiAmount.setText(info);
	}
}
