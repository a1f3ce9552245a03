// Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves: the framework
// Activity, with the support action bar handed on to the framework's own bar.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
