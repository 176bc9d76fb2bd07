/*
 * Decodes bitmaps from files, raw resources or URLs, with optional downsampling or scaling. It
 * also keeps a PNG cache on external storage under CACHE_DIR. loadBitmapCached ties the parts
 * together: it checks fileExists, then either decodes the cached file or downloads the image and
 * hands it to saveBitmap. saveBitmap writes only when getAvailableSpaceMb reports at least
 * minFreeMb and storage is mounted, so a failed write simply leaves nothing cached.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class ImageUtils {

	public final static String CACHE_DIR = "/sdcard/hypers";

	private static int minFreeMb = 1; // minimum 1 meg free
	private static int BYTES_PER_MB = 1024 * 1024;

	/**
	 * Decodes in two passes. The first pass only fills outWidth and outHeight, and the second
	 * decodes pixels with the sample size derived from them, so the full-size image is never held
	 * in memory.
	 */
	public static Bitmap decodeSampledFile(String fileName, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(fileName, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		// raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Stays 1, meaning no downsampling, when the image already fits both requested dimensions.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			// Example: a 2000x1000 image with a 500x500 request gives a widthRatio of 4 and a
			// heightRatio of 2, and the smaller one, 2, is chosen.
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee a final image with both dimensions larger than or equal
			// to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static Bitmap decodeResource(Context cntx, int resourceId) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		// Transparent resources lose their transparency here.
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
		InputStream is = cntx.getResources().openRawResource(resourceId);
		return BitmapFactory.decodeStream(is, null, bitmapOptions);
	}

	public static Bitmap decodeResourceScaled(Context cntx, int resourceId,
			int width, int height) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Keeps full ARGB_8888 colour and alpha, then resizes the result with scaleBitmap.
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmapOptions.inInputShareable = true;
		bitmapOptions.inPurgeable = true;
		InputStream is = cntx.getResources().openRawResource(resourceId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);
		bitmap = scaleBitmap(bitmap, width, height);
		return bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
		// this code preserves aspect ratio by scaling both x and y with the
		// same scale factor
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		// One factor, taken from the width alone, is applied to both axes. For example, 200x100
		// with a newWidth of 100 gives a scale of 0.5 and a 100x50 result, whatever newHeight is.
		float scale = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scale, scale);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return resizedBitmap;
	}

	public static void saveBitmap(Bitmap bitmap, String fileName, int quality) {
		// Skips the write entirely when less than minFreeMb is free or external storage is not in
		// the "mounted" state.
		if (minFreeMb <= getAvailableSpaceMb()
				&& "mounted".equals(Environment.getExternalStorageState())) {
			File dirs = new File(CACHE_DIR);
			if (!dirs.exists())
				dirs.mkdirs();
			File file = new File(CACHE_DIR + "/" + fileName);
			try {
				file.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, quality,
						fileOutputStream);
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The name is appended directly to CACHE_DIR, so callers must pass it with a leading "/", as
	 * loadBitmapCached does.
	 */
	public static boolean fileExists(String fileName) {
		File file = new File(CACHE_DIR + fileName);
		if (file.exists())
			return true;
		else
			return false;
	}

	public static Bitmap loadBitmapCached(String url, int quality) {
		Bitmap bitmap = null;
		if (url == null)
			return bitmap;
		String fileName = URLEncoder.encode(url);
		if (fileExists("/" + fileName))
			bitmap = BitmapFactory.decodeFile(CACHE_DIR + "/" + fileName);
		else {
			try {
				// A cache miss means a network download. A stream that does not decode yields
				// null, which is neither cached nor treated as an error.
				InputStream is = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null)
					ImageUtils.saveBitmap(bitmap, fileName, quality);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	private static int getAvailableSpaceMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		double size = stat.getAvailableBlocks();
		// Computed in double so the product cannot overflow int. For example, 100,000 free blocks
		// of 4096 bytes is 409,600,000 bytes, which is 390 MB after truncation.
		return (int) (size * stat.getBlockSize() / BYTES_PER_MB);
	}

}
