package com.telrotro.jinghan.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.ui.UserChosen;

import java.util.HashMap;
import java.util.List;

/**
 * Followed users of ShareFriendActivity, sorted by their sort letter: a letter header above the
 * first row of each letter, and in multi mode a check box. Chosen users are kept by id (a Long).
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private final boolean mMulti;
    private List<UserChosen> mList;
    private final HashMap<Long, UserChosen> mChosenUserMap = new HashMap<>();

    public SortAdapter(Context context, List<UserChosen> list, boolean multi) {
        mContext = context;
        mList = list;
        mMulti = multi;
    }

    /**
     * Shows another (filtered) list; the choices made so far stay.
     */
    public void updateListView(List<UserChosen> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Chooses or unchooses the row's user. Choosing fails, and nothing changes, when max users are
     * chosen already.
     */
    public boolean toggleSelectByLimit(int position, int userId, int max) {
        UserChosen user = mList.get(position);
        if (mChosenUserMap.containsKey((long) userId)) {
            mChosenUserMap.remove((long) userId);
            user.setSelected(false);
        } else {
            if (mChosenUserMap.size() >= max) {
                return false;
            }
            mChosenUserMap.put((long) userId, user);
            user.setSelected(true);
        }
        notifyDataSetChanged();
        return true;
    }

    public HashMap<Long, UserChosen> getChosenUserMap() {
        return mChosenUserMap;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList.get(position).getUser_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.share_friend_item, parent, false);
        UserChosen user = mList.get(position);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        // The letter header shows above the first row of each letter only.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(user.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.friend_name)).setText(user.getName());
        String photo = GsonHelper.getAsString(user.photo, "80x80");
        ImageView photoView = (ImageView) view.findViewById(R.id.friend_photo);
        if (photo != null && !photo.isEmpty()) {
            PicassoEx.with(mContext).load(photo).placeholder(R.drawable.pic_avarta).into(photoView);
        } else {
            photoView.setImageResource(R.drawable.pic_avarta);
        }
        CheckBox check = (CheckBox) view.findViewById(R.id.friend_check);
        check.setVisibility(mMulti ? View.VISIBLE : View.GONE);
        check.setChecked(user.isSelected());
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The first row whose sort letter is the given character, or -1 when there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return mList.get(position).getSortLetters().charAt(0);
    }
}
