package com.weltevik.stylishfontskeyboard.Keyboard;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.weltevik.stylishfontskeyboard.R;

// The keyboard's settings: the preferences that SimpleIME reads each time its window is shown.

public class KeyboardSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A box ticked here takes effect in the keyboard only when its window is next shown.
        addPreferencesFromResource(R.xml.preferences);
    }
}
