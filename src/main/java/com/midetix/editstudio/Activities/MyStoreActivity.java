/*
 * Shows a store grid of downloadable items for one content category and downloads the item the
 * user taps. onCreate reads the category id from the intent, then Api_Calling posts a request
 * whose reply WebclassApi parses with Gson into one of two response types. It turns each entry's
 * preview image into a URL in previewPath and attaches PreviewAdapter. The adapter binds by
 * position into both previewPath and the parsed list, so their orders must match. A tap sets the
 * shared itemName and finalPath fields, then starts DownloadStickersFromServerAsync, whose
 * callbacks drive a progress dialog.
 */
package com.midetix.editstudio.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.ads.Ad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midetix.editstudio.R;
import com.midetix.editstudio.ResponseClass.FilterEffectWebResponse;
import com.midetix.editstudio.ResponseClass.MainApiWebResponse;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.ConnectionDetector;
import com.midetix.editstudio.Utilities.DownloadStickersFromServerAsync;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MyConst;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

/**
 * Every request, parse, bind and download step branches on catId, so one activity serves all the
 * store categories.
 */
public class MyStoreActivity extends AppCompatActivity {

    /**
     * Intent extras, kept only long enough to read the category id.
     */
    Bundle extras;
    /**
     * Kept as a field so a later Api_Calling can pass this activity to cancelRequests on it before
     * replacing it.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * progress is the loading overlay, hidden when a reply or failure arrives; AddRel is the host
     * for the banner ad.
     */
    RelativeLayout progress,AddRel;
    RecyclerView recyclerView;

    /**
     * Stays at the int default of 0 when the intent has no extras; an id matching none of the
     * constants sends no request and leaves the overlay showing.
     */
    int catId;

    String HeaderName;
    TextView txtHeaderName;

    /**
     * Screen size in pixels, filled in onCreate; only the width is read, to size each grid cell.
     */
    int displayWidth,displatHeight;

    /**
     * Filled for every category except the filter one, which uses filterEffectWebResponse, so only
     * one of the two is ever set for a given catId.
     */
    MainApiWebResponse mainApiWebResponse;

    /**
     * Filter-category reply, read through its stickerSingleData list rather than stickerData.
     */
    FilterEffectWebResponse filterEffectWebResponse;

    /**
     * Preview image URLs, one per parsed entry, in the same order as the response list so that
     * adapter positions line up.
     */
    ArrayList<String> previewPath=new ArrayList<>();

    /**
     * Escaped zip URL of the tapped item, set just before the download task is created.
     */
    String finalPath;

    /**
     * Passed to the download task as-is; nothing in this class assigns it after this.
     */
    boolean Duplicate = false;

    /**
     * Name of the last tapped item, shared between the click handler and the on-disk existence
     * check.
     */
    String itemName;
    ImageView imgButtonImage;
    /**
     * Reassigned each time a download dialog is built, so the native ad callback hides the row of
     * the latest dialog.
     */
    LinearLayout LIN_AD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the font pass and FindControls, since both look up views
        // in it.
        setContentView(R.layout.activity_my_store);

        // Applies the custom font to every view under the content root, before any text is set
        // here.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        //find all ids by this method
        FindControls();
        txtHeaderName.setText("Our Store" );

        //get intent data
        extras=getIntent().getExtras();
        // Without extras catId stays 0.
        if(extras!=null)
        {
            catId=extras.getInt("Cat_id");
        }

        // Only a live connection triggers the request; otherwise the blocking dialog offers
        // nothing but leaving the activity.
        if(new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
        {
            //internet connection is present
            Api_Calling();
        }
        else
        {
            //internet connection not present
            showConnectionDialog();
        }

        //get screen height and width
        DisplayMetrics displayMetrics=new DisplayMetrics();
        // Runs after Api_Calling, but the reply handler is delivered later on the main thread, so
        // displayWidth is set before any grid cell is built.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight=displayMetrics.heightPixels;
        displayWidth=displayMetrics.widthPixels;

        // Loads a banner ad into AddRel independently of the store data.
        new AdOptimizationNew().displayFBBanner(this, AddRel);

    }

