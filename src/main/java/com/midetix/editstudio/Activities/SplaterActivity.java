/*
 * Lets the user place a cropped photo inside downloadable splatter-style frames. On creation it
 * loads the image path passed as the "CropImg" extra. When ConnectionDetector reports a
 * connection, it requests the frame list and fills a horizontal preview list from the parsed
 * response. Tapping a preview applies a frame folder already on storage, or downloads it first
 * through a dialog. FrameApply then loads the background, frame and mask images, and
 * MaskingProcess cuts the photo to each mask shape. Saving snapshots the stacked layers, writes
 * them to internal storage and, once an interstitial ad closes or fails, opens the general editor
 * with that path.
 */
package com.midetix.editstudio.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import com.midetix.editstudio.Utilities.MyConst;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the save and reset buttons, which FindControls registers.
 */
public class SplaterActivity extends AppCompatActivity implements View.OnClickListener
{
    Bundle extras;
    /**
     * Path of the cropped photo; MaskingProcess and the reset action decode the bitmap from this
     * path again on every use instead of reusing mainBitmap.
     */
    String imagePath;
    RelativeLayout mainBottomMenu;
    RecyclerView light_main_rView;

    RelativeLayout.LayoutParams params;


    AsyncHttpClient asyncHttpClient;
    LinearLayout internet_issue;

    //web call and parsing from api
    FrameWebResponse frameResponse;

    ImageView imgButtonImage, frame, Cropimg, Mask1, Mask2, back;
    RelativeLayout bannerAd;
    RelativeLayout imageContainerLayout;

    ImageView imgReset;
    RelativeLayout screenshot1;
    /**
     * Two separate decodes of the same file: mainBitmap supplies the bw and bh dimensions and
     * mainBitmap1 is the one shown in Cropimg.
     */
    Bitmap mainBitmap,mainBitmap1;
    int bw,bh;

    int displatHeight,displayWidth,statusBarHeight;
    Bitmap blurBitmap;
    /**
     * Radius passed to ScriptIntrinsicBlur in blur; the intrinsic accepts values above 0 and up to
     * 25.
     */
    private static final float BLUR_RADIUS =  13;
    /**
     * Absolute paths of the frame, background and two mask files found in the chosen folder;
     * FrameApply nulls them before each scan, so a folder lacking one of these files leaves that
     * path null.
     */
    String Frame,Back,Masks1,Masks2;
    /**
     * Layer bitmaps decoded by FrameApply, plus results and maskbitmap, which MaskingProcess
     * overwrites on every call.
     */
    Bitmap Framebb,Backbb,Mask1bb,Mask2bb,results,maskbitmap;



