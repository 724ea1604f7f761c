package com.dalsarix.gmacs.proto;

import com.a.a.at;

final class DownloadFileResultTypeValueFinder
        implements at.b_2<MediaToolsPB.DownloadFileResult.Type> {
    /**
     * Maps a wire number to its DownloadFileResult type; any unknown number is handled by valueOf.
     */
    @SuppressWarnings("unchecked")
    public MediaToolsPB.DownloadFileResult.Type
    findValueByNumber(int number) {
        return MediaToolsPB.DownloadFileResult.Type.valueOf(number);
    }
}
