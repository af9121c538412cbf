/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: a
 * framework Activity whose support action bar is the window's own action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
