/*
 * Takes the typed name on the login button, saves it, and starts MainActivity with the three
 * extras that screen is opened with: "user", "point" copied from the saved "coins" entry, and
 * "login" set to "1".
 */
package com.raltavo.millionbaccarat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Login screen, opened by the splash when no user is saved: the name given is saved under "user"
 * in the "Preferences" file, and the main screen opens.
 */
public class Login extends AppCompatActivity {

    /**
     * The splash and the tests read and write this same file and these keys directly, so a renamed
     * key here splits the app's saved state.
     */
    final String PREF_NAME = "Preferences";
    final String KEY_USER = "user";
    final String KEY_COINS = "coins";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        final EditText name = (EditText) findViewById(R.id.name);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field is saved as an empty user; nothing here rejects it.
                String user = name.getText().toString();
                SharedPreferences sp = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                // commit() returns only once the write is done, so the saved user is in place
                // before the next screen starts.
                sp.edit().putString(KEY_USER, user).commit();

                Bundle extras = new Bundle();
                extras.putString("user", user);
                // Before any top-up has saved a balance there is no "coins" entry, so "point" is
                // the empty string and the main screen's balance label is blank.
                extras.putString("point", sp.getString(KEY_COINS, ""));
                extras.putString("login", "1");

                Intent intent = new Intent(Login.this, MainActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }
}
