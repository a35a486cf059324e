/*
 * Runs HomeActivity against the test server's years list. Both years' eduLinks land in the EDULINK
 * preferences, and the grid shows titles in list order. Tapping a year opens ScrapRegion with its
 * title, its link and the banner and inter it was given.
 */
package com.cyvafen.org;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvafen.org.util.Constants;

import org.junit.Test;

public class HomeActivityTest extends SiteTest {
    @Test
    public void listsYearsKeepsTheirPdfLinksAndOpensARegionPage() {
        HomeActivity home = start(HomeActivity.class, "blogLink", Constants.api, "banner", "b", "inter", "i");
        SharedPreferences prefs = context.getSharedPreferences("EDULINK", Context.MODE_PRIVATE);
        // Each year has its own PDF base, and 2022's differs from 2023's, so the per-title keys
        // must not overwrite each other.
        assertEquals(base + "/pdf/", prefs.getString("EduLink2023", null));
        assertEquals(base + "/pdf/2022/", prefs.getString("EduLink2022", null));

        GridView grid = home.findViewById(R.id.lv);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2023", ((TextView) grid.getChildAt(0).findViewById(R.id.tvItemText)).getText().toString());

        // Position 0 is 2023, so the extras must come from index 0 of both parallel lists.
        tap(grid, 0);
        Intent region = next(home, ScrapRegion.class);
        assertEquals("2023", region.getStringExtra("title"));
        assertEquals(base + "/2023/", region.getStringExtra("plink"));
        assertEquals("b", region.getStringExtra("banner"));
        assertEquals("i", region.getStringExtra("inter"));
    }
}
