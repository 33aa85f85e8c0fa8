/*
 * Runs the app's home screen: it loads a native ad, sets up interstitials, asks for storage and
 * camera permissions, and lets the user pick an image that is cropped and then opened in either
 * the frame screen or the eraser screen, depending on addFrameMode. A grid of other apps is filled
 * from the static featuredApps list, from a JSON list fetched in the background by AppListLoader,
 * or, when offline, from the copy that saveAppList wrote to default shared preferences and
 * loadAppList reads back. NetworkReceiver listens for connectivity broadcasts and, four seconds
 * after a usable connection shows up, either rebinds the grid or starts a new fetch. The two lists
 * are static, so they outlive this activity, and a later instance in the same process binds them
 * without fetching again.
 */
package com.meldatia.cricketsuitforipllovers.demo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.meldatia.cricketsuitforipllovers.R;
import com.meldatia.cricketsuitforipllovers.iplsuit.AddFrame;
import com.meldatia.cricketsuitforipllovers.iplsuit.EraserActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsHelper;
import unnamed.AppAdapter;
import unnamed.AppItem;
import unnamed.CropHelper;
import unnamed.JsonFetcher;
import unnamed.SharedImageState;

public class Im_StartActivity extends Activity {
    /**
     * Preference key for the saved featured list: the first eight apps of the server response.
     * Only this key is read back when the activity starts offline.
     */
    public static String appListKey = "applistmain";
    /**
     * Preference key for the apps at index eight and above. The shown code writes it but never
     * reads it.
     */
    public static String appGridKey = "appgridback";
    static String accountLinkKey = "account_link";
    static String dataKey = "data";
    static String iconKey = "icon";
    static String appLinkKey = "app_link";
    static String nameKey = "name";
    final int miscRequestCode = 1234;
    /**
     * Holds the entries at index eight and above. AppListLoader clears it in onPreExecute and
     * refills it in onPostExecute.
     */
    public static ArrayList<AppItem> remainingApps = new ArrayList<>();
    /**
     * Shared by every instance of the activity and bound to the grid by bindGrid. Once it is
     * non-empty, onCreate binds it straight away instead of fetching.
     */
    public static ArrayList<AppItem> featuredApps = new ArrayList<>();
    BroadcastReceiver networkReceiver;
    private GridView appGrid;
    private ImageView menuImage;
    private AppAdapter appAdapter;
    private NativeAd nativeAd;
    /**
     * Holds the last loader started. The receiver's delayed retry checks its status so it does not
     * start a second loader while one is running.
     */
    private AsyncTask<Object, Object, Object> appListLoader;
    private Uri selectedImageUri, cameraImageUri;
    /**
     * Set by the edit and add-frame buttons just before pickImage. onActivityResult reads it
     * twice: to choose a square crop and to choose the next screen.
     */
    boolean addFrameMode;
    /**
     * Becomes true only when a non-null JSON response arrives. NetworkReceiver sets it back to
     * false after each usable broadcast, so its delayed retry normally runs.
     */
    boolean loadedFromServer = false;
    boolean isOnline = false;
    private int spareRequestCode = 905;
    /**
     * The gallery pick comes back to onActivityResult under this code.
     */
    private int pickImageRequestCode = 907;
    /**
     * The camera branch of onActivityResult only handles results returned with this request code.
     */
    private int cameraRequestCode = 0;
    /**
     * Chosen at the end of onCreate: on external storage when it is mounted, otherwise in the
     * app's private files directory.
     */
    private File tempPhotoFile;

    /**
     * Returns null when nothing is stored under the key. Gson parses the stored text with its
     * default strictness and throws if anything follows the list.
     */
    public static ArrayList<AppItem> loadAppList(Context context, String key) {
        ArrayList<AppItem> arrayList;
        Gson mapper = new Gson();

        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds AppItem
        // objects and not untyped maps.
        Type type = new TypeToken<ArrayList<AppItem>>() {
        }.getType();
        arrayList = null;
        if (json != null) {

            arrayList = mapper.fromJson(new StringReader(json), type);
        }
        return arrayList;
    }

