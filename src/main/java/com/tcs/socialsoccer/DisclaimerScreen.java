/*
 * Shows the disclaimer. Declining closes the screen. Accepting stores a firstTime flag in the
 * private "MyPrefs" preferences, opens SelectionScreenActivity with fromSplash set to true, and
 * finishes so that back does not return here.
 */
package com.tcs.socialsoccer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

public class DisclaimerScreen extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDisclaimerScreen();
    }


    private void showDisclaimerScreen() {


        setContentView(R.layout.disclaimer);
        Button deny = (Button) findViewById(R.id.deny);
        Button accept = (Button) findViewById(R.id.accept);
        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saved before the next screen starts. commit writes synchronously, so the flag is
                // stored by the time SelectionScreenActivity runs.
                saveInPref();

                Intent intent =new Intent(DisclaimerScreen.this,SelectionScreenActivity.class);
                Bundle bundle =new Bundle();
                bundle.putBoolean("fromSplash",true);
                intent.putExtras(bundle);
                startActivity(intent);

                finish();
            }
        });


    }

    private void saveInPref() {
         SharedPreferences sharedpreferences=getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedpreferences.edit();
        // Only true is ever written here. The flag records that the disclaimer was accepted.
        editor.putBoolean("firstTime",true);
        editor.commit();
    }
}
