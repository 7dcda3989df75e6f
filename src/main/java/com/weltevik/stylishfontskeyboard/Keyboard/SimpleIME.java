/*
 * An Android input method that shows a tabbed keyboard: a plain letter layout, a fancy-text
 * layout, and an emoji grid, with a chosen font's JSON character map able to rewrite each typed
 * character. onCreateInputView inflates the view, builds the three tabs, loads the font maps from
 * the asset data.txt into fontMaps and fontNames, and wires a dialog button that sets
 * selectedFontIndex. onKey then reads selectedFontIndex together with the caps, paramcaps and
 * tempcaps flags to decide what text to commit through the current InputConnection. onWindowShown
 * re-reads the key preview, touch sound and auto-capitalise preferences each time the keyboard
 * appears, and the emoji grid commits emoji strings directly.
 */
package com.weltevik.stylishfontskeyboard.Keyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.weltevik.stylishfontskeyboard.Keyboard.emoji.Emojicon;
import com.weltevik.stylishfontskeyboard.Keyboard.emoji.Nature;
import com.weltevik.stylishfontskeyboard.Keyboard.emoji.Objects;
import com.weltevik.stylishfontskeyboard.Keyboard.emoji.People;
import com.weltevik.stylishfontskeyboard.Keyboard.emoji.Places;
import com.weltevik.stylishfontskeyboard.Keyboard.emoji.Symbols;
import com.weltevik.stylishfontskeyboard.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Implements InputMethodService for implement the Fonts.

public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Keyboard view shared by the abc and FancyText tabs; it is hidden on the emoji tab and shown
     * again when either letter tab is chosen.
     */
    private KeyboardView kv;
    /**
     * Current layout. It is replaced on tab changes and by the layout switch keys, so shift state
     * is always applied to whichever object is current.
     */
    private Keyboard keyboard;

    /**
     * Shift state shown on the keys; onKey uppercases letters while it is true.
     */
    private boolean caps = false;
    AudioManager audioManager;
    String dataText = null;

    SharedPreferences prefs;
    /**
     * Refreshed from the "touchsounds" preference in onWindowShown; onPress plays a click only
     * while it is true.
     */
    private boolean keysound = false;
    View mainView, inputView;
    private int mEmojiTabLastSelectedIndex = -1;
    int hideCount = 1;
    /**
     * Set only by the shift key, mirroring caps. While true every letter is uppercased, and Enter
     * turns caps back on.
     */
    private boolean paramcaps = false;
    /**
     * Holds the "autocap" preference, reloaded when the window shows and after each ordinary key.
     * While true, Enter and deleting back to a line start or an empty field turn caps on, and the
     * next capital letter turns caps off again.
     */
    private boolean tempcaps = true;
    JSONObject fontsJson;
    /**
     * Font names rendered in their own font, added in the same loading loop as fontMaps; the
     * dialog's item index is used directly as an index into fontMaps.
     */
    ArrayList<String> fontNames;
    /**
     * Each entry has two keys: "fontname" (the plain name) and "fontvalue" (the mapping JSON text
     * passed to GetTextMap).
     */
    ArrayList<HashMap<String, String>> fontMaps;
    TabHost tabHost;
    /**
     * -1 means plain text is committed; otherwise it is an index into fontMaps. previousFontIndex
     * keeps the chosen font while the abc tab sets the current index to -1.
     */
    int selectedFontIndex = -1, previousFontIndex = -1;
    Button dialogButton;
    GridView emojiGrid;

    // Backspace removes one character: two chars when it is an emoji or fancy letter made of two
    // UTF-16 chars (a surrogate pair), else one.
    private static int lastCharLength(InputConnection ic) {
        // Fewer than two chars come back at the start of a field, so the length check guards
        // charAt. A null result falls back to deleting one char. With "a😀" before the cursor the
        // two chars form a pair, giving 2; with "😀a" they are a low surrogate and 'a', giving 1.
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        return before != null && before.length() == 2
                && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
    }

    //plays click sound when any key is pressed.
    private void playClick(int primaryCode) {
        Log.d("play", String.valueOf(primaryCode));
        // Each pressed code is logged. 32 is the space code and 10 the newline code, and each gets
        // its own system key sound.
        if (primaryCode == 32)
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, 50);
        else if (primaryCode == 10)
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN, 50);
        else if (primaryCode == Keyboard.KEYCODE_DELETE)
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, 50);
        else
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 50);
    }

    // Mapps the character from english (standard to the specific font)

    public String GetTextMap(String fontMap, String text) throws JSONException {

        // Converts text one UTF-16 char at a time. A char that is a key in the font map is
        // replaced by its mapped value, and any other char is copied unchanged. With a map of
        // {"a":"X"}, "ab" becomes "Xb", and an empty text returns "".
        StringBuilder sb = new StringBuilder();
        // The whole map is parsed again on every call, so onKey reparses the selected font's JSON
        // on each keystroke.
        JSONObject map = new JSONObject(fontMap);
        // Because the loop walks UTF-16 chars, a character outside the Basic Multilingual Plane is
        // looked up as two separate halves.
        for (int i = 0; i < text.length(); i++) {
            if (map.has(String.valueOf(text.charAt(i)))) {
                // The mapped value is appended as an object's text, so one input char can turn
                // into several chars, such as a surrogate pair.
                sb.append(map.get(String.valueOf(text.charAt(i))));
            } else {
                sb.append(String.valueOf(text.charAt(i)));
            }
        }
        return sb.toString();
    }

