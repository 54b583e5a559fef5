/*
 * Feeds a RecyclerView with a user's favorite words: a thin head row, one expandable row per
 * WordDefinition, and a footer row. Each word row shows the word, two phonetic spellings and a
 * short Chinese description. Tapping either player view plays the matching audio, and the delete
 * button removes the word on the server. The adapter keeps the caller's list reference, so
 * removals here change that list too. openPosition lets at most one row show its detail section.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.WordDefinition;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.widget.WordPlayerView;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class WordAdapter extends HeadFooterAdapterEdit {

	private List<WordDefinition> items;

	/**
	 * Adapter position of the row whose detail section is open, or -1 when none is. Only one row
	 * can be open, because each rebind hides the detail on every other row.
	 */
	int openPosition = -1;

	/**
	 * isDelete goes to the base class. The fragment later pushes the current value through
	 * setDeleteState before it rebinds.
	 */
	protected WordAdapter(List<WordDefinition> items, Context mContext,boolean isDelete) {
		super(mContext,isDelete);
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_top_item, parent, false);
		// The head row's height is forced to the pixel value dip2px returns for 5, replacing the
		// height in the inflated layout.
		int height = DisplayAdapter.dip2px(mContext, 5);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		v.setLayoutParams(lp);
		return new HeadFooterAdapter.HeadViewHolder(v);
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_end_item, parent, false);
		return new HeadFooterAdapter.FootViewHolder(v);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfavorities_word_group_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // root is assigned before the base bind call, so that call sees this row's show container
        // rather than a stale one from a recycled holder.
        holder.root = holder.mMyfavoritiesWordShow;
        super.onBindItemViewHolder(viewHolder, position);
        // The list index is the adapter position minus one. For example, adapter position 1 binds
        // items[0].
        final WordDefinition item = items.get(position - 1);
        holder.itemView.setTag(item);
        holder.mMyfavoritiesWord.setText(item.word);
        holder.mPhoneticDj.setText(item.phonetic_dj);
        holder.mPhoneticKk.setText(item.phonetic_kk);
        holder.mSimpleDescZh.setText(item.simple_desc_zh);
        // The listeners capture this bind's item and holder, so a recycled row is rewired on each
        // bind and never plays an older word's audio.
        holder.mVoiceDj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mVoiceDj.playUrl(item.voice_dj);
            }
        });
        holder.mVoiceKk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mVoiceKk.playUrl(item.voice_kk);
            }
        });
        // Visibility is set on every bind, in both branches, because holders are reused and would
        // otherwise keep an old row's expanded state.
        if (openPosition == position){
            holder.mMyfavoritiesWordDetial.setVisibility(View.VISIBLE);
        }else {
            holder.mMyfavoritiesWordDetial.setVisibility(View.GONE);
        }
        holder.mMyfavoritiesWordTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an open row closes it and resets openPosition to -1. Tapping row 3 while
                // row 5 is open sets openPosition to 3.
                if (openPosition == position){
                    holder.mMyfavoritiesWordDetial.setVisibility(View.GONE);
                    openPosition = -1;
                }else {
                    holder.mMyfavoritiesWordDetial.setVisibility(View.VISIBLE);
                    openPosition = position;
                }
                // Rebinding all rows is what collapses the row that was open before, through the
                // visibility check above.
                notifyDataSetChanged();
            }
        });
        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
                // Sends the signed-in user's id and the word's id, then handles the reply on the
                // main thread. Network errors are passed to ExceptionUtil.handleException.
                MyFavoritiesApi.removeFavWord(userAuthInfo.getId(),
                        item.word_id).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HashMap>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ExceptionUtil.handleException(mContext, e);
                            }

                            @Override
                            public void onNext(HashMap hashMap) {
                                // The word is dropped locally only when the reply map carries a
                                // non-null id. Any other reply leaves the list and the rows
                                // unchanged.
                                if (hashMap != null && hashMap.get("id") != null) {
                                    items.remove(item);
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
	}

	@Override
	public void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

	}

	@Override
	public int getDataCount() {
		// A null list counts as zero words, so only the head and footer are built.
		return items == null ? 0 : items.size();
	}

	/**
	 * Row holder whose annotated fields are filled by ButterKnife.inject in the constructor. root,
	 * which onBindItemViewHolder sets, comes from the base ItemViewHolder.
	 */
	public static class ViewHolder extends ItemViewHolder {
        @InjectView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @InjectView(R.id.myfavorities_word)
        TextView mMyfavoritiesWord;
        @InjectView(R.id.phonetic_dj)
        TextView mPhoneticDj;
        @InjectView(R.id.voice_dj)
        WordPlayerView mVoiceDj;
        @InjectView(R.id.phonetic_kk)
        TextView mPhoneticKk;
        @InjectView(R.id.voice_kk)
        WordPlayerView mVoiceKk;
        @InjectView(R.id.myfavorities_word_voice)
        LinearLayout mMyfavoritiesWordVoice;
        @InjectView(R.id.simple_desc_zh)
        TextView mSimpleDescZh;
        @InjectView(R.id.myfavorities_word_detial)
        LinearLayout mMyfavoritiesWordDetial;
        @InjectView(R.id.myfavorities_word_show)
        LinearLayout mMyfavoritiesWordShow;
        @InjectView(R.id.myfavorities_word_title)
        LinearLayout mMyfavoritiesWordTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
