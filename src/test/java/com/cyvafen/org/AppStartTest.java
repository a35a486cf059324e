/*
 * Checks app start: the serif font is already replaced before any activity runs, and the launcher
 * named in the manifest passes the years address and both ad strings to Language, then finishes.
 */
package com.cyvafen.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;

import com.cyvafen.org.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLegacyTypeface;

public class AppStartTest extends SiteTest {
    @Test
    public void launcherOpensLanguageWithTheAppFont() throws Exception {
        // Read before launch(), so the replacement has to happen when the application starts, not
        // in an activity.
        ShadowLegacyTypeface serif = (ShadowLegacyTypeface) shadowOf(Typeface.SERIF);
        assertEquals("font/mm3.ttf", serif.getFontDescription().getFamilyName());

        Activity launcher = launch();
        Intent language = next(launcher, Language.class);
        assertEquals(Constants.api, language.getStringExtra("blogLink"));
        // Constants.api comes from the cyvafen.api system property, which has to point at the test
        // server's years.json for this to hold.
        assertEquals(base + "/years.json", Constants.api);
        assertEquals(context.getString(R.string.admob_banner), language.getStringExtra("banner"));
        assertEquals(context.getString(R.string.admob_interstitial), language.getStringExtra("inter"));
        assertTrue(launcher.isFinishing());
    }
}
