/*
 * Starts SignInActivity from scratch and checks that it fetches the control settings, stores them
 * in MyPrefsFile and then opens MainActivity.
 */
package com.dorbeza.lovemarriageluckcalculator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SignInActivityTest {

    // Also the app's start (README): prints the screen that the launcher reaches.
    @Test
    public void storesTheControlSettingsAndOpensMain() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Intent next = AppTestRunner.nextStarted(signIn);
        System.out.println("Screen reached: " + next.getComponent().getShortClassName());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = signIn.getSharedPreferences("MyPrefsFile", 0);
        // StubServer joins ads, consult, consultAfterReport and level1 to level4 with #. So
        // ssyspara1 to ssyspara3 keep the Y flags as strings, and ssyspara4 to ssyspara7 hold the
        // four levels as ints. ssyspara1 is the ads flag that launchMain sets to Y or N.
        assertEquals("Y", prefs.getString("ssyspara1", null));
        assertEquals("Y", prefs.getString("ssyspara2", null));
        assertEquals("Y", prefs.getString("ssyspara3", null));
        assertEquals(33, prefs.getInt("ssyspara4", 0));
        assertEquals(45, prefs.getInt("ssyspara5", 0));
        assertEquals(65, prefs.getInt("ssyspara6", 0));
        assertEquals(80, prefs.getInt("ssyspara7", 0));
    }
}
