// Stand-in for androidx.appcompat's AppCompatActivity (not served here): the framework Activity,
// with the support action bar calls passed to the framework's own action bar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