    //find all controls id here
    public void FindControls()
    {
        // These lookups must run before the rest of onCreate, which sets text on txtHeaderName and
        // later hides progress.
        recyclerView=findViewById(R.id.recycle);
        txtHeaderName=findViewById(R.id.txtHeaderName);
        progress=findViewById(R.id.progress);
        AddRel=findViewById(R.id.AddRel);
        imgButtonImage=findViewById(R.id.imgButtonImage);
        // The button image is not used on this screen.
        imgButtonImage.setVisibility(View.GONE);

    }

    //show this dialog when internet connection is not present
    private void showConnectionDialog(){

        // Used both when there is no connection at start and when the request fails.
        final Dialog dialog=new Dialog(MyStoreActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps are ignored, so the only way out is the button, which also closes
        // the activity.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.no_internet_connection);
        CardView btnContinue=dialog.findViewById(R.id.btn_okay);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Ending the activity is the only recovery offered; the request is not retried.
                finish();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //Api calling to get api data
    public void Api_Calling(){

        // Skipped on the first call, when no client exists yet.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }

        RequestParams params=new RequestParams();
        // The filter category alone goes to the single-data URL and also sends a sub-category id;
        // every other category posts only cat_id and app_key to the main URL.
        if(catId== MyConst.FILTER_CAT_ID)
        {
            params.put("cat_id", catId);
            params.put("subcat_id",MyConst.FILTER_SUBCAT_ID);
            params.put("app_key", MyConst.APP_KEY);
            asyncHttpClient= new AsyncHttpClient();
            asyncHttpClient.post(MyConst.SINGLE_DATA_API_URL,params,new WebclassApi());
        }
        else if(catId==MyConst.TYPOGRAPHY_CAT_ID)
        {
            // The five branches below are identical apart from the id they compare against.
            params.put("cat_id", catId);
            params.put("app_key", MyConst.APP_KEY);
            asyncHttpClient= new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL,params,new WebclassApi());
        }
        else if(catId==MyConst.STICKERS_CAT_ID)
        {
            params.put("cat_id", catId);
            params.put("app_key", MyConst.APP_KEY);
            asyncHttpClient= new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL,params,new WebclassApi());
        }
        else if(catId==MyConst.SMILEYS_CAT_ID)
        {
            params.put("cat_id", catId);
            params.put("app_key", MyConst.APP_KEY);
            asyncHttpClient= new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL,params,new WebclassApi());
        }
        else if(catId==MyConst.FONT_CAT_ID)
        {
            params.put("cat_id", catId);
            params.put("app_key", MyConst.APP_KEY);
            asyncHttpClient= new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL,params,new WebclassApi());
        }
        else if(catId==MyConst.GRADIENT_ID)
        {
            // Gradient shares the background path here, in parsing, binding and the download
            // title.
            params.put("cat_id", catId);
            params.put("app_key", MyConst.APP_KEY);
            asyncHttpClient= new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL,params,new WebclassApi());
        }
        else if(catId==MyConst.BACKGROUND_CAT_ID)
        {
            params.put("cat_id", catId);
            params.put("app_key", MyConst.APP_KEY);
            asyncHttpClient= new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL,params,new WebclassApi());
        }
    }

    //parse api response and fill the preview list
    public class WebclassApi extends AsyncHttpResponseHandler {

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // Stays empty if building the string throws, though parsing would then fail too and go
            // to the catch.
            String strDataResponse = "";

            try {
                // Decodes the body with the platform default charset.
                strDataResponse = new String(responseBody);
                Log.d("opopopopopo", "Success");

                // Each branch appends one URL per entry, in list order. An entry whose
                // previewImage is "red leaf.png" becomes the asset base URL followed by
                // "red%20leaf.png", because only spaces are escaped.
                if(catId==MyConst.FILTER_CAT_ID)
                {
                    // Gson fills stickerSingleData here, whereas the other branches fill
                    // stickerData.
                    filterEffectWebResponse = new Gson().fromJson(strDataResponse, FilterEffectWebResponse.class);

                    for (int i1=0;i1<filterEffectWebResponse.stickerSingleData.size();i1++)
                    {
                        String previewImage=filterEffectWebResponse.stickerSingleData.get(i1).previewImage;
                        String previewItemPath= "https://assets.example/admin/" + previewImage.replace(" ","%20");
                        previewPath.add(previewItemPath);
                    }
                }
                else if(catId==MyConst.TYPOGRAPHY_CAT_ID)
                {
                    mainApiWebResponse = new Gson().fromJson(strDataResponse, MainApiWebResponse.class);

                    for (int i1=0;i1<mainApiWebResponse.stickerData.size();i1++)
                    {
                        String previewImage=mainApiWebResponse.stickerData.get(i1).previewImage;
                        String previewItemPath= "https://assets.example/admin/" + previewImage.replace(" ","%20");
                        previewPath.add(previewItemPath);
                    }
                }
                else if(catId==MyConst.STICKERS_CAT_ID)
                {
                    mainApiWebResponse = new Gson().fromJson(strDataResponse, MainApiWebResponse.class);

                    for (int i1=0;i1<mainApiWebResponse.stickerData.size();i1++)
                    {
                        String previewImage=mainApiWebResponse.stickerData.get(i1).previewImage;
                        String previewItemPath= "https://assets.example/admin/" + previewImage.replace(" ","%20");
                        previewPath.add(previewItemPath);
                    }
                }
                else if(catId==MyConst.SMILEYS_CAT_ID)
                {
                    mainApiWebResponse = new Gson().fromJson(strDataResponse, MainApiWebResponse.class);

                    for (int i1=0;i1<mainApiWebResponse.stickerData.size();i1++)
                    {
                        String previewImage=mainApiWebResponse.stickerData.get(i1).previewImage;
                        String previewItemPath= "https://assets.example/admin/" + previewImage.replace(" ","%20");
                        previewPath.add(previewItemPath);
                    }
                }
                else if(catId==MyConst.FONT_CAT_ID)
                {
                    mainApiWebResponse = new Gson().fromJson(strDataResponse, MainApiWebResponse.class);

                    for (int i1=0;i1<mainApiWebResponse.stickerData.size();i1++)
                    {
                        String previewImage=mainApiWebResponse.stickerData.get(i1).previewImage;
                        String previewItemPath= "https://assets.example/admin/" + previewImage.replace(" ","%20");
                        previewPath.add(previewItemPath);
                    }
                }
                else if(catId==MyConst.BACKGROUND_CAT_ID || catId==MyConst.GRADIENT_ID)
                {
                    // Background and gradient parse the same reply type as the other main-URL
                    // categories.
                    mainApiWebResponse = new Gson().fromJson(strDataResponse, MainApiWebResponse.class);

                    for (int i1=0;i1<mainApiWebResponse.stickerData.size();i1++)
                    {
                        String previewImage=mainApiWebResponse.stickerData.get(i1).previewImage;
                        String previewItemPath= "https://assets.example/admin/" + previewImage.replace(" ","%20");
                        previewPath.add(previewItemPath);
                    }
                }

            }catch (Exception e)
            {
                // Any parse error is logged and swallowed; URLs added before the error stay in
                // previewPath and are still shown below.
                Log.d("opopopopopo", ""+e);
            }

            // Runs whether or not parsing succeeded, so a failed parse yields an empty or partial
            // grid rather than an error dialog.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(MyStoreActivity.this,3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter reads previewPath and the response fields directly, so it must be
            // attached only after the parse above.
            PreviewAdapter previewAdapter=new PreviewAdapter();
            recyclerView.setAdapter(previewAdapter);
            // Hides the loading overlay once the grid is in place.
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Any HTTP or network failure leads to the same blocking dialog that ends the
            // activity.
            Log.d("opopopopopo", "Failed");
            progress.setVisibility(View.GONE);
            showConnectionDialog();
        }
    }

    /**
     * Grid adapter whose positions index previewPath and, in parallel, the parsed response list
     * for catId.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder>
    {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell reuses one item layout, whose card is resized in MyViewHolder.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.light_leak_cat,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            //set img from url
            Glide.with(MyStoreActivity.this).load(previewPath.get(position)).into(holder.imageView);

            // Each branch rebuilds the on-disk path as the download folder, then catId, a slash
            // and the item name. For catId 7 and item "star" that is the folder plus "7/star".
            if(catId==MyConst.FILTER_CAT_ID)
            {
                // The filter category looks up the name in stickerSingleData; every other branch
                // uses stickerData.
                String itemPath= MyConst.getSDCardDownloadPath()+ catId +"/"+filterEffectWebResponse.stickerSingleData.get(position).itemName;
                File f = new File( itemPath );
                boolean fileExit = f.exists();

                // tr_lay is visible only for items whose file is not yet on disk; it is reset in
                // both cases because holders are recycled.
                if (fileExit)
                {
                    holder.tr_lay.setVisibility(View.GONE);
                }
                else
                {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            }
            else if(catId==MyConst.TYPOGRAPHY_CAT_ID)
            {
                String itemPath= MyConst.getSDCardDownloadPath()+ catId +"/"+mainApiWebResponse.stickerData.get(position).itemName;
                File f = new File( itemPath );
                boolean fileExit = f.exists();

                if (fileExit)
                {
                    holder.tr_lay.setVisibility(View.GONE);
                }
                else
                {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            }
            else if(catId==MyConst.STICKERS_CAT_ID)
            {
                String itemPath= MyConst.getSDCardDownloadPath()+ catId +"/"+mainApiWebResponse.stickerData.get(position).itemName;
                File f = new File( itemPath );
                boolean fileExit = f.exists();

                if (fileExit)
                {
                    holder.tr_lay.setVisibility(View.GONE);
                }
                else
                {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            }
            else if(catId==MyConst.SMILEYS_CAT_ID)
            {
                String itemPath= MyConst.getSDCardDownloadPath()+ catId +"/"+mainApiWebResponse.stickerData.get(position).itemName;
                File f = new File( itemPath );
                boolean fileExit = f.exists();

                if (fileExit)
                {
                    holder.tr_lay.setVisibility(View.GONE);
                }
                else
                {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            }
            else if(catId==MyConst.FONT_CAT_ID)
            {
                String itemPath= MyConst.getSDCardDownloadPath()+ catId +"/"+mainApiWebResponse.stickerData.get(position).itemName;
                File f = new File( itemPath );
                boolean fileExit = f.exists();

                if (fileExit)
                {
                    holder.tr_lay.setVisibility(View.GONE);
                }
                else
                {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            }
            else if(catId==MyConst.BACKGROUND_CAT_ID || catId==MyConst.GRADIENT_ID)
            {
                // Background and gradient share one branch, so both store under their own catId
                // folder.
                String itemPath= MyConst.getSDCardDownloadPath()+ catId +"/"+mainApiWebResponse.stickerData.get(position).itemName;
                File f = new File( itemPath );
                boolean fileExit = f.exists();

                if (fileExit)
                {
                    holder.tr_lay.setVisibility(View.GONE);
                }
                else
                {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            }

            //image on click for download data
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the tapped entry's name into the shared itemName field, using the same
                    // list per category as binding does.
                    if (catId==MyConst.FONT_CAT_ID)
                    {
                        itemName = mainApiWebResponse.stickerData.get(position).itemName;
                    }
                    else if (catId==MyConst.FILTER_CAT_ID)
                    {
                        itemName = filterEffectWebResponse.stickerSingleData.get(position).itemName;
                    }
                    else if (catId==MyConst.TYPOGRAPHY_CAT_ID)
                    {
                        itemName = mainApiWebResponse.stickerData.get(position).itemName;
                    }
                    else if (catId==MyConst.STICKERS_CAT_ID)
                    {
                        itemName = mainApiWebResponse.stickerData.get(position).itemName;
                    }
                    else if (catId==MyConst.SMILEYS_CAT_ID)
                    {
                        itemName = mainApiWebResponse.stickerData.get(position).itemName;
                    }
                    else if (catId==MyConst.BACKGROUND_CAT_ID || catId==MyConst.GRADIENT_ID)
                    {
                        itemName = mainApiWebResponse.stickerData.get(position).itemName;
                    }

                    // Same path rule as in binding, so the overlay and this check agree on whether
                    // an item is downloaded.
                    String itemPath= MyConst.getSDCardDownloadPath()+ catId +"/"+itemName;

                    File f = new File( itemPath );
                    boolean fileExit = f.exists();
                    // An item already on disk only shows a toast; no dialog or download is
                    // started.
                    if (fileExit)
                    {
                        Toast.makeText(getApplicationContext(), "Already Downloaded!", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The dialog is built here but shown only from onTaskStarted, once the
                        // task begins.
                        final Dialog dialog=new Dialog(MyStoreActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so during a download it closes only through the Finish
                        // button or onTaskFail.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.download);
                        final ActionProcessButton processButton=dialog.findViewById(R.id.btnDownload);
                        TextView txtTitle=dialog.findViewById(R.id.txtHeaderName);
                        RelativeLayout nativeAdsLayout = dialog.findViewById(R.id.nativeAdsLayout);
                        LIN_AD = dialog.findViewById(R.id.LIN_AD);
                        // Fills the dialog's native ad slot; only a successful load changes the
                        // layout, by hiding LIN_AD.
                        new AdOptimizationNew().displayFBNative(MyStoreActivity.this, nativeAdsLayout, new AdOptimizationNew.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {
                                // Hides the row held in the LIN_AD field, which points at the most
                                // recently built dialog.
                                LIN_AD.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdsFailedToLoad(int errorCode) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }
                        });

                        // Colour scheme of the progress button across its states, from four app
                        // colour resources.
                        processButton.setColorScheme(ContextCompat.getColor(getApplicationContext(), R.color.green),ContextCompat.getColor(getApplicationContext(), R.color.full_black),ContextCompat.getColor(getApplicationContext(), R.color.green),ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                        processButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps do nothing until the button's text equals "Finish"; then
                                // both the dialog and the store activity close.
                                if(processButton.getText().equals("Finish"))
                                {
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        });

                        // Only the title changes per category; the dialog layout is shared.
                        if (catId==MyConst.FONT_CAT_ID)
                        {
                            txtTitle.setText("Download Font");
                        }
                        else if (catId==MyConst.FILTER_CAT_ID)
                        {
                            txtTitle.setText("Download Filters");
                        }
                        else if (catId==MyConst.STICKERS_CAT_ID)
                        {
                            txtTitle.setText("Download Sticker");
                        }
                        else if (catId==MyConst.SMILEYS_CAT_ID)
                        {
                            txtTitle.setText("Download Smileys");
                        }
                        else if (catId==MyConst.TYPOGRAPHY_CAT_ID)
                        {
                            txtTitle.setText("Download Typography");
                        }
                        else if (catId==MyConst.BACKGROUND_CAT_ID || catId==MyConst.GRADIENT_ID)
                        {
                            txtTitle.setText("Download Background");
                        }

                        try
                        {
                            // Same escaping as the preview URLs: the zip name gets the asset base
                            // URL prefix and its spaces become %20.
                            if (catId==MyConst.FILTER_CAT_ID)
                            {
                                String ZipPath=filterEffectWebResponse.stickerSingleData.get(position).zipFile;
                                // Only spaces are escaped; other characters are passed through to
                                // the download task unchanged.
                                ZipPath =   "https://assets.example/admin/" + ZipPath.replace(" ","%20");
                                finalPath = ZipPath;
                            }
                            else if (catId==MyConst.TYPOGRAPHY_CAT_ID)
                            {
                                String ZipPath=mainApiWebResponse.stickerData.get(position).zipFile;
                                ZipPath =   "https://assets.example/admin/" + ZipPath.replace(" ","%20");
                                finalPath = ZipPath;
                            }
                            else if (catId==MyConst.STICKERS_CAT_ID)
                            {
                                String ZipPath=mainApiWebResponse.stickerData.get(position).zipFile;
                                ZipPath =   "https://assets.example/admin/" + ZipPath.replace(" ","%20");
                                finalPath = ZipPath;
                            }
                            else if (catId==MyConst.SMILEYS_CAT_ID)
                            {
                                String ZipPath=mainApiWebResponse.stickerData.get(position).zipFile;
                                ZipPath =   "https://assets.example/admin/" + ZipPath.replace(" ","%20");
                                finalPath = ZipPath;
                            }
                            else if (catId==MyConst.FONT_CAT_ID)
                            {
                                String ZipPath=mainApiWebResponse.stickerData.get(position).zipFile;
                                ZipPath =   "https://assets.example/admin/" + ZipPath.replace(" ","%20");
                                finalPath = ZipPath;
                            }
                            else if (catId==MyConst.BACKGROUND_CAT_ID || catId==MyConst.GRADIENT_ID)
                            {
                                String ZipPath=mainApiWebResponse.stickerData.get(position).zipFile;
                                ZipPath =   "https://assets.example/admin/" + ZipPath.replace(" ","%20");
                                finalPath = ZipPath;
                            }

                            // finalPath and itemName are read at construction, so the click
                            // handler's writes to them must come first.
                            new DownloadStickersFromServerAsync(MyStoreActivity.this, finalPath, catId, itemName, Duplicate,new DownloadStickersFromServerAsync.OnTaskStateListner()
                            {
                                @Override
                                public void onTaskStarted() {
                                    // The dialog appears and the button shows 5 percent progress
                                    // as soon as the task starts.
                                    dialog.show();
                                    processButton.setProgress(5);
                                }

                                @Override
                                public void onTaskRunning() {
                                    // Switches the label to the in-progress string while the task
                                    // works.
                                    processButton.setText(R.string.text_progress);
                                }

                                @Override
                                public void onTaskCompleted() {

                                    // The finish label and 100 percent appear 3000 ms after
                                    // completion; until then the Finish check above does not pass.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            processButton.setText(R.string.text_finish);
                                            processButton.setProgress(100);
                                        }
                                    }, 3000);

                                }

                                @Override
                                public void onTaskFail() {
                                    // A failed download just closes the dialog; the overlay stays
                                    // and the item can be tapped again.
                                    dialog.dismiss();
                                }
                            }).execute();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Logs the count on every call; the count is the number of preview URLs collected.
            Log.e("Size:",String.valueOf(previewPath.size()));
            return previewPath.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            ImageView imageView;
            CardView cardView;
            RelativeLayout tr_lay;
            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                cardView=itemView.findViewById(R.id.cardView);
                imageView=itemView.findViewById(R.id.previewImage);
                tr_lay=itemView.findViewById(R.id.tr_lay);

                // Each card is a square one third of the screen width; on a 1080 px wide screen
                // that is 360 px, matching the 3-column grid.
                int h=(int)(displayWidth/3f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(h, h);
                // Centres the square card in its cell; elevation is set to zero below.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardView.setLayoutParams(params);
                cardView.setCardElevation(0);
            }
        }
    }

}
