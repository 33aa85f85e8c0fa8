/*
 * Collects saved pictures once in onCreate and shows them newest first in a grid. The `creations`
 * list is the single source for the empty-state view, the adapter and the click handler. Because
 * of that, a grid position always names the same file in all three places. Thumbnails are decoded
 * again each time getView binds a cell, and nothing is cached.
 */
package com.meldatia.cricketsuitforipllovers.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldatia.cricketsuitforipllovers.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.ImageUtils;

/**
 * My Creation: the pictures the app saved in DCIM/<app_name> (eraser/feather and compose screens)
 * and DCIM/<folderName> (frame screen), newest first. Tapping one opens the share screen on it.
 */
public class Im_MyCreationActivity extends Activity {
    /**
     * Passed as the size argument to ImageUtils.loadBitmap for every grid cell.
     */
    static final int THUMBNAIL_SIZE = 256;

    /**
     * Filled and sorted only in onCreate and not changed afterwards, so adapter positions and
     * click positions index the same order.
     */
    final ArrayList<File> creations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // A set, so that one folder is read once when both names are the same.
        Set<File> folders = new LinkedHashSet<>();
        folders.add(new File(dcim, getString(R.string.app_name)));
        folders.add(new File(dcim, getString(R.string.folderName)));
        for (File folder : folders) {
            // listFiles returns null when the folder is missing or unreadable, for example before
            // anything has been saved there, so that folder is skipped.
            File[] files = folder.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Lower-cased so that upper-case extensions such as "A.PNG" or "B.JPEG" also
                // match.
                String name = file.getName().toLowerCase();
                // Subfolders and files with any other extension are left out.
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    creations.add(file);
                }
            }
        }
        // Descending by modification time, so a file modified at 200 sorts before one modified at
        // 100; Collections.sort is stable, so equal times keep the listing order.
        Collections.sort(creations, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        findViewById(R.id.creation_empty).setVisibility(creations.isEmpty() ? View.VISIBLE : View.GONE);

        GridView grid = findViewById(R.id.creation_grid);
        grid.setAdapter(new CreationAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Im_MyCreationActivity.this, Im_Share_Activity.class);
                // Sends the plain file path, not a uri string, under the "uri" key;
                // Im_Share_Activity builds a File straight from it.
                intent.putExtra("uri", creations.get(position).getPath());
                startActivity(intent);
            }
        });
    }

    final class CreationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return creations.size();
        }

        @Override
        public Object getItem(int position) {
            return creations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast assumes the root of item_creation is an ImageView; a recycled convertView
            // is one of these same cells.
            ImageView thumb = (ImageView) (convertView != null ? convertView
                    : LayoutInflater.from(Im_MyCreationActivity.this).inflate(R.layout.item_creation, parent, false));
            try {
                thumb.setImageBitmap(ImageUtils.loadBitmap(Uri.fromFile(creations.get(position)),
                        Im_MyCreationActivity.this, THUMBNAIL_SIZE));
            } catch (IOException e) {
                // Clears the image so a recycled cell does not keep showing the previous picture
                // when this file fails to load.
                thumb.setImageBitmap(null);
            }
            return thumb;
        }
    }
}
