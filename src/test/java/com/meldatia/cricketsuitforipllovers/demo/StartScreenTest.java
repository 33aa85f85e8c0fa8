package com.meldatia.cricketsuitforipllovers.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.meldatia.cricketsuitforipllovers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherIntentOpensStartScreenWithItsControls() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(Im_StartActivity.class.getName(), found.get(0).activityInfo.name);

        Activity activity = Robolectric.buildActivity(Im_StartActivity.class, main).setup().get();
        for (int id : new int[]{R.id.btnStartedit, R.id.btnStartAddFrame, R.id.btnStartMyCreation,
                R.id.btnStartRateUs, R.id.view_popmenu_menu, R.id.cmnOtherAppGrid}) {
            View view = activity.findViewById(id);
            assertTrue(view.isShown());
        }
    }
}
