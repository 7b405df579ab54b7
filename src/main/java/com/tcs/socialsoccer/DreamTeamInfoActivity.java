/*
 * Displays the static dream_team_info layout and has no behaviour of its own.
 */
package com.tcs.socialsoccer;

import android.app.Activity;
import android.os.Bundle;

public class DreamTeamInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_team_info);
    }


}
