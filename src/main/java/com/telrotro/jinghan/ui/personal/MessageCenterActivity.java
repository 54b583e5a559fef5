/*
 * Shows one row for each IUser.MsgType with its count. The counts come from the KEY_MSG_JSON
 * extra, or from a MessageNotifier fetch when that extra is empty. showCounts rebuilds every row
 * on each call, so the rows first appear with zeros and are redrawn when the fetch returns. Only
 * the NewFans row responds to a click, opening FriendActivity on the signed-in user's fans.
 */
package com.telrotro.jinghan.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.provider.MessageNotifier;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.IUser;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

/**
 * The signed-in user's messages by kind (IUser.MsgType) with their unread counts. The counts come
 * with the KEY_MSG_JSON extra (the JSON array of {"type", "count"} that MessageNotifier fetches),
 * or are fetched when it is missing. The new fans open the user's fans list.
 */
public class MessageCenterActivity extends ActionBarBaseActivity {
    public static final String KEY_MSG_JSON = "KEY_MSG_JSON";

    /**
     * Indexed by MsgType ordinal, so the order must follow the enum's declaration order, with one
     * entry per constant.
     */
    private static final int[] NAMES = {R.string.msg_new_fans, R.string.msg_comment, R.string.msg_praise,
            R.string.msg_sys_notice, R.string.msg_new_dm, R.string.msg_dub_invite};

    private LinearLayout mKinds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKinds = (LinearLayout) findViewById(R.id.message_kinds);
        String json = getIntent().getStringExtra(KEY_MSG_JSON);
        if (!TextUtils.isEmpty(json)) {
            // The extra must parse as a JSON array; parsing or getAsJsonArray throws otherwise.
            showCounts(new JsonParser().parse(json).getAsJsonArray());
        } else {
            // Draws every kind with a count of 0 until the fetch answers.
            showCounts(null);
            new MessageNotifier() {
                @Override
                protected void onPostExecute(JsonArray counts) {
                    super.onPostExecute(counts);
                    // A null result or a closing activity leaves the zero rows in place.
                    if (counts != null && !isFinishing()) {
                        showCounts(counts);
                    }
                }
            }.fetch();
        }
    }

    private void showCounts(JsonArray counts) {
        // Clears the old rows so that a second call replaces them rather than appending.
        mKinds.removeAllViews();
        for (final IUser.MsgType type : IUser.MsgType.values()) {
            int count = 0;
            if (counts != null) {
                for (JsonElement ele : counts) {
                    if (ele.getAsJsonObject().get("type").getAsInt() == type.toInt()) {
                        // Counts add up across entries of the same type, e.g.
                        // [{"type":1,"count":2},{"type":1,"count":3}] gives 5 for the kind whose
                        // toInt() is 1.
                        count += ele.getAsJsonObject().get("count").getAsInt();
                    }
                }
            }
            View row = getLayoutInflater().inflate(R.layout.message_center_item, mKinds, false);
            ((TextView) row.findViewById(R.id.titleName)).setText(NAMES[type.ordinal()]);
            ((TextView) row.findViewById(R.id.titleCount)).setText(String.valueOf(count));
            if (type == IUser.MsgType.NewFans) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MessageCenterActivity.this, FriendActivity.class);
                        // The list owner is the signed-in user, so this always shows the user's
                        // own fans.
                        intent.putExtra(FriendActivity.OWNER_USER_ID, Personalization.get().getUserAuthInfo().getId());
                        intent.putExtra(FriendActivity.TYPE, "fans");
                        startActivity(intent);
                    }
                });
            }
            mKinds.addView(row);
        }
    }
}
