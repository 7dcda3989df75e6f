package com.weltevik.stylishfontskeyboard.Keyboard.emoji;

/**
 * The Objects category of the emoji grid.
 */
public class Objects {
    /**
     * One entry per code point, in the order of the string.
     */
    public static final Emojicon[] DATA = Emojicon.fromChars("🎀🎁🎂🎃🎄🎅🎆🎇🎈🎉🎊🎋🎌🎍🎎🎏🎐🎑🎒🎓💡💢💣💤💥💦💧💨💩💪💫💬💭💮💯💰💱💲💳💴💵💶💷");
}
