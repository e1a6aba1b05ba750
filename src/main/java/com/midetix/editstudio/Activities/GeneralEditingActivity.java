package com.midetix.editstudio.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.midetix.editstudio.Adapters.FilterEffectAdepter;
import com.midetix.editstudio.Adapters.GenralStickerAdepter;
import com.midetix.editstudio.Adapters.StickerAdapter;
import com.midetix.editstudio.Adapters.TextColorAdapter;
import com.midetix.editstudio.Adapters.TextStyleAdapter;
import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.ImageFilter;
import com.midetix.editstudio.Utilities.MyConst;
import com.midetix.editstudio.Utilities.MyProgressDialog;
import com.midetix.editstudio.mystickerlib.DrawableSticker;
import com.midetix.editstudio.mystickerlib.Sticker;
import com.midetix.editstudio.mystickerlib.StickerView;
import com.midetix.editstudio.mystickerlib.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Receives the callbacks of the list adapters it builds: setOverLay from the filter list,
 * onStickerCategorySelected from the sticker category list, addSticker(String, boolean) from a
 * pack's sticker strip, callback from the font list and setMyColor from the color swatches.
 */
public class GeneralEditingActivity extends AppCompatActivity implements View.OnClickListener, FilterEffectAdepter.setOverLay, GenralStickerAdepter.StickerCategoryListener, StickerAdapter.AddSticker, TextStyleAdapter.MyListener, TextColorAdapter.SetMyColor {
    /**
     * Request code for TextEditActivity; onActivityResult reads the "result_string" extra only
     * when this code comes back with RESULT_OK and non-null data.
     */
    public static int TEXT_REQ = 99;
    RelativeLayout ADDIns;
    LinearLayout LL_Brightness, LL_Contrast, LL_Saturation, LL_Vignette, LL_Sharpness, LL_Text, LL_Curve, LL_Typography, LL_Sticker, LL_Smileys, LL_RecycleEffect, LL_MainMenu;
    RecyclerView Recycle, SubSticker, sub_Cat_recyclerView;
    HorizontalScrollView horizontalScrollView;
    SeekBar editingSeekBar, textOpacitySeekBar;
    ImageView seekImage, imgButtonImage, imgReset, img_add_text, img_txtStyle, img_txt_color, img_txt_opac;
    LinearLayout seekBarLayout;
    LinearLayout listContainerLayout;
    LinearLayout textOperations;
    TextView text_add_txt, text_style_txt, text_color_txt, text_opac_txt, txtProgress, txtProgressValue;
    RelativeLayout btn_txt_opac, btn_txt_color, bannerAd, btn_txt_style, btn_edt_txt;
    /**
     * Last value of each adjustment slider, kept across panel switches so reopening a slider
     * restores it, and pushed into the filter group by setFilters. The defaults 50, 50, 50, 75, 50
     * match the imgReset and seekBarImage handlers; 75 for vignette and 50 for sharpness equal
     * those sliders' setMax, so those defaults sit at the top of their ranges.
     */
    int PrevBrightness = 50;
    int PrevContrast = 50;
    int PrevSaturation = 50;
    int PrevVignette = 75;
    int PrevSharpness = 50;
    public LinearLayout more, LL_stickerlin;
    TextView more11;
    LottieAnimationView store, ic_store11;

    ImageView mainImage, ic_colorPicker, refreshOpac;
    /**
     * Each adjuster wraps one filter built by setFilters; both are replaced together on every
     * setFilters call, so they point into the group that gpuImage currently renders.
     */
    private ImageFilter.FilterAdjuster mContrastFilterAdjuster;
    private ImageFilter.FilterAdjuster mBrightnessFilterAdjuster;
    private ImageFilter.FilterAdjuster mSaturationFilterAdjuster;
    private ImageFilter.FilterAdjuster mVignetteFilterAdjuster;
    private ImageFilter.FilterAdjuster mSharpnessFilterAdjuster;
    GPUImageContrastFilter contrastFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageTwoInputFilter blendFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageSharpenFilter sharpnessFilter;
    GPUImageFilterGroup filterGroup;
    /**
     * Renders the adjustment filter group; created in FindControls, which has to run before
     * setFilters calls setFilter on it.
     */
    GPUImage gpuImage;

    /**
     * Which adjustment the shared editingSeekBar drives: 1 brightness, 2 contrast, 3 saturation, 4
     * vignette, 5 sharpness. 0 is set while a slider is being switched and 6 marks the text panel;
     * the slider listener ignores both.
     */
    int sCounter = 0;

    /**
     * The image as loaded from imagePath; slider renders and curve previews start from this bitmap
     * and never write back to it, so effects do not stack. The reset dialog reloads it from disk.
     */
    Bitmap mainBitmap;
    Bundle extras;
    /**
     * Kept so the reset dialog can reload the image.
     */
    String imagePath;
    /**
     * Working text state. applyChangesInText copies these onto a text sticker, addSticker sets
     * them to defaults, and onTouch loads all but alignment from the touched sticker, so edits
     * land on currentTextSticker with its own values.
     */
    String textString;
    int textColor;
    int fontOpacity;
    StickerView imageContainerLayout;
    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();
    /**
     * Target of every text edit; set by addSticker and by touching a text sticker, and null before
     * either happens.
     */
    TextSticker currentTextSticker;
    Sticker currentSticker;
    String fontName;
    Typeface fontTypeface;
    Layout.Alignment alignment;
    TextStyleAdapter textStyleAdapter;
    TextColorAdapter textColorAdapter;

    int statusBarHeight;
    int displatHeight, displayWidth;

    /**
     * Font names under the assets "fonts" folder, replaced when the background listing finishes;
     * downloadedTextList holds the .ttf and .otf paths from setAdapterData. Both feed
     * TextStyleAdapter.
     */
    List<String> textList = new ArrayList<>();
    ArrayList<String> downloadedTextList = new ArrayList<>();
    /**
     * Non-.acv files from the latest FilterAdapterCalling scan.
     */
    ArrayList<String> FilterList = new ArrayList<>();

