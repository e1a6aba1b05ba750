/*
 * Fetches the pack zip with HttpURLConnection, streams it into a temp file in the cache folder,
 * and unzips it into packDir. The AsyncTask callbacks map onto the listener: onPreExecute gives
 * started, the single publishProgress gives running, and onPostExecute picks completed or failed
 * from the returned flag. Whatever the outcome, the finally block closes the connection and
 * removes the temp zip.
 */
package com.midetix.editstudio.Utilities;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a pack zip and unzips it into <download root><catId>/<itemName>/, reporting each
 * stage to the listener on the UI thread. On failure no pack folder is left behind, since the
 * screens take an existing folder as a downloaded pack.
 */
public class DownloadStickersFromServerAsync extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "DownloadStickers";

	private final Activity activity;
	private final String url;
	/**
	 * Built from the download root, the category id and the item name. For example, catId 3 and
	 * item "cats" give <root>3/cats/. This one folder is both the unzip target and what deleteTree
	 * removes on failure.
	 */
	private final File packDir;
	private final OnTaskStateListner listener;

	public interface OnTaskStateListner {
		void onTaskStarted();

		void onTaskRunning();

		void onTaskCompleted();

		void onTaskFail();
	}

	public DownloadStickersFromServerAsync(Activity activity, String url, int catId, String itemName, boolean duplicate, OnTaskStateListner listener) {
		this.activity = activity;
		this.url = url;
		this.packDir = new File(MyConst.getSDCardDownloadPath() + catId + "/" + itemName + "/");
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStarted();
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		File zip = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, such as a redirect or a 404, becomes an IOException so it
			// takes the same cleanup path as a network error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			// Sent only after a 200, so listeners hear "running" once the server has answered;
			// onProgressUpdate relays it on the UI thread.
			publishProgress();
			zip = File.createTempFile("pack", ".zip", activity.getCacheDir());
			// The streams are closed before unzip reads the file, so the archive on disk is
			// complete.
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			packDir.mkdirs();
			MyConst.unzip(activity, zip, packDir.getAbsolutePath());
			// An archive with no entries leaves the folder empty; throwing here makes the catch
			// delete it.
			if (packDir.list().length == 0) {
				throw new IOException("No pack in " + url);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Download failed: " + url, e);
			deleteTree(packDir);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (zip != null) {
				zip.delete();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		listener.onTaskRunning();
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (ok) {
			listener.onTaskCompleted();
		} else {
			listener.onTaskFail();
		}
	}

	/**
	 * Depth-first: children go before their folder because File.delete removes only empty
	 * directories. listFiles returns null for a plain file or a missing path, which ends the
	 * recursion.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
