/*
 * Lists the images saved in the app's Gallery folder on external storage as a two-column grid, and
 * lets the user open, share or delete each one. onCreate reads the folder once into the static
 * arListGallery as file URI strings. The inner adapter renders straight from that list, so one
 * list backs the grid, the full-screen viewer launch and deletions. A delete removes the file
 * first and only then the list entry. An empty folder or a failed listing swaps the grid for the
 * no-data view.
 */
package com.midetix.editstudio.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;
import com.midetix.editstudio.Utilities.MyConst;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyWork extends AppCompatActivity implements View.OnClickListener {
    MyworkAdepter myworkAdepter;
    ImageView imgButtonImage;
    RelativeLayout nodata, adds;

    RecyclerView recycle;
    TextView txtHeaderName;
    LinearLayout LL_Recycle;
    /**
     * Static, so it is shared with anything holding the class and is replaced with a fresh list
     * each time onCreate runs; each entry is a file URI string built from a folder entry.
     */
    public static ArrayList<String> arListGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_work);

        // Must come after setContentView, since it walks the views already under the content root.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        // Has to run before the folder is read, because the empty-folder and error branches below
        // touch nodata and LL_Recycle.
        findcontrols();

        arListGallery = new ArrayList<>();
        // Built as the external storage root, a slash, the app name string, then "/Gallery/", with
        // one folder per app name.
        String galleryPath = Environment.getExternalStorageDirectory().toString() + "/" + getApplicationContext().getResources().getString(R.string.app_name) + "/Gallery/";
        File galleryFolder = new File(galleryPath);
        // listFiles returns null when the path is missing or not a directory; the length check
        // then throws and the catch below shows the empty state.
        File[] files = galleryFolder.listFiles();
        try {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String modifiedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date(files[i].lastModified()));

                    ImageDetails imageDetails = new ImageDetails();
                    imageDetails.ImageName = files[i].getName();
                    imageDetails.uri = Uri.fromFile(files[i]);
                    // Only the URI string is kept from each entry, in the unsorted order listFiles
                    // gives.
                    arListGallery.add(imageDetails.uri.toString());
                }
            } else {
                nodata.setVisibility(View.VISIBLE);
                LL_Recycle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Missing or unreadable gallery folder
            nodata.setVisibility(View.VISIBLE);
            LL_Recycle.setVisibility(View.GONE);
        }

        // The adapter reads arListGallery when it lays out, so the list must be filled before
        // setAdapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyWork.this, 2);
        recycle.setLayoutManager(gridLayoutManager);
        myworkAdepter = new MyworkAdepter();
        recycle.setAdapter(myworkAdepter);
        // Loads a banner ad into the adds container at the bottom of the layout.
        new AdOptimizationNew().displayAdMobBannerAds(getApplicationContext(), adds);
    }

    public static class ImageDetails {
        String ImageName;
        Uri uri;
    }

    public void findcontrols() {
        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        imgButtonImage.setImageResource(R.drawable.ic_home);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        txtHeaderName = (TextView) findViewById(R.id.txtHeaderName);
        txtHeaderName.setText("My Work");
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        LL_Recycle = (LinearLayout) findViewById(R.id.LL_Recycle);
        adds = findViewById(R.id.adds);
        imgButtonImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled; the screen finishes after starting HomeScreen, so back
        // does not return here.
        switch (v.getId()) {
            case R.id.imgButtonImage:
                startActivity(new Intent(MyWork.this, HomeScreen.class));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the media scanner to rescan the path that MyConst gives for saved gallery images;
        // the callback only logs the result.
        MediaScannerConnection.scanFile(
                this,
                new String[]{Environment.getExternalStorageDirectory().toString() + MyConst.getSaveImagePathGallery(this)},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // Redraws from arListGallery on each resume, but the folder is not reread here, so the
        // list changes only through deletes or a new onCreate.
        myworkAdepter.notifyDataSetChanged();
    }

    /**
     * Holds no data of its own; the item count and every bind read the outer static arListGallery.
     */
    private class MyworkAdepter extends RecyclerView.Adapter<MyworkAdepter.MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mywork_row_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            Glide.with(MyWork.this).
                    load(arListGallery.get(position)).
                    into(holder.Gallery_Img);

            holder.Gallery_Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the index and the whole list, so the viewer opens on the tapped image;
                    // tapping the third cell sends position 2.
                    Intent i = new Intent(MyWork.this.getApplicationContext(), MyWorkSubScreen.class);
                    i.putExtra("position", position);
                    i.putStringArrayListExtra("Array", arListGallery);
                    startActivity(i);
                }
            });

            holder.Img_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a confirmation dialog without a title bar, using a rounded-corner
                    // background and the delete layout.
                    final Dialog dialog = new Dialog(MyWork.this);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                    dialog.setContentView(R.layout.dialog_delete);

                    AVLoadingIndicatorView loadingIndicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.aVLoadingIndicatorView_delet);
                    TextView backResetText = (TextView) dialog.findViewById(R.id.txtad_back_reset);
                    LinearLayout btnNo = (LinearLayout) dialog.findViewById(R.id.btnNo);
                    LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.btnYes);
                    RelativeLayout adContainerView = (RelativeLayout) dialog.findViewById(R.id.adContainerView);

                    LinearLayout LinGone = dialog.findViewById(R.id.LinGone);

                    // When the native ad loads, the LinGone view is hidden to make room; if the ad
                    // fails or is dismissed, nothing changes and LinGone stays visible.
                    new AdOptimizationNew().displayFBNative(getApplicationContext(), adContainerView, new AdOptimizationNew.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {
                            LinGone.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsDismissed() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {

                        }
                    });
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    });

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Uri uri = Uri.parse(arListGallery.get(position));
                            File selectedFile = new File(uri.getPath());
                            // If the file is already gone or cannot be deleted, the list entry is
                            // kept and the dialog just closes.
                            if (selectedFile.exists() && selectedFile.delete()) {
                                // Rescans the gallery path after the delete so the system media
                                // index can drop the removed image.
                                MediaScannerConnection.scanFile(
                                        MyWork.this,
                                        new String[]{Environment.getExternalStorageDirectory().toString() + MyConst.getSaveImagePathGallery(MyWork.this)},
                                        null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                                Log.i("ExternalStorage", "-> uri=" + uri);
                                            }
                                        });

                                // Remove from the list only after the file is deleted, keeping
                                // list and folder aligned.
                                arListGallery.remove(position);
                                // Removing the last image leaves an empty list, so the grid is
                                // swapped for the no-data view.
                                if (arListGallery.size() < 1) {
                                    nodata.setVisibility(View.VISIBLE);
                                    LL_Recycle.setVisibility(View.GONE);
                                }
                                notifyDataSetChanged();
                            }
                            // Closes on both outcomes, whether or not the delete succeeded.
                            dialog.dismiss();
                        }
                    });

                    // Not cancelable, so only the Yes and No buttons close the dialog.
                    dialog.setCancelable(false);
                    dialog.show();

                }
            });

            holder.Img_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri uri = Uri.parse(arListGallery.get(position));
                    shareImage(uri.getPath(), null);

                }
            });
        }

        /**
         * Wraps the file in a content URI from FileProvider with the package name as authority;
         * this needs a provider declared under that authority, or getUriForFile throws
         * IllegalArgumentException. A null pkg leaves the target app open, the system picks any
         * handler for ACTION_SEND, and the read grant lets that app open the URI. Store-link text
         * is attached as EXTRA_TEXT.
         */
        private void shareImage(String imagePath, String pkg) {
            File imageFile = new File(imagePath);
            Uri uri = FileProvider.getUriForFile(MyWork.this, getPackageName(), imageFile);

            Intent shareIntent = ShareCompat.IntentBuilder.from(MyWork.this)
                    .setStream(uri)
                    .getIntent()
                    .setPackage(pkg)
                    .putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName())
                    .setAction(Intent.ACTION_SEND)
                    .setDataAndType(uri, "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(shareIntent);

        }

        /**
         * Follows the live list size, so after a removal followed by notifyDataSetChanged the grid
         * shrinks by one.
         */
        @Override
        public int getItemCount() {
            return arListGallery.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView Gallery_Img, Img_Share, Img_Delete;
            RelativeLayout nativeAdBanner;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                Gallery_Img = (ImageView) itemView.findViewById(R.id.Gallery_Img);
                Img_Share = (ImageView) itemView.findViewById(R.id.Img_Share);
                Img_Delete = (ImageView) itemView.findViewById(R.id.Img_Delete);
                nativeAdBanner = itemView.findViewById(R.id.nativeAdBanner);

            }
        }
    }
}
