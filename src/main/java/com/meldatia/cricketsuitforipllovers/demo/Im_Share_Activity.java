/*
 * Turns a file path from the launching intent into a picture on screen and a share action.
 * onCreate stores the path in imageFile, and the share button reads that field later. The button
 * wraps the file in a ShareFileProvider content uri and grants read access to whichever app the
 * user picks.
 */
package com.meldatia.cricketsuitforipllovers.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.meldatia.cricketsuitforipllovers.R;

import java.io.File;
import java.io.IOException;

import unnamed.ImageUtils;

/**
 * Share screen: shows the saved picture whose path comes in the "uri" extra and shares it with
 * ACTION_SEND through a content:// uri from ShareFileProvider. The "fromAddBackground" and
 * "showTbg" extras are not needed here.
 */
public class Im_Share_Activity extends Activity {
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The caller must send the path; if the extra is missing, getStringExtra returns null and
        // new File(null) throws a NullPointerException.
        imageFile = new File(getIntent().getStringExtra("uri"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            ((ImageView) findViewById(R.id.share_image)).setImageBitmap(ImageUtils.loadBitmap(
                    Uri.fromFile(imageFile), this, Math.max(metrics.widthPixels, metrics.heightPixels)));
        } catch (IOException e) {
            // A failed load leaves the image empty, but the share button still offers the file.
            e.printStackTrace();
        }

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, ShareFileProvider.getUriForFile(imageFile));
                // Without this grant, the receiving app could not open the content uri through the
                // provider.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.scr_share_via)));
            }
        });
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
