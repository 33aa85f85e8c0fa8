/*
 * Backs a grid of font file names, each cell a TextView that shows the name and draws it in the
 * typeface loaded from the asset at that path, so every list entry must be an asset path.
 * Positions map one-to-one onto list entries, and the item id is the position itself. Cells are
 * reused when the grid hands back a TextView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of font files: each cell shows the font's file name drawn in that font (from assets).
 * Position i is item i of the list.
 */
public final class FontListAdapter extends BaseAdapter {
    final Context context;
    /**
     * Held by reference and shared with the caller, so changes the caller makes to the list appear
     * only after the grid is told the data changed.
     */
    final ArrayList<String> fontFiles;

    public FontListAdapter(Context context, ArrayList<String> fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return fontFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled TextView already has its gravity, size and padding, so only the text and
        // typeface are set below. Any other kind of view is ignored and a new cell is built.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // 8dp converted to pixels for the screen density, for example 16px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
        }
        String fontFile = fontFiles.get(position);
        textView.setText(fontFile);
        // Set on every bind because a recycled cell would otherwise keep the previous entry's
        // font.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFile));
        return textView;
    }
}
