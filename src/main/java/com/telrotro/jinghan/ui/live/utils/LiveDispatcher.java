package com.telrotro.jinghan.ui.live.utils;

import android.text.Html;
import android.text.TextUtils;

import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.live.ChatBaseActionBean;
import com.telrotro.jinghan.dto.live.ChatEntity;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat actions of a live class travel as IM text messages whose text is the HTML-escaped JSON
 * of a ChatAction bean ({"act":..,"v":..,"d":{..}}). This reads them out of the received
 * messages and hands each to the listener, and wraps an action into a message to send.
 */
public class LiveDispatcher {

    public interface OnActionListener {
        /**
         * @param data the action's "d" object, empty when it has none
         */
        void onAction(int act, JSONObject data, TIMMessage message);
    }

    private OnActionListener mListener;
    private String mSelf;

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    /**
     * Messages sent by this identifier are not handed on: their actions were applied here when
     * they were sent.
     */
    public void setSelf(String identifier) {
        mSelf = identifier;
    }

    public void dispatch(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            if (message.getSender() != null && message.getSender().equals(mSelf)) {
                continue;
            }
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (elem == null || elem.getType() != TIMElemType.Text) {
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(Html.fromHtml(((TIMTextElem) elem).getText()).toString());
                    JSONObject data = json.optJSONObject(ChatEntity.CHAT_ACTION_KEY_DATA);
                    if (mListener != null) {
                        mListener.onAction(json.optInt(ChatEntity.CHAT_ACTION_KEY_ACTION),
                                data == null ? new JSONObject() : data, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static TIMMessage toMessage(ChatBaseActionBean action) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(TextUtils.htmlEncode(Api.apiGson().toJson(action)));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }
}
