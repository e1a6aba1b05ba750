/*
 * Builds a square picture: the loaded image sits centred over a blurred background, which is
 * either the image itself or a chosen background file, and seek bars set blur, margin and a white
 * border. onCreate loads the bitmap named by the "CropImg" extra, scans the store folders and
 * sizes the square once layout finishes. onStart reloads unless the user is returning from the
 * store, and onResume rebuilds the adapter, which calls setOverLay when a background is picked.
 * mainBitmap is the foreground and bgBitmap is the source of the blur. Next renders the container,
 * saves it and opens GeneralEditingActivity after an interstitial.
 */
package com.midetix.editstudio.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.midetix.editstudio.Adapters.LightLeakMainAdapter;
import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MyConst;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements LightLeakMainAdapter.setOverLay so the background list can hand a picked item back to
 * this screen.
 */
public class Insta_square_Effect<resetCounter> extends AppCompatActivity implements View.OnClickListener, LightLeakMainAdapter.setOverLay {
    LinearLayout LL_Main_Menu, LL_blur, LL_background, LL_border, LL_margin,backLay;
    ImageView btn_next, breset, mreset, boreset, btn_rotate,btn_rotate1;
    RelativeLayout mainContainerLayout, imageContainerLayout, mainFooter,bannerAd;
    ImageView mainImage;
    SeekBar bseekbar, mseekbar, boseekbar;
    LinearLayout bs, ms, bos;
    Bitmap mainBitmap, bgBitmap;
    LottieAnimationView store;
    RecyclerView recyclerView;
    TextView btext, mtext, botext;

    LightLeakMainAdapter gridAdapter;
    Bundle extras;
    String imagePath;
    /**
     * The prev_ values are defaults, not last-used values; every reset path returns to 10. BgSet
     * is 1 only between tapping the store icon and the next onStart.
     */
    int prev_margin = 10, prev_blur = 10, prev_border = 10, BgSet = 0, resetCounter = 0;
    /**
     * Filled from the BACKGROUND_CAT_ID store folder by setAdapterData; emptied on each onResume
     * so rescans do not repeat entries.
     */
    ArrayList<String> bgPath = new ArrayList<>();

