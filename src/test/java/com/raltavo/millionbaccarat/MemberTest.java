/*
 * Opens the Member stats popup through the main screen's button, as the app does, and checks the
 * counts it shows from the server's member_stat reply. It also checks that a user the server has
 * no stats for leaves the layout's placeholder texts with no toast, and that a stopped server
 * gives the err1 toast.
 */
package com.raltavo.millionbaccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Rule
    public GameServerRule gameServer = new GameServerRule();

    /** Opens the stats popup from the main screen's stats button, as the app does. */
    private Member openStats(String user) throws InterruptedException {
        Intent stats = GameServerRule.clickOnMainScreen(user, R.id.member);
        // The intent captured from the click is reused, so the popup gets the "user" extra exactly
        // as MainActivity passes it.
        Member member = Robolectric.buildActivity(Member.class, stats).setup().get();
        // The reply is delivered only here; views read before this still hold the layout's own
        // texts.
        GameServerRule.awaitReplies();
        return member;
    }

    private static String text(Member member, int id) {
        return ((TextView) member.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersStatsAndCloseFinishes() throws Exception {
        Member member = openStats("bob");
        // bob's three counts come from the server's data file; win_time shows the reply's "win"
        // field and lost_time its "lost" field.
        assertEquals("35", text(member, R.id.bet_time));
        assertEquals("12", text(member, R.id.win_time));
        assertEquals("23", text(member, R.id.lost_time));

        member.findViewById(R.id.close).performClick();
        assertTrue(member.isFinishing());
    }

    @Test
    public void unknownUserLeavesTheLayoutsTexts() throws Exception {
        // For a user with no stats entry the server answers with the empty JSON array "[]".
        Member member = openStats("nobody");
        assertEquals("-", text(member, R.id.bet_time));
        assertEquals("-", text(member, R.id.lost_time));
        // Null here means no toast was shown at all, so an empty reply is not treated as an error.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void noReplyShowsErr1() throws Exception {
        gameServer.server.stop();
        Member member = openStats("alice");
        assertEquals(member.getString(R.string.err1), ShadowToast.getTextOfLatestToast());
    }
}
