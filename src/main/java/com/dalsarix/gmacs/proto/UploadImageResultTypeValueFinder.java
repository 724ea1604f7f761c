package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class UploadImageResultTypeValueFinder
        implements at.b_2<ImageToolPB.UploadImageResult.Type> {
    /**
     * Maps a wire number to its UploadImageResult type; unknown numbers are handled by valueOf.
     */
    @SuppressWarnings("unchecked")
    public ImageToolPB.UploadImageResult.Type
    findValueByNumber(int number) {
        return ImageToolPB.UploadImageResult.Type.valueOf(number);
    }
}
