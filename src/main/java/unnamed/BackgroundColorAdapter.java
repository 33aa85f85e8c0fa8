/*
 * Backs a RecyclerView with a fixed array of drawable ids. Each item is a 64 dp square ImageView
 * with 4 dp margins, built in code. The owner assigns listener after construction, and taps before
 * that are ignored.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A row of drawable thumbnails (backgrounds, stickers, players). Tapping one hands its drawable
 * id to the listener.
 */
public class BackgroundColorAdapter extends RecyclerView.Adapter<BackgroundColorAdapter.ThumbHolder> {

    /**
     * May be null; while it is, taps do nothing.
     */
    public Listener listener;

    private final Context context;
    private final int[] drawableResIds;

    public interface Listener {
        void onColorSelected(int resId);
    }

    public BackgroundColorAdapter(Context context, int[] drawableResIds) {
        this.context = context;
        this.drawableResIds = drawableResIds;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // 64 dp and 4 dp are converted to pixels so items keep the same physical size on any
        // density.
        int size = ImageUtils.dpToPx(context, 64);
        int margin = ImageUtils.dpToPx(context, 4);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // Captured as final so the tap reports the id bound at this position.
        final int resId = drawableResIds[position];
        holder.imageView.setImageResource(resId);
        // Each bind replaces the previous click listener, so a recycled holder reports its new id,
        // not its old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onColorSelected(resId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableResIds.length;
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        /**
         * The same view as itemView, kept typed so binding needs no cast.
         */
        final ImageView imageView;

        ThumbHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
