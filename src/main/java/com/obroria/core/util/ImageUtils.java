/*
 * Bitmap loading and orientation helpers. decodeSampledBitmap reads a file twice: once for its
 * dimensions only, then to decode at the integer sample factor from calculateInSampleSize.
 * fixImageOrientation decodes through an external helper, rotates by the angle readExifRotation
 * reads from the EXIF header, and overwrites the source file as JPEG. Failures are swallowed and
 * show up as a null result or a rotation of 0.
 */
package com.obroria.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.android.gmacs.util.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageUtils {
	/**
	 * Decode a bitmap file to a bitmap, with specified width and height
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
		FileInputStream fis = null;
		Bitmap bitmap = null;

		try {
			fis = new FileInputStream(pathName);
			// First decode with inJustDecodeBounds=true to
			// see how big we want to scale it.
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Fills only outWidth and outHeight, without allocating pixel memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fis, null, options);
			// Calculate if need to scale, and how much is needed.
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// The bounds pass consumed the first stream, so a fresh one is opened for the real
			// decode.
			StreamUtil.closeQuietly(fis);
			fis = new FileInputStream(pathName);
			// Decode with inSampleSize.
			Bitmap originalBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
			bitmap = originalBitmap;
		} catch (OutOfMemoryError oom) {
			// Running out of memory leaves the result null after a GC request.
			System.gc();
		} catch (Exception e) {
			//ignore
		} finally {
			StreamUtil.closeQuietly(fis);
		}
		return bitmap;
	}

	public static Uri fixImageOrientation(Uri uri){
		Uri fixedUri = null;
		try{
			String fullPath = uri.getPath();
			Bitmap imageBitmap = BitmapUtils.decodeSampledBitmap(uri, com.android.gmacs.util.AppContext.context.getContentResolver(), com.android.gmacs.util.AppContext.maxWidth, com.android.gmacs.util.AppContext.maxHeight, com.android.gmacs.util.AppContext.scale);
			Bitmap resizedBitmap = null;
			Matrix mtx = new Matrix();
			float rotateRate = ImageUtils.readExifRotation(fullPath);
			// Both branches copy the bitmap through the matrix; with no rotation the matrix is
			// identity, so the copy is unrotated.
			if(rotateRate > 0){
				mtx.postRotate(rotateRate);
				resizedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), mtx, true);
			}else{
				resizedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), mtx, true);
			}
			FileOutputStream out = null;
			// Overwrites the file at the uri's path at JPEG quality 100, so the rotation is fixed
			// in the pixels.
			out = new FileOutputStream(fullPath);
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			if(!resizedBitmap.isRecycled()){
				resizedBitmap.recycle();
				System.gc();
			}
			if(!resizedBitmap.isRecycled()){
				resizedBitmap.recycle();
				System.gc();
			}
			// Same path as a file uri; null if any step threw.
			fixedUri = Uri.fromFile(new File(fullPath));
		}catch (Exception e) {
			e.printStackTrace();
		}

		return fixedUri;
	}

	/**
	 * Read rotation from image header.
	 *
	 * @param fullPath Full path to the file.
	 * @return Rotation angle.
	 */
	public static float readExifRotation(String fullPath) {
		float rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(fullPath);
			if (exif != null) {
				// Only the three plain rotations map to angles; flipped or transposed orientations
				// and a missing tag leave 0.
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotation = 270;
						break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * calculate sample size
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;
		// No scaling unless a side exceeds its limit: 4000x3000 with limits 1000x1000 is wider
		// than tall, so the factor is round(3000/1000) = 3.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}
}
