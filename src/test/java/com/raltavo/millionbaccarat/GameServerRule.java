package com.raltavo.millionbaccarat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import gameserver.GameServer;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the game server stand-in for one test, on a free port of 127.0.0.1, and points the app's
 * unchanged http URLs at it through the JVM's proxy setting.
 */
public class GameServerRule extends ExternalResource {

    Properties data;
    GameServer server;

    @Override
    protected void before() throws Exception {
        data = GameServer.load(GameServer.DATA_FILE);
        server = new GameServer(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Waits for the requests that the screens have started, then delivers their replies. */
    static void awaitReplies() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen for the user, as the splash does, and returns what the button opens. */
    static Intent clickOnMainScreen(String user, int button) {
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("user", user).putExtra("point", "0").putExtra("login", "1");
        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        mainScreen.findViewById(button).performClick();
        return shadowOf(mainScreen).getNextStartedActivity();
    }
}
