/*
 * Drives TopUp through the billing helper and the local game server: an unpaid purchase, a paid
 * one that credits coins, one the server refuses, and one with no server answering. The helper
 * reports every purchase unpaid unless a test calls setPaidForTest(true) on it. Each test saves
 * the user to preferences first, because the main screen's top-up button passes no extras.
 */
package com.raltavo.millionbaccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Rule
    public GameServerRule gameServer = new GameServerRule();

    /**
     * The same file and keys Login writes, read back here to check the balance saved after a paid
     * top-up.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Preferences", Context.MODE_PRIVATE);

    /** Opens the top-up popup from the main screen's top-up button, as the app does. */
    private TopUp openTopUp(String user) {
        // Saved before the click, as Login would have done, since the top-up intent carries no
        // user.
        preferences.edit().putString("user", user).commit();
        Intent topUp = GameServerRule.clickOnMainScreen(user, R.id.topup);
        return Robolectric.buildActivity(TopUp.class, topUp).setup().get();
    }

    @Test
    public void unpaidPurchaseShowsTop2AndCreditsNothingAndCloseFinishes() throws Exception {
        TopUp topUp = openTopUp("alice");
        // Without setPaidForTest the purchase ends unpaid, so the balance on the server must stay
        // as it was.
        topUp.findViewById(R.id.topup_399).performClick();
        GameServerRule.awaitReplies();

        assertEquals(topUp.getString(R.string.top2), ShadowToast.getTextOfLatestToast());
        // 1500 is alice's balance in the server's data file; an unchanged value shows no credit
        // was sent.
        assertEquals("1500", gameServer.data.getProperty("coins.alice"));
        // A failed purchase opens no other screen.
        assertNull(shadowOf(topUp).getNextStartedActivity());

        topUp.findViewById(R.id.close).performClick();
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void paidPurchaseCreditsTheSavedUserAndOpensTheMainScreen() throws Exception {
        TopUp topUp = openTopUp("alice");
        // Reaches the screen's mHelper field directly, so that field has to stay visible to this
        // package.
        topUp.mHelper.setPaidForTest(true);
        topUp.findViewById(R.id.topup_120p).performClick();
        GameServerRule.awaitReplies();

        // The server adds the product's coin count to coins.alice: 1500 plus the 1200 this
        // button's product is worth gives 2700.
        assertEquals("2700", gameServer.data.getProperty("coins.alice"));
        // The new balance is also saved under "coins", so a later login passes it on as "point".
        assertEquals("2700", preferences.getString("coins", null));
        assertEquals(topUp.getString(R.string.top1), ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(topUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("alice", main.getStringExtra("user"));
        assertEquals("2700", main.getStringExtra("point"));
        assertEquals("1", main.getStringExtra("login"));
    }

    @Test
    public void refusedTopUpShowsTop2AndReopensTopUp() throws Exception {
        // nobody has no coins entry on the server, so topup.php answers status "0" with point "0"
        // and credits nothing.
        TopUp topUp = openTopUp("nobody");
        topUp.mHelper.setPaidForTest(true);
        topUp.findViewById(R.id.order3).performClick();
        GameServerRule.awaitReplies();

        assertEquals(topUp.getString(R.string.top2), ShadowToast.getTextOfLatestToast());
        // A refused top-up restarts TopUp instead of returning to the main screen.
        assertEquals(TopUp.class.getName(),
                shadowOf(topUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noReplyShowsErr1() throws Exception {
        // With the server stopped the request gets no answer, which shows err1 rather than the
        // top2 of a refusal.
        gameServer.server.stop();
        TopUp topUp = openTopUp("alice");
        topUp.mHelper.setPaidForTest(true);
        topUp.findViewById(R.id.topup_399).performClick();
        GameServerRule.awaitReplies();

        assertEquals(topUp.getString(R.string.err1), ShadowToast.getTextOfLatestToast());
    }
}
