// Stand-in for androidx.appcompat's ShareActionProvider, which no registry here serves. The
// framework's own ShareActionProvider can't run under Robolectric (its chooser model registers a
// package monitor), so this one is a plain action provider: the menu item shows its title, and
// tapping it opens the system's share chooser with the intent that it was given.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;

public class ShareActionProvider extends ActionProvider {

    private final Context context;
    private Intent shareIntent;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        context.startActivity(Intent.createChooser(shareIntent, null));
        return true;
    }
}
