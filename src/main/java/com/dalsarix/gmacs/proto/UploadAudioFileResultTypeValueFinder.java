/*
 * Gives protobuf an EnumLiteMap for MediaToolsPB.UploadAudioFileResult.Type that maps a wire
 * number through valueOf, which yields null for an unknown number.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class UploadAudioFileResultTypeValueFinder
        implements Internal.EnumLiteMap<MediaToolsPB.UploadAudioFileResult.Type> {
    @SuppressWarnings("unchecked")
    public MediaToolsPB.UploadAudioFileResult.Type
    findValueByNumber(int number) {
        return MediaToolsPB.UploadAudioFileResult.Type.valueOf(number);
    }
}
