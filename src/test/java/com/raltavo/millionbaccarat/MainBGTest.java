package com.raltavo.millionbaccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainBGTest {

    @Test
    public void splashAnimatesAndShowsErr1WhenTheServerDoesNotAnswer() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");

        MainBG splash = Robolectric.setupActivity(MainBG.class);
        ImageView progress = (ImageView) splash.findViewById(R.id.main_progress);
        assertTrue(((AnimationDrawable) progress.getBackground()).isRunning());

        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(splash.getString(R.string.err1), ShadowToast.getTextOfLatestToast());
    }
}
