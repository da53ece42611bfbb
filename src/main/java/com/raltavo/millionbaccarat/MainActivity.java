/*
 * Reads the extras once in onCreate, fills the user and balance labels, and wires two buttons. The
 * stats button passes the user on to Member; the top-up button opens TopUp with no extras, which
 * is why TopUpTest saves the user to preferences before clicking it.
 */
package com.raltavo.millionbaccarat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Main screen, opened with the extras "user", "point" (the coin balance) and "login": it shows the
 * user and the balance, and opens the member stats and top-up popups.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The "login" extra is carried in the intent but not read by this screen.
        Bundle extras = getIntent().getExtras();
        // Declared final so both click listeners can capture it; Member receives this same value
        // as its "user" extra.
        final String user = extras.getString("user");

        TextView tvuser = (TextView) findViewById(R.id.user);
        TextView tvpoint = (TextView) findViewById(R.id.point);
        tvuser.setText(user);
        // The balance is shown as the text it arrived as, with no parsing, so "1500" shows as is
        // and an empty string leaves the label blank.
        tvpoint.setText(extras.getString("point"));

        Button member = (Button) findViewById(R.id.member);
        member.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Member.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });

        Button topup = (Button) findViewById(R.id.topup);
        topup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TopUp.class));
            }
        });
    }
}
