/*
 * Lets the player buy coin top-ups through in-app billing and then has the game server credit
 * them. onCreate sizes the window and three buttons, binds each button to a product id and starts
 * IabHelper setup. A click launches the purchase flow. mPurchaseFinishedListener then sends the
 * saved user and the bought SKU to the server through the topupUrl background task. Its
 * onPostExecute parses the server's JSON array: status "1" saves the new coin total in shared
 * preferences and opens MainActivity with user, point and login extras, while any other status
 * opens a new TopUp. mHelper is shared by every click and is disposed in onDestroy.
 */
package com.raltavo.millionbaccarat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavo.millionbaccarat.util.IabBroadcastReceiver;
import com.raltavo.millionbaccarat.util.IabHelper;
import com.raltavo.millionbaccarat.util.IabResult;
import com.raltavo.millionbaccarat.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUp extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener, DialogInterface.OnClickListener {

    /**
     * Handed to IabHelper in onCreate for the billing setup.
     */
    private final String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
    private final String productID1 = "com.raltavo.millionbaccarat_sub";
    private final String productID2 = "com.raltavo.millionbaccarat.monthly";
    private final String productID3 = "com.raltavo.millionbaccarat.monthly";

    private final String productID4 = "com.raltavo.millionbaccarat4";

    private final String productID5 = "com.raltavo.millionbaccarat5";
    /**
     * Request code passed with each purchase flow launched from sellOn.
     */
    static final int RC_REQUEST = 10001;
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<>();
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Set from the setup result in onCreate; true only when billing setup succeeded.
     */
    private boolean isSetup;
    /**
     * Last successful purchase, kept by mPurchaseFinishedListener.
     */
    private Purchase purchaseOwned;
    private Context context;
    /**
     * Name of the preferences file used with the keys below. KEY_USER is read to name the user in
     * the server request, and KEY_COINS receives the point total the server returns.
     */
    final String PREF_NAME = "Preferences";
    final String KEY_USER = "user";
    final String KEY_COINS = "coins";

    boolean mSubscribedToDelaroy = false;
    boolean mAutoRenewEnabled = false;
    String mDelaroySku = "";
    String mFirstChoiceSku = "";
    String mSecondChoiceSku = "";
    String mThirdChoiceSku = "";
    String mFourthChoiceSku = "";
    String mSelectedSubscriptionPeriod = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_topup);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Window covers 98% of screen width and 70% of its height; selWidth and selHeight below
        // size the controls from the same metrics.
        getWindow().setLayout((int) (width*0.98), (int) (height*0.7) );

        // On a 1080x1920 screen each button is 324x172 (1920*0.09 = 172.8, truncated). The close
        // icon is an 81x81 square, a quarter of selWidth, and the title image is 972x258.
        int selWidth = (int) (width*0.3);
        int selHeight = (int) (height*0.09);

        ImageView close = (ImageView) findViewById(R.id.close);
        close.getLayoutParams().height = (int) (selWidth*0.25);
        close.getLayoutParams().width = (int) (selWidth*0.25);
        close.requestLayout();

        Typeface Cloudbold = Typeface.createFromAsset(getAssets(), "fonts/Cloud-Bold.ttf");
        Typeface Cloudlight = Typeface.createFromAsset(getAssets(), "fonts/Cloud-Light.ttf");

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(Cloudbold);

        ImageView topup = (ImageView) findViewById(R.id.topup_title);
        topup.getLayoutParams().height = (int) (selHeight*1.5);
        topup.getLayoutParams().width = selWidth*3;
        topup.requestLayout();

        ImageView btn_topup_399 = (ImageView) findViewById(R.id.topup_399);
        btn_topup_399.getLayoutParams().height = selHeight;
        btn_topup_399.getLayoutParams().width = selWidth;
        btn_topup_399.requestLayout();

        ImageView btn_topup_1200 = (ImageView) findViewById(R.id.topup_120p);
        btn_topup_1200.getLayoutParams().height = selHeight;
        btn_topup_1200.getLayoutParams().width = selWidth;
        btn_topup_1200.requestLayout();

        ImageView btn_topup_baccarat = (ImageView) findViewById(R.id.order3);
        btn_topup_baccarat.getLayoutParams().height = selHeight;
        btn_topup_baccarat.getLayoutParams().width = selWidth;
        btn_topup_baccarat.requestLayout();

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The first two buttons sell productID4 and productID5 and the third sells productID1;
        // each click sends the product id bound here.
        sellOn(btn_topup_399, productID4);
        sellOn(btn_topup_1200, productID5);
        sellOn(btn_topup_baccarat, productID1);

        // Created after the buttons are bound, which works because each click listener reads
        // mHelper when clicked, not when bound.
        mHelper = new IabHelper(this, base64PublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // Setup finishes asynchronously, and isSetup changes only when this callback
                // fires.
                isSetup = result.isSuccess();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when no receiver was stored in mBroadcastReceiver.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        if (mHelper != null) {
            // Lets the helper finish any running operation before it releases the billing
            // connection; the field is then cleared so this activity drops its reference.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }

    }


    /** A click on the button buys the product through Google Play. */
    private void sellOn(ImageView button, final String productID) {
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The outcome arrives in mPurchaseFinishedListener, with RC_REQUEST tagging the
                // request.
                mHelper.launchPurchaseFlow(TopUp.this, productID, RC_REQUEST, mPurchaseFinishedListener);
            }
        });
    }

    /**
     * A paid purchase asks the game server to credit the saved user with the product; topupUrl
     * handles the answer. A purchase that isn't paid credits nothing.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isSuccess()) {
                purchaseOwned = purchase;
                sp = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                // Falls back to an empty user name when none has been saved.
                String user = sp.getString(KEY_USER, "");
                // Uri.encode escapes the user and SKU so reserved characters cannot break the
                // query; for example a user "a b&c" is sent as a%20b%26c.
                new topupUrl().execute("http://gamehost.example/baccarat/topup.php?user=" + Uri.encode(user)
                        + "&product=" + Uri.encode(purchase.getSku()));
            } else {
                // Any unsuccessful result only shows the top2 message; no server call is made and
                // nothing is credited.
                Toast toast = Toast.makeText(TopUp.this, getResources().getString(R.string.top2), Toast.LENGTH_LONG);
                toast.getView().setBackgroundColor(Color.parseColor("#333333"));
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.show();
            }
        }
    };

    @Override
    public void receivedBroadcast() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }


    /**
     * Fetches the top-up URL off the main thread, then handles the server's answer on the main
     * thread in onPostExecute.
     */
    private class topupUrl extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... f_url) {
            String stringUrl = f_url[0];
            // Only the first URL is used, and the text GetHTTPData returns becomes onPostExecute's
            // argument.
            return new HTTPDataHandler().GetHTTPData(stringUrl);
        }


        @Override
        protected void onPreExecute() {

        }


        @Override
        protected void onPostExecute(String result) {
            String user = null;
            String point = null;
            String status = null;


            // A null answer skips parsing and shows err1 at the top of the screen.
            if (result != null) {
                try {

                    jsonlist = new ArrayList<HashMap<String, String>>();
                    // Expects a JSON array of objects with string fields user, status and point.
                    // For example, [{"user":"u1","status":"1","point":"500"}] stores "500" as
                    // coins. Each element is handled in turn, so an array of two would start two
                    // activities.
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        HashMap<String, String> jsonMap = new HashMap<>();
                        JSONObject jObject = jArray.getJSONObject(i);
                        user = jObject.getString("user");
                        status = jObject.getString("status");
                        point = jObject.getString("point");

                        // Only the exact string "1" counts as success; any other status opens
                        // the top-up screen again with the failure message.
                        if (status.equals("1")) {
                            Intent i2 = new Intent(TopUp.this, MainActivity.class);
                            Bundle bundle = new Bundle();

                            bundle.putString("user", user);
                            bundle.putString("point", point);
                            bundle.putString("login", "1");

                            sp = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                            editor = sp.edit();
                            // commit writes the coin total synchronously, so it is saved before
                            // MainActivity starts.
                            editor.putString(KEY_COINS, point);
                            editor.commit();

                            i2.putExtras(bundle);

                            // Custom toast
                            String text = getResources().getString(R.string.top1);
                            Toast toast;
                            View view;
                            toast = Toast.makeText(TopUp.this, text, Toast.LENGTH_LONG);
                            view = toast.getView();
                            view.setBackgroundColor(Color.parseColor("#333333"));
                            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                            toast.setView(view);
                            toast.show();

                            // No finish() follows, so this TopUp stays running behind
                            // MainActivity.
                            startActivity(i2);
                        } else {
                            // A new TopUp is started on top of this one instead of reusing it, so
                            // the buttons appear again for another try.
                            Intent i2 = new Intent(TopUp.this, TopUp.class);
                            startActivity(i2);

                            // Custom toast
                            String text = getResources().getString(R.string.top2);
                            Toast toast;
                            View view;
                            toast = Toast.makeText(TopUp.this, text, Toast.LENGTH_LONG);
                            view = toast.getView();
                            view.setBackgroundColor(Color.parseColor("#333333"));
                            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                            toast.setView(view);
                            toast.show();

                        }
                    }


                } catch (JSONException e) {
                    // Malformed JSON or a missing field is only logged, and the player sees no
                    // message.
                    e.printStackTrace();
                }
            } else {
                // Custom toast
                String text = getResources().getString(R.string.err1);
                Toast toast;
                View view;
                toast = Toast.makeText(TopUp.this, text, Toast.LENGTH_LONG);
                view = toast.getView();
                view.setBackgroundColor(Color.parseColor("#333333"));
                // This error toast sits at the top, unlike the bottom-aligned purchase toasts.
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setView(view);
                toast.show();

            }
        }

    }
}
