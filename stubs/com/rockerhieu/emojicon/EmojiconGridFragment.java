// Stand-in for the emojicon library (see emoji/Emojicon): the callbacks that the emoji panel
// (EmojiconsFragment) calls on its activity.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public final class EmojiconGridFragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked();
    }

    private EmojiconGridFragment() {
    }
}
