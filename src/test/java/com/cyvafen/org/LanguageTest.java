/*
 * Covers the language picker. The checked radio button follows the code stored under language in
 * the Language preferences, with Myanmar as the default. Each pick is saved at once, and the
 * button opens HomeActivity and closes the picker.
 */
package com.cyvafen.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.cyvafen.org.util.Constants;

import org.junit.Test;

public class LanguageTest extends SiteTest {
    private Language open() {
        // blogLink gets a value that must not be used, since the address sent on is checked
        // against Constants.api instead.
        return start(Language.class, "blogLink", "unused", "banner", "b", "inter", "i");
    }

    private String stored() {
        return context.getSharedPreferences("Language", Context.MODE_PRIVATE).getString("language", null);
    }

    @Test
    public void storedCodeIsChecked() {
        Language first = open();
        assertTrue(((RadioButton) first.findViewById(R.id.radioButtonMyanmar)).isChecked());
        // With nothing stored, just opening the picker saves my.
        assertEquals("my", stored());

        setLanguage("zh-TW");
        Language again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.radioButtonChineseTraditional)).isChecked());
        assertEquals("zh-TW", stored());
    }

    @Test
    public void pickIsStoredAndButtonOpensHome() {
        Language language = open();
        language.findViewById(R.id.radioButtonJapanese).performClick();
        assertEquals("ja", stored());
        // A second pick overwrites the first; only the last code stays.
        language.findViewById(R.id.radioButtonEnglish).performClick();
        assertEquals("en", stored());

        language.findViewById(R.id.button).performClick();
        Intent home = next(language, HomeActivity.class);
        // Equal to Constants.api rather than the unused extra passed in, so Language does not
        // forward its own blogLink.
        assertEquals(Constants.api, home.getStringExtra("blogLink"));
        assertEquals("b", home.getStringExtra("banner"));
        assertEquals("i", home.getStringExtra("inter"));
        assertTrue(language.isFinishing());
    }
}
