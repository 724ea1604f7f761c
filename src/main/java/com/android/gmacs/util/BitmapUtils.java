/*
 * Decodes an image from a content Uri at reduced size. decodeSampledBitmap buffers the whole
 * stream in memory, reads only the bounds, asks calculateInSampleSize for a sample factor, then
 * rewinds and decodes the pixels. calculateInSampleSize takes the raw factor from
 * computeSampleSize and rounds it to a power of two up to 8, or to a multiple of 8 above that.
 */
package com.android.gmacs.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public final class BitmapUtils {


    /**
     * 根据Uri和宽高对Bitmap进行缩放
     *
     * @param pUri
     * @param pContentResolver
     * @param pRequestedWidth  要求的宽度
     * @param pRequestedHeight 要求的高度
     * @param pMaxPixelRatio   最大的像素比例
     * @return
     */
    public static Bitmap decodeSampledBitmap(Uri pUri, ContentResolver pContentResolver, int pRequestedWidth,                                          int pRequestedHeight, float pMaxPixelRatio) {

        Bitmap bitmap = null;

        try {

            // First decode with inJustDecodeBounds=true to check dimensions

            // 将流转换成数组输入流，以便通过mark/reset读取两次
            InputStream inputStream = null;

            // 第一次读取bitmap的尺寸信息
            inputStream = StreamUtils.toByteArrayInputStream(pContentResolver.openInputStream(pUri));
            // The stream is a ByteArrayInputStream, whose mark ignores the read limit, so reset
            // later rewinds to the start for the second decode.
            inputStream.mark(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // BitmapFactory leaves outWidth and outHeight at -1 when the bounds pass cannot decode
            // the data.
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }

            // 计算压缩图片的宽度和高度的尺寸
            int zipWidth = (int) (pRequestedWidth / pMaxPixelRatio);
            int zipHeight = (int) (pRequestedHeight / pMaxPixelRatio);
            // zipSize is passed as the minimum side and width*height as the pixel limit; for
            // example 400x300 with ratio 2 gives zipSize 200 and a limit of 120000 pixels.
            int zipSize = Math.max(zipWidth, zipHeight);

            // 计算SampleSize
            options.inSampleSize = calculateInSampleSize(options, zipSize, pRequestedWidth * pRequestedHeight);

            // 第二次读取，设置像素排列方式
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            inputStream.reset();
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);


        } catch (OutOfMemoryError e) {
            // Errors are swallowed, so callers get null on out-of-memory or any exception,
            // including a null buffered stream from a failed read.
            System.gc();
        } catch (Exception e) {
        }

        return bitmap;

    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int initialSize = computeSampleSize(options, reqWidth, reqHeight);

        int roundedSize;
        // Small factors round up to a power of two: 5 goes 1, 2, 4, 8 and returns 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Larger factors round up to a multiple of 8: 11 gives (11 + 7) / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;

    }

    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor keeping w*h/factor² within maxNumOfPixels; 4000x3000 with 1200000 gives
        // ceil(sqrt(10)) = 4. A value of -1 means no limit.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Largest factor keeping both sides at least minSideLength; 4000x3000 with 200 gives
        // min(20, 15) = 15, so with both limits set 15 is returned and rounded to 16 by the
        // caller.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}
