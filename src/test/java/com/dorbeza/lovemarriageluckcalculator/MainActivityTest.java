/*
 * Drives MainActivity's form under Robolectric. Each test starts the form through
 * AppTestRunner.launchMain, with the terms accepted and the ads setting at Y or N. It then fills
 * in the names and dates, taps button1, and checks the toast, the dialog or the next intent. The
 * report tests need the StubServer web service running. nextStarted idles the main looper until
 * the next screen's intent appears, and gives up after about 20 seconds.
 */
package com.dorbeza.lovemarriageluckcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Clicking the date field opens the picker; the test sets the date there and presses OK. The
     * final idle lets the picker's callback write the date into the form before the next step
     * reads it.
     */
    private static void pickDate(MainActivity main, int viewId, int year, int month, int day) {
        main.findViewById(viewId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Months are zero-based Calendar constants, so Calendar.MAY (4) shows up as 05 in the report's
     * 05/14/1990.
     */
    private static void fillForm(MainActivity main, String boy, String girl) {
        ((EditText) main.findViewById(R.id.editText2)).setText(boy);
        pickDate(main, R.id.dobtextView1, 1990, Calendar.MAY, 14);
        ((EditText) main.findViewById(R.id.editText3)).setText(girl);
        pickDate(main, R.id.dobtextView3, 1992, Calendar.NOVEMBER, 2);
    }

    /**
     * Idles after the click so that the button's handler has run before anything is asserted.
     */
    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the intent targets the report screen, DispDetActivity, and returns the HTML it
     * carries.
     */
    private static String report(Intent intent) {
        assertEquals(DispDetActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(MainActivity.EXTRA_MESSAGE);
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = AppTestRunner.launchMain("N");
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Exit?", shadowOf(dialog).getMessage().toString());
        // The dialog alone does not close the screen; only its positive button finishes the
        // activity.
        assertFalse(main.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void formChecksEachFieldBeforeSending() {
        MainActivity main = AppTestRunner.launchMain("N");
        View button = main.findViewById(R.id.button1);
        // January 1st of next year is always later than today, whatever day the test runs, so it
        // trips the future-date check.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        // Each click stops at the first empty or bad field, in the order boy's name, his date,
        // girl's name, her date. Filling one field moves the toast on to the next.
        button.performClick();
        assertEquals("Please Enter Boy's Name", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.editText2)).setText("Ram");
        button.performClick();
        assertEquals("Please select Boy's Date of Birth", ShadowToast.getTextOfLatestToast());
        pickDate(main, R.id.dobtextView1, nextYear, Calendar.JANUARY, 1);
        button.performClick();
        assertEquals("Boy's DOB can't be a future date", ShadowToast.getTextOfLatestToast());
        pickDate(main, R.id.dobtextView1, 1990, Calendar.MAY, 14);
        button.performClick();
        assertEquals("Please Enter Girl's Name", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.editText3)).setText("Sita");
        button.performClick();
        assertEquals("Please select Girl's Date of Birth", ShadowToast.getTextOfLatestToast());
        pickDate(main, R.id.dobtextView3, nextYear, Calendar.JANUARY, 1);
        button.performClick();
        assertEquals("Girl's DOB can't be a future date", ShadowToast.getTextOfLatestToast());
        // No check passed, so nothing was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // The names and dates go over https: the stub service answers nothing in cleartext.
    @Test
    public void adsOffGivesTheFullReportAtOnce() throws Exception {
        MainActivity main = AppTestRunner.launchMain("N");
        assertEquals(View.GONE, main.findViewById(R.id.adView2).getVisibility());
        fillForm(main, "Ram", "Sita");
        main.findViewById(R.id.button1).performClick();

        // By StubServer's rules, Ram gives name number 5 (9+1+4=14, then 1+4) and Sita gives 4
        // (1+9+2+1=13). The dates' digits sum to 29 and 25, which reduce to 2 and 7. Love is then
        // 10*(9-1)+9=89% and marriage is 10*(9-5)+9=49%.
        String report = report(AppTestRunner.nextStarted(main));
        assertTrue(report, report.contains("Ram") && report.contains("Sita"));
        // Only the full report adds a line for each person, and that line is where the slashed
        // dates appear.
        assertTrue(report, report.contains("05/14/1990") && report.contains("11/02/1992"));
        assertTrue(report, report.contains("Marriage compatibility"));
    }

    @Test
    public void watchingTheRewardedAdGivesTheFullReport() throws Exception {
        MainActivity main = AppTestRunner.launchMain("Y");
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView2).getVisibility());
        fillForm(main, "Ram", "Sita");
        main.findViewById(R.id.button1).performClick();
        // With ads on, the click leads to a dialog about the rewarded ad. The ad's load reports
        // back through a post on the main looper, so the looper must be idled before the dialog
        // shows.
        AppTestRunner.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting plays the ad at once through to onRewarded, and the full report follows.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        String report = report(AppTestRunner.nextStarted(main));
        assertTrue(report, report.contains("05/14/1990"));
    }

    @Test
    public void decliningTheRewardedAdGivesTheShortReport() throws Exception {
        MainActivity main = AppTestRunner.launchMain("Y");
        fillForm(main, "Ram", "Sita");
        main.findViewById(R.id.button1).performClick();
        AppTestRunner.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        String report = report(AppTestRunner.nextStarted(main));
        assertTrue(report, report.contains("Ram") && report.contains("Marriage compatibility"));
        // The short report leaves out each person's line, so the names and percentages appear but
        // neither date does.
        assertFalse(report, report.contains("05/14/1990"));
    }

    @Test
    public void aMessageFromTheServiceOpensImpMessage() throws Exception {
        MainActivity main = AppTestRunner.launchMain("N");
        // "123" has no letter from A to Z, so its name number is 0. The service then replies
        // "Message: Please write both names in letters (A to Z)." instead of a report.
        fillForm(main, "123", "Sita");
        main.findViewById(R.id.button1).performClick();

        Intent next = AppTestRunner.nextStarted(main);
        assertEquals(ImpMessage.class.getName(), next.getComponent().getClassName());
        // The extra keeps the space that followed "Message:" in the reply.
        assertEquals(" Please write both names in letters (A to Z).", next.getStringExtra(MainActivity.EXTRA_MESSAGE));
    }
}