    /**
     * Wraps the pick intent in a chooser whose title comes from resources. The picked URI is
     * delivered to onActivityResult.
     */
    public final void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources()
                .getString(R.string.select_image)), pickImageRequestCode);
    }

    /**
     * Each call builds a new adapter over the shared featuredApps list and replaces whatever the
     * grid was showing, including a list loaded from preferences.
     */
    final void bindGrid(Context context) {
        appAdapter = new AppAdapter(context, featuredApps);
        appGrid.setAdapter(appAdapter);
    }

    /**
     * A null list is written as the JSON text for null rather than removing the key. commit writes
     * synchronously, so loadAppList sees the new value as soon as this returns.
     */
    final void saveAppList(Context c, ArrayList<AppItem> list, String key) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        String json;
        Gson mapper = new Gson();

        if (list == null) {
            StringWriter stringWriter = new StringWriter();
            mapper.toJson(JsonNull.INSTANCE, stringWriter);
            json = stringWriter.toString();
        } else {
            StringWriter stringWriter = new StringWriter();
            // Passes the runtime class of the list as the type Gson uses to serialize it.
            mapper.toJson(list, list.getClass(), stringWriter);
            json = stringWriter.toString();
        }
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Counts a network that is still connecting as available, so this can return true before any
     * traffic can flow.
     */
    public final boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) c.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and camera results fall through to the check below.
        if (resultCode == RESULT_OK) {
            // A gallery pick goes straight to cropping. Frame mode fixes the crop to a 1:1 aspect
            // so the frame screen always gets a square image.
            if (requestCode == pickImageRequestCode) {
                selectedImageUri = data.getData();
                if (addFrameMode) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenHeight = displayMetrics.heightPixels;
                    int screenWidth = displayMetrics.widthPixels;
                    CropHelper.forUri(selectedImageUri).enableFixedAspect().setAspectRatio(1, 1).start(Im_StartActivity.this);
                } else {
                    CropHelper.forUri(selectedImageUri).start(this);
                }
            } else if (requestCode == cameraRequestCode) {

                // Only runs when a capture URI has been recorded. The decoded bitmap is stored in
                // the shared state before the same URI is sent to the cropper.
                if (cameraImageUri != null) {
                    SharedImageState.pickedBitmap = BitmapFactory.decodeFile(cameraImageUri
                            .toString());
                    CropHelper.forUri(cameraImageUri).start(this);
                }
            }
        }
        // The cropper replies under its own request code, so this check sits outside the RESULT_OK
        // block above. The crop result is read before its result code is checked.
        if (requestCode == CropHelper.CROP_REQUEST_CODE) {
            CropImageView.CropResult cropResult = CropHelper.getResult(data);
            if (resultCode == RESULT_OK) {
                selectedImageUri = cropResult.uri;
                selectedImageUri.toString();
                try {
                    // Puts the cropped bitmap in the shared state for the next screen. If decoding
                    // throws, the old value stays and the next screen is still started with the
                    // URI.
                    SharedImageState.sharedBitmap = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), selectedImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addFrameMode) {
                    Intent intent = new Intent(this, AddFrame.class);
                    intent.setData(selectedImageUri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EraserActivity.class);
                    intent.setData(selectedImageUri);
                    startActivity(intent);
                }
                // The interstitial is shown only if it has finished loading, and it is shown after
                // the next screen has been started.
                if (AdsHelper.interstitial.ad.isLoaded()) {
                    AdsHelper.interstitial.show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back opens the exit screen instead of finishing this one.
        // CLEAR_TOP removes any activities above an existing exit screen.
        Intent intent = new Intent(this, Im_Exit_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_start);
        // The SDK is initialized before the native ad below is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // The native ad is kept in a field so onDestroy can release it. Clicks, errors and
        // impressions are ignored, so a failed load leaves the container empty.
        final NativeAd ad = new NativeAd(this, AdsHelper.adPlacementId);
        nativeAd = ad;
        ad.setAdListener(new AdListener() {
            @Override
            public final void onAdClicked(Ad source) {

            }

            @Override
            public final void onAdLoaded(Ad source) {
                // Renders the ad at the SDK's 300-height template and adds it to the container.
                // This only happens once the asynchronous load started by loadAd succeeds.
                View adView = NativeAdView.render(Im_StartActivity.this, ad, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public final void onError(Ad source, AdError error) {

            }

            @Override
            public final void onLoggingImpression(Ad source) {
            }
        });
        ad.loadAd();

        menuImage = findViewById(R.id.view_popmenu_menu);
        // On API 23 and later, if the app cannot write system settings, the user is sent to this
        // package's settings page. The result returns with code 200, which matches no branch in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(i, 200);
        }
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final Im_StartActivity activity = Im_StartActivity.this;
                PopupMenu popup = new PopupMenu(activity, view);
                // Looks up the menu's internal popup helper by reflection
                try {
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every item in the inflated menu does the same thing: open the store link, or
                // show a toast when offline. The handler returns true for each item.
                popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        if (AdsHelper.isNetworkAvailable(activity)) {
                            try {
                                Uri marketUri = Uri.parse(AdsHelper.playStoreUrl);
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                                try {
                                    // A missing store handler gets a toast. The outer catch
                                    // silently drops any other failure, such as a bad URL.
                                    activity.startActivity(myAppLinkToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(activity.getApplicationContext(), " Unable to find app on Play Store", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Sets up the interstitial before any button can use AdsHelper.interstitial.
        AdsHelper.initAds(this, AdsHelper.interstitialPlacementId);


        // The permission request is made only if one or more of the three permissions is missing.
        // Its answer arrives in onRequestPermissionsResult under request code 1.
        boolean permissionsGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        if (!permissionsGranted) {
            ActivityCompat.requestPermissions(Im_StartActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, 1);
        }

        SpannableString privacyPolicy = new SpannableString("Privacy Policy");
        privacyPolicy.setSpan(new UnderlineSpan(), 0, privacyPolicy.length(), 0);


        isOnline = true;
        appGrid = findViewById(R.id.cmnOtherAppGrid);
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AdsHelper.isNetworkAvailable(Im_StartActivity.this)) {
                    try {
                        // The grid may be bound to the stored list, so the tapped item comes from it.
                        Uri appUri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).appLink.toString());
                        startActivity(new Intent(Intent.ACTION_VIEW, appUri));
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(Im_StartActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Chooses where the grid's data comes from. If the static list is already filled, it is
        // bound directly. If the device is online, a loader fetches the list. If it is offline,
        // the saved featured list is read from preferences and bound when present; it is read
        // twice, once for the check and once for the adapter.
        if (featuredApps.size() != 0) {
            bindGrid(this);
        } else if (isNetworkAvailable(this)) {
            appListLoader = new AppListLoader(AdsHelper.appListUrl, this).execute(new String[0]);
        } else {
            loadedFromServer = false;
            if (loadAppList(this, appListKey) != null) {
                appGrid.setAdapter(new AppAdapter(this, loadAppList(this, appListKey)));
            }

        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);

        findViewById(R.id.btnStartedit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFrameMode = false;
                pickImage();
            }
        });
        findViewById(R.id.btnStartAddFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFrameMode = true;
                pickImage();
            }
        });

        findViewById(R.id.btnStartMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Im_StartActivity.this, Im_MyCreationActivity.class));
                if (AdsHelper.interstitial.ad.isLoaded()) {
                    AdsHelper.interstitial.show();
                }
            }
        });
        findViewById(R.id.btnStartRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(Im_StartActivity.this)) {
                    final String appPackageName = getApplicationContext().getPackageName();
                    Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                    // These flags keep the store page out of this task's back stack and open it as
                    // a separate document.
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Falls back to the web store page when no app handles the market scheme.
                        // This second launch has no catch of its own.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection Available",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate and releases the native ad before the
        // activity goes away.
        unregisterReceiver(networkReceiver);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int permissionRequestCode, String[] permissions,
                                           int[] grantResults) {
        boolean readGranted = false;
        boolean writeGranted = false;
        switch (permissionRequestCode) {
            case 1:
                if (grantResults.length > 0) {
                    readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // Indexes 0 and 1 match read and write storage, the order used in onCreate.
                    // The camera result at index 2 is not checked, and the toast appears only when
                    // both storage permissions are granted.
                    writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (readGranted && writeGranted) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the app list off the main thread and parses it in onPostExecute on the main thread,
     * where it fills the static lists, saves them and rebinds the grid.
     */
    final class AppListLoader extends AsyncTask<Object, Object, Object> {
        String url;
        Context context;
        JSONArray appsArray = new JSONArray();


        AppListLoader(String url, Context context) {
            this.url = url;
            this.context = context;
        }


        @Override
        protected final Object doInBackground(Object[] params) {
            return new JsonFetcher().fetch(url);
        }

        @Override
        protected final void onPostExecute(Object result) {
            // A null result means nothing came back from the fetch. Parsing is skipped, but the
            // grid is still bound, and by now onPreExecute has emptied the list.
            JSONObject json = (JSONObject) result;
            if (json != null) {
                loadedFromServer = true;
                try {
                    JSONObject appJsonObject;
                    // Each element of the data array must have name, app_link, account_link and
                    // icon strings. A missing key throws and ends the loop, but the items already
                    // added stay in the lists.
                    appsArray = json.getJSONArray(dataKey);


                    for (int i = 0; i < appsArray.length(); i++) {
                        AppItem appItem = new AppItem();
                        appJsonObject = appsArray.getJSONObject(i);
                        String appName = appJsonObject.getString(nameKey);
                        String appLink = appJsonObject.getString(appLinkKey);
                        String accountLink = appJsonObject.getString(accountLinkKey);
                        String appImage = appJsonObject.getString(iconKey);
                        appItem.name = appName;
                        appItem.appLink = appLink;
                        appItem.accountLink = accountLink;
                        appItem.iconUrl = appImage;
                        // Indexes 0 to 7 go to the featured list and the rest to the other list.
                        // For example, 10 entries give 8 featured and 2 remaining. Every addition
                        // reshuffles and resaves that whole list, so the saved order is the last
                        // shuffle.
                        if (i < 8) {
                            featuredApps.add(appItem);
                            Collections.shuffle(featuredApps);
                            saveAppList(context, featuredApps, appListKey);
                        } else if (i > 7) {
                            remainingApps.add(appItem);
                            Collections.shuffle(remainingApps);
                            saveAppList(context, remainingApps, appGridKey);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs on success and on failure, so the grid always ends up bound to featuredApps
            // after a fetch.
            bindGrid(context);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are emptied before the fetch so the new response does not add duplicates
            // to them.
            featuredApps.clear();
            remainingApps.clear();
        }


    }

    public final class NetworkReceiver extends BroadcastReceiver {
        /**
         * Per-receiver flag. Only the first broadcast after registration sets isOnline.
         */
        boolean firstReceive = true;

        @Override
        public final void onReceive(final Context context, Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (firstReceive) {
                firstReceive = false;
                isOnline = true;
                Log.d("Network Available ", "Flag No 22");
            }

            // Looks up Wi-Fi and mobile separately. Either one being available is enough to go on
            // to the active-network check.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A device without a mobile radio (or without Wi-Fi) has no info for that type.
            if ((wifiNetworkInfo != null && wifiNetworkInfo.isAvailable())
                    || (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                if (isNetworkAvailable(context)) {
                    Log.d("Network Available ", "Flag No 2");
                    final Im_StartActivity activity = Im_StartActivity.this;

                    // Retries loading the app list once the connection has settled
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {

                            // Nothing runs once the activity is gone, and no second loader starts
                            // while one is still filling the lists.
                            if (!loadedFromServer && !activity.isFinishing() && !activity.isDestroyed()
                                    && (appListLoader == null || appListLoader.getStatus() != AsyncTask.Status.RUNNING)) {
                                if (isNetworkAvailable(context)) {
                                    try {
                                        // An empty featured list starts a new fetch. A filled one
                                        // is only rebound, which also replaces a grid that was
                                        // showing the list read from preferences.
                                        if (featuredApps.size() == 0) {
                                            appListLoader = new AppListLoader(AdsHelper.appListUrl, context).execute(new String[0]);
                                        } else {
                                            activity.bindGrid(context);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }, 4000);
                    // These resets happen at once, not when the delayed task runs.
                    isOnline = false;
                    loadedFromServer = false;
                }
            }
        }
    }
}
