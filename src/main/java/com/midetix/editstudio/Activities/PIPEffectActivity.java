/*
 * Shows a picture-in-picture editor. The image path from the launching intent is decoded and
 * displayed, then a list of frames is fetched from a web endpoint and shown as previews in a
 * horizontal RecyclerView. Tapping a preview either applies a frame that is already on storage or
 * downloads it first through a dialog. Applying a frame puts frame.jpg into the webp overlay and
 * mask.png into the MaskableFrameLayout, with the user's photo placed inside the mask. The save
 * button captures the container layout, writes it to storage and hands the saved path to
 * GeneralEditingActivity. PIPList and frameResponse.frameData must stay index-aligned, and
 * PIPadapter stays null until the frame list arrives.
 */
package com.midetix.editstudio.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.ads.Ad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midetix.editstudio.R;
import com.midetix.editstudio.ResponseClass.FrameWebResponse;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.ConnectionDetector;
import com.midetix.editstudio.Utilities.DownloadStickersFromServerAsync;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MaskableFrameLayout;
import com.midetix.editstudio.Utilities.MyConst;
import com.midetix.editstudio.multiTouchLib.MultiTouchListener;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PIPEffectActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView webp;
    MaskableFrameLayout editor_mask;
    ImageView gallery_img;
    RecyclerView light_main_rView;
    PIPEffectActivity.PreviewAdapter PIPadapter;
    Bundle extras;
    /**
     * Both bitmaps are decoded from the same path: mainBitmap1 is what mainImage displays, and
     * mainBitmap is what FrameApply later places inside the mask.
     */
    Bitmap mainBitmap, mainBitmap1;
    String imagePath,itemName;
    RelativeLayout bannerAd, mainBottomMenu, imageContainerLayout;
    ImageView imgButtonImage, imgReset, mainImage;
    AsyncHttpClient asyncHttpClient;
    LinearLayout internet_issue;
    int mainBitmapWidth;
    int mainBitmapHeight;
    int displatHeight, statusBarHeight;
    int displayWidth;
    RelativeLayout.LayoutParams params;
    /**
     * Reset to false before every download and passed to DownloadStickersFromServerAsync.
     */
    boolean Duplicate = false;
    String finalPath;
    Bitmap blurBitmap;
    /**
     * Radius in pixels for ScriptIntrinsicBlur, which accepts values above 0 and up to 25.
     */
    private static final float BLUR_RADIUS = 13f;
    /**
     * Absolute preview URLs, one per entry of frameResponse.frameData and in the same order;
     * getItemCount and onBindViewHolder both index into this list.
     */
    List<String> PIPList = new ArrayList<>();
    FrameWebResponse frameResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipeffect);

        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        // Must run before the extras block and the connectivity check, because it assigns
        // mainImage, internet_issue and light_main_rView, which those steps use.
        FindControls();
        extras = getIntent().getExtras();
        if (extras != null) {
            try {


                imagePath = extras.getString("CropImg");
                Log.d("qwertyuiop", "path5: "+imagePath);

                // The two decodes give mainImage and the mask content separate bitmap references,
                // so one can be replaced without touching the other.
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                mainBitmap1 = MyConst.getBitmapFromPath(imagePath);
                mainImage.setImageBitmap(mainBitmap1);
                // If the extra is missing or decoding throws, the empty catch leaves the bitmaps
                // null and the sizes at 0, and the activity carries on.
                mainBitmapWidth = mainBitmap.getWidth();
                mainBitmapHeight = mainBitmap.getHeight();
            } catch (Exception e) {
            }
        }

        // The frame request is only sent when a connection is detected. Otherwise the offline
        // notice replaces the list, and nothing retries for this activity instance.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            Call_sticker_api();
            internet_issue.setVisibility(View.GONE);
            light_main_rView.setVisibility(View.VISIBLE);
        } else {
            internet_issue.setVisibility(View.VISIBLE);
            light_main_rView.setVisibility(View.GONE);
        }

        new AdOptimizationNew().displayFBBanner(this, bannerAd);
        AddapterCAll();

        // displayWidth must be known before any view holder is created, since MyViewHolder sizes
        // cards from it. The adapter is only attached in the HTTP callback, which runs after
        // onCreate returns.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        statusBarHeight = getStatusBarHeight();
        // The frame overlay and the mask are forced to the same fixed 950x950 pixel square, so the
        // frame image and the mask cover the same area.
        webp.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
        editor_mask.setLayoutParams(new RelativeLayout.LayoutParams(950,950));

    }

    /**
     * Posts the category, subcategory and app key to the frame endpoint, and WebResposeClass
     * handles the reply.
     */
    public void Call_sticker_api() {
        // Cancels requests the previous client holds for this activity context, allowing
        // interrupts, before a new client replaces it.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(PIPEffectActivity.this, true);

        RequestParams requestParams = new RequestParams();
        requestParams.put("cat_id", MyConst.PIP_CAT_ID);
        requestParams.put("app_key", MyConst.APP_KEY);
        requestParams.put("subcat_id", MyConst.Frame_subcat_id);

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(MyConst.FRAME_API_URL, requestParams, new WebResposeClass());

    }

    public class WebResposeClass extends AsyncHttpResponseHandler {

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // Any exception here, such as malformed JSON, a null frameData or a null previewImage,
            // is only logged, and no adapter is attached.
            try {
                String response = new String(responseBody);
                Log.d("opopopopopo", "Success");

                frameResponse = new Gson().fromJson(response, FrameWebResponse.class);


                // Builds each preview URL by prefixing the server's base address and encoding
                // spaces, so "gold frame.png" becomes ".../gold%20frame.png". URLs are appended,
                // so PIPList grows with each successful response.
                for (int i = 0; i<frameResponse.frameData.size(); i++){
                    String previewImage = frameResponse.frameData.get(i).previewImage;
                    PIPList.add("https://frames.example/admin/" + previewImage.replace(" ", "%20"));
                    Log.d("hrlvsdfdf-->", String.valueOf(PIPList));
                }

                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(PIPEffectActivity.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(horizontalLayoutManagaer);
                // The adapter reads names and zip paths from frameData and preview URLs from
                // PIPList by the same position, so both lists must match in size and order.
                PIPadapter = new PreviewAdapter(frameResponse.frameData);
                light_main_rView.setAdapter(PIPadapter);

            } catch (Exception e) {
                Log.d("opopopopopo", "" + e);
            }


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // A failed request is treated like having no connection at start: the offline notice
            // replaces the list.
            Log.d("opopopopopo", "Failed");
            internet_issue.setVisibility(View.VISIBLE);
            light_main_rView.setVisibility(View.GONE);

        }
    }

    private void AddapterCAll() {
    }

    /**
     * Sizes the webp overlay to the rendered size of mainImage, read from its drawing cache, and
     * centres it in the parent.
     */
    private void adjustImageInScreen() {
        mainImage.setDrawingCacheEnabled(true);
        Bitmap drawingCache = mainImage.getDrawingCache();
        int bitmapWidth = drawingCache.getWidth();
        int bitmapHeight = drawingCache.getHeight();
        Log.d("jfdk", "--->" + bitmapWidth);
        Log.d("jfdk", "--->" + bitmapHeight);
        RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
        layout_description.addRule(RelativeLayout.CENTER_IN_PARENT);
        webp.setLayoutParams(layout_description);

    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when it
     * is not found, and in that case the height is reported as 0.
     */
    public int getStatusBarHeight() {
        int i;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            i = getResources().getDimensionPixelSize(resourceId);
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * Needs setContentView to have run. The reset button is always made visible, and both buttons
     * are routed to onClick.
     */
    private void FindControls() {
        mainImage = findViewById(R.id.mainImage);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        mainBottomMenu = findViewById(R.id.mainBottomMenu);
        light_main_rView = findViewById(R.id.light_main_rView);
        webp = findViewById(R.id.webp);
        editor_mask = findViewById(R.id.editor_mask);
        gallery_img = findViewById(R.id.gallery_img);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        internet_issue = findViewById(R.id.internet_issue);
        bannerAd = findViewById(R.id.bannerAd);
        imgReset = findViewById(R.id.imgReset);

        imgReset.setVisibility(View.VISIBLE);
        imgReset.setAdjustViewBounds(true);

        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

    }

    /**
     * Returns a Gaussian-blurred bitmap made with the RenderScript blur intrinsic, and returns
     * null for null input. U8_4 means four 8-bit channels per pixel, which matches ARGB_8888
     * bitmaps.
     */
    public Bitmap blur(Bitmap image) {
        if (null == image) return null;

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // forEach writes into the output allocation, and copyTo moves those pixels back into the
        // returned bitmap.
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:

                // Views are only read on the UI thread (onPreExecute), the file write runs on a
                // worker thread, and the ad plus navigation run back on the UI thread.
                new AsyncTask<Void, Void, Void>() {

                    Bitmap layoutBitmap;
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Captures the whole container, including the frame overlay and masked
                        // photo, as one bitmap before the background step.
                        layoutBitmap = MyConst.getTransparentBitmapFromView(imageContainerLayout);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // The path returned here is the only thing passed on; it becomes the
                        // "imagePath" extra for the editor.
                        path = MyConst.saveToInternalStorage(layoutBitmap, getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        // The editor opens only when the interstitial fails to load or is
                        // dismissed. onAdsLoaded does nothing, so with an ad the user moves on
                        // after closing it.
                        new AdOptimizationNew().displayFBInterstitialAd(PIPEffectActivity.this, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdsFailedToLoad(int code) {
                                Intent editIntent = new Intent(PIPEffectActivity.this,GeneralEditingActivity.class);
                                editIntent.putExtra("imagePath",path);
                                Log.d("ppppppppppp", "put: "+path);
                                startActivity(editIntent);
                            }

                            @Override
                            public void onAdsDismissed() {
                                Intent editIntent = new Intent(PIPEffectActivity.this,GeneralEditingActivity.class);
                                editIntent.putExtra("imagePath",path);
                                Log.d("ppppppppppp", "put: "+path);
                                startActivity(editIntent);
                            }
                        });
                    }
                }.execute();

                break;

            case R.id.imgReset:
                // Confirming the reset redecodes the original from imagePath, hides the frame
                // overlay and masked photo, and clears the highlighted row.
                MyConst.showResetDialog(PIPEffectActivity.this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        mainImage.setVisibility(View.VISIBLE);
                        Bitmap bitmapFromPath = MyConst.getBitmapFromPath(imagePath);
                        mainImage.setImageBitmap(bitmapFromPath);
                        webp.setVisibility(View.GONE);
                        gallery_img.setVisibility(View.GONE);
                        // The adapter only exists once the frame list has been loaded
                        if (PIPadapter != null) {
                            // -1 matches no position, so after the rebind every card is white.
                            PIPadapter.select = -1;
                            PIPadapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Resolves both the frame folder for Frame_subcat_id and folder/name to canonical paths, and
     * accepts the name only if it lands strictly below the folder. "frame1" passes, "../x"
     * resolves outside and fails, and "." resolves to the folder itself, which lacks the trailing
     * separator, and fails. An IOException also fails.
     */
    private boolean isInsideFrameFolder(String name) {
        try {
            String base = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_subcat_id).getCanonicalPath();
            String target = new File(base + "/" + name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void FrameApply(String FrameName) {
        if (!isInsideFrameFolder(FrameName)) {
            return;
        }
        // Downloaded frames are expected in a nested folder named twice:
        // download/subcat/name/name/.
        File frameFolder = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_subcat_id + "/" + FrameName + "/" + FrameName + "/");
        File[] files = frameFolder.listFiles();
        // A missing or unreadable folder leaves the current display untouched.
        if (files == null) {
            return;
        }
        for (File child : files) {
            // Names are matched ignoring case. Files other than frame.jpg and mask.png are
            // skipped, and the two branches do not depend on listFiles order.
            if (child.getName().equalsIgnoreCase("frame.jpg")) {
                Log.d("FilessssChildren", "child: " + child.getAbsolutePath());

                Bitmap frameBitmap = MyConst.getImage(this, child.getAbsolutePath());
                webp.setImageBitmap(frameBitmap);
            } else if (child.getName().equalsIgnoreCase("mask.png")) {
                Log.d("FilessssChildren", "child: " + child.getAbsolutePath());

                String maskPath = child.getAbsolutePath();
                Log.e("Mask-->", maskPath);
                BitmapFactory.decodeFile(maskPath);
                Bitmap maskBitmap = MyConst.getImage(this, maskPath);
                // The mask drawable comes from mask.png, and the original decoded photo
                // (mainBitmap, not any edited image) is placed under it.
                editor_mask.setMask(new BitmapDrawable(getResources(), maskBitmap));
                gallery_img.setImageBitmap(mainBitmap);
                // Touch events on gallery_img go to MultiTouchListener. CENTER draws the bitmap
                // unscaled and centred in the view.
                gallery_img.setOnTouchListener(new MultiTouchListener());
                gallery_img.setAdjustViewBounds(true);
                gallery_img.setScaleType(ImageView.ScaleType.CENTER);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity by itself; leaving happens only through the dialog's
        // onReset callback, which opens HomeScreen and finishes this activity.
        MyConst.showDiscardDialog(PIPEffectActivity.this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                Intent homeIntent = new Intent(PIPEffectActivity.this, HomeScreen.class);
                startActivity(homeIntent);
                finish();
            }
        });
    }

    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {
        /**
         * Position of the highlighted card, or -1 when none is selected.
         */
        int select = -1;
        List<FrameWebResponse.FrameDatum> list;

        private PreviewAdapter(List<FrameWebResponse.FrameDatum> list) {
            this.list = list;
        }
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.piplayout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // The preview comes from PIPList at the same position used for list, relying on the
            // two being aligned.
            Glide.with(PIPEffectActivity.this).load(PIPList.get(position)).into(holder.imageView);

            if (select == position){
                holder.cardView.setBackgroundColor(ContextCompat.getColor(PIPEffectActivity.this, R.color.colorPrimary));
            }else {
                holder.cardView.setBackgroundColor(Color.WHITE);
            }
            // The download overlay tr_lay is shown only while download/subcat/itemName does not
            // exist yet.
            File file = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_subcat_id + "/" +list.get(position).itemName);
            if (file.exists()) {
                holder.tr_lay.setVisibility(View.GONE);
            } else {
                holder.tr_lay.setVisibility(View.VISIBLE);
            }

            // The listener captures the position from bind time; notifyDataSetChanged rebinds
            // every row, so positions stay current as long as the list is not changed.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects item names that would resolve outside the frame folder before any
                    // view changes or files are touched.
                    if (!isInsideFrameFolder(list.get(position).itemName)) {
                        return;
                    }
                    mainImage.setVisibility(View.GONE);
                    webp.setVisibility(View.VISIBLE);
                    gallery_img.setVisibility(View.VISIBLE);

                    // Kept in a field because the Finish button and FrameApply need the name after
                    // this click handler returns.
                    itemName = list.get(position).itemName;

                    File file = new File(MyConst.getSDCardDownloadPath() + MyConst.Frame_subcat_id + "/" + itemName);
                    if (file.exists()) {
                        Log.e("step-->",itemName);
                        FrameApply(itemName);
                        PreviewAdapter.this.notifyDataSetChanged();
                    } else {
                        // The dialog cannot be cancelled and is only shown once onTaskStarted
                        // fires. It closes either through the Finish button or on failure.
                        final Dialog dialog = new Dialog(PIPEffectActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.download);
                        final ActionProcessButton downloadButton = dialog.findViewById(R.id.btnDownload);
                        RelativeLayout nativeAdsLayout = dialog.findViewById(R.id.nativeAdsLayout);
                        final LinearLayout LIN_AD = dialog.findViewById(R.id.LIN_AD);

                        new AdOptimizationNew().displayFBNative(PIPEffectActivity.this, nativeAdsLayout, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {
                                LIN_AD.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdsFailedToLoad(int code) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }
                        });

                        TextView txtHeaderName = dialog.findViewById(R.id.txtHeaderName);
                        txtHeaderName.setText("Download Photo Frame");

                        downloadButton.setColorScheme(ContextCompat.getColor(getApplicationContext(), R.color.green),  ContextCompat.getColor(getApplicationContext(), R.color.blue_normal),ContextCompat.getColor(getApplicationContext(), R.color.green),  ContextCompat.getColor(getApplicationContext(), R.color.holo_orange_light));

                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps do nothing until onTaskCompleted has set the label to
                                // "Finish"; only then does the dialog close and the frame apply.
                                if (downloadButton.getText().equals("Finish")) {
                                    PreviewAdapter.this.notifyDataSetChanged();

                                    dialog.dismiss();
                                    FrameApply(itemName);
                                    PreviewAdapter.this.notifyDataSetChanged();
                                }
                            }
                        });

                        try {
                            String path = list.get(position).zipFile;
                            Log.e("Path-->",path);
                            // The zip URL is built the same way as preview URLs, with the server
                            // base prefixed and spaces encoded as %20.
                            finalPath = "https://frames.example/admin/" + path.replace(" ", "%20");
                            Log.d("jdkf", "sfjid  " + finalPath);
                            Duplicate = false;
                            // itemName is passed as the target folder name, and the callbacks
                            // drive the dialog's progress button.
                            new DownloadStickersFromServerAsync(PIPEffectActivity.this, finalPath, MyConst.Frame_subcat_id, itemName, Duplicate, new DownloadStickersFromServerAsync.OnTaskStateListner() {
                                @Override
                                public void onTaskStarted() {
                                    dialog.show();
                                    downloadButton.setProgress(5);
                                }

                                @Override
                                public void onTaskRunning() {
                                    downloadButton.setText("Fetching Data...");
                                }

                                @Override
                                public void onTaskCompleted() {
                                    // Waits 3000 ms after completion, then shows Finish at 100%
                                    // and hides this row's download overlay.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadButton.setText("Finish");
                                            downloadButton.setProgress(100);
                                            if (downloadButton.getText().equals("Finish")) {
                                                holder.tr_lay.setVisibility(View.GONE);
                                            } else {
                                                holder.tr_lay.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }, 3000);
                                }

                                @Override
                                public void onTaskFail() {
                                    // On failure the dialog closes and the row keeps its download
                                    // overlay.
                                    dialog.dismiss();
                                }
                            }).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Runs for both branches, so the tapped card is highlighted even while its
                    // download is still pending.
                    select = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            Log.e("Size-->", String.valueOf(PIPList.size()));
            // The row count comes from PIPList, not from list, so both must have the same length.
            return PIPList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            CardView cardView;
            RelativeLayout tr_lay;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardView);
                imageView = itemView.findViewById(R.id.previewImage);
                tr_lay = itemView.findViewById(R.id.tr_lay);
                // Each card is a square a third of the screen width; a 1080-pixel display gives
                // 360x360 cards.
                int Width = (int) (displayWidth / 3.0f);

                RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(Width, Width);
                layout_description.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardView.setLayoutParams(layout_description);
                cardView.setCardElevation(0);
            }
        }
    }

}
