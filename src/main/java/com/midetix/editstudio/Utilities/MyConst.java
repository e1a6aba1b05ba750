package com.midetix.editstudio.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.midetix.editstudio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared constants (store categories, API addresses, folders) and helpers for images, files,
 * zips and the small dialogs the screens share.
 */
public class MyConst {

	// Store categories. Each id is also the name of the folder its downloaded packs go into.
	public static final int FILTER_CAT_ID = 1;
	public static final int TYPOGRAPHY_CAT_ID = 2;
	public static final int STICKERS_CAT_ID = 3;
	public static final int SMILEYS_CAT_ID = 4;
	public static final int FONT_CAT_ID = 5;
	public static final int GRADIENT_ID = 6;
	public static final int BACKGROUND_CAT_ID = 7;
	public static final int PIP_CAT_ID = 8;
	public static final int SplaterCat = 9;
	public static final int FILTER_SUBCAT_ID = 10;
	public static final int Frame_subcat_id = 11;
	public static final int Splatter_Id = 12;

	public static final String APP_KEY = "editstudio_app_key";
	public static final String MAIN_API_URL = "https://assets.example/api/sticker_data";
	public static final String SINGLE_DATA_API_URL = "https://assets.example/api/sticker_single_data";
	public static final String FRAME_API_URL = "https://assets.example/api/frame_data";

	/** Folder of the bundled packs, under the download root. */
	public static final String Store = "Store/";

	private static final String FEEDBACK_MAIL = "feedback@editstudio.example";

	/** Counts sticker taps in StickerAdapter. */
	public static int COUNTER = 0;
	/** Font name of the text being edited, so the font list can highlight it. */
	public static String g_fontName;

	public interface OnResetListner {
		void onReset();
	}

	/** Download root below the storage root, e.g. "/EditStudio/Download/". */
	public static String getSDCardDownloadShortPath() {
		return "/EditStudio/Download/";
	}

	/** Download root on external storage, ending in "/". */
	public static String getSDCardDownloadPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + getSDCardDownloadShortPath();
	}

	/** Gallery folder below the storage root: "/<app_name>/Gallery/". */
	public static String getSaveImagePathGallery(Context context) {
		return "/" + context.getString(R.string.app_name) + "/Gallery/";
	}

	/** Writes the bitmap into the gallery folder and returns the file path, or null on failure. */
	public static String saveImageToSD(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getSaveImagePathGallery(context));
		dir.mkdirs();
		String ext = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
		return writeBitmap(bitmap, file, format) ? file.getAbsolutePath() : null;
	}

	/** Writes the bitmap as PNG into the app's own storage and returns the file path, or null. */
	public static String saveToInternalStorage(Bitmap bitmap, Context context) {
		File dir = context.getDir("images", Context.MODE_PRIVATE);
		File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
		return writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG) ? file.getAbsolutePath() : null;
	}

	private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			Log.e("MyConst", "Cannot write " + file, e);
			return false;
		}
	}

	public static Bitmap getBitmapFromPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Decodes a downloaded image file as it lies on disk. */
	public static Bitmap getImage(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Opens a downloaded .acv curve file. */
	public static InputStream getFilterFile(Context context, String path) throws IOException {
		return new FileInputStream(path);
	}

	/** Loads a downloaded .ttf/.otf font file. */
	public static Typeface getFont(Context context, String path) {
		return Typeface.createFromFile(path);
	}

	/** Renders the view over white into a new bitmap of its size (for saving as JPEG). */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/** Renders the view into a new bitmap of its size, keeping transparent parts transparent. */
	public static Bitmap getTransparentBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Returns a blurred copy of the bitmap, first scaled by scale: two box passes per direction
	 * of the given radius in pixels, which comes close to a Gaussian. The source is not changed.
	 */
	public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
		int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
		Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int[] pix = new int[width * height];
		int[] tmp = new int[width * height];
		bitmap.getPixels(pix, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < 2; pass++) {
			boxBlurTranspose(pix, tmp, width, height, radius);
			boxBlurTranspose(tmp, pix, height, width, radius);
		}
		bitmap.setPixels(pix, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Box-blurs each row of src (w by h) with a running sum, clamping at the edges, and writes
	 * the result transposed into dst (h by w), so a second call blurs the columns.
	 */
	private static void boxBlurTranspose(int[] src, int[] dst, int w, int h, int r) {
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int p = src[row + Math.min(w - 1, Math.max(0, i))];
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int pIn = src[row + Math.min(w - 1, x + r + 1)];
				int pOut = src[row + Math.max(0, x - r)];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Reads assets/<name>.json as text, or returns null if it cannot be read. */
	public static String readJSONFromAsset(Context context, String name) {
		try (InputStream in = context.getAssets().open(name + ".json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("MyConst", "Cannot read asset " + name + ".json", e);
			return null;
		}
	}

	/** Unzips zipFile into dir, recreating the folders stored in the archive. */
	public static void unzip(Context context, File zipFile, String dir) throws IOException {
		byte[] buffer = new byte[8192];
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int read;
					while ((read = zin.read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
				}
			}
		}
	}

	/** A key that stays the same for one installation of the app. */
	public static String generateKey(Context context) {
		long installed = 0;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MyConst", "Own package not found", e);
		}
		return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + installed).getBytes()).toString();
	}

	/** Asks before resetting the edits; yes calls onReset, no just closes. */
	public static void showResetDialog(Activity activity, OnResetListner listener) {
		showConfirm(activity, "Reset", "Do you want to remove all changes?", listener);
	}

	/** Asks before discarding the edits; yes calls onReset, no just closes. */
	public static void showDiscardDialog(Activity activity, OnResetListner listener) {
		showConfirm(activity, "Discard changes", "Your changes will be lost. Are you sure?", listener);
	}

	private static void showConfirm(Activity activity, String title, String message, final OnResetListner listener) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onReset();
					}
				})
				.setNegativeButton("No", null)
				.show();
	}

	/** Opens the app's page in the store. */
	public static void rateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
	}

	/** Opens a mail to the feedback address. */
	public static void sendFeedback(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getString(R.string.app_name));
		activity.startActivity(Intent.createChooser(intent, "Send feedback"));
	}
}
