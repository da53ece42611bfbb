/*
 * Shows a small prompt whose yes button opens this app's listing in the Play Store, found by the
 * app's own package name. The window and button are sized from the screen, and the two texts use
 * fonts from the app's assets.
 */
package com.raltavo.millionbaccarat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Update extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Window is 85% of screen width by 20% of its height, e.g. 918x384 on a 1080x1920 screen.
        getWindow().setLayout((int) (width*0.85), (int) (height*0.2) );

        Typeface Cloudbold = Typeface.createFromAsset(getAssets(), "fonts/Cloud-Bold.ttf");
        Typeface Cloudlight = Typeface.createFromAsset(getAssets(), "fonts/Cloud-Light.ttf");


        TextView title = (TextView) findViewById(R.id.stat_title);
        title.setTypeface(Cloudbold);

        Button yes = (Button) findViewById(R.id.yes);
        yes.setTypeface(Cloudlight);

        // Only the width is set, to a fifth of the screen; the height keeps the layout's value.
        yes.getLayoutParams().width = (int) (width*0.2);
        yes.requestLayout();

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateversion();
            }
        });



    }

    /**
     * Tries the market: scheme first, which needs an installed app that handles it. If no activity
     * can open it, the ActivityNotFoundException branch opens the same listing on the web. Both
     * links use the package name as the id, e.g. id=com.raltavo.millionbaccarat.
     */
    protected void updateversion(){
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
