/*
 * Gives protobuf an EnumLiteMap for CommonPB.ReadStatus that maps a wire number through valueOf,
 * which yields null for unknown numbers.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class ReadStatusValueFinder
        implements Internal.EnumLiteMap<CommonPB.ReadStatus> {
    @SuppressWarnings("unchecked")
    public CommonPB.ReadStatus
    findValueByNumber(int number) {
        return CommonPB.ReadStatus.valueOf(number);
    }
}
