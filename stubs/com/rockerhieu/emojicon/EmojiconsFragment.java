// Stand-in for the emojicon library (see emoji/Emojicon): the emoji panel, a grid of emoji over a
// backspace key. Taps go to the activity, when it implements EmojiconGridFragment's listeners.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsFragment extends Fragment {
    /** Faces, hands and hearts: U+1F600..U+1F64F, then a few more. */
    private static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F44A, 0x1F450}, {0x2764, 0x2764}};

    /**
     * useSystemDefault is ignored in this stub, where the system's emoji font always draws the
     * emoji, unlike the library, which draws its own emoji images when the flag is false.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        final List<Emojicon> emojicons = new ArrayList<Emojicon>();
        List<String> texts = new ArrayList<String>();
        // The stub fills one grid from these few ranges, unlike the library, which pages its emoji
        // by category under tabs.
        for (int[] range : RANGES) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                Emojicon emojicon = Emojicon.fromCodePoint(codePoint);
                emojicons.add(emojicon);
                texts.add(emojicon.getEmoji());
            }
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                    ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicons.get(position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button backspace = new Button(getActivity());
        backspace.setText("⌫");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof EmojiconGridFragment.OnEmojiconBackspaceClickedListener) {
                    ((EmojiconGridFragment.OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked();
                }
            }
        });
        root.addView(backspace, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Puts the emoji in place of the selection, or at the cursor. */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes one character (a whole emoji) before the cursor, as the delete key does. */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }
}
