/*
 * Checks the material preview screen for section 1. Once its line adapter reports two lines, the
 * first line is bound by hand and its text compared. Then confirm is clicked, and the result code
 * and result intent are read from the Robolectric shadow. The section is handed back as a JSON
 * string in the "section" extra.
 */
package com.telrotro.jinghan.ui.microblog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialPreviewActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void previewsASectionsLinesAndHandsTheSectionBack() throws Throwable {
        ScreenTesting.signIn("lily", "secret1");
        MaterialPreviewActivity activity = Robolectric.buildActivity(MaterialPreviewActivity.class,
                new Intent().putExtra(MaterialPreviewActivity.SECTION_ID, 1L)).setup().get();
        final RecyclerView lines = (RecyclerView) activity.findViewById(R.id.line_list);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return lines.getAdapter().getItemCount() == 2;
            }
        });
        // The holder is created and bound through the adapter itself, with view type 0, so the
        // check does not depend on the RecyclerView having laid out its rows.
        RecyclerView.ViewHolder line = lines.getAdapter().createViewHolder(lines, 0);
        lines.getAdapter().bindViewHolder(line, 0);
        assertEquals("One ticket to London, please.", ((TextView) line.itemView).getText().toString());

        click(activity.findViewById(R.id.confirm));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(MaterialPreviewActivity.VIDEO_REQUEST_SEARCH, shadow.getResultCode());
        // Only a substring is checked: the quoted section name must appear in the returned JSON,
        // whatever the other fields hold.
        assertTrue(shadow.getResultIntent().getStringExtra("section").contains("\"At the station\""));
    }
}
