/*
 * A popup that lists the roles of one section, each with a name and an optional photo. A tap on a
 * role starts LearningActivity with the section id and that role's id. It then calls the listener
 * and closes the popup. The cancel button only closes it. The section id and the listener are
 * captured by each row's click handler.
 */
package com.telrotro.jinghan.ui.section;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.section.MofunshowRole;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.ui.course.LearningActivity;

import java.util.List;

/**
 * Role picker of a multi-role section: one row per role. Picking a role starts LearningActivity
 * for the section with that role to dub, tells the listener and closes the panel.
 */
public class RoleSelectPanel extends PopupWindow {

    public interface OnSelectListener {
        void onSelected();
    }

    public RoleSelectPanel(final Context context, final long sectionId, List<MofunshowRole> roles, final OnSelectListener listener) {
        // Full width, content height, and focusable (the last argument), so the popup takes key
        // and touch input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.role_select_panel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background goes with setOutsideTouchable so that a touch outside the
        // panel can close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        LinearLayout roleList = (LinearLayout) root.findViewById(R.id.role_list);
        // With null roles the panel shows only the cancel button.
        if (roles != null) {
            for (final MofunshowRole role : roles) {
                // Inflated against roleList without attaching, so the row gets that parent's
                // layout params until addView adds it.
                View item = LayoutInflater.from(context).inflate(R.layout.role_select_item, roleList, false);
                ((TextView) item.findViewById(R.id.role_name)).setText(role.role_name);
                // The photo URL is read from the thumbnail under the "100x100" key. If it is
                // empty, the image view keeps its layout default.
                String photo = GsonHelper.getAsString(role.thumbnail, "100x100");
                if (!TextUtils.isEmpty(photo)) {
                    PicassoEx.with(context).load(photo).into((ImageView) item.findViewById(R.id.role_photo));
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LearningActivity.class);
                        intent.putExtra(LearningActivity.KEY_SECTION_ID, sectionId);
                        // Cast so the extra is put as a long, like the section id.
                        intent.putExtra(LearningActivity.KEY_ROLE_ID, (long) role.id);
                        context.startActivity(intent);
                        // The activity starts before the listener runs and the panel closes. A
                        // null listener is skipped.
                        if (listener != null) {
                            listener.onSelected();
                        }
                        dismiss();
                    }
                });
                roleList.addView(item);
            }
        }
        root.findViewById(R.id.role_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
