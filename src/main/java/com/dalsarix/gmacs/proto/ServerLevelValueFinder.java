/*
 * Gives protobuf an EnumLiteMap for CommonPB.ServerLevel that maps a wire number through valueOf,
 * which yields null for unknown numbers.
 */
package com.dalsarix.gmacs.proto;

import com.google.protobuf.Internal;

final class ServerLevelValueFinder
        implements Internal.EnumLiteMap<CommonPB.ServerLevel> {
    @SuppressWarnings("unchecked")
    public CommonPB.ServerLevel
    findValueByNumber(int number) {
        return CommonPB.ServerLevel.valueOf(number);
    }
}
