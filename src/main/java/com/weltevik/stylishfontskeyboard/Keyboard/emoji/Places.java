package com.weltevik.stylishfontskeyboard.Keyboard.emoji;

/**
 * The Places category of the emoji grid.
 */
public class Places {
    /**
     * One entry per code point, in the order of the string.
     */
    public static final Emojicon[] DATA = Emojicon.fromChars("🚀🚁🚂🚃🚄🚅🚆🚇🚈🚉🚊🚋🚌🚍🚎🚏🚐🚑🚒🚓🚔🚕🚖🚗🚘🚙🚚🚛🚜🚝🚞🚟🚠🚡🚢🚣");
}
