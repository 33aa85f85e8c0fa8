/*
 * Runs Robolectric tests on the start screen Im_StartActivity, covering its controls, permission
 * request, fetched app grid, offline fallback, store links, exit flow and ads. Before each test
 * the static featuredApps and remainingApps lists are emptied. A fresh local AppListServer is
 * started and its URL is put into AdsHelper.appListUrl, so any activity built afterwards fetches
 * from it. Tests share that static state and the default shared preferences. After each test,
 * earlier work on AsyncTask's serial executor is awaited before the server stops.
 */
package com.meldatia.cricketsuitforipllovers.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.TestFlows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import appserver.AppListServer;
import unnamed.AdsHelper;
import unnamed.AppItem;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppListServer server;

    @Before
    public void serveAppList() throws Exception {
        // These lists are static and outlive any activity, so one test's fetched apps would
        // otherwise still be present when the next test starts.
        Im_StartActivity.featuredApps.clear();
        Im_StartActivity.remainingApps.clear();
        // The server must be running, and its URL set, before any activity is built, because
        // building the activity starts the fetch.
        server = AppListServer.start();
        AdsHelper.appListUrl = server.appListUrl();
    }

    @After
    public void stopServer() throws Exception {
        // A fetch still running when the server stops could hold up the next test's fetch, since
        // AsyncTasks run one after another.
        FutureTask<Void> fence = new FutureTask<>(() -> null);
        // The serial executor runs tasks one at a time in order, so this empty task completes only
        // after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(fence);
        // Waiting on the fence blocks until earlier fetches finish; if they take longer than 30
        // seconds, get throws TimeoutException and the test fails.
        fence.get(30, TimeUnit.SECONDS);
        server.stop();
    }

    @Test
    public void launcherIntentOpensStartScreenWithItsControls() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first activity resolved for the launcher intent in this package must be the start
        // screen.
        assertEquals(Im_StartActivity.class.getName(), found.get(0).activityInfo.name);

        Activity activity = Robolectric.buildActivity(Im_StartActivity.class, main).setup().get();
        for (int id : new int[]{R.id.btnStartedit, R.id.btnStartAddFrame, R.id.btnStartMyCreation,
                R.id.btnStartRateUs, R.id.view_popmenu_menu, R.id.cmnOtherAppGrid}) {
            View view = activity.findViewById(id);
            // isShown is true only if the view and all its ancestors are visible and attached to a
            // window, so a missing id fails with a NullPointerException instead.
            assertTrue(view.isShown());
        }
        assertNotNull(activity.findViewById(R.id.native_ad_container));

        // The missing permissions are asked for together; granted read and write get the toast.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request code 1 is what the activity must use for its combined permission request.
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        // With all three granted, nothing is asked.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        Activity again = Robolectric.buildActivity(Im_StartActivity.class, main).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void moreAppsComeFromTheServerFirstEightInTheGridAndATapOpensTheLink() {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        GridView grid = start.findViewById(R.id.cmnOtherAppGrid);
        // The fetch and icon loading happen off the main thread, so the test waits for three
        // things: the adapter is set, eight cells are laid out, and the first cell's icon (child
        // 0) has a drawable.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 8
                && ((ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getDrawable() != null);

        // The server lists "Example App 1" to "Example App 10". The first eight become featured
        // and the last two remaining; sets are compared, so order is ignored.
        assertEquals(names(1, 8), names(Im_StartActivity.featuredApps));
        assertEquals(names(9, 10), names(Im_StartActivity.remainingApps));
        // Both halves are also saved, under appListKey and appGridKey, which is what the offline
        // test relies on.
        assertEquals(names(1, 8), names(Im_StartActivity.loadAppList(start, Im_StartActivity.appListKey)));
        assertEquals(names(9, 10), names(Im_StartActivity.loadAppList(start, Im_StartActivity.appGridKey)));

        AppItem first = Im_StartActivity.featuredApps.get(0);
        ViewGroup cell = (ViewGroup) grid.getChildAt(0);
        // Each cell holds the icon at child 0 and the name at child 1.
        TextView name = (TextView) cell.getChildAt(1);
        assertEquals(first.name, name.getText().toString());
        assertEquals(Color.WHITE, name.getCurrentTextColor()); // readable on the dark screen
        // Tapping a featured cell while online starts ACTION_VIEW on that app's link.
        TestFlows.tap(grid, cell);
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(first.appLink, open.getDataString());
    }

    @Test
    public void offlineTheSavedListIsShownAndLinksOnlyToast() {
        // A first online run fetches and saves the list. It is then fully torn down and the static
        // lists are cleared, so the offline activity can only get apps from saved preferences.
        ActivityController<Im_StartActivity> online = Robolectric.buildActivity(Im_StartActivity.class).setup();
        waitFor(() -> Im_StartActivity.featuredApps.size() == 8);
        online.pause().stop().destroy();
        Im_StartActivity.featuredApps.clear();
        Im_StartActivity.remainingApps.clear();

        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        GridView grid = start.findViewById(R.id.cmnOtherAppGrid);
        // Activities started during setup are dropped, so the final null check covers only the
        // three taps below.
        shadowOf(start).clearNextStartedActivities();
        // The eight saved featured apps fill the grid without a fetch.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(names(1, 8), names(Im_StartActivity.loadAppList(start, Im_StartActivity.appListKey)));

        TestFlows.tap(grid, grid.getChildAt(0));
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        start.findViewById(R.id.btnStartRateUs).performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        start.findViewById(R.id.view_popmenu_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the first item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aWifiOnlyTabletWithWifiOffOpensTheStartScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This setup has no active network, a disconnected wifi entry and no mobile network entry
        // at all; the test passes only if the screen still opens with its edit button shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The connectivity broadcast is sticky, so the receiver gets it as it is registered.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        assertTrue(start.findViewById(R.id.btnStartedit).isShown());
    }

    @Test
    public void aSavedListMustBeReadToItsEnd() {
        // With nothing saved under the key, loadAppList returns null.
        assertNull(Im_StartActivity.loadAppList(app, Im_StartActivity.appListKey));
        String saved = "[{\"name\":\"A\",\"appLink\":\"market://details?id=a\"}]";
        // Each suffix puts non-whitespace text after a valid JSON array, and loadAppList must
        // reject each with JsonSyntaxException. fail() is reached only if one is accepted.
        for (String trailing : new String[]{" x", " []", "{}"}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(Im_StartActivity.appListKey, saved + trailing).commit();
            try {
                Im_StartActivity.loadAppList(app, Im_StartActivity.appListKey);
                fail("trailing '" + trailing + "' accepted");
            } catch (JsonSyntaxException expected) {
            }
        }
        // Trailing whitespace, including a newline, is still accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Im_StartActivity.appListKey, saved + " \n").commit();
        ArrayList<AppItem> read = Im_StartActivity.loadAppList(app, Im_StartActivity.appListKey);
        assertEquals("market://details?id=a", read.get(0).appLink);
    }

    @Test
    public void aFailedFetchLeavesTheGridEmpty() {
        // The server's base address is the list URL without its file name, so other paths on the
        // same server can be built from it.
        String base = server.appListUrl().replace("/apps.json", "");
        // Not found; not JSON (an icon); nobody listening.
        for (String url : new String[]{base + "/missing.json", base + "/icons/app1.png",
                "http://127.0.0.1:9/apps.json"}) {
            // The URL is set before the activity is built, so each activity fetches from that
            // case's address.
            AdsHelper.appListUrl = url;
            Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
            GridView grid = start.findViewById(R.id.cmnOtherAppGrid);
            waitFor(() -> grid.getAdapter() != null);
            // The URL is the assertion message, so a failure names the case that did not leave the
            // grid empty.
            assertEquals(url, 0, grid.getAdapter().getCount());
            assertTrue(Im_StartActivity.remainingApps.isEmpty());
        }
    }

    @Test
    public void rateUsOpensTheStorePageOrTheBrowserLink() throws Exception {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        shadowOf(start).clearNextStartedActivities();
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // matches the intent, so only registered handlers can receive the link.
        shadowOf(app).checkActivities(true);
        String page = "details?id=" + app.getPackageName();
        // With only an http handler, rating must fall back to the web store page.
        handles("com.example.browser", "http");
        start.findViewById(R.id.btnStartRateUs).performClick();
        assertEquals("http://play.google.com/store/apps/" + page, nextView(start));

        // Once a market handler is also present, the market link is chosen.
        handles("com.example.store", "market");
        start.findViewById(R.id.btnStartRateUs).performClick();
        assertEquals("market://" + page, nextView(start));
    }

    @Test
    public void everyMenuItemOpensTheStoreLink() {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        shadowOf(start).clearNextStartedActivities();
        start.findViewById(R.id.view_popmenu_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        // The menu must have exactly three items, and each one returns true and opens
        // AdsHelper.playStoreUrl.
        assertEquals(3, menu.getMenu().size());
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item));
            assertEquals(AdsHelper.playStoreUrl, nextView(start));
        }
    }

    @Test
    public void backAsksNoStaysYesLeaves() {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        shadowOf(start).clearNextStartedActivities();
        // A full back press sends both key down and key up.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent ask = shadowOf(start).getNextStartedActivity();
        // Back opens the exit screen rather than finishing the start screen.
        assertEquals(Im_Exit_Activity.class.getName(), ask.getComponent().getClassName());
        assertFalse(start.isFinishing());

        // Both exit screens are built from the same intent the start screen sent.
        Activity no = Robolectric.buildActivity(Im_Exit_Activity.class, ask).setup().get();
        no.findViewById(R.id.exit_no).performClick();
        assertTrue(no.isFinishing());
        assertFalse(start.isFinishing());

        Activity yes = Robolectric.buildActivity(Im_Exit_Activity.class, ask).setup().get();
        yes.findViewById(R.id.exit_yes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void adsNeverFillAndTheButtonsStillWork() {
        Im_StartActivity start = Robolectric.buildActivity(Im_StartActivity.class).setup().get();
        // Idling the main looper runs pending ad callbacks before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The ad container stays empty and the interstitial never loads, yet My Creation still
        // opens its screen.
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.native_ad_container)).getChildCount());
        assertFalse(AdsHelper.interstitial.ad.isLoaded());
        shadowOf(start).clearNextStartedActivities();
        start.findViewById(R.id.btnStartMyCreation).performClick();
        assertEquals(Im_MyCreationActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registers a fake activity in the given package whose filter accepts ACTION_VIEW with the
     * default category and the given scheme, so intents with that scheme resolve to it.
     */
    private void handles(String packageName, String scheme) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Pops the next started intent and checks it is ACTION_VIEW. It throws NullPointerException if
     * nothing was started.
     */
    private static String nextView(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    /**
     * The test fails if TestFlows.waitFor reports that the condition never held within its limit
     * of 30.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue(TestFlows.waitFor(condition, 30));
    }

    /**
     * Both ends are inclusive; names(9, 10) gives {"Example App 9", "Example App 10"}.
     */
    private static Set<String> names(int from, int to) {
        Set<String> names = new HashSet<>();
        for (int i = from; i <= to; i++) {
            names.add("Example App " + i);
        }
        return names;
    }

    /**
     * Collects the apps' names into a set, so duplicates collapse and order does not matter when
     * compared with names(from, to).
     */
    private static Set<String> names(List<AppItem> apps) {
        Set<String> names = new HashSet<>();
        for (AppItem app : apps) {
            names.add(app.name);
        }
        return names;
    }
}
