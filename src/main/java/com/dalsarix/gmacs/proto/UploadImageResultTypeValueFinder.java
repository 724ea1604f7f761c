/*
 * Gives protobuf an EnumLiteMap for ImageToolPB.UploadImageResult.Type that maps a wire number
 * through valueOf, which yields null for an unknown number.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class UploadImageResultTypeValueFinder
        implements Internal.EnumLiteMap<ImageToolPB.UploadImageResult.Type> {
    @SuppressWarnings("unchecked")
    public ImageToolPB.UploadImageResult.Type
    findValueByNumber(int number) {
        return ImageToolPB.UploadImageResult.Type.valueOf(number);
    }
}
