package com.weltevik.stylishfontskeyboard.Keyboard.emoji;

/**
 * The People category of the emoji grid.
 */
public class People {
    /**
     * One entry per code point; grid positions index this array directly.
     */
    public static final Emojicon[] DATA = Emojicon.fromChars("😀😁😂😃😄😅😆😇😈😉😊😋😌😍😎😏😐😑😒😓😔😕😖😗😘😙😚😛😜😝😞😟😠😡😢😣😤😥😦😧😨😩😪😫😬😭😮😯😰😱😲😳😴😵😶😷");
}