    /**
     * Filled from the "Backgrounds" store category by getStickerCategoryData; passed to the
     * adapter together with bgPath.
     */
    ArrayList<String> backGrounds = new ArrayList<>();
    /**
     * Pixel size of the default display, read in onCreate; only the width is used, as both sides
     * of the square container.
     */
    int displatHeight, displayWidth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_square__effect);
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        findViews();

        // With no extras, imagePath and both bitmaps stay null, and any failure while loading is
        // swallowed so the screen still opens.
        extras = getIntent().getExtras();
        if (extras != null) {
            try {
                imagePath = extras.getString("CropImg");
                Log.d("qwertyuiop", "path5: " + imagePath);
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                mainImage.setImageBitmap(mainBitmap);

                // Same object as mainBitmap, so the background blur comes from the photo until a
                // background is picked.
                bgBitmap = mainBitmap;
            } catch (Exception ignored) {
            }
        }
        // Runs on the UI thread, unlike the bgPath scan in setAdapterData, which runs in the
        // background.
        getStickerCategoryData("Backgrounds");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        // The listener removes itself, so the square is sized only once, after the first layout
        // pass when displayWidth is already set.
        mainImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustImageInScreen();
            }
        });

        // Gives the foreground a 10-pixel inset before the margin panel is ever opened.
        mseekbar.setProgress(prev_margin);
        addMargin(prev_margin);

        new AdOptimizationNew().displayAdMobBannerAds(this, bannerAd);

        // Single-element array because the anonymous listener can only capture effectively final
        // locals; it keeps the latest progress so the costly blur runs once on release, not on
        // every tick.
        final int[] blurProgress = new int[1];
        bseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurProgress[0] = progress;
                btext.setText(blurProgress[0] + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bseekbar.setProgress(blurProgress[0]);
                // Passes progress plus one, so 0 becomes 1 and 20 becomes 21; the blur always
                // starts from bgBitmap, never from the previous blurred result.
                BitmapDrawable blurredBackground = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, blurProgress[0] + 1));
                imageContainerLayout.setBackground(blurredBackground);
            }
        });

        mseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applied live on every tick; the progress value is used directly as pixels on all
                // four sides.
                addMargin(progress);
                mseekbar.setProgress(progress);
                mtext.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        boseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Always redraws from the unbordered mainBitmap, so borders never stack; each tick
                // allocates a new bitmap of the bordered size.
                addBorderToBitmap(mainBitmap, progress);
                boseekbar.setProgress(progress);
                botext.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Loads the store icon animation from the "store" JSON asset and starts it.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "store"), "store");
        store.playAnimation();
    }

    /**
     * Two-level scan: each sub-folder of the category folder is listed, and every file in it
     * except a preview.png, preview.jpg or preview.jpeg (any case) is added. If the category
     * folder is missing, listFiles returns null, the length call throws, and the catch leaves the
     * list empty.
     */
    private void getStickerCategoryData(String categoryName) {
        // Cleared first so a repeated scan does not duplicate paths.
        backGrounds.clear();
        try {
            String Path = MyConst.getSDCardDownloadPath() + MyConst.Store + categoryName + "/";
            Log.d("FilterPreviewss", "Path: " + Path);
            File directory = new File(Path);
            File[] files = directory.listFiles();
            Log.d("FilterPreviewss", "Size: " + files.length);

            for (File subFile : files) {
                Log.d("FilterPreviewss", "subFile: " + subFile.getAbsolutePath());

                File f = new File(subFile.getAbsolutePath());

                for (File file : f.listFiles()) {
                    if (!(file.getName().equalsIgnoreCase("preview.png") || file.getName().equalsIgnoreCase("preview.jpg") || file.getName().equalsIgnoreCase("preview.jpeg"))) {
                        backGrounds.add(file.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any other code touches the view fields; it also makes this activity the
     * click handler for every button, menu item and reset icon.
     */
    private void findViews() {
        btn_next = findViewById(R.id.btn_next);
        bannerAd = findViewById(R.id.bannerAd);

        mainContainerLayout = findViewById(R.id.mainContainer);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);

        mainImage = findViewById(R.id.mainImage);
        mainFooter = findViewById(R.id.mainFooter);

        LL_blur = findViewById(R.id.LL_BLUR);
        LL_background = findViewById(R.id.LL_BACKGROUND);
        LL_border = findViewById(R.id.LL_BORDER);
        LL_margin = findViewById(R.id.LL_MARGIN);

        breset = findViewById(R.id.breset);
        mreset = findViewById(R.id.mreset);
        boreset = findViewById(R.id.boreset);

        bseekbar = findViewById(R.id.bseekbar);
        mseekbar = findViewById(R.id.mseekbar);
        boseekbar = findViewById(R.id.boseekbar);

        bs = findViewById(R.id.bs);
        ms = findViewById(R.id.ms);
        bos = findViewById(R.id.bos);
        backLay = findViewById(R.id.backLay);

        store = findViewById(R.id.store);
        recyclerView = findViewById(R.id.backGroundRecyclerView);

        btn_rotate = findViewById(R.id.btn_rotate);
        btext = findViewById(R.id.btext);

        mtext = findViewById(R.id.mtext);
        botext = findViewById(R.id.botext);
        btn_rotate1 = findViewById(R.id.btn_rotate1);
        LL_Main_Menu = findViewById(R.id.LL_Main_Menu);

        btn_next.setOnClickListener(this);
        LL_blur.setOnClickListener(this);
        LL_background.setOnClickListener(this);
        LL_border.setOnClickListener(this);
        LL_margin.setOnClickListener(this);
        breset.setOnClickListener(this);
        mreset.setOnClickListener(this);
        boreset.setOnClickListener(this);
        store.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
        btn_rotate1.setOnClickListener(this);
    }

    /**
     * The container becomes a centred square with side equal to the screen width, e.g. 1080 by
     * 1080 on a 1080-pixel-wide screen. The first background uses prev_blur itself, while other
     * paths use prev_blur + 1 or 15.
     */
    private void adjustImageInScreen() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageContainerLayout.setLayoutParams(params);

        BitmapDrawable blurredBackground = new BitmapDrawable(getResources(), MyConst.fastblur(mainBitmap, 1.0f, prev_blur));
        imageContainerLayout.setBackground(blurredBackground);
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever panel is open and brings back the main reset button; only
        // with no panel open does it ask before leaving.
        if (bs.getVisibility() == View.VISIBLE || ms.getVisibility() == View.VISIBLE || bos.getVisibility() == View.VISIBLE || backLay.getVisibility() == View.VISIBLE) {
            bs.setVisibility(View.GONE);
            ms.setVisibility(View.GONE);
            bos.setVisibility(View.GONE);
            backLay.setVisibility(View.GONE);
            btn_rotate.setVisibility(View.VISIBLE);
            btn_rotate1.setVisibility(View.GONE);
        } else MyConst.showDiscardDialog(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                Insta_square_Effect.this.finish();
            }
        });
    }
    /**
     * 0 means the blur, margin or border panel has not been opened since the last full reset; the
     * first opening applies the default of 10 and sets the flag to 1.
     */
    int blurPanelOpened,marginPanelOpened,borderPanelOpened;
    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the store skips the reload once and clears the flag, so edits survive the
        // trip; any other return reloads from imagePath and drops the border and picked
        // background.
        if (BgSet == 0) {
            Log.e("OnStrt","Runing...");
            blurPanelOpened=0;marginPanelOpened=0;borderPanelOpened=0;
            mainBitmap = MyConst.getBitmapFromPath(imagePath);

            mainImage.setImageBitmap(mainBitmap);
            addMargin(prev_margin);
            BitmapDrawable blurredBackground = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, prev_blur + 1));
            imageContainerLayout.setBackground(blurredBackground);

            // The background goes back to the photo, blurred with a fixed value of 15 instead of
            // the blur default.
            bgBitmap = mainBitmap;
            BitmapDrawable blurredPhoto = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, 15));
            imageContainerLayout.setBackground(blurredPhoto);
        } else BgSet = 0;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on every resume makes backgrounds downloaded in the store show up on return.
        setAdapterData();
    }

    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        // The folder scan runs off the UI thread into its own list; onPostExecute runs on it, makes
        // that list bgPath and replaces the layout manager and adapter each time. Unlike
        // getStickerCategoryData, only the exact names preview.jpg and preview.png are skipped here.
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String Path = MyConst.getSDCardDownloadPath() + MyConst.BACKGROUND_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    File directory = new File(Path);
                    File[] files = directory.listFiles();
                    Log.d("Filessss", "Size: " + files.length);

                    for (File subFile : files) {
                        Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());

                        File f = new File(subFile.getAbsolutePath());

                        for (File file : f.listFiles()) {
                            if (!(file.getName().equals("preview.jpg") || file.getName().equals("preview.png"))) {
                                found.add(file.getAbsolutePath());
                                Log.d("Filessss", "final: " + file.getName());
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
                bgPath = found;
                LinearLayoutManager layoutManager = new LinearLayoutManager(Insta_square_Effect.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // Receives both path lists and this activity as the setOverLay callback.
                gridAdapter = new LightLeakMainAdapter(Insta_square_Effect.this, backGrounds, bgPath, Insta_square_Effect.this);
                recyclerView.setAdapter(gridAdapter);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Next: captures the whole container, including the blurred background, margin and
                // border, into one bitmap on the UI thread, then saves it on a worker thread.
                new AsyncTask<Void, Void, Void>() {
                    Bitmap snapshot;
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        snapshot = MyConst.getBitmapFromView(imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        path = MyConst.saveToInternalStorage(snapshot, getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        // Navigation happens only when the ad fails or is dismissed; a loaded ad
                        // does nothing here, so the next screen waits until it is closed. Both
                        // paths pass the saved file under "imagePath".
                        new AdOptimizationNew().displayFBInterstitialAd(Insta_square_Effect.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsFailedToLoad(int i) {
                                Intent t = new Intent(Insta_square_Effect.this, GeneralEditingActivity.class);
                                t.putExtra("imagePath", path);
                                Log.d("ppppppppppp", "put: " + path);
                                startActivity(t);
                            }

                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdsDismissed() {
                                Intent t = new Intent(Insta_square_Effect.this, GeneralEditingActivity.class);
                                t.putExtra("imagePath", path);
                                Log.d("ppppppppppp", "put: " + path);
                                startActivity(t);
                            }
                        });
                    }
                }.execute();
                break;
            // Full reset after confirmation: reloads the photo, uses it as background at blur 15,
            // restores the margin and blur bars to 10 and the border bar to 0, and clears the
            // panel flags.
            case R.id.btn_rotate:
                MyConst.showDiscardDialog(this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        mainBitmap = MyConst.getBitmapFromPath(imagePath);
                        mainImage.setImageBitmap(mainBitmap);
                        bgBitmap = mainBitmap;
                        BitmapDrawable blurredPhoto = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, 15));
                        imageContainerLayout.setBackground(blurredPhoto);

                        addMargin(prev_margin);

                        bseekbar.setProgress(prev_blur);
                        mseekbar.setProgress(prev_margin);
                        boseekbar.setProgress(0);
                        btext.setText("10%");
                        mtext.setText("10%");
                        botext.setText("0%");
                        blurPanelOpened=0;marginPanelOpened=0;borderPanelOpened=0;
                    }
                });
                break;
            // Background-only reset: uses the photo as background again and clears the adapter's
            // static selection, leaving margin and border as they are.
            case R.id.btn_rotate1:
                MyConst.showDiscardDialog(this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        bgBitmap = mainBitmap;
                        BitmapDrawable blurredPhoto = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, 15));
                        imageContainerLayout.setBackground(blurredPhoto);
                        LightLeakMainAdapter.pos = -1;
                        gridAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.LL_BLUR:
                bs.setVisibility(View.VISIBLE);
                ms.setVisibility(View.GONE);
                bos.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);
                // Defaults are applied only the first time the panel opens, so reopening it keeps
                // the user's setting.
                if(blurPanelOpened==0)
                {
                    bseekbar.setProgress(prev_blur);
                    btext.setText("10%");
                    BitmapDrawable blurredBackground = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, prev_blur));
                    imageContainerLayout.setBackground(blurredBackground);
                    blurPanelOpened=1;
                }

                break;
            // Opening the background panel always clears the highlighted item, even though the
            // background already applied is kept.
            case R.id.LL_BACKGROUND:
                LightLeakMainAdapter.pos = -1;
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
                bs.setVisibility(View.GONE);
                ms.setVisibility(View.GONE);
                bos.setVisibility(View.GONE);
                btn_rotate1.setVisibility(View.VISIBLE);
                btn_rotate.setVisibility(View.GONE);
                backLay.setVisibility(View.VISIBLE);
                break;
            case R.id.LL_BORDER:
                bs.setVisibility(View.GONE);
                ms.setVisibility(View.GONE);
                bos.setVisibility(View.VISIBLE);
                btn_rotate.setVisibility(View.GONE);
                if(borderPanelOpened==0)
                {
                    boseekbar.setProgress(prev_border);
                    botext.setText("10%");
                    addBorderToBitmap(mainBitmap, prev_border);
                    borderPanelOpened=1;
                }
                break;
            case R.id.LL_MARGIN:
                bs.setVisibility(View.GONE);
                ms.setVisibility(View.VISIBLE);
                bos.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.GONE);

                if(marginPanelOpened==0)
                {
                    mseekbar.setProgress(prev_margin);
                    mtext.setText("10%");
                    addMargin(prev_margin);
                    marginPanelOpened=1;
                }
                break;
            // The bar shows 10, but the blur is recomputed with prev_blur + 1, which is 11, from
            // the current bgBitmap.
            case R.id.breset:
                bseekbar.setProgress(10);
                btext.setText("10%");
                BitmapDrawable blurredBackground = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, prev_blur + 1));
                imageContainerLayout.setBackground(blurredBackground);
                Log.e("data","1");
                break;
            case R.id.mreset:
                // Applies the fixed default of 10 pixels; setting the bar also triggers its
                // listener, which applies the same margin again.
                addMargin(10);
                mseekbar.setProgress(10);
                mtext.setText("10%");
                Log.e("data","2");
                break;
            case R.id.boreset:
               // Draws a 10-pixel border; setProgress then calls the bar listener, which redraws
               // the same border.
               addBorderToBitmap(mainBitmap, 10);
               boseekbar.setProgress(10);
               botext.setText("10%");
               Log.e("data","3");
                break;
            case R.id.store:
                // Makes the next onStart skip its reload, so the current edit survives the store
                // visit.
                BgSet = 1;
                Intent storeIntent = new Intent(this, MyStoreActivity.class);
                storeIntent.putExtra("Cat_id", MyConst.BACKGROUND_CAT_ID);
                startActivity(storeIntent);
                break;
        }
    }

    /**
     * The canvas is larger by twice the border in each direction, and the stroke of width
     * borderSize is centred on a rectangle inset by half of it, so it fills the outer ring.
     * Example: a 100x80 source with border 10 gives 120x100, a rectangle from (5,5) to (115,95),
     * and the image drawn at (10,10). The result is only shown; mainBitmap is unchanged.
     */
    private void addBorderToBitmap(Bitmap source, int borderSize) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = Bitmap.createBitmap(width + borderSize * 2, height + borderSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        paint.setAntiAlias(true);

        Rect borderRect = new Rect(borderSize / 2, borderSize / 2, canvas.getWidth() - borderSize / 2, canvas.getHeight() - borderSize / 2);
        canvas.drawRect(borderRect, paint);
        canvas.drawBitmap(source, borderSize, borderSize, null);

        mainImage.setImageBitmap(result);
    }

    /**
     * Replaces the image's layout parameters with a centred full-size view inset by margin pixels
     * on every side, which shrinks the foreground and shows more of the blurred background.
     */
    private  void addMargin(int margin) {
        RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        marginLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        marginLayoutParams.setMargins(margin, margin, margin, margin);
        mainImage.setLayoutParams(marginLayoutParams);
    }

    /**
     * A true flag means the string is a file path decoded directly; otherwise MyConst.getImage
     * resolves it. Either way the blur uses the default prev_blur + 1 and ignores the blur bar's
     * current position.
     */
    @Override
    public void setOverLay(String backgroundPath, boolean decodeDirectly) {
        if (decodeDirectly) {
            bgBitmap = BitmapFactory.decodeFile(backgroundPath);
            BitmapDrawable blurredBackground = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, prev_blur + 1));
            imageContainerLayout.setBackground(blurredBackground);
        } else {

            bgBitmap = MyConst.getImage(this, backgroundPath);
            BitmapDrawable blurredBackground = new BitmapDrawable(getResources(), MyConst.fastblur(bgBitmap, 1.0f, prev_blur + 1));
            imageContainerLayout.setBackground(blurredBackground);
        }

    }
}