    /**
     * Passed to the download task and set back to false before every download.
     */
    boolean Duplicate = false;
    /**
     * itemName is the folder name of the last tapped preview, read again later by the dialog's
     * Finish click; finalPath is the full download address built from that item's zip file name.
     */
    String itemName,finalPath;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splater_activity);
        // Applies the Baloo font to every view under the content root, so it must run after
        // setContentView has inflated the layout.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) this.findViewById(android.R.id.content));
        FindControls();

        extras = getIntent().getExtras();
        if (extras != null)
        {
            try {
                // The crop screen passes the path under "CropImg"; if decoding throws, the
                // exception is swallowed and mainBitmap, bw and bh keep their default values.
                imagePath = extras.getString("CropImg");
                Log.d("qwertyuiop", "path5: " + imagePath);
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                mainBitmap1 = MyConst.getBitmapFromPath(imagePath);
                Cropimg.setImageBitmap(mainBitmap1);
                bw = mainBitmap.getWidth();
                bh = mainBitmap.getHeight();

            } catch (Exception e) {

            }
        }


        // Only the online branch requests the frame list; offline, the notice replaces the preview
        // list, and onFailure makes the same swap if a started request fails.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
        {
            Call_sticker_api();
            internet_issue.setVisibility(View.GONE);
            light_main_rView.setVisibility(View.VISIBLE);
        }
        else
            {
            internet_issue.setVisibility(View.VISIBLE);
            light_main_rView.setVisibility(View.GONE);
        }

        // Loads a banner ad into the bannerAd container.
        new AdOptimizationNew().displayFBBanner(this,bannerAd);

        AddapterCAll();
        // Screen metrics are stored here, before any view holder exists, because MyViewHolder
        // reads displayWidth to size each preview card.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        statusBarHeight = getStatusBarHeight();

        // All five layer views get the same fixed 950 by 950 pixel size, so the background, masks,
        // frame and photo overlap with identical bounds.
        frame.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
        Cropimg.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
        Mask1.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
        Mask2.setLayoutParams(new RelativeLayout.LayoutParams(950,950));
        back.setLayoutParams(new RelativeLayout.LayoutParams(950,950));

    }

    private void AddapterCAll()
    {

    }

    /**
     * Receives the frame-list response. onSuccess parses the body as JSON into FrameWebResponse,
     * builds one preview address per entry in response order, then installs a horizontal layout
     * manager and a new PreviewAdapter over the same frameData list. Any exception during parsing
     * is only logged.
     */
    public class WebResposeClass extends AsyncHttpResponseHandler
    {

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
        {
            try {

                String response = new String(responseBody);

                Log.d("opopopopopo","Success");
                Gson gson = new Gson();
                frameResponse = gson.fromJson(response, FrameWebResponse.class);

                // Spaces in each preview file name are escaped as %20 before the name is appended
                // to the server's admin base address, keeping index i of previewUrls in step with
                // entry i of frameData.
                for (int i = 0; i < frameResponse.frameData.size(); i++)
                {
                    String previewImage=frameResponse.frameData.get(i).previewImage;
                    previewUrls.add("https://shelf.example/admin/"+previewImage.replace(" ","%20"));
                    Log.d("hrlvsdfdf-->",String.valueOf(previewUrls));
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SplaterActivity.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(linearLayoutManager);

                // Binding reads previewUrls by position while getItemCount returns its size, so it
                // must hold one entry per frameData item.
                previewAdapter = new PreviewAdapter(frameResponse.frameData);
                light_main_rView.setAdapter(previewAdapter);
            } catch (Exception e) {
                Log.d("opopopopopo",""+e);
            }
        }

        /**
         * A non-success status or network error hides the list and shows the offline notice, the
         * same state as the no-connection branch in onCreate.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
        {

            Log.d("opopopopopo","Failed");
            internet_issue.setVisibility(View.VISIBLE);
            light_main_rView.setVisibility(View.GONE);

        }
    }

    /**
     * Cancels any requests still pending for this context on the previous client, then posts the
     * category id, app key and subcategory id to the frame API with a fresh client; the outcome
     * arrives in WebResposeClass.
     */
    public void Call_sticker_api() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("cat_id", MyConst.SplaterCat);
        requestParams.put("app_key", MyConst.APP_KEY);
        requestParams.put("subcat_id", MyConst.Splatter_Id);

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(MyConst.FRAME_API_URL,requestParams,
                new WebResposeClass());
    }



    /**
     * Preview image addresses filled by onSuccess and read by adapter position.
     */
    List<String> previewUrls = new ArrayList<>();


    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, so the method then returns 0.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Accepts a folder name only if, after getCanonicalFile resolves "." and ".." segments and
     * links, it lands strictly below the download folder for Splatter_Id. Appending File.separator
     * before startsWith rejects the base folder itself and siblings sharing its prefix, such as
     * base plus "x". For example, "../other" resolves outside the base and returns false. A null
     * name, or an IOException while resolving, also yields false.
     */
    private boolean isInsideDownloadFolder(String name)
    {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(MyConst.getSDCardDownloadPath() + MyConst.Splatter_Id).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Binds views by id and registers this activity for save and reset clicks; the reset button is
     * forced visible here whatever the layout says.
     */
    private void FindControls()
    {

        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        mainBottomMenu = findViewById(R.id.mainBottomMenu);
        light_main_rView = findViewById(R.id.light_main_rView);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        internet_issue = findViewById(R.id.internet_issue);
        bannerAd = findViewById(R.id.bannerAd);
        imgReset = findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setAdjustViewBounds(true);
        screenshot1 = findViewById(R.id.screenshot1);
        back = findViewById(R.id.back);
        Mask1 = findViewById(R.id.Mask1);
        Mask2 = findViewById(R.id.Mask2);
        Cropimg = findViewById(R.id.Cropimg);
        frame = findViewById(R.id.frame);

        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

    }

    /**
     * Runs RenderScript's intrinsic Gaussian blur with BLUR_RADIUS from an allocation over the
     * input into one over outputBitmap, then copies the result back into outputBitmap. A null
     * input returns null. U8_4 matches the four bytes per pixel of ARGB_8888 bitmaps.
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
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgButtonImage)
         {

               {
                   // Captures screenshot1, the view holding the stacked layers, in onPreExecute on
                   // the main thread, where views may be touched. The file write happens in
                   // doInBackground, and the interstitial is requested only after the path exists.
                   // Both the dismissed and the failed callbacks open GeneralEditingActivity with
                   // the path under "imagePath", so the editor opens whether or not an ad is
                   // shown.
                   new AsyncTask<Void, Void, Void>()
                   {
                       Bitmap snapshot;
                       String path;
                       @Override
                       protected void onPreExecute() {
                           super.onPreExecute();
                           snapshot=MyConst.getTransparentBitmapFromView(screenshot1);
                       }
                       @Override
                       protected Void doInBackground(Void... voids) {
                           path = MyConst.saveToInternalStorage(snapshot,getApplicationContext());
                           return null;
                       }
                       @Override
                       protected void onPostExecute(Void aVoid) {
                           super.onPostExecute(aVoid);
                           new AdOptimizationNew().displayFBInterstitialAd(SplaterActivity.this, new AdOptimizationNew.OnAdsListner() {
                               @Override
                               public void onAdsLoaded(Ad ad) {

                               }
                               @Override
                               public void onAdsDismissed() {
                                   Intent intent = new Intent(SplaterActivity.this, GeneralEditingActivity.class);
                                   intent.putExtra("imagePath", path);
                                   Log.d("ppppppppppp","put: "+path);
                                   startActivity(intent);
                               }

                               @Override
                               public void onAdsFailedToLoad(int errorCode) {
                                   Intent intent = new Intent(SplaterActivity.this, GeneralEditingActivity.class);
                                   intent.putExtra("imagePath", path);
                                   Log.d("ppppppppppp","put: "+path);
                                   startActivity(intent);
                               }
                           });
                       }
                   }.execute();
               }

        }
         else if (id == (R.id.imgReset))
         {
            // After the user confirms, the photo is decoded again from imagePath and shown alone,
            // and the four frame layers are hidden.
            MyConst.showResetDialog(this, new MyConst.OnResetListner() {
                @Override
                public void onReset() {
                    Cropimg.setVisibility(View.VISIBLE);
                    Bitmap bitmap = MyConst.getBitmapFromPath(imagePath);
                    Cropimg.setImageBitmap(bitmap);
                    frame.setVisibility(View.GONE);
                    Mask1.setVisibility(View.GONE);
                    Mask2.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    // the adapter only exists once the frame list has been loaded
                    if (previewAdapter != null) {
                        // -1 matches no position, so the next rebind paints every card white.
                        previewAdapter.select = -1;
                        previewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Shows one preview card per frame entry. select is the highlighted position, -1 meaning none.
     * Each bind colours the card and hides the download badge tr_lay when that item's folder
     * already exists on storage.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder>{

        List<FrameWebResponse.FrameDatum> list;
        int select=-1;


        private PreviewAdapter(List<FrameWebResponse.FrameDatum> list) {
            this.list=list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.piplayout,parent,false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position)
        {

            // previewUrls was built in the same order as list, so the same position indexes both.
            Glide.with(SplaterActivity.this).load(previewUrls.get(position)).into(holder.imageView);


            if (select==(position))
            {
                holder.cardView.setBackgroundColor(ContextCompat.getColor(SplaterActivity.this,R.color.colorPrimary));
            }
            else
            {
                holder.cardView.setBackgroundColor(Color.WHITE);
            }

            //check available or not
            File data=new File(MyConst.getSDCardDownloadPath()+MyConst.Splatter_Id+"/"+list.get(position).itemName);
            // The item counts as downloaded when a folder named by itemName exists under the
            // Splatter_Id download folder; its presence hides the tr_lay badge.
            if (data.exists())
            {
                holder.tr_lay.setVisibility(View.GONE);
            }
            else
                {
                holder.tr_lay.setVisibility(View.VISIBLE);
            }


            // Names that would resolve outside the download folder are ignored before any view
            // changes. Otherwise the photo view is swapped for the four layer views. The item is
            // applied at once if its folder exists; if not, it is downloaded through a dialog
            // whose Finish button applies it.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (!isInsideDownloadFolder(list.get(position).itemName))
                    {
                        return;
                    }

                        // The swap happens on the download path too, before any new layer bitmap
                        // is loaded.
                        Cropimg.setVisibility(View.GONE);
                        frame.setVisibility(View.VISIBLE);
                        Mask1.setVisibility(View.VISIBLE);
                        Mask2.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);



                    // Kept in a field rather than a local because the dialog's Finish click reads
                    // it after the download ends.
                    itemName = list.get(position).itemName;
                    File data=new File(MyConst.getSDCardDownloadPath()+MyConst.Splatter_Id+"/"+itemName);
                    if (data.exists())
                    {
                        Log.e("step-->",itemName);
                        FrameApply(itemName);
                        // Rebinding refreshes every row's highlight and badge.
                        notifyDataSetChanged();
                    }
                    else
                        {
                        // The dialog cannot be cancelled, so it closes only through Finish or
                        // onTaskFail; it is first shown from onTaskStarted, not here.
                        final Dialog dialog = new Dialog(SplaterActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.download);


                        final ActionProcessButton downloadButton = dialog.findViewById(R.id.btnDownload);
                        RelativeLayout nativeAds = dialog.findViewById(R.id.nativeAdsLayout);
                        LinearLayout LIN_AD = dialog.findViewById(R.id.LIN_AD);

                        // LIN_AD is hidden once a native ad loads into nativeAds.
                        new AdOptimizationNew().displayFBNative(SplaterActivity.this, nativeAds, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad)
                            {
                                LIN_AD.setVisibility(View.GONE);
                            }
                            @Override
                            public void onAdsDismissed() {
                            }
                            @Override
                            public void onAdsFailedToLoad(int errorCode) {
                            }
                        });

                        TextView txtHeaderName = dialog.findViewById(R.id.txtHeaderName);
                        txtHeaderName.setText("Download Photo Frame");

                        downloadButton.setColorScheme(ContextCompat.getColor(getApplicationContext(),R.color.green)
                                , ContextCompat.getColor(getApplicationContext(),R.color.blue_normal)
                                , ContextCompat.getColor(getApplicationContext(),R.color.green)
                                , ContextCompat.getColor(getApplicationContext(),R.color.holo_orange_light));
                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // Taps do nothing until onTaskCompleted sets the label to
                                // "Finish"; after that a tap closes the dialog and applies the
                                // folder named by itemName.
                                if(downloadButton.getText().equals("Finish"))
                                {
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                    FrameApply(itemName);
                                    notifyDataSetChanged();
                                }

                            }
                        });
                         try {
                            String zipFile = list.get(position).zipFile;
                            Log.e("Path-->", zipFile);

                            // Same escaping as the preview addresses: spaces become %20 before the
                            // zip file name is appended to the server base address.
                            finalPath = "https://shelf.example/admin/" + zipFile.replace(" ", "%20");
                            Log.d("jdkf", "sfjid  " + finalPath);

                            Duplicate=false;


                            // The listener drives the dialog: start shows it at progress 5,
                            // running changes the label, completion switches to Finish after a
                            // delay, and failure just dismisses it.
                            new DownloadStickersFromServerAsync(SplaterActivity.this, finalPath,MyConst.Splatter_Id, itemName, Duplicate
                                    , new DownloadStickersFromServerAsync.OnTaskStateListner() {
                                @Override
                                public void onTaskStarted()
                                {
                                    dialog.show();
                                    downloadButton.setProgress(5);
                                }
                                @Override
                                public void onTaskRunning()
                                {
                                    downloadButton.setText("Fetching Data...");
                                }
                                @Override
                                public void onTaskCompleted()
                                {
                                    // After 3000 ms the label becomes Finish at progress 100, and
                                    // the row's badge is hidden when the label reads Finish.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadButton.setText("Finish");
                                            downloadButton.setProgress(100);
                                            if(downloadButton.getText().equals("Finish"))
                                            {
                                               holder.tr_lay.setVisibility(View.GONE);
                                            }
                                            else
                                                {
                                                holder.tr_lay.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }, 3000);
                                }
                                @Override
                                public void onTaskFail()
                                {
                                    dialog.dismiss();
                                }
                            }).execute();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The highlight moves to the tapped row at once, even while its download is
                    // still pending.
                    select=position;
                    notifyDataSetChanged();
                }
            });

        }
        @Override
        public int getItemCount() {
            // The count comes from previewUrls, not from list.
            Log.e("Size-->",String.valueOf(previewUrls.size()));
            return previewUrls.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            CardView cardView;
            RelativeLayout tr_lay;


            MyViewHolder(@NonNull View itemView) {
                super(itemView);


                cardView=itemView.findViewById(R.id.cardView);
                imageView=itemView.findViewById(R.id.previewImage);
                tr_lay=itemView.findViewById(R.id.tr_lay);

                // Each card is a square one third of the screen width; with displayWidth 1080 the
                // cell is 360 by 360 pixels, so three cards fill the width.
                int cellSize = (int) (displayWidth / 3f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize,cellSize);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardView.setLayoutParams(layoutParams);
                cardView.setCardElevation(0);

            }


        }
    }
    /**
     * Null until the frame list loads, which is why reset checks it before use.
     */
    PreviewAdapter previewAdapter;
    /**
     * Clears the previous paths and bitmaps, then scans the item's download folder, matching file
     * names case-insensitively against frame.webp, m1.webp, m2.webp and bg.webp. Because of this
     * reset, layers from an earlier item do not carry over. The background and frame are shown as
     * decoded, while each mask becomes a cut-out of the photo through MaskingProcess.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void FrameApply(String folderName)
    {

        Frame=null;
        Masks1=null;
        Masks2=null;
        Back=null;

        Framebb=null;
        Mask1bb=null;
        Mask2bb=null;
        Backbb=null;


        File dataPath = new File(MyConst.getSDCardDownloadPath()+ MyConst.Splatter_Id + "/" + folderName + "/");
        File[] fileList = dataPath.listFiles();



        for (File file : fileList)
        {
            if (file.getName().equalsIgnoreCase("frame.webp"))
            {

                Frame= file.getAbsolutePath();
                Framebb = MyConst.getImage(this,Frame);
            }

            if (file.getName().equalsIgnoreCase("m1.webp"))
            {
                Masks1= file.getAbsolutePath();
                Mask1bb = MyConst.getImage(this,Masks1);
            }

            if (file.getName().equalsIgnoreCase("m2.webp"))
            {
                Masks2=file.getAbsolutePath();
                Mask2bb = MyConst.getImage(this,Masks2);
            }
            if (file.getName().equalsIgnoreCase("bg.webp"))
            {
                Back=file.getAbsolutePath();
                Backbb = MyConst.getImage(this,Back);
            }
        }


        // When bg.webp is absent, Backbb stays null and the view is cleared.
        back.setImageBitmap(Backbb);
        Mask1.setImageBitmap(MaskingProcess(Masks1));
        // Without an m2 file the second mask view is emptied, so only one photo cut-out shows.
        if(Masks2!=null)
        {
            Mask2.setImageBitmap(MaskingProcess(Masks2));
        }
        else
        {
            Mask2.setImageBitmap(null);
        }

        frame.setImageBitmap(Framebb);

        Log.e("Path-->","bg:"+Back);
        Log.e("Path-->","m1:"+Mask1);
        Log.e("Path-->","m2:"+Mask2);
        Log.e("Path-->","Frame:"+Frame);

    }
    /**
     * Decodes the photo again from imagePath and scales the mask to the photo's exact size. It
     * draws the photo onto a new transparent ARGB_8888 bitmap, then draws the mask over it with
     * DST_IN. For a 1000 by 800 photo, the mask is stretched to 1000 by 800 whatever its own size.
     * Returns null when either image fails to load or an OutOfMemoryError is caught.
     */
    public Bitmap MaskingProcess(String maskPath)
    {
        results = null;
        try {
            Bitmap source=MyConst.getBitmapFromPath(imagePath);
            Bitmap mask=MyConst.getImage(this,maskPath);

            if (source!=null && mask!=null)
            {
                int w = source.getWidth();
                int h = source.getHeight();

                results = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // creating our result bitmap


                // scaling the masked image according to our desired w and h
                maskbitmap = Bitmap.createScaledBitmap(mask, w,h, true);

                //creating canvas
                Canvas mCanvas = new Canvas(results);

                Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);;
                // DST_IN keeps the destination (photo) pixels scaled by the mask's alpha, so
                // opaque mask areas keep the photo and transparent ones erase it.
                mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mCanvas.drawBitmap(source, 0, 0, null);
                mCanvas.drawBitmap(maskbitmap, 0, 0, mBitmapPaint);
                mBitmapPaint.setXfermode(null); // resetting the transfer mode after masking
                mBitmapPaint.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return results;
    }



    /**
     * Shows the discard dialog; only its confirm callback opens HomeScreen and finishes this
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        MyConst.showDiscardDialog(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(SplaterActivity.this,HomeScreen.class));
                finish();
            }
        });

    }
}
