package com.raltavo.millionbaccarat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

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

    /**
     * Runs the main looper, moving its clock on 100 ms a turn so delayed posts come due, until the
     * condition holds or 10 s have passed; the screens' requests answer on their own threads.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
