/*
 * Launch screen that shows nothing: it passes Constants.api as blogLink and the admob_banner and
 * admob_interstitial strings as banner and inter to Language, then finishes so back does not
 * return here.
 */
package com.cyvafen.org;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvafen.org.util.Constants;

/**
 * Launcher: opens Language with the extras it needs and closes.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, Language.class);
        intent.putExtra("blogLink", Constants.api);
        intent.putExtra("banner", getString(R.string.admob_banner));
        intent.putExtra("inter", getString(R.string.admob_interstitial));
        startActivity(intent);
        finish();
    }
}
