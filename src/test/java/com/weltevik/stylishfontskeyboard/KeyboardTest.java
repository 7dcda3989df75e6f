/*
 * Tests SimpleIME by calling its key handlers directly while it is bound to a real EditText
 * through that field's InputConnection. A typed result is read back from the field, so each case
 * checks the text that actually reaches the editor. A shadow AudioManager counts key clicks, and
 * the settings test flips the preferences on the KeyboardSettings screen and shows the window
 * again before checking their effect.
 */
package com.weltevik.stylishfontskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.weltevik.stylishfontskeyboard.Keyboard.KeyboardSettings;
import com.weltevik.stylishfontskeyboard.Keyboard.SimpleIME;
import com.weltevik.stylishfontskeyboard.Keyboard.emoji.Nature;
import com.weltevik.stylishfontskeyboard.Keyboard.emoji.People;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shadow is installed for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardTest.ClickCountingAudioManager.class)
public class KeyboardTest {
    private SimpleIME ime;
    private EditText field;
    private View input;
    /**
     * Collects the action ids that reach the field; the listener returns add's result, true, so
     * each action counts as handled.
     */
    private final List<Integer> editorActions = new ArrayList<>();

    /** Counts the key clicks that the keyboard plays. */
    @Implements(AudioManager.class)
    public static class ClickCountingAudioManager extends ShadowAudioManager {
        /**
         * Static, so it keeps its count across tests; the settings test sets it back to zero
         * before counting.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType, int volume) {
            clicks++;
        }
    }

    /** Binds the keyboard to a text field shown in an activity, as Android does, and shows it. */
    private void bind(int imeOptions) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        field.setImeOptions(imeOptions);
        // A field with no action is multi-line, so Enter inserts a newline; action fields are
        // single-line, so Enter becomes an editor action.
        field.setSingleLine(imeOptions != EditorInfo.IME_ACTION_NONE);
        field.setOnEditorActionListener((v, actionId, event) -> editorActions.add(actionId));
        host.setContentView(field);
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        input = ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        ime.onWindowShown();
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is sent as its own key code, with no alternative codes.
            ime.onKey(c, null);
        }
    }

    private String text() {
        return field.getText().toString();
    }

    private List<Integer> keyCodes() {
        List<Integer> codes = new ArrayList<>();
        for (Keyboard.Key key : ((KeyboardView) input.findViewById(R.id.keyboard)).getKeyboard().getKeys()) {
            // Only the first code of each key is collected, which is enough to tell the layouts
            // apart.
            codes.add(key.codes[0]);
        }
        return codes;
    }

    @Test
    public void plainTypingCapitalisesShiftsSpacesDeletesAndEnters() {
        bind(EditorInfo.IME_ACTION_NONE);
        type("hi");
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("ok");
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("x y");
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        // Trace: "hi" gives "Hi" through auto-capitalisation, shift then "ok" gives "OK", a second
        // shift brings back lower case for "x y", and delete removes the "y".
        assertEquals("HiOKx ", text());

        ime.onKey(Keyboard.KEYCODE_DONE, null);
        type("ab");
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        type("c");
        // Enter in a field with no action inserts a newline, and the "c" typed after it is
        // capitalised at the start of the line.
        assertEquals("HiOKx \nC", text());
        assertTrue(editorActions.isEmpty());
    }

    @Test
    public void deleteInAnEmptyFieldLeavesItEmptyAndShifted() {
        bind(EditorInfo.IME_ACTION_NONE);
        type("a");
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        // A second delete in an already empty field changes nothing, and shift is back on, so "bc"
        // becomes "Bc".
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("", text());
        type("bc");
        assertEquals("Bc", text());
    }

    @Test
    public void enterSendsTheEditorActionInGoAndSearchFields() {
        bind(EditorInfo.IME_ACTION_GO);
        type("go");
        ime.onKey(Keyboard.KEYCODE_DONE, null);
        bind(EditorInfo.IME_ACTION_SEARCH);
        ime.onKey(Keyboard.KEYCODE_DONE, null);
        // The second bind replaces the field, so the empty text belongs to the search field, while
        // both editor actions are kept in the list.
        assertEquals("", text());
        assertEquals(List.of(EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH), editorActions);
    }

    @Test
    public void layoutKeysSwitchLayoutsAndDigitsAreNeverMapped() {
        bind(EditorInfo.IME_ACTION_NONE);
        // -9999 brings up the digit layout, -9997 the symbol layout and -9998 the letters again,
        // as the key codes show.
        ime.onKey(-9999, null);
        assertTrue(keyCodes().contains((int) '1'));
        type("12");
        ime.onKey(-9997, null);
        assertTrue(keyCodes().contains((int) '~'));
        type("~");
        ime.onKey(-9998, null);
        assertTrue(keyCodes().contains((int) 'q'));

        ((TabHost) input.findViewById(R.id.tabhost1)).setCurrentTab(1);
        input.findViewById(R.id.dialoger).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        type("3");
        assertEquals("12~3", text());
    }

    @Test
    public void fancyTabTypesInTheFontPickedAndTheAbcTabTypesPlainLetters() {
        bind(EditorInfo.IME_ACTION_NONE);
        TabHost tabs = input.findViewById(R.id.tabhost1);
        tabs.setCurrentTab(1);
        Button picker = input.findViewById(R.id.dialoger);
        picker.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter fonts = dialog.getListView().getAdapter();
        // The font picker lists seven fonts, each labelled with a sample written in that font.
        assertEquals(7, fonts.getCount());
        assertEquals("\uD835\uDC01\uD835\uDC28\uD835\uDC25\uD835\uDC1D", fonts.getItem(0).toString());
        assertEquals("\u24B8\u24D8\u24E1\u24D2\u24DB\u24D4\u24D3", fonts.getItem(5).toString());
        shadowOf(dialog).clickOnItem(5);
        assertEquals("\u24B8\u24D8\u24E1\u24D2\u24DB\u24D4\u24D3", picker.getText().toString());

        // Letters are written in the font picked and "!" is left unchanged; the abc tab types a
        // plain "c", and the fancy tab keeps the font after switching back.
        type("ab!");
        tabs.setCurrentTab(0);
        type("c");
        tabs.setCurrentTab(1);
        type("d");
        assertEquals("\u24D0\u24D1!c\u24D3", text());
    }

    @Test
    public void emojiTabCommitsTappedEmojiInOrderSwitchesCategoriesAndDeletes() {
        bind(EditorInfo.IME_ACTION_NONE);
        type("x");
        // -99999 opens the emoji panel and hides the key view; the grid starts on the People
        // category.
        ime.onKey(-99999, null);
        assertEquals(View.GONE, input.findViewById(R.id.keyboard).getVisibility());
        GridView grid = input.findViewById(R.id.emojis_pager);
        assertEquals(People.DATA.length, grid.getAdapter().getCount());
        tapEmoji(grid, 0);
        tapEmoji(grid, 3);

        ImageView nature = input.findViewById(R.id.emojis_tab_2_nature);
        nature.performClick();
        assertEquals(Nature.DATA.length, grid.getAdapter().getCount());
        tapEmoji(grid, 1);
        // The selected category's icon turns to its activated drawable and the one left behind
        // goes back to its plain drawable.
        assertEquals(R.drawable.ic_emoji_nature_light_activated, shadowOf(nature.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_emoji_people_light,
                shadowOf(((ImageView) input.findViewById(R.id.emojis_tab_1_people)).getDrawable()).getCreatedFromResId());
        assertEquals("X" + People.DATA[0].getEmoji() + People.DATA[3].getEmoji() + Nature.DATA[1].getEmoji(), text());

        // The emoji backspace removes the whole last emoji, two chars, and the next letter is
        // lower case; a later key delete also removes a whole emoji, not half of it.
        input.findViewById(R.id.emojis_backspace).performClick();
        type("a");
        assertEquals("X" + People.DATA[0].getEmoji() + People.DATA[3].getEmoji() + "a", text());
        input.findViewById(R.id.emojis_backspace).performClick();
        assertEquals("X" + People.DATA[0].getEmoji() + People.DATA[3].getEmoji(), text());
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("X" + People.DATA[0].getEmoji(), text());
    }

    private void tapEmoji(GridView grid, int position) {
        // A fresh row view is built with no view to reuse, and the emoji view inside it is
        // clicked, as a tap would do.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.emojiicons).performClick();
    }

    @Test
    public void pickerKeyTypesNothing() {
        bind(EditorInfo.IME_ACTION_NONE);
        type("a");
        // -101 opens the font picker and commits nothing, so the text stays "A".
        ime.onKey(-101, null);
        assertEquals("A", text());
    }

    @Test
    public void settingsChangedOnTheSettingsScreenAreReadWhenTheWindowIsShownAgain() {
        bind(EditorInfo.IME_ACTION_NONE);
        KeyboardView keys = input.findViewById(R.id.keyboard);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ClickCountingAudioManager.clicks = 0;
        // With the default settings a press plays one click and vibrates, and key preview is off.
        ime.onPress('a');
        type("a");
        assertEquals(1, ClickCountingAudioManager.clicks);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(keys.isPreviewEnabled());

        // The user unticks or ticks each box on the keyboard's settings screen.
        KeyboardSettings settings = Robolectric.buildActivity(KeyboardSettings.class).setup().get();
        // Each box is flipped from its current state, so the test works whatever the defaults are.
        for (String key : new String[]{"vibrate", "touchsounds", "keypreview", "autocap"}) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
            box.setChecked(!box.isChecked());
        }
        // The IME reads the changed preferences only when the window is shown again.
        ime.onWindowShown();
        // Vibration is stopped first, so the check below only sees what the next press does.
        vibrator.cancel();
        ime.onPress('b');
        type("b");
        // The click count is still 1 because sounds are now off; the text "Ab" shows that "b" was
        // typed in lower case.
        assertEquals(1, ClickCountingAudioManager.clicks);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(keys.isPreviewEnabled());
        assertEquals("Ab", text());
    }
}
