/*
 * Runs when the loading dialog closes and reads the bitmap BackgroundLoadTask left in bitmaps[0].
 * If there is one, it is wrapped in a new GpuImageView, centred on the activity's editCanvas and
 * faded in. The view gets a GestureTouchListener that drags, keeps the aspect ratio, scales down
 * to 0.1 and reports touches to the activity, which makes the view selectable for the tune
 * controls. A null slot adds nothing.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import unnamed.GestureTouchListener;
import unnamed.GpuImageView;

final class GpuImageAddListener implements DialogInterface.OnDismissListener {
    final AddBackgroundActivity activity;
    final Bitmap[] bitmaps;

    GpuImageAddListener(AddBackgroundActivity activity, Bitmap[] bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (bitmaps[0] != null) {
            GpuImageView gpuImageView = new GpuImageView(activity);

            gpuImageView.setOrgBit(bitmaps[0]);
            GestureTouchListener touchListener = new GestureTouchListener();
            touchListener.dragEnabled = true;
            touchListener.minScale = 0.1f;
            touchListener.callback = activity;
            touchListener.keepAspect = true;
            gpuImageView.setOnTouchListener(touchListener);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            gpuImageView.setLayoutParams(lp);

            activity.editCanvas.addView(gpuImageView);
            gpuImageView.startAnimation(activity.appearAnimation);
        }
    }
}
