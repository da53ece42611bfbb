/*
 * Starts the splash MainBG against the local game server from GameServerRule and checks where it
 * routes: an err1 toast while its progress animation runs when the server is down, Update when the
 * server reports a newer version, Show_News on the first visit, then Login with no saved user or
 * MainActivity with the saved user and coins.
 */
package com.raltavo.millionbaccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainBGTest {

    @Rule
    public GameServerRule gameServer = new GameServerRule();

    /** Starts the splash and returns the screen it opens. */
    private Intent routeFromSplash() throws InterruptedException {
        MainBG splash = Robolectric.setupActivity(MainBG.class);
        GameServerRule.awaitReplies(); // the version
        GameServerRule.awaitReplies(); // the news, when the version is current
        // idleFor also runs main-looper messages posted with a delay of up to one second, so a
        // delayed start of the next screen is caught before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashAnimatesAndShowsErr1WhenTheServerDoesNotAnswer() throws Exception {
        // Stopping the server before the splash starts makes its first request fail, and the
        // splash reports that with err1.
        gameServer.server.stop();
        MainBG splash = Robolectric.setupActivity(MainBG.class);
        ImageView progress = (ImageView) splash.findViewById(R.id.main_progress);
        // The animation must be running right after setup, before any reply has been delivered.
        assertTrue(((AnimationDrawable) progress.getBackground()).isRunning());

        GameServerRule.awaitReplies();
        assertEquals(splash.getString(R.string.err1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerServerVersionOpensUpdate() throws Exception {
        // The server reads this same Properties object on every request, so the change reaches the
        // splash's version check; the test relies on 2 being newer than the app's version.
        gameServer.data.setProperty("version", "2");
        assertEquals(Update.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void newsShowsOnceThenNoSavedUserOpensLogin() throws Exception {
        // The server answers show_news "1" only the first time it sees a machine_id, so the second
        // splash run below skips the news and, with no saved user, opens Login.
        Intent news = routeFromSplash();
        assertEquals(Show_News.class.getName(), news.getComponent().getClassName());
        assertEquals(gameServer.data.getProperty("news"), news.getStringExtra("news"));

        assertEquals(Login.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void savedUserOpensMainActivityWithTheSavedCoins() throws Exception {
        // This first run only uses up the news, so the second run reaches the saved-user check.
        routeFromSplash();
        // Written between the two runs, in the file and keys Login uses; the splash passes "coins"
        // on as "point".
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
                .putString("user", "alice").putString("coins", "1500").commit();

        Intent main = routeFromSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("alice", main.getStringExtra("user"));
        assertEquals("1500", main.getStringExtra("point"));
        assertEquals("1", main.getStringExtra("login"));
    }
}
