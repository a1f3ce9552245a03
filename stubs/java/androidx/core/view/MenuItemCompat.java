// Stand-in for androidx.core's MenuItemCompat, which no registry here serves: hands on to the
// framework's MenuItem.
package androidx.core.view;

import android.view.ActionProvider;
import android.view.MenuItem;

public final class MenuItemCompat {

    private MenuItemCompat() {}

    public static ActionProvider getActionProvider(MenuItem item) {
        return item.getActionProvider();
    }
}
