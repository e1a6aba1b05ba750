/*
 * Lets the user crop an image and returns the saved crop to the caller. onCreate loads the picture
 * named by the picturePath extra into the CropImageView and starts in free mode. When the Crop
 * extra is "Frame", it hides the ratio tab bar and locks the box to a square. Ratio buttons go
 * through btnListener, which sets the crop mode and calls selection to highlight the pressed
 * button. Done saves the cropped bitmap and shows an interstitial ad with a fallback. Only after
 * the ad closes, or both ads fail, does it set RESULT_OK with the path under result_path and
 * finish.
 */
package com.midetix.editstudio.Activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.isseiaoki.simplecropview.CropImageView;
import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MyConst;

public class CropNew extends AppCompatActivity
{
    /**
     * One listener serves every button registered in bindViews, switching on the view id; ratio
     * buttons both highlight themselves and change the crop mode, while the rotate, pick and done
     * buttons leave the highlight as it is.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener()
    {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.button16_9:
                    selection(button16_9);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.button1_1:
                    selection(button1_1);
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                // button1_1_1 gives the same square mode as button1_1, and button3_4_1 the same
                // 3:4 mode as button3_4; they differ only in which button gets highlighted.
                case R.id.button1_1_1:
                    selection(button1_1_1);
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:
                    selection(button3_4);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button3_4_1:
                    selection(button3_4_1);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    selection(button4_3);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:
                    selection(button9_16);
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.buttonCustom:
                    selection(buttonCustom);
                    // A fixed 7:5 custom ratio, so a crop box 700 pixels wide is 500 pixels tall.
                    cropImageView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonDone:

                    // The cropped bitmap is saved before any ad shows, so the returned path holds
                    // the crop as it was at the moment Done was tapped.
                    final String imagePath=MyConst.saveToInternalStorage(cropImageView.getCroppedBitmap(),getApplicationContext());
                    // The result is delivered only from the dismissed or failed callbacks;
                    // onAdsLoaded does nothing, so the activity stays open while an ad is on
                    // screen.
                    new AdOptimizationNew().displayAMInterstitialAd(CropNew.this, new AdOptimizationNew.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            Log.d("qwertyuiop", "path6: "+imagePath);
                            Intent intent = new Intent();
                            intent.putExtra("result_path", imagePath);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {
                            // If the first ad cannot load, the second ad helper is tried; its
                            // dismiss and failure callbacks return the same result, so the caller
                            // gets the path whether or not any ad appears.
                            new AdOptimizationNew().displayFBInterstitialAd(CropNew.this, new AdOptimizationNew.OnAdsListner() {
                                @Override
                                public void onAdsDismissed() {
                                    Log.d("qwertyuiop", "path6: "+imagePath);
                                    Intent intent = new Intent();
                                    intent.putExtra("result_path", imagePath);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onAdsFailedToLoad(int fbErrorCode) {
                                    Log.d("qwertyuiop", "path6: "+imagePath);
                                    Intent intent = new Intent();
                                    intent.putExtra("result_path", imagePath);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {

                                }
                            });
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {

                        }
                    });
                    break;
                case R.id.buttonFitImage:
                    selection(buttonFitImage);
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    cropImageView.getActualCropRect();
                    break;
                case R.id.buttonFree:
                    selection(buttonFree);
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.buttonPickImage:
                    pickImageFromGallery();
                    break;
                case R.id.buttonRotateLeft:
                    // Rotation turns the image by 90 degrees left or right without changing the
                    // crop mode or the highlighted button.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so it is shared across instances and keeps the last gallery pick after this activity
     * finishes.
     */
    public static Bitmap bitmap;
    Button button16_9;
    Button button1_1;
    Button button1_1_1;
    Button button3_4;
    Button button3_4_1;
    Button button4_3;
    Button button9_16;
    Button buttonCustom;
    Button buttonFitImage;
    Button buttonFree;

    HorizontalScrollView tab_bar;
    HorizontalScrollView shape_crop;
    CropImageView cropImageView;
    Bundle extras;
    String picturePath;
    /**
     * Request code passed with the gallery pick; onActivityResult does not compare it.
     */
    int PICK_IMAGE_REQUEST = 10;

