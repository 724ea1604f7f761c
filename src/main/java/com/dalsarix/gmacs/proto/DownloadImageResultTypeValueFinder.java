/*
 * Gives protobuf an EnumLiteMap for ImageToolPB.DownloadImageResult.Type that maps a wire number
 * through valueOf, which yields null for an unknown number.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class DownloadImageResultTypeValueFinder
        implements Internal.EnumLiteMap<ImageToolPB.DownloadImageResult.Type> {
    @SuppressWarnings("unchecked")
    public ImageToolPB.DownloadImageResult.Type
    findValueByNumber(int number) {
        return ImageToolPB.DownloadImageResult.Type.valueOf(number);
    }
}
