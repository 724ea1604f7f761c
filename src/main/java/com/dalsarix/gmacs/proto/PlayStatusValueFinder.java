/*
 * Gives protobuf an EnumLiteMap for CommonPB.PlayStatus that maps a wire number through valueOf,
 * which yields null for unknown numbers.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class PlayStatusValueFinder
        implements Internal.EnumLiteMap<CommonPB.PlayStatus> {
    @SuppressWarnings("unchecked")
    public CommonPB.PlayStatus
    findValueByNumber(int number) {
        return CommonPB.PlayStatus.valueOf(number);
    }
}
