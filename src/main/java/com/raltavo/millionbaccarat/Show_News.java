/*
 * Shows one news item as styled HTML in a font from the app's assets, inside a window sized from
 * the screen. The text comes from the launching intent's "news" extra. A close button opens MainBG
 * and ends this screen.
 */
package com.raltavo.millionbaccarat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Show_News extends AppCompatActivity {
    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownews);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Window takes 90% of screen width and 42% of its height; on a 1080x1920 screen that is
        // 972x806, with the int cast dropping the fraction.
        getWindow().setLayout((int) (width*0.9), (int) (height*0.42) );

        ImageView close = (ImageView) findViewById(R.id.close);
        // Each side of the close icon comes from a different screen axis, so it is not square: on
        // 1080x1920 it becomes 86 wide by 153 high.
        close.getLayoutParams().width = (int) (width*0.08);
        close.getLayoutParams().height = (int) (height*0.08);
        close.requestLayout();

        TextView news = (TextView) findViewById(R.id.news);

        Typeface Cloudlight = Typeface.createFromAsset(getAssets(), "fonts/Cloud-Light.ttf");


        news.setTypeface(Cloudlight);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Show_News.this, MainBG.class);
                startActivity(intent);
                // Finishing after starting MainBG removes this screen from the back stack.
                finish();
            }
        });


        Bundle extras = getIntent().getExtras();
        String mynews = extras.getString("news");
        // Html.fromHtml renders the extra's HTML tags as styled text instead of showing them
        // literally.
        news.setText(Html.fromHtml(mynews));


    }




}
