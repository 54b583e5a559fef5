/*
 * Turns a list of chat entries into list rows, building each row in getView from the entry, a
 * profile map keyed by sender identifier, and the teacher id fixed at construction. The list and
 * map are kept by reference, so whoever changes them must call notifyDataSetChanged for the rows
 * to refresh. Avatar taps go to the listener set with setOnIMItemClickEventListener, which is read
 * when the tap happens, so it can be set or replaced at any time.
 */
package com.telrotro.jinghan.ui.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.live.ChatEntity;
import com.telrotro.jinghan.util.LiveUtil;
import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the live chat: the sender's avatar and name (from the shared profile cache, the
 * identifier when it has none), the teacher marked, and the text of the message's "d.txt".
 * Reads the entry list it is given, which its owner fills.
 */
public class ChatMsgListAdapter extends BaseAdapter {

    /**
     * Receives the sender identifier parsed as a long, and only for identifiers made of digits
     * alone.
     */
    public interface IMItemClickEvent {
        void onAvatarClick(long userId);
    }

    private final Context mContext;
    private final List<ChatEntity> mEntities;
    /**
     * Looked up by sender identifier; a missing profile or an empty nickname falls back to the
     * identifier itself.
     */
    private final HashMap<String, LiveUtil.LiveUserProfile> mProfiles;
    /**
     * Compared by equals against each sender, so a null teacher id marks no one.
     */
    private final String mTeacherId;
    /**
     * Optional; while null, avatar taps do nothing.
     */
    private IMItemClickEvent mItemClickEvent;

    public ChatMsgListAdapter(Context context, List<ChatEntity> entities,
                              HashMap<String, LiveUtil.LiveUserProfile> profiles, String teacherId) {
        mContext = context;
        mEntities = entities;
        mProfiles = profiles;
        mTeacherId = teacherId;
    }

    public void setOnIMItemClickEventListener(IMItemClickEvent event) {
        mItemClickEvent = event;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    /**
     * The list index, which the chat panel's long press uses to find the entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every view in the row is set again below, so nothing from
        // the previous entry is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_chat_item, parent, false);
        }
        final ChatEntity entity = mEntities.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.nick_name);
        TextView text = (TextView) convertView.findViewById(R.id.chat_text);

        LiveUtil.LiveUserProfile profile = mProfiles.get(entity.sendName);
        String nickName = profile != null && !TextUtils.isEmpty(profile.nickName) ? profile.nickName : entity.sendName;
        // The nickname is passed as the format argument of live_teacher_name.
        if (entity.sendName != null && entity.sendName.equals(mTeacherId)) {
            nickName = mContext.getString(R.string.live_teacher_name, nickName);
        }
        name.setText(nickName);
        String faceUrl = profile != null ? profile.faceUrl : null;
        // The default drawable is loaded rather than left unset, so a recycled row does not keep
        // the previous sender's picture.
        if (TextUtils.isEmpty(faceUrl)) {
            PicassoEx.with(mContext).load(R.drawable.pic_avarta).into(avatar);
        } else {
            PicassoEx.with(mContext).load(faceUrl).error(R.drawable.pic_avarta).placeholder(R.drawable.pic_avarta).into(avatar);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digits-only check keeps parseLong from failing on identifiers that are not
                // numbers.
                if (mItemClickEvent != null && !TextUtils.isEmpty(entity.sendName) && TextUtils.isDigitsOnly(entity.sendName)) {
                    mItemClickEvent.onAvatarClick(Long.parseLong(entity.sendName));
                }
            }
        });

        // Stays empty for non-text elements, malformed JSON, or a missing data object, which also
        // clears a recycled row's old text.
        String content = "";
        if (entity.elem != null && entity.elem.getType() == TIMElemType.Text) {
            try {
                // HTML entities are decoded first, so an escaped quote such as &quot; is a real
                // quote by the time the JSON is parsed.
                JSONObject json = new JSONObject(Html.fromHtml(((TIMTextElem) entity.elem).getText()).toString());
                JSONObject data = json.optJSONObject(ChatEntity.CHAT_ACTION_KEY_DATA);
                // optString gives an empty string when the key is absent.
                content = data == null ? "" : data.optString(ChatEntity.CHAT_ACTION_KEY_TEXT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        text.setText(content);
        return convertView;
    }
}
