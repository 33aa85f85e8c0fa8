/*
 * Gesture listener behind the activity's gestureDetector, which is handed to each new
 * TextStickerView's GestureTouchListener. onDown returns true so the detector keeps tracking and
 * can recognise a double tap. A double tap sets editingExistingText and opens TextActivity with
 * every TextInfo field of editCanvas's last child, using the same extras keys and request code as
 * a new text. onActivityResult then applies the result to that same child, which must be a
 * TextStickerView for the cast.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.TextInfo;
import unnamed.TextStickerView;

final class TextEditGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AddBackgroundActivity activity;

    TextEditGestureListener(AddBackgroundActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        activity.editingExistingText = true;

        TextStickerView textStickerView = (TextStickerView) activity.editCanvas.getChildAt(activity.editCanvas.getChildCount() - 1);
        TextInfo textInfo = textStickerView.getTextInfo();

        Intent textIntent = new Intent(activity, TextActivity.class);
        Bundle data = new Bundle();

        // x and y are cast to int to fit the int extras.
        data.putInt("X", (int) textInfo.x);
        data.putInt("Y", (int) textInfo.y);
        data.putInt("wi", textInfo.width);
        data.putInt("he", textInfo.height);
        data.putString("text", textInfo.text);
        data.putString("fontName", textInfo.fontName);
        data.putInt("tColor", textInfo.textColor);
        data.putInt("tAlpha", textInfo.textAlpha);
        data.putInt("shadowColor", textInfo.shadowColor);
        data.putInt("shadowProg", textInfo.shadowProgress);
        data.putString("bgDrawable", textInfo.bgDrawable);
        data.putInt("bgColor", textInfo.bgColor);
        data.putInt("bgAlpha", textInfo.bgAlpha);
        data.putFloat("rotation", textInfo.rotation);
        textIntent.putExtras(data);
        activity.startActivityForResult(textIntent, activity.textEditRequestCode);

        return true;

    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
