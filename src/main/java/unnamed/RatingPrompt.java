/*
 * Shows a two-button dialog asking for a rating. The positive button first tries a market: link,
 * which a store app handles, and falls back to the web store page. Both buttons dismiss the
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app: "Rate" opens the store page, "Later" closes the dialog.
 */
public class RatingPrompt {

    public RatingPrompt() {
    }

    /**
     * The passed activity builds the dialog and later starts the store intent from the click
     * handler, so it must still be alive when the button is tapped.
     */
    public void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = activity.getPackageName();
                        // An ActivityNotFoundException here means no installed app handles market:
                        // links. The same package page is then opened as a web URL instead.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        // Reached only after one of the two intents has started without throwing.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
