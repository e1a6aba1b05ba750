/*
 * Launch screen that starts the StartApp SDK, stores the key from MyConst.generateKey in
 * preferences and applies the Baloo font to every view in the layout. It then decides between
 * going straight to start_activity and first asking for storage read and write permission. The
 * permission callback leads into the same start_activity path whether the user grants or denies,
 * so the dialog only adds a wait. One Handler carries the delayed ad step and is cleared in
 * onDestroy, so a splash closed early never runs it.
 */
package com.midetix.editstudio.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MyConst;
import com.midetix.editstudio.Utilities.PrefrenceClass;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class splash_screen extends AppCompatActivity {
    int count = 1;
    Thread thread;
    /**
     * Request code passed with the permission dialog and matched in onRequestPermissionsResult to
     * recognise this screen's request.
     */
    public static final int RequestPermissionCode = 7;
    PrefrenceClass objPrefs;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted work runs on the UI thread; start_activity posts to it and onDestroy clears it.
     */
    Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is set up before the layout, and its own splash and automatic interstitials are
        // turned off so that SDK shows no screens over this one.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_main);
        objPrefs = new PrefrenceClass(this);
        // The key is recomputed and written on every launch, so it is already stored when
        // HomeScreen is started later.
        objPrefs.setKey(MyConst.generateKey(this));
        // Must come after setContentView, because it walks the views already inflated under the
        // content root.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));


        // With both permissions already held no dialog appears and the timed sequence starts at
        // once; otherwise it starts from the permission result callback.
        if (CheckingPermissionIsEnabledOrNot()) {
            start_activity();
        } else {
            RequestMultiplePermission();
        }
    }


    /**
     * Waits 3000 ms, then shows the interstitial. HomeScreen opens only from its dismissed or
     * failed callback, so if neither fires the splash stays up. A splash closed before then
     * drops the wait in onDestroy.
     */
    public void start_activity() {

        // Posted on the shared handler so onDestroy can cancel it; the body runs once, 3000 ms
        // after posting.
        handler.postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

            @Override
            public void run() {

                // Navigation happens only in the dismissed and failed callbacks, so onAdsLoaded is
                // left empty and HomeScreen waits until the ad is closed.
                new AdOptimizationNew().displayFBInterstitialAd(splash_screen.this, new AdOptimizationNew.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsDismissed() {
                        // finish() after startActivity removes the splash from the back stack, so
                        // Back from HomeScreen does not return here.
                        Intent intent = new Intent(splash_screen.this, HomeScreen.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAdsFailedToLoad(int err) {
                        Intent intent = new Intent(splash_screen.this, HomeScreen.class);
                        startActivity(intent);
                        finish();
                    }
                });


            }
        }, 3000);
    }


    @Override
    protected void onDestroy() {
        // Passing a null token removes every pending callback and message on this handler,
        // including the delayed ad step.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Both storage permissions are requested in one dialog; their results come back in this array
     * order, read first, then write.
     */
    private void RequestMultiplePermission() {

        ActivityCompat.requestPermissions(splash_screen.this, new String[]
                {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, RequestPermissionCode);

    }

    /**
     * A grant and a denial both lead to start_activity, so refusing storage access does not block
     * the app from opening.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // grantResults can be empty when the request is interrupted; then nothing is
                // started and the splash stays on screen.
                if (grantResults.length > 0) {

                    // Index 0 is read and index 1 is write, matching the order used in
                    // RequestMultiplePermission.
                    boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readGranted && writeGranted) {
                        start_activity();
                    } else {
                        start_activity();
                    }
                }

                break;
        }
    }

    /**
     * Returns true only when both read and write storage are granted; the check uses the
     * application context.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }
}
