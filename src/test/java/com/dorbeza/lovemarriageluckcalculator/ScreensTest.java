/*
 * Opens each of the app's other screens as MainActivity or a hand-built intent would, and checks
 * what they show and where their buttons lead. open first checks that the intent names the
 * expected class, then builds the activity from that intent. Screens that fetch a page are read
 * through shownText, which waits until the text view is filled. The pages, terms and share text
 * come from StubServer's web service; the last three tests need no reply from it.
 */
package com.dorbeza.lovemarriageluckcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class ScreensTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // The screen that MainActivity's button opens.
    private static <T extends Activity> T openFromMain(Class<T> screen, int buttonId) {
        MainActivity main = AppTestRunner.launchMain("N");
        main.findViewById(buttonId).performClick();
        // Under Robolectric, the button's click only records the started intent; open then builds
        // the screen from it.
        return open(screen, shadowOf(main).getNextStartedActivity());
    }

    private static String shownText(Activity screen, int textId) throws InterruptedException {
        TextView text = screen.findViewById(textId);
        // An empty text view means the fetch has not finished yet; idleUntil fails after about 20
        // seconds of waiting.
        AppTestRunner.idleUntil(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void termsOnFirstUseAreAgreedOnceShown() throws Exception {
        // No agreement is stored here, so MainActivity finishes at once and hands over to the
        // terms screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        EulTou terms = open(EulTou.class, shadowOf(main).getNextStartedActivity());
        View agree = terms.findViewById(R.id.eultouagree);
        // Agree stays disabled until the terms text has loaded. shownText waits for that text,
        // after which both buttons are enabled.
        assertFalse(agree.isEnabled());
        assertTrue(shownText(terms, R.id.eultoutext).contains("Terms of Use"));
        assertTrue(agree.isEnabled() && terms.findViewById(R.id.eultoudna).isEnabled());

        agree.performClick();
        // Agreeing stores "yes" under eultoudisclV1.0 in MyPrefsFile, reopens MainActivity and
        // closes the terms.
        assertEquals("yes", terms.getSharedPreferences("MyPrefsFile", 0).getString("eultoudisclV1.0", null));
        assertEquals(MainActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void declineClosesTheTerms() throws Exception {
        // The FIRSTTIME extra opens the terms in their first-use form, with agree and decline
        // shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EulTou.class).putExtra(MainActivity.EXTRA_MESSAGE, "FIRSTTIME");
        EulTou terms = open(EulTou.class, intent);
        // Waits for the text so that decline is enabled before it is clicked.
        shownText(terms, R.id.eultoutext);
        terms.findViewById(R.id.eultoudna).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void termsAgainOfferOnlyTheBackButton() throws Exception {
        EulTou terms = openFromMain(EulTou.class, R.id.button2);
        assertTrue(shownText(terms, R.id.eultoutext).contains("Terms of Use"));
        // Reached from MainActivity's button2 rather than on first use, the terms hide agree and
        // decline and leave only backtomain.
        assertEquals(View.GONE, terms.findViewById(R.id.eultouagree).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.eultoudna).getVisibility());
        terms.findViewById(R.id.backtomain).performClick();
        assertTrue(terms.isFinishing());
    }

    // The stub service answers over https alone, so a page fetched in cleartext never shows.
    @Test
    public void aboutHelpShowsItsPage() throws Exception {
        AboutHelpMainActivity about = openFromMain(AboutHelpMainActivity.class, R.id.button4);
        assertTrue(shownText(about, R.id.abouthelpmaintext).contains("About and Help"));
    }

    @Test
    public void consultationLeadsToMoreServices() throws Exception {
        Consult consult = openFromMain(Consult.class, R.id.button5);
        assertTrue(shownText(consult, R.id.moreservicestext).contains("Consultation"));
        consult.findViewById(R.id.allservs).performClick();
        MoreServicesActivity more = open(MoreServicesActivity.class, shadowOf(consult).getNextStartedActivity());
        assertTrue(shownText(more, R.id.moreservicestext).contains("More Services"));
    }

    @Test
    public void shareTheAppOpensAChooserWithTheFetchedText() throws Exception {
        ShareAppActivity share = openFromMain(ShareAppActivity.class, R.id.button6);
        // The share screen fetches its text first, then starts a chooser that wraps an ACTION_SEND
        // intent carrying it.
        Intent chooser = AppTestRunner.nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try this app"));
        assertEquals("A Great App For Love/Marriage Compatibility AND Lucky Dates", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withoutANetworkTheScreenClosesOnOk() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the screen shows a no-connection dialog instead of fetching,
        // and OK finishes it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AboutHelpMainActivity about = Robolectric.buildActivity(AboutHelpMainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theReportIsSharedFromItsMenu() {
        // The report HTML is passed in directly, so this test needs no service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispDetActivity.class)
                .putExtra(MainActivity.EXTRA_MESSAGE, "<p><b>Ram</b> and <b>Sita</b></p><p>Love compatibility: 61%</p>");
        DispDetActivity report = Robolectric.buildActivity(DispDetActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your Love/Marriage Compatibility", ((TextView) report.findViewById(R.id.textHdrdetView1)).getText().toString());

        // An installed mail app that takes the report.
        ActivityInfo mail = new ActivityInfo();
        mail.packageName = "com.example.mail";
        mail.name = "com.example.mail.Compose";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        ResolveInfo resolved = new ResolveInfo();
        resolved.activityInfo = mail;
        // This registered app is the only one that resolves for message/rfc822 sends, so the share
        // submenu is expected to list exactly one entry.
        shadowOf(report.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), resolved);

        // The report's menu as the action bar makes it; the share item lists the app, which is chosen.
        MenuBuilder menu = new MenuBuilder(report);
        report.onCreateOptionsMenu(menu);
        // Performing the share item fills its submenu with the resolved apps; picking the only
        // entry starts the send to that app.
        menu.performIdentifierAction(R.id.menu_item_share, 0);
        SubMenu apps = menu.findItem(R.id.menu_item_share).getSubMenu();
        assertEquals(1, apps.size());
        apps.performIdentifierAction(apps.getItem(0).getItemId(), 0);

        Intent send = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        assertEquals(mail.name, send.getComponent().getClassName());
        // The text extra holds the rendered report, so the bold tags are gone and the names read
        // as plain text.
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Ram and Sita"));
    }

    @Test
    public void errorAndMessageScreensShowTheirText() {
        // ImpMessage extends DispError with nothing added, so both use the same layout ids and
        // behave the same way.
        for (Class<? extends DispError> screen : new Class[] {DispError.class, ImpMessage.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(MainActivity.EXTRA_MESSAGE, "<b>Could not</b> reach it");
            DispError shown = Robolectric.buildActivity(screen, intent).setup().get();
            // Html.fromHtml drops the bold tags and leaves the plain sentence.
            assertEquals("Could not reach it", ((TextView) shown.findViewById(R.id.disperrortext)).getText().toString());
            shown.findViewById(R.id.backtomain).performClick();
            assertTrue(shown.isFinishing());
        }
    }
}
