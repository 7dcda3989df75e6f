package com.weltevik.stylishfontskeyboard.Keyboard.emoji;

/**
 * One emoji of the keyboard's emoji grid.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * Makes one Emojicon for each code point of the given text.
     */
    static Emojicon[] fromChars(String chars) {
        // Splitting by code point keeps each surrogate pair whole; a char-by-char split would
        // yield unpaired surrogate halves.
        return chars.codePoints().mapToObj(c -> new Emojicon(new String(Character.toChars(c))))
                .toArray(Emojicon[]::new);
    }

    public String getEmoji() {
        return emoji;
    }
}
