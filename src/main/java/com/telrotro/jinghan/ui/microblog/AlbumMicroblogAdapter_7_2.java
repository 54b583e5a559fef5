/*
 * Shows a list of Program items as ProgramCard views and exposes that list through RxAdapterAble,
 * so a list fragment can clear it, append to it and refresh it. Each bound card gets a handler on
 * the avatar that opens the author's profile, and a pre-click hook that copies the current paid
 * flag into the card. Each card also gets a listener that passes its "payment needed" signal on to
 * the Event set with setEvent.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumMicroblogAdapter_7_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RxAdapterAble<Program> {
	private Context mContext;
	private Event mEvent;
	/**
	 * Read inside the pre-click hook at click time, so setPaid takes effect on the next click
	 * without rebinding cards.
	 */
	private boolean mIsPaid;

	List<Program> mPrograms = new ArrayList<Program>();

	public AlbumMicroblogAdapter_7_2(Context mContext) {
		this.mContext = mContext;
	}

	public void setEvent(Event event){
		this.mEvent = event;
	}

	public void setPaid(boolean isPaid){
		mIsPaid = isPaid;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type gets the same card, so viewType is ignored.
		ProgramCard v = new ProgramCard(mContext,1);
		return new ProgramViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Program program = mPrograms.get(position);
		final ProgramViewHolder programViewHolder = ((ProgramViewHolder) holder);
		programViewHolder.mProgramCard.setData(program,false);
		((ProgramViewHolder) holder).mProgramCard.userPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppEvent.onEvent("collection_author_7_1");
				Intent intent = new Intent(view.getContext(),UserProfileActivity.class);
				intent.putExtra("user_id", program.user_id);
				view.getContext().startActivity(intent);
			}
		});

		programViewHolder.mProgramCard.setPreEvent(new ProgramCard.PreEvent() {
			@Override
			public void preClickCallBack() {
				// Pushes the paid flag just before the card handles its click, so recycled cards
				// never act on a stale bind-time value.
				programViewHolder.mProgramCard.setPayStatus(mIsPaid);
			}
		});

		programViewHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
			@Override
			public void onClickCallBack() {
				AppEvent.onEvent("collection_view_article_7_1");
			}

			@Override
			public void OnNeedPaid() {
				// Nothing happens when no Event has been set.
				if (mEvent != null)
				mEvent.OnNeedPaid();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mPrograms.size();
	}

	@Override
	public void clear() {
		mPrograms.clear();
	}

	/**
	 * The argument is cast to a Collection of Program; passing anything else throws
	 * ClassCastException.
	 */
	@Override
	public void addAll(Object all) {
		mPrograms.addAll((Collection<? extends Program>) all);
	}

	@Override
	public int size() {
		return mPrograms.size();
	}

	@Override
	public void notifyChanged() {
		// Redraws the whole list, since no item ranges are tracked.
		notifyDataSetChanged();
	}

	@Override
	public List<Program> getList() {
		// Returns the live backing list, so changes made by the caller affect what the adapter
		// shows.
		return mPrograms;
	}

	class ProgramViewHolder extends RecyclerView.ViewHolder {
		ProgramCard mProgramCard;

		public ProgramViewHolder(ProgramCard view) {
			super(view);
			mProgramCard = view;
		}
	}

	public interface Event{
		void OnNeedPaid();
	}
}