//setting up all the elements
    @Override
    public View onCreateInputView() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent. The same view is both set as the input view and returned.
        inputView = layoutInflater.inflate(R.layout.keyboard, null);
        setInputView(inputView);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        mainView = inputView;
        emojiGrid = inputView.findViewById(R.id.emojis_pager);

        // Tabs are added in the order abc, FancyText, Emoji, giving indices 0, 1 and 2. onKey's
        // -99999 code jumps to index 2.
        tabHost = inputView.findViewById(R.id.tabhost1);//Tabs
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec("abc");
        spec.setContent(R.id.tab1);
        spec.setIndicator("abc");
        tabHost.addTab(spec);
        TabHost.TabSpec fancyTextSpec = tabHost.newTabSpec("FancyText");
        fancyTextSpec.setContent(R.id.tab2);
        fancyTextSpec.setIndicator("FancyText");
        tabHost.addTab(fancyTextSpec);
        TabHost.TabSpec emojiSpec = tabHost.newTabSpec("Emoji");
        emojiSpec.setContent(R.id.tab3);
        // The emoji tab shows only an icon, with an empty label.
        emojiSpec.setIndicator("", getApplicationContext().getResources().getDrawable(R.drawable.ic_insert_emoticon_black));
        tabHost.addTab(emojiSpec);
        kv = inputView.findViewById(R.id.keyboard);
        // The listener is attached after the tabs are added, so it does not run for the first tab.
        // The initial layout is set further down instead.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("abc")) {
                    // Every tab switch drops the shift state. The new Keyboard object created
                    // below also starts unshifted.
                    caps = false;
                    // Leaving for the plain tab keeps the chosen font in previousFontIndex and
                    // sets the index to -1, so plain letters are typed. The FancyText tab restores
                    // it. Coming back from the emoji tab, the index is already -1 and the kept
                    // font stays.
                    if (selectedFontIndex >= 0)
                        previousFontIndex = selectedFontIndex;
                    selectedFontIndex = -1;
                    kv.setVisibility(View.VISIBLE);
                    keyboard = new Keyboard(SimpleIME.this, R.xml.fancy1);
                    kv.setKeyboard(keyboard);
                } else if (tabId.equals("FancyText")) {
                    caps = false;
                    selectedFontIndex = previousFontIndex;
                    kv.setVisibility(View.VISIBLE);
                    keyboard = new Keyboard(SimpleIME.this, R.xml.fancy2);
                    kv.setKeyboard(keyboard);
                } else {
                    // Any other tab id, which means "Emoji". Each visit looks up the views again,
                    // reattaches every listener and resets the grid to the People set.
                    kv.setVisibility(View.GONE);
                    final ImageView peopleTab = inputView.findViewById(R.id.emojis_tab_1_people);
                    final ImageView natureTab = inputView.findViewById(R.id.emojis_tab_2_nature);
                    final ImageView objectsTab = inputView.findViewById(R.id.emojis_tab_3_objects);
                    final ImageView carsTab = inputView.findViewById(R.id.emojis_tab_4_cars);
                    final ImageView symbolsTab = inputView.findViewById(R.id.emojis_tab_5_punctuation);
                    ImageView backspaceTab = inputView.findViewById(R.id.emojis_backspace);
                    backspaceTab.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Uses the same surrogate-aware length as the backspace key, so
                            // deleting an emoji removes both halves of the pair.
                            getCurrentInputConnection().deleteSurroundingText(
                                    lastCharLength(getCurrentInputConnection()), 0);
                        }
                    });
                    setGridEmoji(People.DATA);
                    // Each category handler first resets all five icons to their light drawables,
                    // then marks its own as activated, so only one icon looks selected before it
                    // loads its emoji array into the grid.
                    peopleTab.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            symbolsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_symbols_light));

                            carsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_places_light));

                            objectsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_objects_light));

                            natureTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_nature_light));

                            peopleTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_people_light));

                            peopleTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_people_light_activated));
                            // Fills the grid through setGridEmoji, which replaces the adapter.
                            setGridEmoji(People.DATA);
                        }
                    });
                    natureTab.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            symbolsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_symbols_light));

                            carsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_places_light));

                            objectsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_objects_light));

                            natureTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_nature_light));

                            peopleTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_people_light));

                            natureTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_nature_light_activated));
                            // Same pattern for the nature category.
                            setGridEmoji(Nature.DATA);
                        }
                    });
                    objectsTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            symbolsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_symbols_light));

                            carsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_places_light));

                            objectsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_objects_light));

                            natureTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_nature_light));

                            peopleTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_people_light));

                            objectsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_objects_light_activated));
                            // Same pattern for the objects category.
                            setGridEmoji(Objects.DATA);
                        }
                    });
                    carsTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            symbolsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_symbols_light));

                            carsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_places_light));

                            objectsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_objects_light));

                            natureTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_nature_light));

                            peopleTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_people_light));

                            carsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_places_light_activated));
                            // Same pattern for the places category, whose icon field is named
                            // carsTab.
                            setGridEmoji(Places.DATA);
                        }
                    });
                    symbolsTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            symbolsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_symbols_light));

                            carsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_places_light));

                            objectsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_objects_light));

                            natureTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_nature_light));

                            peopleTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_people_light));

                            symbolsTab.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_emoji_symbols_light_activated));

                            // Same pattern for the symbols category.
                            setGridEmoji(Symbols.DATA);
                        }
                    });
                }
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fontNames = new ArrayList<String>();
        // Sets the first tab's layout directly, because onTabChanged never runs for the tab that
        // was current when the listener was attached.
        keyboard = new Keyboard(this, R.xml.fancy1);
        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);
        try {
            // Loads the whole asset: the buffer is sized by available() and filled by one read
            // call. On any exception the stack trace is printed and dataText stays null.
            InputStream is = getAssets().open("data.txt");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            dataText = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The expected shape is an object with a "fonts" array. Each element holds a "name"
            // and a "mappings" string, which is JSON text mapping a character to its replacement.
            // A parse error stops the loop, and fonts added before it stay.
            fontsJson = new JSONObject(dataText);
            JSONArray fontsArray = fontsJson.getJSONArray("fonts");
            // Logs the entire asset text at error level.
            Log.e("print", " " + dataText);
            fontMaps = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < fontsArray.length(); i++) {
                JSONObject mapping = fontsArray.getJSONObject(i);
                String name = mapping.getString("name");
                String mapping_data = mapping.getString("mappings");
                HashMap<String, String> fontMap = new HashMap<String, String>();
                fontMap.put("fontname", name);
                fontMap.put("fontvalue", mapping_data);
                fontMaps.add(fontMap);
                try {

                    // Renders the font's name through its own map. With a map of {"B":"X"} and the
                    // name "Bold", the dialog shows "Xold". A failure here skips the name but
                    // keeps the fontMaps entry.
                    fontNames.add(GetTextMap(mapping_data, name));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialogButton = inputView.findViewById(R.id.dialoger);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Snapshot of the names at click time, used as the dialog's items.
                final CharSequence[] items = fontNames.toArray(new CharSequence[fontNames.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(SimpleIME.this);
                builder.setTitle("Make your selection");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The clicked row's index becomes the active font for onKey, and the
                        // button label shows that font's styled name.
                        selectedFontIndex = item;
                        dialogButton.setText(fontNames.get(item).toString());
                    }
                });
                AlertDialog alert = builder.create();
                Window window = alert.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                // An input method service has no activity window, so the dialog borrows the
                // keyboard view's window token and is typed as a dialog attached to it.
                wlp.token = inputView.getWindowToken();
                wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window.setAttributes(wlp);
                // Keeps the dialog from taking the input method away from the target text field.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                alert.show();
            }
        });
        return inputView;
    }

    //onKey will now check for all the keys typed by user
    // and will accordingly make the changes to ensure that the required change is made
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // The "vibrate" preference defaults to true, so each key buzzes for 100 ms before its code
        // is handled.
        if (prefs.getBoolean("vibrate", true)) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        }
        // Opens the system keyboard picker. There is no return, so the code also reaches the
        // switch's default branch, where the primaryCode != -101 check stops anything from being
        // committed.
        if (primaryCode == -101) {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showInputMethodPicker();
            }

        }
        // Switches to the emoji tab, index 2. Returning here skips the tempcaps reload at the end
        // of the default branch.
        if (primaryCode == -99999) {
            tabHost.setCurrentTab(2);
            return;
        }
        switch (primaryCode) {
            // for key codes for caps and change to keyboard
            case Keyboard.KEYCODE_SHIFT:
                // Shift toggles caps and copies it into paramcaps, so it acts as a lock rather
                // than a one-letter shift.
                caps = !caps;
                paramcaps = caps;
                keyboard.setShifted(caps);
                kv.invalidateAllKeys();
                break;          // for changing the keyboards to shift mode
            // Layout switch codes: -9999 loads the symbols layout, -9998 the letters layout, and
            // -9997 the shifted symbols layout. Each new Keyboard object starts unshifted.
            case -9999:
                keyboard = new Keyboard(this, R.xml.symobls);
                kv.setKeyboard(keyboard);
                kv.setOnKeyboardActionListener(this);
                break;
            case -9998:
                keyboard = new Keyboard(this, R.xml.fancy1);
                kv.setKeyboard(keyboard);
                kv.setOnKeyboardActionListener(this);
                break;
            case -9997:
                keyboard = new Keyboard(this, R.xml.symobls_shift);
                kv.setKeyboard(keyboard);
                kv.setOnKeyboardActionListener(this);
                break;
            case Keyboard.KEYCODE_DELETE: //Backspace key
                // Removes one code point before the cursor, which is two chars for a surrogate
                // pair.
                ic.deleteSurroundingText(lastCharLength(ic), 0);
                // Requesting Integer.MAX_VALUE chars returns all text before the cursor. If the
                // deletion left a newline or an empty field before the cursor and auto-capitalise
                // is on, shift turns back on for the next sentence.
                if ((ic.getTextBeforeCursor(1, 0).equals("\n") || ic.getTextBeforeCursor(
                        Integer.MAX_VALUE, 0).length() == 0) && tempcaps) {
                    caps = true;
                    keyboard.setShifted(caps);
                    kv.invalidateAllKeys();
                }
                break;
            case Keyboard.KEYCODE_DONE: // Enter key
                // Only the action bits of imeOptions are checked. Go and Search run the editor's
                // action; every other action, including none, inserts a newline.
                switch (getCurrentInputEditorInfo().imeOptions
                        & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                        sendDefaultEditorAction(true);
                        break;
                    default:
                        ic.commitText("\n", 1);
                        break;
                }
                // Both branches turn shift on after Enter: either caps lock is active, or
                // auto-capitalise is on.
                if (paramcaps) {
                    caps = true;
                    keyboard.setShifted(caps);
                    kv.invalidateAllKeys();
                } else if (tempcaps) {
                    caps = true;
                    keyboard.setShifted(caps);
                    kv.invalidateAllKeys();
                }
                break;
            default:
                // The key code is cast straight to a char. With caps lock, letters stay uppercase.
                // With only caps set, one letter is uppercased; if tempcaps is true caps then
                // clears, so after the window shows with autocap on, typing "h" then "i" commits
                // "H" then "i".
                char code = (char) primaryCode;
                if (Character.isLetter(code) && paramcaps)
                    code = Character.toUpperCase(code);
                else if (Character.isLetter(code) && caps) {
                    code = Character.toUpperCase(code);
                    if (tempcaps) {
                        caps = false;
                        keyboard.setShifted(caps);
                        kv.invalidateAllKeys();
                        tempcaps = false;
                    }
                }
                // This is for mapping the charectors for the font typed by the user
                if (primaryCode >= 48 && primaryCode <= 57) {
                    // numbers no mappings needed for number
                    ic.commitText(String.valueOf(code), 1);
                } else if (primaryCode != -101) {
                    String selected = String.valueOf(code);

                    try {
                        // Maps just this one character through the selected font. With a map of
                        // {"a":"X"}, typing 'a' commits "X", and a character missing from the map
                        // is committed unchanged.
                        if (selectedFontIndex >= 0) {
                            ic.commitText(GetTextMap(
                                    fontMaps.get(selectedFontIndex).get("fontvalue"),
                                    String.valueOf(code)), 1);
                        } else {
                            ic.commitText(selected, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reloaded after every ordinary key, so a tempcaps cleared by a capital letter
                // comes back on for the next Enter or deletion when the preference is on.
                tempcaps = prefs.getBoolean("autocap",true);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Sound only plays when the "touchsounds" preference, read on show, is true.
        if (keysound) {
            playClick(primaryCode);
        }
    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }


    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        // Counts each time the window is hidden, starting from 1.
        hideCount++;
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        // Preferences are re-read on every show, so changes in settings take effect without
        // recreating the view.
        kv.setPreviewEnabled(prefs.getBoolean("keypreview", false));
        keysound = prefs.getBoolean("touchsounds", true);
        tempcaps = prefs.getBoolean("autocap", true);
        // With auto-capitalise on, the keyboard opens shifted, so the first letter typed is a
        // capital.
        if (tempcaps) {
            keyboard.setShifted(tempcaps);
            kv.invalidateAllKeys();
            caps = true;
        }
    }

    public void setGridEmoji(final Emojicon[] emojicons) {
        // Each call installs a new adapter over the given array, replacing the previous
        // category's.
        emojiGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojicons.length;
            }

            @Override
            public Object getItem(int position) {
                return emojicons[position];
            }

            @Override
            public long getItemId(int position) {
                // Every item reports the same id, 0.
                return 0;
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated for every position; convertView is not reused.
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                final View v = layoutInflater.inflate(R.layout.list_row_item, null);
                TextView tv = v.findViewById(R.id.emojiicons);
                // If the emoji text cannot be read, the text is set to empty and the row is hidden
                // below.
                try {
                    tv.setText(emojicons[position].getEmoji());
                } catch (Exception e) {
                    tv.setText("");
                    e.printStackTrace();
                }
                if (tv.getText().equals("")) {
                    v.setVisibility(View.GONE);
                } else {
                    // The listener sits on the text view and commits that position's emoji with
                    // the cursor placed after it.
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Put text to current input connection text field
                            getCurrentInputConnection().commitText(
                                    emojicons[position].getEmoji(),
                                    1);
                        }
                    });
                }

                return v;
            }
        });
    }
}
