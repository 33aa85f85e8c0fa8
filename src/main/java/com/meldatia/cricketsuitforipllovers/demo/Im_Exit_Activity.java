package com.meldatia.cricketsuitforipllovers.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meldatia.cricketsuitforipllovers.R;

/**
 * Asks whether to leave the app. Yes closes every activity of the task; no closes only this
 * screen, so the start screen underneath (which stays open) shows again.
 */
public class Im_Exit_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