    /**
     * Holds the Crop extra; it is null when the extra is absent, a case onCreate handles through
     * its catch.
     */
    String Crop;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_new);
        extras = getIntent().getExtras();
        // bindViews must run first because it assigns cropImageView, which is used below; findView
        // must run before selection, which touches every ratio button field.
        bindViews();
        Font.FONT_BALOO.applyAllView(CropNew.this, (ViewGroup) findViewById(android.R.id.content));
        findView();
        if (extras != null)
        {
            picturePath = extras.getString("picturePath");
            // Glide loads the path asynchronously, so the image may appear after onCreate has
            // returned.
            Glide.with(this).load(picturePath).into(cropImageView);
            Crop = extras.getString("Crop");

        }
        // Free mode with its button highlighted is the default on every start; the Frame check
        // below may then switch the box to square.
        selection(buttonFree);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);

        try {
            // If Crop is null, equals throws and the empty catch swallows it, so the tab bar keeps
            // whatever visibility the layout gives it and free mode stays in effect.
            if (Crop.equals("Frame"))
            {
                tab_bar.setVisibility(View.GONE);
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            }
            else {
                tab_bar.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

    }

    private void findView()
    {
        buttonFitImage = (Button) findViewById(R.id.buttonFitImage);
        button1_1 = (Button) findViewById(R.id.button1_1);
        button3_4 = (Button) findViewById(R.id.button3_4);
        button4_3 = (Button) findViewById(R.id.button4_3);
        button9_16 = (Button) findViewById(R.id.button9_16);
        button16_9 = (Button) findViewById(R.id.button16_9);
        buttonFree = (Button) findViewById(R.id.buttonFree);
        buttonCustom = (Button) findViewById(R.id.buttonCustom);
        tab_bar = (HorizontalScrollView) findViewById(R.id.tab_bar);
        shape_crop = (HorizontalScrollView) findViewById(R.id.shape_crop);
        button1_1_1 = (Button) findViewById(R.id.button1_1_1);
        button3_4_1 = (Button) findViewById(R.id.button3_4_1);

    }

    private void bindViews()
    {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(btnListener);
        findViewById(R.id.button1_1).setOnClickListener(btnListener);
        findViewById(R.id.button3_4).setOnClickListener(btnListener);
        findViewById(R.id.button4_3).setOnClickListener(btnListener);
        findViewById(R.id.button9_16).setOnClickListener(btnListener);
        findViewById(R.id.button16_9).setOnClickListener(btnListener);
        findViewById(R.id.buttonFree).setOnClickListener(btnListener);
        findViewById(R.id.buttonPickImage).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(btnListener);
        findViewById(R.id.buttonCustom).setOnClickListener(btnListener);
        findViewById(R.id.button1_1_1).setOnClickListener(btnListener);
        findViewById(R.id.button3_4_1).setOnClickListener(btnListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void selection(Button button)
    {
        buttonFitImage.setBackgroundColor(getResources().getColor(R.color.dd));
        button1_1.setBackgroundColor(getResources().getColor(R.color.dd));
        button3_4.setBackgroundColor(getResources().getColor(R.color.dd));
        button4_3.setBackgroundColor(getResources().getColor(R.color.dd));
        button9_16.setBackgroundColor(getResources().getColor(R.color.dd));
        button16_9.setBackgroundColor(getResources().getColor(R.color.dd));
        buttonFree.setBackgroundColor(getResources().getColor(R.color.dd));
        buttonCustom.setBackgroundColor(getResources().getColor(R.color.dd));
        button3_4_1.setBackgroundColor(getResources().getColor(R.color.dd));
        button1_1_1.setBackgroundColor(getResources().getColor(R.color.dd));

        buttonFitImage.setTextColor(Color.parseColor("#000000"));
        button1_1.setTextColor(Color.parseColor("#000000"));
        button3_4.setTextColor(Color.parseColor("#000000"));
        button4_3.setTextColor(Color.parseColor("#000000"));
        button9_16.setTextColor(Color.parseColor("#000000"));
        button16_9.setTextColor(Color.parseColor("#000000"));
        buttonFree.setTextColor(Color.parseColor("#000000"));
        buttonCustom.setTextColor(Color.parseColor("#000000"));
        button1_1_1.setTextColor(Color.parseColor("#000000"));
        button3_4_1.setTextColor(Color.parseColor("#000000"));

        button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        button.setTextColor(Color.parseColor("#ffffff"));

    }

    public void pickImageFromGallery()
    {
        // Opens the system picker over external images; the chosen image comes back through
        // onActivityResult.
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI), this.PICK_IMAGE_REQUEST);
    }

    protected void onActivityResult(int requestCode,int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the request code nor the result code is checked, so any returned intent with
        // data replaces the image. A cancelled pick gives null data, which throws and is caught,
        // leaving the current image in place.
        try
        {
            Uri imageUri = data.getData();
            // The full-size bitmap is decoded and stored in the static field before it is shown
            // for cropping.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            this.cropImageView.setImageBitmap(bitmap);
        } catch (Exception e)
        {
            Uri.parse(picturePath);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Finishing without setResult returns RESULT_CANCELED and no path to the caller.
        finish();
    }
}
