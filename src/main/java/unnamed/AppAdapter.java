/*
 * Builds "more apps" cells in code, with the icon ImageView at child 0 and the name TextView at
 * child 1 of a vertical LinearLayout. getView sets the name and, when needed, hands the icon url
 * to a shared two-thread pool. The ImageView's tag is the link between getView and the background
 * task. A downloaded bitmap is applied only if the cell's tag still equals the url it was fetched
 * for. Icons are not cached, so a cell downloads again whenever its wanted url changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid of "more apps": each cell is the app's icon, loaded off the UI thread, over its name.
 */
public class AppAdapter extends BaseAdapter {
    /**
     * Static and shared by every adapter: at most two downloads run at once and the rest wait in
     * the queue.
     */
    private static final ExecutorService iconLoader = Executors.newFixedThreadPool(2);
    private final Context context;
    private final ArrayList<AppItem> apps;

    public AppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is always a cell built below, so the cast holds.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // 56 dp converted to pixels, for example 168 px at a density of 3.0.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                    context.getResources().getDisplayMetrics());
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setMaxLines(2);
            // The start screen's background is dark.
            name.setTextColor(Color.WHITE);
            cell.addView(name, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Relies on the child order fixed when the cell was built.
        ImageView icon = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        AppItem app = apps.get(position);
        name.setText(app.name);
        // The tag names the icon this cell wants; a recycled cell drops icons meant for its old item.
        if (app.iconUrl == null || !app.iconUrl.equals(icon.getTag())) {
            icon.setImageDrawable(null);
            icon.setTag(app.iconUrl);
            if (app.iconUrl != null) {
                loadIcon(icon, app.iconUrl);
            }
        }
        return cell;
    }

    private static void loadIcon(final ImageView icon, final String url) {
        iconLoader.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the network call never blocks the UI.
                final Bitmap bitmap = downloadBitmap(url);
                // On failure the icon stays blank, with no retry while the cell keeps that url.
                if (bitmap == null) {
                    return;
                }
                // Views may only be touched on the UI thread, so the bitmap is handed back through
                // the view's message queue.
                icon.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because the cell may have been rebound to
                        // another app while the download ran.
                        if (url.equals(icon.getTag())) {
                            icon.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as no icon.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, which loadIcon treats as a
            // failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }
}
