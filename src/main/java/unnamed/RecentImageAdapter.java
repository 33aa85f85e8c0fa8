/*
 * Feeds a RecyclerView with square thumbnails, 64dp with 4dp margins, one per uri in the list.
 * Each bind decodes its image on the calling thread in two passes, bounds first and then pixels.
 * It also sets a click handler that passes that uri to the public listener. The listener is read
 * only at click time, so it can be set or replaced after the adapter is attached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A row of thumbnails of recent pictures. Each is decoded sampled down to about the thumbnail
 * size; tapping one hands its uri to the listener.
 */
public class RecentImageAdapter extends RecyclerView.Adapter<RecentImageAdapter.ThumbHolder> {

    public Listener listener;

    private final Context context;
    private final List<Uri> uris;
    private final int thumbSize;

    public interface Listener {
        void onImageSelected(Uri uri);
    }

    public RecentImageAdapter(Context context, List<Uri> uris) {
        this.context = context;
        this.uris = uris;
        // Thumbnail side in pixels, for example 128 at density 2. It sets both the cell size and
        // the target of the decode sampling.
        this.thumbSize = ImageUtils.dpToPx(context, 64);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int margin = ImageUtils.dpToPx(context, 4);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(thumbSize, thumbSize);
        lp.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(lp);
        // CENTER_CROP fills the square cell, since decoded bitmaps keep the picture's aspect ratio
        // and the longer side is cropped.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        final Uri uri = uris.get(position);
        // A null result clears the image, so a recycled holder does not keep showing the previous
        // picture.
        holder.imageView.setImageBitmap(decodeThumbnail(uri));
        // A new listener per bind captures this position's uri and replaces the one a recycled
        // holder still carries.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageSelected(uri);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    /**
     * Decodes the picture with the largest power-of-two sample size that keeps both sides at
     * least the thumbnail size; null when it cannot be read.
     */
    private Bitmap decodeThumbnail(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This first stream is consumed by the bounds-only pass, so a second stream is opened
            // below for the pixel decode.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            // The sample doubles while both halved sides stay at least thumbSize. For a 4000x3000
            // picture and thumbSize 128 it goes 2, 4, 8, 16 and stops because 3000/32 = 93, giving
            // about 250x187.
            while (bounds.outWidth / (sample * 2) >= thumbSize && bounds.outHeight / (sample * 2) >= thumbSize) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ThumbHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