    ArrayList<String> GenralSticker = new ArrayList<>();
    /**
     * Preview images from the latest GenralStickers scan.
     */
    ArrayList<String> PreviewSticker=new ArrayList<>();
    ArrayList<String> acvArr = new ArrayList<>();
    ArrayList<Sticker> stickerArr = new ArrayList<>();
    /**
     * Preview images found once in onCreate under the store folder of each category; they go to
     * the list adapters beside each fresh download scan.
     */
    ArrayList<String> staticPattern =new ArrayList<>();
    ArrayList<String> staticSticker = new ArrayList<>();
    ArrayList<String> staticStyle = new ArrayList<>();
    ArrayList<String> staticFilters = new ArrayList<>();
    /**
     * Which list or panel is active: 1 filters, 2 typography, 3 stickers, 4 smileys, 5 text
     * styles, 11 adjustment or text panels, 0 before any choice. onResume rescans for 1 to 5, and
     * the "more" button opens the store for 1 to 4.
     */
    int ActiveStore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_general_editing);

        // Applies the font to every view under the content root, which setContentView has just
        // inflated.
        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));
        // FindControls must come first: it binds the views and creates gpuImage, which setFilters
        // and stickerOperations use.
        FindControls();
        setFilters();

        extras = getIntent().getExtras();
        // Without extras, or when loading throws, mainBitmap stays null and the exception is
        // swallowed, leaving the screen without an image.
        if (extras != null) {
            try {
                imagePath = extras.getString("imagePath");
                Log.d("qwertyuiop", "path5: " + imagePath);
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                mainImage.setImageBitmap(mainBitmap);
                // The listener removes itself on the first layout pass and does nothing else.
                mainImage.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            } catch (Exception e) {

            }
        }
        // Wires the opacity slider and sticker callbacks; listAssetFiles then lists the bundled
        // fonts in the background behind a non-cancelable progress dialog.
        stickerOperations();
        listAssetFiles();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        // statusbar height
        statusBarHeight = getStatusBarHeight();
        // Both Lottie views play the same "store" animation read from assets.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(GeneralEditingActivity.this, "store"), "store");
        store.playAnimation();

        ic_store11.setAnimationFromJson(MyConst.readJSONFromAsset(GeneralEditingActivity.this, "store"), "store");
        ic_store11.playAnimation();

        // Each category's store folder is scanned once here; the later per-category rescans in
        // onResume and the click handlers leave these lists as they are.
        getStaticPattern("Typography");
        getStaticSticker("Stickers");
        getStaticStyle("Smileys");
        getStaticFilters("Filters");

        // One listener serves all five adjustments; sCounter says which stored value the progress
        // belongs to.
        editingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (sCounter) {
                    case 1:
                        // Each case stores the value, relabels it, pushes it through the adjuster
                        // and re-renders the whole group from mainBitmap, so the preview shows all
                        // five current values. Example: brightness moved to 70 shows "70%" while
                        // the other four keep their stored values in the same render.
                        PrevBrightness = progress;
                        txtProgressValue.setText(PrevBrightness + "%");
                        if (mBrightnessFilterAdjuster != null) {
                            mBrightnessFilterAdjuster.adjust(PrevBrightness);
                        }
                        gpuImage.requestRender();
                        // Replaces whatever mainImage showed, including a curve preview from
                        // setOverLay, because that curve is not part of filterGroup.
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 2:
                        PrevContrast = progress;
                        txtProgressValue.setText(PrevContrast + "%");
                        if (mContrastFilterAdjuster != null) {
                            mContrastFilterAdjuster.adjust(PrevContrast);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 3:
                        PrevSaturation = progress;
                        txtProgressValue.setText(PrevSaturation + "%");
                        if (mSaturationFilterAdjuster != null) {
                            mSaturationFilterAdjuster.adjust(PrevSaturation);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 4:
                        PrevVignette = progress;
                        txtProgressValue.setText(PrevVignette + "%");
                        if (mVignetteFilterAdjuster != null) {
                            mVignetteFilterAdjuster.adjust(PrevVignette);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 5:
                        PrevSharpness = progress;
                        txtProgressValue.setText(PrevSharpness + "%");
                        if (mSharpnessFilterAdjuster != null) {
                            mSharpnessFilterAdjuster.adjust(PrevSharpness);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Hands bannerAd to AdOptimizationNew for the banner once the rest of the screen is set
        // up.
        new AdOptimizationNew().displayFBBanner(GeneralEditingActivity.this, bannerAd);
    }

    /**
     * Collects each pack's preview image under the download path, MyConst.Store and the category
     * name; a pack holding several preview files adds one entry for each. If the category folder
     * is missing, listFiles returns null, the length call throws and the catch leaves the list
     * empty, since it was cleared first; a plain file at pack level throws in the inner loop and
     * ends the scan with what was found so far.
     */
    private void getStaticFilters(String categoryName) {
        staticFilters.clear();
        try {
            String Path = MyConst.getSDCardDownloadPath() + MyConst.Store + categoryName + "/";
            Log.d("FilterPreviewss", "Path: " + Path);
            File categoryFolder = new File(Path);
            File[] files = categoryFolder.listFiles();
            Log.d("FilterPreviewss", "Size: " + files.length);
            for (File inFile : files) {
                Log.d("FilterPreviewss", "subFile: " + inFile.getAbsolutePath());
                File packFolder = new File(inFile.getAbsolutePath());
                for (File lastFile : packFolder.listFiles()) {
                    // Names are matched case-insensitively, so PREVIEW.PNG counts; every other
                    // file in the pack is skipped.
                    if (lastFile.getName().equalsIgnoreCase("preview.png") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpg") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticFilters.add(lastFile.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + lastFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticFilters, filling staticPattern; onCreate passes "Typography" and the
     * result backs the typography list.
     */
    private void getStaticPattern(String categoryName) {
        staticPattern.clear();
        try {
            String Path = MyConst.getSDCardDownloadPath() + MyConst.Store + categoryName + "/";
            Log.d("FilterPreviewss", "Path: " + Path);
            File categoryFolder = new File(Path);
            File[] files = categoryFolder.listFiles();
            Log.d("FilterPreviewss", "Size: " + files.length);
            for (File inFile : files) {
                Log.d("FilterPreviewss", "subFile: " + inFile.getAbsolutePath());
                File packFolder = new File(inFile.getAbsolutePath());
                for (File lastFile : packFolder.listFiles()) {
                    if (lastFile.getName().equalsIgnoreCase("preview.png") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpg") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticPattern.add(lastFile.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + lastFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan, filling staticStyle; onCreate passes "Smileys" and the click handler pairs it
     * with SMILEYS_CAT_ID.
     */
    private void getStaticStyle(String categoryName) {
        staticStyle.clear();
        try {
            String Path = MyConst.getSDCardDownloadPath() + MyConst.Store + categoryName + "/";
            Log.d("FilterPreviewss", "Path: " + Path);
            File categoryFolder = new File(Path);
            File[] files = categoryFolder.listFiles();
            Log.d("FilterPreviewss", "Size: " + files.length);
            for (File inFile : files) {
                Log.d("FilterPreviewss", "subFile: " + inFile.getAbsolutePath());
                File packFolder = new File(inFile.getAbsolutePath());
                for (File lastFile : packFolder.listFiles()) {
                    if (lastFile.getName().equalsIgnoreCase("preview.png") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpg") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticStyle.add(lastFile.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + lastFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan, filling staticSticker from the "Stickers" folder for the sticker list.
     */
    private void getStaticSticker(String categoryName) {
        staticSticker.clear();
        try {
            String Path = MyConst.getSDCardDownloadPath() + MyConst.Store + categoryName + "/";
            Log.d("FilterPreviewss", "Path: " + Path);
            File categoryFolder = new File(Path);
            File[] files = categoryFolder.listFiles();
            Log.d("FilterPreviewss", "Size: " + files.length);
            for (File inFile : files) {
                Log.d("FilterPreviewss", "subFile: " + inFile.getAbsolutePath());
                File packFolder = new File(inFile.getAbsolutePath());
                for (File lastFile : packFolder.listFiles()) {
                    if (lastFile.getName().equalsIgnoreCase("preview.png") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpg") ||
                            lastFile.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticSticker.add(lastFile.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + lastFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, creates gpuImage and registers this activity as click listener for the
     * tool buttons; the next button gets its own listener that saves the edit. Calling any other
     * setup method before this one would meet unbound views.
     */
    private void FindControls() {
        LL_Curve = findViewById(R.id.LL_Curve);
        LL_RecycleEffect = findViewById(R.id.LL_RecycleEffect);
        LL_MainMenu = findViewById(R.id.LL_MainMenu);
        store = findViewById(R.id.store);
        more = findViewById(R.id.more);

        Recycle = findViewById(R.id.light_main_rView);


        mainImage = findViewById(R.id.mainImage);

        imgButtonImage = findViewById(R.id.imgButtonImage);
        // imgButtonImage shows the next arrow and acts as the save button.
        imgButtonImage.setImageResource(R.drawable.ic_next);

        LL_Typography = findViewById(R.id.LL_Typography);
        LL_Sticker = findViewById(R.id.LL_Sticker);
        LL_Smileys = findViewById(R.id.LL_Smileys);
        LL_stickerlin = findViewById(R.id.LL_stickerlin);
        LL_Brightness = findViewById(R.id.LL_Brightness);
        LL_Contrast = findViewById(R.id.LL_Contrast);
        LL_Saturation = findViewById(R.id.LL_Saturation);
        LL_Vignette = findViewById(R.id.LL_Vignette);
        LL_Sharpness = findViewById(R.id.LL_Sharpness);
        LL_Text = findViewById(R.id.LL_Text);
        SubSticker = findViewById(R.id.SubSticker);

        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        editingSeekBar = findViewById(R.id.effectSeekBar);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        seekImage = findViewById(R.id.seekBarImage);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        listContainerLayout = findViewById(R.id.listContainerLayout);

        imgReset = findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setAdjustViewBounds(true);


        bannerAd = findViewById(R.id.bannerAd);

        txtProgressValue = findViewById(R.id.txtProgressValue);
        txtProgress = findViewById(R.id.txtProgress);
        textOperations = findViewById(R.id.textOperations);

        /*sub main btn*/
        btn_edt_txt = findViewById(R.id.btn_edit_txt);
        btn_txt_style = findViewById(R.id.btn_textStyle);
        btn_txt_color = findViewById(R.id.btn_txt_Color);
        btn_txt_opac = findViewById(R.id.btn_txt_opac);
        ic_store11 = findViewById(R.id.store11);
        more11 = findViewById(R.id.more11);
        ic_colorPicker = findViewById(R.id.color_picker);
        refreshOpac = findViewById(R.id.refreshOpacity);
        textOpacitySeekBar = findViewById(R.id.opacitySeekBar);
        sub_Cat_recyclerView = findViewById(R.id.sub_Cat_recyclerView);


        img_add_text = findViewById(R.id.img_add_text);
        img_txtStyle = findViewById(R.id.img_txtStyle);
        img_txt_color = findViewById(R.id.img_txt_color);
        img_txt_opac = findViewById(R.id.img_txt_opac);

        text_add_txt = findViewById(R.id.text_add_txt);
        text_style_txt = findViewById(R.id.text_style_txt);
        text_color_txt = findViewById(R.id.text_color_txt);
        text_opac_txt = findViewById(R.id.text_opac_txt);

        ADDIns = findViewById(R.id.ADDIns);

        // Created before setFilters runs, from the application context.
        gpuImage = new GPUImage(getApplicationContext());
        LL_Curve.setOnClickListener(this);
        more.setOnClickListener(this);

        LL_Typography.setOnClickListener(this);
        LL_Sticker.setOnClickListener(this);
        LL_Smileys.setOnClickListener(this);

        LL_Brightness.setOnClickListener(this);
        LL_Contrast.setOnClickListener(this);
        LL_Saturation.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        LL_Sharpness.setOnClickListener(this);
        LL_Text.setOnClickListener(this);

        seekImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

        btn_edt_txt.setOnClickListener(this);
        btn_txt_style.setOnClickListener(this);
        btn_txt_color.setOnClickListener(this);
        btn_txt_opac.setOnClickListener(this);

        ic_store11.setOnClickListener(this);
        ic_colorPicker.setOnClickListener(this);
        refreshOpac.setOnClickListener(this);

        // Tapping the image goes through onClick, which closes the text panel and returns to the
        // main menu.
        mainImage.setOnClickListener(this);
        /*for save the image after edit*/
        imgButtonImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View view) {
                // The capture runs in onPreExecute on the UI thread, since it reads the view; only
                // the JPEG write runs in the background, and its path is then carried to
                // SaveScreen.
                new AsyncTask<Void, Void, Void>() {

                    String path;
                    Bitmap capturedBitmap;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Called before the drawing cache is read, so the capture reflects the
                        // sticker view after removeAllline.
                        imageContainerLayout.removeAllline();
                        imageContainerLayout.setDrawingCacheEnabled(true);
                        imageContainerLayout.getDrawingCache();
                        capturedBitmap = MyConst.getBitmapFromView(imageContainerLayout);
                    }


                    @Override
                    protected Void doInBackground(Void... voids) {
                        // saveImageToSD returns the saved file's path, which onPostExecute
                        // forwards.
                        path = MyConst.saveImageToSD(GeneralEditingActivity.this, capturedBitmap, Bitmap.CompressFormat.JPEG);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // SaveScreen opens in each end case: when the first interstitial is
                        // dismissed, or when it fails to load and the fallback is then dismissed
                        // or fails too. onAdsLoaded does nothing, so navigation waits for one of
                        // those callbacks.
                        new AdOptimizationNew().displayAMInterstitialAd(GeneralEditingActivity.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdsDismissed() {
                                Intent saveScreenIntent = new Intent(GeneralEditingActivity.this, SaveScreen.class);
                                saveScreenIntent.putExtra("imagePath", path);
                                Log.d("ppppppppppp", "put: " + path);
                                startActivity(saveScreenIntent);
                            }

                            @Override
                            public void onAdsFailedToLoad(int i) {
                                // Fallback when the first interstitial cannot load; each of its
                                // end callbacks starts SaveScreen with the same path.
                                new AdOptimizationNew().displayFBInterstitialAd(GeneralEditingActivity.this, new AdOptimizationNew.OnAdsListner() {
                                    @Override
                                    public void onAdsLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdsDismissed() {
                                        Intent saveScreenIntent = new Intent(GeneralEditingActivity.this, SaveScreen.class);
                                        saveScreenIntent.putExtra("imagePath", path);
                                        Log.d("ppppppppppp", "put: " + path);
                                        startActivity(saveScreenIntent);
                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int i) {
                                        Intent saveScreenIntent = new Intent(GeneralEditingActivity.this, SaveScreen.class);
                                        saveScreenIntent.putExtra("imagePath", path);
                                        Log.d("ppppppppppp", "put: " + path);
                                        Log.d("ppppppppppp", "Faillllldlsdbj");
                                        startActivity(saveScreenIntent);

                                    }
                                });
                            }
                        });
                    }
                }.execute();

            }
        });

    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, so the result stays 0 instead of failing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Routes every click registered in FindControls. Tool buttons set ActiveStore and sCounter
     * before swapping panels, because onResume, the more button, the slider listener and image
     * taps read them later.
     */
    @SuppressLint("StaticFieldLeak")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Curve filters keep the reset button visible, and FilterAdapterCalling fills the list
            // from downloaded packs.
            case R.id.LL_Curve:
                ActiveStore = 1;
                imgReset.setVisibility(View.VISIBLE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                FilterAdapterCalling();
                break;
            case R.id.LL_Typography:
                ActiveStore = 2;
                imgReset.setVisibility(View.GONE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                // Each sticker category passes its id and the matching static preview list.
                GenralStickers(MyConst.TYPOGRAPHY_CAT_ID, staticPattern);
                break;
            case R.id.LL_Sticker:
                ActiveStore = 3;
                imgReset.setVisibility(View.GONE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                GenralStickers(MyConst.STICKERS_CAT_ID, staticSticker);
                break;
            case R.id.LL_Smileys:
                ActiveStore = 4;
                imgReset.setVisibility(View.GONE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                GenralStickers(MyConst.SMILEYS_CAT_ID, staticStyle);
                break;
            case R.id.LL_Text:
                // sCounter 6 matches no slider case, so the slider listener stays inert and an
                // image tap shows the reset button again. Each tap on this button adds another new
                // text sticker.
                ActiveStore = 11;
                sCounter = 6;
                selection(null, null);
                LL_MainMenu.setVisibility(View.GONE);
                textOperations.setVisibility(View.VISIBLE);
                imgReset.setVisibility(View.GONE);
                addSticker();
                break;

            case R.id.LL_Brightness:
                sCounter = 0;
                ActiveStore = 11;
                openSeekbar();
                // setMax comes first, so the stored value is not clamped by the previous slider's
                // max, and runs while sCounter selects no slider, so the refresh it fires stores
                // nothing. The listener then stores and renders the value.
                editingSeekBar.setMax(100);
                sCounter = 1;
                editingSeekBar.setProgress(PrevBrightness);
                txtProgressValue.setText(PrevBrightness + "%");
                break;
            case R.id.LL_Contrast:
                // Same order as the brightness case, with a 0 to 100 range.
                sCounter = 0;
                ActiveStore = 11;
                openSeekbar();
                editingSeekBar.setMax(100);
                sCounter = 2;
                editingSeekBar.setProgress(PrevContrast);
                txtProgressValue.setText(PrevContrast + "%");


                break;
            case R.id.LL_Saturation:
                sCounter = 0;
                ActiveStore = 11;
                openSeekbar();
                editingSeekBar.setMax(100);
                sCounter = 3;
                editingSeekBar.setProgress(PrevSaturation);
                txtProgressValue.setText(PrevSaturation + "%");


                break;
            case R.id.LL_Vignette:
                sCounter = 0;
                ActiveStore = 11;
                openSeekbar();
                // Vignette ranges 0 to 75, so its default 75 is the top.
                editingSeekBar.setMax(75);
                sCounter = 4;
                editingSeekBar.setProgress(PrevVignette);
                txtProgressValue.setText(PrevVignette + "%");

                break;
            case R.id.LL_Sharpness:
                sCounter = 0;
                ActiveStore = 11;
                openSeekbar();
                // Sharpness ranges 0 to 50, so its default 50 is the top.
                editingSeekBar.setMax(50);
                sCounter = 5;
                editingSeekBar.setProgress(PrevSharpness);
                txtProgressValue.setText(PrevSharpness + "%");

                break;

            // Restores the active slider's default through setProgress, which fires the listener
            // to store and render it; the label is also set here because setProgress with the
            // value already shown fires no callback. With sCounter 0 or 6 nothing happens.
            case R.id.seekBarImage:
                switch (sCounter) {
                    case 1:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText("50%");
                        break;
                    case 2:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText("50%");

                        break;
                    case 3:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText("50%");
                        break;
                    case 4:
                        editingSeekBar.setProgress(75);
                        txtProgressValue.setText("75%");
                        break;
                    case 5:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText("50%");
                        break;
                    default:
                        break;
                }
                break;

            case R.id.imgReset:
                // The reset runs only after the dialog is confirmed.
                MyConst.showResetDialog(GeneralEditingActivity.this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        // Back to defaults, then setFilters rebuilds the group with them, so the
                        // next render starts neutral.
                        PrevBrightness = 50;
                        PrevContrast = 50;
                        PrevSaturation = 50;
                        PrevVignette = 75;
                        PrevSharpness = 50;
                        setFilters();
                        // Every sticker, text or drawable, leaves the view.
                        imageContainerLayout.removeAllStickers();
                        // Returns to the main menu when a slider, effect list or text panel is
                        // open, with the same test as onBackPressed.
                        if (horizontalScrollView.getVisibility() != View.VISIBLE
                                || LL_RecycleEffect.getVisibility() == View.VISIBLE||textOperations.getVisibility()==View.VISIBLE)
                           {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.GONE);
                            LL_stickerlin.setVisibility(View.GONE);
                            LL_MainMenu.setVisibility(View.VISIBLE);
                            textOperations.setVisibility(View.GONE);
                            LL_RecycleEffect.setVisibility(View.GONE);
                            listContainerLayout.setVisibility(View.GONE);
                            }

                        // The image is re-read from imagePath, dropping any curve preview or
                        // adjustment render.
                        mainBitmap = MyConst.getBitmapFromPath(imagePath);
                        mainImage.setImageBitmap(mainBitmap);
                    }
                });
                break;
            // Opens TextEditActivity seeded with the current text; the edited text comes back in
            // onActivityResult under TEXT_REQ.
            case R.id.btn_edit_txt:
                selection(img_add_text, text_add_txt);
                txtProgress.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);


                Intent goEdtText = new Intent(GeneralEditingActivity.this, TextEditActivity.class);

                goEdtText.putExtra("text", textString);
                startActivityForResult(goEdtText, TEXT_REQ);

                break;
            case R.id.btn_textStyle:
                // textStyle
                selection(img_txtStyle, text_style_txt);
                txtProgress.setVisibility(View.GONE);
                // ActiveStore 5 makes onResume rescan downloaded fonts, so fonts added in the
                // store show up on return.
                ActiveStore = 5;
                listContainerLayout.setVisibility(View.VISIBLE);
                ic_store11.setVisibility(View.VISIBLE);
                more11.setVisibility(View.VISIBLE);
                ic_colorPicker.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);

                // Built at once from the lists on hand; setAdapterData then rescans downloads and
                // swaps in a fresh adapter when done, provided a text sticker is current.
                textStyleAdapter = new TextStyleAdapter(GeneralEditingActivity.this, textList, downloadedTextList, GeneralEditingActivity.this);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(linearLayoutManager);
                sub_Cat_recyclerView.setAdapter(textStyleAdapter);
                setAdapterData();
                // This listener removes itself on first layout and does nothing else.
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });

                break;
            case R.id.btn_txt_Color:
                selection(img_txt_color, text_color_txt);

                listContainerLayout.setVisibility(View.VISIBLE);

                ic_store11.setVisibility(View.GONE);
                more11.setVisibility(View.GONE);
                ic_colorPicker.setVisibility(View.VISIBLE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);
                txtProgress.setVisibility(View.GONE);
                // Swatches call back setMyColor on this activity.
                textColorAdapter = new TextColorAdapter(getApplicationContext(), GeneralEditingActivity.this);
                final LinearLayoutManager linearLayoutManager_ = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(linearLayoutManager_);
                sub_Cat_recyclerView.setAdapter(textColorAdapter);
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });

                break;
            case R.id.color_picker:

                // Starts from the current text sticker's color, so a text sticker must be current;
                // live selections are ignored and only ok applies a color.
                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .initialColor(currentTextSticker.getColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Stored as the working color, then written onto the sticker.
                                textColor = selectedColor;
                                applyChangesInText(currentTextSticker);

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();


                break;
            case R.id.refreshOpacity:
                // Back to full alpha 255. setProgress fires the opacity listener only if the value
                // changes, so the label and applyChangesInText run here as well.
                fontOpacity = 255;
                textOpacitySeekBar.setProgress(fontOpacity);

                txtProgress.setText("100%");
                applyChangesInText(currentTextSticker);
                break;
            case R.id.btn_txt_opac:
                // Shows the opacity slider and its refresh button in place of the list.
                selection(img_txt_opac, text_opac_txt);

                listContainerLayout.setVisibility(View.VISIBLE);
                ic_store11.setVisibility(View.GONE);
                more11.setVisibility(View.GONE);
                ic_colorPicker.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.VISIBLE);
                sub_Cat_recyclerView.setVisibility(View.GONE);
                textOpacitySeekBar.setVisibility(View.VISIBLE);
                txtProgress.setVisibility(View.VISIBLE);

                break;
            case R.id.store11:
                // Opens the store on the font category; onResume picks up new fonts only while
                // ActiveStore is 5.
                Intent fontStoreIntent = new Intent(this, MyStoreActivity.class);
                fontStoreIntent.putExtra("Cat_id", MyConst.FONT_CAT_ID);
                startActivity(fontStoreIntent);
                break;
            case R.id.mainImage:
                // the reset button stays hidden while a sticker store or an adjustment slider is active
                if (ActiveStore != 2 && ActiveStore != 3 && ActiveStore != 4
                        && sCounter != 1 && sCounter != 2 && sCounter != 3 && sCounter != 4 && sCounter != 5) {
                    imgReset.setVisibility(View.VISIBLE);
                } else {
                    imgReset.setVisibility(View.GONE);
                }
                // Only the panels change; stickers and the stored slider values remain.
                imageContainerLayout.removeAllline();
                textOperations.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                listContainerLayout.setVisibility(View.GONE);
                break;
            case R.id.more:
                // Opens the store for the category of the list on screen; ActiveStore values
                // outside 1 to 4 do nothing.
                if (ActiveStore == 1) {
                    Intent storeIntent = new Intent(getApplicationContext(), MyStoreActivity.class);
                    storeIntent.putExtra("Cat_id", MyConst.FILTER_CAT_ID);
                    startActivity(storeIntent);
                } else if (ActiveStore == 2) {
                    Intent storeIntent = new Intent(getApplicationContext(), MyStoreActivity.class);
                    storeIntent.putExtra("Cat_id", MyConst.TYPOGRAPHY_CAT_ID);
                    startActivity(storeIntent);
                } else if (ActiveStore == 3) {
                    Intent storeIntent = new Intent(getApplicationContext(), MyStoreActivity.class);
                    storeIntent.putExtra("Cat_id", MyConst.STICKERS_CAT_ID);
                    startActivity(storeIntent);
                } else if (ActiveStore == 4) {
                    Intent storeIntent = new Intent(getApplicationContext(), MyStoreActivity.class);
                    storeIntent.putExtra("Cat_id", MyConst.SMILEYS_CAT_ID);
                    startActivity(storeIntent);
                }
                break;
        }
    }

    /**
     * Adds a centred black "Your Name!" text sticker in the default font at full opacity and makes
     * it current. These defaults also become the working text state for later edits.
     */
    private void addSticker() {
        imageContainerLayout.removeAllline();

        // These defaults replace the working text state, so later edits go to the new sticker with
        // these values rather than those of a previously touched one.
        String editableTxt = "Your Name!";
        textString = editableTxt;
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        fontTypeface = null;
        fontName = null;
        MyConst.g_fontName = null;

        // Height is 50 plus 30 per line; width is 50 plus 22 per character on one line. "Your
        // Name!" (10 chars, 1 line) gives 270 by 80. Multi-line text uses 3.5 per character, so
        // "ab\ncd" (5 chars, 2 lines) gets width 67 and height 110.
        int height = 50 + 30 * (getLineCount(editableTxt));
        int width;
        if (getLineCount(editableTxt) > 1) {
            width = (int) (50 + ((editableTxt.length() * 3.5)));
        } else {
            width = 50 + editableTxt.length() * 22;
        }

        TextSticker textSticker = new TextSticker(this);

        textSticker.setWidth(width);
        textSticker.setHeight(height);

        // resizeText runs last, after text, alignment, alpha and color are set.
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(editableTxt);
        textSticker.setTextAlign(alignment);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        // Added to the view, made current and recorded in textStickerArrayList.
        imageContainerLayout.addSticker(textSticker);
        currentTextSticker =  textSticker ;
        textStickerArrayList.add(textSticker);

    }

    /**
     * Writes the whole working text state (text, alignment, typeface with font name, alpha, color)
     * onto tSticker, sized by the same rule as addSticker, then hands it to the view's replace.
     * tSticker must be non-null and textString set; callers pass currentTextSticker, which is null
     * until a text sticker is added or touched.
     */
    private void applyChangesInText(TextSticker tSticker) {
        // Size is recomputed from textString on each call, so a color or opacity change also
        // resets the sticker's width and height to this rule.
        int height = 50 + 30 * (getLineCount(textString));
        int width;
        if (getLineCount(textString) > 1) {
            width = (int) (50 + ((textString.length() * 3.5)));
        } else {
            width = 50 + textString.length() * 22;
        }
        tSticker.setWidth(width);
        tSticker.setHeight(height);
        tSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        tSticker.setText(textString);
        tSticker.setTextAlign(alignment);
        tSticker.setTypeface(fontTypeface, fontName);
        tSticker.setAlpha(fontOpacity);
        tSticker.setTextColor(textColor);
        tSticker.resizeText();
        imageContainerLayout.replace(tSticker);
    }

    /**
     * An empty string gives 1, since splitting "" yields one empty piece, so empty text is sized
     * as one line.
     */
    public int getLineCount(String text) {
        // "\r\n", '\n' and '\r' each count as one break, so "a\r\nb" is 2. Trailing empty pieces
        // are dropped, so "a\n" counts as 1.
        return text.split("\r\n|[\n\r]").length;
    }

    /**
     * Swaps the tool strip for the slider; callers set the slider's range and value afterwards.
     */
    private void openSeekbar() {
        horizontalScrollView.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.VISIBLE);
        imgReset.setVisibility(View.GONE);
    }

    /**
     * Resets all four text tool buttons to black, then highlights the given icon and label in
     * colorPrimary; passing null for either only clears highlights. Picking the add-text pair also
     * hides the list panel.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void selection(ImageView img, TextView txt) {
        img_add_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.full_black)));
        img_txtStyle.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.full_black)));
        img_txt_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.full_black)));
        img_txt_opac.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.full_black)));

        text_add_txt.setTextColor((ContextCompat.getColor(getApplicationContext(), R.color.black)));
        text_style_txt.setTextColor((ContextCompat.getColor(getApplicationContext(), R.color.black)));
        text_color_txt.setTextColor((ContextCompat.getColor(getApplicationContext(), R.color.black)));
        text_opac_txt.setTextColor((ContextCompat.getColor(getApplicationContext(), R.color.black)));

        if (img != null && txt != null) {
            txt.setTextColor((ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
            img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
        }

        if (img == img_add_text && txt == text_add_txt) {
            listContainerLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Back first closes any open panel, restoring the main menu and reset button; only from the
     * main menu does it ask to discard, and finish runs only on confirmation. super.onBackPressed
     * is not called, so the activity does not close any other way.
     */
    @Override
    public void onBackPressed() {
        imageContainerLayout.removeAllline();

        if ((horizontalScrollView.getVisibility() != View.VISIBLE
                || LL_RecycleEffect.getVisibility() == View.VISIBLE||textOperations.getVisibility()==View.VISIBLE)) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            LL_stickerlin.setVisibility(View.GONE);
            LL_MainMenu.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            LL_RecycleEffect.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            imgReset.setVisibility(View.VISIBLE);
        } else {
            MyConst.showDiscardDialog(this, new MyConst.OnResetListner() {
                @Override
                public void onReset() {
                    finish();
                }
            });
        }

    }

    /**
     * Lists the bundled font asset names in the background; the non-cancelable dialog shown in
     * onPreExecute closes in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private void listAssetFiles() {
        new AsyncTask<Void, List<String>, List<String>>() {

            MyProgressDialog dialog = new MyProgressDialog(GeneralEditingActivity.this);

            @Override
            protected List<String> doInBackground(Void... voids) {

                List<String> fontNames = listAssetFiles("fonts");
                if (fontNames != null) {
                    for (int i = 0; i < fontNames.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + fontNames.get(i));
                    }
                }
                return fontNames;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Replaces textList; an adapter built before this point still holds the earlier
                // list. A listing failure makes it null.
                textList = strings;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setCancelable(false);
                dialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                dialog.show();
            }
        }.execute();

    }

    /**
     * Returns the asset names under path: the empty list when the folder has none, a fixed-size
     * list backed by the array otherwise, and null when listing throws.
     */
    private List<String> listAssetFiles(String path) {
        List<String> names = new ArrayList<>();

        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                names = Arrays.asList(list);
            }
        } catch (IOException e) {
            return null;
        }

        return names;
    }

    /**
     * Sets the opacity slider to range 0 to 255 at 255 and wires the sticker callbacks; only text
     * sticker deletion and touch have effects here, the other callbacks are empty.
     */
    private void stickerOperations() {
        txtProgress.setText("100%");
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        // The listener is attached after the initial setProgress, so setup does not touch
        // currentTextSticker, which is still null.
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, including setProgress from onTouch or refreshOpacity,
                // writes the opacity onto currentTextSticker. Example: 128 gives 128*100/255 = 50
                // by integer division, so the label reads "50%".
                fontOpacity = progress;
                applyChangesInText(currentTextSticker);
                // alpha 0..255 shown as a percentage
                txtProgress.setText(progress * 100 / 255 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        imageContainerLayout.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void removeline() {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting a text sticker closes the text panel and returns to the main menu;
                // deleting other stickers changes nothing here.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    imgReset.setVisibility(View.VISIBLE);
                    listContainerLayout.setVisibility(View.GONE);
                    LL_MainMenu.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTouch(@NonNull Sticker sticker) {

                // Touching a text sticker makes it current and copies its font, alpha, color and
                // text into the working state, so later edits keep its look; alignment stays as
                // last set.
                if (sticker != null) {
                    if (sticker instanceof TextSticker) {
                        currentTextSticker = ((TextSticker) sticker);
                        fontTypeface = ((TextSticker) sticker).getTypeface();
                        fontName = ((TextSticker) sticker).getFontName();
                        MyConst.g_fontName = fontName;
                        fontOpacity = ((TextSticker) sticker).getAlpha();
                        textColor = ((TextSticker) sticker).getColor();
                        textString = ((TextSticker) sticker).getText();
                        // This fires the opacity listener, which re-applies the working state to
                        // the sticker just loaded.
                        textOpacitySeekBar.setProgress(fontOpacity);

                        if (textStyleAdapter != null) {
                            textStyleAdapter.notifyDataSetChanged();
                        }

                        // Opens the text panel only if it is not already shown, with no tool
                        // highlighted.
                        if (textOperations.getVisibility() != View.VISIBLE) {
                            manageVisibility(textOperations);
                            selection(null, null);
                        }

                    }
                }
            }

            @Override
            public void onDrag(@NonNull Sticker sticker) {

            }

            @Override
            public void Ontap(@NonNull Sticker sticker) {

            }

            @Override
            public void onDoubletap(@NonNull Sticker sticker) {

            }
        });

    }

    /**
     * Hides every panel and the reset button, then shows only view.
     */
    private void manageVisibility(View view) {
        textOperations.setVisibility(View.GONE);
        LL_MainMenu.setVisibility(View.GONE);
        LL_stickerlin.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        imgReset.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the active list on return, so items downloaded in the store appear. It also runs
     * right after onCreate, when ActiveStore 0 matches no branch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ActiveStore == 1) {
            FilterAdapterCalling();

        } else if (ActiveStore == 2) {
            // Hides the sticker strip of a previously opened pack, since the category list is
            // rebuilt.
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.TYPOGRAPHY_CAT_ID, staticPattern);

        } else if (ActiveStore == 3) {
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.STICKERS_CAT_ID, staticSticker);

        } else if (ActiveStore == 4) {
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(MyConst.SMILEYS_CAT_ID, staticStyle);

        } else if (ActiveStore == 5) {
            setAdapterData();
        }
    }

    /**
     * Scans the downloaded filter packs, the download path plus FILTER_CAT_ID with one folder per
     * pack, sorting .acv files into acvArr and every other file, previews included, into the list.
     * A file name without a dot makes substring(-1) throw and the catch ends the scan with what
     * was found so far; a missing folder ends it with nothing.
     */
    @SuppressLint("StaticFieldLeak")
    private void FilterAdapterCalling() {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                // The scan fills a list of its own, which replaces FilterList on the UI thread, while
                // acvArr is not cleared anywhere in this class, so it accumulates across calls.

                try {
                    String Path = MyConst.getSDCardDownloadPath() + MyConst.FILTER_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    File categoryFolder = new File(Path);
                    File[] files = categoryFolder.listFiles();
                    Log.d("Filessss", "Size: " + files.length);
                    for (File inFile : files) {
                        Log.d("Filessss", "subFile: " + inFile.getAbsolutePath());
                        File packFolder = new File(inFile.getAbsolutePath());
                        for (File lastFile : packFolder.listFiles()) {
                            String ext = lastFile.getName().substring(lastFile.getName().lastIndexOf("."));
                            if (ext.equalsIgnoreCase(".acv")) {
                                acvArr.add(lastFile.getAbsolutePath());
                                Log.d("Filessss", "finalACV: " + lastFile.getName());
                            } else {
                                found.add(lastFile.getAbsolutePath());
                                Log.d("Filessss", "final: " + lastFile.getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                FilterList = found;

                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GeneralEditingActivity.this, LinearLayoutManager.HORIZONTAL, false);
                Recycle.setLayoutManager(linearLayoutManager);
                // The adapter gets the static previews and the fresh scan; the adapter class's
                // static pos is reset to -1 after each rebuild.
                FilterEffectAdepter filterAdapter = new FilterEffectAdepter(GeneralEditingActivity.this, staticFilters, FilterList, GeneralEditingActivity.this);
                Recycle.setAdapter(filterAdapter);
                FilterEffectAdepter.pos=-1;
            }
        }.execute();
    }

    /**
     * Scans the download path plus categoryId for pack previews named exactly preview.png or
     * preview.jpg; unlike the getStatic scans this match is case-sensitive and skips .jpeg. A
     * missing folder leaves the list empty through the catch.
     */
    @SuppressLint("StaticFieldLeak")
    private void GenralStickers(int categoryId, ArrayList<String> staticPreviews) {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String Path = MyConst.getSDCardDownloadPath() + categoryId + "/";
                    Log.d("Filessss", "Path1: " + Path);
                    File categoryFolder = new File(Path);
                    File[] files = categoryFolder.listFiles();
                    Log.d("Filessss", "Size: " + files.length);
                    for (File inFile : files) {
                        Log.d("Filessss", "subFile: " + inFile.getAbsolutePath());
                        File packFolder = new File(inFile.getAbsolutePath());
                        for (File lastFile : packFolder.listFiles()) {
                            if (lastFile.getName().equals("preview.png") || lastFile.getName().equals("preview.jpg")) {
                                found.add(lastFile.getAbsolutePath());

                            } else {
                                Log.d("Filessss", "final: " + lastFile.getName());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // PreviewSticker is replaced on the UI thread before the adapter reads it.
                PreviewSticker = found;

                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GeneralEditingActivity.this, LinearLayoutManager.HORIZONTAL, false);
                Recycle.setLayoutManager(linearLayoutManager);
                // staticPreviews is whichever static list the caller passes.
                GenralStickerAdepter packAdapter = new GenralStickerAdepter(GeneralEditingActivity.this, staticPreviews, PreviewSticker, GeneralEditingActivity.this);
                Recycle.setAdapter(packAdapter);
                // Resets the adapter class's static pos to -1 after each rebuild.
                GenralStickerAdepter.pos =-1;
            }
        }.execute();
    }

    /**
     * Rescans downloaded font packs for .ttf and .otf files, null-checking each listing, and
     * rebuilds the text style adapter only if a text sticker is current.
     */
    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The scan fills a fresh list of its own. onPostExecute makes it
                    // downloadedTextList on the UI thread, and the adapter built there picks it up.

                    String Path = MyConst.getSDCardDownloadPath() + MyConst.FONT_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    File categoryFolder = new File(Path);
                    File[] files = categoryFolder.listFiles();
                    if (files != null) {
                        for (File inFile : files) {
                            Log.d("Filessss", "subFile: " + inFile.getAbsolutePath());
                            File packFolder = new File(inFile.getAbsolutePath());
                            File[] packFiles = packFolder.listFiles();
                            if (packFiles != null) {
                                for (File lastFile : packFiles) {
                                    // A name without a dot throws here, and the catch keeps what
                                    // was found so far.
                                    String ext = lastFile.getName().substring(lastFile.getName().lastIndexOf("."));
                                    if (ext.equalsIgnoreCase(".ttf") || ext.equalsIgnoreCase(".otf")) {
                                        found.add(lastFile.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + lastFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                downloadedTextList = found;

                // Skipped when no text sticker is current, leaving any adapter built by
                // btn_textStyle in place.
                if (currentTextSticker != null) {
                    textStyleAdapter = new TextStyleAdapter(GeneralEditingActivity.this, textList, downloadedTextList, GeneralEditingActivity.this);
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    sub_Cat_recyclerView.setLayoutManager(linearLayoutManager);
                    sub_Cat_recyclerView.setAdapter(textStyleAdapter);
                    sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                }
            }
        }.execute();
    }

    /**
     * Takes the edited text from TextEditActivity and applies it to the current text sticker;
     * other request codes, cancelled results and missing data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TEXT_REQ && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            Log.d("qwertyuiop", "path4: " + result);
            textString = result;
            applyChangesInText(currentTextSticker);
        }
    }

    /**
     * Previews a tone curve read from the file at filter when isFromGlr, else through
     * MyConst.getFilterFile. A separate GPUImage applies it to the untouched mainBitmap, so curves
     * do not stack and the slider adjustments are not in this preview. On failure the exception is
     * printed and the image stays as it was.
     */
    @Override
    public void setOverLay(String filter, boolean isFromGlr) {
        try {
            InputStream inputStream;
            if (isFromGlr) {
                inputStream = new FileInputStream(filter);
            } else {
                inputStream = MyConst.getFilterFile(GeneralEditingActivity.this, filter);
            }

            GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
            toneCurveFilter.setFromCurveFileInputStream(inputStream);
            GPUImage toneCurveImage = new GPUImage(GeneralEditingActivity.this);
            toneCurveImage.setFilter(toneCurveFilter);
            mainImage.setImageBitmap(toneCurveImage.getBitmapWithFilterApplied(mainBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onStickerCategorySelected(String pos, String folderName, boolean isFromGlr) {
        Log.d("rtrtrtrtrtrt", folderName);
        LL_stickerlin.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> stickerPaths = new ArrayList<>();
            // These are field initializers, so listFiles runs when the task is created on the
            // calling thread and doInBackground only filters the array. A folder that cannot be
            // listed gives null and an empty strip.
            File stickerFolder = new File(folderName);
            File stickerFiles[] = stickerFolder.listFiles();

            @Override
            protected Void doInBackground(Void... voids) {

                if (stickerFiles != null) {
                    for (File stickerFile : stickerFiles) {
                        if (stickerFile.getName().equalsIgnoreCase("preview.png") || stickerFile.getName().equalsIgnoreCase("preview.jpg") ||
                                stickerFile.getName().equalsIgnoreCase("preview.jpeg")) {
                        } else {
                            stickerPaths.add(stickerFile.getAbsolutePath());
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                SubSticker.setLayoutManager(layoutManager);
                // isFromGlr passes through so addSticker knows how to load each path.
                StickerAdapter stickerAdapter = new StickerAdapter(GeneralEditingActivity.this, stickerPaths, GeneralEditingActivity.this, isFromGlr);
                SubSticker.setAdapter(stickerAdapter);
            }
        }.execute();
    }

    @Override
    public void addSticker(String stickerPath, boolean isFromGlr) {

        Bitmap bitmap;
        if (isFromGlr) {
            bitmap = BitmapFactory.decodeFile(stickerPath);
        } else {
            bitmap = MyConst.getImage(GeneralEditingActivity.this, stickerPath);
        }
        Drawable stickerDrawable = new BitmapDrawable(getResources(), bitmap);
        DrawableSticker sticker = new DrawableSticker(stickerDrawable);
        imageContainerLayout.addSticker(sticker);
        imageContainerLayout.invalidate();
        currentSticker = sticker;
        stickerArr.add(sticker);

    }

    @Override
    public void callback(Typeface typeface, String fontname) {
        fontTypeface = typeface;
        fontName = fontname;
        MyConst.g_fontName = fontName;
        applyChangesInText(currentTextSticker);
        if (textStyleAdapter != null) {

            textStyleAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void setMyColor(int color) {
        textColor = color;
        applyChangesInText(currentTextSticker);
    }

    /**
     * Builds fresh neutral filters and the group gpuImage renders, then pushes the stored Prev
     * values through the new adjusters. Called from onCreate and from reset, which sets the Prev
     * values to defaults first.
     */
    private void setFilters() {
        contrastFilter = new GPUImageContrastFilter(1.0f);
        mContrastFilterAdjuster = new ImageFilter.FilterAdjuster(contrastFilter);
        brightnessFilter = new GPUImageBrightnessFilter(0.0f);
        mBrightnessFilterAdjuster = new ImageFilter.FilterAdjuster(brightnessFilter);
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        mSaturationFilterAdjuster = new ImageFilter.FilterAdjuster(saturationFilter);
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Vignette centred at (0.5, 0.5) in black, starting at 0.0 and ending at 1.0 before the
        // adjuster applies PrevVignette.
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 1.0f);
        mVignetteFilterAdjuster = new ImageFilter.FilterAdjuster(vignetteFilter);
        sharpnessFilter = new GPUImageSharpenFilter(0.0f);
        mSharpnessFilterAdjuster = new ImageFilter.FilterAdjuster(sharpnessFilter);
        // GPUImageFilterGroup runs its filters in the order added, so contrast comes first and
        // blendFilter last.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(sharpnessFilter);
        filterGroup.addFilter(blendFilter);
        // The group becomes gpuImage's filter; the fields now point at the new filters and
        // adjusters, so later slider moves drive this group.
        gpuImage.setFilter(filterGroup);
        if (mContrastFilterAdjuster != null) {
            mContrastFilterAdjuster.adjust(PrevContrast);
        }
        if (mSaturationFilterAdjuster != null) {
            mSaturationFilterAdjuster.adjust(PrevSaturation);
        }
        if (mVignetteFilterAdjuster != null) {
            mVignetteFilterAdjuster.adjust(PrevVignette);
        }
        if (mBrightnessFilterAdjuster != null) {
            mBrightnessFilterAdjuster.adjust(PrevBrightness);
        }
        if (mSharpnessFilterAdjuster != null) {
            mSharpnessFilterAdjuster.adjust(PrevSharpness);
        }
    }

}
