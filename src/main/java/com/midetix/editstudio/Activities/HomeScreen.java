/*
 * Runs the home screen. Three editor tiles each start the same chain: storage permission check,
 * gallery pick, crop, then editor launch, with selectedEditor carrying the chosen tile across
 * those activity results. A Timer posts to a main-thread Handler every few seconds to advance an
 * image slider, and onDestroy cancels it. Other tiles open saved work or the privacy screen behind
 * interstitial ads, or open a store page directly. Back presses go through a rating dialog, which
 * is shown while a preference says no rating was submitted.
 */
package com.midetix.editstudio.Activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.hsalf.smilerating.SmileRating;
import com.midetix.editstudio.Adapters.Slider_adapter_home;
import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MyConst;
import com.midetix.editstudio.Utilities.PrefrenceClass;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.Timer;
import java.util.TimerTask;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

    static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Example+Dev+Team";
    LinearLayout LL_MyWork, LL_MoreApp, LL_Splatter, LL_Insta, LL_PhotoFrame, LL_Privacy;
    RelativeLayout NativeAd;
    /**
     * Request codes that onActivityResult compares to tell a gallery pick (10) from a crop result
     * (11).
     */
    int PICK_IMAGE_REQUEST = 10;
    int CROP_REQUEST = 11;
    /**
     * Stays -1 until a tile is tapped, and handelcroped starts nothing for -1.
     */
    int selectedEditor = -1;
    ViewPager viewPager;
    LinearLayout dotsLayout;
    TextView[] dots;
    Slider_adapter_home slider_adapter_home;
    SpringDotsIndicator springDotsIndicator;

    /**
     * Index of the next slide the timer will show. Only the timer's runnable reads and writes it,
     * so a manual swipe does not change where auto-advance continues.
     */
    int currentPage = 0;
    Timer timer;
    /**
     * The first slide change comes 500 ms after onCreate, then one every 3000 ms.
     */
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Runs after setContentView because it walks the views already inflated into the content
        // root.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));
        // Must run before the native ad call below, which needs NativeAd to be set.
        findControls();

        dotsLayout = findViewById(R.id.dotsLayout1);
        springDotsIndicator = findViewById(R.id.spring_dots_indicator);

        viewPager = findViewById(R.id.viewpager1);
        slider_adapter_home = new Slider_adapter_home(getApplicationContext());
        viewPager.setAdapter(slider_adapter_home);
        springDotsIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        final PrefrenceClass pc=new PrefrenceClass(this);
        // The flag is cleared right after CopyZipService starts, so the service is started only on
        // a launch where the preference still reads true.
        if (pc.getIsSplashVisible()) {
            startService(new Intent(this, CopyZipService.class));
            pc.setIsSplashVisible(false);
        }


        try {
            // The Handler is created on the main thread and bound to its looper, so the runnable
            // posted from the timer thread runs on the UI thread, where setCurrentItem may touch
            // views.
            final Handler handler = new Handler();
            final Runnable showNextSlide = new Runnable() {
                public void run() {
                    // Example: while currentPage is 0, 1 and 2, slides 0, 1 and 2 are shown. On
                    // the fourth tick it is 3, so it resets to 0, slide 0 is shown and currentPage
                    // becomes 1. The post-increment passes the old value.
                    if (currentPage == 3) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, true);
                }
            };

            // The Timer owns a background thread that keeps running until onDestroy cancels it.
            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {

                    handler.post(showNextSlide);
                }
            }, DELAY_MS, PERIOD_MS);

        } catch (Exception e) {
            Log.e("error-->", e.toString());
        }

        // When the native ad loads, the slider is hidden to make room for it. Failure or dismissal
        // leaves the slider as it is.
        new AdOptimizationNew().displayFBNative(this, NativeAd, new AdOptimizationNew.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {
                viewPager.setVisibility(View.GONE);
            }

            @Override
            public void onAdsFailedToLoad(int errorcode) {

            }

            @Override
            public void onAdsDismissed() {

            }
        });

    }


    /**
     * Looks up the six tiles and the ad container, and routes every tile click to onClick.
     */
    private void findControls() {

        NativeAd = findViewById(R.id.NativeAd);

        LL_Splatter = findViewById(R.id.LL_Splatter);
        LL_Insta = findViewById(R.id.LL_Insta);
        LL_PhotoFrame = findViewById(R.id.LL_PhotoFrame);
        LL_MyWork = findViewById(R.id.LL_MyWork);
        LL_MoreApp = findViewById(R.id.LL_MoreApp);
        LL_Privacy = findViewById(R.id.LL_Privacy);

        LL_Splatter.setOnClickListener(HomeScreen.this);
        LL_Insta.setOnClickListener(this);
        LL_PhotoFrame.setOnClickListener(this);
        LL_MyWork.setOnClickListener(this);
        LL_MoreApp.setOnClickListener(this);
        LL_Privacy.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {

        // Views whose id is not listed here do nothing.
        switch (view.getId()) {

            case R.id.LL_Splatter:

                // selectedEditor records which tile was tapped. It survives the gallery pick and the
                // crop, and handelcroped reads it to choose the editor (0 for SplaterActivity, 1
                // for Insta_square_Effect, 2 for PIPEffectActivity).
                selectedEditor = 0;
                // If both storage permissions are already held, the gallery opens at once.
                // Otherwise onRequestPermissionsResult opens it once both are granted, using the
                // selectedEditor set just above.
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;
            case R.id.LL_Insta:

                selectedEditor = 1;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;
            case R.id.LL_PhotoFrame:

                selectedEditor = 2;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;


            case R.id.LL_MyWork:
                // MyWork opens only from the failure or dismissal callbacks. The load callback
                // does nothing, so the ad stays on screen until it is closed.
                new AdOptimizationNew().displayFBInterstitialAd(this, new AdOptimizationNew.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int errocode) {

                        Intent intent = new Intent(HomeScreen.this, MyWork.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onAdsDismissed() {

                        Intent intent = new Intent(HomeScreen.this, MyWork.class);
                        startActivity(intent);

                    }
                });


                break;

            case R.id.LL_MoreApp:
                // Opens MORE_APPS with ACTION_VIEW, with no ad step first.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(MORE_APPS));
                startActivity(goToMarket);

                break;

            case R.id.LL_Privacy:

                // Two ad steps: one interstitial is tried first, and if it fails a second one is
                // tried. PrivacyPolicy opens when whichever ad ran is dismissed, or when both fail
                // to load.
                new AdOptimizationNew().displayAMInterstitialAd(HomeScreen.this, new AdOptimizationNew.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int errocode) {

                        new AdOptimizationNew().displayFBInterstitialAd(HomeScreen.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {


                            }

                            @Override
                            public void onAdsFailedToLoad(int errorcode) {
                                Intent intent = new Intent(HomeScreen.this, PrivacyPolicy.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdsDismissed() {
                                Intent intent = new Intent(HomeScreen.this, PrivacyPolicy.class);
                                startActivity(intent);

                            }
                        });
                    }

                    @Override
                    public void onAdsDismissed() {


                        Intent intent = new Intent(HomeScreen.this, PrivacyPolicy.class);
                        startActivity(intent);
                    }
                });


                break;
        }

    }

    /**
     * Asks for read and write storage together. The answer arrives in onRequestPermissionsResult
     * under RequestPermissionCode.
     */
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(HomeScreen.this, new String[]
                {
                        READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {

            case RequestPermissionCode:

                // An empty result array stops the flow here with no message.
                if (grantResults.length > 0) {

                    boolean readperm = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeperm = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // The picker opens only if both permissions are granted. Any denial ends the
                    // flow silently, and the tile must be tapped again.
                    if (readperm && writeperm) {

                        pickImageFromGallery();

                    }
                }

                break;
        }
    }

    /**
     * 7 only has to match the code passed in RequestMultiplePermission.
     */
    public static final int RequestPermissionCode = 7;

    // Checking permission is enabled or not using function starts from here.
    public boolean CheckingPermissionIsEnabledOrNot() {

        // Both permissions must be granted for this to return true. One granted and one denied
        // counts as not enabled.
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }


    private void pickImageFromGallery() {
        // Starts the picker for external images. Its result returns to onActivityResult under
        // PICK_IMAGE_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    private void startCropActivity(String picpath)
    {

        Intent intent = new Intent(HomeScreen.this, CropNew.class);
        intent.putExtra("picturePath", picpath);
        // Only the splatter and square-effect flows pass the "Frame" crop mode. The photo-frame
        // flow (selectedEditor 2) sends no "Crop" extra.
        if (selectedEditor == 1 || selectedEditor == 0) {
            intent.putExtra("Crop", "Frame");
        }
        Log.d("qwertyuiop", "path2: " + picpath);
        startActivityForResult(intent, CROP_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches need RESULT_OK and non-null data, so cancelling the picker or the crop
        // ends the flow without any action.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();

            // Turns the picked content URI into a file path through the DATA column, because
            // CropNew is handed a path string, not a URI.
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};

            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            // A null cursor or one with no rows returns before the crop screen is started.
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            Log.d("qwertyuiop", "path: " + picturePath);

            startCropActivity(picturePath);

        } else if (requestCode == CROP_REQUEST && resultCode == RESULT_OK && data != null) {

            // CropNew returns the output path in "result_path". It is passed on unchanged, even if
            // it is null.
            String resultPath = data.getStringExtra("result_path");

            handelcroped(resultPath);

        }
    }

    /**
     * Sends the cropped image path to the editor chosen by selectedEditor. Any value outside 0 to 2
     * starts nothing.
     */
    private void handelcroped(String path) {

        switch (selectedEditor) {
            case 0:
                Intent intent = new Intent(getApplicationContext(), SplaterActivity.class);
                intent.putExtra("CropImg", path);
                startActivity(intent);
                break;

            case 1:
                Intent intent1 = new Intent(getApplicationContext(), Insta_square_Effect.class);
                intent1.putExtra("CropImg", path);
                startActivity(intent1);
                break;

            case 2:
                Intent intent2 = new Intent(getApplicationContext(), PIPEffectActivity.class);
                intent2.putExtra("CropImg", path);
                startActivity(intent2);
                break;
        }

    }



    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts slide changes for this activity's pager.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly here. showRatingDialog decides whether to
        // finish or show the dialog.
        showRatingDialog();
    }

    public void showRatingDialog() {
        final PrefrenceClass objPref = new PrefrenceClass(this);
        // The dialog appears while the preference says the app was not rated. Otherwise finish and
        // finishAffinity close this activity and those below it in the task.
        if (!objPref.getAlreadyRateApp()) {
            final Dialog ratingDialog = new Dialog(this);
            ratingDialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingDialog.setContentView(R.layout.dialog_ratting);
            TextView feedbackButton = ratingDialog.findViewById(R.id.btn_feedback);
            TextView submitButton = ratingDialog.findViewById(R.id.btnsubmit);
            ImageView cancelButton = ratingDialog.findViewById(R.id.btncancel);
            final SmileRating ratingbar = ratingDialog.findViewById(R.id.ratingbar);
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ratingDialog.dismiss();
                    MyConst.sendFeedback(HomeScreen.this);
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is set before the rating is inspected. Any tap on submit,
                    // even with zero stars, keeps the dialog from appearing on later back presses.
                    objPref.setAlreadyRateApp(true);
                    // A rating above 3 (4 or 5) starts a new HomeScreen, closes the dialog and
                    // calls rateApp. Exactly 0 shows a toast and keeps the dialog open. Ratings
                    // from 1 to 3 just close it and leave the activity running.
                    if (ratingbar.getRating() > 3.0f) {
                        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                        startActivity(intent);
                        ratingDialog.dismiss();
                        MyConst.rateApp(HomeScreen.this);
                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(HomeScreen.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        ratingDialog.dismiss();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ratingDialog.dismiss();
                    finish();
                }
            });
            // Not cancelable, so back presses and outside touches do not close it. Only the three
            // buttons do.
            ratingDialog.setCancelable(false);
            ratingDialog.show();
        } else {
            finish();
            finishAffinity();
        }
    }

    /**
     * All three callbacks are empty, so registering this listener does not change paging. Slide
     * position under auto-advance comes only from currentPage.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
