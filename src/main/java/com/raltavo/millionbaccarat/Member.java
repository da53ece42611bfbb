/*
 * Shows a member's bet, win and loss statistics in a window sized to part of the screen. onCreate
 * reads the "user" extra and starts getStat with that name URL-encoded into the query. Meanwhile
 * it sizes the close button, sets the fonts and pads the rows. getStat fetches the server's JSON
 * array on a background thread and writes its values into the three value views on the main
 * thread. A null reply shows an err1 toast instead.
 */
package com.raltavo.millionbaccarat;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member extends AppCompatActivity {

    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_act);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        // The window takes 83% of the width and 30% of the height, with 5% of the window width as
        // side padding; on a 1080x1920 screen that is 896 by 576 px with 44 px padding (44.8
        // truncated).
        int win_width = (int)(w*0.83);
        int pad = (int)(win_width*0.05);

        getWindow().setLayout(win_width, (int)(h*0.30));


        Bundle extras = getIntent().getExtras();
        // The calling screen must pass "user"; Uri.encode below escapes spaces and reserved
        // characters so the name stays a single query value.
        String user = extras.getString("user");


        String url = "http://gamehost.example/baccarat/member_stat.php?user=" + Uri.encode(user);

        // The request starts before the views below are styled, but its result can land only after
        // onCreate returns, because onPostExecute runs on the main thread.
        new getStat().execute(url);


        ImageView close = (ImageView) findViewById(R.id.close);
        // The close button is 8% of screen width by 4% of height, so a 1080x1920 screen gives 86
        // by 76 px.
        close.getLayoutParams().height = (int)(h*0.04);
        close.getLayoutParams().width = (int)(w*0.08);
        close.requestLayout();

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Both font files are loaded from the app's assets folder.
        Typeface tfbold = Typeface.createFromAsset(getAssets(), "fonts/Cloud-Bold.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Cloud-Light.ttf");

        TextView stat_title = (TextView) findViewById(R.id.stat_title);
        stat_title.setTypeface(tfbold);

        TextView bet_title = (TextView) findViewById(R.id.bet_title);
        TextView win_title = (TextView) findViewById(R.id.win_title);
        TextView lost_title = (TextView) findViewById(R.id.lost_title);

        bet_title.setTypeface(tf);
        win_title.setTypeface(tf);
        lost_title.setTypeface(tf);

        TextView bet_time = (TextView) findViewById(R.id.bet_time);
        TextView win_time = (TextView) findViewById(R.id.win_time);
        TextView lost_time = (TextView) findViewById(R.id.lost_time);

        bet_time.setTypeface(tf);
        win_time.setTypeface(tf);
        lost_time.setTypeface(tf);

        // Titles and values share the same side padding, computed from the window width.
        bet_title.setPadding(pad, 0,pad,0);
        win_title.setPadding(pad, 0,pad,0);
        lost_title.setPadding(pad, 0,pad,0);

        win_time.setPadding(pad, 0,pad,0);
        bet_time.setPadding(pad, 0,pad,0);
        lost_time.setPadding(pad, 0,pad,0);
    }

    private class getStat extends AsyncTask<String, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            String url = arg0[0];
            return new HTTPDataHandler().GetHTTPData(url);
        }

        @Override
        protected void onPostExecute(String result) {

            String bet_time;
            String win;
            String lost;

            if (result != null) {
                try {
                    JSONObject jsonObj;
                    jsonlist = new ArrayList<HashMap<String, String>>();
                    JSONArray posts = new JSONArray(result);

                    // Every entry writes into the same three views, so with several entries the
                    // last one's values remain; an empty array leaves the text the layout set.
                    for (int i = 0; i < posts.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();

                        jsonObj = posts.getJSONObject(i);
                        // A missing key throws JSONException, and the catch below only logs it, so
                        // the views keep whatever text they already had.
                        String user = jsonObj.getString("user");
                        bet_time = jsonObj.getString("bet_time");
                        win = jsonObj.getString("win");
                        lost = jsonObj.getString("lost");

                        TextView tvbet_time = (TextView) findViewById(R.id.bet_time);
                        TextView tvwin = (TextView) findViewById(R.id.win_time);
                        TextView tvlost = (TextView) findViewById(R.id.lost_time);

                        tvbet_time.setText(bet_time);
                        tvwin.setText(win);
                        tvlost.setText(lost);
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();

                }
            } else {
                // Plain err1 toast without the styling used on the splash screen; the window stays
                // open.
                Toast.makeText(Member.this, getResources().getString(R.string.err1), Toast.LENGTH_LONG).show();

            }
        }
    }

}
