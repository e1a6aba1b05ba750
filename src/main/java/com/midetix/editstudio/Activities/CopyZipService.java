/*
 * Copies the bundled .zip assets into a store folder under the download path and unpacks them,
 * skipping all work once a preference flag says it is done. onCreate reads that flag; when it is
 * unset, a thread makes the store folder, copies each zip through copyFile, unzips it with
 * MyConst.unzip and then sets the flag. When the flag is already set, the service stops at once.
 * No binding is offered.
 */
package com.midetix.editstudio.Activities;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.midetix.editstudio.Utilities.MyConst;
import com.midetix.editstudio.Utilities.PrefrenceClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies every top-level .zip from the app assets into the download path folder, unzips each
 * there, then stops itself. It starts its work from onCreate, on a worker thread, not in
 * onStartCommand.
 */
public class CopyZipService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");

        final PrefrenceClass prefrenceClass = new PrefrenceClass(this);

        // Reads the same flag that the loop below sets after a successful unzip, so a later start
        // of the service skips the copy entirely.
        if (!prefrenceClass.getIsFilesCopy()) {
            // The copy runs on a worker thread, so a long unzip does not hold up the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String path = MyConst.getSDCardDownloadPath() + MyConst.Store;
                        File storeFolder = new File(path);
                        // mkdir returns false when the folder already exists or cannot be made,
                        // and only in that case is the temp folder under it prepared.
                        boolean folderCreated = storeFolder.mkdir();
                        if (!folderCreated) {


                            File tempFolder = new File(MyConst.getSDCardDownloadPath() + MyConst.Store + "temp" + "/");
                            if (!tempFolder.exists()) {
                                tempFolder.mkdirs();
                            }


                            DownloadManager downloadmanager;

                            String url = "https://downloads.example/admin/";


                            downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse(url);

                            // The request is built but never enqueued
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            request.setDestinationInExternalFilesDir(CopyZipService.this, MyConst.getSDCardDownloadShortPath() + MyConst.Store + "temp" + "/", "xyz.zip");
                            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

                        }


                        AssetManager assetManager = getAssets();
                        String[] files = null;
                        try {
                            // Listing the root "" yields only top-level asset names, so zips
                            // inside asset subfolders are not found.
                            files = assetManager.list("");
                        } catch (IOException e) {
                            Log.e("mylogssss", "Failed to get asset file list.", e);
                        }

                        for (String filename : files) {
                            if (filename.endsWith(".zip")) {
                                try {
                                    // The zip is written straight into the store folder and then
                                    // unpacked into that same folder.
                                    File outFile = new File(path, filename);
                                    try (InputStream in = assetManager.open(filename);
                                         OutputStream out = new FileOutputStream(outFile)) {
                                        copyFile(in, out);
                                        out.flush();
                                    }
                                    MyConst.unzip(CopyZipService.this, outFile, path);

                                    Log.d("copiedZipFilestoPath", "" + path);
                                    // The flag is set after the first zip that copies and unzips
                                    // without an IOException, even if a later zip then fails.
                                    prefrenceClass.setIsFilesCopy(true);
                                } catch (IOException e) {
                                    // A zip that fails is only logged, and the loop moves on to
                                    // the next asset.
                                    Log.e("mylogssss", "Failed to copy asset file: " + filename, e);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any other exception from the steps above lands here and stops the
                        // service; the stopSelf after the catch then runs as well.
                        e.printStackTrace();
                        stopSelf();
                    }
                    // The service stops itself on every path once the copy finishes.
                    stopSelf();
                }
            }).start();
        } else {
            stopSelf();
        }


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count read, so a
     * 2500-byte asset goes out as 1024, 1024 and 452 bytes. Neither stream is closed here; the
     * caller's try-with-resources does that.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }


    }
}
