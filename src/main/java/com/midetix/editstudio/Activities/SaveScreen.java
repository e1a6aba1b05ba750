/*
 * The activity shows the image saved at the path passed in its launch extras and lets the user
 * share that file, then leads back to HomeScreen. onCreate reads the path, decodes it for display
 * and loads a native ad. Each share button turns the same path into a content URI through
 * FileProvider, either for one fixed app package or for a system chooser. Both the back key and
 * the home button go through showRatingDialog. That method shows a rating prompt until a stored
 * preference says the user has rated, and after that goes straight home in a new task.
 */
package com.midetix.editstudio.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.hsalf.smilerating.SmileRating;
import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MyConst;
import com.midetix.editstudio.Utilities.PrefrenceClass;

import java.io.File;

public class SaveScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Launch extras, kept after onCreate because every share handler reads "imagePath" from them
     * again instead of using imagePath.
     */
    Bundle extras;
    String imagePath;
    /**
     * Decoded once in onCreate and only used to fill profile_image.
     */
    Bitmap mainBitmap;
    ImageView profile_image, imgWhatsup, imgfacebook, imgInsta, imgMoreApp, imgButtonImage;
    RelativeLayout LL_ImgLin, LL_AdLayout;
    LinearLayout LL_ShareLin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_screen);
        // Runs after setContentView, so the font reaches every view inflated under the content
        // root.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        // Must come before the ad call and the extras block, since both use views that this method
        // looks up (LL_AdLayout, profile_image).
        FindControls();
        // The native ad is placed into LL_AdLayout; the callbacks do nothing, so whether the ad
        // loads has no effect on the screen.
        new AdOptimizationNew().displayFBNative(this, LL_AdLayout, new AdOptimizationNew.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {

            }

            @Override
            public void onAdsFailedToLoad(int error_code) {

            }

            @Override
            public void onAdsDismissed() {

            }
        });

        extras = getIntent().getExtras();
        // Without extras the image view stays empty, and later shares fail inside their try
        // blocks.
        if (extras != null) {
            imagePath = extras.getString("imagePath");
            Log.d("qwertyuiop", "path5: " + imagePath);
            mainBitmap = MyConst.getBitmapFromPath(imagePath);
            profile_image.setImageBitmap(mainBitmap);
        }
    }

    private void FindControls() {

        imgWhatsup = findViewById(R.id.imgWhatsup);
        imgfacebook = findViewById(R.id.imgfacebook);
        imgInsta = findViewById(R.id.imgInsta);
        imgMoreApp = findViewById(R.id.imgMoreApp);
        profile_image = findViewById(R.id.profile_image);

        LL_ImgLin = findViewById(R.id.LL_ImgLin);
        LL_ShareLin = findViewById(R.id.LL_ShareLin);
        LL_AdLayout = findViewById(R.id.LL_AdLayout);
        imgButtonImage = findViewById(R.id.imgButtonImage);

        imgWhatsup.setOnClickListener(this);
        imgfacebook.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        imgMoreApp.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
    }

    private void shareImage() {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("*/*");
            sendIntent.putExtra("android.intent.extra.TEXT", "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
            String path = extras.get("imagePath").toString();
            File file = new File(path);
            // getUriForFile needs a registered provider whose authority equals the package name
            // and whose paths cover the file. Otherwise it throws.
            Uri bmpUri = FileProvider.getUriForFile(this, getPackageName(), file);
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra("android.intent.extra.STREAM", bmpUri);
            startActivity(Intent.createChooser(sendIntent, "Share Image!"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a direct SEND intent restricted to the package in app. If that package is not
     * installed, startActivity throws. The caller catches that exception and turns it into a
     * toast.
     */
    private void shareImageToApp(String path, String app) {
        File file = new File(path);
        Uri bmpUri = FileProvider.getUriForFile(this, getPackageName(), file);
        Intent intent = ShareCompat.IntentBuilder.from(this).setStream(bmpUri).getIntent();
        intent.setPackage(app);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setAction(Intent.ACTION_SEND);
        intent.setDataAndType(bmpUri, "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch catches every exception and shows the same "not installed" toast. So a
            // missing extra or a provider error reads to the user like an absent app.
            case R.id.imgWhatsup:
                try {
                    String path = extras.get("imagePath").toString();
                    String app = "com.whatsapp";
                    shareImageToApp(path, app);

                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgfacebook:
                try {
                    String path = extras.get("imagePath").toString();
                    String app = "com.facebook.katana";
                    shareImageToApp(path, app);
                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgInsta:
                try {
                    String path = extras.get("imagePath").toString();
                    String app = "com.instagram.android";
                    shareImageToApp(path, app);
                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgMoreApp:
                shareImage();
                break;
            case R.id.imgButtonImage:
                showRatingDialog(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showRatingDialog(false);
    }

    /**
     * fromMenu is true from the home button and false from back. Once the app is marked as rated,
     * both values lead to the same navigation.
     */
    public void showRatingDialog(boolean fromMenu) {

        final PrefrenceClass objPref = new PrefrenceClass(SaveScreen.this);

        if (objPref.getAlreadyRateApp() == false) {
            final Dialog ratingDialog = new Dialog(this);

            ratingDialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            // Asked for before setContentView, because window features must be requested before
            // content is added.
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingDialog.setContentView(R.layout.dialog_ratting);

            final TextView feedback = ratingDialog.findViewById(R.id.btn_feedback);
            final TextView submit = ratingDialog.findViewById(R.id.btnsubmit);
            final ImageView cancel = ratingDialog.findViewById(R.id.btncancel);
            final SmileRating ratingbar = ratingDialog.findViewById(R.id.ratingbar);
            feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ratingDialog.dismiss();
                    MyConst.sendFeedback(SaveScreen.this);

                }
            });
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stored on every submit press, before the rating is read.
                    objPref.setAlreadyRateApp(true);
                    // Example: a rating of 4 passes this check, so the user goes home and rateApp
                    // runs. A rating of 3 falls to the else branch and goes home only. A rating of
                    // 0 shows a toast and leaves the dialog open.
                    if (ratingbar.getRating() > 3.0f) {

                        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                        startActivity(intent);
                        ratingDialog.dismiss();
                        MyConst.rateApp(SaveScreen.this);

                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(SaveScreen.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                        startActivity(intent);
                        ratingDialog.dismiss();
                    }

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ratingDialog.dismiss();
                    // The interstitial starts after the dialog is gone. Home opens only once the
                    // ad fails or is dismissed; a loaded ad does nothing until it is dismissed.
                    new AdOptimizationNew().displayFBInterstitialAd(SaveScreen.this, new AdOptimizationNew.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdsFailedToLoad(int error_code) {
                            Intent intent = new Intent(SaveScreen.this, HomeScreen.class);
                            // CLEAR_TASK with NEW_TASK replaces the whole back stack, this screen
                            // included, so no finish() call is needed here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdsDismissed() {
                            Intent intent = new Intent(SaveScreen.this, HomeScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                }
            });

            // Back presses and outside taps cannot close the dialog, so only feedback, submit and
            // cancel leave it.
            ratingDialog.setCancelable(false);

            ratingDialog.show();
        }
        else {
            if (fromMenu) {
                Intent intent = new Intent(SaveScreen.this, HomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // finish() ends this activity, and the new task has already cleared the old stack.
                finish();
            } else {
                Intent intent = new Intent(SaveScreen.this, HomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        }
    }
}
