/*
 * Checks Show_News on its own, with no server: the "news" extra is rendered as HTML, and the close
 * button starts the splash again.
 */
package com.raltavo.millionbaccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowNewsTest {

    @Test
    public void showsTheNewsAsHtmlAndCloseOpensTheSplash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Show_News.class)
                .putExtra("news", "<b>Banker</b> pays double");
        Show_News news = Robolectric.buildActivity(Show_News.class, intent).setup().get();

        CharSequence text = ((TextView) news.findViewById(R.id.news)).getText();
        // The tags are parsed rather than shown, so the plain text holds none of the markup.
        assertEquals("Banker pays double", text.toString());
        // Characters 0 to 6 are "Banker", the part inside <b>; exactly one bold span must lie over
        // them.
        StyleSpan[] bold = ((Spanned) text).getSpans(0, 6, StyleSpan.class);
        assertTrue(bold.length == 1 && bold[0].getStyle() == Typeface.BOLD);

        // Close starts MainBG rather than only finishing, so the splash runs its checks again.
        news.findViewById(R.id.close).performClick();
        assertEquals(MainBG.class.getName(),
                shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }
}
