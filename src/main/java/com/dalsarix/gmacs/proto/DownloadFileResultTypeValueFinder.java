/*
 * Gives protobuf an EnumLiteMap for MediaToolsPB.DownloadFileResult.Type that maps a wire number
 * through valueOf, which yields null for an unknown number.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class DownloadFileResultTypeValueFinder
        implements Internal.EnumLiteMap<MediaToolsPB.DownloadFileResult.Type> {
    @SuppressWarnings("unchecked")
    public MediaToolsPB.DownloadFileResult.Type
    findValueByNumber(int number) {
        return MediaToolsPB.DownloadFileResult.Type.valueOf(number);
    }
}
