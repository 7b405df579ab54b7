/*
 * Shows the contest terms before sharing. Deny just closes the screen. Accept forwards the
 * imageUri, message and playerData extras this screen was started with to SoccerSharePopUp, slides
 * that screen up, and then closes itself so that back does not return to the terms.
 */
package com.tcs.socialsoccer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

public class ContestTermsScreen extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDisclaimerScreen();
    }


    private void showDisclaimerScreen() {


        setContentView(R.layout.contest_terms);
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

                Intent intent =new Intent(ContestTermsScreen.this,SoccerSharePopUp.class);
                // Each getter returns null when its extra is missing, so the share screen receives
                // the key with a null value instead of no key at all.
                intent.putExtra("imageUri", getPassedImageUri());
                intent.putExtra("message", getPassedMessage());
                intent.putExtra("playerData", getPlayerdata());
                startActivity(intent);
                // Called right after startActivity so the slide-up applies to this transition. The
                // 0 means the closing screen gets no exit animation.
                overridePendingTransition(R.anim.slide_in_up, 0);
                finish();

            }
        });


    }

    private String getPassedImageUri() {
        return getIntent().hasExtra("imageUri") ? getIntent().getStringExtra("imageUri") : null;
    }
    private String getPassedMessage() {
        return getIntent().hasExtra("message") ? getIntent().getStringExtra("message") : null;
    }private String getPlayerdata() {
        return getIntent().hasExtra("playerData") ? getIntent().getStringExtra("playerData") : null;
    }


}
