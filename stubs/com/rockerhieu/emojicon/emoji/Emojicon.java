// Stand-in for the emojicon library (the served 1.3.1 differs from the version the app was built
// on: its backspace listener has another owner and signature). An emoji is its text; the
// system's emoji font draws it.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
