/*
 * Shows a splash screen with a looping frame animation while it checks this build against the
 * server, then routes to the next screen. onCreate starts the animation and requests the current
 * version. versionUrl compares the first returned version number with the installed versionCode.
 * If the build is current it calls shownews; otherwise it opens Update after one second.
 * shownewsUrl then opens the news screen, or reads the stored user and coins from the
 * "Preferences" file to choose between MainActivity and Login. A missing reply or bad JSON ends in
 * a top-of-screen err1 toast and leaves the splash showing.
 */
package com.raltavo.millionbaccarat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainBG extends AppCompatActivity {

    /**
     * Frame animation taken from the progress view's background and started in onCreate.
     */
    private AnimationDrawable MyAnimtationDrawable ;
    /**
     * Opened only on the no-news path, where the stored user and coins strings are read from it.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();

    /**
     * File name and keys read by shownewsUrl; an empty or absent value under "user" sends the
     * player to Login.
     */
    final String PREF_NAME = "Preferences";
    final String KEY_USER = "user";
    final String KEY_COINS = "coins";

    private ImageView mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_bg);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        mProgressBar = (ImageView) findViewById(R.id.main_progress);
        // Sizes the square progress view to 18% of screen width, so a 1080 px wide screen gives
        // 194 px per side (194.4 truncated).
        mProgressBar.getLayoutParams().height = (int)(width*0.18);
        mProgressBar.getLayoutParams().width = (int)(width*0.18);
        mProgressBar.requestLayout();

        mProgressBar.setBackgroundResource(R.drawable.gif_animation);

        // The background set above must be a frame animation for this cast to succeed.
        MyAnimtationDrawable = (AnimationDrawable) mProgressBar.getBackground();

        mProgressBar.setVisibility(View.VISIBLE);
        MyAnimtationDrawable.start();

        String version_url ="http://gamehost.example/baccarat/v_en.php";
        // The version check runs first, and its reply decides whether shownews is ever called.
        new versionUrl().execute(version_url);

    }

    /**
     * Appends the device's ANDROID_ID as machine_id in the query string, then starts the news
     * check; only versionUrl calls this, once the installed build is found current.
     */
    public void shownews() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String url = "http://gamehost.example/baccarat/show_newsen.php?machine_id=" +android_id;

        new shownewsUrl().execute(url);

    }



    /**
     * The first entry of the returned array decides the next screen. If show_news is "1" the news
     * screen opens; otherwise the stored login is used. The splash then finishes.
     */
    private class shownewsUrl extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            String url = arg0[0];
            // Runs off the main thread, and the reply text, or null, is handed to onPostExecute on
            // the main thread.
            return new HTTPDataHandler().GetHTTPData(url);
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                try {
                        JSONObject jsonObj;
                        jsonlist = new ArrayList<HashMap<String, String>>();
                        JSONArray posts = new JSONArray(result);

                        // Only the first entry navigates. An empty array starts nothing and leaves
                        // the splash showing.
                        for (int i = 0; i < posts.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            jsonObj = posts.getJSONObject(i);
                            // A missing "show_news" or "news" key throws JSONException, which shows
                            // the err1 message.
                            String show_news = jsonObj.getString("show_news");
                            final String news = jsonObj.getString("news");
                            // Only the exact string "1" shows news; "0", "true" or an empty value
                            // fall through to the login routing.
                            if (show_news.equals("1")) {

                                // The Handler is created on the main thread here, so after one
                                // second the runnable starts Show_News there and closes the
                                // splash; the news text travels in the "news" extra.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent i = new Intent(MainBG.this, Show_News.class);
                                        Bundle extras = new Bundle();
                                        extras.putString("news", news);
                                        i.putExtras(extras);
                                        startActivity(i);
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                sp = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                                editor = sp.edit();

                                String user = sp.getString(KEY_USER, "");
                                String coins = sp.getString(KEY_COINS, "");

                                // A non-empty stored user goes straight to MainActivity with login
                                // "1" and the stored coins as "point"; an empty coins value is
                                // passed on as "" unchanged.
                                if (!user.equals("")) {

                                    Bundle extras = new Bundle();

                                    extras.putString("user", user);
                                    extras.putString("point", coins);
                                    extras.putString("login", "1");

                                    Intent intent = new Intent(MainBG.this, MainActivity.class);
                                    intent.putExtras(extras);
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(MainBG.this, Login.class);
                                    startActivity(intent);

                                }
                                // Both login branches close the splash at once, whereas the news
                                // branch waits one second.
                                finish();

                            }
                            break;
                        }
                    } catch(final JSONException e){
                        e.printStackTrace();
                        onPostExecute(null); // shows err1, as when no reply came
                    }

            } else {
                // Styles the toast with a dark background stretched across the top of the screen;
                // no screen is opened, so the splash stays with its animation running.
                Toast toast = Toast.makeText(MainBG.this, getResources().getString(R.string.err1), Toast.LENGTH_LONG);
                View toastView = toast.getView();
                toastView.setBackgroundColor(Color.parseColor("#333333"));
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setView(toastView);
                toast.show();
            }
        }
    }


    private class versionUrl extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            String url = arg0[0];
            // onPostExecute treats a null return from this fetch as a failed request.
            return new HTTPDataHandler().GetHTTPData(url);
        }

        @Override
        protected void onPostExecute(String result) {

            // Stays null until the first entry is read, and the package lookup then fills it with
            // this app's own info.
            PackageInfo pInfo = null;
            if (result != null) {
                try {
                    JSONObject jsonObj;
                    jsonlist = new ArrayList<HashMap<String, String>>();
                    JSONArray posts = new JSONArray(result);

                    for (int i = 0; i < posts.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        jsonObj = posts.getJSONObject(i);
                        String v_version = jsonObj.getString("version");
                        // A non-numeric version such as "1.2" throws NumberFormatException, which
                        // is caught below together with the JSON errors.
                        int v_onlive = Integer.parseInt(v_version);
                        try {
                            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // For example, installed 12 against server 12 continues, while against
                        // server 13 it asks for an update.
                        int update_value = pInfo.versionCode;

                        // installed build is current: go on to news/login, otherwise ask for an update
                        if (update_value>=v_onlive) {
                            shownews();
                        } else {
                            // The splash is not finished on this path, so it stays under Update in
                            // the back stack.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MainBG.this, Update.class);
                                    startActivity(intent);
                                }
                            }, 1000);
                        }
                        break; // only the first entry counts
                    }
                } catch(final JSONException | NumberFormatException e){
                    e.printStackTrace();
                    onPostExecute(null); // shows err1, as when no reply came
                }

            } else {
                // Same styled err1 toast as in shownewsUrl.
                Toast toast = Toast.makeText(MainBG.this, getResources().getString(R.string.err1), Toast.LENGTH_LONG);
                View toastView = toast.getView();
                toastView.setBackgroundColor(Color.parseColor("#333333"));
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setView(toastView);
                toast.show();
            }
        }
    }

}
