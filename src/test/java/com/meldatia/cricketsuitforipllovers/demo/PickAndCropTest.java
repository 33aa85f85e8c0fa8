package com.meldatia.cricketsuitforipllovers.demo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;
import com.meldatia.cricketsuitforipllovers.iplsuit.EraserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SharedImageState;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {

    @Test
    public void startEditCropsFreeAndOpensEraser() throws Exception {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        Intent next = TestFlows.pickAndCrop(start, R.id.btnStartedit, TestFlows.writePicture("p.png", 300, 200));
        assertEquals(EraserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(300, SharedImageState.sharedBitmap.getWidth());
        assertEquals(200, SharedImageState.sharedBitmap.getHeight());
        Robolectric.buildActivity(EraserActivity.class, next).setup();
    }
}
