package com.weltevik.stylishfontskeyboard.Keyboard.emoji;

/**
 * The Symbols category of the emoji grid.
 */
public class Symbols {
    /**
     * One entry per code point, in the order of the string.
     */
    public static final Emojicon[] DATA = Emojicon.fromChars("🔀🔁🔂🔃🔄🔅🔆🔇🔈🔉🔊🔋🔌🔍🔎🔏🔐🔑🔒🔓🔔🔕🔖🔗🔘🔙🔚🔛🔜🔝🔞🔟🔠🔡🔢🔣🔤🔥🔦🔧🔨🔩🔪🔫🔬🔭🔮🔯🔰🔱🔲🔳🔴🔵🔶🔷🔸🔹🔺🔻🔼");
}
