package com.weltevik.stylishfontskeyboard.Keyboard.emoji;

/**
 * The Nature category of the emoji grid.
 */
public class Nature {
    /**
     * DATA.length counts emoji, not chars, and the emoji grid's size follows it.
     */
    public static final Emojicon[] DATA = Emojicon.fromChars("🐀🐁🐂🐃🐄🐅🐆🐇🐈🐉🐊🐋🐌🐍🐎🐏🐐🐑🐒🐓🐔🐕🐖🐗🐘🐙🐚🐛🐜🐝🐞🐟🐠🐡🐢🐣🐤🐥🐦🐧🐨🐩🐪🐫🐬🐭🐮🐯🐰🐱🐲🐳🐴🐵🐶🐷🐸🐹🐺🐻🐼");
}
