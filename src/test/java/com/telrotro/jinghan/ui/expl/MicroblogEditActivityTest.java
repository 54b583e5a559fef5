/*
 * Drives the explanation editor, its follow-up submit screen and the published result, signing in
 * first against the backend rule's content. The editor body is a LinearLayout whose pieces get
 * tags; waitForPieces polls until exactly the given number of children are tagged. The first test
 * writes a title and text, adds a picture through a hand-fed picker result and a voice file made
 * during a recording, passes the submit screen's result back by hand, confirms the dialog, then
 * reads the stored explanation from the server and renders it. The second test checks the channel
 * grid's cell layout on a small screen under native graphics. The third checks the two refusal
 * toasts.
 */
package com.telrotro.jinghan.ui.expl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.testing.BackendRule;
import com.telrotro.jinghan.testing.ScreenTesting;
import com.telrotro.jinghan.ui.card.ExplainDetailCard;
import com.telrotro.jinghan.ui.card.GifCard;
import com.telrotro.jinghan.ui.expl.toolbar.MicroblogEditorToolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telrotro.jinghan.testing.ScreenTesting.click;
import static com.telrotro.jinghan.testing.ScreenTesting.signIn;
import static com.telrotro.jinghan.testing.ScreenTesting.type;
import static com.telrotro.jinghan.testing.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicroblogEditActivityTest {
    /**
     * Image bytes that the first test writes to a cache file, so the picked photo exists on disk.
     * Flag 0 is Base64.DEFAULT.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0);

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Counts only tagged children, so untagged views in the body are ignored. The wait needs the
     * count to equal count exactly; a higher count keeps it waiting as well.
     */
    private static void waitForPieces(final LinearLayout body, final int count) throws InterruptedException {
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                int tagged = 0;
                for (int i = 0; i < body.getChildCount(); i++) {
                    tagged += body.getChildAt(i).getTag() != null ? 1 : 0;
                }
                return tagged == count;
            }
        });
    }

    @Test
    public void writesAnExplanationWithTextPictureAndVoiceAndSubmitsIt() throws Throwable {
        signIn("lily", "secret1");
        // as an album's page opens the editor
        final MicroblogEditActivity activity = Robolectric.buildActivity(MicroblogEditActivity.class, new Intent()
                .putExtra(MicroblogEditActivity.BELONG_TYPE, MicroblogEditActivity.ALBUM_TYPE).putExtra(MicroblogEditActivity.ALBUM_ID, 1L)).setup().get();
        // The shadow records activities started for result and lets the test deliver their results
        // with receiveResult.
        ShadowActivity shadow = shadowOf(activity);
        final LinearLayout body = (LinearLayout) activity.findViewById(R.id.linearLayout);
        // The single tagged piece is the first text field. Typing or appending before it exists
        // would find no child at index 0.
        waitForPieces(body, 1);
        type(activity, R.id.explainTitle, "Ticket words");
        EditText text = (EditText) body.getChildAt(0);
        text.append("We say a ticket to a place.");

        // a picture from the photo picker
        File picture = new File(activity.getCacheDir(), "ticket.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(PNG);
        out.close();
        // The add-picture button starts the photo picker for result. The test answers that same
        // request with RESULT_OK and a SELECTED_PHOTOS list holding the file's path, as the picker
        // would.
        activity.findViewById(R.id.toolbar_add_pic).performClick();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getAbsolutePath());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The picture takes the tagged count from 1 to 3, and the voice piece below takes it to 5,
        // two each.
        waitForPieces(body, 3);

        // a voice piece recorded in the toolbar's panel
        activity.findViewById(R.id.toolbar_record).performClick();
        // This click starts recording and the next one stops it. In between, three bytes go into
        // the recorder's file, so a non-empty voice file is there when recording ends.
        activity.findViewById(R.id.record_button).performClick();
        // The toolbar and its recorder are private fields, read by reflection, so renaming
        // mEditorToolbar or mRecorder breaks this test at run time, not at compile time.
        MicroblogEditorToolbar toolbar = ReflectionHelpers.getField(activity, "mEditorToolbar");
        MP3Recorder recorder = ReflectionHelpers.getField(toolbar, "mRecorder");
        FileOutputStream voice = new FileOutputStream(recorder.getFile());
        voice.write(new byte[]{1, 2, 3});
        voice.close();
        activity.findViewById(R.id.record_button).performClick();
        waitForPieces(body, 5);

        // the next page: a tag, public
        click(activity.findViewById(R.id.submit_btn_wrapper));
        // Submit starts the next screen for result. The next screen is built from that same
        // intent, and its result code and intent are handed back through receiveResult, just as
        // the framework would return them.
        Intent nextIntent = shadow.getNextStartedActivityForResult().intent;
        MicroblogSubmitNextActivity next = Robolectric.buildActivity(MicroblogSubmitNextActivity.class, nextIntent).setup().get();
        // The tag is typed with a trailing space. The stored tags come back as "tickets", without
        // the space, as asserted below.
        type(next, R.id.tag_editor, "tickets ");
        click(next.findViewById(R.id.submit_btn_wrapper));
        shadow.receiveResult(nextIntent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());

        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The published dialog appears after the server call returns, so the test polls
                // for it rather than reading it at once.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog published = ShadowDialog.getLatestDialog();
        // The dialog's yes button starts MicroblogContentActivity with the new message id under
        // MSG_ID.
        published.findViewById(R.id.edit_action_yes).performClick();
        Intent content = shadow.getNextStartedActivity();
        assertEquals(MicroblogContentActivity.class.getName(), content.getComponent().getClassName());

        // Fetches the stored explanation straight from the server API using the id from the
        // content intent. BackendRule.await waits for the call's result.
        MicroBlogDetail detail = BackendRule.await(MicroBlogApi.getProgramMicroBlogDetail(content.getLongExtra(MicroblogEditActivity.MSG_ID, 0), 0));
        assertEquals("Ticket words", detail.title);
        assertEquals("tickets", detail.expl_tags);
        List<String> pieces = new ArrayList<>();
        for (ExplanationShowAttach.ContentInfo piece : detail.attachment.expl.content) {
            // Text pieces are recorded by their content and other pieces by their type, so one
            // list can hold all three. containsAll then checks them regardless of order.
            pieces.add(piece.type.equals(ExplanationShowAttach.ContentInfo.TEXTTYPE) ? piece.value.content : piece.type);
        }
        // Five pieces were tagged in the editor, yet the stored explanation has three: the text,
        // the picture and the voice.
        assertEquals(3, pieces.size());
        assertTrue(pieces.containsAll(Arrays.asList("We say a ticket to a place.",
                ExplanationShowAttach.ContentInfo.PICTYPE, ExplanationShowAttach.ContentInfo.AUDIOTYPE)));

        // the published explanation: headed by its title, in its album, not held for review, and
        // the 1x1 picture as tall as it is wide
        MicroblogContentActivity shown = Robolectric.buildActivity(MicroblogContentActivity.class, content).setup().get();
        // The explanation header is a private field read by reflection; its content wrapper holds
        // one child per stored piece.
        final ViewGroup shownBody = ((ExplainDetailCard) ReflectionHelpers.getField(shown, "mExplainHeader")).findViewById(R.id.explain_content_wrapper);
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                return shownBody.getChildCount() == 3;
            }
        });
        assertEquals("Ticket words", ((TextView) shown.findViewById(R.id.comm_title)).getText().toString());
        assertEquals("Film lines explained", ((TextView) shown.findViewById(R.id.album_name)).getText().toString());
        // 刚刚 发布 is the publish time shown for something posted moments ago.
        assertEquals("刚刚 发布", ((TextView) shown.findViewById(R.id.publish_time)).getText().toString());
        // The last-modified line is built from the server's own time field, so it is compared
        // against that value and not a fixed text.
        assertEquals("最后修改时间：" + detail.time, ((TextView) shown.findViewById(R.id.last_update_time)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.expl_state_image).getVisibility());
        // The picture's index among the stored pieces is used as its index among the shown
        // children, which relies on both keeping the server's order.
        View shownPicture = shownBody.getChildAt(pieces.indexOf(ExplanationShowAttach.ContentInfo.PICTYPE));
        assertTrue(shownPicture instanceof GifCard);
        assertEquals(shownPicture.getLayoutParams().width, shownPicture.getLayoutParams().height);
        // its toolbar sits at the bottom, clear of the title bar with 返回 and 更多
        assertTrue(shown.findViewById(R.id.bottomToolbarWrapper).getTop() >= shown.findViewById(R.id.headerWrapper).getBottom());
    }

    // native graphics measure the channels' names as a 320dp-wide phone draws them, where
    // "Travel English" takes two lines
    @Test
    @Config(qualifiers = "w320dp-h480dp-xhdpi")
    public void theSubmitScreenOffersTheChannelsAndPicksTheFirst() throws Throwable {
        // Unlike the first test, no BELONG_TYPE or ALBUM_ID is given; the editor still reaches the
        // submit screen with just a title and text.
        signIn("lily", "secret1");
        MicroblogEditActivity activity = Robolectric.buildActivity(MicroblogEditActivity.class).setup().get();
        LinearLayout body = (LinearLayout) activity.findViewById(R.id.linearLayout);
        waitForPieces(body, 1);
        type(activity, R.id.explainTitle, "Ticket words");
        ((EditText) body.getChildAt(0)).append("We say a ticket to a place.");
        click(activity.findViewById(R.id.submit_btn_wrapper));
        final MicroblogSubmitNextActivity next = Robolectric.buildActivity(MicroblogSubmitNextActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // 频道 opens the grid of the channels
        click(next.findViewById(R.id.show_channel_grid));
        waitUntil(new ScreenTesting.Condition() {
            @Override
            public boolean met() {
                // The grid fills once the channel list is loaded; the test waits for both channel
                // cells.
                return next.channelGrid.getCount() == 2;
            }
        });
        // each cell keeps its 44dp height and shows the channel's whole name
        shadowOf(Looper.getMainLooper()).idle();
        // 44dp in pixels at this density; under xhdpi (density 2.0) that is 88.
        int height = Math.round(44 * next.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 2; i++) {
            View cell = next.channelGrid.getChildAt(i);
            TextView name = (TextView) cell.findViewById(R.id.channel_text);
            Layout lines = name.getLayout();
            // Index of the name's last line, for example 1 when the name wraps onto two lines.
            int last = lines.getLineCount() - 1;
            assertEquals(height, cell.getHeight());
            // The last line ending at the text length, with no ellipsis on it, means no character
            // of the name was cut off or replaced.
            assertEquals(name.getText().length(), lines.getLineEnd(last));
            assertEquals(0, lines.getEllipsisCount(last));
            // The last line's bottom must fit within the text view's content height, so a wrapped
            // second line is not clipped.
            assertTrue(lines.getLineBottom(last) <= name.getHeight() - name.getTotalPaddingTop() - name.getTotalPaddingBottom());
            // Each cell must also end above the grid's bottom padding, so the whole cell shows
            // inside the grid.
            assertTrue(cell.getBottom() <= next.channelGrid.getHeight() - next.channelGrid.getPaddingBottom());
        }
        assertEquals("Travel English", ((TextView) next.channelGrid.getChildAt(1).findViewById(R.id.channel_text)).getText().toString());
        // Film talk is shown as chosen before any cell is clicked; it is the first channel.
        assertEquals("Film talk", ((TextView) next.findViewById(R.id.channel_name)).getText().toString());
        click(next.findViewById(R.id.submit_btn_wrapper));
        // The chosen channel's id 1 comes back in the result intent; 0 would mean the extra was
        // missing.
        assertEquals(1, shadowOf(next).getResultIntent().getLongExtra(MicroblogSubmitNextActivity.RESULT_CHANNEL_CHOSE, 0));
    }

    @Test
    public void refusesAnExplanationWithoutTitleOrContent() throws Throwable {
        signIn("lily", "secret1");
        MicroblogEditActivity activity = Robolectric.buildActivity(MicroblogEditActivity.class).setup().get();
        waitForPieces((LinearLayout) activity.findViewById(R.id.linearLayout), 1);

        // With neither title nor text, the toast asks for both. With only a title, it asks for
        // content. Neither click starts the submit screen.
        click(activity.findViewById(R.id.submit_btn_wrapper));
        assertEquals(activity.getString(R.string.expl_need_title_content), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.explainTitle, "Ticket words");
        click(activity.findViewById(R.id.submit_btn_wrapper));
        assertEquals(activity.getString(R.string.explain_new_content), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
