/*
 * Checks that Update's yes button starts a view intent for this app's Play Store page, using the
 * market: scheme and the app's package id.
 */
package com.raltavo.millionbaccarat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void yesOpensThisAppsStoreListing() {
        // Update is started with no extras and needs no server, so this test has no server rule.
        Update update = Robolectric.setupActivity(Update.class);
        update.findViewById(R.id.yes).performClick();

        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.raltavo.millionbaccarat", store.getDataString());
    }
}
